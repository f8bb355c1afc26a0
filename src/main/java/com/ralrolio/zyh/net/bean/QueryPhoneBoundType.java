/*
 * Holds a flat reply of type, message and a single MemberNumber string. Unlike QueryCard, it
 * carries one number and no nested list.
 */
package com.ralrolio.zyh.net.bean;

/**
 * 
* @Title: QueryPhoneBoundType.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 手机号绑定的会员查询结果
 */
public class QueryPhoneBoundType {

	private String type;
	private String msg;
	private String MemberNumber;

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

	public String getMemberNumber() {
		return MemberNumber;
	}

	public void setMemberNumber(String MemberNumber) {
		this.MemberNumber = MemberNumber;
	}
}
