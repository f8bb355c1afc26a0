package com.ralrolio.zyh.net;

/**
 * 
* @Title: MyException.java
* @Package com.ralrolio.zyh.net
* @Description: 用户取消请求时抛出，信息为"shutdown"
 */
public class MyException extends Exception {

	private static final long serialVersionUID = 1L;

	public MyException() {
		super("shutdown");
	}
}
