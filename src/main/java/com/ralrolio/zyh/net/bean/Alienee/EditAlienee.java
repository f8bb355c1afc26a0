/*
 * Holds the reply to an edit request: type, message, and a result list whose EditQueryResult
 * entries each carry an AlieneeId and a CredentialId string. The class only stores values.
 */
package com.ralrolio.zyh.net.bean.Alienee;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: EditAlienee.java
* @Package com.ralrolio.zyh.net.bean.Alienee
* @Description: 修改受让人结果
 */
public class EditAlienee {

	private String type;
	private String msg;
	/**
	 * Initialized empty, so the getter is non-null unless setResult(null) is called.
	 */
	private List<EditQueryResult> result = new ArrayList<EditQueryResult>();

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

	public List<EditQueryResult> getResult() {
		return result;
	}

	public void setResult(List<EditQueryResult> result) {
		this.result = result;
	}

	/**
	 * Non-static inner class, so an instance needs an enclosing EditAlienee.
	 */
	public class EditQueryResult {

		private String AlieneeId;
		private String CredentialId;

		public String getAlieneeId() {
			return AlieneeId;
		}

		public void setAlieneeId(String AlieneeId) {
			this.AlieneeId = AlieneeId;
		}

		public String getCredentialId() {
			return CredentialId;
		}

		public void setCredentialId(String CredentialId) {
			this.CredentialId = CredentialId;
		}
	}
}
