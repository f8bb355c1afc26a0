/*
 * Tests the activity zone list. It covers the banners and their guide dots, the first page of 15
 * rows, the next page appended on scrolling, filtering by a category from the popup, opening a row
 * or banner by its type, the retry view when the server gives no answer, and the empty text. Rows
 * are counted and read through the list's adapter with header and footer views left out. Data
 * changes go straight into ClubServer.state before the screen is built.
 */
package com.ralrolio.zyh.ui.activityZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSONArray;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/** Opens the activity zone as the home page's tile does (no extras). */
	static ActivityHome open() {
		return Robolectric.buildActivity(ActivityHome.class).setup().get();
	}

	static ListView list(ActivityHome a) {
		return (ListView) a.findViewById(R.id.activity_home_listView);
	}

	/** How many rows the list shows (without its header and footer). */
	static int rows(ActivityHome a) {
		ListView l = list(a);
		// The adapter also counts header and footer views, so they are subtracted. Before data
		// arrives the adapter is null and this gives 0.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static String row(ActivityHome a, int i, int id) {
		ListView l = list(a);
		ListAdapter ad = l.getAdapter();
		// Row i sits after the header views in the adapter, so its position is shifted by the
		// header count. A fresh row view is built on each call.
		View v = ad.getView(i + l.getHeaderViewsCount(), null, l);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void showsBannersAndAPageOfActivitiesThenMoreAtTheBottom() {
		ActivityHome a = open();
		assertTrue(Robo.waitFor(() -> rows(a) == 15));
		assertEquals("机票满额返里程", row(a, 0, R.id.Text_name));
		assertTrue(row(a, 0, R.id.Text_wei).startsWith("活动时间:"));
		// one dot a banner
		assertEquals(3, ((android.widget.LinearLayout) a.findViewById(R.id.activity_hone_guide)).getChildCount());
		// scrolled to the bottom, the next page is appended
		a.findViewById(R.id.activity_home_scrollView).scrollTo(0, 100000);
		// Scrolling far past the end reaches the bottom, which appends the next page: 15 rows plus
		// 3 more gives 18, with the last at index 17.
		assertTrue(Robo.waitFor(() -> rows(a) == 18));
		assertEquals("亲子乐园优惠", row(a, 17, R.id.Text_name));
	}

	@Test
	public void aCategoryFromThePopupListsOnlyItsActivities() {
		ActivityHome a = open();
		assertTrue(Robo.waitFor(() -> rows(a) == 15));
		a.findViewById(R.id.activityhome_classify).performClick();
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.activityhome_pop_hotel).performClick();
		// Only the 4 hotel activities remain, and the category label now shows the chosen
		// category.
		assertTrue(Robo.waitFor(() -> rows(a) == 4));
		assertEquals("酒店", ((TextView) a.findViewById(R.id.activityhome_classify)).getText().toString());
		assertEquals("酒店入住双倍里程", row(a, 0, R.id.Text_name));
	}

	@Test
	public void aRowOrABannerOpensItsPageByType() {
		ActivityHome a = open();
		assertTrue(Robo.waitFor(() -> rows(a) == 15));
		// the first row is a discovery page (type 2)
		ListView l = list(a);
		// Item positions here include the one header view, so position 1 is the first row and
		// position 4 is the fourth.
		l.performItemClick(null, 1, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityDiscovery.class.getName(), i.getComponent().getClassName());
		assertEquals("http://client.example/activity/A01.html", i.getStringExtra("url"));
		// the fourth row takes part by card number (type 3)
		l.performItemClick(null, 4, 0);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityDetails.class.getName(), i.getComponent().getClassName());
		assertEquals("PROMO-A04", i.getStringExtra("salesCode"));
		// the newest banner is a web page (type 1)
		android.widget.Gallery g = (android.widget.Gallery) a.findViewById(R.id.activity_home_viewPager);
		// Gallery position 0 is the first banner.
		g.performItemClick(null, 0, 0);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("酒店住宿赢里程", i.getStringExtra("title"));
	}

	@Test
	public void noAnswerShowsRetryAndRetryLoads() {
		JSONArray activities = ClubServer.table("activities");
		// Removing the table leaves the server without data for the list. The table is kept in a
		// local variable so the same rows can be put back before the retry.
		ClubServer.state.remove("activities");
		ActivityHome a = open();
		View retry = a.findViewById(R.id.activity_home_retryLayout);
		assertTrue(Robo.waitFor(() -> retry.getVisibility() == View.VISIBLE));
		ClubServer.state.put("activities", activities);
		a.findViewById(R.id.activity_home_retry).performClick();
		assertTrue(Robo.waitFor(() -> rows(a) == 15));
		// After a successful retry the view is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, retry.getVisibility());
	}

	@Test
	public void noOpenActivitiesShowsTheEmptyText() {
		// Every activity whose activitySite is 1 is removed, and the assertions expect this to
		// leave the list empty.
		ClubServer.table("activities").removeIf(o -> "1".equals(((com.alibaba.fastjson.JSONObject) o).getString("activitySite")));
		ActivityHome a = open();
		View none = a.findViewById(R.id.activity_home_no);
		assertTrue(Robo.waitFor(() -> none.getVisibility() == View.VISIBLE));
		assertEquals(0, rows(a));
	}
}
