/*
 * EditText that adds an input filter rejecting any typed or pasted chunk that contains emoji-like
 * characters. Filters set earlier, such as a length limit, stay in place.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 不能输入表情符号的输入框
 * 
 */
public class ContainsEmojiEditText extends EditText {

	public ContainsEmojiEditText(Context context) {
		super(context);
		init();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		InputFilter emojiFilter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (isEmoji(source.charAt(i))) {
						// Returning empty drops the whole inserted chunk, not just the emoji;
						// returning null keeps the source as typed.
						return "";
					}
				}
				return null;
			}
		};
		// The array is copied one slot longer so that existing filters keep running before the
		// emoji filter.
		InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
		filters[filters.length - 1] = emojiFilter;
		setFilters(filters);
	}

	private static boolean isEmoji(char c) {
		// Surrogate halves cover every supplementary-plane character, where most emoji live;
		// 0x2600 to 0x27BF spans the Miscellaneous Symbols and Dingbats blocks.
		return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF);
	}
}
