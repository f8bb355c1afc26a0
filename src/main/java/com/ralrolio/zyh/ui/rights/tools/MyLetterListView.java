/*
 * Draws a vertical strip of 27 index labels ("#" then A to Z) in equal-height rows and turns
 * touches on it into letter selections. dispatchTouchEvent maps the touch's y position to a row.
 * When that row differs from the current one, it tells the listener, shows the letter in the
 * optional TextView and stores the row in choose. onDraw then paints that row red and the others
 * gray. Lifting or cancelling the touch resets choose to -1 and hides the TextView.
 */
package com.ralrolio.zyh.ui.rights.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 
* @Title: MyLetterListView.java
* @Package com.ralrolio.zyh.ui.rights.tools
* @Description: 城市列表右侧的字母索引条，触摸字母时通知监听并在提示框中显示该字母
 */
public class MyLetterListView extends View {
	public static String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted letter, or -1 when no finger is down; each new row is compared with
	 * it, so the listener fires only when the row changes.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Optional: when unset, touches still reach the listener but no letter is shown.
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: a 560-pixel-high view gives 20-pixel rows and leaves 20 pixels unused
		// at the bottom, and the text size below becomes 15.
		int singleHeight = height / letters.length;
		paint.setAntiAlias(true);
		paint.setTextSize(singleHeight * 3 / 4);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of row i, so "#" is drawn at y = singleHeight and
			// "Z" at the last full row's bottom.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// A touch at y = 300 in a 540-pixel view gives 300 / 540 * 27 = 15.0, which is row 15,
		// "O". A touch at or past the bottom edge gives 27 or more, which the bounds check below
		// skips.
		final int c = (int) (event.getY() / getHeight() * letters.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < letters.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(letters[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
		}
		invalidate();
		// Returning true consumes every event, so the strip keeps getting the move and up events
		// of the same gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
