// Stand-in for the closed Baidu map SDK: turns a pixel of a MapView into a point, from the view's
// centre and zoom level (256 pixels span the world at level 0).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public GeoPoint fromPixels(int x, int y) {
		MapController controller = mapView.getController();
		if (controller.center == null) {
			return null;
		}
		double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, controller.zoom));
		double lat = controller.center.getLatitudeE6() / 1E6 - (y - mapView.getHeight() / 2) * degreesPerPixel;
		double lon = controller.center.getLongitudeE6() / 1E6 + (x - mapView.getWidth() / 2) * degreesPerPixel;
		return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
	}
}
