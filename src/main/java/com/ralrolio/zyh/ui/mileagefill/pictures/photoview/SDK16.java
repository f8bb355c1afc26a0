package com.ralrolio.zyh.ui.mileagefill.pictures.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Only This class uses API 16, do not load the class when using Build.VERSIONS <16, in this
 * case, java will not instance on this class, the compatible work is done.
 */
@TargetApi(value = 16)
public class SDK16 {

	/**
	 * Callers must check the API level first, because View.postOnAnimation exists only from API
	 * 16.
	 */
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
