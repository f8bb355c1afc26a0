/*
 * Static checks for user-entered form fields: an email shape test, an 11-digit mobile test, length
 * bounds for postcode, passport, other ID, extension and address, and removal of '&' from text
 * before XML parsing. Each method stands alone and keeps no state, and each calls methods on its
 * argument, so a null input throws NullPointerException.
 */
package com.ralrolio.zyh.ui.personinfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Function {

	/**
	 * @description 验证邮箱格式（不含中文，下划线不能在开头、结尾或@前）
	 *
	 */
	public static boolean isEmail(String email) {
		boolean b = false;
		// Any single character in the U+4E00–U+9FA5 range (Chinese characters) rejects the address
		// before the other rules or the regex run.
		for (int i = 0; i < email.length(); i++) {
			String value = email.substring(i, i + 1);
			if (Pattern.matches("[\u4e00-\u9fa5]", value)) {
				return b;
			}
		}
		if (email.startsWith("_") || email.endsWith("_")) {
			return b;
		}
		// The first '@' must exist and not be at index 0, so "@a.com" and "abc" both return false;
		// the character just before it must not be '_'.
		if (email.indexOf("@") > 0) {
			String str = String.valueOf(email.charAt(email.indexOf("@") - 1));
			if (str.equals("_")) {
				return b;
			}
		} else {
			return b;
		}
		Pattern pattern = Pattern
				.compile("\\w+@\\w+\\.(com|cn|org|net|gov|com\\.cn|edu\\.cn)");
		Matcher m = pattern.matcher(email);
		b = m.matches();
		return b;
	}

	/**
	 * @description 验证手机号码
	 *
	 */
	public static boolean isMobile(String mobile) {
		// Java's \d without flags is only 0–9, so "13800000000" passes while 10 or 12 digits,
		// spaces or '+' fail.
		String strPattern = "^[\\d]{11}$";
		return mobile.matches(strPattern);
	}

	/**
	 * @description 验证邮编
	 *
	 */
	public static boolean isPostcode(String postcode) {
		// Unlike the other length checks, this one accepts the empty string, since 0 <= 30.
		return postcode.length() <= 30;
	}

	/**
	 * @description 验证护照号码
	 *
	 */
	public static boolean isPassport(String passport) {
		return passport.length() > 0 && passport.length() <= 9;
	}

	/**
	 * @description 验证其他证件号码
	 *
	 */
	public static boolean isOther(String other) {
		return other.length() > 0 && other.length() <= 20;
	}

	/**
	 * @description 验证联系电话
	 *
	 */
	public static boolean isExtension(String extension) {
		return extension.length() > 0 && extension.length() <= 6;
	}

	/**
	 * @description 验证联系地址
	 *
	 */
	public static boolean isAddress(String address) {
		return address.length() > 0 && address.length() <= 30;
	}

	/**
	 * @description 去除xml解析错误
	 *
	 */
	public static String replaceStr(String text) {
		// Drops every '&', including ones that begin entities such as "&amp;".
		return text.replaceAll("&", "");
	}
}
