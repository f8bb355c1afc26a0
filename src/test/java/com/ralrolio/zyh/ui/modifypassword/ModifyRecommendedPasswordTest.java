/*
 * Tests ModifyRecommendedPassword, reached from the password row of AddMemberActivity, which
 * changes the member's development password kept on the server as developPassword. Local checks on
 * length, letters, digits and the confirmation come first and answer at once. The server then
 * refuses a wrong old password or a new one equal to the old.
 */
package com.ralrolio.zyh.ui.modifypassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.more.member.AddMemberActivity;

@RunWith(RobolectricTestRunner.class)
public class ModifyRecommendedPasswordTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	private static ModifyRecommendedPassword open() {
		Member.login("000123456789", "135790");
		AddMemberActivity members = Robolectric.buildActivity(AddMemberActivity.class).setup().get();
		members.findViewById(R.id.password).performClick();
		return Member.next(members, ModifyRecommendedPassword.class);
	}

	private static void submit(ModifyRecommendedPassword screen, String old, String fresh, String confirm) {
		((EditText) screen.findViewById(R.id.modify_password_oldPassword)).setText(old);
		((EditText) screen.findViewById(R.id.modify_password_newPassword)).setText(fresh);
		((EditText) screen.findViewById(R.id.modify_password_confirmNewPassword)).setText(confirm);
		screen.findViewById(R.id.modify_password_submit).performClick();
	}

	/** Submits, waits for the server's answer and returns the toast it gave. */
	private static String answer(ModifyRecommendedPassword screen, String old, String fresh) {
		// Without the reset the wait would end at once on a toast left by an earlier submit.
		ShadowToast.reset();
		submit(screen, old, fresh, fresh);
		assertTrue(Robo.waitFor(() -> Robo.toast() != null));
		return Robo.toast();
	}

	@Test
	public void changesTheDevelopmentPassword() {
		ModifyRecommendedPassword screen = open();
		assertEquals(screen.getString(R.string.toast_reset_success), answer(screen, "Zyh12345", "Abc98765"));
		assertTrue(screen.isFinishing());
		assertEquals("Abc98765", Member.onServer("000123456789").getString("developPassword"));
	}

	@Test
	public void checksTheInputThenTheServerAnswers() {
		ModifyRecommendedPassword screen = open();
		// Local checks, each answered at once: a seven-character old password, a new one with no
		// capital, one with no digit, a confirmation one character short and one that differs in
		// its last character.
		submit(screen, "Zyh1234", "Abc98765", "Abc98765");
		assertEquals(screen.getString(R.string.toast_lnput_oldPassword_error), Robo.toast());
		submit(screen, "Zyh12345", "abc98765", "abc98765");
		assertEquals(screen.getString(R.string.toast_lnput_newPassword_error), Robo.toast());
		submit(screen, "Zyh12345", "Abcdefgh", "Abcdefgh");
		assertEquals(screen.getString(R.string.toast_lnput_newPassword_error), Robo.toast());
		submit(screen, "Zyh12345", "Abc98765", "Abc9876");
		assertEquals(screen.getString(R.string.toast_lnput_password_confirm_error), Robo.toast());
		submit(screen, "Zyh12345", "Abc98765", "Abc98766");
		assertEquals(screen.getString(R.string.toast_lnput_password_confirm_error), Robo.toast());
		// Only these two reach the server: a wrong old password, then a new password equal to the
		// old one.
		assertEquals(screen.getString(R.string.toast_lnput_oldPassword_error), answer(screen, "Zyh12346", "Abc98765"));
		assertEquals(screen.getString(R.string.toast_newold_consistent), answer(screen, "Zyh12345", "Zyh12345"));
		// Neither refused change touched the stored development password.
		assertEquals("Zyh12345", Member.onServer("000123456789").getString("developPassword"));
	}
}
