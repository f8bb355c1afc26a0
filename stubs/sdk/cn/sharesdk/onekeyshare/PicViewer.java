// Stand-in for the closed ShareSDK one-key-share kit: a full-screen picture preview, shown as a dialog.
package cn.sharesdk.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class PicViewer {
	private Bitmap bitmap;

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void show(Context context, Intent i) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(context);
		image.setImageBitmap(bitmap);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(image);
		dialog.show();
	}
}
