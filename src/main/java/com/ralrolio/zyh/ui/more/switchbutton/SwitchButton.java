/*
 * A CheckBox subclass that adds no behaviour; both constructors pass straight to CheckBox.
 */
package com.ralrolio.zyh.ui.more.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮
 * 
 */
public class SwitchButton extends CheckBox {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
