// Stand-in for the closed Baidu location SDK: the device's position fix, read from system properties
// (zyh.location.city, zyh.location.citycode, zyh.location.lat, zyh.location.lng; default 北京, 131,
// 39.915, 116.404). zyh.location.none=true gives no fix. The fix is delivered on the main looper.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Returns 0 when a fix is on its way, 1 when the client is not started, 6 when there is no fix. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		if (Boolean.getBoolean("zyh.location.none")) {
			return 6;
		}
		final BDLocation location = new BDLocation();
		location.setCity(System.getProperty("zyh.location.city", "北京"));
		location.setCityCode(System.getProperty("zyh.location.citycode", "131"));
		location.setLatitude(Double.parseDouble(System.getProperty("zyh.location.lat", "39.915")));
		location.setLongitude(Double.parseDouble(System.getProperty("zyh.location.lng", "116.404")));
		handler.post(new Runnable() {
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}
}
