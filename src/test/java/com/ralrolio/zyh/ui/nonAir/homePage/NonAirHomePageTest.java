/*
 * Exercises the shop home page against the local test server. Each test seeds or clears the saved
 * city in the default preferences, starts the page, waits for the server's sections or dialogs,
 * and checks what is shown and which intents taps start. setUp resets two static flags by
 * reflection, so the city-switch prompt is offered in every test. open() holds the carousel's
 * timer so the auto scroll does not run. Other tests reach the page through the member login path,
 * through a controller to pause and resume it, or with the server stopped to reach the retry
 * panel.
 */
package com.ralrolio.zyh.ui.nonAir.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.net.MapNet;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.activityZone.BrowserActivity;
import com.ralrolio.zyh.ui.brandDetail.BrandDetailActivity;
import com.ralrolio.zyh.ui.nonAir.LocationCityActivity;
import com.ralrolio.zyh.ui.nonAir.ShopServer;
import com.ralrolio.zyh.ui.nonAir.shop.ReltActivity;
import com.ralrolio.zyh.ui.nonAir.shop.StoreActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NonAirHomePageTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
		// a new process: the switch may be offered again
		for (String flag : new String[] { "isShowPromptDialog", "ifSwitch" }) {
			// The names must match NonAirHomePage's static fields exactly. getDeclaredField throws
			// NoSuchFieldException otherwise, failing setUp for every test.
			Field f = NonAirHomePage.class.getDeclaredField(flag);
			f.setAccessible(true);
			f.set(null, true);
		}
	}

	static void savedCity(String city, String code) {
		// Writes the city, its code and a fixed coordinate pair with commit(), which is
		// synchronous, so the values are stored before the activity is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("CURRENT_CITY", city).putString("CURRENT_CODE", code)
				.putString("LONGITUDE", "116.403963").putString("LATITUDE", "39.915119").commit();
	}

	/** Starts the shop home as HomePage's shop tile does (a plain intent). */
	public static NonAirHomePage open() {
		NonAirHomePage shop = Robolectric.buildActivity(NonAirHomePage.class).setup().get();
		// the carousel's auto scroll flings with a clock that stands still under Robolectric: hold it
		((MyGallery) shop.findViewById(R.id.gallery)).setTimerAnimation(3600000);
		return shop;
	}

	/**
	 * The Activity parameter is not used. Lookups run against root, so the same helper reads views
	 * inside a section layout, the window decor or a dialog.
	 */
	static String text(Activity a, View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void shopTileShowsSectionsOfTheServerAndSetsMapTable() {
		savedCity("北京", "131");
		// Logs in through Member so the shop is reached from the home page's shop tile;
		// Member.next then picks up the NonAirHomePage that the tap started.
		HomePage home = Member.login("000123456789", "135790");
		home.findViewById(R.id.homepage_assignee).performClick();
		NonAirHomePage shop = Member.next(home, NonAirHomePage.class);
		((MyGallery) shop.findViewById(R.id.gallery)).setTimerAnimation(3600000);
		View item1 = shop.findViewById(R.id.nonair_item1);
		// Waits for both the first section to show and MapNet.geotable_id to equal 31869. Either
		// one alone could be true before the other has arrived.
		assertTrue(Robo.waitFor(() -> item1.getVisibility() == View.VISIBLE && MapNet.geotable_id.equals("31869")));
		assertEquals("北京", text(shop, shop.getWindow().getDecorView(), R.id.nonair_currentCity));
		assertEquals("航空联盟商户", text(shop, item1, R.id.promotionShopOneText));
		assertEquals("京味烤鸭", text(shop, item1, R.id.promotionShopOneOne));
		View item3 = shop.findViewById(R.id.nonair_item3);
		assertEquals("酒店", text(shop, item3, R.id.promotionShopTwoText));
		// Section 5 stays GONE, and cds and llayout hold the counts the server's data yields: five
		// entries and three child views.
		assertEquals(View.GONE, shop.findViewById(R.id.nonair_item5).getVisibility());
		assertEquals(5, NonAirHomePage.cds.size());
		assertEquals(3, ((android.widget.LinearLayout) shop.findViewById(R.id.llayout)).getChildCount());
	}

	@Test
	public void withoutSavedCityTheCityPickerOpensFirst() {
		// Clearing all preferences removes CURRENT_CITY, the case in which the page asks for a
		// city before anything else.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		NonAirHomePage shop = open();
		Intent next = shadowOf(shop).getNextStartedActivityForResult().intent;
		assertEquals(LocationCityActivity.class.getName(), next.getComponent().getClassName());
		// a cancelled pick closes the shop home
		shadowOf(shop).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("locationCityName", (String) null));
		assertTrue(shop.isFinishing());
	}

	@Test
	public void locatedCityDifferentFromSavedOneIsOfferedAndSwitchSavesIt() {
		// The saved 上海 differs from the located city 北京 that the prompt names, which is what makes
		// the page offer the switch.
		savedCity("上海", "289");
		NonAirHomePage shop = open();
		// The instanceof check also rules out a null latest dialog. The button lookup makes sure
		// the dialog is the confirm prompt and not some other dialog.
		assertTrue(Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm_confirm) != null));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("系统定位到您在北京，是否切换到该城市？", text(shop, prompt.getWindow().getDecorView(), R.id.confirm_promptContent));
		// Confirming switches at once: the shown city and the saved code and longitude take the
		// located values, 131 and 116.404.
		prompt.findViewById(R.id.confirm_confirm).performClick();
		assertEquals("北京", text(shop, shop.getWindow().getDecorView(), R.id.nonair_currentCity));
		assertEquals("131", PreferenceManager.getDefaultSharedPreferences(shop).getString("CURRENT_CODE", null));
		assertEquals("116.404", PreferenceManager.getDefaultSharedPreferences(shop).getString("LONGITUDE", null));
	}

	@Test
	public void carouselAndSectionTapsOpenWhatTheyName() {
		savedCity("北京", "131");
		NonAirHomePage shop = open();
		MyGallery gallery = shop.findViewById(R.id.gallery);
		assertTrue(Robo.waitFor(() -> gallery.getAdapter() != null && shop.findViewById(R.id.nonair_item3).getVisibility() == View.VISIBLE));
		// Carousel items open different targets by position: 0 opens a browser page with module 2,
		// 1 opens the brand detail of group 1, and 5 opens a keyword search for 咖啡.
		gallery.performItemClick(null, 0, 0);
		Intent web = shadowOf(shop).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://client.example/html/shop/summer.html", web.getStringExtra("url"));
		assertEquals("2", web.getStringExtra("module"));
		gallery.performItemClick(null, 1, 1);
		Intent brand = shadowOf(shop).getNextStartedActivity();
		assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals("1", brand.getStringExtra("shopGroupId"));
		assertEquals("SH-p2", brand.getStringExtra("flag"));
		gallery.performItemClick(null, 5, 5);
		assertEquals("咖啡", shadowOf(shop).getNextStartedActivity().getStringExtra("keyword"));
		// section 3 names category 3 with its second level 31
		shop.findViewById(R.id.nonair_item3).findViewById(R.id.promotionShopTwo).performClick();
		Intent stores = shadowOf(shop).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), stores.getComponent().getClassName());
		assertEquals("3", stores.getStringExtra("typeOne"));
		assertEquals("31", stores.getStringExtra("typeTwo"));
		assertEquals("2", stores.getStringExtra("typeLevel"));
		assertEquals("SH-jd", stores.getStringExtra("flag"));
		// The keyword shortcut opens ReltActivity with the same keyword as carousel item 5.
		shop.findViewById(R.id.promotionShopOneTwoLayout).performClick();
		Intent search = shadowOf(shop).getNextStartedActivity();
		assertEquals(ReltActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("咖啡", search.getStringExtra("keyword"));
		// The nearby shortcut asks for stores with orderAttr 4 in the current city.
		shop.findViewById(R.id.nonairHomepage_nearby).performClick();
		Intent nearby = shadowOf(shop).getNextStartedActivity();
		assertEquals(4, nearby.getIntExtra("orderAttr", 0));
		assertEquals("北京", nearby.getStringExtra("city"));
	}

	static int scrollThreads() {
		int n = 0;
		// Counts the live threads whose stack has any frame in a nested or anonymous class of
		// MyGallery. The break keeps a thread from being counted twice when several frames match.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				if (e.getClassName().startsWith(MyGallery.class.getName() + "$")) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	@Test
	public void theCarouselScrollsWithOneTimerAfterThePageComesBack() throws Exception {
		savedCity("北京", "131");
		// Uses a controller instead of open() so the same activity can be paused and resumed.
		ActivityController<NonAirHomePage> controller = Robolectric.buildActivity(NonAirHomePage.class).setup();
		MyGallery gallery = controller.get().findViewById(R.id.gallery);
		gallery.setTimerAnimation(3600000);
		assertTrue(Robo.waitFor(() -> gallery.getAdapter() != null));
		// The baseline is taken after the adapter is set, so timers started by the first resume
		// are already included.
		int timers = scrollThreads();
		// After pause and resume, the 500 ms sleep gives any new timer thread time to start. An
		// equal count means resume did not add a second timer.
		controller.pause().resume();
		Thread.sleep(500);
		assertEquals(timers, scrollThreads());
	}

	@Test
	public void unreachableServerShowsRetryAndRetryLoads() throws Exception {
		savedCity("北京", "131");
		// Stops the server before the page starts, so the first load fails.
		ShopServer.down();
		NonAirHomePage shop = open();
		View retry = shop.findViewById(R.id.nonair_invisible_retry);
		assertTrue(Robo.waitFor(() -> retry.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, shop.findViewById(R.id.promotion_Layout).getVisibility());
		// Brings the server back before tapping retry, so the reload can succeed.
		Robo.server();
		shop.findViewById(R.id.nonair_retry).performClick();
		assertTrue(Robo.waitFor(() -> shop.findViewById(R.id.nonair_item1).getVisibility() == View.VISIBLE));
		// After a successful reload the retry panel is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, retry.getVisibility());
	}
}
