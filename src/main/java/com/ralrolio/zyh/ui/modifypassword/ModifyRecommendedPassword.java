/*
 * Screen for changing an eight-character password that must contain a digit and an uppercase
 * letter. Three text fields drive a submit button that is clickable only while none of them fails
 * CheckInput.checkString, and onClick checks the input in a fixed order, showing a toast for the
 * first rule that fails. submit sends the request through net.modifyRecommendedPassword on a
 * worker thread, which stores the reply in resultMsg and posts a Message whose what code the
 * main-thread handler maps to a toast in msgToast. On the success code the screen exits without
 * saving the password locally.
 */
package com.ralrolio.zyh.ui.modifypassword;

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
import android.widget.ScrollView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** 
 * 修改荐赠密码
 */
public class ModifyRecommendedPassword extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
	
	private ScrollView password_scrollView;
	private InputMethodManager imm;
	private Button center,mSubmit;
	private EditText oldPassword,newPassword,confirmNewPassword;
	private String _oldPassword,_newPassword,_confirmNewPassword;
	
	/**
	 * Set in onClick from LoginState.getLoginState() and used only to supply the card number and
	 * member id for the request.
	 */
	private LoginState loginState;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_recommended_password);
		
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// ADJUST_RESIZE lets the scroll view shrink above the keyboard, and STATE_HIDDEN keeps the
		// keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		
		findViewById();
		// Must be created before submit, because the worker thread calls it.
		net = new AppContext();
	}
	
	/** 
     * 友盟统计
     */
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
	
	
	
	private void findViewById(){
		password_scrollView =	(ScrollView)findViewById(R.id.modify_password_scrollView);
		
		
		center = (Button)findViewById(R.id.modify_password_center);
	
		oldPassword = (EditText)findViewById(R.id.modify_password_oldPassword);
		newPassword = (EditText)findViewById(R.id.modify_password_newPassword);
		confirmNewPassword = (EditText)findViewById(R.id.modify_password_confirmNewPassword);
		mSubmit = (Button)findViewById(R.id.modify_password_submit);
		
		// Each field gets its own watcher, and every watcher re-checks all three fields.
		oldPassword.addTextChangedListener(new textWatcher());
		newPassword.addTextChangedListener(new textWatcher());
		confirmNewPassword.addTextChangedListener(new textWatcher());
		
		center.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		
		password_scrollView.setOnTouchListener(this);
		// Unclickable until textWatcher sees content in all three fields.
		mSubmit.setClickable(false);
	}
	
	
	public boolean onTouch(View v, MotionEvent event) {
		// 触摸时自动禁用输入法 
		boolean hideSoftInputFromWindow = false;
		try {
			// getCurrentFocus() can be null; the exception is caught and false is returned, so the
			// touch is not consumed.
			hideSoftInputFromWindow = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hideSoftInputFromWindow;
	}

	
	
	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.modify_password_center:
			exit();
			break;
		case R.id.modify_password_submit:
			
				_oldPassword = oldPassword.getText().toString();
				_newPassword = newPassword.getText().toString();
				_confirmNewPassword = confirmNewPassword.getText().toString();
				
				// Order: blank fields, then a length of exactly 8, then a digit and an uppercase
				// letter, then a match. For example, new "abcd1234" with the same confirmation
				// passes the length checks but fails the uppercase rule, which shows the
				// new-password error.
				if(CheckInput.checkString(_oldPassword)){
					ZYHThoast.notify(this, R.string.toast_resetpassword_fillIn_oleError);
				}else if(CheckInput.checkString(_newPassword)){
					ZYHThoast.notify(this, R.string.toast_resetpassword_fillIn_newPassword);
				}else if(CheckInput.checkString(_confirmNewPassword)){
					ZYHThoast.notify(this, R.string.toast_resetpassword_fillIn_confirmNewPassword);
				}else if(_oldPassword.length() != 8){
					ZYHThoast.notify(this, R.string.toast_lnput_oldPassword_error);
				}else if(_newPassword.length() != 8){
					ZYHThoast.notify(this, R.string.toast_lnput_newPassword_error);
				}else if(_confirmNewPassword.length() != 8){
					// A wrong confirmation length shows the same toast as a mismatch.
					ZYHThoast.notify(this, R.string.toast_lnput_password_confirm_error);
				}else if(!CheckInput.hasDigit(_newPassword) || !CheckInput.hasUppercaseLetter(_newPassword)
						|| !CheckInput.hasDigit(_confirmNewPassword) || !CheckInput.hasUppercaseLetter(_confirmNewPassword)){
					ZYHThoast.notify(this, R.string.toast_lnput_newPassword_error);
				}else if(!_newPassword.equals(_confirmNewPassword)){
					ZYHThoast.notify(this, R.string.toast_lnput_password_confirm_error);
				}else{
					
					try {
						// Any failure reading the login state or starting the request calls out().
						loginState = LoginState.getLoginState();
						submit(loginState.cardNum,loginState.CRMMemberId,_oldPassword,_newPassword);
					} catch (Exception e) {
						e.printStackTrace();
						out();
					}
				}
			
			
			break;
		}
	}

	
	/** 
     * 修改中
     */
	private LoadingDialog loading;
	
	ResultMsg resultMsg;
	private AppContext net = null;
	private void submit(final String cardNum,final String CRMMemberId,final String oldPassword,final String newPassword){
		// While the dialog field is non-null a request is pending, so repeated taps start no extra
		// thread.
		if (loading == null) {
			loading = new LoadingDialog(
					ModifyRecommendedPassword.this, "修改中...");
			loading.setInvisibleCloseButton();
			loading.setOnKeyListener(new ProgressListener());
			loading.show();
			Runnable runnable = new Runnable() {
				public void run() {
					Message msg = new Message();
					try {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("MemberNumber",cardNum);
						params.put("CRMMemberId",CRMMemberId);
						params.put("oldPassword",oldPassword);
						params.put("newPassword",newPassword);
						// Runs off the main thread; resultMsg is read by the handler only after
						// the message below is delivered.
						resultMsg = net.modifyRecommendedPassword(ModifyRecommendedPassword.this, params);
						msg.what = 1;
						
					} catch (Exception e) {
						String errMessage = e.getMessage();
						// The exception message "shutdown" maps to -2, and every other failure
						// maps to -1.
						if (errMessage != null && errMessage.equals("shutdown")) {
							msg.what = -2;
							
						} else {
							msg.what = -1;
						}
						e.printStackTrace();
					}
					
					// Posted whether the call succeeded or failed, so the dialog is always
					// dismissed.
					handler.sendMessage(msg);
				}
			};
			new Thread(runnable).start();
		}
		
	}
	/** 
     * 调用handler
     */
	private Handler handler = new Handler() {
	    public void handleMessage(Message msg) {
	    	// The dialog is dismissed first. When what is 1 but resultMsg is null, nothing further
	    	// is shown.
	    	dialogDismiss();
	    	
		    switch (msg.what) {
		    case 1:
		    	if(resultMsg != null){
		    		msgToast(resultMsg.getType());
		    	}
				break;
			case -1:
				// A failed request is shown through the "102" branch as a network error.
				msgToast("102");
				break;
			case -2:
				msgToast("-2");
				break;
		    }
	    }
	};
	/** 
     * 取消我的修改进度对话框
     */
	private void dialogDismiss(){

		// The field is cleared only when the dialog was showing and the activity is not finishing;
		// otherwise later submit calls stay blocked.
		if(loading!=null){
			if (loading.isShowing() && this != null && !isFinishing()) {
				loading.dismiss();
				loading = null;
			}
		}
	}
	/** 
     * 弹出框
     */
	private void msgToast(String msg){
		if(msg !=null){
	    	// Unlike the six-character screen, success only shows a toast and exits, with no
	    	// preference or database write.
	    	if(msg.equals("90170")){
	    		ZYHThoast.notify(this, R.string.toast_reset_success);
	    		exit();
	    	}else if(msg.equals("102")){
	    		ZYHThoast.notify(this, R.string.toast_error_web);
	    	}else if(msg.equals("901701")){
	    		ZYHThoast.notify(this, R.string.toast_lnput_oldPassword_error);
	    	}else if(msg.equals("901702")){
	    		ZYHThoast.notify(this, R.string.toast_resetpassword_error);
	    	}else if(msg.equals("-2")){
	    		ZYHThoast.notify(this, R.string.toast_resetpassword_error);
	    	}else if(msg.equals("901703")){
	    		ZYHThoast.notify(this, R.string.toast_newold_consistent);
	    	}else{
	    		ZYHThoast.notify(this, R.string.toast_resetpassword_error);
	    	}
		}else{
    		ZYHThoast.notify(this, R.string.toast_resetpassword_error);
    	}
	}
	
	
	/** 
     * 监听输入框可点按钮
     */
	class textWatcher implements TextWatcher{

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		/**
		 * Recomputed on every change in any field; all three must pass checkString before the
		 * button becomes clickable.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(CheckInput.checkString(oldPassword.getText().toString()) 
					|| CheckInput.checkString(newPassword.getText().toString())
					|| CheckInput.checkString(confirmNewPassword.getText().toString())
					){
				
				mSubmit.setBackgroundResource(R.drawable.confirm_disable);
				// The disabled look drops the shadow; the enabled look restores radius 3 with
				// offset 1,1.
				mSubmit.setShadowLayer(0f, 0, 0, Color.parseColor("#000000"));
				mSubmit.setClickable(false);
				mSubmit.setTextColor(getResources().getColor(R.color.gray_color3));
			}else{
				
				mSubmit.setBackgroundResource(R.drawable.confirm_btn);
				mSubmit.setShadowLayer(3.0f, 1, 1, Color.parseColor("#000000"));
				mSubmit.setTextColor(getResources().getColor(R.color.text_color));
				mSubmit.setClickable(true);
			}
		}
	}
	

	

	
	/**
	 * 监听back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK){
			// exit() runs, and the event is still passed on to the base class.
			exit();
			}
		return super.onKeyDown(keyCode, event);
	}


}
