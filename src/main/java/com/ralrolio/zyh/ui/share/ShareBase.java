/*
 * Plain holder for one share platform's icon resource id, type id and display name, each with a
 * getter and setter.
 */
package com.ralrolio.zyh.ui.share;

/**
 * 分享平台(图标、类型、名称)
 * 
 */
public class ShareBase {
	private int imageid;
	private int typeid;
	private String appName;

	public int getImageid() {
		return imageid;
	}

	public void setImageid(int imageid) {
		this.imageid = imageid;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
