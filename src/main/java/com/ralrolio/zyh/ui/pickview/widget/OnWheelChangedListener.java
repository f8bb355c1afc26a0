/*
 * Callback for a WheelView whose value changes from oldValue to newValue.
 */
package com.ralrolio.zyh.ui.pickview.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
