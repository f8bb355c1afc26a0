/*
 * Holds a list reply of type, message and ContentResult entries, each holding one content string.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: LoadingContent.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 加载对话框显示的文字
 */
public class LoadingContent {

	private String type;
	private String msg;
	/**
	 * Starts empty, so getResult is non-null until setResult(null) is called.
	 */
	private List<ContentResult> result = new ArrayList<ContentResult>();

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

	public List<ContentResult> getResult() {
		return result;
	}

	public void setResult(List<ContentResult> result) {
		this.result = result;
	}

	/**
	 * Non-static inner class, so instances are bound to an enclosing LoadingContent.
	 */
	public class ContentResult {

		private String content;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
