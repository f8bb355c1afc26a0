/*
 * Lets a logged-in member replace a default card password with a new six-digit one. Typing in
 * either field enables or disables the submit button. A submit click runs the input checks in
 * order; if all pass, it shows a loading dialog and starts a worker thread that sends the card
 * number, CRM member id, stored old password and new password through AppContext. The worker posts
 * a result code to a main-thread Handler, and requestMsg turns it into a toast. On success
 * requestMsg also saves the password, updates LoginState and shows a dialog that logs the user off
 * and opens the login screen.
 */
package com.ralrolio.zyh.ui.modifypassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.LogoffApp;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.NumberKey;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.LoginMain;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class NewPassword extends BaseActivity implements View.OnTouchListener{
	/**
	 * Created in onCreate. It sends the request, and the loading dialog's close listener uses it
	 * to cancel that request.
	 */
	private AppContext appContext = null;
	private Button mBack;// 返回按钮
	private Button mSubmit;// 提交按钮
	private EditText mEdit1;// 新密码
	private EditText mEdit2;// 确认密码
	private LinearLayout mTitle;// 标题栏
	private ScrollView mScroll; 
	/**
	 * The "register" preferences; they are only written after a successful change, to store
	 * logout=false before leaving.
	 */
	private SharedPreferences mBaseSettings; 
	private InputMethodManager imm;
	private LoadingDialog loading;

	/**
	 * Read from the two fields on each submit click; newPassword is reused later by requestMsg to
	 * store and persist the value that was sent.
	 */
	private String newPassword;
	private String confirmNewPassword;
	
	/**
	 * Current password from the "mima" preferences under "cardpassword", or an empty string if
	 * none is stored; it is sent as oldPassword.
	 */
	private String oldPassword;
	private LoginState loginState;
	/**
	 * Written by the worker thread in sendRequest and read by its Handler on the main thread once
	 * the message arrives.
	 */
	private ResultMsg resultMsg;

	MyOnClickListener onClick = new MyOnClickListener() {
		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.new_password_back:
				exit();
				break;
			case R.id.new_password_submit:
				// 修改密码
				newPassword = mEdit1.getText().toString();
				confirmNewPassword = mEdit2.getText().toString();

				// The checks run in this order and only the first failing one shows a toast. For
				// example, "12345" typed in both fields stops at the length check before equality
				// is compared.
				if (CheckInput.checkString(newPassword)) {
					ZYHThoast.notify(NewPassword.this,
							R.string.toast_resetpassword_fillIn_newPassword);
				} else if (CheckInput.checkString(confirmNewPassword)) {
					ZYHThoast
							.notify(
									NewPassword.this,
									R.string.toast_resetpassword_fillIn_confirmNewPassword);
				} else if (newPassword.length() != 6) {
					ZYHThoast.notify(NewPassword.this,
							R.string.toast_lnput_newPassword_error);
				} else if (confirmNewPassword.length() != 6) {
					ZYHThoast.notify(NewPassword.this,
							R.string.toast_lnput_confirmNewPassword_error);
				} else if (!newPassword.equals(confirmNewPassword)) {
					ZYHThoast.notify(NewPassword.this,
							R.string.toast_lnput_password_confirm_error);
				} else if (CheckInput.isOrderNumeric(newPassword)
						|| CheckInput.isOrderNumeric_(newPassword)
						|| CheckInput.equalStr(newPassword)) {
					// Reached only when both values are six characters long and equal; the new
					// password is then rejected if any of the three CheckInput pattern tests flags
					// it.
					ZYHThoast.notify(NewPassword.this,
							R.string.toast_lnput_password_format_error);
				} else {
					// A new LoadingDialog is built for each submission. Its close listener
					// dismisses it and calls appContext.cancel(); if the worker then ends with a
					// "shutdown" exception, that becomes -2, which requestMsg handles without a
					// toast.
					loading = new LoadingDialog(NewPassword.this, "");
					loading.setOnKeyListener(new ProgressListener());
					loading.setInvisibleCloseButton();
					loading
							.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener(){
								@Override
								public void onCloseDialog() {
									dialogDismiss();
									appContext.cancel();
								}
								
							});
					loading.show();
					// Card number and CRM member id come from the LoginState singleton fetched in
					// onCreate.
					sendRequest(loginState.cardNum, loginState.CRMMemberId, oldPassword, newPassword);
				}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_password);
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Resizes the window for the soft keyboard and keeps the keyboard hidden when the screen
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mBaseSettings = getSharedPreferences("register", MODE_PRIVATE);
		loginState = LoginState.getLoginState();
		findViewById();
		appContext = new AppContext();
		oldPassword = getSharedPreferences("mima", Activity.MODE_PRIVATE).getString("cardpassword", "");
		// 自定义事件：进入设置默认密码界面统计
		MobclickAgent.onEvent(this, "jrdx016");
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
	
	private void findViewById() {
		mTitle = (LinearLayout) findViewById(R.id.initial_title);
		mScroll = (ScrollView)findViewById(R.id.new_password_scrollView);
		mBack = (Button) findViewById(R.id.new_password_back);
		mEdit1 = (EditText) findViewById(R.id.new_password_edit1);
		mEdit2 = (EditText) findViewById(R.id.new_password_edit2);
		mSubmit = (Button) findViewById(R.id.new_password_submit);

		mEdit1.addTextChangedListener(new textWatcher());
		mEdit2.addTextChangedListener(new textWatcher());
		
		// Each field gets its own NumberKey key listener, which governs which keys the field
		// accepts.
		mEdit1.setKeyListener(new NumberKey());
		mEdit2.setKeyListener(new NumberKey());

		mBack.setOnClickListener(onClick);
		mSubmit.setOnClickListener(onClick);
		// Submit starts non-clickable; textWatcher enables it once CheckInput.checkString no
		// longer flags either field.
		mSubmit.setClickable(false);
		// Touches on the title bar or the scroll area go to onTouch, which hides the keyboard.
		mTitle.setOnTouchListener(this);
		mScroll.setOnTouchListener(this);
	}

	// 字符串改变事件
	class textWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Checks both fields, not just the one that changed, so a single watcher class serves
			// both EditTexts.
			if (CheckInput.checkString(mEdit1.getText().toString())
					|| CheckInput.checkString(mEdit2.getText().toString())) {
				mSubmit.setBackgroundResource(R.drawable.confirm_disable);
				mSubmit.setShadowLayer(0, 0, 0, Color.parseColor("#000000"));
				mSubmit.setClickable(false);
				mSubmit.setTextColor(getResources().getColor(
						R.color.gray_color3));
			} else {
				mSubmit.setBackgroundResource(R.drawable.confirm_btn);
				mSubmit.setShadowLayer(3, 1, 1, Color.parseColor("#000000"));
				mSubmit.setTextColor(getResources().getColor(R.color.text_color));
				mSubmit.setClickable(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	//键盘隐藏
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// getCurrentFocus() can be null when no view has focus; the exception is then caught and
		// false is returned, so the touch isn't consumed. When the keyboard was hidden, true is
		// returned and the view's own touch handling is skipped for that event.
		boolean x = false;
		try {
			//重要代码：获取点击当前控件的windowToken,不主动获取的话存在空指针异常。
			x = imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return x;
	
	}
	
	/**
	 * 请求修改默认密码
	 */
	private void sendRequest(final String cardNum,final String CRMMemberId,final String oldPassword ,final String newPassword) {
		// Created on the main thread during the click, so handleMessage runs there and may touch
		// views. msg.what is 1 for a completed call, -1 for an exception and -2 for an exception
		// whose message is "shutdown".
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					// 网络错误
					requestMsg("102");
					break;
				case 1:
					if(resultMsg != null) {
						requestMsg(resultMsg.getType());
					} else {
						// A completed call that returned no ResultMsg is reported as "202", which
						// requestMsg treats as a generic failure.
						requestMsg("202");
					}
					break;
				case -2:
					requestMsg("-2");
					break;
				}
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("MemberNumber", cardNum);
					params.put("CRMMemberId", CRMMemberId);
					params.put("oldPassword", oldPassword);
					params.put("newPassword", newPassword);
					// Runs off the main thread; the result is left in the shared field for the
					// Handler to read.
					resultMsg = appContext.modifyDefaultPassword(NewPassword.this, params);
					msg.what = 1;
				} catch (Exception e) {
					String errMessage = e.getMessage();
					if (errMessage != null && errMessage.equals("shutdown")) {
						msg.what = -2;
					} else {
						msg.what = -1;
					}
					e.printStackTrace();
				}

				// Sent for every outcome, so requestMsg always runs and can dismiss the loading
				// dialog.
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	private void requestMsg(String type) {
		dialogDismiss();
		if (type != null) {
			// "60030" is the only code treated as success. The new password overwrites
			// "cardpassword", so a later visit to this screen sends it as the old password.
			if (type.equals("60030")) {

				// 保存密码
				SharedPreferences mBaseSettings = getSharedPreferences("mima",
						Activity.MODE_PRIVATE);
				mBaseSettings.edit().putString("cardpassword", newPassword)
						.commit();
				// 过滤掉初始密码问题
				loginState.isDefaultPassword = 2;
				// The in-memory state is changed before it is written to the database. A database
				// failure is only logged, while the preference write has already been committed.
				loginState.password = newPassword;
				try {
					DBOperate.updateLoginState(loginState);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 设置完后去重登
				showNoticeDialog();
			} else if (type.equals("102")) {
				ZYHThoast.notify(this, R.string.toast_error_web);
			} else if (type.equals("600302")) {
				ZYHThoast.notify(this, "输入的值不正确");
			} else if (type.equals("-2")) {
				// 通讯中断
			} else {
				// Any other code, including "202" for a missing result, gets the generic failure
				// toast.
				ZYHThoast
						.notify(this, R.string.toast_resetpassword_error);
			}
		} else {
			ZYHThoast.notify(this, R.string.toast_resetpassword_error);
		}
	}
	
	/**
	 * 密码修改成功提示对话框
	 * */
	private void showNoticeDialog() {
		// 自定义事件：密码修改成功统计
		MobclickAgent.onEvent(this, "jrdx017");
		// Confirming clears the session with LogoffApp, closes every activity through
		// finishAllActivity, opens LoginMain and stores logout=false in the "register" preferences
		// before this screen exits.
		final NoticeDialog nd = new NoticeDialog(this,getResources().getString(R.string.congratulations_succeed),getResources().getString(R.string.confirm));
		nd.setOnClickDialogListener(new NoticeDialog.OnClickDialogListener() {
			
			@Override
			public void onClickDialog() {
				nd.dismiss();
				// 跳到登陆界面
				LogoffApp.cancel(NewPassword.this);
				finishAllActivity();
				Intent intent = new Intent(NewPassword.this,
						LoginMain.class);
				startActivity(intent);

				mBaseSettings.edit().putBoolean("logout", false)
				.commit();
				exit();
			}
		});
		nd.show();	
	}
		
	/**
	 * 关闭dialog
	 */
	private void dialogDismiss() {
		// Dismisses only while the dialog is showing and the activity is not finishing; loading is
		// then cleared.
		if (loading != null && loading.isShowing() && this != null
				&& !this.isFinishing()) {
			loading.dismiss();
			loading = null;
		}
	}
	
}
