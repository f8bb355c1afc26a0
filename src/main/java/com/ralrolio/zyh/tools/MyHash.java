/*
 * Turns a string such as a URL into a 32-character lowercase hex MD5 digest for use as a cache
 * file name.
 */
package com.ralrolio.zyh.tools;

import java.security.MessageDigest;

/**
 * 
* @Title: MyHash.java
* @Package com.ralrolio.zyh.tools
* @Description: 由网址得到缓存文件名（MD5）
 */
public class MyHash {

	public static String mixHashStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, and %02x pads each
				// byte to exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback is the decimal hashCode, which can be negative and is much shorter.
			return String.valueOf(str.hashCode());
		}
	}
}
