/*
 * Holds a lookup reply of type, message and a result list of Cards, each carrying one MemberNumber
 * string. Because the result is a list, more than one entry can be present.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: QueryCard.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 按手机号、邮箱或证件查询卡号的结果
 */
public class QueryCard {

	private String type;
	private String msg;
	/**
	 * Empty by default, so getResult is non-null unless setResult(null) is called.
	 */
	private List<Cards> result = new ArrayList<Cards>();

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

	public List<Cards> getResult() {
		return result;
	}

	public void setResult(List<Cards> result) {
		this.result = result;
	}

	public class Cards {

		private String MemberNumber;

		public String getMemberNumber() {
			return MemberNumber;
		}

		public void setMemberNumber(String MemberNumber) {
			this.MemberNumber = MemberNumber;
		}
	}
}
