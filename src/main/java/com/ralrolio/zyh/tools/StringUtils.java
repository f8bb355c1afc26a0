/*
 * Static text and screen helpers: a blank check, conversions between dp and pixels, and masking of
 * ID, phone and card strings one character at a time.
 */
package com.ralrolio.zyh.tools;

import android.content.Context;

public class StringUtils {

	/**
	 * Returns true for null, empty, or only space, tab, CR and LF; any other whitespace counts as
	 * content.
	 */
	public static boolean isEmpty(String input) {
		if (input == null || "".equals(input))
			return true;

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (!(c == ' ' || c == '\t' || c == '\r' || c == '\n')) {
				return false;
			}
		}
		return true;
	}
	
	public static int dip2px(Context context, float dpValue) {
		int px = 0;
		try{
			final float scale = context.getResources()
					.getDisplayMetrics().densityDpi;
			// The scale is densityDpi/160: at 480 dpi, 10 dp gives 30.5, which truncates to 30.
			// Any exception returns 0.
			px = (int) (dpValue * scale / 160 + 0.5f);
		} catch (Exception e) {
			px = 0;
		}
		return px;
	}

	public static int px2dip(Context context, float pxValue) {
		int px = 0;
		try{
			final float scale = context.getResources()
					.getDisplayMetrics().densityDpi;
			// This is the inverse of dip2px: 30 px at 480 dpi gives 10.5, which truncates to 10.
			px = (int) (pxValue * 160 / scale + 0.5f);
		} catch (Exception e) {
			px = 0;
		}
		return px;
	}
	
	public static String credentialNum(String credentialNum) {
		if(credentialNum==null || credentialNum.length()<5){
			return credentialNum;
		}else{
			int start = 1;//开始替换的位置
			int end =3;//结束替换的位置
			int lengthNum = credentialNum.length();
			// Masks the three characters just before the last one, so "12345678" becomes
			// "1234***8".
			for(int i = lengthNum-1-start,j = 0;i>-1 &&j<end;i--,j++){
				credentialNum = replaceIndex(i,credentialNum,"*");
			}
		}
		return  credentialNum;
	}
	
	public static String replacePhone(String phone) {
		if(phone==null || phone.length()<7){
			return phone;
		}else{
			int start = 3;//开始替换的位置
			int end =4;//结束替换的位置
			int lengthNum = phone.length();
			// Masks positions 3 to 6, so "ABCDEFGHIJK" becomes "ABC****HIJK".
			for(int i = start,j = 0;i<lengthNum &&j<end;i++,j++){
				phone = replaceIndex(i,phone,"*");
			}
		}
		return  phone;
	}
	
	public static String replaceCard(String card) {
		if(card==null || card.length()<7){
			return card;
		}else{
			int start = 4;//开始替换的位置
			int end =4;//结束替换的位置
			int lengthNum = card.length();
			// Masks positions 4 to 7, capped at the string length: "ABCDEFG" masks only three and
			// becomes "ABCD***".
			for(int i = start,j = 0;i<lengthNum &&j<end;i++,j++){
				card = replaceIndex(i,card,"*");
			}
		}
		return  card;
	}
	
	
	/**
	 * The index must be within 0 to length-1, or substring throws.
	 */
	private static String replaceIndex(int index,String text,String replace){
		String start = text.substring(0, index);
		String end = text.substring(index+1);
		text = start+replace+end;
		return text;
	}
}
