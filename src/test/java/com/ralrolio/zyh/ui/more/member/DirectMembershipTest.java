/*
 * Tests direct enrolment. A member with development permission opens it from More after a password
 * dialog and fills in DirectMembershipActivity for a new member. A Chinese ID card fills in gender
 * and birth date, the Chinese name fills in the English one, a camera result adds the photo, and
 * the server issues a card the new member can log in with. The form's own checks run in a fixed
 * order before the server's refusals.
 */
package com.ralrolio.zyh.ui.more.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.db.Users;
import com.ralrolio.zyh.tools.LogoffApp;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.camera.UseCameraActivity;
import com.ralrolio.zyh.ui.more.MoreActivity;
import com.ralrolio.zyh.ui.personinfo.Pick;

@RunWith(RobolectricTestRunner.class)
public class DirectMembershipTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/** The developer logs in, opens More and the member-development row, and gives the password. */
	static MoreActivity more() {
		HomePage home = Member.login("000123456789", "135790");
		home.findViewById(R.id.homepage_more).performClick();
		MoreActivity m = Member.next(home, MoreActivity.class);
		// The development row shows only after the server answers, so the test waits for it.
		assertTrue(Robo.waitFor(() -> m.findViewById(R.id.registered_Member_layout).getVisibility() == android.view.View.VISIBLE));
		return m;
	}

	static void password(MoreActivity m, String password) {
		m.findViewById(R.id.registered_Member_layout).performClick();
		// The row opens a password dialog; its confirm button sends what was typed.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.password_dialog_edit)).setText(password);
		d.findViewById(R.id.password_edit_confirm).performClick();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Fills the form as a developer does for an adult with a Chinese ID card. */
	static DirectMembershipActivity form(String id, String phone) {
		// The form takes the division from the DivisionId extra, and the first choice in the
		// certificate list is the ID card.
		DirectMembershipActivity d = Robolectric.buildActivity(DirectMembershipActivity.class,
				new Intent().putExtra("DivisionId", "DIV-BJ01")).setup().get();
		d.findViewById(R.id.certificate).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		type(d, R.id.credential_number, id);
		type(d, R.id.cn_lastName, "刘");
		type(d, R.id.cn_firstName, "芳");
		type(d, R.id.phoneNum, phone);
		return d;
	}

	static String submit(DirectMembershipActivity d) {
		// Clears older toasts first, so the toast read after the wait comes from this submit.
		ShadowToast.reset();
		d.findViewById(R.id.submit_button).performClick();
		Robo.waitFor(() -> Robo.toast() != null);
		return Robo.toast();
	}

	@Test
	public void aDeveloperEnrolsAMemberWithAPhotoWhoCanThenLogIn() throws Exception {
		MoreActivity m = more();
		password(m, "Zyh12345");
		AddMemberActivity add = Member.next(m, AddMemberActivity.class);
		add.findViewById(R.id.direct_membership_layout).performClick();
		DirectMembershipActivity d = Member.next(add, DirectMembershipActivity.class);
		d.findViewById(R.id.certificate).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("身份证", text(d, R.id.certificate));
		// the ID card gives gender and birth date, the Chinese name the English one
		type(d, R.id.credential_number, "110105198803150029");
		assertEquals("女", text(d, R.id.gender));
		assertEquals("1988-03-15", text(d, R.id.birth));
		type(d, R.id.cn_lastName, "刘");
		type(d, R.id.cn_firstName, "芳");
		// LIU, compared in capitals, is derived from the surname 刘.
		assertEquals("LIU", text(d, R.id.en_lastName).toUpperCase());
		type(d, R.id.phoneNum, "13811112222");
		type(d, R.id.email, "liufang@club.cn");
		// 中国 from the country list and a province from the popup, which sends the province's code
		d.findViewById(R.id.country).performClick();
		Pick.nation(d, "中国");
		// Drops the intent the country choice started, so later reads see only the camera's.
		shadowOf(d).getNextStartedActivity();
		d.findViewById(R.id.province).performClick();
		Pick.popup().getContentView().findViewById(R.id.bt_diss_popu).performClick();
		// the photo comes back from the camera screen
		d.findViewById(R.id.camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(UseCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
		// The camera start is also queued as a plain start, and this read removes it.
		shadowOf(d).getNextStartedActivity();
		File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A real 40 by 50 PNG is written to a temp file, and its path comes back as image_path, as
		// from the camera screen.
		shadowOf(d).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("image_path", photo.getPath()));
		d.findViewById(R.id.submit_button).performClick();
		MembershipSuccessActivity done = Member.next(d, MembershipSuccessActivity.class);
		assertEquals("会员卡号：000923456701", text(done, R.id.prompt_card));
		JSONObject member = Member.onServer("000923456701");
		assertEquals("DIV-BJ01", member.getString("DivisionId"));
		// The server keeps the birth date as month/day/year, the province code 110000 from the
		// popup and a photo size above zero.
		assertEquals("03/15/1988", member.getString("DateofBirth"));
		assertEquals("110000", member.getString("State"));
		assertTrue(member.getIntValue("photoBytes") > 0);
		// on a phone of their own, the new member logs in with the last six digits of the ID and sees the new card
		LogoffApp.cancel(d);
		for (Users saved : DBOperate.queryLoginState()) {
			DBOperate.deleteLoginState(saved.getUserID());
		}
		HomePage home = Member.login("000923456701", "150029");
		// The new card starts with zero mileage.
		assertTrue(Robo.waitFor(() -> "0公里".equals(text(home, R.id.homepage_mileage))));
	}

	@Test
	public void thePasswordIsNeededAndChecked() throws Exception {
		MoreActivity m = more();
		password(m, "");
		// An empty password is refused at once, while a wrong one is refused only after the server
		// answers.
		assertEquals(m.getString(R.string.toast_input_fillIn_password), Robo.toast());
		ShadowDialog.getLatestDialog().dismiss();
		Thread.sleep(1100); // the row takes one tap a second
		password(m, "Zyh00000");
		assertTrue(Robo.waitFor(() -> m.getString(R.string.toast_lnput_password_error).equals(Robo.toast())));
	}

	@Test
	public void theFormIsCheckedInOrderThenByTheServer() {
		Member.login("000123456789", "135790");
		// A blank form, opened without the DivisionId extra, fails first as incomplete.
		DirectMembershipActivity d = Robolectric.buildActivity(DirectMembershipActivity.class).setup().get();
		assertEquals(d.getString(R.string.toast_register_information_incomplete), submit(d));
		d = form("110105198803150029", "13811112222");
		// Each step fixes the earlier fault and breaks the next rule: an email with no domain, a
		// Latin Chinese surname with an English one given, an ID with month 13, a street without
		// country, province and city, then a ten-digit phone.
		type(d, R.id.email, "liufang@");
		assertEquals(d.getString(R.string.email_error), submit(d));
		type(d, R.id.email, "");
		type(d, R.id.cn_lastName, "Liu");
		type(d, R.id.en_lastName, "LIU");
		assertEquals(d.getString(R.string.toast_register_error_CNFirstName), submit(d));
		type(d, R.id.cn_lastName, "刘");
		type(d, R.id.credential_number, "110105198813150029");
		assertEquals(d.getString(R.string.toast_register_certificateError), submit(d));
		type(d, R.id.credential_number, "110105198803150029");
		type(d, R.id.street, "朝阳路1号");
		assertEquals(d.getString(R.string.toast_register_country_province_city), submit(d));
		type(d, R.id.street, "");
		type(d, R.id.phoneNum, "1381111222");
		assertEquals(d.getString(R.string.toast_input_phone_error), submit(d));
		// a phone that already has a card (5997)
		type(d, R.id.phoneNum, "13800000001");
		assertEquals(d.getString(R.string.toast_register_error_phoneRegistered), submit(d));
		// an ID card the club already knows (3003)
		d = form("110101198005120011", "13811112222");
		assertEquals(d.getString(R.string.toast_register_error_CardHaveExistence), submit(d));
		// a child's ID card
		d = form("110105201905200036", "13811112222");
		assertEquals(d.getString(R.string.toast_register_birth_error), submit(d));
	}
}
