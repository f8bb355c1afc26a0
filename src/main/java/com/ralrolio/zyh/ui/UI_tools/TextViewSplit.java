/*
 * Draws its text wrapped into rows that fit the view width less 5 pixels, finding breaks by
 * measuring ever longer substrings. onDraw re-splits the current text on every draw. It writes the
 * rows down from the top-left with its own antialiased Paint rather than the view's text styling.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextViewSplit extends TextView {
	private Paint mPaint;

	// Activity传过来的Context
	public TextViewSplit(Context context) {
		super(context);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	public TextViewSplit(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	protected void onDraw(Canvas canvas) {

		// 设置FontMetrics
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// The first baseline sits one font height down, and each following row moves down by
		// leading plus font height.
		float fontHeight = fm.descent - fm.ascent;
		// 初始化两个参数值
		float baseX = 0, baseY = fontHeight;

		// 获取TextView中的文字
		String txt = getText().toString();
		// line indexs
		String[] texts = autoSplit(txt, mPaint, this.getWidth() - 5);
		System.out.printf("line indexs: %s\n", Arrays.toString(texts));
		for (String text : texts) {
			canvas.drawText(text, baseX, baseY, mPaint);
			baseY += fm.leading + fontHeight;
		}

	}

	/**
	 * 自动分割文本
	 * 
	 * @param content
	 *            需要分割的文本
	 * @param p
	 *            画笔
	 * @param width
	 *            最大可显示宽度
	 * @return 保存每行文本的数组
	 */
	private String[] autoSplit(String content, Paint p, float width) {
		String[] lineTexts;
		int length = content.length();
		float textWidth = p.measureText(content);
		// 若长度小于width,直接返回
		if (textWidth <= width) {
			lineTexts = new String[1];
			lineTexts[0] = content;
			return lineTexts;
		}

		int start = 0, end = 1, n = 0;
		// n only sets the list's initial capacity; the loop decides how many rows there are.
		n = (int) Math.ceil(textWidth / width);
		List<String> rows = new ArrayList<String>(n);
		
		while (start < length) {
			// Grows end until the substring from start to end is too wide, then emits start to end
			// - 1 and restarts at end - 1. The end - 1 > start check keeps at least one character
			// per row. For example, six 10-pixel characters at width 25 split into ab, cd and ef.
			if (p.measureText(content, start, end) > width && end - 1 > start) { // 文本宽度超出控件宽度时
				rows.add(content.substring(start, end - 1));
				start = end - 1;
			}
			// Once end reaches the text length, whatever remains becomes the last row.
			if (end == length) { // 不足一行的文本
				rows.add(content.substring(start, end));
				break;
			}
			end += 1;
		}
		lineTexts = rows.toArray(new String[0]);
		return lineTexts;
	}
}
