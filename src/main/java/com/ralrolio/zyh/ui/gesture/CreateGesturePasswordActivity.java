/*
 * Records a new unlock pattern and stores it in the "gesture" shared preferences under
 * LockSetting.GESTURE_KEY. onCreate picks the starting phase. When the MODIFYPASSWORD extra is
 * true and a stored pattern exists, that pattern is loaded into LockPatternUtils and the first
 * drawing must match it. Every drawn pattern then reaches onPatternDetected, which moves from
 * checking the old pattern, to a first new drawing held in mChosenPattern, to a confirming
 * drawing. Only a matching confirmation is saved, after which the card screen opens and this one
 * exits. Errors turn the header red and clear the grid after one second.
 */
package com.ralrolio.zyh.ui.gesture;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.pattern.LockPatternUtils;
import com.ralrolio.zyh.pattern.LockPatternView;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.CardActivity;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;

import java.util.List;

/**
 * 创建手势密码：修改时(MODIFYPASSWORD)先验证原手势，再绘制两次新手势，一致后按会员卡号保存
 */
public class CreateGesturePasswordActivity extends BaseActivity {

	private TextView mHeadTextView;
	private LockPatternView mLockPatternView;
	private LockPatternUtils mLockPatternUtils;
	/** 验证原手势时为true */
	private boolean isCheckOld;
	/** 第一次绘制的新手势，null表示尚未绘制 */
	private List<LockPatternView.Cell> mChosenPattern;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_create_text);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setOnPatternListener(mPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(false);
		((Button) findViewById(R.id.back)).setOnClickListener(new MyOnClickListener() {
			@Override
			public void onMyClick(View v) {
				exit();
				overridePendingTransition(R.anim.to_static, R.anim.out_to_buttom);
			}
		});
		mLockPatternUtils = new LockPatternUtils(this);
		// The stored pattern string, or null when nothing is saved under the key; a null here
		// forces the create path even when the modify extra is set.
		String old = getSharedPreferences("gesture", 0).getString(LockSetting.GESTURE_KEY, null);
		isCheckOld = getIntent().getBooleanExtra("MODIFYPASSWORD", false) && old != null;
		if (isCheckOld) {
			// The old pattern is given to LockPatternUtils so that checkPattern in the listener
			// can compare the user's drawing against it.
			mLockPatternUtils.saveLockPattern(LockPatternUtils.stringToPattern(old));
			mHeadTextView.setText(R.string.lockpattern_input);
		} else {
			mHeadTextView.setText(R.string.lockpattern_recording_intro_header);
		}
	}

	/**
	 * Posted by showError with a one second delay; onPatternStart and onPatternCleared remove it
	 * so that a new drawing begun within that second is not wiped.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	private void showError(int text) {
		mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		mHeadTextView.setText(text);
		mHeadTextView.setTextColor(Color.RED);
		mHeadTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
	}

	/**
	 * Used between phases: it resets the header color that showError may have turned red and
	 * clears the grid at once instead of after a delay.
	 */
	private void showHeader(int text) {
		mHeadTextView.setText(text);
		mHeadTextView.setTextColor(getResources().getColor(R.color.gesture_text));
		mLockPatternView.clearPattern();
	}

	protected LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

		public void onPatternStart() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}

		// Example with no old pattern: a 3-cell drawing is rejected as too short, and a 5-cell
		// drawing becomes mChosenPattern. A second drawing equal to it, compared as strings from
		// patternToString, is saved. A different second drawing drops mChosenPattern, so the user
		// starts again from the first drawing.
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (isCheckOld) {
				if (mLockPatternUtils.checkPattern(pattern)) {
					// Once the old pattern matches, later drawings fall through to the new-pattern
					// branches.
					isCheckOld = false;
					showHeader(R.string.lockpattern_recording_intro_header);
				} else {
					showError(R.string.toast_lnput_password_error);
				}
			} else if (pattern.size() < 4) {
				showError(R.string.lockpattern_recording_incorrect_too_short);
			} else if (mChosenPattern == null) {
				mChosenPattern = pattern;
				showHeader(R.string.lockpattern_need_to_confirm);
			} else if (LockPatternUtils.patternToString(mChosenPattern).equals(LockPatternUtils.patternToString(pattern))) {
				getSharedPreferences("gesture", 0).edit()
						.putString(LockSetting.GESTURE_KEY, LockPatternUtils.patternToString(pattern)).commit();
				ZYHThoast.notify(CreateGesturePasswordActivity.this, R.string.gesture_setting_succeed);
				startActivity(new Intent(CreateGesturePasswordActivity.this, CardActivity.class));
				exit();
			} else {
				mChosenPattern = null;
				showError(R.string.lockpattern_need_to_unlock_wrong);
			}
		}
	};
}
