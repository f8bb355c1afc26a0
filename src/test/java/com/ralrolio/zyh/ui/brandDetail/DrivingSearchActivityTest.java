/*
 * Checks the driving route screen that a store row opens with the store's coordinates, title and
 * address. setUp stores a Beijing fix as the route origin. The test waits for a route overlay on
 * the map. It then clicks navigation twice, first without and then with the Baidu Map package
 * installed, and reads each started intent from the shadow.
 */
package com.ralrolio.zyh.ui.brandDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ZYHApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrivingSearchActivityTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
		BDLocation fix = new BDLocation();
		fix.setCity("北京");
		fix.setCityCode("131");
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		// Same fix as in BrandDetailActivityTest, but without its map table or city settings.
		ZYHApplication.getInstance().setBDLocation(fix);
	}

	/** As a store row of AppliesStoreActivity opens it. */
	static DrivingSearchActivity open() {
		return Robolectric.buildActivity(DrivingSearchActivity.class, new Intent().putExtra("lat", 39.915).putExtra("lon", 116.408)
				.putExtra("title", "京味烤鸭(北京1号店)").putExtra("address", "北京市示例路1号")).setup().get();
	}

	@Test
	public void routeIsDrawnAndNavigationOpensTheWebOrTheBaiduApp() {
		DrivingSearchActivity driving = open();
		MapView map = driving.findViewById(R.id.drivingMapView);
		// The route search is asynchronous, and the overlay list stays empty until the route
		// arrives.
		assertTrue(Robo.waitFor(() -> !map.getOverlays().isEmpty()));
		assertTrue(map.getOverlays().get(0) instanceof RouteOverlay);
		driving.findViewById(R.id.driving_search_navigation).performClick();
		Intent web = shadowOf(driving).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// Without the map app, a web directions page opens whose origin is the fix at
		// 39.915,116.404.
		assertTrue(web.getDataString().startsWith("http://api.map.baidu.com/direction?origin=latlng:39.915,116.404"));
		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		// With the package registered in the shadow package manager, the next click opens the app.
		shadowOf(driving.getPackageManager()).installPackage(baidu);
		driving.findViewById(R.id.driving_search_navigation).performClick();
		Intent app = shadowOf(driving).getNextStartedActivity();
		// Only checks that the store title travels in the app's intent.
		assertTrue(app.toUri(0).contains("京味烤鸭"));
	}
}
