/*
 * Runs a location client that, once startLocation is called, asks for a fix every 5000 ms and
 * delivers each one to onReceiveLocation. Each non-null fix is stored in ZYHApplication first and
 * then passed to the single registered OnLBSLocationListener. getInstance keeps one shared object,
 * though the public constructor can still build more.
 */
package com.ralrolio.zyh.lbs;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralrolio.zyh.ZYHApplication;

/**
 * 
* @Title: LBSLocation.java
* @Package com.ralrolio.zyh.lbs
* @Description: 百度定位：定位结果保存到ZYHApplication并交给监听者
 */
public class LBSLocation implements BDLocationListener {

	private static LBSLocation instance;

	private LocationClient mLocationClient;

	private OnLBSLocationListener listener;

	public LBSLocation(Context context) {
		// The application context is used so the client does not hold on to an activity.
		mLocationClient = new LocationClient(context.getApplicationContext());
	}

	public static LBSLocation getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is used; contexts passed on later calls are ignored.
			instance = new LBSLocation(context);
		}
		return instance;
	}

	public void setOnLBSLocationListener(OnLBSLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * 
	* @Title: startLocation
	* @Description: 设置定位参数并开始定位
	 */
	public void startLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Scan span in milliseconds, so a new fix is requested every 5 seconds rather than only
		// once.
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
		start();
	}

	public void start() {
		// This guard stops a repeated start from restarting a client that is already running.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	public void stop() {
		mLocationClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		// The fix is stored before the listener is called, so the listener can read it back
		// through ZYHApplication.
		ZYHApplication.getInstance().setBDLocation(location);
		if (listener != null) {
			listener.onLBSLocationListener(location);
		}
	}
}
