/*
 * One-button dialog that cannot be cancelled and is 90 percent of the screen width wide. The
 * button calls the registered OnClickDialogListener if one is set, and otherwise dismisses the
 * dialog. A registered listener replaces the default, so it has to dismiss the dialog itself when
 * that is wanted.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralrolio.zyh.R;

/**
 * 单按钮提示框
 * 
 */
public class NoticeDialog extends Dialog {
	private TextView mTitle;
	private Button mButton;
	private OnClickDialogListener clickDialogListener;

	public NoticeDialog(Context context, String title, String button) {
		super(context, R.style.dialog_dark);
		setContentView(R.layout.notice_dialog);
		// 计算宽度
		Window dialogWindow = this.getWindow();
		// The context must be an Activity for this cast. On a display 1080 pixels wide, the dialog
		// ends up 972 pixels wide.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.9);
		dialogWindow.setAttributes(p);

		mTitle = (TextView) findViewById(R.id.notice_title);
		mButton = (Button) findViewById(R.id.notice_button);
		mTitle.setText(title);
		mButton.setText(button);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickDialogListener != null) {
					clickDialogListener.onClickDialog();
				} else {
					dismiss();
				}
			}
		});
		// The back key and outside touches cannot close the dialog; only the button path can.
		setCancelable(false);
	}

	public void dismiss() {
		try {
			// Errors from dismissing, for example when the window is no longer attached, are
			// printed and swallowed instead of crashing.
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnClickDialogListener {
		public void onClickDialog();
	}

	/**
	 * Passing null restores the default behaviour of dismissing on click.
	 */
	public void setOnClickDialogListener(OnClickDialogListener clickDialogListener) {
		this.clickDialogListener = clickDialogListener;
	}

}
