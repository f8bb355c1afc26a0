/*
 * Key listener that accepts only the ASCII digits 0 to 9 and asks for the numeric soft keyboard. A
 * sign, a decimal point or a space is rejected.
 */
package com.ralrolio.zyh.tools;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 
* @Title: NumberKey.java
* @Package com.ralrolio.zyh.tools
* @Description: 只允许输入数字
 */
public class NumberKey extends NumberKeyListener {

	private static final char[] NUMBERS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9' };

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}

	@Override
	protected char[] getAcceptedChars() {
		return NUMBERS;
	}
}
