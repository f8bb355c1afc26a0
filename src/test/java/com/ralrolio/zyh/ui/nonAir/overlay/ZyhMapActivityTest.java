/*
 * Tests the store map screen. setUp starts the server and fills the static city, coordinates and
 * geotable id, plus the application's location fix, that the map reads; each test can then open
 * ZyhMapActivity with an empty intent. One test waits for the store overlay and taps a marker.
 * Another wraps the server's nearby-search handler by reflection to record each requested centre
 * while the map is dragged twice. The last removes the active network to reach the error toast.
 */
package com.ralrolio.zyh.ui.nonAir.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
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

import clubserver.ClubServer;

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
		// Returns the first overlay only when it is a MyOverlay. Null means the stores have not
		// been drawn yet, which is what the waits poll for.
		return map.getOverlays().isEmpty() || !(map.getOverlays().get(0) instanceof MyOverlay) ? null : (MyOverlay) map.getOverlays().get(0);
	}

	@Test
	public void openStoresAroundTheCentreAreMarkedAndAMarkerOpensItsBrand() {
		// as StoreActivity's map button opens it
		ZyhMapActivity map = Robolectric.buildActivity(ZyhMapActivity.class, new Intent()).setup().get();
		MapView view = map.findViewById(R.id.bmapView);
		assertTrue(Robo.waitFor(() -> shops(view) != null));
		// Two stores around the centre give two markers; tapping index 1 opens the brand of group
		// 2.
		assertEquals(2, shops(view).size());
		shops(view).onTap(1);
		Intent brand = shadowOf(map).getNextStartedActivity();
		assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals("2", brand.getStringExtra("shopGroupId"));
	}

	static void drag(MapView view, int dx) {
		long t = SystemClock.uptimeMillis();
		// DOWN and UP share one event time with no MOVE between them, so the view sees a jump of
		// dx pixels along x. Idling the main looper then runs anything the touch posted.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSecondDragWithinTheWaitAsksOnlyForTheLastCentre() throws Exception {
		ZyhMapActivity map = Robolectric.buildActivity(ZyhMapActivity.class, new Intent()).setup().get();
		MapView view = map.findViewById(R.id.bmapView);
		assertTrue(Robo.waitFor(() -> shops(view) != null));
		// the nearby searches the server gets from here on
		Field f = ClubServer.class.getDeclaredField("pages");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, ClubServer.Handler> pages = (Map<String, ClubServer.Handler>) f.get(null);
		ClubServer.Handler nearby = pages.get("/geosearch/v2/nearby");
		// A CopyOnWriteArrayList, because the server thread adds entries while the test thread
		// reads them.
		List<String> asked = new CopyOnWriteArrayList<String>();
		pages.put("/geosearch/v2/nearby", r -> {
			asked.add(r.get("location"));
			return nearby.handle(r);
		});
		// The finally block puts the original handler back, so later tests see the unwrapped
		// server even when an assert fails.
		try {
			// two moves of more than a kilometre, 0.3 s apart
			drag(view, 1500);
			Thread.sleep(300);
			drag(view, 1500);
			Display d = map.getWindowManager().getDefaultDisplay();
			// Reads the centre shown after the second drag and formats it as longitude,latitude by
			// dividing the E6 integers by 1E6. For example, 116403963 becomes 116.403963.
			GeoPoint c = view.getProjection().fromPixels(d.getWidth() / 2, d.getHeight() / 2);
			String last = String.valueOf(c.getLongitudeE6() / 1E6) + "," + String.valueOf(c.getLatitudeE6() / 1E6);
			assertTrue(Robo.waitFor(() -> asked.contains(last)));
			// A single search, for the last centre only, shows the first drag's request was
			// dropped within the wait.
			assertEquals(Arrays.asList(last), asked);
		} finally {
			pages.put("/geosearch/v2/nearby", nearby);
		}
	}

	@Test
	public void withoutNetworkTheErrorToastShows() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the screen shows toast_error_web.
		shadowOf(cm).setActiveNetworkInfo(null);
		ZyhMapActivity map = Robolectric.buildActivity(ZyhMapActivity.class, new Intent()).setup().get();
		assertTrue(Robo.waitFor(() -> map.getString(R.string.toast_error_web).equals(Robo.toast())));
	}
}
