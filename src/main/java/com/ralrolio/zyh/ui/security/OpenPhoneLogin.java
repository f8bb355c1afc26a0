/*
 * Lets a signed-in member confirm a phone number with an SMS code and then bind it to the account
 * for phone login. onCreate reads the phone from LoginState, wires the views and resumes any
 * countdown left running. Send passes the phone to codeThread, which reports back through
 * sendCode. Submit shows a loading dialog and asks codeThread to match the code, reporting through
 * matchCode; on a match, threadTools binds the account and reports through bindingHandler.
 * CountTimer ticks go to handlerTimer, which saves the remaining time in the static validTime so a
 * later instance of this screen can pick the countdown up again.
 */
package com.ralrolio.zyh.ui.security;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.bean.MatchVerificationCode;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.SendValidateCode;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.LogoffApp;
import com.ralrolio.zyh.tools.StringUtils;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeMsgDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.LoginMain;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.umeng.analytics.MobclickAgent;

public class OpenPhoneLogin extends BaseActivity implements View.OnClickListener,View.OnTouchListener {

	private Button mBack;
	private TextView mPhone;
	private Button mModify;
	private EditText mEdit;
	private TextView mSend;
	private Button mSubmit;
	private TextView mPhonetext;
	private ScrollView mScroll;
	private LinearLayout mTitle;
	private InputMethodManager imm;
	private CountTimer ctimer;
	private String validateCode;
	private String phone;// 手机号
	/**
	 * One minute in milliseconds (60000). When validTime equals this value, no countdown is
	 * treated as running.
	 */
	private static long standardTime = 1 * 60 * 1000;// 一分钟
	/**
	 * Being static, this is shared by every instance of this activity. handlerTimer sets it to the
	 * remaining milliseconds on each tick and resets it to standardTime when the countdown ends.
	 */
	public static long validTime = standardTime;// 默认时间

	private ValidarteCodeThread codeThread;
	private ThreadTools threadTools;
	private SendValidateCode svc;
	private MatchVerificationCode mvc;
	private ResultMsg resultMsg;
	private LoginState loginState;

