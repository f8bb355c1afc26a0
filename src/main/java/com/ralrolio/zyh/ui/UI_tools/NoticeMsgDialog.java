/*
 * Shows a yes/no prompt with a title and two caller-labelled buttons, sized to 90% of the screen
 * width. Neither the back key nor cancelling can close it. Each button only reports YES or NO to
 * the registered listener, and neither one dismisses the dialog, so the caller must call dismiss.
 * dismiss logs any exception from the window instead of throwing it.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralrolio.zyh.R;

/**
 * 提示框
 * 
 */
public class NoticeMsgDialog extends Dialog {
	/**
	 * The values passed to onNoticeMsg; compare them with equals.
	 */
	public static final String YES = "yes";
	public static final String NO = "no";

	private Context context;
	private TextView mTitle;
	private Button mConfirm, mCancel;
	private OnNoticeMsgDialogListener noticeMsgDialogListener;


	public NoticeMsgDialog(Context context, String title, String confirm, String cancel) {
		super(context, R.style.dialog_dark);
		this.context = context;
		setContentView(R.layout.notice_msg_dialog);
		// 计算宽度
		Window dialogWindow = this.getWindow();
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = NoticeMsgDialog.this.getWindow().getAttributes(); // 获取对话框当前的参数值
		// 90% of the display width: a 1080-pixel screen gives 972.
		p.width = (int) (d.getWidth() * 0.9);
		dialogWindow.setAttributes(p);

		mTitle = (TextView) findViewById(R.id.notice_msg_title);
		mConfirm =  (Button) findViewById(R.id.notice_msg_confirm);
		mCancel =  (Button) findViewById(R.id.notice_msg_cancel);
		
		mTitle.setText(title);
		mConfirm.setText(confirm);
		mCancel.setText(cancel);
		
		mConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, a tap does nothing and the dialog stays open.
				if (noticeMsgDialogListener != null) {
					noticeMsgDialogListener.onNoticeMsg(YES);
				}
			}
		});
		
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (noticeMsgDialogListener != null) {
					noticeMsgDialogListener.onNoticeMsg(NO);
				}
			}
		});

		// keylistener is a field initializer, so it is assigned before this constructor body runs
		// and is non-null here.
		setOnKeyListener(keylistener);
		setCancelable(false);
	}

	// 屏蔽返回键
	OnKeyListener keylistener = new OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Consumes only the first back-key event; repeated events return false and pass
			// through, though setCancelable(false) still keeps the dialog open.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}

	};

	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnNoticeMsgDialogListener {
		public void onNoticeMsg(String result);
	}

	public void setOnNoticeMsgDialogListener(OnNoticeMsgDialogListener noticeMsgDialogListener) {
		this.noticeMsgDialogListener = noticeMsgDialogListener;
	}

}
