package com.ralrolio.zyh.interfaces;

/**
 * 
* @Title: OnLanListener.java
* @Package com.ralrolio.zyh.interfaces
* @Description: 语言选择完成的回调
 */
public interface OnLanListener {

	void onLanChanged(int lan);
}
