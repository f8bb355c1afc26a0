// Stand-in for the closed Baidu map SDK: moves and zooms a MapView (its centre and level are kept).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	GeoPoint center;
	float zoom = 12;
	private boolean clickable;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void enableClick(boolean enable) {
		clickable = enable;
	}

	public float setZoom(float level) {
		zoom = level;
		return zoom;
	}
}
