/*
 * Draws text one character at a time with its own Paint, wrapping when the next character would
 * pass the measured width. It can cap the output at a set number of lines and end it with an
 * ellipsis. Styling comes from integer attributes in a custom XML namespace, read once in the
 * constructor. onMeasure records the width and walks the same wrapping rule to size the height,
 * and onDraw reuses that width, so drawing depends on a prior measure pass. setText stores the
 * string in a private field and requests a new layout.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 自定义TextView
 * 
 * 
 */
public class MyTextView2 extends TextView {
    /**
     * The context this instance was created with.
     */
    private Context context;
    private final String namespace = "http://www.ralrolio.com/";
    // 阴影属性
    private int shadowColor, shadowDx, shadowDy, shadowRadius;
    private int width;
    private String text;

    // 文字设置属性
    private float textSize, paddingLeft, paddingRight, paddingBottom, marginLeft, marginRight;
    private int textColor, maxLines, textStyle;

    /**
     * Maximum number of lines to draw; 0 or less means no limit.
     */
    public int line = 0;
    private Paint paint1 = new Paint();
    private float textShowWidth;
    
    private OnLineChangeListener lineChangeListener = null;

    // 设置属性的初始值
    public MyTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Integer defaults apply when an attribute is missing: -1 as a colour is opaque white, and
        // a missing textStyle leaves the field at 0, which equals Typeface.NORMAL.
        shadowColor = attrs.getAttributeIntValue(namespace, "shadowColor", -1);
        shadowDx = attrs.getAttributeIntValue(namespace, "shadowDx", 0);
        shadowDy = attrs.getAttributeIntValue(namespace, "shadowDy", 0);
        shadowRadius = attrs.getAttributeIntValue(namespace, "shadowRadius", 0);
        textSize = attrs.getAttributeIntValue(namespace, "textSize", 15);
        textColor = attrs.getAttributeIntValue(namespace, "textColor", -1);
        maxLines = attrs.getAttributeIntValue(namespace, "maxLines", 1);

        String text = attrs.getAttributeValue(namespace, "textStyle");
        if (text != null) {
            if (text.equals("bold")) {
                textStyle = Typeface.BOLD;
            } else {
                textStyle = Typeface.NORMAL;
            }
        }
        
        // 设置Padding的值
        paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
        paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);
        paddingBottom = attrs.getAttributeIntValue(namespace, "paddingBottom", 0);
        
        // 设置Margin的值
        marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", 0);
        marginRight = attrs.getAttributeIntValue(namespace,"marginRight", 0);
        
        // For example, the default 15 at density 2.0 gives 15 * 2 + 0.5 = 30.5, truncated to 30
        // pixels.
        textSize = dip2px(context, textSize);
        paint1.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        paint1.setTextSize(textSize);
        Typeface font = Typeface.create(Typeface.SANS_SERIF, textStyle);
        paint1.setTypeface(font);
        paint1.setColor(textColor);
        paint1.setAntiAlias(true);
        
        // 计算文字显示的长度
        textShowWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() - paddingLeft - paddingRight - marginLeft - marginRight;
    }
    
    /**
     * 把dp值转换成为px值
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 重新设置文字及最大行数
     * 
     * @param text
     */
    public void setText(String text, int line) {
        this.text = (String) text;
        this.line = line;
        // setHeight triggers a new layout pass. Because onMeasure here does not call super, the
        // fixed height is ignored and the height is recomputed from the new text.
        this.setHeight(0);
    }
    
	/**
	 * 重新设置文字
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = (String) text;
		this.setHeight(0);
	}
	
	/**
	 * 获取TextView显示的所有文字
	 * @return
	 */
	@Override
	public String getText() {
		// Returns the string stored by the setText overloads, not the text TextView itself holds;
		// it is null until one of them is called.
		return this.text;
	}

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.text != null) {
            char strword[] = this.text.toCharArray();
            // k is the x offset within the current line and i is the zero-based line index; both
            // follow the same steps as in onMeasure.
            float k = 0;
            int i = 0;
            String content;
            for (int j = 0; j < strword.length; j++) {
                float numbel = paint1.measureText(strword, j, 1);    // 获取每个字符的长度
                
                // On the last allowed line, an ellipsis is drawn in place of the current character
                // if that character plus one more of the same width would not fit. The listener
                // then gets the line count and drawing stops.
                if (line > 0 && line == i + 1) {
                    if (paddingLeft + k + numbel + numbel > this.width) {
                        content = "...";
                        canvas.drawText(content, 0 + paddingLeft + k, textSize * 1.2f * (i + 1), paint1);
                        if (lineChangeListener != null) {
                            lineChangeListener.onChanged(i + 1);
                        }

                        break;      // 完成截取，退出绘制
                    }
                }
                // This wrap rule must match onMeasure's, or the drawn lines would not fit the
                // measured height.
                if (this.width - paddingLeft - k < numbel) {
                    k = 0;
                    i += 1;
                }

                content = String.valueOf(strword, j, 1); // 画字
                // Baselines are spaced 1.2 text sizes apart: with textSize 30, line i sits at 36 *
                // (i + 1).
                canvas.drawText(content, 0 + paddingLeft + k, textSize * 1.2f * (i + 1), paint1);
                k += numbel;
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        // 尚未设置文字时按空文本计算
        char strword[] = this.text == null ? new char[0] : this.text.toCharArray();
        float k = 0;
        int i = 0;
        // Starts with one line of height: with textSize 30, (int)(30 * 1.2) is 36.
        float hh = (int) (textSize * 1.2) * 1;
        for (int j = 0; j < strword.length; j++) {
            float numbel = paint1.measureText(strword, j, 1);    // 获取每个字符的长度
            
            // When a limit is set, measuring stops once the last allowed line is reached, so the
            // height never exceeds that many lines.
            if (line > 0
                    && line == (i + 1)) {
                break;
            }

            if (this.width - paddingLeft - k < numbel) {
                k = 0;
                i = i + 1;
                hh = (i + 1) * (int) (textSize * 1.2);
            }

            k += numbel;

        }

        // Adds 10 pixels: three wrapped lines at textSize 30 give 3 * 36 + 10 = 118.
        setMeasuredDimension(this.width, (int) hh + 10);
    }

    /**
     * Receives the line number at which onDraw truncated the text with an ellipsis; it is called
     * only when truncation happens.
     */
    public interface OnLineChangeListener {
        
        /**
         * 行数设置
         * @param line
         */
        public void onChanged(int line);
    }
    
    public void setOnLineChangeListener(OnLineChangeListener lineChangeListener) {
        this.lineChangeListener = lineChangeListener;
    }
}
