/*
 * Walks the first-time profile flow for card 000223456780 from the base section through contact
 * and address to submission, using Pick for the wheel popups and the country list. One test fills
 * each section the way a finger would. It checks the submit toast, the HomePage that opens next
 * and the fields saved in the member record, including isFull set to 1. The other test feeds the
 * address form one field at a time and checks that each submit names the next missing or wrong
 * field in a fixed order. AsyncTasks run inline, and server results are awaited with Robo.waitFor.
 */
package com.ralrolio.zyh.ui.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.pickview.widget.WheelView;
import com.ralrolio.zyh.ui.security.Member;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The profile is completed the first time (contact, address with the pickers, 6000), then HomePage. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

	PersonInfoActivity screen;

	@Before
	public void start() throws Exception {
		Robo.server();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Each test starts on a fresh first-time profile; a test that changes the seed must build
		// the screen again, as addressChecksComeInOrder does.
		screen = Pick.profile();
	}

	void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theProfileIsCompletedAndHomePageOpens() {
		// The base section already shows 女士 and 身份证 before any input, so the test only presses
		// next.
		assertEquals("女士", text(R.id.tv_first_card_mm));
		assertEquals("身份证", text(R.id.tv_first_credential_type));
		screen.findViewById(R.id.bt_base_next).performClick();
		type(R.id.et_contact_email_num, "lina@mail.com");
		screen.findViewById(R.id.et_contact_lan).performClick();
		// Dragging the language wheel one item on selects 英文, which the record later stores as EN.
		Pick.drag((WheelView) Pick.popup().getContentView().findViewById(R.id.country_wheel), 1);
		Pick.popup().getContentView().findViewById(R.id.bt_diss_popu).performClick();
		assertEquals("英文", text(R.id.et_contact_lan));
		screen.findViewById(R.id.bt_contact_next).performClick();

		screen.findViewById(R.id.et_address_nation).performClick();
		Pick.nation(screen, "中国");
		assertEquals("中国", text(R.id.et_address_nation));
		screen.findViewById(R.id.et_address_province).performClick();
		// Two items on the province wheel give 河北, and one on the city wheel gives 保定.
		Pick.drag((WheelView) Pick.popup().getContentView().findViewById(R.id.province), 2);
		Pick.drag((WheelView) Pick.popup().getContentView().findViewById(R.id.city), 1);
		Pick.popup().getContentView().findViewById(R.id.bt_diss_popu).performClick();
		assertEquals("河北", text(R.id.et_address_province));
		assertEquals("保定", text(R.id.et_address_town));
		type(R.id.et_address_mailbox, "东风路8号");
		type(R.id.et_address_zipcode, "071000");
		type(R.id.et_address_company, "保定电力");
		type(R.id.et_address_department, "财务部");
		screen.findViewById(R.id.bt_first_address_next).performClick();

		// Success is a submit_success toast, and the next activity started is HomePage.
		assertTrue(Robo.waitFor(() -> screen.getString(R.string.submit_success).equals(Robo.toast())));
		assertEquals(HomePage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		JSONObject m = Member.seed("000223456780");
		assertEquals("lina@mail.com", m.getString("EmailAddr"));
		assertEquals("EN", m.getString("Language"));
		// The province is saved as the code 130000, while City keeps the name 保定.
		assertEquals("130000", m.getString("State"));
		assertEquals("保定", m.getString("City"));
		assertEquals(1, m.getIntValue("isFull"));
	}

	@Test
	public void addressChecksComeInOrder() {
		// Clearing Country in the seed and rebuilding the screen leaves the nation empty, so the
		// nation check can be reached.
		Member.seed("000223456780").put("Country", "");
		screen = Pick.profile();
		screen.findViewById(R.id.rb_priority_check_in_per_info).performClick();
		// Each step names the field to set, as an id name or one of the words et_contact_email_num
		// and nation, then the value and the toast name expected after submitting; the first step
		// sets nothing. The order is email, nation, province, town, zip code, company, department,
		// mailbox, and then the zip code's format, which 163 0001 fails because of its space.
		String[][] steps = { { "", "", "input_email_again" }, { "et_contact_email_num", "lina@mail.com", "input_nation_again" },
				{ "nation", "", "input_provice_again" }, { "et_address_province_noCN", "东京都", "input_town_again" },
				{ "et_address_town_noCN", "新宿", "input_zipcode_again" }, { "et_address_zipcode", "163 0001", "input_company_again" },
				{ "et_address_company", "东京商事", "input_department_again" }, { "et_address_department", "营业部", "input_mailbox_again" },
				{ "et_address_mailbox", "西新宿2-8-1", "zipcode_error" } };
		for (String[] step : steps) {
			// The email sits on the contact tab, so the tab is switched to type it and switched
			// back before the address is submitted.
			if (step[0].equals("et_contact_email_num")) {
				screen.findViewById(R.id.rb_priority_wait__per_info).performClick();
				type(R.id.et_contact_email_num, step[1]);
				screen.findViewById(R.id.rb_priority_check_in_per_info).performClick();
			} else if (step[0].equals("nation")) {
				screen.findViewById(R.id.et_address_nation).performClick();
				Pick.nation(screen, "日本");
			} else if (!step[0].isEmpty()) {
				// Any other step types into the view whose id name is given, resolved through
				// getIdentifier.
				type(screen.getResources().getIdentifier(step[0], "id", screen.getPackageName()), step[1]);
			}
			screen.findViewById(R.id.bt_first_address_next).performClick();
			assertEquals(step[2], screen.getString(screen.getResources().getIdentifier(step[2], "string", screen.getPackageName())), Robo.toast());
		}
		// Without the space the zip code passes, and the stored Country becomes Japan.
		type(R.id.et_address_zipcode, "1630001");
		screen.findViewById(R.id.bt_first_address_next).performClick();
		assertTrue(Robo.waitFor(() -> "Japan".equals(Member.seed("000223456780").getString("Country"))));
	}
}
