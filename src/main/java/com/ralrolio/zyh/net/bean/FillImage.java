/*
 * Holds a bare upload result of a type string and a message string, with nothing else.
 */
package com.ralrolio.zyh.net.bean;

/**
 * 
* @Title: FillImage.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 里程补登图片上传结果
 */
public class FillImage {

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
