/*
 * Collects device and app details for requests: the package version, a device id, the local IPv4
 * address, the network type, whether a package is installed and the screen width, plus the key
 * constant shared with the server. getUserStatistics bundles several of these with the logged-in
 * card number into one parameter map. Most lookups fall back instead of throwing: an empty
 * PackageInfo, ANDROID_ID, an empty address or false.
 */
package com.ralrolio.zyh.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralrolio.zyh.db.LoginState;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * 
* @Title: PhoneInfo.java
* @Package com.ralrolio.zyh.net
* @Description: 手机和应用的信息，以及与服务器通讯的密钥
 */
public class PhoneInfo {

	// 与服务器约定的3DES密钥
	private static final String DES_KEY = "zyhclub2026memberclient0";

	public static String getDesKey() {
		return DES_KEY;
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An empty PackageInfo has a null versionName, so getAppVersionCode, and through it
			// AppConfig.version, then carry null.
			return new PackageInfo();
		}
	}

	/**
	 * 
	* @Title: getAppVersionCode
	* @Description: 应用的版本名称，与服务器的版本比较
	 */
	public static String getAppVersionCode(Context context) {
		// Returns the version name string, not the numeric versionCode.
		return getPackageInfo(context).versionName;
	}

	/**
	 * 
	* @Title: getAppImei
	* @Description: 手机的IMEI，无权限读取时用ANDROID_ID
	 */
	public static String getAppImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId throws SecurityException without the phone-state permission; that is
			// caught here and leaves imei null.
			imei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null id, whether from the exception or from a device without telephony, falls back to
		// ANDROID_ID.
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// A 4-byte address is IPv4, so IPv6 addresses are skipped. The first
					// non-loopback IPv4 address on any interface is returned, and "" comes back if
					// there is none or on error.
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress.getAddress().length == 4) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 
	* @Title: getUserStatistics
	* @Description: 从后台唤醒时上报的统计参数
	 */
	public static Map<String, Object> getUserStatistics(Context context) {
		Map<String, Object> params = new HashMap<String, Object>();
		// cardNum is "" when nobody is logged in, because both the field default and
		// LoginState.cancel set it so.
		params.put("MemberNumber", LoginState.getLoginState().cardNum);
		params.put("operateSystem", "android");
		params.put("imei", getAppImei(context));
		params.put("clientVersion", getPackageInfo(context).versionName);
		params.put("ip", getLocalIpAddress());
		return params;
	}

	/**
	 * 
	* @Title: getNetworkType
	* @Description: 当前网络类型，0为无网络
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			// 0 covers both having no active network and having one that is not connected yet.
			return 0;
		}
		// 1 is Wi-Fi; every other connected type, such as mobile data, is 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static boolean hasInternet(Context context) {
		return getNetworkType(context) != 0;
	}

	/**
	 * 
	* @Title: isAvilible
	* @Description: 手机是否安装了某个应用
	 */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			// NameNotFoundException is the only signal that the package is not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 
	* @Title: getScreenWidth
	* @Description: 屏幕宽度（像素）
	 */
	public static String getScreenWidth(Context context) {
		// Width in pixels for the current orientation, returned as a string such as "1080".
		return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
	}

	public static int getPhoneVersion() {
		return Build.VERSION.SDK_INT;
	}
}
