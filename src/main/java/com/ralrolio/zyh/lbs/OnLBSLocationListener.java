package com.ralrolio.zyh.lbs;

import com.baidu.location.BDLocation;

/**
 * 
* @Title: OnLBSLocationListener.java
* @Package com.ralrolio.zyh.lbs
* @Description: 定位结果的回调，在主线程调用
 */
public interface OnLBSLocationListener {

	void onLBSLocationListener(BDLocation bDLocation);
}
