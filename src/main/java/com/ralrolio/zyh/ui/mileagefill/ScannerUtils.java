/*
 * Writes a bitmap as a quality-100 JPEG into the directory from FillPhotoAdd.makdirs, named by
 * FillPhotoAdd.getPhotoFileName, then passes the file path to
 * DirectMembershipActivity.galleryAddPic. Any exception is printed and swallowed, so callers get
 * no sign of failure.
 */
package com.ralrolio.zyh.ui.mileagefill;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralrolio.zyh.ui.more.member.DirectMembershipActivity;

/**
 * 把图片存入相册
 */
public class ScannerUtils {

	/**
	 * 保存为JPEG并通知媒体库扫描，失败时只记录
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) {
		try {
			File file = new File(FillPhotoAdd.makdirs() + FillPhotoAdd.getPhotoFileName());
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			DirectMembershipActivity.galleryAddPic(context, file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
