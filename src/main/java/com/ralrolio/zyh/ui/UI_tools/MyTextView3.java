/*
 * A text view that draws its own text one character at a time, wrapping whenever the rest of the
 * line is narrower than the next character, with each row's baseline 1.2 text sizes below the one
 * before. Style, size, shadow and padding come from attributes in a custom namespace and are
 * applied to a single Paint in the constructor. onMeasure repeats the same wrapping to work out
 * the height. onDraw can stop at row ellipsisLine with "..." and report that row to the
 * LineChangeListener.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView3 extends TextView{
	private final String xmlNamespace = "http://www.ralrolio.com/";
	private int shadowColor, shadowDx, shadowDy, shadowRadius; // 阴影效果属性
	private float textSize; // 字体大小
	private int textColor=Color.WHITE; // 字体颜色
	private int maxLines; // 最大行数
	private int textStyle; // 字体效果（粗、细）
	public int ellipsisLine=0; //设置缩略显示的行数  0为没有限制
	private String text;
	private float paddingLeft,paddingRight,paddingBottom,marginLeft,marginRight;


	private Paint paint = new Paint(); // 用于进行内容的绘制
	private static Context appContext; // 应用程序上下文
	private LineChangeListener lineChangeListener = null;//文本监听。

	public interface LineChangeListener {
		public void onLineOverflow(int lineNum);//文本被截断时回调行数
	}

	public MyTextView3(Context context, AttributeSet attrs) {
		super(context, attrs);

		appContext = context.getApplicationContext();
		shadowColor = attrs.getAttributeIntValue(xmlNamespace, "shadowColor", 0xffffffff);
		shadowDx = attrs.getAttributeIntValue(xmlNamespace, "shadowDx", 0);
		shadowDy = attrs.getAttributeIntValue(xmlNamespace, "shadowDy", 0);
		shadowRadius = attrs.getAttributeIntValue(xmlNamespace, "shadowRadius", 0);
		// Read in dip as a whole number and converted to pixels further down.
		textSize = attrs.getAttributeIntValue(xmlNamespace, "textSize",15);
		try {
			// With no textColor attribute the parse fails and the colour stays white.
			textColor=Color.parseColor(attrs.getAttributeValue(xmlNamespace, "textColor"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		maxLines = attrs.getAttributeIntValue(xmlNamespace, "maxLines", 1);

		String Temp_textStyle = attrs.getAttributeValue(xmlNamespace, "textStyle");
		// Without a textStyle attribute, textStyle stays 0, which is Typeface.NORMAL.
		if (Temp_textStyle != null) {
			if (Temp_textStyle.equals("bold"))
				textStyle = Typeface.BOLD;
			else {
				textStyle = Typeface.NORMAL;
			}
		}

		paddingLeft = attrs.getAttributeIntValue(xmlNamespace, "paddingLeft", 0);
		paddingRight = attrs.getAttributeIntValue(xmlNamespace, "paddingRight", 0);
		paddingBottom = attrs.getAttributeIntValue(xmlNamespace, "paddingBottom", 0);

		marginLeft = attrs.getAttributeIntValue(xmlNamespace, "marginLeft", 0);
		marginRight = attrs.getAttributeIntValue(xmlNamespace, "marginRight", 0);

		textSize=dipToPx(context, textSize);
		paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		paint.setTextSize(textSize);
		Typeface font = Typeface.create(Typeface.SANS_SERIF, textStyle);
		paint.setTypeface(font);
		// -1 is 0xffffffff, opaque white, so both branches give the same colour for that value.
		if(textColor!=-1){
			paint.setColor(textColor);//设置字体颜色
		}else{
			paint.setColor(Color.WHITE);//设置字体颜色
		}
		// 抗锯齿
		paint.setAntiAlias(true);

		// The cast requires the view to be inflated with an Activity context; any other context
		// throws ClassCastException.
		availableWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - paddingLeft - paddingRight - marginLeft - marginRight;// 可用宽度
	}
	 
	private float availableWidth;

	/** 根据手机的分辨率从 dip 的单位 转成为 px(像素) */
	public static int dipToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 15 dip at density 2.0 gives 30.5, which is truncated to 30.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Overloads TextView.setText(CharSequence) rather than overriding it; only text stored here is
	 * drawn and measured. setHeight requests a new layout, so onMeasure recomputes the height.
	 */
	public void setText(String str) {
		text = str;
		setHeight(0);
	}
	@Override
	public String getText() {
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		if (null != text) {
			int row = 0;
			char [] textCharArray = text.toCharArray();
			float drawedWidth = 0;
			for ( int i= 0;i<textCharArray.length ;i++) {//每个字的下标
				float charWidth = paint.measureText(textCharArray, i, 1);//测量字符宽度
				// On the ellipsisLine row, stops once this character plus room for one more would
				// pass the measured width, drawing "..." where this character would go.
				if(ellipsisLine>0 && ellipsisLine==row+1 && drawedWidth + charWidth + charWidth > measuredWidth){//省略号处理
					canvas.drawText("...", paddingLeft + drawedWidth, (row + 1) * textSize * 1.2f, paint);
					if (null != lineChangeListener)
						lineChangeListener.onLineOverflow(row + 1);
					return;
				}
				// Wrapping subtracts paddingLeft but not paddingRight.
				if (measuredWidth - paddingLeft - drawedWidth < charWidth) {//剩余宽度不足一个字符时换行
					row++;
					drawedWidth = 0;
				}
				canvas.drawText(textCharArray, i, 1, paddingLeft + drawedWidth, (row + 1) * textSize * 1.2f, paint);
				drawedWidth += charWidth;
			}
		}
	}

	private int measuredWidth;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childWidthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Kept for onDraw, which wraps against the same width.
		measuredWidth = childWidthSize;
		float drawedWidth = 0;
		int row = 0;
		// Before setText is called, text is null and measures as empty.
		char[] textCharArray = text == null ? new char[0] : text.toCharArray();
		// One row high even for empty text; a row is textSize*1.2, truncated.
		float hh=(int)(1*textSize*1.2);
		for (int i = 0; i < textCharArray.length; i++) {
			float charWidth = paint.measureText(textCharArray, i, 1);
			// With ellipsisLine set, counting stops at that row, so the height never exceeds
			// ellipsisLine rows.
			if (ellipsisLine > 0 && ellipsisLine == row + 1) {
				break;
			}
			if (childWidthSize - paddingLeft - drawedWidth < charWidth) {
				row++;
				drawedWidth = 0;
				hh = (int) (row + 1) * (int)(textSize*1.2);
			}
			drawedWidth += charWidth;
		}
		
		int finalHeight = (int)hh;
		// Example: a textSize of 30 px gives 36 px rows, so three rows measure 108 plus 10, which
		// is 118.
		setMeasuredDimension(childWidthSize, finalHeight+10);
		
	}

	public void setOnLineChangeListener(LineChangeListener scrollChangeListener) {
		lineChangeListener = scrollChangeListener;
	}
}
