/*
 * Animates a view's top margin inside a FrameLayout from its value at construction time to a
 * target value. Each frame sets the margin by linear interpolation and requests a new layout so
 * the view moves.
 */
package com.ralrolio.zyh.ui.nonAir.shop;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class ChangeMarginAnimation extends Animation {
    private final View v;
    private final int startMargin,endMargin;
    private final FrameLayout.LayoutParams lp;

    public ChangeMarginAnimation(View view,int endHeight) {
        v=view;
        lp= (FrameLayout.LayoutParams) view.getLayoutParams();
        startMargin = lp.topMargin;
        this.endMargin=endHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) v.getLayoutParams();
        // Example: start 0, end 200 and interpolatedTime 0.25 give 50; the int cast drops any
        // fraction.
        int curMargin = (int) (startMargin + (endMargin - startMargin) * interpolatedTime);
        lp.topMargin=curMargin;

        v.requestLayout();

        super.applyTransformation(interpolatedTime, t);
    }
}
