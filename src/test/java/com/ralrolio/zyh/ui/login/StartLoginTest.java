/*
 * Starts the program at AppStart, either with a log-in already saved or with a card passed in the
 * starting intent. next() then follows each screen to the activity it launched. Three things
 * decide whether the chain reaches HomePage with the member's data or comes back to LoginMain: the
 * saved row's last argument, the password held on the server, and the extra on the starting
 * intent.
 */
package com.ralrolio.zyh.ui.login;

import static com.ralrolio.zyh.ui.login.Login.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.ui.AppStart;
import com.ralrolio.zyh.ui.HomePage;

/** Log-ins that begin at the program's start: the automatic one, and one another app asks for. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

	@Before
	public void setUp() throws Exception {
		prepare();
	}

	@Test
	public void aSavedLoginGoesFromTheStartStraightToTheHomePage() throws Exception {
		// A saved card log-in of type 2 lets AppStart pass through LoginMain to HomePage without
		// any typing.
		saved("000123456789", 2, "135790", 3);
		AppStart start = start(new Intent());
		LoginMain login = next(start, LoginMain.class);
		HomePage home = next(login, HomePage.class);
		// The name is polled with waitFor, so the home page may fill it in after it opens. The
		// mileage is compared by its prefix only.
		assertTrue(Robo.waitFor(() -> text(home, R.id.homepage_userName).equals("ZHANG WEI")));
		assertEquals("0001****6789", text(home, R.id.homepage_cardNumber));
		assertTrue(text(home, R.id.homepage_mileage).startsWith("52300"));
	}

	@Test
	public void aLoginOlderThanThirtyDaysDropsThePassword() throws Exception {
		// This is the same card as in the first test, but with last argument 40 instead of 3. This
		// test expects the log-in to be treated as too old.
		saved("000123456789", 2, "135790", 40);
		LoginMain login = next(start(new Intent()), LoginMain.class);
		HomePage home = next(login, HomePage.class);
		Intent back = started(home, LoginMain.class);
		// With a default of true, the assertion holds only if HomePage put automaticallyLogin
		// false into its intent back to LoginMain.
		assertFalse(back.getBooleanExtra("automaticallyLogin", true));
		assertEquals("", DBOperate.queryLoginState().get(0).getPassword());
	}

	@Test
	public void aPasswordChangedElsewhereSendsTheAutomaticLoginBack() throws Exception {
		saved("000123456789", 2, "135790", 1);
		// The member now holds a different password, so the saved 135790 no longer matches.
		member("000123456789").put("password", "086420");
		HomePage home = next(next(start(new Intent()), LoginMain.class), HomePage.class);
		started(home, LoginMain.class);
		// The mismatch appears as the card and password toast once the chain has come back to
		// LoginMain.
		assertEquals(home.getString(R.string.toast_login_errorCardNotMatch), Robo.toast());
	}

	@Test
	public void anotherAppsCardIsOfferedBesideTheSavedOnes() throws Exception {
		saved("000423456782", 2, "975310", 0);
		saved("000123456789", 2, "135790", 0);
		// The card arrives as an extra on the starting intent and is passed on to LoginMain as
		// cardNum.
		AppStart start = start(new Intent().putExtra("airchinaMemberNumber", "000323456781"));
		Intent intent = started(start, LoginMain.class);
		assertEquals("000323456781", intent.getStringExtra("cardNum"));
		LoginMain login = Robolectric.buildActivity(LoginMain.class, intent).setup().get();

		assertTrue(Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginOption));
		ListView cards = ShadowDialog.getLatestDialog().findViewById(R.id.options_list);
		// There are three rows: the passed-in card at row 0, followed by the two saved cards.
		assertEquals(3, cards.getAdapter().getCount());
		cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
		assertEquals("0003****6781", text(login, R.id.soulmatesCardEdit));
		// The passed-in card has no kept password, so one is typed before logging in.
		assertEquals("", text(login, R.id.soulmatesCard_PasswordEdit));
		type(login, R.id.soulmatesCard_PasswordEdit, "802468");
		login.findViewById(R.id.login_phone_login).performClick();
		started(login, HomePage.class);
		// After this log-in, the passed card is the first saved row.
		assertEquals("000323456781", DBOperate.queryLoginState().get(0).getCardNum());
	}
}
