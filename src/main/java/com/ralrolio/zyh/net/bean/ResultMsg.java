/*
 * Holds the plain result pair of a type string and a message string, with no payload and no checks
 * on either value.
 */
package com.ralrolio.zyh.net.bean;

/**
 * 
* @Title: ResultMsg.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 服务器返回的结果代码和信息
 */
public class ResultMsg {

	private String type;
	private String msg;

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
}
