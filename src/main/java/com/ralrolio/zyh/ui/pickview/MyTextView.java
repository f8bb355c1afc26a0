/*
 * Custom View that draws a string one character at a time with a 5px gap and a drop shadow. It
 * wraps when the x position reaches width-15 and cuts to "..." from the third line on. Only the
 * AttributeSet constructor builds the Paint, reading a dp textSize (default 18) and a textColor
 * (default white). setText stores the text, sums the character widths and the line height through
 * setWidth, and requests layout. onMeasure turns that total width into a line count capped at line
 * (3), and onDraw renders the text through showText.
 */
package com.ralrolio.zyh.ui.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * @description 自定义TextView
 *
 */
public class MyTextView extends View{

    private Paint paint;
    private Path path1;
    private Matrix matrix;
    private final String namespace="http://www.ralrolio.com/";
    int textSize;
    int textColor;
    private int width=-1;
    private int height=0;
    private int TEXT_SIZE;
    private float left=0;
    private float top=0;
    private String title=null;
    private int line=3;
    int charWidth=0;
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, int textSize, String textColor) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getAttributeIntValue returns the given default when the attribute is absent, so the view
        // falls back to 18 dp white text.
        textSize=attrs.getAttributeIntValue(namespace, "textSize", 18);
        textColor=attrs.getAttributeIntValue(namespace, "textColor", Color.WHITE);
        // Converts dp to pixels: at density 2.0, 18 dp gives (int)(36 + 0.5) = 36 px.
        TEXT_SIZE=dip2px(context,textSize);
        paint=new Paint();
        paint.setColor(textColor);
        paint.setTextSize(TEXT_SIZE);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setAntiAlias(true);
        paint.clearShadowLayer();
		paint.setShadowLayer(3.0F, 1.0F, 1.0F, Color.parseColor("#000000"));//设置阴影效果，宽度3个像素，x和y偏离1px
    }

    //根据分辨率dip转px
    public static int dip2px(Context context, float dipValue) {
        final float scale=context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 1.5 gives
        // (int)15.5 = 15, and 11 dp gives (int)17.0 = 17.
        return (int)(dipValue*scale+0.5f);
    }

    //根据分辨率px转dip
    public static int px2dip(Context context, float pxValue) {
        final float scale=context.getResources().getDisplayMetrics().density;
        // The reverse conversion uses the same rounding: 45 px at density 2.0 gives (int)23.0 = 23
        // dp.
        return (int)(pxValue/scale+0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(title!=null&&!title.equals("")) {
        	showText(canvas,title);
        }
    }
    /**
     * @description 绘制自定义textview
	 *
     */
    private void showText(Canvas canvas,String text) {
        float drawX=left;
        float drawY;
        float marginLeft=drawX;
        int Count=1;
        int textLength=text.length();
        Rect rect =new Rect();
        // The height of the glyph "j" sets both the first baseline and the per-line step
        // (charHeight + 5).
        paint.getTextBounds("j", 0, 1, rect);
  		int charHeight =rect.height();
        drawY=charHeight;
        for(int i=0;i<textLength;i++) {
            char c=text.charAt(i);
            String drawStr=String.valueOf(c);
            paint.getTextBounds(drawStr, 0, 1, rect);
            int w=rect.width();
            // Wraps when the pen reaches width-15: with width 200, a character that would start at
            // x >= 185 moves to x 0 on the next line.
            if(marginLeft>=width-15) {
                drawY+=charHeight+5;
                marginLeft=0;
                Count++;
            }
            // From the third line on, a character that would reach width-15 is replaced by "..."
            // and drawing stops.
            if(Count>=3&&(marginLeft+w+5)>=(width-15)) {
                canvas.drawText("...",marginLeft,drawY, paint);
                break;
            } else {
                canvas.drawText(drawStr,marginLeft,drawY, paint);
            }
            marginLeft+=w+5;
        }
    }
    /**
     * @description 设置文字
	 *
     */
    public void setText(String title) {
        this.title=title;
        invalidate();
        // Null or empty text clears the drawing but keeps the previous measured size, because
        // height and charWidth are left as they were.
        if(title!=null&&!title.equals("")) {
        	// Resets are needed because setWidth adds to charWidth with +=, so old text would
        	// inflate the total.
        	height=0;
        	charWidth=0;
        	setWidth(title);
        	requestLayout();
        }
        invalidate();
    }
    /**
     * @description 获取文字
	 *
     */
    public String getText() {
        return title;
    }
    /**
     * @description 设置TextView的高宽
	 *
     */
    private void setWidth(String tit) {
    	Rect rect =new Rect();
        for (int i = 0; i < tit.length(); i++) {
            char  c=tit.charAt(i);
            String drawStr=String.valueOf(c);
            paint.getTextBounds(drawStr, 0, 1, rect);
            // Each character adds its bound width plus the same 5px gap that showText advances by.
            charWidth+=rect.width()+5;
        }
        paint.getTextBounds("j", 0, 1, rect);
        // Line height is the height of "j" plus 7px padding.
        height=rect.height()+7;
    }
    /**
     * @description 根据字符长度自动计算测量高宽
	 *
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec size whatever the measure mode, and showText later
        // wraps against it.
        width= MeasureSpec.getSize(widthMeasureSpec);
        int h=5;
        if(width>0) {
            // Counts the full widths that charWidth fills: with width 200, charWidth 150 gives h=0
            // and one line, 450 gives h=2 and 3 lines, and 700 gives h=3, capped at 3 lines; a
            // width of 0 makes h=5, which is also capped at 3.
            h=charWidth/width;
        }
        int hh=height;
        if(h>=line) {
            hh=height*line;
        } else if(height*h>0) {
            hh=height*h+height;
        }
        setMeasuredDimension(width,hh);
    }

    
}
