/*
 * Tests the screen that, after a phone log-in, verifies the member's unbound phone by SMS code and
 * binds it. setUp builds the screen with the phone, card and CRM id extras it reads. A right code
 * binds the phone and finishes with RESULT_OK; a wrong one is refused, and back returns 5.
 */
package com.ralrolio.zyh.ui.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import clubserver.LoginCommands;

/** After a phone log-in, the unbound phone is verified by SMS (9010, 9011) and bound (5998 B). */
@RunWith(RobolectricTestRunner.class)
public class SecurityVerificationTest {

	static final String PHONE = "13900000002", CARD = "000223456780";
	SecurityVerificationActivity screen;

	@Before
	public void start() throws Exception {
		Robo.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecurityVerificationActivity.class);
		intent.putExtra("phone", PHONE);
		intent.putExtra("cardNum", CARD);
		intent.putExtra("CRMMemberId", "1-CRM0002");
		screen = Robolectric.buildActivity(SecurityVerificationActivity.class, intent).setup().get();
	}

	/**
	 * Waits until the server has recorded a type "4" code for the phone and the phone text shows,
	 * then returns that code.
	 */
	String sendCode() {
		screen.findViewById(R.id.security_send).performClick();
		assertTrue(Robo.waitFor(() -> LoginCommands.sentCode(PHONE, "4") != null && screen.findViewById(R.id.security_phonetext).getVisibility() == View.VISIBLE));
		return LoginCommands.sentCode(PHONE, "4").getString("code");
	}

	void commit(String code) {
		((EditText) screen.findViewById(R.id.security_edit)).setText(code);
		screen.findViewById(R.id.security_commit).performClick();
	}

	@Test
	public void theCodeBindsThePhoneAndReturnsOk() {
		commit(sendCode());
		assertTrue(Robo.waitFor(() -> screen.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(Member.seed(CARD).getBooleanValue("phoneBound"));
	}

	@Test
	public void aWrongCodeIsRefusedAndBackReturnsFive() {
		String code = sendCode();
		// Picks a code sure to differ from the sent one: if the sent code is 000000 the test types
		// 111111, else 000000.
		commit(code.equals("000000") ? "111111" : "000000");
		assertTrue(Robo.waitFor(() -> screen.getString(R.string.verification_code_error).equals(Robo.toast())));
		assertTrue(!Member.seed(CARD).getBooleanValue("phoneBound"));
		screen.findViewById(R.id.security_back).performClick();
		// The back button ends the screen with result code 5 rather than a standard one.
		assertEquals(5, shadowOf(screen).getResultCode());
	}
}
