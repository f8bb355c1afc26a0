/*
 * Drives the screen a member reaches after logging in with a default password. The home page's
 * notice leads to InitialPassword, which sends an SMS code to the member's phone and opens
 * NewPassword once the code is accepted. Each test logs in afresh and reads the code the server
 * stored for the phone in ClubServer.state, so it can type the exact code it was sent.
 */
package com.ralrolio.zyh.ui.modifypassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.security.SendModifyPhone;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class InitialPasswordTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
		// validTime is static, so it keeps its value between tests in the same run; setting it
		// before each test gives every countdown the same start.
		InitialPassword.validTime = 60000;
	}

	/** Logs in with the default password and follows the home page's prompt to change it. */
	private static InitialPassword open() {
		HomePage home = Member.login("000223456780", "246802");
		// The change prompt is a NoticeDialog that appears after the login finishes, so the test
		// waits for it before tapping its button.
		assertTrue(Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog));
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_button).performClick();
		return Member.next(home, InitialPassword.class);
	}

	private static String text(InitialPassword screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Asks for a code and returns the one the server sent to the phone. */
	private static String sendCode(InitialPassword screen, String phone) {
		screen.findViewById(R.id.initial_send).performClick();
		assertTrue(Robo.waitFor(() -> text(screen, R.id.initial_send).endsWith("秒")));
		// Codes are kept per phone under a key that joins the number and 7 with a bar, for example
		// 13900000002|7.
		return ClubServer.state.getJSONObject("smsCodes").getJSONObject(phone + "|7").getString("code");
	}

	@Test
	public void anSmsCodeLeadsToTheNewPassword() {
		InitialPassword screen = open();
		// Only the first three and last four digits are shown, so 13900000002 appears as
		// 139****0002.
		assertEquals("139****0002", text(screen, R.id.inital_phone));
		String code = sendCode(screen, "13900000002");
		// While the countdown runs the send button is unclickable, so no second code can be asked
		// for.
		assertFalse(screen.findViewById(R.id.initial_send).isClickable());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.initial_phonetext).getVisibility());
		((EditText) screen.findViewById(R.id.initial_edit)).setText(code);
		screen.findViewById(R.id.initial_submit).performClick();
		Member.next(screen, NewPassword.class);
	}

	@Test
	public void theCountdownOutlivesTheScreenAndAWrongCodeIsRefused() {
		InitialPassword screen = open();
		String code = sendCode(screen, "13900000002");
		screen.finish();
		// A fresh screen built from the same intent still finds the countdown running: its button
		// is unclickable and counts seconds.
		InitialPassword again = Robolectric.buildActivity(InitialPassword.class, screen.getIntent()).setup().get();
		assertFalse(again.findViewById(R.id.initial_send).isClickable());
		assertTrue(Robo.waitFor(() -> text(again, R.id.initial_send).endsWith("秒")));
		((EditText) again.findViewById(R.id.initial_edit)).setText(code.equals("000000") ? "111111" : "000000");
		again.findViewById(R.id.initial_submit).performClick();
		String wrong = again.getString(R.string.verification_code_error);
		assertTrue(Robo.waitFor(() -> wrong.equals(Robo.toast())));
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void aChangedPhoneComesBackFromSendModifyPhone() {
		InitialPassword screen = open();
		screen.findViewById(R.id.initial_modify).performClick();
		Intent asked = shadowOf(screen).getNextStartedActivity();
		assertEquals(SendModifyPhone.class.getName(), asked.getComponent().getClassName());
		assertEquals("13900000002", asked.getStringExtra("phone"));
		// The result carries the new phone, so the masked number now ends in 2222 and the send
		// button returns to its first label.
		shadowOf(screen).receiveResult(asked, -2, new Intent().putExtra("phone", "13911112222"));
		assertEquals("139****2222", text(screen, R.id.inital_phone));
		assertEquals(screen.getString(R.string.sendVerificationCode), text(screen, R.id.initial_send));
	}
}
