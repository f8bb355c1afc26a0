/*
 * Tests ModifyPassword, where a logged-in member changes the six-digit login password. Input is
 * checked on the screen first, in a fixed order, and only input that passes reaches the server,
 * which then checks the old password. On success the screen finishes, and both the server's record
 * and the saved login that automatic log-in uses hold the new password.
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
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.PersonCenteredActivity;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	private static void submit(ModifyPassword screen, String old, String fresh, String confirm) {
		((EditText) screen.findViewById(R.id.modify_password_oldPassword)).setText(old);
		((EditText) screen.findViewById(R.id.modify_password_newPassword)).setText(fresh);
		((EditText) screen.findViewById(R.id.modify_password_confirmNewPassword)).setText(confirm);
		screen.findViewById(R.id.modify_password_submit).performClick();
	}

	@Test
	public void changesThePasswordForTheNextLogin() {
		HomePage home = Member.login("000123456789", "135790");
		home.findViewById(R.id.homepage_mileageBill).performClick();
		PersonCenteredActivity centre = Member.next(home, PersonCenteredActivity.class);
		// The reset button opens a popup; choosing its password item starts ModifyPassword.
		centre.findViewById(R.id.zx_resetpassword).performClick();
		Member.popup(R.id.person_centered_password);
		ModifyPassword screen = Member.next(centre, ModifyPassword.class);
		submit(screen, "135790", "582914", "582914");
		String done = screen.getString(R.string.toast_reset_success);
		assertTrue(Robo.waitFor(() -> done.equals(Robo.toast())));
		assertTrue(screen.isFinishing());
		assertEquals("582914", Member.onServer("000123456789").getString("password"));
		// the saved login that the next automatic log-in uses
		assertEquals("582914", DBOperate.queryLoginState().get(0).getPassword());
	}

	@Test
	public void checksTheInputInOrderThenTheOldPassword() {
		Member.login("000123456789", "135790");
		// Built directly after login, without the personal centre, since only the checks are under
		// test here.
		ModifyPassword screen = Robolectric.buildActivity(ModifyPassword.class).setup().get();
		// Each submit breaks one rule and expects its own toast: a five-digit old password, a
		// five-digit new one, a five-digit confirmation, then two six-digit passwords that differ.
		submit(screen, "13579", "582914", "582914");
		assertEquals(screen.getString(R.string.toast_lnput_oldPassword_error), Robo.toast());
		submit(screen, "135790", "58291", "582914");
		assertEquals(screen.getString(R.string.toast_lnput_newPassword_error), Robo.toast());
		submit(screen, "135790", "582914", "58291");
		assertEquals(screen.getString(R.string.toast_lnput_confirmNewPassword_error), Robo.toast());
		submit(screen, "135790", "582914", "582915");
		assertEquals(screen.getString(R.string.toast_lnput_password_confirm_error), Robo.toast());
		// A run of rising digits (345678) and six equal digits (999999) pass the length and match
		// checks but are refused as a format error.
		submit(screen, "135790", "345678", "345678");
		assertEquals(screen.getString(R.string.toast_lnput_password_format_error), Robo.toast());
		submit(screen, "135790", "999999", "999999");
		assertEquals(screen.getString(R.string.toast_lnput_password_format_error), Robo.toast());
		// a wrong old password passes the checks and the server refuses it
		ShadowToast.reset();
		submit(screen, "135791", "582914", "582914");
		assertTrue(Robo.waitFor(() -> Robo.toast() != null));
		assertEquals(screen.getString(R.string.toast_lnput_oldPassword_error), Robo.toast());
		// The refused change leaves the server's password as it was.
		assertEquals("135790", Member.onServer("000123456789").getString("password"));
	}
}
