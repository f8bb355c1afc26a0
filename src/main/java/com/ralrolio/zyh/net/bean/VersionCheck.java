/*
 * Holds a version check reply: type, message and one VersionResult. The VersionResult has its own
 * type, version, iscompulsively text, title, content and a list of VersionButton entries. Each
 * button holds text, action, afterAction and url strings. Nothing here compares versions or acts
 * on buttons.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: VersionCheck.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 版本检测结果
 */
public class VersionCheck {

	private String type;
	private String msg;
	/**
	 * No initializer, so getResult is null until set; check it before reading the nested fields.
	 */
	private VersionResult result;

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

	public VersionResult getResult() {
		return result;
	}

	public void setResult(VersionResult result) {
		this.result = result;
	}

	public class VersionResult {

		/**
		 * A separate field from the outer type, defaulting to an empty string rather than null.
		 */
		private String type = "";
		private String version;
		/**
		 * A string, not a boolean, so any test of it is a string comparison by the caller.
		 */
		private String iscompulsively;
		private String title;
		private String content;
		/**
		 * Empty by default, so getButton is non-null unless setButton(null) is called.
		 */
		private List<VersionButton> button = new ArrayList<VersionButton>();

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getIscompulsively() {
			return iscompulsively;
		}

		public void setIscompulsively(String iscompulsively) {
			this.iscompulsively = iscompulsively;
		}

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

		public List<VersionButton> getButton() {
			return button;
		}

		public void setButton(List<VersionButton> button) {
			this.button = button;
		}

		/**
		 * Nested two levels deep as non-static inner classes. An instance needs a VersionResult,
		 * which itself needs a VersionCheck.
		 */
		public class VersionButton {

			private String text;
			private String action;
			private String afterAction;
			private String url;

			public String getText() {
				return text;
			}

			public void setText(String text) {
				this.text = text;
			}

			public String getAction() {
				return action;
			}

			public void setAction(String action) {
				this.action = action;
			}

			public String getAfterAction() {
				return afterAction;
			}

			public void setAfterAction(String afterAction) {
				this.afterAction = afterAction;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}
		}
	}
}
