/*
 * Decodes a bitmap from a byte array or from a drawable resource with density scaling turned off,
 * so the result keeps the pixel size stored in the source instead of being scaled to the screen
 * density.
 */
package com.ralrolio.zyh.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 
* @Title: CreateOriginalBitmap.java
* @Package com.ralrolio.zyh.tools
* @Description: 按原尺寸生成图片
 */
public class CreateOriginalBitmap {

	public static Bitmap createOriginalBitmap(Context context, byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		// A null data array throws here when data.length is read.
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	public static Bitmap createlBitmap(Resources res, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
