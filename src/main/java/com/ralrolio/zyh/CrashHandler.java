/*
 * Logs any exception that escapes a thread, with that thread's name, then hands it to the handler
 * that was the default when this one was built. The constructor only records that handler; making
 * this object the new default is up to the caller.
 */
package com.ralrolio.zyh;

import android.content.Context;
import android.util.Log;

/**
 * 
* @Title: CrashHandler.java
* @Package com.ralrolio.zyh
* @Description: 未捕获异常的处理：记录日志后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// If a CrashHandler is already the default, its delegate is taken instead, so building
		// another one does not chain handlers and log each exception twice.
		if (defaultHandler instanceof CrashHandler) {
			defaultHandler = ((CrashHandler) defaultHandler).defaultHandler;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