	private LoadingDialog loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_phone_login);
		imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 控制键盘随布局滚动
		loginState=LoginState.getLoginState();
		phone=loginState.phone;
		findViewById();
		setPhoneText(phone);
		codeThread = new ValidarteCodeThread();
		threadTools=new ThreadTools();
		// Must run after findViewById, because it changes mSend and mPhonetext.
		startCountDown();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);
	}

	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}
	/**
	 * 判断是否需要倒计时
	 */
	private void startCountDown(){
		// Example: if an earlier instance stopped with 42000 ms left, 42000 != 60000, so the send
		// button is disabled and a new CountTimer restarts from 42000 ms, ticking every 1000 ms.
		if(validTime != standardTime){
			String text = String.format(getString(R.string.hasBeenSend), StringUtils.replacePhone(phone));
			mPhonetext.setText(text);
			mSend.setClickable(false);
			mSend.setTextColor(getResources().getColor(R.color.gray_color3));
			ctimer = new CountTimer(validTime,1000,handlerTimer);
			ctimer.start();
			mPhonetext.setVisibility(View.VISIBLE);
		}
	}
	
	private void findViewById(){
		mTitle=(LinearLayout) findViewById(R.id.open_phone_login_title);
		mScroll=(ScrollView) findViewById(R.id.open_phone_login_scrollView);
		mBack=(Button) findViewById(R.id.open_phone_login_back);
		mPhone=(TextView) findViewById(R.id.open_phone_login_phone);
		mModify=(Button) findViewById(R.id.open_phone_login_modify);
		mEdit=(EditText) findViewById(R.id.open_phone_login_edit);
		mSend=(TextView) findViewById(R.id.open_phone_login_send);
		mSubmit=(Button) findViewById(R.id.open_phone_login_submit);
		mPhonetext=(TextView) findViewById(R.id.open_phone_login_phonetext);
		
		mEdit.addTextChangedListener(new textWatcher());
		mBack.setOnClickListener(this);
		mModify.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		// Submit stays unclickable until textWatcher sees non-empty input.
		mSubmit.setClickable(false);
		
		mTitle.setOnTouchListener(this);
		mScroll.setOnTouchListener(this);
		// With no phone on record, the modify button is greyed out and made unclickable.
		if(phone==null||phone.equals("")){
			mModify.setClickable(false);
			mModify.setShadowLayer(0, 0, 0, Color.parseColor("#000000"));
			mModify.setBackgroundResource(R.drawable.button1_no);
			mModify.setTextColor(getResources().getColor(R.color.gray_color3));
		}
	}
	
	private void setPhoneText(String phone){
		phone = StringUtils.replacePhone(phone);
		String text = String.format(getString(R.string.hasBeenSend), phone);
		mPhone.setText(phone);
		mPhonetext.setText(text);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag=false;
		try {
			// getCurrentFocus may return null; the resulting exception is caught and false is
			// returned. The touch is consumed only when the hide request reports success.
			flag=imm.hideSoftInputFromWindow((OpenPhoneLogin.this).getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.open_phone_login_back:
				exit();
				break;
			case R.id.open_phone_login_modify:
				MobclickAgent.onEvent(this,"jrdx021");
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setClass(this, SendModifyPhone.class);
				intent.putExtra("phone", phone);
				// onActivityResult switches only on resultCode, so the request code 2 is not
				// checked on return.
				this.startActivityForResult(intent, 2);
				break;
			case R.id.open_phone_login_send:
				if(phone!=null&&!phone.equals("")){
					// The button is disabled before the request goes out; validateCodeMsg enables
					// it again whatever the outcome.
					mSend.setClickable(false);
					mSend.setTextColor(getResources().getColor(R.color.gray_color3));
					codeThread.SendValidarteCode(this,sendCode,phone,4);
				}else{
					ZYHThoast.notify(this, R.string.no_phone_contact_service);
				}
				break;
			case R.id.open_phone_login_submit:
				validateCode=mEdit.getText().toString();
				if(validateCode==null||validateCode.equals("")){
					ZYHThoast.notify(this, R.string.verification_code_null);
				}else{
					// While a loading dialog exists, further submits send nothing. dialogDismiss
					// resets loading to null so a later submit can try again.
					if(loading==null){
						loading=new LoadingDialog(this, "");
						loading.setOnKeyListener(new ProgressListener());
						loading.setInvisibleCloseButton();
						// Closing the dialog cancels both the code-match request and any binding
						// request that is still pending.
						loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
							@Override
							public void onCloseDialog() {
								dialogDismiss();
								codeThread.cancel();
								threadTools.cancel();
								
							}
						});
						loading.show();
						codeThread.MatchValidarteCode(this,matchCode,phone,4,validateCode);
					}
				}
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK: the screen closes. -2 means the phone was changed: the timer
		// is cancelled, the send button restored and the new number shown. This branch reads
		// extras from data, so data must not be null here.
		switch(resultCode){
		case -2:
			if(ctimer!=null){
				ctimer.onCancel();
			}
			nullContent();
			mSend.setClickable(true);
			mSend.setText(getResources().getString(R.string.sendVerificationCode));
			phone=data.getStringExtra("phone");
			setPhoneText(phone);
			break;
		case -1:
			nullContent();
			exit();
			break;
		}
	}
	private void nullContent(){
		mPhonetext.setVisibility(View.INVISIBLE);
		mEdit.setText("");
	}
	
