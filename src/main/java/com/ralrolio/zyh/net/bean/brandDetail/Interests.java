/*
 * Holds a reply of type, message and a result list of Promotions, the same entry type
 * BrandDetailResult uses for its promotions list.
 */
package com.ralrolio.zyh.net.bean.brandDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: Interests.java
* @Package com.ralrolio.zyh.net.bean.brandDetail
* @Description: 品牌的会员权益（促销列表）
 */
public class Interests {

	private String type;
	private String msg;
	/**
	 * Empty by default, so it is non-null unless setResult(null) is called.
	 */
	private List<Promotions> result = new ArrayList<Promotions>();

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

	public List<Promotions> getResult() {
		return result;
	}

	public void setResult(List<Promotions> result) {
		this.result = result;
	}
}
