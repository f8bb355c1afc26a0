// Stand-in for the device camera: no camera is opened; it writes a plain test photo as a JPEG
// and returns its path in the "image_path" extra, as the camera screen does after a shot.
package com.ralrolio.zyh.ui.camera;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.ralrolio.zyh.ui.mileagefill.FillPhotoAdd;

public class UseCameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
			photo.eraseColor(Color.GRAY);
			File file = new File(FillPhotoAdd.makdirs() + FillPhotoAdd.getPhotoFileName());
			FileOutputStream fos = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			Intent intent = new Intent();
			intent.putExtra("image_path", file.getAbsolutePath());
			setResult(RESULT_OK, intent);
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
