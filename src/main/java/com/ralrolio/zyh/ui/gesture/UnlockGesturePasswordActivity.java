/*
 * Shows a lock-pattern grid and opens CardActivity when the drawn pattern is accepted. onCreate
 * reads the pattern string stored under LockSetting.GESTURE_KEY in the "gesture" preferences,
 * turns it into cells with stringToPattern, and hands it to saveLockPattern on the same
 * LockPatternUtils instance whose checkPattern later judges each drawn pattern. The pattern
 * listener does the rest. A match sets Correct mode and leaves through exit(). A mismatch sets
 * Wrong mode, shows a red shaking message and schedules a clear of the grid one second later. The
 * back button, the back key and the modify and forget buttons all end in exit().
 */
package com.ralrolio.zyh.ui.gesture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.pattern.LockPatternUtils;
import com.ralrolio.zyh.pattern.LockPatternView;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.CardActivity;

import java.util.List;

/**
 * 手势密码解锁界面
 * 
 */
public class UnlockGesturePasswordActivity extends BaseActivity {

    // 显示提示信息
    private TextView mHeadTextView;

    private Button mBack, mForgetGesture, mModifyGesture;

    private LockPatternView mLockPatternView;
    private LockPatternUtils mLockPatternUtils;

    /**
     * Counts mismatched patterns of four or more cells; shorter wrong patterns show their own
     * message and leave this count unchanged.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;

    /**
     * Cancelled in onDestroy only when it is non-null.
     */
    private CountDownTimer mCountdownTimer = null;
    private Animation mShakeAnim;
    private Toast mToast;
    private SharedPreferences settings;

    private Handler mHandler = new Handler();

    /**
     * Cells decoded from the stored string; stays null when the preferences hold no pattern.
     */
    protected List<LockPatternView.Cell> mChosenPattern = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_unlock);
        mBack = (Button) findViewById(R.id.back);
        mModifyGesture = (Button) findViewById(R.id.gesture_modify_btn);
        mForgetGesture = (Button) findViewById(R.id.gesture_forget_btn);
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        // Routes every stroke event on the grid to mChooseNewLockPatternListener below.
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(false);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        mLockPatternUtils = new LockPatternUtils(this);
        // Mode 0 is Context.MODE_PRIVATE.
        settings = getSharedPreferences("gesture", 0);
        String patterSring = settings.getString(LockSetting.GESTURE_KEY, null);
        // With no stored string the decode and save steps are skipped entirely.
        if (patterSring != null) {
            mChosenPattern = LockPatternUtils.stringToPattern(patterSring);
            mLockPatternUtils.saveLockPattern(mChosenPattern);
        }

        mBack.setOnClickListener(onClick);
        mForgetGesture.setOnClickListener(onClick);
        mModifyGesture.setOnClickListener(onClick);
    }

    /**
     * One handler serves all three buttons and tells them apart by view id. Each branch ends with
     * exit(). The Intent is built on every click but is used only by the modify and forget
     * branches.
     */
    MyOnClickListener onClick = new MyOnClickListener() {
        @Override
        public void onMyClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
            case R.id.back:
                exit();
                // Runs after exit() so the closing transition uses the to_static and out_to_buttom
                // animations.
                overridePendingTransition(R.anim.to_static, R.anim.out_to_buttom);
                break;
            case R.id.gesture_modify_btn:
                intent.setClass(UnlockGesturePasswordActivity.this, CreateGesturePasswordActivity.class);
                // The MODIFYPASSWORD extra set to true is sent to CreateGesturePasswordActivity.
                intent.putExtra("MODIFYPASSWORD", true);
                startActivity(intent);
                exit();
                break;
            case R.id.gesture_forget_btn:
                intent.setClass(UnlockGesturePasswordActivity.this, ForgetGestureActivity.class);
                startActivity(intent);
                exit();
                break;
            }
        }
    };

    /**
     * Clears the drawn cells. It is posted one second after a wrong pattern and removed when a new
     * stroke starts or the grid is cleared, so a pending clear cannot wipe a stroke the user has
     * just begun.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        // A null pattern is ignored. Example: a wrong 3-cell pattern shows the too-short message
        // and leaves the failure count unchanged, while a wrong 5-cell pattern shows the
        // input-error text and raises the count by one.
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern != null) {
                if (mLockPatternUtils.checkPattern(pattern)) {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    Intent intent = new Intent(UnlockGesturePasswordActivity.this, CardActivity.class);
                    startActivity(intent);
                    exit();
                    overridePendingTransition(R.anim.to_static, R.anim.out_to_buttom);
                } else {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    if (pattern.size() >= 4) {
                        mFailedPatternAttemptsSinceLastTimeout++;
                        mHeadTextView.setText(getResources().getString(R.string.toast_lnput_password_error));
                        mHeadTextView.setTextColor(Color.RED);
                        mHeadTextView.startAnimation(mShakeAnim);
                    } else {
                        mHeadTextView.setText(getResources().getString(R.string.lockpattern_recording_incorrect_too_short));
                        mHeadTextView.setTextColor(Color.RED);
                        mHeadTextView.startAnimation(mShakeAnim);
                    }
                    // The Wrong display stays visible for 1000 ms before the grid is cleared.
                    mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
                }
            }
        }

        private void patternInProgress() {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onStopRecovery in onStop.
        CheckResourcesRecovery.onResumeRecovery(this);
    }

    @Override protected void onStop() {
        super.onStop();
        CheckResourcesRecovery.onStopRecovery(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
    }

    /**
     * The back key calls exit() and plays the same closing animation as the back button. Other
     * keys do nothing here, and every key returns false, so no event is reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            exit();
            overridePendingTransition(R.anim.to_static, R.anim.out_to_buttom);
            break;
        }
        return false;
    }
}
