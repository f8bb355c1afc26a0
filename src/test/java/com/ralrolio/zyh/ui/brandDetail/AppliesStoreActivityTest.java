/*
 * Checks the list of stores that apply to one brand. The list is opened the way the brand detail's
 * store link opens it, with a shopGroupId extra. Rows load asynchronously, so each test first
 * waits with Robo.waitFor until the adapter holds the number of stores plus two extra rows. setUp
 * puts back the app-wide Beijing fix that the third test clears.
 */
package com.ralrolio.zyh.ui.brandDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.ui.nonAir.shop.toLoadMore.RefreshableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class AppliesStoreActivityTest {

	@Before
	public void setUp() throws Exception {
		// The fix and the static map settings are global, so they are reset before every test and
		// not left over from an earlier one.
		Robo.server();
		BrandDetailActivityTest.shopHomeAndLocation();
	}

	/** As the brand detail's store link opens it. */
	static AppliesStoreActivity open(String id) {
		return Robolectric.buildActivity(AppliesStoreActivity.class, new Intent().putExtra("shopGroupId", id)).setup().get();
	}

	@Test
	public void storesOfTheBrandNearestFirstCallAndRoute() {
		AppliesStoreActivity applies = open("1");
		ListView list = applies.findViewById(R.id.lv_applies_store);
		// Two stores plus two extra rows; position 1 holds the nearest store, so position 0 is not
		// a store row.
		assertTrue(Robo.waitFor(() -> list.getAdapter().getCount() == 2 + 2));
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("京味烤鸭(北京1号店)", ((TextView) first.findViewById(R.id.tv_store_name)).getText().toString());
		// The fix is at longitude 116.404 and this store is at 116.408. A gap of 0.004 degrees at
		// latitude 39.915 is about 341 m, so any value from 340 to 349 m is accepted.
		assertTrue(((TextView) first.findViewById(R.id.tv_store_dis)).getText().toString().matches("34\\dm"));
		assertTrue(((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_store_dis)).getText().toString().endsWith("km"));
		first.findViewById(R.id.ib_store_tel).performClick();
		Intent dial = shadowOf(applies).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65000001", dial.getDataString());
		first.findViewById(R.id.ll_left).performClick();
		Intent route = shadowOf(applies).getNextStartedActivity();
		assertEquals(DrivingSearchActivity.class.getName(), route.getComponent().getClassName());
		// The route screen gets the store's own coordinates, not the fix's.
		assertEquals(39.915, route.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(116.408, route.getDoubleExtra("lon", 0), 1e-6);
	}

	@Test
	public void loadMoreGoesOnUntilEveryStoreIsListed() {
		// 31 stores: a third page is needed after 30 rows
		JSONArray stores = ClubServer.table("stores");
		JSONObject model = stores.getJSONObject(0);
		// The clones keep the first store's group, and they lie farther east, so they sort after
		// the two existing stores.
		for (int i = 0; i < 29; i++) {
			JSONObject more = (JSONObject) model.clone();
			more.put("title", "京味烤鸭(北京分店" + i + ")");
			more.put("location", new JSONArray(java.util.Arrays.asList(116.5 + i * 0.001, 39.95)));
			stores.add(more);
		}
		AppliesStoreActivity applies = open("1");
		RefreshableListView list = applies.findViewById(R.id.lv_applies_store);
		// Pages hold 15 rows: first 15, then 30, then all 31, each count plus the two extra rows.
		assertTrue(Robo.waitFor(() -> list.getAdapter().getCount() == 15 + 2));
		list.loadmore();
		assertTrue(Robo.waitFor(() -> list.getAdapter().getCount() == 30 + 2));
		assertTrue(list.getCanLoadMore());
		list.loadmore();
		assertTrue(Robo.waitFor(() -> list.getAdapter().getCount() == 31 + 2));
		assertEquals(false, list.getCanLoadMore());
	}

	@Test
	public void withoutAFixTheRetryPanelShowsUntilARetryLoadsTheStores() {
		ZYHApplication.getInstance().setBDLocation(null);
		AppliesStoreActivity applies = open("1");
		assertEquals(View.VISIBLE, applies.findViewById(R.id.nonair_invisible_retry).getVisibility());
		// The fix has to be back before the retry click, or the reload would meet the same missing
		// location.
		BrandDetailActivityTest.shopHomeAndLocation();
		applies.findViewById(R.id.nonair_retry).performClick();
		ListView list = applies.findViewById(R.id.lv_applies_store);
		assertTrue(Robo.waitFor(() -> list.getAdapter().getCount() == 2 + 2));
		assertEquals(View.GONE, applies.findViewById(R.id.nonair_invisible_retry).getVisibility());
	}
}
