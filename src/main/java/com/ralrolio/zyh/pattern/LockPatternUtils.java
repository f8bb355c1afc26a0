/*
 * Converts gesture patterns to digit strings and back, and keeps one saved pattern in this
 * instance to check later input against. Each cell maps to row*3+column, so saveLockPattern and
 * checkPattern work by comparing these strings.
 */
package com.ralrolio.zyh.pattern;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码与字符串互转，并保存一个图案供校验
 */
public class LockPatternUtils {

	private Context mContext;
	private String mSavedPattern;

	public LockPatternUtils(Context context) {
		mContext = context;
	}

	/** "012"这样的字符串转成图案，每个字符是点的序号(行*3+列) */
	public static List<LockPatternView.Cell> stringToPattern(String string) {
		List<LockPatternView.Cell> result = new ArrayList<LockPatternView.Cell>();
		for (int i = 0; i < string.length(); i++) {
			// For example, "048" yields (0,0), (1,1), (2,2). Characters outside '0' to '8' give an
			// index Cell.of cannot hold and throw ArrayIndexOutOfBoundsException.
			int b = string.charAt(i) - '0';
			result.add(LockPatternView.Cell.of(b / 3, b % 3));
		}
		return result;
	}

	public static String patternToString(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			// Row 1, column 2 appends 5. Indexes stay between 0 and 8, so each cell is exactly one
			// digit and stringToPattern can reverse the string.
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		mSavedPattern = patternToString(pattern);
	}

	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		// Returns false before any save. The comparison is on strings, so the same cells in
		// another order do not match. After saving null, both null and an empty list match the
		// stored empty string.
		return mSavedPattern != null && mSavedPattern.equals(patternToString(pattern));
	}
}