// 接口请求部分
	
	/**
	 * 验证码发送内容输入文本框监听
	 * @ClassName:textWatcher 
	 *
	 */
	class textWatcher implements TextWatcher{
		@Override
		public void afterTextChanged(Editable s) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String content=mEdit.getText().toString();
			// A true result from checkString is taken to mean the input is empty, so submit is
			// disabled.
			boolean content_is_null=CheckInput.checkString(content);
			if(content_is_null){
				mSubmit.setBackgroundResource(R.drawable.confirm_disable);
				mSubmit.setShadowLayer(0, 0, 0, Color.parseColor("#000000"));
				mSubmit.setClickable(false);
				mSubmit.setTextColor(getResources().getColor(R.color.gray_color3));
			}else{
				mSubmit.setBackgroundResource(R.drawable.confirm_btn);
				mSubmit.setShadowLayer(3, 1, 1, Color.parseColor("#000000"));
				mSubmit.setTextColor(getResources().getColor(R.color.text_color));
				mSubmit.setClickable(true);
			}
		}
		
	}
	
	
	/**
	 * 验证码发送结果
	 */
	private void validateCodeMsg(String code){
		// Send is re-enabled first; only the success branch disables it again.
		mSend.setTextColor(getResources().getColor(R.color.blue1));
		mSend.setClickable(true);
		// "102" is the code the handlers below pass in for a failed request or a null payload.
		if(code.equals("102")){
			ZYHThoast.notify(this, R.string.toast_error_web);
		}else if(code.equals("9010100")){
			mSend.setClickable(false);
			mSend.setTextColor(getResources().getColor(R.color.gray_color3));
			// The success branch always restarts from a fixed 60 s, not from validTime.
			ctimer = new CountTimer(60 * 1000,1000,handlerTimer);
			ctimer.start();
			mPhonetext.setVisibility(View.VISIBLE);
		}else if(code.equals("9010809")){
			showNoticeChangePhoneDialog();
		}else{
			ZYHThoast.notify(this, R.string.verification_code_sendFailure);
		}
	}
	
	/**
	 * 验证码匹配结果
	 */
	private void matchMsg(String code){
		if(code.equals("102")){
			dialogDismiss();
			ZYHThoast.notify(this, R.string.toast_error_web);
		}else if(code.equals("9011100")){
			// On a match the loading dialog stays open during binding; bindingHandler closes it
			// when the result arrives.
			threadTools.memberAccountBinding(this, bindingHandler, loginState.cardNum, loginState.CRMMemberId, "B","03", phone);
		}else if(code.equals("9011804")){
			dialogDismiss();
			ZYHThoast.notify(this, R.string.verification_code_error);
		}else if(code.equals("9011805")){
			dialogDismiss();
			ZYHThoast.notify(this, R.string.verification_code_timeout);
		}else if(!code.equals("-2")){
			dialogDismiss();
			ZYHThoast.notify(this, R.string.verification_code_error);
		}
	}
	
	/**
	 * 绑定结果处理方法
	 * @param code
	 */
	private void resultMsg(String code){
		// Dismissed first so every outcome, including a null code, closes the loading dialog.
		dialogDismiss();
		if(code!=null){
			if(code.equals("59980")){
				MobclickAgent.onEvent(this,"jrdx022");
				ZYHThoast.notify(this, R.string.open_phoneLogin_succeed);
				// After a successful binding the screen exits and the countdown is cancelled, so
				// the send button does not keep counting.
				exit();
				if(ctimer!=null){
					ctimer.onCancel();
				}
			}else if(code.equals("102")){
				ZYHThoast.notify(this, R.string.toast_error_web);
			}else if(code.equals("599805")){
				showNoticeDialog();
			}else if(!code.equals("-2")){
				ZYHThoast.notify(this, R.string.open_failure);
			}
		}else{
			ZYHThoast.notify(this, R.string.open_failure);
		}
	}
	
