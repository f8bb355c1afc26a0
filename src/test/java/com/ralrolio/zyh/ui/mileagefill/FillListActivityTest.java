/*
 * Opens the mileage claim list from the personal centre and checks its groups, one per claim with
 * its date and state, and the child text that explains each state. The last test files a new claim
 * from an album photo. Gallery is registered under the media authority so that the picked picture
 * resolves to a file the test wrote. The claim is filed through FillPhotoAdd, and its result is
 * then passed back to the list.
 */
package com.ralrolio.zyh.ui.mileagefill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.PersonCenteredActivity;
import com.ralrolio.zyh.ui.mileageinfo.Steps;

@RunWith(RobolectricTestRunner.class)
public class FillListActivityTest {

	/** The device's picture gallery: one picture, at the path the test sets. */
	public static class Gallery extends ContentProvider {
		/**
		 * This value is shared by every query. It must be set before the pick is answered.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * The uri, projection and selection are ignored. Every query returns one row whose DATA
		 * column holds path, so any image uri under this authority resolves to the same file.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/**
	 * Logs in through Steps.centre, taps the claim button and returns the FillListActivity it
	 * started.
	 */
	static FillListActivity open(String card, String password) {
		PersonCenteredActivity centre = Steps.centre(card, password);
		centre.findViewById(R.id.bt_mileageAdd).performClick();
		return Member.next(centre, FillListActivity.class);
	}

	@Test
	public void showsTheClaimsNewestFirstWithTheirStates() {
		FillListActivity fill = open("000123456789", "135790");
		ExpandableListView list = fill.findViewById(R.id.filllist);
		assertTrue(Robo.waitFor(() -> Steps.groups(list).size() == 3));
		// The claims are listed newest first: March, then February, then January.
		assertEquals(Arrays.asList("2025-03-05 补登失败", "2025-02-10 申请驳回", "2025-01-20 补登成功"), Steps.groups(list));
		View failed = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		// A failed claim's state is drawn in gray_color.
		assertEquals(fill.getResources().getColor(R.color.gray_color), ((TextView) failed.findViewById(R.id.fill_state)).getCurrentTextColor());
		// Child 0 names flight CA981 and the reason the claim failed: the miles for that segment
		// were already accrued.
		assertTrue(Steps.child(list, 0).contains("CA981") && Steps.child(list, 0).endsWith("该航段里程已累积"));
		// The rejected claim's child is the rejection reason, which asks for a clearer photo.
		assertEquals("照片不清晰，请重新拍摄", Steps.child(list, 1));
	}

	@Test
	public void aMemberWithoutClaimsIsTold() {
		open("000223456780", "246802");
		// A member with no claims is told so by a toast.
		assertTrue(Robo.waitFor(() -> "暂无补登记录".equals(Robo.toast())));
	}

	@Test
	public void theReminderOpensTheInstructionsPage() {
		FillListActivity fill = open("000123456789", "135790");
		fill.findViewById(R.id.fill_remind_image).performClick();
		FillDetails details = Member.next(fill, FillDetails.class);
		WebView page = details.findViewById(R.id.webview);
		assertTrue(Robo.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null));
		// The last loaded URL is polled until it is set, then compared in full.
		assertEquals("http://client.example/mileageFill_instructions.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aPhotoFromTheAlbumFilesAClaimThatTheListThenShows() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ticket.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 200 by 100 bitmap written as a JPEG at quality 90 gives the gallery a real picture
			// file to return.
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Gallery.path = photo.getPath();
		// MediaStore uris use the authority "media", so the pick result below resolves through
		// Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
		FillListActivity fill = open("000123456789", "135790");
		ExpandableListView list = fill.findViewById(R.id.filllist);
		assertTrue(Robo.waitFor(() -> Steps.groups(list).size() == 3));
		fill.findViewById(R.id.fill_list_photograph).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.fill_list_menu_albumChoice).performClick();
		// Choosing the album stores photo true in the default preferences before FillPhotoAdd
		// opens.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(fill).getBoolean("photo", false));
		// Unlike get, peek leaves the recorded start in place. The intent is kept so the result
		// can be passed back to the list at the end.
		Intent toAdd = shadowOf(fill).peekNextStartedActivityForResult().intent;
		FillPhotoAdd add = Member.next(fill, FillPhotoAdd.class);
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The returned uri ends in /1, and Gallery answers it with the photo's path.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1")));
		add.findViewById(R.id.fill_photo_submit).performClick();
		String success = add.getString(R.string.toast_fillPhotoAdd_success);
		assertTrue(Robo.waitFor(() -> success.equals(Robo.toast())));
		assertTrue(add.isFinishing());
		// The claim screen's code and intent are passed back by hand, and after that the list
		// grows to four claims.
		shadowOf(fill).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertTrue(Robo.waitFor(() -> Steps.groups(list).size() == 4));
		// The new claim is on top and is titled as a claim application.
		assertTrue(Steps.groups(list).get(0).endsWith("补登申请"));
		list.expandGroup(0);
		// A claim that was just filed has no details yet.
		assertEquals(fill.getString(R.string.mileageAdd_view_noInformation), Steps.child(list, 0));
	}
}
