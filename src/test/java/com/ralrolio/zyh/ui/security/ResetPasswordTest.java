/*
 * Tests the forgotten-password flow. SendResetPassword checks an SMS code for a phone, then starts
 * ResetPassword, or ResetPasswordBirthday when the phone has several cards; that screen asks for a
 * card and its birthday and passes cardNum and question on. ResetPassword checks the security
 * answer and the new password, and a set password is proved by logging in with it. setUp seeds a
 * question and answer on two member records and opens a fresh SendResetPassword before each test.
 */
package com.ralrolio.zyh.ui.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.net.AppContext;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import clubserver.LoginCommands;

/** A forgotten password is reset by SMS code, card and birthday (4001), the security answer and 6003 type 02. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	/**
	 * The first screen of the flow, built anew in setUp for each test.
	 */
	SendResetPassword screen;

	@Before
	public void start() throws Exception {
		Robo.server();
		Member.seed("000423456782").put("SecurityQuestion", "您母亲的名字是?");
		Member.seed("000423456782").put("SecurityAnswer", "李梅");
		Member.seed("000623456784").put("SecurityQuestion", "您家乡的名字?");
		Member.seed("000623456784").put("SecurityAnswer", "成都");
		screen = Robolectric.buildActivity(SendResetPassword.class).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Phone, send, the code the server texted, commit; returns the screen opened for a result. */
	Intent verify(String phone) {
		type(screen, R.id.send_reset_password_editphone, phone);
		screen.findViewById(R.id.send_reset_password_send).performClick();
		assertTrue(Robo.waitFor(() -> LoginCommands.sentCode(phone, "2") != null && screen.findViewById(R.id.send_reset_password_phonetext).getVisibility() == View.VISIBLE));
		type(screen, R.id.send_reset_password_editcode, LoginCommands.sentCode(phone, "2").getString("code"));
		screen.findViewById(R.id.send_reset_password_commit).performClick();
		assertTrue(Robo.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	@Test
	public void aCodeSentBeforeTheScreenWasReopenedVerifiesThePhoneShown() {
		String phone = "13600000004";
		type(screen, R.id.send_reset_password_editphone, phone);
		screen.findViewById(R.id.send_reset_password_send).performClick();
		assertTrue(Robo.waitFor(() -> LoginCommands.sentCode(phone, "2") != null && screen.findViewById(R.id.send_reset_password_phonetext).getVisibility() == View.VISIBLE));
		// After the countdown runs out and the screen is closed, the new screen shows the same
		// phone, and the code sent earlier still passes for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		screen.finish();
		SendResetPassword again = Robolectric.buildActivity(SendResetPassword.class).setup().get();
		assertEquals(phone, ((EditText) again.findViewById(R.id.send_reset_password_editphone)).getText().toString());
		type(again, R.id.send_reset_password_editcode, LoginCommands.sentCode(phone, "2").getString("code"));
		again.findViewById(R.id.send_reset_password_commit).performClick();
		assertTrue(Robo.waitFor(() -> shadowOf(again).peekNextStartedActivityForResult() != null));
		assertEquals(ResetPassword.class.getName(), shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/**
	 * Builds ResetPassword from the given intent, fills answer, new and confirm, and submits,
	 * returning the screen for its toasts and result.
	 */
	ResetPassword reset(Intent intent, String answer, String password, String confirm) {
		ResetPassword reset = Robolectric.buildActivity(ResetPassword.class, intent).setup().get();
		type(reset, R.id.reset_password_answer, answer);
		type(reset, R.id.reset_password_new, password);
		type(reset, R.id.reset_password_confirmnew, confirm);
		reset.findViewById(R.id.reset_password_commit).performClick();
		return reset;
	}

	@Test
	public void theAnswerSetsANewPasswordThatLogsIn() throws Exception {
		Intent next = verify("13600000004");
		assertEquals(ResetPassword.class.getName(), next.getComponent().getClassName());
		ResetPassword reset = reset(next, "李梅", "258036", "258036");
		// The question shown is the one seeded for this card in setUp.
		assertEquals("您母亲的名字是?", ((TextView) reset.findViewById(R.id.reset_password_question)).getText().toString());
		assertTrue(Robo.waitFor(() -> Member.dialogButton(Member.OK) != null));
		Member.answer(Member.OK);
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
		// Handing RESULT_OK back to the first screen makes it finish too.
		shadowOf(screen).receiveResult(next, Activity.RESULT_OK, null);
		assertTrue(screen.isFinishing());

		Map<String, Object> login = new HashMap<String, Object>();
		login.put("userName", "000423456782");
		login.put("password", "258036");
		login.put("loginType", 2);
		// The new password is then used in a real login call, which must reply with type 30010.
		assertEquals("30010", new AppContext().login(screen, login).getType());
	}

	@Test
	public void severalCardsNeedTheCardAndItsBirthday() {
		Intent next = verify("13500000005");
		ResetPasswordBirthday birthday = Robolectric.buildActivity(ResetPasswordBirthday.class, next).setup().get();
		// This card is not one of the phone's cards, so the no-corresponding-card toast comes at
		// once.
		type(birthday, R.id.reset_password_birthda_card, "000123456789");
		birthday.findViewById(R.id.reset_password_birthda_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 is March and this picks 4 March 1978. With
		// a card of the phone, that date gets birthd_error after the server reply.
		picker.updateDate(1978, 2, 4);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		birthday.findViewById(R.id.reset_password_birthda_commit).performClick();
		assertEquals(birthday.getString(R.string.no_corresponding_card_number), Robo.toast());

		type(birthday, R.id.reset_password_birthda_card, "000623456784");
		birthday.findViewById(R.id.reset_password_birthda_commit).performClick();
		assertTrue(Robo.waitFor(() -> birthday.getString(R.string.birthd_error).equals(Robo.toast())));

		birthday.findViewById(R.id.reset_password_birthda_date).performClick();
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// One day earlier, 3 March 1978, matches, and the question screen starts with the card and
		// its seeded question.
		picker.updateDate(1978, 2, 3);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		birthday.findViewById(R.id.reset_password_birthda_commit).performClick();
		assertTrue(Robo.waitFor(() -> shadowOf(birthday).peekNextStartedActivityForResult() != null));
		Intent question = shadowOf(birthday).getNextStartedActivityForResult().intent;
		assertEquals("000623456784", question.getStringExtra("cardNum"));
		assertEquals("您家乡的名字?", question.getStringExtra("question"));
	}

	@Test
	public void theNewPasswordIsCheckedInOrderAndAWrongAnswerRefused() {
		Intent intent = new Intent(screen, ResetPassword.class);
		intent.putExtra("cardNum", "000423456782");
		intent.putExtra("CRMMemberId", "1-CRM0004");
		intent.putExtra("question", "您母亲的名字是?");
		// Each row holds the new password, the confirmation and the name of the toast expected.
		// The order follows the checks: empty new, empty confirm, a five-digit new, a five-digit
		// confirm, a mismatch. After that come three matching six-digit pairs that still get the
		// format error: a rising run, a falling run and one repeated digit.
		String[][] cases = { { "", "1", "toast_resetpassword_fillIn_newPassword" },
				{ "1", "", "toast_resetpassword_fillIn_confirmNewPassword" }, { "25803", "258036", "toast_lnput_newPassword_error" },
				{ "258036", "25803", "toast_lnput_confirmNewPassword_error" }, { "258036", "258037", "toast_lnput_password_confirm_error" },
				{ "345678", "345678", "toast_lnput_password_format_error" }, { "876543", "876543", "toast_lnput_password_format_error" },
				{ "999999", "999999", "toast_lnput_password_format_error" } };
		for (String[] c : cases) {
			ResetPassword reset = reset(intent, "李梅", c[0], c[1]);
			// The toast's resource name is turned into its id, and the name doubles as the
			// assertion message, so a failure shows which row broke.
			int id = reset.getResources().getIdentifier(c[2], "string", reset.getPackageName());
			assertEquals(c[2], reset.getString(id), Robo.toast());
		}
		// A wrong answer gets answer_error from the server, and the stored password keeps its
		// seeded value.
		ResetPassword reset = reset(intent, "王芳", "258036", "258036");
		assertTrue(Robo.waitFor(() -> reset.getString(R.string.answer_error).equals(Robo.toast())));
		assertEquals("975310", Member.seed("000423456782").getString("password"));
	}
}
