/*
 * Holds a registration response: type, msg and a list of RegisterResult entries. Each entry has a
 * member number, CRM member id, date, token, and the kdOnOff and kdAddress strings.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

public class RegisterBean {
	 private String type;
	 private String msg;
	 /**
	  * Empty by default, so getResult is non-null until setResult is given null.
	  */
	 private List<RegisterResult> result=new ArrayList<RegisterResult>();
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
	public List<RegisterResult> getResult() {
		return result;
	}
	public void setResult(List<RegisterResult> result) {
		this.result = result;
	}
	/**
	 * Non-static inner class, bound to an enclosing RegisterBean.
	 */
	public class RegisterResult{
		private String MemberNumber;
		private String CRMMemberId;
		private String date;
		private String kdOnOff;
		private String kdAddress;
		/**
		 * Only token has a default, so it reads as an empty string when unset. Every other field
		 * stays null until its setter runs.
		 */
		private String token = "";
		
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public String getKdAddress() {
			return kdAddress;
		}
		public void setKdAddress(String kdAddress) {
			this.kdAddress = kdAddress;
		}
		public String getKdOnOff() {
			return kdOnOff;
		}
		public void setKdOnOff(String kdOnOff) {
			this.kdOnOff = kdOnOff;
		}
		public String getMemberNumber() {
			return MemberNumber;
		}
		public void setMemberNumber(String memberNumber) {
			MemberNumber = memberNumber;
		}
		public String getCRMMemberId() {
			return CRMMemberId;
		}
		public void setCRMMemberId(String cRMMemberId) {
			CRMMemberId = cRMMemberId;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		
	}

}
