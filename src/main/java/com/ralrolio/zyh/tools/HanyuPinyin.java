/*
 * Converts a string to lowercase, toneless pinyin one char at a time. Each Chinese character
 * contributes its first reading, and every other character is copied unchanged. One output format
 * is configured in the constructor and reused for every call.
 */
package com.ralrolio.zyh.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 
* @Title: HanyuPinyin.java
* @Package com.ralrolio.zyh.tools
* @Description: 汉字转拼音（小写，不带声调），非汉字原样保留
 */
public class HanyuPinyin {

	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public HanyuPinyin() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as the letter v, so 女 comes out as nv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public String getStringPinYin(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String[] pinyin = null;
			try {
				// Gives null for characters that are not Chinese, and several readings for a
				// polyphonic character, of which only the first is kept. If the call throws,
				// pinyin stays null and the char is copied as is.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				sb.append(pinyin[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
