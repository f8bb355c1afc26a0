/*
 * A registration confirmation dialog that shows a fixed reward message with characters 10 to 13
 * coloured, sized to the full screen width at a 608:351 ratio. The dialog handles both button
 * clicks itself, forwarding YES for confirm and NO for cancel to the registered listener. It does
 * not dismiss itself, and touching outside does not close it.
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

public class RegisterDialog extends Dialog implements View.OnClickListener {
	public static final String YES = "yes";
	public static final String NO = "no";

	private Context context;
	private LinearLayout mLayout;
	private TextView mContent;
	private Button mCancel;
	private Button mConfirm;
	private OnRegisterDialogListener registerDialogListener;

	public RegisterDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		setContentView(R.layout.register_dialog);
		setCanceledOnTouchOutside(false);
		mLayout = (LinearLayout) findViewById(R.id.register_dialog_layout);
		mContent = (TextView) findViewById(R.id.register_dialog_content);
		mCancel = (Button) findViewById(R.id.register_dialog_cancel);
		mConfirm = (Button) findViewById(R.id.register_dialog_confirm);
		
		mCancel.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		
		
		// 设置背景透明度
		mLayout.getBackground().setAlpha(240);
		// 字体显示样式
		String reward_text = context.getResources().getString(R.string.app_register_reward);
		SpannableStringBuilder style = new SpannableStringBuilder(reward_text);
		// The span covers indices 10 to 13, so the reward string must be at least 14 characters
		// long or setSpan throws.
		style.setSpan(new ForegroundColorSpan(Color.parseColor(context.getResources().getString(R.color.red_color3))), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mContent.setText(style);
		Window dialogWindow = this.getWindow();
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = RegisterDialog.this.getWindow().getAttributes(); // 获取对话框当前的参数值
		// A 1080-pixel-wide screen gives 351 * 1080 / 608 = 623 after integer division.
		p.height = 351 * d.getWidth() / 608;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(p);
		
	}

	public interface OnRegisterDialogListener {
		public void onRegisterDialog(String result);
	}

	public void setOnRegisterDialogListener(OnRegisterDialogListener registerDialogListener) {
		this.registerDialogListener = registerDialogListener;
	}

	@Override
	public void onClick(View v) {
		// Only the two button ids are handled; any other id is ignored. With no listener set, taps
		// do nothing.
		switch (v.getId()) {
		case R.id.register_dialog_cancel:
			if (registerDialogListener != null) {
				registerDialogListener.onRegisterDialog(NO);
			}
			break;
		case R.id.register_dialog_confirm:
			if (registerDialogListener != null) {
				registerDialogListener.onRegisterDialog(YES);
			}
			break;
		default:
			break;
		}
	}
}
