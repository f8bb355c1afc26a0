// Stand-in for the closed Mob tools library (used by ShareSDK): runs a callback on the main looper.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
	public static boolean sendEmptyMessage(int what, final Handler.Callback callback) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				callback.handleMessage(msg);
			}
		};
		return handler.sendEmptyMessage(what);
	}
}
