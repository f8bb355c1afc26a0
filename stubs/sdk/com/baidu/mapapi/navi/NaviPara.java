// Stand-in for the closed Baidu map SDK: the start and end of a navigation.
package com.baidu.mapapi.navi;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class NaviPara {
	public GeoPoint startPoint;
	public GeoPoint endPoint;
}
