/*
 * Runs the SMS verification step that binds a work number to a member account, using the phone,
 * cardNum and CRMMemberId passed in the intent. The user asks for a code, types it and submits.
 * ValidarteCodeThread and ThreadTools do the requests and report back through three Handlers:
 * sendCode for the send, matchCode for the check, and bindingHandler for the binding call made
 * after a match. A CountTimer feeds handlerTimer, which shows the seconds left on the send button
 * and stores them in the static validTime. Together with the static recordPhone, this lets a
 * reopened screen for the same phone resume the countdown. The screen sets result RESULT_OK before
 * exit() after a bind, and 5 when the user backs out.
 */
package com.ralrolio.zyh.ui.security;

import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.bean.MatchVerificationCode;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.SendValidateCode;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.LogoffApp;
import com.ralrolio.zyh.tools.StringUtils;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeMsgDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.LoginMain;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.umeng.analytics.MobclickAgent;

/**
 * 安全验证界面
 *
 */
public class SecurityVerificationActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {
	private InputMethodManager imm;// 键盘管理器
	private RelativeLayout mTitleLayout;
	private Button mBack;
	private ScrollView scrollView;
	private EditText mEdit;
	private TextView mSend;// 发送/重新发送验证码
	private TextView mPhonetext;//显示信息
	private Button mCommit;
	private String phone;// 手机号
	private String cardNum;// 工号
	private String CRMMemberId;// CRMMemberId
	private boolean isSucceed = false;
	private SendValidateCode svc;
	/**
	 * Sixty seconds in milliseconds; validTime equal to this value means no countdown is pending.
	 */
	private static long standardTime = 60000;//60s
	/**
	 * Static, so it outlives this activity; handlerTimer writes the milliseconds left on each tick
	 * and puts standardTime back when the countdown ends.
	 */
	public static long validTime = standardTime;//验证码的有效时长
	/**
	 * startCountDown calls equals on this field, so it is cleared to an empty string rather than
	 * null.
	 */
	public static String recordPhone = "";//必须有初始化值//有验证码提示
	private String validateCode;
	private LoadingDialog loading ;// 显示加载信息
	private CountTimer ctimer;//发送验证码的倒计时
	private MatchVerificationCode mvc;// 匹配验证码bean
	private ValidarteCodeThread codeThread ;//发送验证码的线程
	private ThreadTools threadTools;
	private ResultMsg resultMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_verification);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the keyboard hidden on entry and resizes the layout when the keyboard appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		cardNum = intent.getStringExtra("cardNum");
		CRMMemberId = intent.getStringExtra("CRMMemberId");
		
		findViewById();
		codeThread = new ValidarteCodeThread();
		threadTools = new ThreadTools();
		// Must run after findViewById because it writes to mSend and mPhonetext.
		startCountDown();
		MobclickAgent.onEvent(this, "jrdx011");
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	// 同一手机号的倒计时未结束时，继续倒计时
	private void startCountDown(){
		
		
		// Resumes only a countdown started for the same phone. Example: the screen was left with
		// validTime at 42000 and recordPhone equal to phone, so a new CountTimer starts from 42000
		// and the send button stays disabled.
		if(SecurityVerificationActivity.validTime!=SecurityVerificationActivity.standardTime && SecurityVerificationActivity.recordPhone.equals(phone)){
			String text = String.format(getString(R.string.hasBeenSend), StringUtils.replacePhone(phone));
			mPhonetext.setText(text);
			mSend.setClickable(false);//发送按钮
			mSend.setTextColor(getResources().getColor(R.color.gray_color2));//灰色	
			ctimer = new CountTimer(SecurityVerificationActivity.validTime, 1000,
					handlerTimer);
			ctimer.start();
			mPhonetext.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps recordPhone while a countdown is pending, so the next screen for that phone can
		// resume it.
		if(SecurityVerificationActivity.validTime==SecurityVerificationActivity.standardTime){
			SecurityVerificationActivity.recordPhone="";
		}
	}

	private void findViewById() {
		scrollView = (ScrollView) findViewById(R.id.security_scrollView);
		mTitleLayout = (RelativeLayout) findViewById(R.id.security_title);
		mBack = (Button) findViewById(R.id.security_back);
		mEdit = (EditText) findViewById(R.id.security_edit);
		mSend = (TextView) findViewById(R.id.security_send);
		mPhonetext = (TextView) findViewById(R.id.security_phonetext);
		mCommit = (Button) findViewById(R.id.security_commit);
		mBack.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		// Commit stays disabled until textWatcher accepts the typed code.
		mCommit.setClickable(false);//确定按钮不可点击
		scrollView.setOnTouchListener(this);
		mTitleLayout.setOnTouchListener(this);
		mEdit.addTextChangedListener(new textWatcher());
		String replace = StringUtils.replacePhone(phone);
        String text = String.format(getString(R.string.hasBeenSend), replace);
        mPhonetext.setText(text);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean b =  false;
		try {
			// getCurrentFocus can be null; the resulting exception is caught and false is
			// returned. When hiding succeeds, true is returned and the touch is consumed.
			b = imm.hideSoftInputFromWindow(
					this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.security_back:// 点击返回，关闭界面
			Intent intent = new Intent();
			// Result code 5 tells the caller the user left without binding.
			setResult(5, intent);
			exit();
			break;
		case R.id.security_send:// 点击发送按钮，发送验证码
			// Disabled before the request so it cannot be tapped again; validateCodeMsg re-enables
			// it unless the send succeeded.
			mSend.setClickable(false);//发送按钮
			mSend.setTextColor(getResources().getColor(R.color.gray_color2));//灰色
			codeThread.SendValidarteCode(this, sendCode, phone, 4);
			break;
		case R.id.security_commit:// 确定按钮
			validateCode = mEdit.getText().toString();
			if(validateCode==null||validateCode.equals("")){
				ZYHThoast.notify(this, R.string.verification_code_null);
			}else{
				// A non-null loading marks a check in progress, so extra taps are ignored until
				// dialogDismiss sets it back to null.
				if(loading == null){
					loading = new LoadingDialog(this, "");
					loading.setOnKeyListener(new ProgressListener());
					// Closing the dialog by hand also cancels the pending request on codeThread.
					loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
						
						@Override
						public void onCloseDialog() {
							dialogDismiss();
							codeThread.cancel();
						}
					});
					loading.show();
					codeThread.MatchValidarteCode(this, matchCode, phone, 4, validateCode);
				}
			}
			break;
		default:
			break;
		}

	}

	// 获取验证码处理
	Handler sendCode = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A what of 1 carries the response bean in obj. A what of -1, or a null bean, is
			// mapped to "102" for the network-error toast. A what of -2 passes through and lands
			// in the system-exception branch.
			switch (msg.what) {
			case 1:
				svc = (SendValidateCode) msg.obj;
				if (svc != null)
					validateCodeMsg(svc.getType());
				else
					validateCodeMsg("102");
				break;
			case -2:
				validateCodeMsg("-2");
				break;
			case -1:
				validateCodeMsg("102");
				break;
			default:
				break;
			}
		}
	};

	private void validateCodeMsg(String string) {
		// Re-enables sending first; only the success branch below disables it again.
		mSend.setTextColor(getResources().getColor(R.color.red_color1));
		mSend.setClickable(true);//发送按钮
		if (string.equals("102")) {
			ZYHThoast.notify(this, R.string.toast_error_web);
		} else if (string.equals("9010100")) {
			// Same 60000 ms as standardTime, so a fresh send always counts down a full minute.
			ctimer = new CountTimer(60000, 1000,
					handlerTimer);
			ctimer.start();
			mSend.setTextColor(getResources().getColor(R.color.gray_color2));
			mSend.setClickable(false);//发送按钮
			mPhonetext.setVisibility(View.VISIBLE);
			// Lets startCountDown match this phone if the screen is reopened mid-countdown.
			recordPhone=phone;//记录发送验证码的手机
		}else if (string.equals("9010809")) {
			// Offers the user a relogin through showNoticeChangePhoneDialog.
			showNoticeChangePhoneDialog();
		} else {
			ZYHThoast.notify(this, R.string.toast_systemException);
		}
	}

	// 匹配验证码处理
	Handler matchCode = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog stays open on success while the binding call runs; bindingHandler closes it.

			switch (msg.what) {
			case 1:// 成功
				mvc = (MatchVerificationCode) msg.obj;
				if (mvc != null)
					matchCodeMsg(mvc.getType());
				else
					matchCodeMsg("102");
				break;
			case -2:
				matchCodeMsg("-2");
				break;
			case -1:
				matchCodeMsg("102");
				break;

			default:
				// Any other what only closes the loading dialog, so the commit guard is released.
				dialogDismiss();
				break;
			}
		}

	};
	
	// 工号绑定处理
		Handler bindingHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Dismissed before any branch, so every binding result releases the commit guard.
				dialogDismiss();

				switch (msg.what) {
				case 1:// 成功
					resultMsg = (ResultMsg) msg.obj;
					if (resultMsg != null)
						resultMsg(resultMsg.getType());
					else
						resultMsg("102");
					break;
				case -2:
					resultMsg("-2");
					break;
				case -1:
					resultMsg("102");
					break;

				default:
					break;
				}
			}

		};

	private void matchCodeMsg(String string) {
		if (string.equals("102")) {
			dialogDismiss();
			ZYHThoast.notify(this, R.string.toast_error_web);
		} else if (string.equals("9011100")) {// 匹配验证码成功
			// The loading dialog stays open; bindingHandler receives this call's result.
			threadTools.memberAccountBinding(this, bindingHandler, cardNum,
					CRMMemberId, "B", "03", phone);
		} else if (string.equals("9011804")) {// 验证码错误
			dialogDismiss();
			ZYHThoast.notify(this, R.string.verification_code_error);
		} else if (string.equals("9011805")) {// 验证码超时
			dialogDismiss();
			ZYHThoast.notify(this, R.string.verification_code_timeout);
			// A timed-out code clears recordPhone, so a reopened screen will not resume this
			// phone's countdown.
			recordPhone = "";
		} else if (string.equals("-2")) {
			// A what of -2 closes the dialog without a toast.
			dialogDismiss();
		}else {
			dialogDismiss();
			ZYHThoast.notify(this, R.string.verification_code_error);
			recordPhone = "";
		}
	}

	// 关闭加载对话框
		private void dialogDismiss() {
			// The dialog is dismissed only while it is showing and the activity is not finishing.
			// Setting loading to null re-arms the commit button.
			if (loading != null && loading.isShowing() && this != null
					&& !this.isFinishing()) {
				loading.dismiss();
				loading = null;
			}
		}
		
	private void resultMsg(String string) {
		dialogDismiss();
		if (string != null) {
			// Both success codes set RESULT_OK, leave the screen and clear recordPhone.
			if (string.equals("59980")) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				exit();
				recordPhone = "";
			} else if (string.equals("102")) {
				ZYHThoast.notify(this, R.string.toast_error_web);
			} else if (string.equals("599805")) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				exit();
				recordPhone = "";
			} else if(string.equals("-2")) {
			}else{
				ZYHThoast.notify(this, R.string.toast_login_error_retry);//出错
			}
		} else {
			ZYHThoast.notify(this, R.string.toast_login_error_retry);//出错
		}
	}
	Handler handlerTimer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// obj is the time left in milliseconds. For example, 42000 shows "42秒" and stores
			// 42000 in validTime.
			case 1:
				long time = (Long) msg.obj;
				mSend.setText(time / 1000 + "秒");
				validTime = time;
				break;
			// Countdown finished: the send button is restored, and validTime returns to
			// standardTime, so startCountDown will not resume and onDestroy clears recordPhone.
			case -1:
				mSend.setClickable(true);//发送按钮
				mSend.setText(getResources().getString(R.string.sendVerificationCode));
				mSend.setTextColor(getResources().getColor(R.color.red_color1));
				validTime = standardTime;
				mPhonetext.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	};
