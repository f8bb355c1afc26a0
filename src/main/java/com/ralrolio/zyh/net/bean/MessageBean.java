/*
 * Holds a message list reply: type, message and messagePushList. Each MessagePushList entry is one
 * item with title, content and date strings.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: MessageBean.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 我的消息
 */
public class MessageBean {

	private String type;
	private String msg;
	/**
	 * Empty by default, so getMessagePushList is non-null unless null is set.
	 */
	private List<MessagePushList> messagePushList = new ArrayList<MessagePushList>();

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

	public List<MessagePushList> getMessagePushList() {
		return messagePushList;
	}

	public void setMessagePushList(List<MessagePushList> messagePushList) {
		this.messagePushList = messagePushList;
	}

	/**
	 * Despite the name, one instance is a single entry, not a list. It is non-static, so it needs
	 * a MessageBean instance.
	 */
	public class MessagePushList {

		private String title;
		private String content;
		/**
		 * Stored as text; no date parsing happens here.
		 */
		private String date;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}
	}
}
