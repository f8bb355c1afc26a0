package com.ralrolio.zyh.interfaces;

/**
 * 
* @Title: OnMessageListener.java
* @Package com.ralrolio.zyh.interfaces
* @Description: 消息选择的回调
 */
public interface OnMessageListener {

	void onChoosePoleChanged(int msg);
}
