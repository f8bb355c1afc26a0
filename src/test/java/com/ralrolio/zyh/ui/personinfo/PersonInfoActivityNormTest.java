/*
 * Drives the profile screen for a member whose profile is already complete, under Robolectric.
 * Before each test, Robo.server() is called and paused AsyncTasks are set to run inline. Each test
 * logs a card in through open, then clicks the tabs and next buttons and types into the EditTexts.
 * It then checks both the screen's TextViews and the JSON record that Member.seed returns for the
 * card, so a pass shows the edit reached the member data and came back to the view. Results of a
 * submit are awaited with Robo.waitFor rather than assumed done when the click returns.
 */
package com.ralrolio.zyh.ui.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.ui.security.Member;
import com.ralrolio.zyh.ui.security.SendModifyPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The completed profile is shown, its contact and address edited (6000, 4001), the phone menu leads on. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityNormTest {

	/**
	 * Set by open, so every test calls open before touching the screen.
	 */
	PersonInfoActivityNorm screen;

	@Before
	public void start() throws Exception {
		Robo.server();
		// Replaces the AsyncTask executor with one that runs each task on the posting thread, so
		// background work the screen starts is finished by the time the click returns or a waitFor
		// polls.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Login comes before setup() so the activity's create, start and resume all run with this card
	 * already logged in.
	 */
	void open(String card) {
		Member.login(card);
		screen = Robolectric.buildActivity(PersonInfoActivityNorm.class).setup().get();
	}

	void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Works for EditTexts too, since EditText is a TextView, and returns the text as a plain
	 * string.
	 */
	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void contactAndAddressAreEditedAndShown() {
		open("000523456783");
		// Selects the contact tab and opens its edit form before the email is typed.
		screen.findViewById(R.id.rb_priority_wait__per_info).performClick();
		screen.findViewById(R.id.bt_normal_contact_next).performClick();
		type(R.id.et_contact_email_num, "chengang@mail.cn");
		screen.findViewById(R.id.bt_contact_next).performClick();
		// Both conditions are polled together: the application's user info must hold the new email
		// and the latest toast must read modify_success.
		assertTrue(Robo.waitFor(() -> "chengang@mail.cn".equals(((ZYHApplication) screen.getApplication()).getUserinfo().getEmailAddr())
				&& screen.getString(R.string.modify_success).equals(Robo.toast())));
		assertEquals("chengang@mail.cn", text(R.id.tv_contact_email_num));
		// The seed record must hold the email too, showing the change reached the member data and
		// not only the screen.
		assertEquals("chengang@mail.cn", Member.seed("000523456783").getString("EmailAddr"));

		// The address tab shows the stored province, 山东, before any edit.
		screen.findViewById(R.id.rb_priority_check_in_per_info).performClick();
		assertEquals("山东", text(R.id.tv_address_province));
		screen.findViewById(R.id.bt_normal_address_next).performClick();
		screen.findViewById(R.id.et_address_nation).performClick();
		// Pick.nation answers the country list that the nation field started for a result.
		Pick.nation(screen, "日本");
		// After 日本 is picked the ll_noCN block must be visible; its free-text province and town
		// fields are typed below.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_noCN).getVisibility());
		type(R.id.et_address_province_noCN, "东京都");
		type(R.id.et_address_town_noCN, "新宿");
		type(R.id.et_address_mailbox, "西新宿2-8-1");
		type(R.id.et_address_zipcode, "1630001");
		type(R.id.et_address_company, "东京商事");
		type(R.id.et_address_department, "营业部");
		screen.findViewById(R.id.bt_first_address_next).performClick();
		// The shown nation turning to 日本 is the sign the save has come back.
		assertTrue(Robo.waitFor(() -> "日本".equals(text(R.id.tv_address_nation))));
		assertEquals("东京都", text(R.id.tv_address_province));
		JSONObject m = Member.seed("000523456783");
		// Country is stored as Japan though the screen shows 日本, while the typed province, town
		// and zip code are stored as typed.
		assertEquals("Japan", m.getString("Country"));
		assertEquals("东京都", m.getString("State"));
		assertEquals("新宿", m.getString("City"));
		assertEquals("1630001", m.getString("PostalCode"));
	}

	@Test
	public void aChildCardShowsItsParentAndThePhoneMenuChangesThePhone() {
		// Seeding cardType and ParentMemberNum before login makes this card a child card with a
		// parent number.
		Member.seed("000323456781").put("cardType", "儿童卡");
		Member.seed("000323456781").put("ParentMemberNum", "000123456789");
		open("000323456781");
		// For a child card the parent row is visible and shows the parent's card number.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_person_info_parent_num).getVisibility());
		assertEquals("000123456789", text(R.id.tv_normal_parent_num));

		screen.findViewById(R.id.rb_priority_wait__per_info).performClick();
		screen.findViewById(R.id.tv_normal_contact_mobile_modify).performClick();
		// The mobile modify link opens a popup, and its update item starts SendModifyPhone for a
		// result.
		Pick.popup().getContentView().findViewById(R.id.popup_phone_update).performClick();
		Intent change = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(SendModifyPhone.class.getName(), change.getComponent().getClassName());
		// The current number goes along as the phone extra.
		assertEquals("13700000003", change.getStringExtra("phone"));
		((ZYHApplication) screen.getApplication()).getUserinfo().setPhoneNum("13722223333");
		// The result is delivered with code -2 after the user info already holds the new number,
		// and the screen then shows it masked: 137****3333 keeps the first three and last four of
		// 13722223333.
		shadowOf(screen).receiveResult(change, -2, new Intent().putExtra("phone", "13722223333"));
		assertEquals("137****3333", text(R.id.tv_normal_contact_mobile_num));
	}

	@Test
	public void contactChecksComeInOrder() {
		open("000523456783");
		screen.findViewById(R.id.rb_priority_wait__per_info).performClick();
		screen.findViewById(R.id.bt_normal_contact_next).performClick();
		// Each case is the email, the language and the name of the string resource the toast must
		// show. Their order shows the checks: both empty, email empty, language empty, then a
		// space, an apostrophe and a Chinese character in the email's local part.
		String[][] cases = { { "", "", "toast_input_null" }, { "", "中文", "input_email_again" }, { "a@mail.cn", "", "input_lan_again" },
				{ "a b@mail.cn", "中文", "email_error" }, { "a'b@mail.cn", "中文", "email_error" }, { "张@mail.cn", "中文", "email_error" } };
		for (String[] c : cases) {
			type(R.id.et_contact_email_num, c[0]);
			type(R.id.et_contact_lan, c[1]);
			screen.findViewById(R.id.bt_contact_next).performClick();
			// The resource name is turned into an id with getIdentifier and also serves as the
			// assert message, so a failure names its case.
			assertEquals(c[2], screen.getString(screen.getResources().getIdentifier(c[2], "string", screen.getPackageName())), Robo.toast());
		}
		// None of the rejected inputs may reach the stored email, which stays empty.
		assertEquals("", Member.seed("000523456783").getString("EmailAddr"));
	}
}
