/*
 * Lets the user request a verification code for the number passed in the "phone" extra, then
 * submit the code for checking before moving on to ModifyPhone. Send and check requests go through
 * a ValidarteCodeThread. Its replies arrive on the sendCode and matchCode handlers, which turn
 * them into a type string for validateCodeMsg and matchCodeMsg. A CountTimer reports to
 * handlerTimer, and the static validTime keeps the remaining countdown across instances, so a
 * reopened screen resumes it in startCountDown. When ModifyPhone returns RESULT_OK, the new number
 * goes back to the caller with result code -2.
 */
package com.ralrolio.zyh.ui.security;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.bean.MatchVerificationCode;
import com.ralrolio.zyh.net.bean.SendValidateCode;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.LogoffApp;
import com.ralrolio.zyh.tools.StringUtils;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeMsgDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.LoginMain;
import com.umeng.analytics.MobclickAgent;

/**
 * 发送验证码，并校验验证码
 */
public class SendModifyPhone extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	private Button mBack;
	private LinearLayout mTitle;
	private ScrollView mScroll;
	private EditText mEdit;
	private TextView mSend;
	private TextView mPhonetext;
	private Button mSubmit;
	private InputMethodManager imm;

	private CountTimer ctimer;
	/**
	 * Full countdown length in milliseconds, 60 * 1000 = 60000, used both as the fresh timer
	 * length and as the "no countdown running" marker.
	 */
	private static long standardTime = 60 * 1000;
	/**
	 * Static, so it outlives this activity: handlerTimer writes the remaining milliseconds on each
	 * tick and resets it to standardTime when the count ends.
	 */
	public static long validTime = standardTime;

	private String phone;
	private String validateCode;
	private LoadingDialog loading;
	private ValidarteCodeThread codeThread;
	private SendValidateCode svc;
	private MatchVerificationCode mvc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_modify_phone);

		// 得到InputMethodManager的实例
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 调整布局大小，默认隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// May be null or empty, and the send click checks for that before requesting a code.
		phone = getIntent().getStringExtra("phone");
		codeThread = new ValidarteCodeThread();
		// Must run before startCountDown, which writes to mPhonetext and mSend.
		findViewById();
		startCountDown();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	/** 開始倒計時 */
	private void startCountDown() {
		// Any value other than standardTime means an earlier instance left a countdown running, so
		// the timer restarts from what remains. For example, 45000 gives a 45 second count with
		// the send button disabled.
		if (validTime != standardTime) {
			String test = String.format(getString(R.string.hasBeenSend), StringUtils.replacePhone(phone));
			mPhonetext.setText(test);
			mSend.setClickable(false);
			mSend.setTextColor(getResources().getColor(R.color.gray_color3));

			ctimer = new CountTimer(validTime, 1000, handlerTimer);
			ctimer.start();
			mPhonetext.setVisibility(View.VISIBLE);
		}
	}

	private void findViewById() {
		mTitle = (LinearLayout) findViewById(R.id.shed_modify_phone_title);
		mBack = (Button) findViewById(R.id.shed_modify_phone_back);
		mScroll = (ScrollView) findViewById(R.id.shed_modify_phone_scrollView);
		mEdit = (EditText) findViewById(R.id.shed_modify_phone_edit);
		mSend = (TextView) findViewById(R.id.shed_modify_phone_send);
		mPhonetext = (TextView) findViewById(R.id.shed_modify_phone_phonetext);
		mSubmit = (Button) findViewById(R.id.shed_modify_phone_submit);
		mEdit.addTextChangedListener(new textWatcher());

		mBack.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mSubmit.setOnClickListener(this);

		// Submit stays disabled until the text watcher accepts the typed code.
		mSubmit.setClickable(false);
		mTitle.setOnTouchListener(this);
		mScroll.setOnTouchListener(this);

		String replacePhone = StringUtils.replacePhone(phone);
		String test = String.format(getString(R.string.hasBeenSend),
				replacePhone);
		mPhonetext.setText(test);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The result of hiding the keyboard becomes this listener's return value, which decides
		// whether the touch is consumed.
		boolean flag = true;
		try {

			// getCurrentFocus can return null when nothing has focus; the resulting exception is
			// caught and the touch is reported as not handled.
			flag = imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shed_modify_phone_back:
			exit();
			break;
		case R.id.shed_modify_phone_send:
			if (phone != null && !phone.equals("")) {
				// Disabled before the request so repeated taps cannot send twice; validateCodeMsg
				// re-enables it when the reply arrives.
				mSend.setClickable(false);
				mSend.setTextColor(getResources()
						.getColor(R.color.gray_color3));
				codeThread.SendValidarteCode(this, sendCode, phone,
						6); // 功能类型: 修改手机号
			} else {
				ZYHThoast.notify(this, R.string.no_phone_contact_service);
			}
			break;
		case R.id.shed_modify_phone_submit:
			validateCode = mEdit.getText().toString();
			if (validateCode != null && !validateCode.equals("")) {
				// A non-null dialog means a check is already in flight, so further taps start no
				// second request until dialogDismiss clears it.
				if (loading == null) {
					loading = new LoadingDialog(this, "");
					loading.setOnKeyListener(new ProgressListener());

					loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {

						@Override
						public void onCloseDialog() {
							dialogDismiss();
							// Closing the dialog by hand also cancels the pending request, so its
							// reply should not reach matchCodeMsg.
							codeThread.cancel();
						}
					});
					loading.show();
					codeThread.MatchValidarteCode(
							this,
							matchCode,
							phone,
							6,
							validateCode);
				}
			} else {
				ZYHThoast.notify(this, R.string.verification_code_null);
			}
			break;
		default:
			break;
		}
	}

	Handler sendCode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what of 1 carries the parsed reply in obj. A null reply and a what of -1 both
			// become "102" (the interface-error branch), and -2 is passed on as "-2".
			switch (msg.what) {
			case 1:
				svc = (SendValidateCode) msg.obj;
				if (svc != null) {
					// 发送验证码 字符串返回结果
					validateCodeMsg(svc.getType());
				} else {
					validateCodeMsg("102");
				}
				break;
			case -1:
				validateCodeMsg("102");
				break;
			case -2:
				validateCodeMsg("-2");
				break;

			default:
				break;
			}
		}
	};

	Handler matchCode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 校验验证码 字符串返回结果
				mvc = (MatchVerificationCode) msg.obj;

				if (mvc != null) {
					matchCodeMsg(mvc.getType());
				} else {
					// 服务器返回数据类型有误
					matchCodeMsg("102");
				}
				break;
			case -1:
				// 服务器连接缓慢或网络连接不正常
				matchCodeMsg("102");
				break;
			case -2:
				// 软件运行异常
				matchCodeMsg("-2");
				break;

			default:
				break;
			}
		}
	};

	/*** 翻回发送验证码的结果 */
	private void validateCodeMsg(String type) {
		// Re-enabled first, so every reply except a successful send leaves the button usable
		// again.
		mSend.setTextColor(getResources().getColor(R.color.blue1));
		mSend.setClickable(true);
		if (type.equals("102")) {
			/*** 接口出错 */
			ZYHThoast.notify(this, R.string.toast_error_web);
		} else if (type.equals("9010100")) {
			/*** 发送成功 */

			ctimer = new CountTimer(standardTime, 1000, handlerTimer);
			ctimer.start();

			mSend.setClickable(false);
			mSend.setTextColor(getResources().getColor(R.color.gray_color3));
			mPhonetext.setVisibility(View.VISIBLE);

		} else if (type.equals("9010809")) {
			/*** 系统异常 */
			ZYHThoast.notify(this, R.string.toast_systemException);
		} else {
			/*** 发送失败 */
			ZYHThoast.notify(this, R.string.verification_code_sendFailure);
		}
	}

	/*** 返回校验验证码的结果 */
	private void matchCodeMsg(String type) {
		// Dismissed before the type is read, so the loading dialog closes for every outcome,
		// including "-2", which shows no toast.
		dialogDismiss();
		if (type.equals("102")) {
			/*** 接口出错 */
			ZYHThoast.notify(this, R.string.toast_error_web);
		} else if (type.equals("9011100")) {
			/*** 跳转至修改手机号界面 */

			/*** 事件 */
			MobclickAgent.onEvent(SendModifyPhone.this, "jrdx028");

			// 页面跳转
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setClass(SendModifyPhone.this, ModifyPhone.class);
			// Request code 2. Whatever ModifyPhone returns comes back through onActivityResult.
			startActivityForResult(intent, 2);
			// 停止计时
			if (ctimer != null) {
				// Stops the countdown once the code is accepted, since no resend is needed while
				// the number is being changed.
				ctimer.onCancel();
			}
		} else if (type.equals("9011804")) {
			/*** 验证码输入错误 */
			ZYHThoast.notify(this, R.string.verification_code_error);

		} else if (type.equals("9011805")) {
			/*** 验证码已过期 */
			ZYHThoast.notify(this, R.string.verification_code_timeout);

		} else if (type.equals("-2")) {
			/*** 软件运行异常 */

		} else {
			/*** 验证码输入错误 */
			ZYHThoast.notify(this, R.string.verification_code_error);
		}
	}

	class textWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the field itself rather than s. A true result from CheckInput.checkString
			// disables submit, and a false one enables it with the active style and shadow.
			if (CheckInput.checkString(mEdit.getText().toString())) {
				mSubmit.setBackgroundResource(R.drawable.confirm_disable);
				mSubmit.setShadowLayer(0, 0, 0, Color.parseColor("#000000"));
				mSubmit.setClickable(false);
				mSubmit.setTextColor(getResources()
						.getColor(R.color.gray_color3));
			} else {
				mSubmit.setBackgroundResource(R.drawable.confirm_btn);
				mSubmit.setShadowLayer(3, 1, 1, Color.parseColor("#000000"));
				mSubmit.setTextColor(getResources().getColor(R.color.text_color));
				mSubmit.setClickable(true);
			}
		}
	}

	Handler handlerTimer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// obj carries the remaining milliseconds as a Long. For example, 45000 shows "45秒"
				// and stores 45000 in validTime for a later instance.
				long s = (Long) msg.obj;
				mSend.setText(s / 1000 + "秒");
				validTime = s;
				break;
			// End of count: restore the send label and colour, and reset validTime so the next
			// onCreate does not resume a finished timer.
			case -1:
				mSend.setClickable(true);
				mSend.setText(getResources().getString(
						R.string.sendVerificationCode));
				mSend.setTextColor(getResources().getColor(R.color.blue1));
				validTime = standardTime;
				mPhonetext.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 重置验证码信息
		mPhonetext.setVisibility(View.INVISIBLE);
		// Runs for every result, so returning from ModifyPhone always clears the old code and
		// hides the sent-to hint.
		mEdit.setText("");

		switch (resultCode) {
		case RESULT_OK:
			/*** 修改手机号成功，返回新手机号并退出 */
			String newPhone = data.getStringExtra("phone");
			Intent intent = new Intent();
			intent.putExtra("phone", newPhone);
			// The new number is passed up with result code -2, and the screen closes.
			setResult(-2, intent);
			exit();

			break;

		default:
			break;
		}

	}

	/*** 提示用户修改手机号成功 */
	@SuppressWarnings("unused")
	private void showPhoneChangeDialog() {
		final NoticeMsgDialog nd = new NoticeMsgDialog(this,
				getString(R.string.phone_change), getResources().getString(
						R.string.confirmOk), getResources().getString(
						R.string.no_exit));
		nd.setOnNoticeMsgDialogListener(new NoticeMsgDialog.OnNoticeMsgDialogListener() {
			@Override
			public void onNoticeMsg(String msg) {
				if (msg.equals("yes")) {
					LogoffApp.cancel(SendModifyPhone.this); // 清除本地保存信息
					finishAllActivity();
					// 跳转至登陆界面
					Intent intent = new Intent(SendModifyPhone.this,
							LoginMain.class);
					startActivity(intent);
					nd.dismiss();
				} else {
					nd.dismiss();
				}
			}
		});
		nd.show();

	}

	/*** 关闭Dialog */
	private void dialogDismiss() {
		// Only a visible dialog on a live activity is dismissed and cleared. Clearing loading is
		// what lets the next submit create a new dialog and send another check.
		if (loading != null && loading.isShowing() && SendModifyPhone.this != null
				&& !SendModifyPhone.this.isFinishing()) {
			loading.dismiss();
			loading = null;
		}
	}
}
