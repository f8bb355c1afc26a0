/*
 * Lets an ImageView be zoomed and panned by touch through three matrices. mBaseMatrix fits the
 * drawable centered in the view, mSuppMatrix holds the user's zoom and pan, and mDrawMatrix is
 * their product and is set on the view. Touches go first to the scale detector and, when no pinch
 * is in progress, to the gesture detector for taps, double taps and drags. Every change goes
 * through checkAndDisplayMatrix, which applies the matrix and reports the displayed rectangle. A
 * layout change rebuilds the base matrix and drops any zoom.
 */
package com.ralrolio.zyh.ui.mileagefill.pictures.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 图片查看：按屏幕居中显示，双指缩放、拖动，双击放大/还原，单击通知点击位置
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	private static final float MAX_SCALE = 3.0f;
	private final ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private OnMatrixChangedListener mMatrixChangeListener;
	private OnPhotoTapListener mPhotoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mImageView.setOnTouchListener(this);
		mImageView.setScaleType(ScaleType.MATRIX);
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Tap coordinates are reported as fractions of the displayed image, from 0 to 1
				// measured from its top-left corner, and taps outside the image are ignored.
				// Example: a tap at x=300 on an image drawn from left 100 with width 400 gives
				// 0.5.
				RectF rect = getDisplayRect();
				if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Toggles the zoom. At scale 3 the factor 1/3 brings it back to 1, and at scale 1
				// it zooms to MAX_SCALE around the tap point.
				float scale = getScale() > 1.0f ? 1.0f / getScale() : MAX_SCALE;
				mSuppMatrix.postScale(scale, scale, e.getX(), e.getY());
				checkAndDisplayMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// The detector's distances run from the new point back to the old one, so they are
				// negated to move the image along with the finger.
				mSuppMatrix.postTranslate(-dx, -dy);
				checkAndDisplayMatrix();
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale() * factor;
				// A pinch step that would take the total scale below 1 or above MAX_SCALE is
				// skipped whole rather than clamped. Example: at scale 2.8 a factor of 1.1 gives
				// 3.08, so nothing changes.
				if (scale >= 1.0f && scale <= MAX_SCALE) {
					mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix();
				}
				return true;
			}
		});
		mImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				updateBaseMatrix();
			}
		});
		updateBaseMatrix();
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		mMatrixChangeListener = listener;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true keeps every touch for this view.
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * Reads only the x scale of the user matrix and leaves out the base fit scale, so 1 means the
	 * fitted size.
	 */
	private float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * 按控件大小居中缩放图片
	 */
	private void updateBaseMatrix() {
		Drawable d = mImageView.getDrawable();
		int viewWidth = mImageView.getWidth();
		int viewHeight = mImageView.getHeight();
		mBaseMatrix.reset();
		// Until the view is laid out and has a drawable, the base matrix stays identity; the
		// layout listener runs this again once the sizes are known.
		if (d != null && viewWidth > 0 && viewHeight > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		// The user's zoom and pan are reset whenever the base matrix is rebuilt.
		mSuppMatrix.reset();
		checkAndDisplayMatrix();
	}

	private void checkAndDisplayMatrix() {
		// A zoom below 1 resets all of the user's zoom and pan.
		if (getScale() < 1.0f) {
			mSuppMatrix.reset();
		}
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mImageView.setImageMatrix(mDrawMatrix);
		RectF rect = getDisplayRect();
		if (mMatrixChangeListener != null && rect != null) {
			mMatrixChangeListener.onMatrixChanged(rect);
		}
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Reuses one RectF, so a caller holding the returned rectangle sees it change on the next
		// call.
		mDrawMatrix.mapRect(mDisplayRect);
		return mDisplayRect;
	}

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}
}
