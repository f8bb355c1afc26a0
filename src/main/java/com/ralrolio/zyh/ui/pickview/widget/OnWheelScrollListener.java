/*
 * Callbacks fired when a WheelView starts and finishes scrolling.
 */
package com.ralrolio.zyh.ui.pickview.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
