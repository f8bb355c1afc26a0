/*
 * Holds one saved login row as DBOperate.toUsers builds it. Most setters are package-private, so
 * only code in this package can fill those fields; cardNum and password have public setters that
 * other code can change.
 */
package com.ralrolio.zyh.db;

/**
 * 
* @Title: Users.java
* @Package com.ralrolio.zyh.db
* @Description: 数据库中保存的一条登录记录
 */
public class Users {

	private int userID;
	private String cardNum;
	private String memberID;
	private String password;
	private String loginDate;
	/**
	 * Kept as the text read from the column, such as "1" for a phone login, unlike the int in
	 * LoginState.
	 */
	private String loginType;
	private String phone;
	private int isDefaultPassword;

	public Users() {
	}

	public int getUserID() {
		return userID;
	}

	void setUserID(int userID) {
		this.userID = userID;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getMemberID() {
		return memberID;
	}

	void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLoginDate() {
		return loginDate;
	}

	void setLoginDate(String loginDate) {
		this.loginDate = loginDate;
	}

	public String getLoginType() {
		return loginType;
	}

	void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getPhone() {
		return phone;
	}

	void setPhone(String phone) {
		this.phone = phone;
	}

	public int getIsDefaultPassword() {
		return isDefaultPassword;
	}

	void setIsDefaultPassword(int isDefaultPassword) {
		this.isDefaultPassword = isDefaultPassword;
	}
}
