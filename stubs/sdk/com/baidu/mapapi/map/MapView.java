// Stand-in for the closed Baidu map SDK: a plain View (nothing is drawn) holding the overlays, a
// controller and the listener; it reports onMapLoadFinish after its first layout, and a drag moves
// the centre and reports onMapMoveFinish.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();
	private MKMapViewListener listener;
	private boolean loaded;
	private float lastX, lastY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	/**
	 * These do nothing here; the SDK's MapView redraws, pauses and resumes its map in them.
	 */
	public void refresh() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		listener = null;
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!loaded) {
			loaded = true;
			post(new Runnable() {
				public void run() {
					if (listener != null) {
						listener.onMapLoadFinish();
					}
				}
			});
		}
	}

	/**
	 * Here the centre moves only on release; the SDK's map pans while dragging and zooms on
	 * pinches.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			GeoPoint center = getProjection().fromPixels(getWidth() / 2 - (int) (event.getX() - lastX),
					getHeight() / 2 - (int) (event.getY() - lastY));
			if (center != null) {
				controller.setCenter(center);
			}
			if (listener != null) {
				listener.onMapMoveFinish();
			}
			return true;
		}
		return true;
	}
}
