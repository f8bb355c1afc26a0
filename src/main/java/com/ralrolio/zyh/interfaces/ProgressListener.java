/*
 * Key listener for a progress dialog that swallows the back and search keys, so only the dialog's
 * own buttons can close it.
 */
package com.ralrolio.zyh.interfaces;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 
* @Title: ProgressListener.java
* @Package com.ralrolio.zyh.interfaces
* @Description: 加载对话框的按键监听，屏蔽返回键和搜索键，对话框只能由自己的按钮关闭
 */
public class ProgressListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
			// Returning true marks the key as handled, so the dialog's default cancel on back
			// never runs; every other key falls through.
			return true;
		}
		return false;
	}
}
