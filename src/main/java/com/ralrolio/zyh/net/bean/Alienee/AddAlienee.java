/*
 * Holds the reply to an add request: a type string, a message, and a result list of AddQueryResult
 * entries, each carrying one AlieneeId string.
 */
package com.ralrolio.zyh.net.bean.Alienee;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: AddAlienee.java
* @Package com.ralrolio.zyh.net.bean.Alienee
* @Description: 添加受让人结果
 */
public class AddAlienee {

	private String type;
	private String msg;
	/**
	 * Empty list by default, so getResult is non-null unless setResult is passed null.
	 */
	private List<AddQueryResult> result = new ArrayList<AddQueryResult>();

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

	public List<AddQueryResult> getResult() {
		return result;
	}

	public void setResult(List<AddQueryResult> result) {
		this.result = result;
	}

	/**
	 * Non-static inner class, so creating one needs an AddAlienee instance.
	 */
	public class AddQueryResult {

		private String AlieneeId;

		public String getAlieneeId() {
			return AlieneeId;
		}

		public void setAlieneeId(String AlieneeId) {
			this.AlieneeId = AlieneeId;
		}
	}
}
