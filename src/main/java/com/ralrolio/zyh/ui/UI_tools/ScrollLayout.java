/*
 * Horizontal pager that lays its children side by side. Each child is measured to the full width,
 * so one child fills the view at a time. While a finger drags, the content scrolls directly. On
 * release, a fast fling moves one page; otherwise the view snaps to the nearest page. Snaps are
 * animated by the Scroller through computeScroll. mCurScreen holds the current page, and onMeasure
 * restores it after a size change. The listener is told the page, counting from 1, on every snap.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右滑动切换屏幕的布局，每个子View占一屏
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Fling speed in pixels per second. Above this speed, a release moves one page however short
	 * the drag was.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0;
	private float mLastMotionX;
	private int mTouchSlop;
	/**
	 * True while a horizontal drag or a snap animation is running, so onInterceptTouchEvent takes
	 * the events away from the children.
	 */
	private boolean isMoving = false;
	private OnItemChangedListener listener;
	/** 为true时setAnimationScreen按给定时长滚动 */
	public boolean isAnimation = false;

	public interface OnItemChangedListener {
		/** item从1开始 */
		public void onItemChanged(int item);
	}

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnItemTabChangedListener(OnItemChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the current page aligned after remeasuring: page 2 at width 480 scrolls to x 960.
		scrollTo(mCurScreen * MeasureSpec.getSize(widthMeasureSpec), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no width, so the pages after them shift left by one slot.
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	/**
	 * 滚动到第screen屏(从0开始)，isAnimation为true时用duration毫秒
	 */
	public void setAnimationScreen(int screen, int duration) {
		// When isAnimation is false, the duration equals the distance in pixels. Going from x 0 to
		// screen 2 at width 480 takes 960 ms.
		snapToScreen(screen, isAnimation ? duration : Math.abs(screen * getWidth() - getScrollX()));
	}

	private void snapToDestination() {
		int width = getWidth();
		// Adding half a width rounds to the nearest page. At width 480, scrollX 250 gives
		// (250+240)/480 = 1, while scrollX 200 gives 0.
		snapToScreen((getScrollX() + width / 2) / width, -1);
	}

	private void snapToScreen(int whichScreen, int duration) {
		// Clamps the target to a valid page. With no children the upper bound is -1, and max
		// raises the result to 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// A negative duration means one millisecond per pixel of travel, so a 300-pixel snap takes
		// 300 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, duration < 0 ? Math.abs(delta) : duration);
		mCurScreen = whichScreen;
		invalidate();
		if (listener != null) {
			// Called on every snap, including snaps back to the same page.
			listener.onItemChanged(mCurScreen + 1);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Keeps requesting redraws until the Scroller reports that the animation has finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch that lands during a running snap is taken at once, so the user can catch the
			// page mid-animation.
			isMoving = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only movement past the touch slop counts as a drag, so taps still reach the
			// children.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				isMoving = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isMoving = false;
			break;
		}
		return isMoving;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger right gives a negative delta, which scrolls toward the previous
			// page.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Units of 1000 give pixels per second. A positive velocity is a rightward fling
			// toward the previous page, and the first and last pages refuse to go further.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1, -1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1, -1);
			} else {
				snapToDestination();
			}
			// The tracker is released at the end of each gesture and obtained again on the next
			// event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			isMoving = false;
			break;
		}
		// Returning true consumes every event, so this view keeps receiving the rest of the
		// gesture.
		return true;
	}
}
