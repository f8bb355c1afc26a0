/*
 * A two-button prompt sized to the full screen width at a 608:351 ratio, with a translucent panel.
 * The constructor first fills the content with a reward string whose characters 10 to 13 are
 * coloured. setParam then replaces the title, content and button labels, hiding any part passed as
 * null. Button click handlers come from two overridable factory methods that return null here, so
 * a subclass supplies the behaviour.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;

public class PromptDialog extends Dialog {
	public static final String YES = "yes";
	public static final String NO = "no";

	private Context context;
	private LinearLayout mLayout;
	private TextView mTitle;
	private TextView mContent;
	private Button mLeft_bt;
	private Button mRight_bt;
	private OnRegisterDialogListener registerDialogListener;

	public PromptDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		setContentView(R.layout.prompt_dialog);
		setCanceledOnTouchOutside(false);
		mLayout = (LinearLayout) findViewById(R.id.prompt_dialog_layout);
		mTitle = (TextView)findViewById(R.id.prompt_dialog_title);
		mContent = (TextView) findViewById(R.id.prompt_dialog_content);
		mLeft_bt = (Button) findViewById(R.id.prompt_dialog_left_bt);
		mRight_bt = (Button) findViewById(R.id.prompt_dialog_right_bt);
		
		// 设置背景透明度
		mLayout.getBackground().setAlpha(240);
		// 字体显示样式
		String reward_text = context.getResources().getString(R.string.app_register_reward);
		SpannableStringBuilder style = new SpannableStringBuilder(reward_text);
		// The span covers indices 10 to 13 (the end is exclusive), so the resource string must be
		// at least 14 characters long or setSpan throws.
		style.setSpan(new ForegroundColorSpan(Color.parseColor(context.getResources().getString(R.color.red_color3))), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mContent.setText(style);
		Window dialogWindow = this.getWindow();
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = PromptDialog.this.getWindow().getAttributes(); // 获取对话框当前的参数值
		// A 1080-pixel-wide screen gives 351 * 1080 / 608 = 623 after integer division.
		p.height = 351 * d.getWidth() / 608;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(p);
		
	}

	/**
	 * Call after construction. A non-null content replaces the coloured reward text with plain
	 * text.
	 */
	public void setParam(String title, String content, String left_text, String right_text){
		
		initText(mTitle, title);
		initText(mContent, content);
		View.OnClickListener onLeftListener = getLeftBtnOnClickListener();
		View.OnClickListener onRightListener = getRightBtnOnClickListener();
		initButton(mLeft_bt, left_text, onLeftListener);
		initButton(mRight_bt, right_text, onRightListener);
		
	}
	
	/**
	 * Null hides the view with GONE, so it takes no space.
	 */
	private void initText(TextView root, String text){
		if (text != null) {
			root.setText(text);
			root.setVisibility(View.VISIBLE);
		}else {
			root.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Null text makes the button INVISIBLE, which keeps its space so the other button stays in
	 * place. The listener is attached only when text is present.
	 */
	private void initButton(Button root, String text, View.OnClickListener onClickListener){
		if (text != null) {
			root.setText(text);
			root.setVisibility(View.VISIBLE);
			root.setOnClickListener(onClickListener);
		}else {
			root.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Override to give the left button a handler; when it returns null, a tap has no effect.
	 */
	protected View.OnClickListener getLeftBtnOnClickListener(){
		return null;
	}
	
	protected View.OnClickListener getRightBtnOnClickListener(){
		return null;
	}
	
	public interface OnRegisterDialogListener {
		public void onRegisterDialog(String result);
	}

	public void setOnRegisterDialogListener(OnRegisterDialogListener registerDialogListener) {
		this.registerDialogListener = registerDialogListener;
	}

}
