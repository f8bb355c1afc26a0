/*
 * Drives registration from LoginMain's apply button. fill enters each field the way a user does:
 * by typing, through list dialogs, the date picker and the nation list activity. sendCode requests
 * a code and reads it back from LoginCommands. One test completes a registration, then checks the
 * stored member, the notice dialog, the next screen and a login with the new card. The others
 * check the order of submit errors and the refusal of an id already registered. setUp resets
 * static state on Register, because static fields keep their values from one test to the next.
 */
package com.ralrolio.zyh.ui.register;

import static com.ralrolio.zyh.ui.login.Login.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.login.LoginMain;
import com.ralrolio.zyh.ui.personinfo.PersonInfoActivity;

import clubserver.LoginCommands;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Every registration here uses this phone, and sendCode reads the code sent to it.
	 */
	static final String PHONE = "13300000009";

	@Before
	public void setUp() throws Exception {
		prepare();
		// a fresh install: no code countdown left from another test
		Register.validTime = 60 * 1000;
		// Both are static, so without this a test could start mid-countdown or with the phone an
		// earlier test remembered.
		Register.recordPhone = "";
	}

	/** Register as LoginMain's apply button opens it. */
	static Register apply() {
		LoginMain login = open();
		login.findViewById(R.id.login_phone_apply).performClick();
		return next(login, Register.class);
	}

	/**
	 * Opens the field's list dialog and taps the item at this index: 1 on the sex list gives 女 and
	 * 0 on the certificate list gives 身份证 below.
	 */
	static void pick(Register reg, int field, int item) {
		reg.findViewById(field).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(list).clickOnItem(item);
	}

	/** Fills every field through its picker or by typing, the way a user does. */
	static void fill(Register reg, String id) {
		type(reg, R.id.register_cnSurname, "刘");
		type(reg, R.id.register_cnName, "洋");
		pick(reg, R.id.register_sex, 1);
		reg.findViewById(R.id.register_engDateBirth).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from 0 in updateDate, so 2 is March and the field shows 1990-03-07.
		date.updateDate(1990, 2, 7);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pick(reg, R.id.register_certificateType, 0);
		type(reg, R.id.register_certificateNumber, id);
		reg.findViewById(R.id.register_nationality).performClick();
		Intent ask = started(reg, NationListActivity.class);
		NationListActivity nations = Robolectric.buildActivity(NationListActivity.class, ask).setup().get();
		ListView rows = nations.findViewById(R.id.lv_nation);
		assertTrue(Robo.waitFor(() -> rows.getAdapter() != null));
		// The row for 中国 is found by name rather than a fixed index, so the list's order does not
		// matter; if the name is absent the loop runs past the end.
		int china = 0;
		while (!"中国".equals(((com.ralrolio.zyh.ui.pickview.domain.Nation) rows.getAdapter().getItem(china)).getCountryName())) {
			china++;
		}
		rows.performItemClick(null, china, china);
		// The nation list's own result code and intent go back to Register as its activity result.
		shadowOf(reg).receiveResult(ask, shadowOf(nations).getResultCode(), shadowOf(nations).getResultIntent());
		type(reg, R.id.register_phone, PHONE);
		type(reg, R.id.register_password, "258147");
		type(reg, R.id.register_passwordConfirm, "258147");
	}

	static String sendCode(Register reg) {
		reg.findViewById(R.id.send_register).performClick();
		// Waits for the prompt naming the phone, then takes the code LoginCommands holds for it.
		assertTrue(Robo.waitFor(() -> text(reg, R.id.send_prompt).equals(reg.getString(R.string.hasBeenSend, PHONE))));
		return LoginCommands.sentCode(PHONE, "9").getString("code");
	}

	@Test
	public void aNewMemberRegistersAndCanLogIn() throws Exception {
		Register reg = apply();
		fill(reg, "110105199003070033");
		// The English names come from the Chinese ones typed in fill, 刘 and 洋, and are compared in
		// upper case.
		assertEquals("LIU", text(reg, R.id.register_englishSurname).toUpperCase());
		assertEquals("YANG", text(reg, R.id.register_englishName).toUpperCase());
		assertEquals("女", text(reg, R.id.register_sex));
		assertEquals("1990-03-07", text(reg, R.id.register_engDateBirth));
		assertEquals("身份证", text(reg, R.id.register_certificateType));
		assertEquals("中国", text(reg, R.id.register_nationality));
		type(reg, R.id.validate, sendCode(reg));
		reg.findViewById(R.id.register_submit).performClick();

		assertTrue(Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog));
		// The new card number is read from the first stored login state.
		String card = DBOperate.queryLoginState().get(0).getCardNum();
		JSONObject member = member(card);
		assertEquals("LIU", member.getString("LastName"));
		// The record keeps the birth date as month/day/year and the sex 女 as F.
		assertEquals("03/07/1990", member.getString("DateofBirth"));
		assertEquals("F", member.getString("Gender"));
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_button).performClick();
		// Closing the notice starts the profile screen with isFirst set to 2.
		assertEquals(2, started(reg, PersonInfoActivity.class).getIntExtra("isFirst", 0));
		assertTrue(Register.isShowKuaidi);
		// the new card logs in
		DBOperate.writeZyhDB(reg);
		// The database is written out first; card then logs in with the new card and its password.
		card(card, "258147");
	}

	@Test
	public void submitChecksTheFieldsInOrderThenTheCode() {
		Register reg = apply();
		// On an empty form, submit reports the English first name first, and send asks for a
		// phone.
		clickAndToast(reg, R.id.register_submit, R.string.toast_register_fillIn_ENFirstName);
		clickAndToast(reg, R.id.send_register, R.string.toast_input_fillIn_phone);
		// A number starting with 2 fails the phone format check.
		type(reg, R.id.register_phone, "23300000009");
		clickAndToast(reg, R.id.send_register, R.string.toast_input_phone_error);
		fill(reg, "110105199003070033");
		// Latin letters in the Chinese surname are refused.
		type(reg, R.id.register_cnSurname, "Liu");
		clickAndToast(reg, R.id.register_submit, R.string.toast_register_error_CNFirstName);
		type(reg, R.id.register_cnSurname, "刘");
		type(reg, R.id.register_passwordConfirm, "258148");
		// Mismatched passwords are reported before the password's format, which 123456 then fails.
		clickAndToast(reg, R.id.register_submit, R.string.toast_lnput_password_confirm_error);
		type(reg, R.id.register_password, "123456");
		type(reg, R.id.register_passwordConfirm, "123456");
		clickAndToast(reg, R.id.register_submit, R.string.toast_lnput_password_format_error);
		type(reg, R.id.register_password, "258147");
		type(reg, R.id.register_passwordConfirm, "258147");
		clickAndToast(reg, R.id.register_submit, R.string.verification_code_null);
		String code = sendCode(reg);
		// Any six digits other than the code just sent, chosen so the guess can never equal it.
		type(reg, R.id.validate, code.equals("000000") ? "111111" : "000000");
		clickAndToast(reg, R.id.register_submit, R.string.verification_code_error);
	}

	@Test
	public void anIdAlreadyRegisteredIsRefused() {
		Register reg = apply();
		fill(reg, "110101198005120011");
		type(reg, R.id.validate, sendCode(reg));
		// An id already held by a member is refused; changing only its last digit makes the
		// certificate check fail instead.
		clickAndToast(reg, R.id.register_submit, R.string.toast_register_error_CardHaveExistence);
		type(reg, R.id.register_certificateNumber, "110105199003070034");
		clickAndToast(reg, R.id.register_submit, R.string.toast_register_certificateError);
	}
}
