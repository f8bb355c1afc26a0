/*
 * Draws a 3x3 grid of circles and turns a finger drag into an ordered list of distinct cells,
 * reporting progress to an OnPatternListener. onTouchEvent feeds touch points through moveTo to
 * detectCell, and addCell records each hit in both mPattern and mPatternDrawLookup. onDraw reads
 * those same two structures to draw connecting lines and filled circles. A touch down clears the
 * previous pattern, and a release reports a copy of the finished one; the display mode only
 * changes colors.
 */
package com.ralrolio.zyh.pattern;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.ralrolio.zyh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码控件
 */
public class LockPatternView extends View {

	/** 九宫格中的一个点 */
	public static class Cell {
		/**
		 * Package-private so the view reads row and column directly; each is 0 to 2.
		 */
		int row;
		int column;
		/**
		 * Cache of the nine shared cells, so Cell.of returns the same instance for a position and
		 * cells compare by identity. The private constructor prevents any other instance from
		 * being made.
		 */
		private static final Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public static Cell of(int row, int column) {
			// A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
			return sCells[row][column];
		}

		@Override
		public String toString() {
			return "(" + row + "," + column + ")";
		}
	}

	public enum DisplayMode {
		/**
		 * onDraw tests only for Wrong, so Correct and Animate draw alike.
		 */
		Correct, Animate, Wrong
	}

	/**
	 * On touch down the listener gets onPatternCleared and then onPatternStart, followed by
	 * onPatternCellAdded for each new cell. On release it gets onPatternDetected only if a cell
	 * was hit, and a cancel sends onPatternCleared.
	 */
	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener mOnPatternListener;
	/**
	 * Ordered cells of the current drag, at most nine because detectCell refuses any cell already
	 * marked in mPatternDrawLookup.
	 */
	private ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Mirrors mPattern by grid position and is used for duplicate checks and to choose filled
	 * circles in onDraw; both must change together.
	 */
	private boolean[][] mPatternDrawLookup = new boolean[3][3];
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mInputEnabled = true;
	private boolean mPatternInProgress = false;
	private boolean mTactileFeedbackEnabled = true;
	/**
	 * Last position passed to moveTo, the loose end of the line drawn from the last cell while a
	 * drag is in progress.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;
	/**
	 * Sizing rule from the aspect attribute; onMeasure treats null as square.
	 */
	private String mAspect;
	private int mLineColor;
	private int mCircleNormal;
	private int mCircleGreen;
	private int mCircleRed;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
		mAspect = a.getString(R.styleable.LockPatternView_aspect);
		// Each color falls back to a default when the layout omits it; the line and green circle
		// share one default.
		mLineColor = a.getColor(R.styleable.LockPatternView_line, Color.parseColor("#FF3A9BDC"));
		mCircleNormal = a.getColor(R.styleable.LockPatternView_circleNormal, Color.LTGRAY);
		mCircleGreen = a.getColor(R.styleable.LockPatternView_circleGreen, Color.parseColor("#FF3A9BDC"));
		mCircleRed = a.getColor(R.styleable.LockPatternView_circleRed, Color.RED);
		// The TypedArray is recycled only after every value has been read from it.
		a.recycle();
		setClickable(true);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mTactileFeedbackEnabled = tactileFeedbackEnabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		// The pattern is kept, and only the colors change on redraw.
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		// Swaps in a fresh grid and resets the mode to Correct, so a Wrong display ends here. The
		// listener is not notified.
		mPatternDrawLookup = new boolean[3][3];
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	public void disableInput() {
		// Touches then go unconsumed in onTouchEvent, while the current pattern stays on screen.
		mInputEnabled = false;
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// "square"(默认)取宽高中较小者，"lock_width"以宽为准，"lock_height"以高为准
		if (mAspect == null || mAspect.equals("square")) {
			// With a measured 600x900, square gives 600x600 and lock_width keeps width 600 with
			// height set to 600. lock_height sets width to the smaller side, and any other aspect
			// keeps the measured size.
			width = height = Math.min(width, height);
		} else if (mAspect.equals("lock_width")) {
			height = Math.min(width, height);
		} else if (mAspect.equals("lock_height")) {
			width = Math.min(width, height);
		}
		setMeasuredDimension(width, height);
	}

