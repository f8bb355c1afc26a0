/*
 * Checks the rights screen a member reaches from HomePage and the three screens its rows open: the
 * mileage calculator, the handbook and the store. setUp gives the ActivityThread a system context
 * whose package manager is wrapped in a proxy, so the handbook's embedded activity can launch. The
 * handbook tests read the URL its WebView last loaded to tell which card's page is shown. The
 * calculator test picks both cities through CitySelectActicity, swaps them and searches. It checks
 * the query URL, then checks that a calculator opened afterwards shows the last choice.
 */
package com.ralrolio.zyh.ui.rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.mileageinfo.Steps;
import com.ralrolio.zyh.ui.nonAir.homePage.NonAirHomePage;

@RunWith(RobolectricTestRunner.class)
public class MyRightsActivityTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
		// what a device's ActivityThread has and LocalActivityManager's launch reads: a system context
		// whose package manager names the SDK sandbox package
		Context system = RuntimeEnvironment.getApplication().getBaseContext();
		// The application's base context stands in as the system context.
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", system);
		Object pm = ReflectionHelpers.getField(system.getPackageManager(), "mPM");
		Class<?> type = Class.forName("android.content.pm.IPackageManager");
		// The proxy answers getSdkSandboxPackageName itself and passes every other call on to the
		// original IPackageManager.
		ReflectionHelpers.setField(system.getPackageManager(), "mPM", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName()) ? "com.android.sdksandbox" : method.invoke(pm, args)));
	}

	/**
	 * Logs in through Member, taps the rights row on HomePage and builds the activity that click
	 * started.
	 */
	static MyRightsActivity open(String card, String password) {
		HomePage home = Member.login(card, password);
		home.findViewById(R.id.homePage_rl).performClick();
		return Member.next(home, MyRightsActivity.class);
	}

	static String opened(Activity from) {
		// getNextStartedActivity takes the intent off the queue, so each click in a test is
		// checked against its own intent.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** The handbook page the embedded screen shows. */
	static String page(HYZxandAssigneeActivity handbook) {
		// The handbook hosts an embedded activity under the id rights; the last URL its WebView
		// loaded tells which page is shown.
		Activity manual = handbook.getLocalActivityManager().getActivity("rights");
		return shadowOf((WebView) manual.findViewById(R.id.wv_card_content)).getLastLoadedUrl();
	}

	@Test
	public void theRowsOpenTheirScreens() {
		MyRightsActivity rights = open("000123456789", "135790");
		rights.findViewById(R.id.rl_city_to_city_search).performClick();
		assertEquals(MileageCalculatorActicity.class.getName(), opened(rights));
		rights.findViewById(R.id.rl_mem_manual).performClick();
		assertEquals(HYZxandAssigneeActivity.class.getName(), opened(rights));
		rights.findViewById(R.id.rl_store).performClick();
		assertEquals(NonAirHomePage.class.getName(), opened(rights));
	}

	@Test
	public void theHandbookShowsTheMembersCardAndAnotherCardOnRequest() {
		MyRightsActivity rights = open("000123456789", "135790");
		rights.findViewById(R.id.rl_mem_manual).performClick();
		HYZxandAssigneeActivity handbook = Member.next(rights, HYZxandAssigneeActivity.class);
		Button card = handbook.findViewById(R.id.bt_yin_card);
		// Card 000123456789 opens the gold handbook at page 01, and the lounge button switches it
		// to page 06.
		assertEquals("金卡", card.getText().toString());
		assertEquals("file:///android_asset/html/jinka-01.html", page(handbook));
		Activity manual = handbook.getLocalActivityManager().getActivity("rights");
		manual.findViewById(R.id.rb_card_lounge).performClick();
		assertEquals("file:///android_asset/html/jinka-06.html", page(handbook));
		card.performClick();
		View cards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The card popup hides the gold button here; picking silver relabels the button and loads
		// page 01 of the silver handbook.
		assertEquals(View.GONE, cards.findViewById(R.id.bt_gold_card).getVisibility());
		cards.findViewById(R.id.bt_nyin_card).performClick();
		assertEquals("银卡", card.getText().toString());
		assertEquals("file:///android_asset/html/yinka-01.html", page(handbook));
		// The embedded activity is looked up again after the switch rather than reused.
		manual = handbook.getLocalActivityManager().getActivity("rights");
		// In the silver handbook the priority boarding button is hidden and the ticket button
		// reads card_order_ticket.
		assertEquals(View.GONE, manual.findViewById(R.id.rb_card_priority_board).getVisibility());
		assertEquals(getString(R.string.card_order_ticket), ((Button) manual.findViewById(R.id.rb_card_priority_ordering_tickets)).getText().toString());
	}

	static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void aLifetimePlatinumCardReadsThePlatinumHandbook() {
		// Card 000423456782 shows 白金卡 and opens the platinum handbook at page 01.
		MyRightsActivity rights = open("000423456782", "975310");
		rights.findViewById(R.id.rl_mem_manual).performClick();
		HYZxandAssigneeActivity handbook = Member.next(rights, HYZxandAssigneeActivity.class);
		assertEquals("白金卡", ((Button) handbook.findViewById(R.id.bt_yin_card)).getText().toString());
		assertEquals("file:///android_asset/html/baijinka-01.html", page(handbook));
	}

	/** Picks a city on the city screen the calculator opened, by typing part of its name, and returns it. */
	static void pickCity(MileageCalculatorActicity calc, int field, boolean overseas, String typed) {
		calc.findViewById(field).performClick();
		Intent request = shadowOf(calc).getNextStartedActivityForResult().intent;
		CitySelectActicity cities = Robolectric.buildActivity(CitySelectActicity.class, request).setup().get();
		ListView all = cities.findViewById(R.id.country_lvcountry);
		// The list fills in the background, so the test waits until it has rows.
		assertTrue(Robo.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() > 0));
		// "没有找到该城市" only after a filter that finds nothing
		assertEquals(View.GONE, cities.findViewById(R.id.tv_empty).getVisibility());
		((EditText) cities.findViewById(R.id.filter_edit)).setText("qqq");
		// A filter matching nothing shows tv_empty, which stays hidden before any filter is typed.
		assertEquals(View.VISIBLE, cities.findViewById(R.id.tv_empty).getVisibility());
		// Overseas cities sit behind the rb_overseas tab; the domestic list is checked to start
		// with the hot cities at row 0 and reach 全部城市 at row 6.
		if (overseas) {
			cities.findViewById(R.id.rb_overseas).performClick();
		} else {
			// the hot cities, then all cities from A on
			assertEquals("热门城市 北京", Steps.texts(all.getAdapter().getView(0, null, all)));
			assertEquals("全部城市 澳门", Steps.texts(all.getAdapter().getView(6, null, all)));
		}
		((EditText) cities.findViewById(R.id.filter_edit)).setText(typed);
		ListView found = cities.findViewById(R.id.lv_select_airport);
		// The typed filter must match exactly one airport, which is then tapped.
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		// The city screen's result goes back to the calculator as its activity result.
		shadowOf(calc).receiveResult(request, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
	}

	@Test
	public void theCalculatorAsksForTheTwoChosenAirportsAndRemembersThem() {
		MyRightsActivity rights = open("000123456789", "135790");
		rights.findViewById(R.id.rl_city_to_city_search).performClick();
		MileageCalculatorActicity calc = Member.next(rights, MileageCalculatorActicity.class);
		pickCity(calc, R.id.ll_from_city, false, "shang");
		pickCity(calc, R.id.ll_to_city, true, "DJ");
		// shang finds the city coded SHA, and DJ, on the overseas tab, finds the one coded TYO.
		assertEquals("SHA", ((EditText) calc.findViewById(R.id.et_from_cityCode)).getText().toString());
		assertEquals("TYO", ((EditText) calc.findViewById(R.id.et_to_cityCode)).getText().toString());
		// After the swap the search sends TYO as the origin and SHA as the destination.
		calc.findViewById(R.id.bt_reversal).performClick();
		calc.findViewById(R.id.bt_search).performClick();
		WebView page = calc.findViewById(R.id.mileage_query);
		assertTrue(Robo.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null));
		assertEquals("http://client.zyh.example/mileage/search.cas?starAddress=%25E4%25B8%259C%25E4%25BA%25AC"
				+ "&arriveAddress=%25E4%25B8%258A%25E6%25B5%25B7&oirgination=TYO&destination=SHA&airlineCode=CA&serviceClass=",
				shadowOf(page).getLastLoadedUrl());
		// a calculator opened later shows the last choice
		MileageCalculatorActicity again = Robolectric.buildActivity(MileageCalculatorActicity.class).setup().windowFocusChanged(true).get();
		// The remembered pair is the swapped one: TYO as from and 上海 as to.
		assertEquals("TYO", ((EditText) again.findViewById(R.id.et_from_cityCode)).getText().toString());
		assertEquals("上海", ((EditText) again.findViewById(R.id.et_to_city)).getText().toString());
	}
}
