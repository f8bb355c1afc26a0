/*
 * Holds a login response: type, msg and a list of LoginResult entries. Each entry carries the
 * member number, CRM member id, default-password flag, date, token and three version strings.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

public class LoginBean {
	 private String type;
	 private String msg;
	 /**
	  * Empty by default, so getResult never returns null unless setResult is passed null.
	  */
	 private List<LoginResult> result=new ArrayList<LoginResult>();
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
	public List<LoginResult> getResult() {
		return result;
	}
	public void setResult(List<LoginResult> result) {
		this.result = result;
	}
	/**
	 * Non-static inner class, bound to an enclosing LoginBean.
	 */
	public class LoginResult{
		/**
		 * String fields start as empty strings rather than null, so callers can compare or show
		 * them without null checks until a setter stores null.
		 */
		private String MemberNumber="";
		private String CRMMemberId="";
		/**
		 * A plain int, so it reads 0 when never set.
		 */
		private int isDefaultPassword;
		private String date="";
		private String token="";
		
		
		
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
		/**
		 * These fields are declared between the token accessors and their own; where a field sits
		 * has no effect on behavior.
		 */
		private String messagePushVersion = "";
		private String activityVersion = "";
		private String shopVersion = "";
		public String getMessagePushVersion() {
			return messagePushVersion;
		}
		public void setMessagePushVersion(String messagePushVersion) {
			this.messagePushVersion = messagePushVersion;
		}
		public String getActivityVersion() {
			return activityVersion;
		}
		public void setActivityVersion(String activityVersion) {
			this.activityVersion = activityVersion;
		}
		public String getShopVersion() {
			return shopVersion;
		}
		public void setShopVersion(String shopVersion) {
			this.shopVersion = shopVersion;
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
		public int getIsDefaultPassword() {
			return isDefaultPassword;
		}
		public void setIsDefaultPassword(int isDefaultPassword) {
			this.isDefaultPassword = isDefaultPassword;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		
	}

}
