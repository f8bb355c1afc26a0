/*
 * Holds a list reply of type, message and HotSearchResult entries, each holding a single hotValue
 * string.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: HotSearch.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 热门搜索
 */
public class HotSearch {

	private String type;
	private String msg;
	/**
	 * Empty by default, so callers can iterate getResult without a null check unless null was set.
	 */
	private List<HotSearchResult> result = new ArrayList<HotSearchResult>();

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

	public List<HotSearchResult> getResult() {
		return result;
	}

	public void setResult(List<HotSearchResult> result) {
		this.result = result;
	}

	/**
	 * Non-static inner class, so it needs a HotSearch instance to be created.
	 */
	public class HotSearchResult {

		private String hotValue;

		public String getHotValue() {
			return hotValue;
		}

		public void setHotValue(String hotValue) {
			this.hotValue = hotValue;
		}
	}
}
