/*
 * Shows a modal loading panel with a spinning image, a tip picked at random from the shared static
 * list, and a percentage label that climbs from 1 toward 99. The constructor starts a counter
 * thread; that thread bumps the shared counter every 500 ms and posts a message to a Handler on
 * the constructing thread, which writes the current value to the label. Calling dismiss sets the
 * counter to 100, which shows 100% and ends the thread's loop. The close button hands control to a
 * registered listener, or else dismisses and exits the hosting activity.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载进度条对话框
 * 
 */
public class LoadingDialog extends Dialog {
	private LinearLayout mLayout;
	private Button mClose;
	private ImageView mAir;
	private Context context;
	private TextView mPercentage;
	private TextView mContent;
	/**
	 * Shared between the counter thread and the UI thread. Writes happen under the dialog's lock,
	 * so an increment queued behind dismiss cannot push the value past 100.
	 */
	private volatile int percentage = 1;
	/**
	 * Static, so every dialog draws from the same tips. When the list is empty, the content text
	 * is left as the layout defines it.
	 */
	public static List<String> list = new ArrayList<String>();
	boolean isStop = true;
	private OnCloseDialogListener closeDialogListener;

	public LoadingDialog(Context context, String content) {
		super(context, R.style.dialog);
		this.context = context;
		setContentView(R.layout.loading_dialog);
		setCanceledOnTouchOutside(false);
		mLayout = (LinearLayout) findViewById(R.id.loading_dialog_layout);
		mClose = (Button) findViewById(R.id.loading_dialog_close);
		mAir = (ImageView) findViewById(R.id.loading_dialog_air);
		mPercentage = (TextView) findViewById(R.id.loading_dialog_percentage);
		mContent = (TextView) findViewById(R.id.loading_dialog_content);

		mLayout.getBackground().setAlpha(245);
		startRun();
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (closeDialogListener != null) {
					closeDialogListener.onCloseDialog();
				} else {
					dismiss();
					BaseActivity baseActivity = (BaseActivity) context;
					baseActivity.exit();
				}
			}
		});

		// 计算高度
		Window dialogWindow = this.getWindow();
		// The context must be an Activity here, and a BaseActivity for the default close path, or
		// the casts throw ClassCastException.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = LoadingDialog.this.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// Height keeps a 526:250 ratio to the screen width. On a 1080-pixel-wide display, 250 *
		// 1080 / 526 gives 513 after integer division.
		p.height = 250 * d.getWidth() / 526;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(p);
		
		if (list.size()>0) {
			// Both bounds are inclusive. With three tips, round(random * 2) yields 0, 1 or 2, so
			// the index stays in range.
			int index = getInt(0, list.size() - 1);
			mContent.setText(list.get(index));
		}

		// 加载动画
		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.loading_rotate);
		mAir.setAnimation(operatingAnim);

	}

	public void setInvisibleCloseButton() {
		mClose.setVisibility(View.GONE);
	}

	@Override
	public void dismiss() {
		try {
			synchronized (this) {
				percentage = 100;
			}
			mPercentage.setText(String.valueOf(percentage)+"%");
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startRun() {
		// Created with no Looper argument, so it binds to the constructing thread's Looper. The
		// dialog must be built on the UI thread for handleMessage to update the label.
		final android.os.Handler handler = new android.os.Handler() {
			@Override
			public void handleMessage(Message msg) {
				mPercentage.setText(String.valueOf(percentage)+"%");
			}
		};

		new Thread() {
			public void run() {
				try {
					// Counts up by one per 500 ms, taking about 49 seconds to go from 1 to 99. The
					// re-check inside the lock means a dismiss that lands between the loop test
					// and the increment is not followed by one more increment. A value of 99 or
					// 100 ends the loop.
					while (percentage < 99) {
						Message msg = new Message();
						synchronized (LoadingDialog.this) {
							if (percentage < 99) {
								percentage++;
							}
						}
						Thread.sleep(500);
						// The message carries no data; the handler reads whatever value the field
						// holds when it runs.
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}.start();
	}
	//获取一个随机数字maxInt-minInt间
	private int getInt(int minInt, int maxInt){
		int num = (int) Math.round(Math.random()*(maxInt-minInt)+minInt);
		return num;
	}
	
	
	public interface OnCloseDialogListener {
		public void onCloseDialog();
	}
	
	public void setOnCloseDialogListener(OnCloseDialogListener closeDialogListener) {
		this.closeDialogListener = closeDialogListener;
	}

}
