/*
 * Picks a root directory: external storage when it is mounted, otherwise the data directory plus
 * "/data/". Both paths end in "/".
 */
package com.ralrolio.zyh.ui.nonAir.shop;

import android.os.Environment;

/**
 * 存储卡工具。
 */
public class CommonUtil {

	/**
	 * 是否有SD卡。
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 获取根目录，以"/"结尾。
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		} else {
			return Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}
	}
}
