/*
 * Runs a two-step screen for recovering an account by phone: the user asks for a verification code
 * for an 11-character number, then submits the code to be matched. Each reply arrives as a Message
 * on a Handler built on this activity. A match with exactly one member entry loads that member's
 * user info, and opens ResetPassword when a security question exists. A match with any other count
 * opens ResetPasswordBirthday with parallel card and CRM id lists. The static validTime and
 * recordPhone outlive each instance, so a reopened screen resumes the send button's cooldown. A
 * non-null loading dialog blocks a second submit while a match or user-info request is running.
 */
package com.ralrolio.zyh.ui.security;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.bean.MatchVerificationCode;
import com.ralrolio.zyh.net.bean.SendValidateCode;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeMsgDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 发送验证码 匹配验证码
 */
public class SendResetPassword extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
	
	private ValidarteCodeThread codeThread;	//验证码线程类
	private ThreadTools threadTools;
	private LoadingDialog loading;
	private CountTimer ctimer;
	private SendValidateCode svc;
	private MatchVerificationCode mvc;
	private UserinfoBean userinfo;
	
	private EditText mEditphone;
	private EditText mEditcode;
	private Button mBack;
	private TextView mSend;
	private TextView mPhonetext;
	private Button mCommit;
	
	private RelativeLayout mTitle;
	private ScrollView mScroll;
	
	/**
	 * One minute in milliseconds: 1 * 60 * 1000 = 60000. It is the full cooldown, and in
	 * startCountDown it also means no countdown is pending.
	 */
	private static  long standardTime = 1 * 60 * 1000;
	/**
	 * Static, so it outlives this activity; handlerTimer writes the remaining milliseconds here on
	 * each tick and resets it to standardTime when the countdown ends.
	 */
	public static long validTime = standardTime;
	/**
	 * Static phone number the last code was sent to; findViewById copies it into the phone field,
	 * and it is set back to an empty string once a match leads on to another screen.
	 */
	public static String recordPhone = "";
	
	private InputMethodManager imm;
	private String phone;
	private String validateCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_reset_password);
		imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE 
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		findViewById();
		codeThread = new ValidarteCodeThread();
		threadTools = new ThreadTools();
		// Must run after findViewById, because it writes to mSend and mPhonetext.
		startCountDown();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/*友盟*/
			MobclickAgent.onResume(this);
		
	}
	
	@Override
	public void onPause() {
        super.onPause();
        /*友盟*/
			MobclickAgent.onPause(this);
		
	}
	
	/**
	 * 开始计时
	 */
	private void startCountDown(){
		// Any value other than standardTime means an earlier instance left a countdown running;
		// for example, a validTime of 42000 restarts a 42-second timer for recordPhone with the
		// send button disabled.
		if(validTime != standardTime){
			String text = String.format(getString(R.string.hasBeenSend), recordPhone);
			mPhonetext.setText(text);
			mSend.setClickable(false);
			mSend.setTextColor(getResources().getColor(R.color.gray_color2));
			ctimer = new CountTimer(validTime, 1000, handlerTimer);
			ctimer.start();
			mPhonetext.setVisibility(View.VISIBLE);
			phone = recordPhone;
		}
	}
	
	/**
	 * 转换发送按钮: -1 计时结束, 1 剩余毫秒数
	 */
	Handler handlerTimer = new Handler(){

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case -1:
				mSend.setClickable(true);
				mSend.setText(getResources().getString(R.string.sendVerificationCode));
				mSend.setTextColor(getResources().getColor(R.color.red_color1));
				// Resetting to the sentinel keeps startCountDown from restarting a timer in a
				// later instance.
				validTime = standardTime;
				mPhonetext.setVisibility(View.INVISIBLE);
				break;

			case 1:
				long  millisUntilFinished= (Long) msg.obj;
				// Integer division truncates, so 59999 ms shows as 59 seconds.
				mSend.setText(millisUntilFinished/1000+"秒");
				// Storing the remainder here lets startCountDown resume the cooldown in a new
				// instance.
				validTime = millisUntilFinished;
				break;
			}
		};
	};
	
	private void findViewById(){
		mTitle = (RelativeLayout) findViewById(R.id.send_reset_password_title);
		mScroll = (ScrollView) findViewById(R.id.send_reset_password_scrollView);
		mBack = (Button) findViewById(R.id.send_reset_password_back);
		mEditphone = (EditText) findViewById(R.id.send_reset_password_editphone);
		mEditcode = (EditText) findViewById(R.id.send_reset_password_editcode);
		mSend = (TextView) findViewById(R.id.send_reset_password_send);
		mPhonetext = (TextView) findViewById(R.id.send_reset_password_phonetext);
		mCommit = (Button) findViewById(R.id.send_reset_password_commit);
		// Both fields get a watcher because the commit button's state depends on the two fields
		// together.
		mEditphone.addTextChangedListener(new textWatcher());
		mEditcode.addTextChangedListener(new textWatcher());
		mBack.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		// Commit starts disabled; the watcher enables it once both fields pass the check.
		mCommit.setClickable(false);
		mTitle.setOnTouchListener(this);
		mScroll.setOnTouchListener(this);
		// setText fires the watcher already attached above, so the commit button is re-evaluated
		// at once.
		mEditphone.setText(recordPhone);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		try {
			// Returns whether the keyboard was actually hidden; a true result consumes the touch.
			// If getCurrentFocus() returns null, the catch returns false and the touch passes on.
			flag = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	class textWatcher implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The commit button is enabled only when CheckInput.checkString returns false for both
			// fields, and it is re-checked on every edit of either field.
			if(!CheckInput.checkString(mEditphone.getText().toString()) && !CheckInput.checkString(mEditcode.getText().toString())){
				mCommit.setBackgroundResource(R.drawable.login_button_btn);
				mCommit.setTextColor(getResources().getColor(R.color.red_color1));
				mCommit.setClickable(true);
			}else{
				mCommit.setBackgroundResource(R.drawable.do_not_click);
				mCommit.setClickable(false);
				mCommit.setTextColor(getResources().getColor(R.color.red_color2));
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_reset_password_back:
			try{
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}catch(Exception e){
				e.printStackTrace();
			}
			exit();
			break;
			
		case R.id.send_reset_password_send:
			phone = mEditphone.getText().toString();
			if(CheckInput.checkNull(phone)){
				ZYHThoast.notify(SendResetPassword.this, R.string.toast_input_fillIn_phone);
			}else{
				// Only the length is checked here; 10 or 12 characters show the phone error toast
				// instead of sending.
				if(phone.length() == 11){
					// The send button is disabled before the request so a second tap cannot start
					// another; validateCodeMsg enables it again when any reply arrives.
					mSend.setClickable(false);
					mSend.setTextColor(getResources().getColor(R.color.gray_color2));
					codeThread.SendValidarteCode(SendResetPassword.this, sendCode, phone, 2);
				}else{
					ZYHThoast.notify(SendResetPassword.this, R.string.toast_input_phone_error);
				}
			}
			break;
			
		case R.id.send_reset_password_commit:
			validateCode = mEditcode.getText().toString();
			phone = mEditphone.getText().toString();
			if(validateCode != null && !validateCode.equals("")){
				// A non-null loading means a match or user-info request is still running, so
				// further taps do nothing until dialogDismiss clears the field.
				if(loading == null){
					loading = new LoadingDialog(SendResetPassword.this, "");
					loading.setOnKeyListener(new ProgressListener());
					// Closing the dialog cancels both the match thread and the user-info thread,
					// because either one may be running.
					loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
						@Override
						public void onCloseDialog() {
							dialogDismiss();
							codeThread.cancel();
							threadTools.cancel();
						}
					});
					loading.show();
					codeThread.MatchValidarteCode(SendResetPassword.this, matchCode, phone, 2, validateCode);
				}
			}else{
				ZYHThoast.notify(SendResetPassword.this, R.string.verification_code_null);
			}
			break;
		}
	}
	
	/**
	 * 接收到发送验证码消息后
	 */
	Handler sendCode = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case -2:	
				// The string "-2" matches no branch in validateCodeMsg, so it ends in the
				// system-exception toast.
				validateCodeMsg("-2");
				break;
				
			case 1:
				svc = (SendValidateCode) msg.obj;
				if(svc != null){
					validateCodeMsg(svc.getType());
				}else{
					// A null result and what -1 both map to "102", the network-error path.
					validateCodeMsg("102");
				}
				break;
				
			case -1:
				validateCodeMsg("102");
				break;
			}
		}
		
	};
	
	/**
	 * 解析发送验证码消息
	 * @param errcode
	 */
	private void validateCodeMsg(String errcode){
		// Enables the send button again for every outcome; only the success branch with members
		// disables it again for the countdown.
		mSend.setTextColor(getResources().getColor(R.color.red_color1));
		mSend.setClickable(true);
		
		if(errcode.equals("102")){
			ZYHThoast.notify(SendResetPassword.this, R.string.toast_error_web);
			
		}else if(errcode.equals("9010100")){
			// svc can only be non-null here, since "9010100" can only come from svc.getType() in
			// the what 1 branch. With at least one member, a fresh 60-second countdown starts;
			// with zero members, the user is offered the support-call dialog.
			if(svc.getMemberNumberCount() > 0){
				String text = String.format(getString(R.string.hasBeenSend), phone);
				mPhonetext.setText(text);
				mSend.setClickable(false);
				mSend.setTextColor(getResources().getColor(R.color.gray_color2));
				ctimer = new CountTimer(1 * 60 * 1000, 1000, handlerTimer);
				ctimer.start();
				mPhonetext.setVisibility(View.VISIBLE);
				// Saved statically so a reopened screen resumes this countdown.
				recordPhone = phone;
			}else{
				showNoticeMsgDialog();
			}
			
		}else if(errcode.equals("9010809")){
			ZYHThoast.notify(SendResetPassword.this, R.string.toast_input_phone_error);
			
		}else if(errcode.equals("9010808")){
			ZYHThoast.notify(SendResetPassword.this, R.string.toast_input_phone_error);
			
		}
		
		else{
			ZYHThoast.notify(SendResetPassword.this, R.string.toast_systemException);
		}
	}
	
	/**
	 * 接收到验证码匹配消息后
	 */
	Handler matchCode = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// what -2 leaves the loading dialog showing and changes nothing on screen.
			case -2:	
				break;
				
			case 1:
				mvc = (MatchVerificationCode) msg.obj;
				if(mvc != null){
					matchCodeMsg(mvc.getType());
				}else{
					matchCodeMsg("102");
				}
				break;
				
			case -1:
				matchCodeMsg("102");
				break;
			}
		}
		
	};
	
	/**
	 * 解析验证码匹配消息
	 * @param errcode
	 */
	private void matchCodeMsg(String errcode){
		if(errcode.equals("102")){
			dialogDismiss();
			ZYHThoast.notify(SendResetPassword.this, R.string.toast_error_web);
			
		}else if(errcode.equals("9011100")){
			/** 验证码匹配成功 */
			ArrayList<MatchVerificationCode.MemberNumberList> list = mvc.getMemberNumberList();
			
			/** 匹配成功后，找回会员卡号 */
			if(list.size() > 0 && list.size() == 1){
				// With exactly one member entry the loading dialog stays up and the flow chains
				// into the user-info request; userinfoHandler dismisses the dialog when that reply
				// arrives. Zero or several entries go to the else branch.
				MatchVerificationCode.MemberNumberList card = list.get(0);
				threadTools.getUserinfo(SendResetPassword.this, userinfoHandler, card.getMemberNumber(), card.getMemberCrmId(), null);
				
			}else{
				/** 跳转联想框 */
				dialogDismiss();
				// listCard and listCrmid are filled in step, so index i in each names the same
				// entry; two entries give two two-element lists, and an empty match list gives two
				// empty lists.
				ArrayList<String> listCard =new ArrayList<String>();
				ArrayList<String> listCrmid =new ArrayList<String>();
				for(int i=0;i<list.size();i++){
					MatchVerificationCode.MemberNumberList cardList = list.get(i);
					listCard.add(cardList.getMemberNumber());
					listCrmid.add(cardList.getMemberCrmId());
				}
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setClass(SendResetPassword.this, ResetPasswordBirthday.class);
				intent.putStringArrayListExtra("listCard", listCard);
				intent.putStringArrayListExtra("listCrmid", listCrmid);
				// Request code 2 is shared with the ResetPassword launch; onActivityResult reads
				// only resultCode.
				startActivityForResult(intent, 2);
				if (ctimer != null) {
					ctimer.onCancel();
				}
				// Clearing recordPhone stops a later instance from filling in this number.
				recordPhone = "";
			}
			
		}else if(errcode.equals("9011804")){
			dialogDismiss();
			ZYHThoast.notify(SendResetPassword.this, R.string.verification_code_error);
			
		}else if(errcode.equals("9011805")){
			dialogDismiss();
			ZYHThoast.notify(SendResetPassword.this, R.string.verification_code_timeout);
			
		}else if(!errcode.equals("-2")){
			// Any other code except "-2" is reported as a wrong verification code; "-2" shows
			// nothing.
			dialogDismiss();
			ZYHThoast.notify(SendResetPassword.this, R.string.verification_code_error);
		}
	}
	
	/**
	 * 接收到用户信息消息后
	 */
	Handler userinfoHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so every reply, what -2 included, closes the loading
			// dialog and frees the commit button.
			dialogDismiss();
			
			switch(msg.what){
			case -2:	
				break;
				
			case 1:
				userinfo = (UserinfoBean) msg.obj;
				if(userinfo != null){
					userinfoMsg(userinfo.getType());
				}else{
					userinfoMsg("102");
				}
				break;
				
			case -1:
				userinfoMsg("102");
				break;
			}
		}
		
	};
	
	/**
	 * 解析用户信息消息
	 * @param errcode
	 */
	private void userinfoMsg(String errcode){
		if(errcode.equals("102")){
			ZYHThoast.notify(SendResetPassword.this, R.string.toast_error_web);
		}else if(errcode.equals("40010")){
			/** 成功 */
			UserinfoBean.UserinfoResult user = (UserinfoBean.UserinfoResult) userinfo.getResult().get(0);
			String question = user.getSecurityQuestion();
			// A non-empty security question opens ResetPassword with the card number, CRM id and
			// question as extras; otherwise the user is offered the support-call dialog.
			if(question != null && !question.equals("")){
				/** 跳转设置密码界面 */
				/** 友盟 点击进入设置密码界面统计  */
				MobclickAgent.onEvent(SendResetPassword.this, "jrdx006");
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setClass(SendResetPassword.this, ResetPassword.class);
				intent.putExtra("cardNum", user.getCardNum());
				intent.putExtra("CRMMemberId", user.getCRMMemberId());
				intent.putExtra("question", question);
				startActivityForResult(intent, 2);
				if (ctimer != null) {
					ctimer.onCancel();
				}
			}else{
				/** 引导客户线下申请密码找回功能 */
				/** 友盟 引导线下申请密码找回功能点击次数统计  */
				MobclickAgent.onEvent(SendResetPassword.this, "jrdx007_1");
				showNoticeMsgDialog();
			}
			// Cleared in both branches once the user info has loaded.
			recordPhone = "";
		}else if(!errcode.equals("-2")){
			ZYHThoast.notify(SendResetPassword.this, R.string.verification_code_error);
		}
	}
	
	/**
	 * 显示引导客户电话申请密码找回对话框
	 */
	private void showNoticeMsgDialog(){
		final NoticeMsgDialog nd = new NoticeMsgDialog(SendResetPassword.this,getString(R.string.find_password_failure1),
				getResources().getString(R.string.view_resetpassword_client),
				getResources().getString(R.string.no_exit));
		nd.setOnNoticeMsgDialogListener(new NoticeMsgDialog.OnNoticeMsgDialogListener() {
			@Override
			public void onNoticeMsg(String notice) {
				// Only the "yes" answer opens the dialer with R.string.phone filled in.
				// ACTION_DIAL only fills in the number, so the user still places the call.
				if(notice.equals("yes")){
					Intent intent = new Intent();
					Uri uri=Uri.parse("tel:"+getResources().getString(R.string.phone));
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(uri);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any result from either child screen. Clearing the fields fires the watcher,
		// which disables the commit button again; RESULT_OK also closes this screen through
		// exit().
		mEditphone.setText("");
		mEditcode.setText("");
		mPhonetext.setVisibility(View.INVISIBLE);
		switch (resultCode) {
		case RESULT_OK:
			exit();
			break;
				
		default:
			break;
		}
	}
	
	private void dialogDismiss(){
		if(loading != null){
			// The dialog is dismissed and the field set to null only while it is showing and the
			// activity is not finishing. Setting it to null is what lets the next commit tap start
			// a new match request.
			if(loading.isShowing() && this != null && !isFinishing()){
				loading.dismiss();
				loading = null;
			}
		}
	}

}
