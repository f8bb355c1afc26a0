/*
 * Holds a reply of type, message and two more strings, submit_person and divisionId, stored as
 * given with no parsing.
 */
package com.ralrolio.zyh.net.bean;

/**
 * 
* @Title: UserPermission.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 发展会员权限
 */
public class UserPermission {

	private String type;
	private String msg;
	/**
	 * Both extra fields are strings and stay null until set.
	 */
	private String submit_person;
	private String divisionId;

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

	public String getSubmit_person() {
		return submit_person;
	}

	public void setSubmit_person(String submit_person) {
		this.submit_person = submit_person;
	}

	public String getDivisionId() {
		return divisionId;
	}

	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}
}
