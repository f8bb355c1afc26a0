/*
 * Tests turning phone log-in on with OpenPhoneLogin and off with UnboundPhoneLogin, each after an
 * SMS code to the member's phone, and the notices when the phone is already in the asked-for
 * state. The helpers code, open and unbind walk each screen through send, wait, type and submit.
 * Results are read from the member record's phoneBound flag, from toasts and from notice dialogs.
 */
package com.ralrolio.zyh.ui.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import clubserver.LoginCommands;

/** Phone log-in turned on (OpenPhoneLogin, 9010 type 4, 5998 B) and off (UnboundPhoneLogin, type 5, 5998 UN). */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

	@Before
	public void start() throws Exception {
		Robo.server();
	}

	/** Sends the code to the member's phone and types it in. */
	void code(Activity screen, String card, int send, int phonetext, int edit, String type) {
		screen.findViewById(send).performClick();
		String phone = Member.seed(card).getString("PhoneNum");
		// The code is read only after the server has one and the screen shows the phone text, so
		// typing never races the send.
		assertTrue(Robo.waitFor(() -> LoginCommands.sentCode(phone, type) != null && screen.findViewById(phonetext).getVisibility() == View.VISIBLE));
		((EditText) screen.findViewById(edit)).setText(LoginCommands.sentCode(phone, type).getString("code"));
	}

	OpenPhoneLogin open(String card) {
		OpenPhoneLogin screen = Robolectric.buildActivity(OpenPhoneLogin.class).setup().get();
		code(screen, card, R.id.open_phone_login_send, R.id.open_phone_login_phonetext, R.id.open_phone_login_edit, "4");
		screen.findViewById(R.id.open_phone_login_submit).performClick();
		return screen;
	}

	/** Sends the code, lets the countdown end, and submits it on the screen opened again. */
	UnboundPhoneLogin unbind(String card) {
		UnboundPhoneLogin first = Robolectric.buildActivity(UnboundPhoneLogin.class).setup().get();
		code(first, card, R.id.unbound_phone_login_send, R.id.unbound_phone_login_phonetext, R.id.unbound_phone_login_edit, "5");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		first.finish();
		UnboundPhoneLogin screen = Robolectric.buildActivity(UnboundPhoneLogin.class).setup().get();
		((EditText) screen.findViewById(R.id.unbound_phone_login_edit)).setText(LoginCommands.sentCode(Member.seed(card).getString("PhoneNum"), "5").getString("code"));
		screen.findViewById(R.id.unbound_phone_login_submit).performClick();
		// Submit first shows a yes/no dialog titled with this string; answering yes goes on with
		// the request.
		assertEquals(screen.getString(R.string.unbound_phoneLogin_failure_unable_login),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notice_msg_title)).getText().toString());
		Member.answer(Member.YES);
		return screen;
	}

	/**
	 * Waits for the notice with an OK button and returns its title for the caller to compare.
	 */
	String notice() {
		assertTrue(Robo.waitFor(() -> Member.dialogButton(Member.OK) != null));
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notice_title)).getText().toString();
	}

	@Test
	public void phoneLoginIsTurnedOnAndOff() {
		Member.login("000223456780");
		OpenPhoneLogin on = open("000223456780");
		// The phone shown keeps its first three and last four digits and masks the rest.
		assertEquals("139****0002", ((TextView) on.findViewById(R.id.open_phone_login_phone)).getText().toString());
		assertTrue(Robo.waitFor(() -> on.getString(R.string.open_phoneLogin_succeed).equals(Robo.toast())));
		assertTrue(on.isFinishing());
		assertTrue(Member.seed("000223456780").getBooleanValue("phoneBound"));

		UnboundPhoneLogin off = unbind("000223456780");
		assertTrue(Robo.waitFor(() -> off.getString(R.string.unbound_phoneLogin_succeed).equals(Robo.toast())));
		assertTrue(off.isFinishing());
		assertFalse(Member.seed("000223456780").getBooleanValue("phoneBound"));
	}

	@Test
	public void aBoundPhoneCannotBeBoundAgainNorAnUnboundOneUnbound() {
		Member.login("000123456789");
		OpenPhoneLogin on = open("000123456789");
		// This member's seed record is already bound, so turning phone log-in on gets the
		// already-bound notice.
		assertEquals(on.getString(R.string.open_phoneLogin_HasBeenBound), notice());
		Member.answer(Member.OK);

		// Clearing the flag first makes turning off get the not-turned-on notice, and the screen
		// stays open.
		Member.seed("000123456789").put("phoneBound", false);
		UnboundPhoneLogin off = unbind("000123456789");
		assertEquals(off.getString(R.string.no_open_phoneLogin), notice());
		assertFalse(off.isFinishing());
		Member.answer(Member.OK);
	}
}
