/*
 * Lets a logged-in member submit a new 11-digit phone number and, on success, updates the cached
 * login state and user info and returns the number to the caller. A tap on submit checks the
 * input, shows a LoadingDialog and calls sendModifyPhone. That method runs
 * appContext.getModifyPhone on a worker thread, stores the reply in resultMsg and posts a status
 * to a Handler that hands a code to requestMsg on the thread that created it. The loading field is
 * non-null while a request is pending, which blocks new submissions until dialogDismiss clears it.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ModifyPhone extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	private Button mBack;
	private ScrollView mScroll;
	private EditText mEdit;
	private Button mSubmit;
	private LinearLayout mTitle;
	private InputMethodManager imm;
	/** 进度条 */
	private LoadingDialog loading;
	/** 手机号码 */
	private String phone;
	private String newPhone;
	private LoginState loginState;
	/**
	 * Written by the worker thread before it posts what 1, so the handler reads the reply of the
	 * finished call.
	 */
	private ResultMsg resultMsg;
	private AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_phone);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		phone = getIntent().getStringExtra("phone");
		loginState = LoginState.getLoginState();
		findViewById();
		appContext = new AppContext();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	    CheckResourcesRecovery.onResumeRecovery(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 查找视图
	 */
	private void findViewById() {
		mTitle = (LinearLayout) findViewById(R.id.modify_phone_title);
		mBack = (Button) findViewById(R.id.initial_password_back);
		mScroll = (ScrollView) findViewById(R.id.modify_phone_scrollView);
		mEdit = (EditText) findViewById(R.id.modify_phone_edit);
		mSubmit = (Button) findViewById(R.id.modify_phone_submit);

		mEdit.addTextChangedListener(new textWatcher());

		mBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);

		// Set after setOnClickListener, which makes a view clickable again; the text watcher
		// enables submit once the field has content.
		mSubmit.setClickable(false);

		mTitle.setOnTouchListener(this);
		mScroll.setOnTouchListener(this);
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean b = false;
		try {

			// getCurrentFocus can return null, and the resulting exception is caught so the touch
			// returns false; otherwise the result of hiding the keyboard becomes the touch result.
			b = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e) {

			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.initial_password_back:
			MobclickAgent.onEvent(this, "jrdx027");
			exit();
			break;
		case R.id.modify_phone_submit:
			newPhone = mEdit.getText().toString();
			if (CheckInput.checkNull(newPhone)) {
				ZYHThoast.notify(this, R.string.toast_input_fillIn_phone);
				break;
			}
			// Only the length is checked here: exactly 11 characters, after the empty check above.
			if (newPhone.length() != 11) {
				ZYHThoast.notify(this, R.string.toast_input_correct_phone);
				break;
			}

			// Starts a request only when none is pending; setInvisibleCloseButton is called on the
			// dialog, and its close listener dismisses it and cancels appContext.
			if (loading == null) {
				loading = new LoadingDialog(ModifyPhone.this, "");
				loading.setOnKeyListener(new ProgressListener());
				loading.setInvisibleCloseButton();
				loading
						.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
							@Override
							public void onCloseDialog() {
								dialogDismiss();
								appContext.cancel();
							}
						});
				loading.show();
				// The card number and CRM member id come from the shared LoginState;
				// PhoneOperation, PhoneType and PhonePrimaryFlg are fixed values.
				sendModifyPhone(loginState.cardNum, loginState.CRMMemberId,
						"3", "Mobile", newPhone, "Y");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 发送修改手机号请求
	 * 
	 * @param cardNum
	 *            会员卡号
	 * @param CRMMemberId
	 *            CRM会员ID
	 */
	private void sendModifyPhone(final String cardNum, final String CRMMemberId,
			final String PhoneOperation, final String PhoneType,
			final String PhoneNum, final String PhonePrimaryFlg) {
		// Created here on the click thread, so handleMessage runs there and may update views; what
		// 1 uses resultMsg's type or "102" when it is null, -1 maps to "102" and -2 to "-2".
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 正常获取
					if (resultMsg != null) {
						requestMsg(resultMsg.getType());

					} else {

						requestMsg("102");
					}
					break;
				case -1: {
					requestMsg("102");
				}
					break;
				case -2: {
					requestMsg("-2");
				}

				}
			};
		};
		// The network call runs off the UI thread; an exception whose message is exactly
		// "shutdown" posts -2, and any other exception, including one with a null message, posts
		// -1.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("MemberNumber", cardNum);
					params.put("CRMMemberId", CRMMemberId);
					params.put("PhoneOperation", PhoneOperation);
					params.put("PhoneType", PhoneType);
					params.put("PhoneNum", PhoneNum);
					params.put("PhonePrimaryFlg", PhonePrimaryFlg);

					resultMsg = appContext.getModifyPhone(ModifyPhone.this,
							params);

					msg.what = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					String messg = e.getMessage();
					if (messg != null && messg.equals("shutdown")) {
						msg.what = -2;
						handler.sendMessage(msg);

					} else {
						msg.what = -1;
						handler.sendMessage(msg);
					}
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 处理修改手机号的返回
	 * 
	 * @param requestMsg
	 */
	private void requestMsg(String requestMsg) {
		// Closes the loading dialog before any reply is shown; "59990" counts as success, "-2"
		// shows nothing, and every other code gives a toast.
		dialogDismiss();
		if (requestMsg.equals("102")) {// 网络错误

			ZYHThoast.notify(ModifyPhone.this, R.string.toast_error_web);
		} else if (requestMsg.equals("59990")) {
			// Updates both the LoginState phone and the application's cached user info, when that
			// is present, so other screens see the new number.
			loginState.phone = newPhone;
			ZYHApplication ac = (ZYHApplication) getApplication();
			UserinfoBean.UserinfoResult userinfo = ac.getUserinfo();
			if (userinfo != null) {
				userinfo.setPhoneNum(newPhone);
			}
			showNoticeDialog();
		} else if (requestMsg.equals("101")) {// 系统错误

			ZYHThoast.notify(ModifyPhone.this, R.string.toast_systemException);
		} else if (requestMsg.equals("-2")) {

		} else {

			ZYHThoast.notify(ModifyPhone.this, R.string.toast_systemException);
		}
	}

	/**
	 * 修改手机号成功的提示框
	 */
	private void showNoticeDialog() {
		MobclickAgent.onEvent(this, "jrdx026");
		final NoticeDialog nd = new NoticeDialog(ModifyPhone.this, getResources()
				.getString(R.string.congratulations_phone_succeed), getResources()
				.getString(R.string.confirm));
		nd.setOnClickDialogListener(new NoticeDialog.OnClickDialogListener() {

			@Override
			public void onClickDialog() {
				nd.dismiss();
				Intent intent = new Intent();
				// The new number goes back under the "phone" extra together with RESULT_OK.
				intent.putExtra("phone", newPhone);
				
				ModifyPhone.this.setResult(RESULT_OK, intent);
				exit();

			}
		});
		nd.show();
	}

	/**
	 * 关闭dialog
	 */
	private void dialogDismiss() {
		// Dismisses only a dialog that is showing while the activity is not finishing, and clears
		// the field so the next submit can start a request.
		if ((loading != null) && (loading.isShowing()) && (this != null)
				&& !isFinishing()) {
			loading.dismiss();
			loading = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back logs the same analytics event as the back button and closes the screen; the method
		// returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MobclickAgent.onEvent(this, "jrdx027");
			exit();
		}
		return false;
	}

	class textWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A true result from CheckInput.checkString disables submit and removes its shadow;
			// otherwise submit is enabled with a black shadow of radius 3 offset by 1,1.
			if (CheckInput.checkString(mEdit.getText().toString())) {
				mSubmit
						.setBackgroundResource(R.drawable.confirm_disable);
				mSubmit.setShadowLayer(0, 0, 0, Color.parseColor("#000000"));
				mSubmit.setClickable(false);
				mSubmit.setTextColor(getResources().getColor(
						R.color.gray_color3));
			} else {
				mSubmit.setBackgroundResource(R.drawable.confirm_btn);
				mSubmit.setShadowLayer(3, 1, 1, Color.parseColor("#000000"));
				mSubmit.setTextColor(getResources().getColor(
						R.color.text_color));
				mSubmit.setClickable(true);

			}

		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

	}
}
