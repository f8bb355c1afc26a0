/*
 * Tests keyword search of store groups. Each test opens ReltActivity with a keyword and flag, with
 * ConstentParams.city set to 北京 for the search. It then checks either the result rows and the
 * brand a row opens, or the empty panel.
 */
package com.ralrolio.zyh.ui.nonAir.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.ui.brandDetail.BrandDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReltActivityTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
		ConstentParams.city = "北京";
	}

	/** As the shop home's keyword items open it. */
	static ReltActivity open(String keyword) {
		return Robolectric.buildActivity(ReltActivity.class, new Intent().putExtra("keyword", keyword).putExtra("flag", "SH-hklmk-T2"))
				.setup().get();
	}

	@Test
	public void keywordFindsTheGroupsOfTheCityAndARowOpensItsBrand() {
		ReltActivity relt = open("咖啡");
		ListView list = relt.findViewById(R.id.list_relt);
		// The list is wrapped with a header and a footer, so 2 + 2 means two result rows. The
		// adapter is unwrapped below to read its own positions.
		assertTrue(Robo.waitFor(() -> list.getAdapter().getCount() == 2 + 2));
		ReltAdapter adapter = (ReltAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Position 1 of the unwrapped adapter is the second group, 咖啡时光.
		View row = adapter.getView(1, null, list);
		assertEquals("咖啡时光", ((TextView) row.findViewById(R.id.Text_name)).getText().toString());
		// The empty panel stays INVISIBLE while there are results.
		assertEquals(View.INVISIBLE, relt.findViewById(R.id.reltResult).getVisibility());
		// The click listener sits on relative_one inside the row, so that view is clicked directly
		// rather than the list item.
		row.findViewById(R.id.relative_one).performClick();
		Intent brand = shadowOf(relt).getNextStartedActivity();
		assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals("17", brand.getStringExtra("shopGroupId"));
		assertEquals("http://client.example/images/shop/logo17.png", brand.getStringExtra("url"));
	}

	@Test
	public void noMatchShowsTheEmptyPanel() {
		ReltActivity relt = open("无此商户");
		assertTrue(Robo.waitFor(() -> relt.findViewById(R.id.reltResult).getVisibility() == View.VISIBLE));
	}
}