class textWatcher implements TextWatcher{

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
			// Re-evaluated from the whole field on every edit. When checkString returns true,
			// commit is greyed and unclickable; otherwise it is enabled.
			if (CheckInput.checkString(mEdit
					.getText().toString())) {
				mCommit.setBackgroundResource(R.drawable.do_not_click);
				mCommit.setClickable(false);
				mCommit.setTextColor(getResources().getColor(R.color.red_color2));
			} else {
				mCommit.setBackgroundResource(R.drawable.login_button_btn);
				mCommit.setTextColor(getResources().getColor(R.color.red_color1));
				mCommit.setClickable(true);
			}
		}
	}
private void showNoticeChangePhoneDialog() {
		
		final NoticeMsgDialog nd = new NoticeMsgDialog(SecurityVerificationActivity.this, getString(R.string.phone_change),getResources().getString(R.string.confirmOk), getResources().getString(R.string.no_exit));
		nd.setOnNoticeMsgDialogListener(new NoticeMsgDialog.OnNoticeMsgDialogListener() {
			
			@Override
			public void onNoticeMsg(String string) {
				// "yes" logs the user off, finishes all activities and opens LoginMain. Any other
				// answer only closes the dialog.
				if(string.equals("yes")){
					LogoffApp.cancel(SecurityVerificationActivity.this);
					finishAllActivity();
					Intent intent = new Intent(SecurityVerificationActivity.this, LoginMain.class);
					startActivity(intent);
					nd.dismiss();
				}else{
					nd.dismiss();
				}
				
			}
		});
		nd.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key behaves like the back button, with result 5. False is returned for every key,
		// including back after exit().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(5, intent);
			exit();
		}	
		return false;
	}
}
