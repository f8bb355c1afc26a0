package com.ralrolio.zyh.interfaces;

/**
 * 
* @Title: OnCityListener.java
* @Package com.ralrolio.zyh.interfaces
* @Description: 省市选择完成的回调
 */
public interface OnCityListener {

	void onCityChanged(String provinceName, String provinceInfo, String cityInfo);
}
