/*
 * Holds a message with a single result object and no type or msg fields. The GeTuiResult carries a
 * title, content, a follow-up type and value, and two option strings.
 */
package com.ralrolio.zyh.net.bean;

/**
 * 
* @Title: GeTuiBean.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 个推透传消息
 */
public class GeTuiBean {

	/**
	 * No initializer, so getResult returns null until setResult is called.
	 */
	private GeTuiResult result;

	public GeTuiResult getResult() {
		return result;
	}

	public void setResult(GeTuiResult result) {
		this.result = result;
	}

	public class GeTuiResult {

		private String title;
		private String content;
		private String follow_up_type;
		private String follow_up;
		/**
		 * These two option strings start as empty strings, while the other fields start null.
		 * Reading them therefore never yields null unless null is set explicitly.
		 */
		private String advanced_belled = "";
		private String advanced_vibrationed = "";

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

		public String getFollow_up_type() {
			return follow_up_type;
		}

		public void setFollow_up_type(String follow_up_type) {
			this.follow_up_type = follow_up_type;
		}

		public String getFollow_up() {
			return follow_up;
		}

		public void setFollow_up(String follow_up) {
			this.follow_up = follow_up;
		}

		public String getAdvanced_belled() {
			return advanced_belled;
		}

		public void setAdvanced_belled(String advanced_belled) {
			this.advanced_belled = advanced_belled;
		}

		public String getAdvanced_vibrationed() {
			return advanced_vibrationed;
		}

		public void setAdvanced_vibrationed(String advanced_vibrationed) {
			this.advanced_vibrationed = advanced_vibrationed;
		}
	}
}
