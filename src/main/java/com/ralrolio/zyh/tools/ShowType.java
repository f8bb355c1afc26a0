/*
 * Lists four social-sharing targets; declaration order fixes each ordinal() value.
 */
package com.ralrolio.zyh.tools;

public enum ShowType  {
	SINAWEIBO, TENCENTWEIBO, WECHAT, WECHATMOMENTS
}
