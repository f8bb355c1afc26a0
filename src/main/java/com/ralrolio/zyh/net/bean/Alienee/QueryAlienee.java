/*
 * Holds a list reply made of type, message and a list of QueryAlieneeResult entries, with only
 * getters and setters.
 */
package com.ralrolio.zyh.net.bean.Alienee;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: QueryAlienee.java
* @Package com.ralrolio.zyh.net.bean.Alienee
* @Description: 受让人列表
 */
public class QueryAlienee {

	private String type;
	private String msg;
	/**
	 * Starts empty, so getResult stays non-null unless a null list is set.
	 */
	private List<QueryAlieneeResult> result = new ArrayList<QueryAlieneeResult>();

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

	public List<QueryAlieneeResult> getResult() {
		return result;
	}

	public void setResult(List<QueryAlieneeResult> result) {
		this.result = result;
	}
}
