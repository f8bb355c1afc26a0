/*
 * Opens the mileage detail screen from the personal centre and reads its expandable list through
 * Steps. Three tabs, ca_accumulate, awardmileage and upgrade, show the flights, awards and
 * upgrades for one queried period. The query popup sets that period with start and end dates, and
 * search_empity clears them. A member without records is checked, and so is a query the server
 * cannot answer.
 */
package com.ralrolio.zyh.ui.mileageinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.PersonCenteredActivity;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class MileageInfoActivityTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/**
	 * Logs in through Steps.centre, taps the detail button and returns the MileageInfoActivity it
	 * started.
	 */
	static MileageInfoActivity open(String card, String password) {
		PersonCenteredActivity centre = Steps.centre(card, password);
		centre.findViewById(R.id.bt_mileageInfo).performClick();
		return Member.next(centre, MileageInfoActivity.class);
	}

	@Test
	public void eachTabShowsItsCategoryOfTheDetail() {
		MileageInfoActivity info = open("000123456789", "135790");
		ExpandableListView list = info.findViewById(R.id.mileageinfo_listview);
		// The default tab lists the member's three flights.
		assertTrue(Robo.waitFor(() -> Steps.groups(list).size() == 3));
		assertEquals(Arrays.asList("北京-上海 乘机日期 2025-01-10", "上海-北京 乘机日期 2025-01-14", "北京-纽约 乘机日期 2025-03-02"),
				Steps.groups(list));
		assertTrue(Steps.child(list, 2).startsWith("CA-981 J"));
		assertEquals(View.INVISIBLE, info.findViewById(R.id.mileageinfo_prompt).getVisibility());
		info.findViewById(R.id.awardmileage).performClick();
		// Switching tabs changes the list at once, without polling.
		assertEquals(Arrays.asList("奖励里程 1000 奖励日期 2025-01-20"), Steps.groups(list));
		info.findViewById(R.id.upgrade).performClick();
		assertEquals(1, Steps.groups(list).size());
		assertTrue(Steps.groups(list).get(0).contains("升舱日期 2025-03-18"));
	}

	@Test
	public void aMemberWithoutRecordsSeesThePromptAndAFailedQueryAToast() {
		MileageInfoActivity info = open("000223456780", "246802");
		assertTrue(Robo.waitFor(() -> info.findViewById(R.id.mileageinfo_prompt).getVisibility() == View.VISIBLE));
		// An account with no records shows the prompt over an empty list.
		assertEquals(0, Steps.groups(info.findViewById(R.id.mileageinfo_listview)).size());
		// the server no longer knows the member's account
		ClubServer.state.getJSONObject("mileage").remove("000223456780");
		// Only a start date is picked. The query then fails because the account is gone, and the
		// toast_error_other toast is shown.
		info.findViewById(R.id.lcmx_query).performClick();
		View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Steps.pickDate(box.findViewById(R.id.search_startTime), 2025, 1, 1);
		box.findViewById(R.id.search_confirm).performClick();
		String failed = info.getString(R.string.toast_error_other);
		assertTrue(Robo.waitFor(() -> failed.equals(Robo.toast())));
	}

	@Test
	public void theDatesFilterTheDetailAndBlankDatesBringBackTheFirstResult() {
		MileageInfoActivity info = open("000123456789", "135790");
		ExpandableListView list = info.findViewById(R.id.mileageinfo_listview);
		assertTrue(Robo.waitFor(() -> Steps.groups(list).size() == 3));
		info.findViewById(R.id.lcmx_query).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View box = popup.getContentView();
		Steps.pickDate(box.findViewById(R.id.search_startTime), 2025, 3, 1);
		Steps.pickDate(box.findViewById(R.id.search_endTime), 2025, 3, 31);
		box.findViewById(R.id.search_confirm).performClick();
		// The waitFor result is not asserted. The assertEquals that follows carries the check.
		Robo.waitFor(() -> Steps.groups(list).size() == 1);
		assertEquals(Arrays.asList("北京-纽约 乘机日期 2025-03-02"), Steps.groups(list));
		// the other tabs show the same period
		info.findViewById(R.id.awardmileage).performClick();
		// The only award is dated 20 January, outside March, so the queried period applies on this
		// tab too.
		assertEquals(0, Steps.groups(list).size());
		assertEquals(View.VISIBLE, info.findViewById(R.id.mileageinfo_prompt).getVisibility());
		info.findViewById(R.id.ca_accumulate).performClick();
		// The box from the first query is reused for this second query.
		info.findViewById(R.id.lcmx_query).performClick();
		box.findViewById(R.id.search_empity).performClick();
		box.findViewById(R.id.search_confirm).performClick();
		// Clearing the dates brings back all three flights of the first load.
		assertEquals(3, Steps.groups(list).size());
	}
}
