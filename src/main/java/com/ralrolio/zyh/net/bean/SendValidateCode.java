/*
 * Holds a reply of type, message and an int memberNumberCount.
 */
package com.ralrolio.zyh.net.bean;

/**
 * 
* @Title: SendValidateCode.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 发送短信验证码的结果
 */
public class SendValidateCode {

	private String type;
	private String msg;
	/**
	 * Primitive int, so when never set it reads as 0, which cannot be told apart from a real count
	 * of zero.
	 */
	private int memberNumberCount;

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

	public int getMemberNumberCount() {
		return memberNumberCount;
	}

	public void setMemberNumberCount(int memberNumberCount) {
		this.memberNumberCount = memberNumberCount;
	}
}
