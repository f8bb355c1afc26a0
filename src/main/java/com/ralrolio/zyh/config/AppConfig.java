/*
 * Fills two static settings, the app version name and the share download address, the first time
 * getInstance is called. init reads the version through ZYHApplication.getInstance, so the
 * Application's onCreate must have run first; until init runs, both fields keep their empty
 * defaults.
 */
package com.ralrolio.zyh.config;

import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.net.PhoneInfo;

/**
 * 
* @Title: AppConfig.java
* @Package com.ralrolio.zyh.config
* @Description: 应用配置：当前版本（网页缓存用）和应用下载地址（分享用）
 */
public class AppConfig {

	private static AppConfig instance;

	/** 当前应用版本，版本变化时网页不使用旧缓存 */
	public static String version = "";

	/** 应用下载地址，附在分享内容后面 */
	public static String downloadUrl = "";

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
			// init runs only on this first call; calling init directly fills the fields again.
			init();
		}
		return instance;
	}

	public static void init() {
		version = PhoneInfo.getAppVersionCode(ZYHApplication.getInstance());
		downloadUrl = "http://client.apps.example/app_recommand_android.html";
	}
}
