/*
 * Holds a response made of a type string, a message string and a list of ResetPasswordResult
 * entries. Each entry is a plain set of login, card, phone, name, binding, completeness and date
 * values with getters and setters, and no logic of its own. The outer class starts the list empty,
 * and ResetPasswordResult is a non-static inner class, so every entry is tied to an enclosing
 * ResetPasswordBean.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

public class ResetPasswordBean {

	private String type;
	
	private String msg;
	
	/**
	 * Starts as an empty ArrayList, so the getter returns an empty list, not null.
	 * setResetPasswordList stores the given reference as is, so passing null makes the getter
	 * return null.
	 */
	private List<ResetPasswordResult> resetPasswordList=new ArrayList<ResetPasswordResult>();
	
	
	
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
	
	public List<ResetPasswordResult> getResetPasswordList() {
		return resetPasswordList;
	}

	public void setResetPasswordList(List<ResetPasswordResult> resetPasswordList) {
		this.resetPasswordList = resetPasswordList;
	}

	/**
	 * Being non-static, it is created from outside through an outer instance, as bean.new
	 * ResetPasswordResult().
	 */
	public class ResetPasswordResult{
		
		/**
		 * The three int fields default to 0 until set.
		 */
		private int loginType;
		
		private String cardNum;
		
		private String phoneNum;
		
		private String ENFirstName;
		
	    private String ENLastName;
		
	    private int isBind;
		
	    private int isUserInfoComplete;
	   
	    
	    private String date;
	    
	    public int getLoginType() {
			return loginType;
		}
	
		public void setLoginType(int loginType) {
			this.loginType = loginType;
		}
		public String getCardNum() {
			return cardNum;
		}
	
		public void setCardNum(String cardNum) {
			this.cardNum = cardNum;
		}
	
		public String getPhoneNum() {
			return phoneNum;
		}
	
		public void setPhoneNum(String phoneNum) {
			this.phoneNum = phoneNum;
		}
	
		public String getENFirstName() {
			return ENFirstName;
		}
	
		public void setENFirstName(String eNFirstName) {
			ENFirstName = eNFirstName;
		}
	
		public String getENLastName() {
			return ENLastName;
		}
	
		public void setENLastName(String eNLastName) {
			ENLastName = eNLastName;
		}
	
		public int getIsBind() {
			return isBind;
		}

		public void setIsBind(int isBind) {
			this.isBind = isBind;
		}

		public int getIsUserInfoComplete() {
			return isUserInfoComplete;
		}

		public void setIsUserInfoComplete(int isUserInfoComplete) {
			this.isUserInfoComplete = isUserInfoComplete;
		}

		public String getDate() {
			return date;
		}
	
		public void setDate(String date) {
			this.date = date;
		}
    
	}  
}