// 接口回调部分
	
	Handler sendCode = new Handler() {//验证码发送回调
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				validateCodeMsg("102");
				break;
			case -2:
				validateCodeMsg("-2");
				break;
			case 1:
				svc = (SendValidateCode) msg.obj;
				if (svc != null) {
					validateCodeMsg(svc.getType());
				} else {
					validateCodeMsg("102");
				}
				break;
			}
		};
	};
	
	/**
	 * Same mapping as sendCode, fed to matchMsg with a MatchVerificationCode payload.
	 */
	Handler matchCode = new Handler() {//验证码匹配回调
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				matchMsg("102");
				break;
			case -2:
				matchMsg("-2");
				break;
			case 1:
				mvc = (MatchVerificationCode) msg.obj;
				if (mvc != null) {
					matchMsg(mvc.getType());
				} else {
					matchMsg("102");
				}
				break;
			}
		};
	};
	
	Handler bindingHandler = new Handler(){//绑定回调
		@Override
		public void handleMessage(android.os.Message msg) {
			// Dismissed before dispatch. resultMsg dismisses again, which does nothing because
			// loading is then null.
			dialogDismiss();
			switch (msg.what) {
			case 1:
				resultMsg=(ResultMsg)msg.obj;
				if(resultMsg!=null){
					resultMsg(resultMsg.getType());
				}else{
					resultMsg("102");
				}
				break;
			case -1:
				resultMsg("102");
				break;
			case -2:
				resultMsg("-2");
				break;
			}
		}
	};
	
	/**
	 * what 1 is a tick carrying the remaining milliseconds; what -1 is the end of the countdown.
	 */
	Handler handlerTimer = new Handler(){//定时器回调
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				// msg.obj must be a Long. Example: 42000 shows "42秒" and is stored in validTime.
				long time=(Long) msg.obj;
				mSend.setText(time/1000 + "秒");
				validTime = time;
				break;
			case -1:
				mSend.setClickable(true);
				mSend.setText(getResources().getString(R.string.sendVerificationCode));
				mSend.setTextColor(getResources().getColor(R.color.blue1));
				validTime = standardTime;
				mPhonetext.setVisibility(View.INVISIBLE);
			}
		}
	};

//--------------------------------业务逻辑处理_start-------------------------------//

	/**
	 * 更换手机号码，提示退出账号重新登录对话框
	 */
	private void showNoticeChangePhoneDialog(){
		final NoticeMsgDialog nd = new NoticeMsgDialog(this,getString(R.string.phone_change),
				getResources().getString(R.string.confirmOk),
				getResources().getString(R.string.no_exit));
		nd.setOnNoticeMsgDialogListener(new NoticeMsgDialog.OnNoticeMsgDialogListener() {
			@Override
			public void onNoticeMsg(String str) {
				// "yes" logs off, closes every activity and opens LoginMain. Any other answer only
				// closes the dialog.
				if(str.equals("yes")){
					LogoffApp.cancel(OpenPhoneLogin.this);
					finishAllActivity();
					Intent intent= new Intent(OpenPhoneLogin.this, LoginMain.class);
					startActivity(intent);
					nd.dismiss();
				}else{
					nd.dismiss();
				}
			}
		});
		nd.show();
	}
	
	/**
	 * 绑定失败提示对话框
	 */
	private void showNoticeDialog(){
		final NoticeDialog nd=new NoticeDialog(this,getResources().getString(R.string.open_phoneLogin_HasBeenBound),getResources().getString(R.string.confirmOk));
		nd.setOnClickDialogListener(new NoticeDialog.OnClickDialogListener() {
			@Override
			public void onClickDialog() {
				nd.dismiss();
			}
		});
		nd.show();
	}
	
	/**
	 * 销毁载入liading
	 */
	private void dialogDismiss(){
		// Dismisses only while the dialog is showing and the activity is not finishing. Otherwise
		// loading keeps its reference, and submit stays blocked by the null check.
		if(loading!=null&&loading.isShowing()){
			if(this!=null){
				if(!isFinishing()){
					loading.dismiss();
					loading=null;
				}
			}
		}
	}
	
//--------------------------------业务逻辑处理_end-------------------------------//
}
