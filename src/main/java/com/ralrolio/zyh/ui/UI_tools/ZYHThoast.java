/*
 * Shows short toasts through one cached Toast: getToast reuses it with new text when called again
 * with the same Context object, compared by reference, and otherwise creates a fresh Toast and
 * remembers that context.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.content.Context;
import android.content.res.Resources;

public class ZYHThoast {
	private static android.content.Context context = null;
	private static android.widget.Toast toast = null;

	private static android.widget.Toast getToast(
			android.content.Context context, String hint) {
		try {
			if (ZYHThoast.context == context) {
				toast.setText(hint);
				toast.setDuration(android.widget.Toast.LENGTH_SHORT);
			} else {
				ZYHThoast.context = context;
				toast = android.widget.Toast.makeText(context, hint,
						android.widget.Toast.LENGTH_SHORT);
			}
			return toast;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void notify(Context context, String text) {
		getToast(context, text).show();
	}

	/**
	 * Resolves the string resource first; a missing id is printed and nothing is shown.
	 */
	public static void notify(Context context, int resId) {
		try {
			notify(context, context.getResources().getString(resId));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
}
