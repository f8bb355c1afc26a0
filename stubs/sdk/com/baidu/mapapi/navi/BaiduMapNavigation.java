// Stand-in for the closed Baidu map SDK: navigation hands over to a web page or the store through a
// view intent.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
	public static void openWebBaiduMapNavi(NaviPara para, Context context) {
		String uri = "http://api.map.baidu.com/direction?origin=latlng:"
				+ para.startPoint.getLatitudeE6() / 1E6 + "," + para.startPoint.getLongitudeE6() / 1E6
				+ "&destination=latlng:" + para.endPoint.getLatitudeE6() / 1E6 + ","
				+ para.endPoint.getLongitudeE6() / 1E6 + "&mode=driving&output=html";
		view(context, uri);
	}

	public static void GetLatestBaiduMapApp(Context context) {
		view(context, "market://details?id=com.baidu.BaiduMap");
	}

	private static void view(Context context, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
