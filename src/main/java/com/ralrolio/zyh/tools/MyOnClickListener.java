/*
 * Adapts View.OnClickListener so that every click is forwarded to the abstract onMyClick, which
 * subclasses implement instead of onClick.
 */
package com.ralrolio.zyh.tools;

import android.view.View;

/**
 * 
* @Title: MyOnClickListener.java
* @Package com.ralrolio.zyh.tools
* @Description: 点击监听，点击时交给onMyClick处理
 */
public abstract class MyOnClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		onMyClick(v);
	}

	public abstract void onMyClick(View v);
}
