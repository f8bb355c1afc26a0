/*
 * Holds a verification-code match response: type, msg, a list of member number and CRM id pairs,
 * and a separate member count.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;

public class MatchVerificationCode {
	/**
	 * Typed as ArrayList rather than List, so setMemberNumberList accepts only ArrayList values;
	 * it is empty by default.
	 */
	private ArrayList<MemberNumberList> memberNumberList=new ArrayList<MemberNumberList>();
	/**
	 * Stored on its own; nothing here keeps it equal to memberNumberList.size().
	 */
	private int memberNumberCount;
	private String msg;
	private String type;

	public ArrayList<MemberNumberList> getMemberNumberList() {
		return memberNumberList;
	}

	public void setMemberNumberList(ArrayList<MemberNumberList> memberNumberList) {
		this.memberNumberList = memberNumberList;
	}

	public int getMemberNumberCount() {
		return memberNumberCount;
	}

	public void setMemberNumberCount(int memberNumberCount) {
		this.memberNumberCount = memberNumberCount;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Non-static inner class, tied to an enclosing MatchVerificationCode.
	 */
	public class MemberNumberList {
		private String memberNumber;
		private String memberCrmId;

		public String getMemberCrmId() {
			return memberCrmId;
		}

		public void setMemberCrmId(String memberCrmId) {
			this.memberCrmId = memberCrmId;
		}

		public String getMemberNumber() {
			return memberNumber;
		}

		public void setMemberNumber(String memberNumber) {
			this.memberNumber = memberNumber;
		}

	}

}
