/*
 * Checks the brand detail screen: its info, its mileage and discount promotions, its nearest
 * store, the other brands, and the screens its links open. shopHomeAndLocation sets static map
 * settings and an app-wide Beijing fix. AppliesStoreActivityTest also calls it, and setUp calls it
 * before every test because the last test clears the fix. Data arrives asynchronously, so each
 * test waits with Robo.waitFor before reading views. Started activities are read from the
 * Robolectric shadow and are not launched.
 */
package com.ralrolio.zyh.ui.brandDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.net.MapNet;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.Statistics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrandDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
		shopHomeAndLocation();
	}

	/** What the shop home (8887) and the location left behind: a fix in Beijing. */
	static void shopHomeAndLocation() {
		// Static values that stay set across tests until something changes them.
		MapNet.geotable_id = "31869";
		ConstentParams.city = "北京";
		BDLocation fix = new BDLocation();
		fix.setCity("北京");
		fix.setCityCode("131");
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		// Nearest-store distances are measured from this point, 0.004 degrees of longitude west of
		// the first store.
		ZYHApplication.getInstance().setBDLocation(fix);
	}

	/** As a store list row opens it. */
	static BrandDetailActivity open(String id) {
		// The logo url is built from the id, so group 1 gets logo1.png.
		return Robolectric.buildActivity(BrandDetailActivity.class, new Intent().putExtra("promotionType", "1")
				.putExtra("shopGroupId", id).putExtra("url", "http://client.example/images/shop/logo" + id + ".png")
				.putExtra("module", Statistics.STORE_ID)).setup().get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void brandShowsInfoPromotionsNearestStoreAndOtherBrands() {
		BrandDetailActivity brand = open("1");
		ListView miles = brand.findViewById(R.id.lv_accumulated_up);
		View nearest = brand.findViewById(R.id.ll_baidu_success);
		// The promotion list and the nearest-store panel fill in separately, so both must be ready
		// before anything is read.
		assertTrue(Robo.waitFor(() -> miles.getAdapter() != null && nearest.getVisibility() == View.VISIBLE));
		assertEquals("京味烤鸭", text(brand.getWindow().getDecorView(), R.id.tv_brand_name));
		assertEquals("京味烤鸭(北京1号店)", text(nearest, R.id.tv_nearest_store_name));
		// About 341 m from the fix; 340 to 349 m allows for rounding.
		assertTrue(text(nearest, R.id.tv_nearest_store_dis).matches("34\\dm"));
		assertEquals("全部2家适用门店", text(brand.getWindow().getDecorView(), R.id.tv_nearest_total));
		View mile = miles.getAdapter().getView(0, null, miles);
		assertEquals("每消费10元累积1公里", text(mile, R.id.tv_accumulated_title));
		assertEquals("2014-01-01至2015-12-31", text(mile, R.id.tv_accumulated_time));
		ListView discounts = brand.findViewById(R.id.lv_enjoy_up);
		View discount = discounts.getAdapter().getView(0, null, discounts);
		assertEquals("即日起至2015-06-30", text(discount, R.id.tv_discount_time));
		// The other-brands list at the bottom holds seven rows.
		assertEquals(7, ((ListView) brand.findViewById(R.id.listView)).getAdapter().getCount());
		// a page link in a promotion opens BrandWeb
		TextView rules = mile.findViewById(R.id.tv_cumulatived_detailed);
		((Spanned) rules.getText()).getSpans(0, rules.length(), ClickableSpan.class)[0].onClick(rules);
		// The span's click starts BrandWeb with the linked page as the url extra.
		Intent web = shadowOf(brand).getNextStartedActivity();
		assertEquals(BrandWeb.class.getName(), web.getComponent().getClassName());
		assertEquals("http://client.example/html/shop/rules.html", web.getStringExtra("url"));
		// all the stores of the brand
		brand.findViewById(R.id.ll_store).performClick();
		Intent stores = shadowOf(brand).getNextStartedActivity();
		assertEquals(AppliesStoreActivity.class.getName(), stores.getComponent().getClassName());
		// The brand's group id is passed on to the store list.
		assertEquals("1", stores.getStringExtra("shopGroupId"));
	}

	@Test
	public void phoneLinkDialsAndOtherBrandOpensItsDetail() {
		BrandDetailActivity brand = open("4");
		ListView discounts = brand.findViewById(R.id.lv_enjoy_up);
		ListView others = brand.findViewById(R.id.listView);
		// Group 4's first discount has a phone link in its terms.
		assertTrue(Robo.waitFor(() -> discounts.getAdapter() != null && others.getAdapter() != null));
		// group 4 has no phone: its nearest store shows no call button
		assertTrue(Robo.waitFor(() -> brand.findViewById(R.id.ll_baidu_success).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, brand.findViewById(R.id.ll_nearest_tel).getVisibility());
		TextView terms = discounts.getAdapter().getView(0, null, discounts).findViewById(R.id.tv_terms);
		((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
		Intent dial = shadowOf(brand).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Only the tel scheme is checked, not the number.
		assertTrue(dial.getDataString().startsWith("tel:"));
		// Row 0 of the other brands is group 1, so its detail opens next.
		others.performItemClick(null, 0, 0);
		Intent other = shadowOf(brand).getNextStartedActivity();
		assertEquals(BrandDetailActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("1", other.getStringExtra("shopGroupId"));
	}

	@Test
	public void unknownBrandOrNoFixShowTheirPanels() {
		// The fix is cleared before both opens, so neither brand has a location to measure from.
		ZYHApplication.getInstance().setBDLocation(null);
		BrandDetailActivity brand = open("99");
		assertTrue(Robo.waitFor(() -> brand.findViewById(R.id.ll_net_error).getVisibility() == View.VISIBLE));
		BrandDetailActivity known = open("19");
		// Group 19 loads without a fix and shows the location-failed panel in place of a nearest
		// store.
		assertTrue(Robo.waitFor(() -> known.findViewById(R.id.ll_baidu_failed).getVisibility() == View.VISIBLE));
	}
}
