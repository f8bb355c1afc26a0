/*
 * Holds a mileage reply of type, message and a result list of ClubMileageResult entries, each
 * holding one int value.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: FixMileage.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 时间段内的定级里程
 */
public class FixMileage {

	private String type;
	private String msg;
	/**
	 * Empty list by default, so it is non-null unless setResult(null) is called.
	 */
	private List<ClubMileageResult> result = new ArrayList<ClubMileageResult>();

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

	public List<ClubMileageResult> getResult() {
		return result;
	}

	public void setResult(List<ClubMileageResult> result) {
		this.result = result;
	}

	public class ClubMileageResult {

		/**
		 * Primitive int, so an entry with no value set reads as 0 rather than null.
		 */
		private int ClubMileage;

		public int getClubMileage() {
			return ClubMileage;
		}

		public void setClubMileage(int ClubMileage) {
			this.ClubMileage = ClubMileage;
		}
	}
}
