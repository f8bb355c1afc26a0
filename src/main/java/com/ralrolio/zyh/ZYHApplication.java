/*
 * Holds the session data for the whole process: the member's profile, current mileage and version
 * check result from the server, plus the last location fix. onCreate stores the instance for the
 * static getInstance and sets DBOperate's paths, so both are ready before any screen uses them.
 * cancel drops the member data on logout but keeps the location.
 */
package com.ralrolio.zyh;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.net.bean.CurrentMileage;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.net.bean.VersionCheck;

/**
 * 
* @Title: ZYHApplication.java
* @Package com.ralrolio.zyh
* @Description: 全局应用，保存登录后的会员信息、里程、版本信息和定位结果
 */
public class ZYHApplication extends Application {

	private static ZYHApplication instance;

	public static BMapManager mBMapManager = null;

	private UserinfoBean.UserinfoResult userinfo;

	private CurrentMileage.CurrentMileageResult currentMileage;

	private VersionCheck.VersionResult version;

	private BDLocation bdLocation;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs, so static helpers such as AppConfig.init
		// must not run before onCreate.
		instance = this;
		// DBOperate.open builds its path from dbFile, which is null until this call, so this must
		// come before any database access.
		DBOperate.setPath(this);
	}

	public static ZYHApplication getInstance() {
		return instance;
	}

	public UserinfoBean.UserinfoResult getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserinfoBean.UserinfoResult userinfo) {
		this.userinfo = userinfo;
	}

	public CurrentMileage.CurrentMileageResult getCurrentMileage() {
		return currentMileage;
	}

	public void setCurrentMileage(CurrentMileage.CurrentMileageResult currentMileage) {
		this.currentMileage = currentMileage;
	}

	public VersionCheck.VersionResult getVersion() {
		return version;
	}

	public void setVersion(VersionCheck.VersionResult version) {
		this.version = version;
	}

	public BDLocation getBDLocation() {
		return bdLocation;
	}

	public void setBDLocation(BDLocation bdLocation) {
		this.bdLocation = bdLocation;
	}

	/**
	 * 
	* @Title: cancel
	* @Description: 注销时清除会员信息、里程和版本信息
	 */
	public void cancel() {
		// bdLocation is left alone, so the last known position still serves after logout.
		userinfo = null;
		currentMileage = null;
		version = null;
	}

	/**
	 * 地图引擎的事件监听
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		/**
		 * Both map engine callbacks ignore their error codes.
		 */
		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {
		}
	}
}
