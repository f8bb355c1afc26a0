/*
 * Holds a feedback reply: type, message and userFeedbackList. Each UserFeedbackList entry pairs a
 * content text and its replyContent with createDate and replyDate strings. Values are stored as
 * given, with no parsing.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: FeedbackBean.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 意见反馈的回复
 */
public class FeedbackBean {

	private String type;
	private String msg;
	/**
	 * Empty by default, so getUserFeedbackList is non-null unless null is set.
	 */
	private List<UserFeedbackList> userFeedbackList = new ArrayList<UserFeedbackList>();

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

	public List<UserFeedbackList> getUserFeedbackList() {
		return userFeedbackList;
	}

	public void setUserFeedbackList(List<UserFeedbackList> userFeedbackList) {
		this.userFeedbackList = userFeedbackList;
	}

	/**
	 * Despite its name, one instance is a single entry of the list. It is a non-static inner
	 * class, so it needs a FeedbackBean to be created.
	 */
	public class UserFeedbackList {

		private String content;
		private String replyContent;
		/**
		 * Both dates are plain strings; no format is parsed or checked here.
		 */
		private String createDate;
		private String replyDate;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getReplyContent() {
			return replyContent;
		}

		public void setReplyContent(String replyContent) {
			this.replyContent = replyContent;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getReplyDate() {
			return replyDate;
		}

		public void setReplyDate(String replyDate) {
			this.replyDate = replyDate;
		}
	}
}
