/*
 * Keeps the logged-in member's state in one instance, built eagerly and reached through
 * getLoginState, plus static fields for the session token, three version strings and a login flag.
 * The instance fields mirror a loginstate row, and userID ties them to that row. cancel resets the
 * instance fields and the static fields together.
 */
package com.ralrolio.zyh.db;

/**
 * 
* @Title: LoginState.java
* @Package com.ralrolio.zyh.db
* @Description: 当前登录会员的状态，全局唯一
 */
public class LoginState {

	/** 会员资料已完善 */
	public static final int USERINFOCOMPLETE = 1;
	/** 会员资料未完善 */
	public static final int NOUSERINFOCOMPLETE = 0;

	public static String token = "";
	public static String activityVersion = "";
	public static String shopVersion = "";
	public static String messagePushVersion = "";
	public static boolean isLoginOK = false;

	/**
	 * Built when the class loads, so getLoginState never returns null.
	 */
	private static LoginState loginState = new LoginState();

	public String cardNum = "";
	public String CRMMemberId = "";
	public String password = "";
	/** 登录日期 yyyy-MM-dd */
	public String loginDate = "";
	public String phone = "";
	/** 1 为默认密码，需要修改 */
	public int isDefaultPassword;
	/** 1 手机号登录，2 卡号登录 */
	public int loginType;
	/** 数据库中的记录号 */
	public int userID;

	public static LoginState getLoginState() {
		return loginState;
	}

	/**
	 * 
	* @Title: cancel
	* @Description: 注销时清除登录状态
	 */
	public void cancel() {
		cardNum = "";
		CRMMemberId = "";
		password = "";
		loginDate = "";
		phone = "";
		isDefaultPassword = 0;
		loginType = 0;
		userID = 0;
		// cancel clears the static fields as well, so logout resets them even though they are not
		// part of the instance.
		token = "";
		activityVersion = "";
		shopVersion = "";
		messagePushVersion = "";
		isLoginOK = false;
	}
}
