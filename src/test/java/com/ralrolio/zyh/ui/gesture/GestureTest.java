/*
 * Checks the gesture lock on the card page: setting a gesture on the first visit, unlocking,
 * changing it, and dropping a forgotten one. Each test logs in through the shared Login steps and
 * clicks the home page's card tile. It then follows the started intents from screen to screen with
 * started and next. Gestures are drawn as touch events over a 3 by 3 grid. The saved gesture is
 * read back from the gesture preferences, keyed by card number and stored as the cell indexes in
 * order.
 */
package com.ralrolio.zyh.ui.gesture;

import static com.ralrolio.zyh.ui.login.Login.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.pattern.LockPatternView;
import com.ralrolio.zyh.ui.CardActivity;
import com.ralrolio.zyh.ui.HomePage;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	/**
	 * Card used for the log-in, and the preference key of its gesture.
	 */
	static final String CARD = "000123456789";

	@Before
	public void setUp() throws Exception {
		prepare();
	}

	/** Draws through the cells, each given as row * 3 + column. */
	static void draw(Activity a, int view, int... cells) {
		LockPatternView lock = a.findViewById(view);
		// Each cell covers a third of the view's width and height, and the touch lands on its
		// centre.
		float w = lock.getWidth() / 3f, h = lock.getHeight() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// For cell 5 (row 1, column 2) the point is x = 2.5w, y = 1.5h.
			float x = (cells[i] % 3 + 0.5f) * w, y = (cells[i] / 3 + 0.5f) * h;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// All events share the down time t and are 50 ms apart, so the view sees one
			// continuous stroke.
			lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, y, 0));
			if (i == cells.length - 1) {
				// The up event ends the stroke on the last cell, and only then is the pattern
				// judged.
				lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50 + 10, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	static String gesture(Activity a) {
		// Null when the card has no saved gesture.
		return a.getSharedPreferences("gesture", 0).getString(CARD, null);
	}

	/** The card tile of the home page, after a log-in. */
	static Intent cardTile(Class<?> opens) {
		HomePage home = card(CARD, "135790");
		home.findViewById(R.id.homepage_card).performClick();
		// The tile starts LockSetting when no gesture is saved and the unlock screen when one is;
		// the caller passes the class it expects.
		return started(home, opens);
	}

	@Test
	public void theFirstCardVisitSetsAGestureDrawnTwice() {
		LockSetting guide = Robolectric.buildActivity(LockSetting.class, cardTile(LockSetting.class)).setup().get();
		guide.findViewById(R.id.gesturepwd_guide_btn).performClick();
		CreateGesturePasswordActivity create = next(guide, CreateGesturePasswordActivity.class);
		// Three cells are too short; four are accepted.
		draw(create, R.id.gesturepwd_create_lockview, 0, 1, 2);
		assertEquals(create.getString(R.string.lockpattern_recording_incorrect_too_short), text(create, R.id.gesturepwd_create_text));
		draw(create, R.id.gesturepwd_create_lockview, 0, 1, 2, 5);
		assertEquals(create.getString(R.string.lockpattern_need_to_confirm), text(create, R.id.gesturepwd_create_text));
		draw(create, R.id.gesturepwd_create_lockview, 0, 1, 2, 4);
		// A second drawing that differs from the first is rejected.
		assertEquals(create.getString(R.string.lockpattern_need_to_unlock_wrong), text(create, R.id.gesturepwd_create_text));
		draw(create, R.id.gesturepwd_create_lockview, 0, 1, 2, 5);
		// After the mismatch the pattern is drawn twice more before it is saved.
		draw(create, R.id.gesturepwd_create_lockview, 0, 1, 2, 5);
		// Cells 0, 1, 2 and 5 are stored as the digits 0125.
		assertEquals("0125", gesture(create));
		assertEquals(create.getString(R.string.gesture_setting_succeed), Robo.toast());
		started(create, CardActivity.class);
	}

	@Test
	public void theRightGestureOpensTheCardAWrongOneShakes() {
		// The LockSetting activity only provides a context for writing the saved gesture 03678
		// before the tile is clicked.
		Robolectric.setupActivity(LockSetting.class).getSharedPreferences("gesture", 0).edit().putString(CARD, "03678").commit();
		UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class,
				cardTile(UnlockGesturePasswordActivity.class)).setup().get();
		TextView head = unlock.findViewById(R.id.gesturepwd_unlock_text);
		draw(unlock, R.id.gesturepwd_unlock_lockview, 0, 3, 6);
		assertEquals(unlock.getString(R.string.lockpattern_recording_incorrect_too_short), head.getText().toString());
		draw(unlock, R.id.gesturepwd_unlock_lockview, 0, 3, 6, 7);
		assertEquals(unlock.getString(R.string.toast_lnput_password_error), head.getText().toString());
		// A wrong gesture turns the heading red and starts an animation on it.
		assertEquals(Color.RED, head.getCurrentTextColor());
		assertTrue(head.getAnimation() != null);
		// Cells 0, 3, 6, 7 and 8 match the saved 03678 and open the card.
		draw(unlock, R.id.gesturepwd_unlock_lockview, 0, 3, 6, 7, 8);
		started(unlock, CardActivity.class);
	}

	@Test
	public void modifyingAsksTheOldGestureFirst() {
		Robolectric.setupActivity(LockSetting.class).getSharedPreferences("gesture", 0).edit().putString(CARD, "03678").commit();
		UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class,
				cardTile(UnlockGesturePasswordActivity.class)).setup().get();
		unlock.findViewById(R.id.gesture_modify_btn).performClick();
		CreateGesturePasswordActivity create = next(unlock, CreateGesturePasswordActivity.class);
		// The first drawing is checked against the old gesture, and 2587 does not match it.
		draw(create, R.id.gesturepwd_create_lockview, 2, 5, 8, 7);
		assertEquals(create.getString(R.string.toast_lnput_password_error), text(create, R.id.gesturepwd_create_text));
		draw(create, R.id.gesturepwd_create_lockview, 0, 3, 6, 7, 8);
		// After the old gesture is drawn, the new one is drawn twice and replaces it.
		draw(create, R.id.gesturepwd_create_lockview, 2, 5, 8, 7);
		draw(create, R.id.gesturepwd_create_lockview, 2, 5, 8, 7);
		assertEquals("2587", gesture(create));
	}

	@Test
	public void aForgottenGestureIsDroppedWithTheLoginPassword() {
		Robolectric.setupActivity(LockSetting.class).getSharedPreferences("gesture", 0).edit().putString(CARD, "03678").commit();
		UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class,
				cardTile(UnlockGesturePasswordActivity.class)).setup().get();
		unlock.findViewById(R.id.gesture_forget_btn).performClick();
		ForgetGestureActivity forget = next(unlock, ForgetGestureActivity.class);
		// This differs from the password 135790 used at log-in.
		type(forget, R.id.password_dialog_edit, "135791");
		clickAndToast(forget, R.id.password_edit_confirm, R.string.gesture_old_password_error);
		type(forget, R.id.password_dialog_edit, "135790");
		// The log-in password clears the saved gesture and leads on to setting a new one.
		forget.findViewById(R.id.password_edit_confirm).performClick();
		assertNull(gesture(forget));
		started(forget, CreateGesturePasswordActivity.class);
	}
}
