/*
 * Tests changing the member's bound phone in two steps. SendModifyPhone checks an SMS code sent to
 * the current phone and starts ModifyPhone for a result; ModifyPhone takes the new number. After a
 * change, the new phone must show in the server record, the login state and the application's
 * userinfo. As the two activities are built separately, the test hands ModifyPhone's result to
 * SendModifyPhone itself with receiveResult. Each test first logs in the same member.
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
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.LoginState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import clubserver.LoginCommands;

/** The bound phone is changed after a code to the current one (9010 type 6, 9011) by 5999. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneTest {

	@Before
	public void start() throws Exception {
		Robo.server();
		Member.login("000123456789");
	}

	/**
	 * Builds a fresh ModifyPhone on each call, types the number and submits, returning the screen
	 * so its toast or result can be checked.
	 */
	ModifyPhone modify(String phone) {
		ModifyPhone modify = Robolectric.buildActivity(ModifyPhone.class).setup().get();
		((EditText) modify.findViewById(R.id.modify_phone_edit)).setText(phone);
		modify.findViewById(R.id.modify_phone_submit).performClick();
		return modify;
	}

	@Test
	public void theNewPhoneIsStoredAndHandedBack() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setClass(RuntimeEnvironment.getApplication(), SendModifyPhone.class);
		intent.putExtra("phone", "13800000001");
		SendModifyPhone screen = Robolectric.buildActivity(SendModifyPhone.class, intent).setup().get();
		screen.findViewById(R.id.shed_modify_phone_send).performClick();
		// The test waits both for the server to record a type "6" code for this phone and for the
		// screen to show the phone text, which follows a successful send.
		assertTrue(Robo.waitFor(() -> LoginCommands.sentCode("13800000001", "6") != null && screen.findViewById(R.id.shed_modify_phone_phonetext).getVisibility() == View.VISIBLE));
		((EditText) screen.findViewById(R.id.shed_modify_phone_edit)).setText(LoginCommands.sentCode("13800000001", "6").getString("code"));
		screen.findViewById(R.id.shed_modify_phone_submit).performClick();
		assertTrue(Robo.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
		Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ModifyPhone.class.getName(), next.getComponent().getClassName());

		ModifyPhone modify = modify("13811112222");
		// The OK notice appears only after the server reply; clicking it sets RESULT_OK on
		// ModifyPhone.
		assertTrue(Robo.waitFor(() -> Member.dialogButton(Member.OK) != null));
		Member.answer(Member.OK);
		assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
		assertEquals("13811112222", Member.seed("000123456789").getString("PhoneNum"));
		assertEquals("13811112222", LoginState.getLoginState().phone);
		assertEquals("13811112222", ((ZYHApplication) RuntimeEnvironment.getApplication()).getUserinfo().getPhoneNum());

		// Given ModifyPhone's result, SendModifyPhone ends with result code -2 and passes the new
		// phone on in its "phone" extra.
		shadowOf(screen).receiveResult(next, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
		assertEquals(-2, shadowOf(screen).getResultCode());
		assertEquals("13811112222", shadowOf(screen).getResultIntent().getStringExtra("phone"));
	}

	@Test
	public void theNewPhoneMustHaveElevenDigits() {
		// An empty number gets the fill-in toast, and ten digits get the correct-phone toast, both
		// at once. Eleven digits starting with 2 pass those checks, so the system-exception toast
		// comes later, after the server refuses, and the stored phone keeps its seeded value.
		ModifyPhone modify = modify("");
		assertEquals(modify.getString(R.string.toast_input_fillIn_phone), Robo.toast());
		modify("1381111222");
		assertEquals(modify.getString(R.string.toast_input_correct_phone), Robo.toast());
		modify("23811112222");
		assertTrue(Robo.waitFor(() -> modify.getString(R.string.toast_systemException).equals(Robo.toast())));
		assertEquals("13800000001", Member.seed("000123456789").getString("PhoneNum"));
	}
}
