/*
 * Opens the mileage statement screen from the personal centre of a member on the test server that
 * Robo.server() starts. It then reads the expandable list through the Steps helpers. Each group
 * title is one statement, and the child of an expanded group joins that statement's figures into
 * one text. Statements are checked as first listed, after a period is queried, and for a member
 * who has none.
 */
package com.ralrolio.zyh.ui.mileagebill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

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
import com.ralrolio.zyh.ui.mileageinfo.Steps;

@RunWith(RobolectricTestRunner.class)
public class MileageBillActivityTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/**
	 * Logs in through Steps.centre, taps the statement button there and returns the
	 * MileageBillActivity it started.
	 */
	static MileageBillActivity open(String card, String password) {
		PersonCenteredActivity centre = Steps.centre(card, password);
		centre.findViewById(R.id.bt_mileageBill).performClick();
		return Member.next(centre, MileageBillActivity.class);
	}

	@Test
	public void listsTheStatementsAndOpensOneWithItsBalancesAndLines() {
		MileageBillActivity bill = open("000123456789", "135790");
		ExpandableListView list = bill.findViewById(R.id.mileagebill_exlistview);
		assertTrue(Robo.waitFor(() -> Steps.groups(list).size() == 3));
		assertEquals(Arrays.asList("2025年01月-2025年01月账单", "2025年02月-2025年02月账单", "2025年03月-2025年03月账单"), Steps.groups(list));
		assertEquals(View.INVISIBLE, bill.findViewById(R.id.mileagebill_prompt).getVisibility());
		list.expandGroup(1);
		// The child is polled until the opening balance appears in it.
		assertTrue(Robo.waitFor(() -> Steps.child(list, 1).startsWith("41356公里")));
		// opening, qualifying miles, miles, segments, redeemed, closing
		assertEquals("41356公里 0 1678 0 20000 23034公里", Steps.child(list, 1));
		// The statement's lines sit in a ListView inside the group's child view, which is built
		// here straight from the adapter.
		ListAdapter lines = ((ListView) list.getExpandableListAdapter().getChildView(1, 0, true, null, list)
				.findViewById(R.id.mileagebill_listview)).getAdapter();
		assertEquals(3, lines.getCount());
		assertTrue(Steps.texts(lines.getView(1, null, list)).contains("兑换 PEK-CTU"));
		// opening another statement closes this one
		list.expandGroup(2);
		assertFalse(list.isGroupExpanded(1));
		// Statement 3 opens at 23034, the closing balance of statement 2, and closes at 23034 +
		// 13750 - 11000 = 25784.
		assertTrue(Robo.waitFor(() -> Steps.child(list, 2).equals("23034公里 11000 13750 1 11000 25784公里")));
	}

	@Test
	public void theQueryButtonAsksForThePeriod() {
		MileageBillActivity bill = open("000123456789", "135790");
		ExpandableListView list = bill.findViewById(R.id.mileagebill_exlistview);
		assertTrue(Robo.waitFor(() -> Steps.groups(list).size() == 3));
		bill.findViewById(R.id.billquery).performClick();
		View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Picking 1 to 28 February 2025 leaves only the February statement.
		Steps.pickDate(box.findViewById(R.id.search_startTime), 2025, 2, 1);
		Steps.pickDate(box.findViewById(R.id.search_endTime), 2025, 2, 28);
		box.findViewById(R.id.search_confirm).performClick();
		assertTrue(Robo.waitFor(() -> Steps.groups(list).size() == 1));
		assertEquals("2025年02月-2025年02月账单", Steps.groups(list).get(0));
		// a period without statements empties the list and shows the prompt
		bill.findViewById(R.id.billquery).performClick();
		// The box from the first popup is reused, so this step relies on the query button showing
		// the same content view again.
		Steps.pickDate(box.findViewById(R.id.search_startTime), 2024, 2, 1);
		Steps.pickDate(box.findViewById(R.id.search_endTime), 2024, 2, 28);
		box.findViewById(R.id.search_confirm).performClick();
		assertTrue(Robo.waitFor(() -> Steps.groups(list).isEmpty()));
		assertEquals(View.VISIBLE, bill.findViewById(R.id.mileagebill_prompt).getVisibility());
	}

	@Test
	public void withoutStatementsOnlyThePromptShows() {
		MileageBillActivity bill = open("000223456780", "246802");
		assertTrue(Robo.waitFor(() -> bill.findViewById(R.id.mileagebill_prompt).getVisibility() == View.VISIBLE));
		// An account without statements shows the prompt, and no toast appears.
		assertNull(Robo.toast());
	}
}
