/*
 * Drives the log-in screen under Robolectric by clicking its views, then reads what it starts,
 * shows and stores. prepare() runs before every test. open() gives a fresh LoginMain, and the
 * statically imported helpers such as type(), clickAndToast() and started() act on it. Card log-in
 * and phone log-in are chosen with the login_card and login_phone tabs, and both are submitted
 * with the same login_phone_login button. Results are checked in three places: the intent of the
 * activity that was started, the rows read back through DBOperate.queryLoginState(), and shared
 * preferences.
 */
package com.ralrolio.zyh.ui.login;

import static com.ralrolio.zyh.ui.login.Login.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.db.Users;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.UI_tools.RegisterDialog;
import com.ralrolio.zyh.ui.register.Register;
import com.ralrolio.zyh.ui.security.SecurityVerificationActivity;

import clubserver.LoginCommands;

@RunWith(RobolectricTestRunner.class)
public class LoginMainTest {

	@Before
	public void setUp() throws Exception {
		prepare();
	}

	@Test
	public void cardAndPasswordLogInAndOpenTheHomePage() {
		LoginMain login = open();
		// Selects card log-in. The submit button below serves both tabs.
		login.findViewById(R.id.login_card).performClick();
		type(login, R.id.soulmatesCardEdit, "000123456789");
		type(login, R.id.soulmatesCard_PasswordEdit, "135790");
		login.findViewById(R.id.login_phone_login).performClick();

		Intent next = started(login, HomePage.class);
		assertEquals("login", next.getStringExtra("HomePage"));
		Users saved = DBOperate.queryLoginState().get(0);
		assertEquals("000123456789", saved.getCardNum());
		// A card log-in is stored with login type "2". The phone log-in further down stores "1".
		assertEquals("2", saved.getLoginType());
		assertEquals("135790", saved.getPassword());
		// Apart from the database row, the card password is also copied into the "mima"
		// preferences under "cardpassword".
		assertEquals("135790", login.getSharedPreferences("mima", 0).getString("cardpassword", null));
		assertTrue(login.isFinishing());
	}

	@Test
	public void cardLoginChecksItsInputThenThePassword() {
		LoginMain login = open();
		login.findViewById(R.id.login_card).performClick();
		// The checks come in a fixed order, one toast per click. An empty card is caught first,
		// then an empty password. Next the five-digit "13579" is rejected as malformed before any
		// match is tried. Only a well-formed six-digit but wrong "135791" reaches the card and
		// password mismatch.
		clickAndToast(login, R.id.login_phone_login, R.string.toast_input_fillIn_card);
		type(login, R.id.soulmatesCardEdit, "000123456789");
		clickAndToast(login, R.id.login_phone_login, R.string.toast_input_fillIn_password);
		type(login, R.id.soulmatesCard_PasswordEdit, "13579");
		clickAndToast(login, R.id.login_phone_login, R.string.toast_lnput_password_error);
		type(login, R.id.soulmatesCard_PasswordEdit, "135791");
		clickAndToast(login, R.id.login_phone_login, R.string.toast_login_errorCardNotMatch);
		// None of these failed attempts may leave a saved log-in row.
		assertTrue(DBOperate.queryLoginState().isEmpty());
	}

