/*
 * Tests NewPassword, the last step after a log-in with a default password. The member types a new
 * six-digit password twice, the server records it, and the app logs the member out to LoginMain
 * with the new password filled in. The screen is built straight from an intent instead of through
 * InitialPassword, so each test starts at the form.
 */
package com.ralrolio.zyh.ui.modifypassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.login.LoginMain;

@RunWith(RobolectricTestRunner.class)
public class NewPasswordTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/** NewPassword as InitialPassword opens it, after a log-in with the default password. */
	private static NewPassword open() {
		Member.login("000223456780", "246802");
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setClass(RuntimeEnvironment.getApplication(), NewPassword.class);
		return Robolectric.buildActivity(NewPassword.class, intent).setup().get();
	}

	private static void submit(NewPassword screen, String fresh, String confirm) {
		((EditText) screen.findViewById(R.id.new_password_edit1)).setText(fresh);
		((EditText) screen.findViewById(R.id.new_password_edit2)).setText(confirm);
		screen.findViewById(R.id.new_password_submit).performClick();
	}

	@Test
	public void setsTheNewPasswordAndLogsInAgain() {
		NewPassword screen = open();
		submit(screen, "582914", "582914");
		String done = screen.getString(R.string.congratulations_succeed);
		// Success shows a NoticeDialog titled with the congratulations text, and its button leads
		// to LoginMain.
		assertTrue(Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog));
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(done, ((TextView) notice.findViewById(R.id.notice_title)).getText().toString());
		notice.findViewById(R.id.notice_button).performClick();
		LoginMain login = Member.next(screen, LoginMain.class);
		// logged out: LoginMain waits for the user instead of logging in by itself
		assertNull(shadowOf(login).peekNextStartedActivity());
		// After the change the server's isDefaultPassword field reads 2.
		assertEquals(2, Member.onServer("000223456780").getIntValue("isDefaultPassword"));
		// LoginMain offers the saved new password, and it logs in
		assertEquals("582914", ((EditText) login.findViewById(R.id.soulmatesCard_PasswordEdit)).getText().toString());
		// Logging in with the new password must succeed.
		Member.login("000223456780", "582914");
	}

	@Test
	public void checksTheInputInOrder() {
		NewPassword screen = open();
		// Checked in order: a five-digit new password, a five-digit confirmation, two that differ,
		// then a falling run (654321) that is refused as a format error.
		submit(screen, "58291", "582914");
		assertEquals(screen.getString(R.string.toast_lnput_newPassword_error), Robo.toast());
		submit(screen, "582914", "58291");
		assertEquals(screen.getString(R.string.toast_lnput_confirmNewPassword_error), Robo.toast());
		submit(screen, "582914", "582915");
		assertEquals(screen.getString(R.string.toast_lnput_password_confirm_error), Robo.toast());
		submit(screen, "654321", "654321");
		assertEquals(screen.getString(R.string.toast_lnput_password_format_error), Robo.toast());
	}
}