	private float cellWidth() {
		// detectCell and onDraw share these cell sizes, so hits line up with the drawn grid.
		return getWidth() / 3f;
	}

	private float cellHeight() {
		return getHeight() / 3f;
	}

	/** 返回手指所在的点，不在点的圆内时返回null */
	private Cell detectCell(float x, float y) {
		float w = cellWidth(), h = cellHeight();
		// Truncation toward zero maps a small negative x to column 0, but such points fall outside
		// the circle and are rejected below.
		int column = (int) (x / w);
		int row = (int) (y / h);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		// Example: in a 300x300 view, w and h are 100 and r is 35. A touch at (180, 250) is column
		// 1, row 2, and lies 30 from the center (150, 250); 900 ≤ 1225, so it hits. At (190, 250)
		// the squared distance is 1600, so it misses.
		float dx = x - (column + 0.5f) * w, dy = y - (row + 0.5f) * h;
		float r = Math.min(w, h) * 0.35f;
		// Points in the gaps between circles and cells already taken both return null, so each
		// cell joins the pattern at most once.
		if (dx * dx + dy * dy > r * r || mPatternDrawLookup[row][column]) {
			return null;
		}
		return Cell.of(row, column);
	}

	private void addCell(Cell cell) {
		// The listener receives mPattern itself, not a copy, so it sees the list keep changing as
		// the drag continues.
		mPatternDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mTactileFeedbackEnabled) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternCellAdded(mPattern);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mInputEnabled || !isEnabled()) {
			// Returning false leaves the event unconsumed while input or the view is disabled.
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new drag wipes the previous pattern and turns a Wrong display back to Correct.
			clearPattern();
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			Cell hit = detectCell(x, y);
			// Set even when the first point misses every cell, so the pattern can begin at the
			// first cell reached by moving.
			mPatternInProgress = true;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternStart();
			}
			if (hit != null) {
				addCell(hit);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Replays the batched historical points in order, so a fast swipe still adds the cells
			// between two reported positions.
			for (int i = 0; i < event.getHistorySize(); i++) {
				moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			moveTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// The release point itself may still add a final cell.
			moveTo(x, y);
			mPatternInProgress = false;
			if (!mPattern.isEmpty() && mOnPatternListener != null) {
				// Sends a copy, so later clearing of mPattern leaves the listener's list intact.
				// The drawn pattern stays until the next touch down or clearPattern.
				mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel drops the pattern without any onPatternDetected.
			mPatternInProgress = false;
			clearPattern();
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			break;
		}
		// Redraws after every handled action so the trailing line follows the finger.
		invalidate();
		return true;
	}

	private void moveTo(float x, float y) {
		// The position is stored even when no cell is hit, for the trailing line in onDraw.
		mInProgressX = x;
		mInProgressY = y;
		Cell hit = detectCell(x, y);
		if (hit != null) {
			addCell(hit);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Uses the same 0.35 factor as detectCell, so the hit area equals the drawn circle.
		float w = cellWidth(), h = cellHeight(), r = Math.min(w, h) * 0.35f;
		int active = mPatternDisplayMode == DisplayMode.Wrong ? mCircleRed : mCircleGreen;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(r / 4);
		mPaint.setColor(mPatternDisplayMode == DisplayMode.Wrong ? mCircleRed : mLineColor);
		// Lines are drawn before the circles so the circles cover the line ends.
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1), b = mPattern.get(i);
			canvas.drawLine((a.column + 0.5f) * w, (a.row + 0.5f) * h, (b.column + 0.5f) * w, (b.row + 0.5f) * h, mPaint);
		}
		// The trailing segment shows only while a drag is in progress and at least one cell is
		// taken.
		if (mPatternInProgress && !mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine((last.column + 0.5f) * w, (last.row + 0.5f) * h, mInProgressX, mInProgressY, mPaint);
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Taken cells are filled in the active color and the rest are outlined in
				// mCircleNormal. The shared Paint needs its style and color set for every circle.
				mPaint.setStyle(mPatternDrawLookup[i][j] ? Paint.Style.FILL : Paint.Style.STROKE);
				mPaint.setColor(mPatternDrawLookup[i][j] ? active : mCircleNormal);
				canvas.drawCircle((j + 0.5f) * w, (i + 0.5f) * h, r, mPaint);
			}
		}
	}
}
