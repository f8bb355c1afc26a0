/*
 * Tests setting the member's password-protection question, from the preset list or as a custom
 * question, and replacing one that exists only after the member agrees. open logs a card in
 * through the Member helper before building AccountSecurity, so the screen starts as that
 * logged-in member. What a submit stored is read back from the record Member.seed returns for the
 * card.
 */
package com.ralrolio.zyh.ui.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Set or replace the password-protection question (6000). */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

	AccountSecurity screen;

	@Before
	public void start() throws Exception {
		Robo.server();
	}

	/**
	 * The log-in must come before the activity is built, so it finds the login state and userinfo
	 * when it starts.
	 */
	void open(String card) {
		Member.login(card);
		screen = Robolectric.buildActivity(AccountSecurity.class).setup().get();
	}

	EditText edit(int id) {
		return (EditText) screen.findViewById(id);
	}

	@Test
	public void presetQuestionIsSetOnTheServer() {
		open("000123456789");
		// Clicking the question field opens the preset list; item 3 is the question the test later
		// expects in SecurityQuestion.
		edit(R.id.account_security_question_edit).performClick();
		AlertDialog questions = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(questions).clickOnItem(3);
		edit(R.id.account_security_answer_edit).setText("张大山");
		screen.findViewById(R.id.account_security_answer_submit).performClick();

		// The success toast comes only after the server reply, so the test waits for it before
		// reading the record.
		assertTrue(Robo.waitFor(() -> screen.getString(R.string.password_protection_succeed).equals(Robo.toast())));
		assertEquals("您父亲的名字是?", Member.seed("000123456789").getString("SecurityQuestion"));
		assertEquals("张大山", Member.seed("000123456789").getString("SecurityAnswer"));
		// After a successful set the question field is emptied.
		assertEquals("", edit(R.id.account_security_question_edit).getText().toString());
	}

	@Test
	public void submitNeedsBothFieldsOfTheActiveModeWithoutSpaces() {
		open("000123456789");
		Button submit = (Button) screen.findViewById(R.id.account_security_answer_submit);
		// In custom mode the submit button becomes clickable only once both custom fields are
		// filled and the answer holds no space: "第一 小学" keeps it off, "第一小学" turns it on.
		screen.findViewById(R.id.account_security_custom_question).performClick();
		edit(R.id.account_security_custom_question_edit).setText("我的小学");
		assertFalse(submit.isClickable());
		edit(R.id.account_security_custom_answer_edit).setText("第一 小学");
		assertFalse(submit.isClickable());
		edit(R.id.account_security_custom_answer_edit).setText("第一小学");
		assertTrue(submit.isClickable());
		// Back in preset mode, whose fields are still empty, the button is off again, so only the
		// active mode's fields count.
		screen.findViewById(R.id.account_security_choice_problem).performClick();
		assertFalse(submit.isClickable());
	}

	@Test
	public void anExistingQuestionIsReplacedOnlyAfterYes() {
		// Seeding a question before opening makes submit ask whether to replace it.
		Member.seed("000123456789").put("SecurityQuestion", "您母亲的名字是?");
		open("000123456789");
		screen.findViewById(R.id.account_security_custom_question).performClick();
		edit(R.id.account_security_custom_question_edit).setText("我的小学");
		edit(R.id.account_security_custom_answer_edit).setText("第一小学");
		screen.findViewById(R.id.account_security_answer_submit).performClick();
		// Answering no stores nothing and clears the custom answer field; the test types a new
		// answer before submitting again.
		Member.answer(Member.NO);
		assertEquals("", edit(R.id.account_security_custom_answer_edit).getText().toString());

		edit(R.id.account_security_custom_answer_edit).setText("实验小学");
		screen.findViewById(R.id.account_security_answer_submit).performClick();
		Member.answer(Member.YES);
		// Only after yes does the server record take the custom question and the new answer.
		assertTrue(Robo.waitFor(() -> "我的小学".equals(Member.seed("000123456789").getString("SecurityQuestion"))));
		assertEquals("实验小学", Member.seed("000123456789").getString("SecurityAnswer"));
	}
}
