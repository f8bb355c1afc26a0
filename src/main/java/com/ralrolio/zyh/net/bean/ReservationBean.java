/*
 * Holds a page reply with a resultCode string and two lists, focusList and floorList. Both lists
 * hold FocusList entries carrying id, url, picUrl and title strings. There are no type or msg
 * fields.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: ReservationBean.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 预订页的焦点图和楼层
 */
public class ReservationBean {

	private String resultCode;
	private List<FocusList> focusList = new ArrayList<FocusList>();
	/**
	 * Uses the same FocusList entry type as focusList, so both lists hold entries of identical
	 * shape; both start empty.
	 */
	private List<FocusList> floorList = new ArrayList<FocusList>();

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public List<FocusList> getFocusList() {
		return focusList;
	}

	public void setFocusList(List<FocusList> focusList) {
		this.focusList = focusList;
	}

	public List<FocusList> getFloorList() {
		return floorList;
	}

	public void setFloorList(List<FocusList> floorList) {
		this.floorList = floorList;
	}

	/**
	 * Non-static inner class, so entries need a ReservationBean instance to be created.
	 */
	public class FocusList {

		private String id;
		private String url;
		private String picUrl;
		private String title;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
