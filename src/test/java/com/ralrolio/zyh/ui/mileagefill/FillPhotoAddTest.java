/*
 * Files mileage claims with a ticket photo and checks the outcome both in the test server's JSON
 * held in ClubServer.state and in the screen's dialogs, toasts and result. The HomePage photo tile
 * opens FillPhotoAdd, and takePhoto plays the camera screen's part. Submitting either appends a
 * claim to the member's claims or ends in a toast, with the screen left open.
 */
package com.ralrolio.zyh.ui.mileagefill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.camera.UseCameraActivity;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class FillPhotoAddTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/**
	 * Follows mileage, then the card, then claims. The card's entry must still exist for this to
	 * work.
	 */
	static JSONArray claims(String card) {
		return ClubServer.state.getJSONObject("mileage").getJSONObject(card).getJSONArray("claims");
	}

	/** Lets the camera screen that the activity started take its photo and hands the result back. */
	static void takePhoto(Activity from) {
		// Takes the next recorded start off the queue, so it must be called right after the screen
		// has asked for the camera.
		Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(UseCameraActivity.class.getName(), request.getComponent().getClassName());
		// Robolectric only records the start, so the camera activity is built from that intent and
		// set up. Its result code and intent are then forwarded unchanged.
		UseCameraActivity camera = Robolectric.buildActivity(UseCameraActivity.class, request).setup().get();
		shadowOf(from).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: the photo is decoded by the native BitmapFactory
	public void thePhotoTileTakesATicketPhotoAndFilesAClaim() {
		HomePage home = Member.login("000123456789", "135790");
		home.findViewById(R.id.homepage_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
		FillPhotoAdd fill = Member.next(home, FillPhotoAdd.class);
		takePhoto(fill);
		// A photo that decoded is shown as a BitmapDrawable.
		assertTrue(((ImageView) fill.findViewById(R.id.fill_photo_image)).getDrawable() instanceof BitmapDrawable);
		fill.findViewById(R.id.fill_photo_submit).performClick();
		assertTrue(Robo.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.photo_prompt_dialog_confirm) != null));
		// The account held three claims before, so the new claim is appended at index 3.
		assertEquals(4, claims("000123456789").size());
		JSONObject claim = claims("000123456789").getJSONObject(3);
		assertEquals("1", claim.getString("addState"));
		// The claim carries the member's Chinese and English names, with card type 3 at the end.
		assertEquals("张伟 ZHANG WEI 3", claim.getString("CNLastName") + claim.getString("CNFirstName") + " " + claim.getString("ENLastName") + " "
				+ claim.getString("ENFirstName") + " " + claim.getString("cardType"));
		Dialog done = ShadowDialog.getLatestDialog();
		done.findViewById(R.id.photo_prompt_dialog_confirm).performClick();
		// Confirming the prompt sets RESULT_OK for the caller and closes the screen.
		assertEquals(Activity.RESULT_OK, shadowOf(fill).getResultCode());
		assertTrue(fill.isFinishing());
	}

	@Test
	public void retakingReplacesThePhotoAndAPhotoThatCannotBeReadIsNotSent() throws Exception {
		HomePage home = Member.login("000123456789", "135790");
		home.findViewById(R.id.homepage_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
		FillPhotoAdd fill = Member.next(home, FillPhotoAdd.class);
		// the camera hands back a file that is no picture
		File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
		Files.write(broken.toPath(), "no picture".getBytes());
		// With invalid data disallowed, Robolectric's bitmap decoding fails on this text file, so
		// the photo cannot be read.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Intent request = shadowOf(fill).getNextStartedActivityForResult().intent;
		// The camera request is answered by hand, with an image_path extra that points at the
		// broken file.
		shadowOf(fill).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("image_path", broken.getPath()));
		fill.findViewById(R.id.fill_photo_submit).performClick();
		assertEquals("数据有误,无法上传", Robo.toast());
		// Invalid data is allowed again before the retake so that the camera's photo decodes.
		ShadowBitmapFactory.setAllowInvalidImageData(true);
		fill.findViewById(R.id.fill_photo_remake).performClick();
		takePhoto(fill);
		assertNotNull(((ImageView) fill.findViewById(R.id.fill_photo_image)).getDrawable());
		// There are still three claims, because the unreadable photo was never sent.
		assertEquals(3, claims("000123456789").size());
		// the server refuses a photo it cannot file
		ClubServer.state.getJSONObject("mileage").remove("000123456789");
		// Once the member's mileage entry is gone, the submit ends in the submit_failed toast and
		// the screen stays open.
		fill.findViewById(R.id.fill_photo_submit).performClick();
		String failed = fill.getString(R.string.submit_failed);
		assertTrue(Robo.waitFor(() -> failed.equals(Robo.toast())));
		assertTrue(!fill.isFinishing());
	}
}
