/*
 * Parses a JSON string into an instance of the given class with fastjson. Blank input and any
 * parse exception both turn into null, and a parse exception also prints its stack trace, so
 * callers must null-check the result.
 */
package com.ralrolio.zyh.net.json;

import com.alibaba.fastjson.JSON;

/**
 * 
* @Title: FastJsonTools.java
* @Package com.ralrolio.zyh.net.json
* @Description: 用fastjson把服务器返回的json解析成对象，内容为空或无法解析时返回null
 */
public class FastJsonTools {

	public static <T> T parseObject(String json, Class<T> cls) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return JSON.parseObject(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
