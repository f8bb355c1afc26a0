/*
 * Checks the first-run guide: swiping through its pages, then its start button, which saves the
 * app version and opens the log-in screen with the card number passed on. swipeLeft feeds one
 * whole touch gesture to the ScrollLayout. It then idles the main looper and draws a frame before
 * the scroll offset is read.
 */
package com.ralrolio.zyh.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.ui.UI_tools.ScrollLayout;
import com.ralrolio.zyh.ui.login.LoginMain;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	private static void swipeLeft(ScrollLayout pages) {
		int w = pages.getWidth();
		long t = SystemClock.uptimeMillis();
		// The finger goes down near the right edge, moves through the middle to the left edge, and
		// lifts, with 400 ms between steps.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, w / 2, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 10, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 10, 100, 0));
		// Two seconds of looper time let the page scroll run its course.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// a frame: drawing the window lets the pages finish their scroll
		View window = pages.getRootView();
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void swipeThroughPagesThenStartSavesVersionAndOpensLogin() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
				new Intent().putExtra("cardNum", "000123456789")).setup().get();
		ScrollLayout pages = guide.findViewById(R.id.ScrollLayout);
		int w = pages.getWidth();
		// The loop starts at 1 because the first page already shows; with width w, the offset is w
		// after one swipe and 2w after two.
		for (int page = 1; page < pages.getChildCount(); page++) {
			swipeLeft(pages);
			assertEquals(page * w, pages.getScrollX());
		}
		guide.findViewById(R.id.guide_starteXperience).performClick();

		// The version is kept as a string under the key version in the default preferences.
		assertEquals(PhoneInfo.getAppVersionCode(guide), PreferenceManager.getDefaultSharedPreferences(guide).getString("version", null));
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginMain.class.getName(), next.getComponent().getClassName());
		assertEquals("000123456789", next.getStringExtra("cardNum"));
	}
}
