/*
 * Collects free-text feedback and posts it to the server. MyTextWatcher enables the submit button
 * whenever the field has any characters. A click runs checkFeedback, then submitFeedback shows a
 * loading dialog and, from a worker thread, sends the app version code, card number, device model
 * and trimmed text. The worker puts a string result code in the message, and the handler field, on
 * the main thread, dismisses the dialog and shows a toast, clearing the text on success.
 */
package com.ralrolio.zyh.ui.more;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.ContainsEmojiEditText;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：反馈
 * 
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ib_left;
	private ContainsEmojiEditText et_feedback;
	private Button bt_submit_feedback;
	/**
	 * Version code from PhoneInfo, read once in onCreate.
	 */
	private String appNo;
	/**
	 * Card number from the user info held by ZYHApplication; it stays null when no user info is
	 * present and is then sent as null.
	 */
	private String cardNum;
	/**
	 * Trimmed text set by checkFeedback just before submitFeedback reads it on the worker thread.
	 */
	private String feedback_content;
	private AppContext net = null;
	/**
	 * Also serves as the in-progress marker that submitFeedback checks.
	 */
	private LoadingDialog loading;
	private ResultMsg resultMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		UserinfoBean.UserinfoResult userinfo = ((ZYHApplication) getApplication())
				.getUserinfo();
		if (userinfo != null) {
			cardNum = userinfo.getCardNum();
		}
		appNo = PhoneInfo.getAppVersionCode(this);
		initView(); // 初始化界面
		net = new AppContext();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CheckResourcesRecovery.onResumeRecovery(this);// 检查app资源是否被回收
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	// 初始化页面
	private void initView() {
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		et_feedback = (ContainsEmojiEditText) findViewById(R.id.et_feedback);
		bt_submit_feedback = (Button) findViewById(R.id.bt_submit_feedback);

		ib_left.setOnClickListener(this);
		bt_submit_feedback.setOnClickListener(this);
		bt_submit_feedback.setClickable(false);
		et_feedback.addTextChangedListener(new MyTextWatcher());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			this.exit();
			break;
		case R.id.bt_submit_feedback:
			if (checkFeedback()) {
				submitFeedback(1, appNo, cardNum, Build.MODEL,
						feedback_content);
			}
			break;
		}
	}

	/** 提交反馈信息 访问网络 不要放在主线程 */
	private void submitFeedback(int osType, String appNO, String cardNum,
			String mobile, String content) {
		// Does nothing while an earlier dialog is still held, so repeated taps start only one
		// upload.
		if (loading == null) {
			loading = new LoadingDialog(this, "正在提交...");
			loading.setInvisibleCloseButton();
			loading.setOnKeyListener(new ProgressListener());
			loading.show();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Message msg = Message.obtain();
					Map<String, String> params = new HashMap<String, String>();
					// The body is built from the fields and Build.MODEL, with osType fixed to "1".
					params.put("osType", "1");
					params.put("appNO", appNo);
					params.put("MemberNumber", cardNum);
					params.put("mobile", Build.MODEL);
					params.put("content", feedback_content);
					try {
						resultMsg = net.userFeedBack(FeedBackActivity.this,
								params);
						// A null result or type becomes "ERROR_RESULT_NULL", so msg.obj is always
						// a non-null String and the handler's equals calls can't throw.
						if (resultMsg == null || resultMsg.getType() == null) {
							msg.obj = "ERROR_RESULT_NULL";
						} else {
							msg.obj = resultMsg.getType();
						}
					} catch (Exception e) {
						String errMessage = e.getMessage();
						if (errMessage != null && errMessage.equals("shutdown")) {
							// 通讯中断Thread在线程做处理
							msg.obj = "-2";
						} else {
							msg.obj = "102";
						}
						e.printStackTrace();
					}
					handler.sendMessage(msg); // 向Handler发送消息,更新UI
				}
			};

			new Thread(runnable).start();
		}
	}

	/** 提交参数检查 */
	private boolean checkFeedback() {
		boolean flag = true;
		// Because of the trim, whitespace-only input such as three spaces enables the button
		// (MyTextWatcher sees length 3) but is rejected here with a toast.
		feedback_content = et_feedback.getText().toString().trim();
		if (TextUtils.isEmpty(feedback_content) && flag) {
			flag = false;
			ZYHThoast.notify(this, "请输入您的想法");
		}

		return flag;
	}

	/** 关闭对话框 */
	private void dialogDismiss() {
		if (loading != null && loading.isShowing() && this != null
				&& !this.isFinishing()) {
			loading.dismiss();
			loading = null;
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there. "601" is the
	 * success code, "-2" produces no toast, and every code other than these and "102" shows the
	 * system-exception toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dialogDismiss();
			if (msg.obj.equals("601")) {
				ZYHThoast.notify(FeedBackActivity.this, R.string.submit_success);
				// Clearing the text fires MyTextWatcher, which disables the button again.
				et_feedback.setText("");
			} else if (msg.obj.equals("102")) {
				ZYHThoast.notify(FeedBackActivity.this, R.string.toast_error_web);
			} else if (msg.obj.equals("ERROR_RESULT_NULL")) {
				ZYHThoast.notify(FeedBackActivity.this,
						R.string.toast_systemException);
			} else if (msg.obj.equals("-2")) {
				// 通讯中断Thread在线程做处理
			} else {
				ZYHThoast.notify(FeedBackActivity.this,
						R.string.toast_systemException);
			}
		};
	};

	private class MyTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int length = s.length();
			if (length > 0) {
				bt_submit_feedback.setClickable(true);
				bt_submit_feedback.setShadowLayer(0, 0, 0,
						Color.parseColor("#000000"));
				bt_submit_feedback.setTextColor(Color.parseColor("#f1f1f1ff"));
				bt_submit_feedback.setBackgroundResource(R.drawable.confirm_btn);

				bt_submit_feedback.setClickable(true);
			} else if (length == 0) {
				bt_submit_feedback.setShadowLayer(0, 0, 0,
						Color.parseColor("#000000"));
				bt_submit_feedback.setClickable(false);
				bt_submit_feedback.setTextColor(Color.parseColor("#757575"));
				bt_submit_feedback.setBackgroundResource(R.drawable.confirm_disable);
				bt_submit_feedback.setClickable(false);
			}
		}
	}

}
