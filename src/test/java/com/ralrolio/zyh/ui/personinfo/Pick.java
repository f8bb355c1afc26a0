package com.ralrolio.zyh.ui.personinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.pickview.widget.WheelView;
import com.ralrolio.zyh.ui.security.Member;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Test support: the first-time profile, and the pickers as a finger uses them. */
public class Pick {

	/** The member 000223456780 logged in, on the profile filled in the first time. */
	public static PersonInfoActivity profile() {
		Member.login("000223456780");
		return Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
	}

	/** The popup last shown, once it is showing and its province wheel, if any, is filled in the background. */
	public static PopupWindow popup() {
		Robo.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View wheel = popup.getContentView().findViewById(R.id.province);
		Robo.waitFor(() -> wheel == null || ReflectionHelpers.getField(wheel, "adapter") != null);
		return popup;
	}

	/** Drags the wheel up by this many items (a slow drag, no fling) and lets it settle. */
	public static void drag(WheelView wheel, float items) {
		float step = wheel.getHeight() / 7f * items;
		long t = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y - step * i / 10, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y - step, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Opens the country list the caller started for a result, taps this country and hands the result back. */
	public static void nation(Activity caller, String name) {
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		NationListAlphaActivity list = Robolectric.buildActivity(NationListAlphaActivity.class, intent).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_nation);
		Robo.waitFor(() -> lv.getAdapter() != null);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (name.equals(((com.ralrolio.zyh.ui.pickview.domain.Nation) lv.getAdapter().getItem(i)).getCountryName())) {
				lv.performItemClick(null, i, i);
			}
		}
		shadowOf(caller).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}
}
