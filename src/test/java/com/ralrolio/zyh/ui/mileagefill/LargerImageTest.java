/*
 * Opens the membership form with a DivisionId extra and takes a photo through the camera. Tapping
 * the camera view again shows the photo full screen in a LargerImage dialog. The test then checks
 * that a single tap on the picture dismisses the dialog.
 */
package com.ralrolio.zyh.ui.mileagefill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.more.member.DirectMembershipActivity;

@RunWith(RobolectricTestRunner.class)
public class LargerImageTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	@Test
	public void theTakenPhotoOpensFullScreenAndATapClosesIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectMembershipActivity.class).putExtra("DivisionId", "D01");
		DirectMembershipActivity form = Robolectric.buildActivity(DirectMembershipActivity.class, intent).setup().get();
		// The first tap starts the camera. Once a photo has been taken, the second tap shows
		// LargerImage instead.
		form.findViewById(R.id.camera).performClick();
		FillPhotoAddTest.takePhoto(form);
		form.findViewById(R.id.camera).performClick();
		LargerImage large = (LargerImage) ShadowDialog.getLatestDialog();
		assertTrue(large.isShowing());
		ImageView photo = large.findViewById(R.id.iv_photo);
		assertNotNull(photo.getDrawable());
		assertEquals(View.GONE, large.findViewById(R.id.larger_image_loading).getVisibility());
		// Runs the main looper's pending work before the photo's size is read.
		shadowOf(Looper.getMainLooper()).idle();
		// a tap in the middle of the photo
		float x = (photo.getWidth() > 0 ? photo.getWidth() : photo.getDrawable().getIntrinsicWidth()) / 2f;
		float y = (photo.getHeight() > 0 ? photo.getHeight() : photo.getDrawable().getIntrinsicHeight()) / 2f;
		long t = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down event at the same point, which makes a tap
		// rather than a drag or a long press.
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Advances the looper by 500 ms so that any delayed tap handling and the dismissal have
		// run before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(large.isShowing());
	}
}
