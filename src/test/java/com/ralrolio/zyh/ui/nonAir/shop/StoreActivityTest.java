/*
 * Tests the store list against the local test server. open() seeds 北京 in preferences, opens the
 * shop home, taps one of its shortcuts and starts StoreActivity with the exact intent that tap
 * asked for. rows() reads the result list behind the header wrapper, so tests can count pages as
 * they arrive. The tests cover paging by the footer, the category and sort pop-ups, the discount
 * tab, two replies landing together, and the retry and empty panels.
 */
package com.ralrolio.zyh.ui.nonAir.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.net.bean.StoreList;
import com.ralrolio.zyh.ui.brandDetail.BrandDetailActivity;
import com.ralrolio.zyh.ui.nonAir.ShopServer;
import com.ralrolio.zyh.ui.nonAir.homePage.NonAirHomePage;
import com.ralrolio.zyh.ui.nonAir.homePage.NonAirHomePageTest;
import com.ralrolio.zyh.ui.nonAir.overlay.ZyhMapActivity;
import com.ralrolio.zyh.ui.nonAir.shop.toLoadMore.RefreshableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/** Opens the shop home of 北京, taps one of its shortcuts and opens the store list it asks for. */
	static StoreActivity open(int shortcut) {
		// A saved city and coordinates let the shop home load its sections without opening the
		// picker first.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("CURRENT_CITY", "北京").putString("CURRENT_CODE", "131")
				.putString("LONGITUDE", "116.403963").putString("LATITUDE", "39.915119").commit();
		NonAirHomePage shop = NonAirHomePageTest.open();
		// Waits for the first section so the shortcut is tapped on a loaded page.
		assertTrue(Robo.waitFor(() -> shop.findViewById(R.id.nonair_item1).getVisibility() == View.VISIBLE));
		shop.findViewById(shortcut).performClick();
		Intent intent = shadowOf(shop).getNextStartedActivity();
		return Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
	}

	static List<StoreList.StoreResult> rows(RefreshableListView list) {
		// Reads MileageStoreAdapter.result, the list the adapter shows, from past the
		// HeaderViewListAdapter wrapper.
		return ((MileageStoreAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).result;
	}

	@Test
	public void mileageStoresPageByLoadMoreFilterByCategoryAndOpenBrandAndMap() {
		StoreActivity stores = open(R.id.nonairHomepage_mileage);
		RefreshableListView list = stores.findViewById(R.id.list_listView);
		// The first page holds 15 groups.
		assertTrue(Robo.waitFor(() -> rows(list).size() == 15));
		assertEquals("京味烤鸭", rows(list).get(0).getGroupName());
		// the footer loads the rest: 17 groups of 北京 earn miles
		stores.findViewById(R.id.ending_contentLayout).performClick();
		assertTrue(Robo.waitFor(() -> rows(list).size() == 17));
		// an empty page ends the loading
		stores.findViewById(R.id.ending_contentLayout).performClick();
		// getCanLoadMore turning false means the footer stops loading, and the count stays at 17.
		assertTrue(Robo.waitFor(() -> !list.getCanLoadMore()));
		assertEquals(17, rows(list).size());
		// category folder: 餐饮美食 → 中餐
		stores.findViewById(R.id.list_button1).performClick();
		View decor = stores.getWindow().getDecorView();
		ListView first = decor.findViewById(R.id.list_wow1);
		// Position 1 picks the first real category. The second list then opens with its all entry,
		// 全部餐饮美食, at position 0, so position 1 there is the first sub-category, 中餐.
		first.performItemClick(null, 1, 1);
		ListView second = decor.findViewById(R.id.list_wow2);
		assertEquals("全部餐饮美食", second.getAdapter().getItem(0));
		second.performItemClick(null, 1, 1);
		// Choosing a sub-category reloads the list with its three groups.
		assertTrue(Robo.waitFor(() -> rows(list).size() == 3));
		assertEquals("中餐", ((TextView) stores.findViewById(R.id.text_data)).getText().toString());
		assertEquals("川味坊", rows(list).get(2).getGroupName());
		// The item click opens the brand of group 2 with promotionType 1.
		list.performItemClick(null, 2, 2);
		Intent brand = shadowOf(stores).getNextStartedActivity();
		assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals("2", brand.getStringExtra("shopGroupId"));
		assertEquals("1", brand.getStringExtra("promotionType"));
		stores.findViewById(R.id.store_map).performClick();
		assertEquals(ZyhMapActivity.class.getName(), shadowOf(stores).getNextStartedActivity().getComponent().getClassName());
		// a volume key leaves the list open, the back key closes it
		stores.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(stores.isFinishing());
		stores.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(stores.isFinishing());
	}

	@Test
	public void nearestSortAndDiscountTabAskTheirOwnLists() {
		// The nearby shortcut opens the list sorted by distance.
		StoreActivity stores = open(R.id.nonairHomepage_nearby);
		RefreshableListView list = stores.findViewById(R.id.list_listView);
		assertTrue(Robo.waitFor(() -> rows(list).size() == 17));
		assertEquals("距离最近", ((TextView) stores.findViewById(R.id.text_data2)).getText().toString());
		assertEquals("湘江小馆", rows(list).get(1).getGroupName());
		// the next page of the same nearest query is empty: nothing is listed twice
		stores.findViewById(R.id.ending_contentLayout).performClick();
		assertTrue(Robo.waitFor(() -> !list.getCanLoadMore()));
		assertEquals(17, rows(list).size());
		// most benefits: the groups with three mileage promotions first
		stores.findViewById(R.id.list_button2).performClick();
		// weizhi_03 in the sort pop-up orders the groups by most benefits.
		stores.getWindow().getDecorView().findViewById(R.id.weizhi_03).performClick();
		assertTrue(Robo.waitFor(() -> "蓝岸西餐厅".equals(rows(list).get(0).getGroupName())));
		// the discount tab: groups 1, 4, 7, 10, 13, 16 and 20 offer discounts in 北京
		stores.findViewById(R.id.nume_layout2).performClick();
		RefreshableListView discounts = stores.findViewById(R.id.promotion_listView);
		// 2 + 7 is the header and footer plus the seven discount groups.
		assertTrue(Robo.waitFor(() -> discounts.getAdapter().getCount() == 2 + 7));
		assertEquals(View.VISIBLE, stores.findViewById(R.id.promotion_Layout).getVisibility());
	}

	@Test
	public void aLoadMoreAndTheDiscountTabAnsweredTogetherEachFillTheirOwnList() throws Exception {
		StoreActivity stores = open(R.id.nonairHomepage_mileage);
		RefreshableListView list = stores.findViewById(R.id.list_listView);
		assertTrue(Robo.waitFor(() -> rows(list).size() == 15));
		stores.findViewById(R.id.ending_contentLayout).performClick();
		stores.findViewById(R.id.nume_layout2).performClick();
		// both replies are in before the screen handles either
		Thread.sleep(2000);
		RefreshableListView discounts = stores.findViewById(R.id.promotion_listView);
		// Each reply must land in its own list: 17 mileage rows and seven discount rows.
		assertTrue(Robo.waitFor(() -> rows(list).size() == 17 && discounts.getAdapter().getCount() == 2 + 7));
	}

	@Test
	public void emptyAndUnreachableResultsShowTheirPanels() throws Exception {
		// The server is down and the intent is built by hand, since the shop home cannot load
		// without the server.
		ShopServer.down();
		StoreActivity stores = Robolectric.buildActivity(StoreActivity.class, new Intent()
				.putExtra("city", "北京").putExtra("typeOne", "").putExtra("typeTwo", "").putExtra("typeLevel", "1")
				.putExtra("orderAttr", 1).putExtra("promotionType", "1")).setup().get();
		View retry = stores.findViewById(R.id.nonair_invisible_retry);
		assertTrue(Robo.waitFor(() -> retry.getVisibility() == View.VISIBLE));
		// The server is back with its stores table emptied, so the retry gets an empty answer.
		Robo.server();
		clubserver.ClubServer.table("stores").clear();
		stores.findViewById(R.id.nonair_retry).performClick();
		// The empty answer shows storeMileageResult and hides the retry panel with GONE.
		assertTrue(Robo.waitFor(() -> stores.findViewById(R.id.storeMileageResult).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, retry.getVisibility());
	}
}
