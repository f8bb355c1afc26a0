package com.ralrolio.zyh.ui.nonAir.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.net.MapNet;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.ui.brandDetail.BrandDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZyhMapActivityTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
		MapNet.geotable_id = "31869";
		ConstentParams.city = "北京";
		ConstentParams.latitude = "39.915119";
		ConstentParams.longitude = "116.403963";
		BDLocation fix = new BDLocation();
		fix.setCity("北京市");
		fix.setCityCode("131");
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		ZYHApplication.getInstance().setBDLocation(fix);
	}

	static MyOverlay shops(MapView map) {
		return map.getOverlays().isEmpty() || !(map.getOverlays().get(0) instanceof MyOverlay) ? null : (MyOverlay) map.getOverlays().get(0);
	}

	@Test
	public void openStoresAroundTheCentreAreMarkedAndAMarkerOpensItsBrand() {
		// as StoreActivity's map button opens it
		ZyhMapActivity map = Robolectric.buildActivity(ZyhMapActivity.class, new Intent()).setup().get();
		MapView view = map.findViewById(R.id.bmapView);
		assertTrue(Robo.waitFor(() -> shops(view) != null));
		assertEquals(2, shops(view).size());
		shops(view).onTap(1);
		Intent brand = shadowOf(map).getNextStartedActivity();
		assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals("2", brand.getStringExtra("shopGroupId"));
	}

	@Test
	public void withoutNetworkTheErrorToastShows() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ZyhMapActivity map = Robolectric.buildActivity(ZyhMapActivity.class, new Intent()).setup().get();
		assertTrue(Robo.waitFor(() -> map.getString(R.string.toast_error_web).equals(Robo.toast())));
	}
}
