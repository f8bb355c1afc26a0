package com.ralrolio.zyh.lbs;

import android.content.Context;

/**
 * 
* @Title: InitLBS.java
* @Package com.ralrolio.zyh.lbs
* @Description: 定位，与LBSLocation相同
 */
public class InitLBS extends LBSLocation {

	public InitLBS(Context context) {
		super(context);
	}
}