	@Test
	public void anUnknownCardIsOfferedTheRegistration() {
		LoginMain login = open();
		login.findViewById(R.id.login_card).performClick();
		type(login, R.id.soulmatesCardEdit, "000999999999");
		type(login, R.id.soulmatesCard_PasswordEdit, "135790");
		login.findViewById(R.id.login_phone_login).performClick();

		// An unknown card raises a RegisterDialog instead of a toast, and its confirm button leads
		// to Register. The waitFor result is asserted, because a false return would otherwise let
		// the test go on silently.
		assertTrue(Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegisterDialog));
		ShadowDialog.getLatestDialog().findViewById(R.id.register_dialog_confirm).performClick();
		started(login, Register.class);
	}

	@Test
	public void aPhoneNotOpenedForLoginLogsInByItsCardAfterTheSmsCheck() {
		LoginMain login = open();
		login.findViewById(R.id.login_phone).performClick();
		type(login, R.id.login_phoneEdit, "13900000002");
		type(login, R.id.login_phonePasswordEdit, "246802");
		login.findViewById(R.id.login_phone_login).performClick();

		// This phone belongs to card 000223456780, which is not opened for log-in. The log-in
		// therefore detours through SecurityVerificationActivity and passes both the card and the
		// phone as extras.
		Intent check = started(login, SecurityVerificationActivity.class);
		assertEquals("000223456780", check.getStringExtra("cardNum"));
		assertEquals("13900000002", check.getStringExtra("phone"));
		// Robolectric only records a started activity, so the verification screen is built by hand
		// from the captured intent.
		SecurityVerificationActivity sms = Robolectric.buildActivity(SecurityVerificationActivity.class, check).setup().get();
		sms.findViewById(R.id.security_send).performClick();
		// The code is read back from what the test server's LoginCommands recorded as sent to this
		// phone, and it is typed in the way a user would.
		assertTrue(Robo.waitFor(() -> LoginCommands.sentCode("13900000002", "4") != null));
		type(sms, R.id.security_edit, LoginCommands.sentCode("13900000002", "4").getString("code"));
		sms.findViewById(R.id.security_commit).performClick();
		assertTrue(Robo.waitFor(() -> shadowOf(sms).getResultCode() == Activity.RESULT_OK));

		// The verification result is handed back to the log-in screen by hand, and that completes
		// the log-in.
		shadowOf(login).receiveResult(check, Activity.RESULT_OK, shadowOf(sms).getResultIntent());
		started(login, HomePage.class);
		Users saved = DBOperate.queryLoginState().get(0);
		assertEquals("1", saved.getLoginType());
		assertEquals("13900000002", saved.getPhone());
		// Passing the check also leaves the card's member record reporting phoneBound true.
		assertTrue(member("000223456780").getBooleanValue("phoneBound"));
	}

	@Test
	public void phoneLoginChecksItsInputAndThePhonesCards() {
		LoginMain login = open();
		login.findViewById(R.id.login_phone).performClick();
		clickAndToast(login, R.id.login_phone_login, R.string.toast_input_fillIn_phone);
		// Phone checks run in the order empty phone, empty password, then format. The ten-digit
		// "1380000000" is reported as a bad phone only once a password has been filled in.
		type(login, R.id.login_phoneEdit, "1380000000");
		clickAndToast(login, R.id.login_phone_login, R.string.toast_input_fillIn_password);
		type(login, R.id.login_phonePasswordEdit, "135790");
		clickAndToast(login, R.id.login_phone_login, R.string.toast_input_phone_error);
		type(login, R.id.login_phoneEdit, "13800000001");
		type(login, R.id.login_phonePasswordEdit, "135791");
		// A well-formed phone with a wrong password gives the phone and password mismatch.
		clickAndToast(login, R.id.login_phone_login, R.string.toast_login_errorPhoneNotMatch);
		// one phone, two cards, none opened for log-in
		type(login, R.id.login_phoneEdit, "13500000005");
		type(login, R.id.login_phonePasswordEdit, "314159");
		// Rather than letting the user choose between the phone's cards, the screen points to
		// customer service.
		clickAndToast(login, R.id.login_phone_login, R.string.toast_login_error_customer_service);
	}

	@Test
	public void rememberedCardsArePickedDeletedAndTheirPasswordsCleared() throws Exception {
		// The cards are saved in this order, so 000123456789 is the latest one and is the card the
		// screen fills in when it opens.
		saved("000423456782", 2, "975310", 0);
		saved("000123456789", 2, "135790", 0);
		LoginMain login = open();
		// the latest card is filled in, masked
		assertEquals("0001****6789", text(login, R.id.soulmatesCardEdit));
		assertEquals("135790", text(login, R.id.soulmatesCard_PasswordEdit));

		// the password's clear button also drops the password kept for that card
		login.findViewById(R.id.login_cardPasswordDelete).performClick();
		assertEquals("", text(login, R.id.soulmatesCard_PasswordEdit));
		// The kept password is emptied in the database row as well, not just in the field.
		assertEquals("", DBOperate.queryLoginState().get(0).getPassword());

		login.findViewById(R.id.login_cardSelect).performClick();
		PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(drop.isShowing());
		ListView rows = drop.getContentView().findViewById(R.id.options_list);
		// The drop-down lists both remembered cards with the newest first. Row 0 is 000123456789,
		// which is deleted below, and row 1 is 000423456782, which was saved first.
		assertEquals(2, rows.getAdapter().getCount());
		// A row view is built from the adapter, and its item_text view is clicked to pick the
		// card.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_text).performClick();
		// The waitFor result is not asserted here. The field assertions that follow carry the
		// check.
		Robo.waitFor(() -> !drop.isShowing());
		assertEquals("0004****6782", text(login, R.id.soulmatesCardEdit));
		assertEquals("975310", text(login, R.id.soulmatesCard_PasswordEdit));
		// and of the card picked, not the first one kept
		login.findViewById(R.id.login_cardPasswordDelete).performClick();

		login.findViewById(R.id.login_cardSelect).performClick();
		PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = again.getContentView().findViewById(R.id.options_list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.delImage).performClick();
		Robo.waitFor(() -> DBOperate.queryLoginState().size() == 1);
		List<Users> left = DBOperate.queryLoginState();
		assertEquals(1, left.size());
		assertEquals("000423456782", left.get(0).getCardNum());
		// The password is empty because of the clear click made while 000423456782 was the
		// selected card.
		assertEquals("", left.get(0).getPassword());

		login.findViewById(R.id.login_cardDelete).performClick();
		assertEquals("", text(login, R.id.soulmatesCardEdit));
		// the automatic log-in switch
		login.findViewById(R.id.login_voluntarilyLayout).performClick();
		// With a default of true, a missing key also fails this assertion, so the click must have
		// stored false.
		assertFalse(login.getSharedPreferences("selectAutomaticLogin", 0).getBoolean("selectAutomaticLogin", true));
	}
}
