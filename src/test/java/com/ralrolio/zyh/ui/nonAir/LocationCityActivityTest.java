/*
 * Drives the city picker under Robolectric against the local test server. It opens the picker
 * either from the shop home's city button or with its own GET_CONTENT intent. It then waits until
 * the located city has replaced the locating placeholder and the list holds more than ten rows.
 * From there it checks the list rows, the pinyin and name filter, and the result intent a pick
 * returns. One test carries the pick back into the shop home through receiveResult and reads what
 * the home then shows and saves in preferences.
 */
package com.ralrolio.zyh.ui.nonAir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.ui.nonAir.homePage.NonAirHomePage;
import com.ralrolio.zyh.ui.nonAir.homePage.NonAirHomePageTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LocationCityActivityTest {

	/**
	 * Runs before each test. The executor override makes every paused AsyncTask run inline, on the
	 * thread that submits it.
	 */
	@Before
	public void setUp() throws Exception {
		Robo.server();
		// the city query runs at once: the shared serial executor may still hold the shop home's
		// image loads of an earlier test
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Opens the picker as the shop home does and waits for the located city and the city lists. */
	static LocationCityActivity open() {
		// Delegates to open(Intent), so both ways of opening share the same readiness wait.
		return open(new Intent(Intent.ACTION_GET_CONTENT).setClass(RuntimeEnvironment.getApplication(), LocationCityActivity.class));
	}

	static LocationCityActivity open(Intent intent) {
		LocationCityActivity picker = Robolectric.buildActivity(LocationCityActivity.class, intent).setup().get();
		ListView list = picker.findViewById(R.id.lv_location);
		// Ready means three things: an adapter exists, it has more than ten rows, and row 0 no
		// longer reads the placeholder 正在定位城市…. A false from waitFor fails the test here rather
		// than in a later, less telling assert.
		assertTrue(Robo.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10
				&& !((LocationCity) list.getAdapter().getItem(0)).getName().equals("正在定位城市…")));
		return picker;
	}

	static String row(ListView list, int position) {
		// Inflates the row fresh with a null convertView, so the text comes from the adapter's
		// binding for that position and not from whatever the ListView has laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void locatedHotAndAllCitiesFilterAndPickIsSavedByShopHome() {
		// Seeds a saved city so the shop home does not start the picker on its own (see
		// withoutSavedCityTheCityPickerOpensFirst). The request taken below is then the one the
		// city button makes.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("CURRENT_CITY", "北京").putString("CURRENT_CODE", "131").commit();
		NonAirHomePage shop = NonAirHomePageTest.open();
		shop.findViewById(R.id.nonairHomepage_city).performClick();
		// Keeps the exact request intent. It is both the picker's launch intent and the key
		// receiveResult needs to route the answer back to the shop.
		Intent asked = shadowOf(shop).getNextStartedActivityForResult().intent;
		LocationCityActivity picker = open(asked);
		ListView list = picker.findViewById(R.id.lv_location);
		// Row 0 is the located city; row 1 opens the hot-city section, whose header text sits in
		// the alpha view.
		assertEquals("北京", row(list, 0));
		assertEquals("热门城市", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.alpha)).getText().toString());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.sidrbar).getVisibility());
		// filter by pinyin prefix: 上海, 沈阳, 深圳
		((EditText) picker.findViewById(R.id.filter_edit)).setText("sh");
		// Typing into the filter swaps the main list for the search list, so the matches are read
		// from lv_select_location.
		ListView found = picker.findViewById(R.id.lv_select_location);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(3, found.getAdapter().getCount());
		// The order of the three matches is not asserted, so the position of 上海 is looked up
		// before clicking it.
		int shanghai = -1;
		for (int i = 0; i < found.getAdapter().getCount(); i++) {
			if (((LocationCity) found.getAdapter().getItem(i)).getName().equals("上海")) {
				shanghai = i;
			}
		}
		// A click with a null view still reaches the item-click listener, which sets RESULT_OK and
		// finishes the picker.
		found.performItemClick(null, shanghai, shanghai);
		ShadowActivity shadow = shadowOf(picker);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertTrue(picker.isFinishing());
		// Delivers the picker's result intent to the shop home as onActivityResult would, paired
		// with the original request intent.
		shadowOf(shop).receiveResult(asked, Activity.RESULT_OK, shadow.getResultIntent());
		assertEquals("上海", ((TextView) shop.findViewById(R.id.nonair_currentCity)).getText().toString());
		// The pick reaches the static ConstentParams.city and the default preferences, including
		// the code 289 and the longitude carried by the picked city.
		assertEquals("上海", ConstentParams.city);
		assertEquals("289", PreferenceManager.getDefaultSharedPreferences(shop).getString("CURRENT_CODE", null));
		assertEquals("121.487899", PreferenceManager.getDefaultSharedPreferences(shop).getString("LONGITUDE", null));
	}

	@Test
	public void pickingTheLocatedCityReturnsItsFix() {
		LocationCityActivity picker = open();
		((ListView) picker.findViewById(R.id.lv_location)).performItemClick(null, 0, 0);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("北京", result.getStringExtra("locationCityName"));
		assertEquals("131", result.getStringExtra("locationCityCode"));
		assertEquals("116.404", result.getStringExtra("longitude"));
		assertEquals("39.915", result.getStringExtra("latitude"));
	}

	@Test
	public void filterMatchesNameAndInitialsAndShowsEmptyText() {
		LocationCityActivity picker = open();
		EditText filter = picker.findViewById(R.id.filter_edit);
		ListView found = picker.findViewById(R.id.lv_select_location);
		// A Chinese character matches city names: 哈 puts 哈尔滨 first.
		filter.setText("哈");
		assertEquals("哈尔滨", ((LocationCity) found.getAdapter().getItem(0)).getName());
		// Latin letters match initials: heb yields exactly one city.
		filter.setText("heb");
		assertEquals(1, found.getAdapter().getCount());
		// With no match, the empty text is shown.
		filter.setText("xyz");
		assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_empty).getVisibility());
		// Clearing the filter brings back the full list frame and hides the search list.
		filter.setText("");
		assertEquals(View.VISIBLE, picker.findViewById(R.id.fl_listview).getVisibility());
		assertEquals(View.GONE, found.getVisibility());
	}
}
