/*
 * Draws a vertical wheel of adapter items with the current item centred, and lets the user drag or
 * fling it. Position is kept as currentItem plus a pixel scrollingOffset, and doScroll turns whole
 * item heights of offset into item changes. A fling runs the Scroller through MESSAGE_SCROLL
 * frames. justify() then animates the leftover offset to zero through MESSAGE_JUSTIFY frames, and
 * finishScrolling() ends the gesture.
 */
package com.ralrolio.zyh.ui.pickview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.ralrolio.zyh.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：拖动、快速滑动后对齐到一项，当前项变化时通知 OnWheelChangedListener，
 * 触摸滚动开始和结束时通知 OnWheelScrollListener
 */
public class WheelView extends View {
	/** 滚动动画时长 */
	private static final int SCROLLING_DURATION = 400;
	/** 对齐时忽略的最小偏移 */
	private static final int MIN_DELTA_FOR_SCROLLING = 1;
	/** 文字大小(dp) */
	private static final int TEXT_SIZE = 20;
	/** 每项在文字高度之外的高度(dp) */
	private static final int ADDITIONAL_ITEM_HEIGHT = 16;
	/** 动画每帧间隔(毫秒) */
	private static final int FRAME_DELAY = 16;
	/**
	 * What-codes for animationHandler: MESSAGE_SCROLL frames end in justify(), and MESSAGE_JUSTIFY
	 * frames end in finishScrolling().
	 */
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	private WheelAdapter adapter = null;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight = 0;
	/**
	 * Pixel shift of the rows from their resting place. A positive value moves them down, toward
	 * earlier items, and zero means the current item sits in the centre band.
	 */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private int lastScrollY;

	private TextPaint itemPaint;
	private TextPaint valuePaint;
	private Drawable centerDrawable;
	private Drawable bgDrawable;

	private GestureDetector gestureDetector;
	private Scroller scroller;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(TEXT_SIZE * density);
		itemPaint.setColor(Color.GRAY);
		valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setTextSize(TEXT_SIZE * density);
		valuePaint.setColor(Color.BLACK);
		// At density 2, the text is 40 px and each row is (20 + 16) * 2 = 72 px.
		itemHeight = (int) ((TEXT_SIZE + ADDITIONAL_ITEM_HEIGHT) * density);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		bgDrawable = context.getResources().getDrawable(R.drawable.wheel_bg);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项；越界的序号取最近的一项，当前项变化时通知监听器
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// For example, with 10 items, 15 becomes 9 and -2 becomes 0. The offset is zeroed here, so
		// doScroll saves it before calling.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int width = widthSize;
		if (widthMode != MeasureSpec.EXACTLY) {
			int length = adapter == null ? 0 : adapter.getMaximumLength();
			// When the width is not exact, the wheel asks for at least 4 characters at full text
			// size. For example, a longest item of 6 characters at 40 px gives 240 px plus
			// padding.
			width = (int) (Math.max(length, 4) * itemPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			height = visibleItems * itemHeight;
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		bgDrawable.setBounds(0, 0, width, height);
		bgDrawable.draw(canvas);
		int center = height / 2;
		centerDrawable.setBounds(0, center - itemHeight / 2, width, center + itemHeight / 2);
		centerDrawable.draw(canvas);
		if (adapter == null) {
			return;
		}
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		// Moving the baseline by half of ascent plus descent centres each line of text on its
		// row's middle.
		float baseline = -(fm.ascent + fm.descent) / 2;
		// One extra row is drawn on each side so partly scrolled rows show; with 5 visible rows, i
		// runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) {
				continue;
			}
			TextPaint paint = (i == 0 && scrollingOffset == 0) ? valuePaint : itemPaint;
			float x = (width - paint.measureText(text)) / 2;
			float y = center + i * itemHeight + scrollingOffset + baseline;
			canvas.drawText(text, x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// On the up event the detector returns true when onFling ran. Other releases, such as a
		// drag that stops before lifting, are snapped here, while a fling is snapped after its
		// animation.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private SimpleOnGestureListener gestureListener = new SimpleOnGestureListener() {
		public boolean onDown(MotionEvent e) {
			// A touch during an animation stops it, drops pending frames and claims the event.
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				clearMessages();
				return true;
			}
			return false;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			doScroll((int) -distanceY);
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// lastScrollY is the wheel's absolute pixel position, so the fling is bounded by 0 and
			// count × itemHeight. Negating the velocity makes an upward flick move toward later
			// items.
			lastScrollY = currentItem * itemHeight - scrollingOffset;
			int maxY = adapter.getItemsCount() * itemHeight;
			scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, 0, maxY);
			setNextMessage(MESSAGE_SCROLL);
			return true;
		}
	};

	/**
	 * 按像素滚动，跨过一项的高度时换当前项
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Integer division drops the partial item. For example, with 72 px rows, an offset of 160
		// at item 5 moves to item 3 and leaves 16. At either end, pos is clamped and only the
		// items actually passed are subtracted.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int last = adapter.getItemsCount() - 1;
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos > last) {
			count = currentItem - last;
			pos = last;
		}
		// setCurrentItem zeroes scrollingOffset, so the old value is kept and restored minus the
		// whole items moved.
		int offset = scrollingOffset;
		setCurrentItem(pos);
		scrollingOffset = offset - count * itemHeight;
		if (scrollingOffset > getHeight() || -scrollingOffset > getHeight()) {
			scrollingOffset = scrollingOffset % itemHeight;
		}
		invalidate();
	}

	private Handler animationHandler = new Handler() {
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// The wheel moves opposite to the Scroller's change, so a rising y gives a negative
			// delta and later items.
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				animationHandler.sendEmptyMessageDelayed(msg.what, FRAME_DELAY);
			} else if (msg.what == MESSAGE_SCROLL) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	private void setNextMessage(int message) {
		// Pending frames are cleared first so only one animation loop runs at a time.
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	private void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	/**
	 * 停下后把偏移对齐到最近的一项
	 */
	private void justify() {
		lastScrollY = 0;
		int offset = scrollingOffset;
		// needToIncrease is true when a neighbour item exists on the side the offset points to.
		// For example, with 72 px rows, an offset of 40 at item 3 is more than half a row, so the
		// wheel moves to item 2 and the offset becomes -32.
		boolean needToIncrease = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
		if (Math.abs(offset) > itemHeight / 2 && needToIncrease) {
			if (offset > 0) {
				setCurrentItem(currentItem - 1);
				offset -= itemHeight;
			} else {
				setCurrentItem(currentItem + 1);
				offset += itemHeight;
			}
			scrollingOffset = offset;
		}
		if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
			lastScrollY = 0;
			// The Scroller runs from 0 to the offset, and the frames feed doScroll the negated
			// change, which returns the offset to zero over 400 ms.
			scroller.startScroll(0, 0, 0, scrollingOffset, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			scrollingOffset = 0;
			finishScrolling();
		}
	}

	private void startScrolling() {
		// The flag makes listeners hear one start per scroll however many onScroll events arrive,
		// and lets finishScrolling send one finish.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			isScrollingPerformed = false;
		}
		invalidate();
	}
}
