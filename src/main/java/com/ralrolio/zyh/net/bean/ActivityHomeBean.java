/*
 * Response bean for the activity list: a type and msg pair plus a list of entries. Each entry has
 * an id, title, logo image, page link, sales code, start time and an o6 value. It only holds data,
 * through plain getters and setters, with no checks or conversion.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: ActivityHomeBean.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 活动专区列表
 */
public class ActivityHomeBean {

	private String type;
	private String msg;
	/**
	 * Starts as an empty list, so getResult is never null unless setResult is given null.
	 */
	private List<ActivityHomeResult> result = new ArrayList<ActivityHomeResult>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<ActivityHomeResult> getResult() {
		return result;
	}

	public void setResult(List<ActivityHomeResult> result) {
		this.result = result;
	}

	/**
	 * Not static, so each entry keeps a reference to the enclosing bean and can only be created
	 * through an instance of it.
	 */
	public class ActivityHomeResult {

		private String id;
		private String title;
		private String logoImg;
		private String htmlUrl;
		private String salesCode;
		private long startTime;
		private int o6;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getLogoImg() {
			return logoImg;
		}

		public void setLogoImg(String logoImg) {
			this.logoImg = logoImg;
		}

		public String getHtmlUrl() {
			return htmlUrl;
		}

		public void setHtmlUrl(String htmlUrl) {
			this.htmlUrl = htmlUrl;
		}

		public String getSalesCode() {
			return salesCode;
		}

		public void setSalesCode(String salesCode) {
			this.salesCode = salesCode;
		}

		public long getStartTime() {
			return startTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public int getO6() {
			return o6;
		}

		public void setO6(int o6) {
			this.o6 = o6;
		}
	}
}
