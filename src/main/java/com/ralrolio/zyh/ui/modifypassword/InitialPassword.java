/*
 * Runs the screen where a user confirms a phone by SMS code before setting a new password. Sending
 * a code first looks up the card for the phone (handlerCard → cardMsg), then requests the code
 * (sendCode → validateCodeMsg), which starts a per-second countdown driven through handlerTimer.
 * Submitting matches the typed code either at once or, when the isCheck extra is set, after a
 * bound-type query and possibly a card lookup (queryHandler → queryMsg → handlerCard1 → cardMsg1);
 * a successful match opens NewPassword. Every network result arrives as a Message on a Handler and
 * is reduced to a type string before a *Msg method branches on it. The static validTime lets a
 * running countdown carry over into a later instance of the screen.
 */
package com.ralrolio.zyh.ui.modifypassword;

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
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.bean.MatchVerificationCode;
import com.ralrolio.zyh.net.bean.QueryCard;
import com.ralrolio.zyh.net.bean.QueryPhoneBoundType;
import com.ralrolio.zyh.net.bean.SendValidateCode;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.LogoffApp;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.StringUtils;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeMsgDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.LoginMain;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.ralrolio.zyh.ui.security.CountTimer;
import com.ralrolio.zyh.ui.security.SendModifyPhone;
import com.ralrolio.zyh.ui.security.ValidarteCodeThread;
import com.umeng.analytics.MobclickAgent;

public class InitialPassword extends BaseActivity implements View.OnTouchListener {
	private LinearLayout mTitle;
	private Button mBack;
	private ScrollView mScroll;
	private TextView mPhone;
	private Button mModify;
	private TextView mPhonetext;
	private EditText mEdit;
	private TextView mSend;
	private Button mSubmit;
	/**
	 * Full countdown length in milliseconds (60000 = 60 s); validTime equal to this means no
	 * countdown is running.
	 */
	private static long standardTime = 60000;
	/**
	 * Milliseconds left on the current countdown, static so it outlives this instance:
	 * handlerTimer writes it on each tick and resets it to standardTime when the timer ends,
	 * onActivityResult resets it on a phone change, and startCountDown reads it on create.
	 */
	public static long validTime = standardTime;
	private CountTimer ctimer;
	private String phone;
	private UserinfoBean.UserinfoResult userinfo;
	/**
	 * Taken from the isCheck extra; decides which path Submit takes before the code is matched.
	 */
	private boolean isCheck = false;
	private QueryCard queryCard;
	private QueryPhoneBoundType queryPhoneBoundType;
	private InputMethodManager imm;
	private MatchVerificationCode mvc;
	private SendValidateCode svc;
	private ValidarteCodeThread codeThread;
	/**
	 * Code typed at the last Submit, kept so queryMsg and cardMsg1 can still match it after their
	 * async lookups return.
	 */
	private String validateCode;
	/**
	 * Non-null while a Submit is pending; Submit ignores taps while it is set, and dialogDismiss
	 * clears it.
	 */
	private LoadingDialog loading;
	private ThreadTools threadTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initial_password);
		ZYHApplication app = (ZYHApplication) InitialPassword.this
				.getApplication();
		// userinfo is read only on the isCheck path of Submit and in queryMsg.
		userinfo = app.getUserinfo();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the keyboard hidden on entry and resizes the window when it opens, so the scroll
		// view stays reachable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		isCheck = intent.getBooleanExtra("isCheck", false);
		findViewById();
		setPhoneText(phone);
		codeThread = new ValidarteCodeThread();
		threadTools=new ThreadTools();
		// Must come after findViewById, since it writes to mSend and mPhonetext.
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

	private void startCountDown() {
		// Any validTime other than standardTime means an earlier instance left a countdown
		// running; it resumes with the remaining time (e.g. 42000 gives a 42-second count) and
		// keeps Send disabled until it ends.
		if (validTime != standardTime) {
			String phone_Real = StringUtils.replacePhone(phone);
			String phone_State = String.format(
					getString(R.string.hasBeenSend), phone_Real);
			mPhonetext.setText(phone_State);
			mSend.setClickable(false);
			mSend.setTextColor(getResources().getColor(R.color.gray_color3));
			ctimer = new CountTimer(validTime, 1000, handlerTimer);
			ctimer.start();
			mPhonetext.setVisibility(View.VISIBLE);
		}
	}

	private void findViewById() {
		mTitle = (LinearLayout) findViewById(R.id.initial_title);
		mScroll = (ScrollView) findViewById(R.id.initial_scrollView);
		mBack = (Button) findViewById(R.id.initial_password_back);
		mPhone = (TextView) findViewById(R.id.inital_phone);
		mModify = (Button) findViewById(R.id.initial_modify);
		mEdit = (EditText) findViewById(R.id.initial_edit);
		mSend = (TextView) findViewById(R.id.initial_send);
		mSubmit = (Button) findViewById(R.id.initial_submit);
		mPhonetext = (TextView) findViewById(R.id.initial_phonetext);
		mEdit.addTextChangedListener(new textWatcher());
        // 添加监听
        mBack.setOnClickListener(onClick);
        mModify.setOnClickListener(onClick);
        mSend.setOnClickListener(onClick);
        mSubmit.setOnClickListener(onClick);
        // setOnClickListener makes a view clickable, so Submit is disabled only after its listener
        // is set; textWatcher toggles it as the code text changes.
        mSubmit.setClickable(false);
        // Touches on the title bar and the scroll area go to onTouch, which hides the keyboard.
        mTitle.setOnTouchListener(this);
        mScroll.setOnTouchListener(this);
    }
	
	private void setPhoneText(String phone) {
		// The same masked number from StringUtils.replacePhone fills both the phone label and the
		// hasBeenSend message.
		String phone_Real = StringUtils.replacePhone(phone);
		String phone_State = String.format(
				getString(R.string.hasBeenSend), phone_Real);
		mPhone.setText(phone_Real);
		mPhonetext.setText(phone_State);
	}
	// 分别处理点击事件
	MyOnClickListener onClick = new MyOnClickListener() {

		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
            // 返回键
            case R.id.initial_password_back:
            	exit();
                break;
            // 更改手机号码
            case R.id.initial_modify:
            	MobclickAgent.onEvent(InitialPassword.this, "jrdx015");
            	// Request code 2; onActivityResult reads a new number from a result with code -2.
            	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            	intent.setClass(InitialPassword.this, SendModifyPhone.class);
            	intent.putExtra("phone", phone);
            	startActivityForResult(intent, 2);
                break;
            // 获取验证码
            case R.id.initial_send:
        		// Send stays greyed and disabled for the whole card lookup and code request;
        		// cardMsg and validateCodeMsg re-enable it unless the code is sent.
        		if (phone == null || phone.equals("")) {
        			ZYHThoast.notify(InitialPassword.this, R.string.no_phone_contact_service);
        		} else {
        			mSend.setClickable(false);
        			mSend.setTextColor(getResources().getColor(
        					R.color.gray_color3));
        			// The card for this phone is looked up first; cardMsg requests the code only
        			// when that lookup returns exactly one card.
        			threadTools.getCard(InitialPassword.this, handlerCard, phone, "", "", "");
        		}
        		break;
            // 确定
            case R.id.initial_submit:
            	validateCode = mEdit.getText().toString();
            	if(validateCode == null || validateCode.equals("")) {
					ZYHThoast.notify(InitialPassword.this, R.string.verification_code_null);
            	}else {
                	// A non-null loading dialog means a Submit is still pending, so repeated taps
                	// are ignored until dialogDismiss clears it.
                	if(loading == null) {
                		loading = new LoadingDialog(InitialPassword.this, "");
                		loading.setOnKeyListener(new ProgressListener());
                		loading.setInvisibleCloseButton();
        				// Closing the dialog by hand also cancels the pending code request through
        				// codeThread.
        				loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
        					@Override
        					public void onCloseDialog() {
        						dialogDismiss();
        						codeThread.cancel();
        					}
        				});
        				loading.show();
        				// With isCheck set, the code is matched only after queryPhoneBoundType and
        				// possibly a card lookup succeed; otherwise it is matched at once.
        				if(isCheck) {
        					threadTools.queryPhoneBoundType(InitialPassword.this, queryHandler,
            								userinfo.getMemberNumber(),
            								userinfo.getCRMMemberId(), "Q",
            								"03", userinfo.getPhoneNum());
            			}else{
            				codeThread.MatchValidarteCode(InitialPassword.this, matchCode, phone, 7, validateCode);
            			}
                	}
            	}
            	break;
            default:
                break;
            }
		}
	};
	/**
	 * Each result Handler below maps its Message the same way: what 1 passes the bean's type, or
	 * 102 when obj is null; what -1 also becomes 102; what -2 passes -2; any other what is
	 * ignored.
	 */
	Handler queryHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				queryPhoneBoundType = (QueryPhoneBoundType) msg.obj;
				if (queryPhoneBoundType != null) {
					queryMsg(queryPhoneBoundType.getType());
				} else {
					queryMsg("102");
				}
				break;
			case -2:
				queryMsg("-2");
				break;
			case -1:
				queryMsg("102");
				break;
			}
		}
	};

	/**
	 * Card lookup started from queryMsg on the Submit path; results go to cardMsg1.
	 */
	Handler handlerCard1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				queryCard = (QueryCard) msg.obj;
				if (queryCard != null) {
					cardMsg1(queryCard.getType());
				} else {
					cardMsg1("102");
				}
				break;
			case -2:
				cardMsg1("-2");
				break;
			case -1:
				cardMsg1("102");
				break;
			}
		}
	};
	
	/**
	 * Card lookup started by Send; results go to cardMsg.
	 */
	Handler handlerCard = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				queryCard = (QueryCard) msg.obj;
				if (queryCard != null) {
					cardMsg(queryCard.getType());
				} else {
					cardMsg("102");
				}
				break;
			case -2:
				cardMsg("-2");
				break;
			case -1:
				cardMsg("102");
				break;
			}
		}
	};
	
	Handler sendCode = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				svc = (SendValidateCode) msg.obj;
				if (svc != null) {
					validateCodeMsg(svc.getType());
				} else {
					validateCodeMsg("102");
				}
				break;
			case -2:
				validateCodeMsg("-2");
				break;
			case -1:
				validateCodeMsg("102");
				break;
			}
		}
	};
	
	Handler matchCode = new Handler() {
		public void handleMessage(Message msg) {	
			// The dialog is dismissed before any branch, so every match result ends the Submit
			// wait.
			dialogDismiss();
			switch (msg.what) {
			case 1:
				mvc = (MatchVerificationCode) msg.obj;
				if (mvc != null) {
					matchMsg(mvc.getType());
				} else {
					matchMsg("102");
				}
				break;
			case -2:
				matchMsg("-2");
				break;
			case -1:
				matchMsg("102");
				break;
			}
		}
	};

	// 自定义Handler对象，对activity进行操作
	Handler handlerTimer = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 倒计时结束
			case -1:
				// Countdown finished: Send is re-enabled and validTime reset, so a new instance
				// starts without a countdown.
				mSend.setClickable(true);
				mSend.setText(getResources().getString(
						R.string.sendVerificationCode));
				mSend.setTextColor(getResources().getColor(R.color.blue1));
				validTime = standardTime;
				mPhonetext.setVisibility(View.INVISIBLE);
				break;
			case 1:
				// obj holds the remaining milliseconds; integer division shows whole seconds
				// (41999 shows 41秒), and storing it in validTime lets a recreated screen resume
				// from here.
				long millisUntilFinished = (Long) msg.obj;
				mSend.setText(millisUntilFinished / 1000 + "秒");
				validTime = millisUntilFinished;
				break;
			}
		}
	};
	/*
	 * 撤销输入法界面
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// True only when the keyboard was actually hidden, which consumes this touch; with no
		// focused view, getCurrentFocus returns null, the exception is caught, and false lets the
		// touch through.
		boolean check = false;
		try {
			check = imm.hideSoftInputFromWindow(
					this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return check;
	}
	
	/**
	 * Handles the bound-type result of a Submit. Every branch except 59980 dismisses the dialog
	 * and ends the Submit, with a toast in all of them except -2.
	 */
	private void queryMsg(String type) {
		if(type != null) {
			// On "59980", a bound number that equals the user's card number, after trimming, goes
			// straight to code matching. In every other case, the card is first looked up by the
			// user's phone through handlerCard1.
			if (type.equals("59980")) {
				// phoneNum holds the member number returned by the bound-type query.
				String phoneNum = queryPhoneBoundType.getMemberNumber();
				if (phoneNum != null && !phoneNum.equals("")) {
					if ((userinfo.getCardNum()).equals(phoneNum.trim())) {
						codeThread.MatchValidarteCode(InitialPassword.this,
								matchCode, phone, 7, validateCode);
						dialogDismiss();
					} else {
						String cardCode = userinfo.getPhoneNum();
						threadTools.getCard(InitialPassword.this,
								handlerCard1, cardCode, "", "", "");
					}
				}else{
					String cardCode = userinfo.getPhoneNum();
					threadTools.getCard(InitialPassword.this, handlerCard1,
							cardCode, "", "", "");
				}
			}else if (type.equals("102")){
				ZYHThoast.notify(InitialPassword.this, R.string.toast_error_web);
				dialogDismiss();
			}else if (type.equals("-2")) {
				dialogDismiss();
			} else {
				//其他
				ZYHThoast.notify(InitialPassword.this,
				R.string.toast_password_not_modify);
				dialogDismiss();
			}
		}else {
			ZYHThoast.notify(InitialPassword.this,
					R.string.toast_error_web);
			dialogDismiss();
		}
	}
	
	/**
	 * 处理代表卡查询结果
	 * 
	 * @param type
	 */
	
	private void cardMsg1(String type){
		// The dialog is closed first, so a single-card result starts the match with no dialog
		// showing; every other result ends in a toast, except -2, which is silent.
		dialogDismiss();
		if(type != null && !type.equals("")){
			// Matching goes ahead only when the lookup returns exactly one card; zero or several
			// cards give the not-modified toast.
			if (type.equals("59970")) {
				// 代表卡查询成功
				if (queryCard != null
						&& queryCard.getResult().size() == 1) {
					codeThread.MatchValidarteCode(
							InitialPassword.this, matchCode,
							phone, 7, validateCode);
				} else {
					// 密码没有修改
					ZYHThoast
							.notify(
									InitialPassword.this,
									R.string.toast_password_not_modify);
				}
			} else if (type.equals("102")) {
				ZYHThoast.notify(InitialPassword.this,
						R.string.toast_error_web);
			} else if (type.equals("-2")) {
			} else if (type.equals("101")) {
				dialogDismiss();
				ZYHThoast.notify(InitialPassword.this,
						R.string.toast_systemException);
			} else {
				ZYHThoast.notify(InitialPassword.this,
						R.string.toast_password_not_modify);
			}
		}else{
			ZYHThoast.notify(InitialPassword.this,
					R.string.toast_error_web);
		}
	}	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode alone, so the same handling applies to SendModifyPhone and to
        // NewPassword, both started with request code 2.
        switch (resultCode) {
        // A -2 result carries a new phone in data: any countdown is cancelled, validTime is reset,
        // Send is re-enabled and the typed code is cleared before the new number is shown.
        case -2:
            if (ctimer != null) {
                ctimer.onCancel();
            }
            validTime = standardTime;
            mSend.setClickable(true);
            mSend.setTextColor(getResources().getColor(R.color.blue1));
            mSend.setText(getResources().getString(R.string.sendVerificationCode));
            mEdit.setText("");
            mPhonetext.setVisibility(View.INVISIBLE);
            phone = data.getStringExtra("phone");
            setPhoneText(phone);
            break;
        // RESULT_OK closes this screen as well.
        case RESULT_OK:
            exit();
            break;
        default:
            break;
        }
    }
	
	
	
	private void cardMsg(String type) {
		
		// Send is re-enabled first, so every failure branch leaves it usable; only the single-card
		// success disables it again while the code request runs.
		mSend.setTextColor(getResources().getColor(R.color.blue1));
        mSend.setClickable(true);
        
		if (type == null || type.equals("")) {
			dialogDismiss();
			ZYHThoast.notify(InitialPassword.this,
					R.string.verification_code_sendFailure);
		} else {

			if (type.equals("59970")) {
				// 代表卡查询成功
				if (queryCard != null && queryCard.getResult().size() == 1) {

					mSend.setClickable(false);
	                mSend.setTextColor(getResources().getColor(R.color.gray_color3));

					codeThread.SendValidarteCode(
							InitialPassword.this, sendCode,
							phone, 7);
				} else {
					dialogDismiss();
					ZYHThoast
							.notify(
									InitialPassword.this,
									R.string.verification_code_sendFailure);
				}
			} else if (type.equals("102")) {
				dialogDismiss();
				ZYHThoast.notify(InitialPassword.this,
						R.string.toast_error_web);
			} else if (type.equals("-2")) {
				dialogDismiss();
				ZYHThoast.notify(InitialPassword.this,
						R.string.verification_code_sendFailure);
			} else {
				dialogDismiss();
				ZYHThoast.notify(InitialPassword.this,
						R.string.verification_code_sendFailure);
			}
		}
	}
	
	/**
	 * Send is re-enabled up front; only a successful send (9010100) disables it again and starts a
	 * fresh 60-second CountTimer ticking every 1000 ms into handlerTimer.
	 */
	private void validateCodeMsg(String type) {
		mSend.setTextColor(getResources().getColor(R.color.blue1));
		mSend.setClickable(true);
		// A null type is handled the same as 102, with the network-error toast.
		if (type == null || type.equals("102")) {
			ZYHThoast.notify(InitialPassword.this,
					R.string.toast_error_web);
		}else if (type.equals("9010100")) {
			// 验证码发送成功
            mSend.setClickable(false);
            mSend.setTextColor(getResources().getColor(R.color.gray_color3));
            ctimer = new CountTimer(60000, 1000, handlerTimer);
            ctimer.start();
            mPhonetext.setVisibility(View.VISIBLE);
        } else if (type.equals("9010809")){
        	// For 9010809 the user is asked whether to log off and sign in again, instead of
        	// getting a toast.
        	showNoticeChangePhoneDialog();
        }else {
            // 验证码发送失败
        	ZYHThoast.notify(InitialPassword.this,
					R.string.verification_code_sendFailure);
        }
	}
	
	/**
	 * Only 9011100 moves on, opening NewPassword and clearing this screen's countdown and code.
	 * Null, empty and -2 results are silent, each listed code maps to a fixed toast, and any other
	 * code gives the wrong-code toast.
	 */
	private void matchMsg(String type) {
		if(type == null || "".equals(type)){
		}else if (type.equals("102")) {
			ZYHThoast.notify(InitialPassword.this,
					R.string.toast_error_web);
		}else if (type.equals("9011100")) {
        	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        	intent.setClass(InitialPassword.this, NewPassword.class);
        	// Request code 2, so a RESULT_OK from NewPassword reaches onActivityResult and closes
        	// this screen too.
        	startActivityForResult(intent, 2);
        	if(ctimer != null) {
        		ctimer.onCancel();
        	}
        	mEdit.setText("");
            mPhonetext.setVisibility(View.INVISIBLE);
        } else if (type.equals("9011803")){
        	ZYHThoast.notify(InitialPassword.this,
					R.string.toast_systemException);
        }else if (type.equals("9011804")){
        	ZYHThoast.notify(InitialPassword.this,
					R.string.verification_code_error);
        }else if (type.equals("9011805")){
        	ZYHThoast.notify(InitialPassword.this,
					R.string.verification_code_timeout);
        }else if (type.equals("9011806")){
        	ZYHThoast.notify(InitialPassword.this,
					R.string.toast_systemException);
        }else if (type.equals("9011809")){
        	ZYHThoast.notify(InitialPassword.this,
					R.string.toast_systemException);
        }else if (type.equals("9011101")){
        	ZYHThoast.notify(InitialPassword.this,
					R.string.toast_systemException);
        }else if (!type.equals("-2")){
        	// 验证码错误
        	ZYHThoast.notify(InitialPassword.this,
    			R.string.verification_code_error);
        }
	}
	
	private void showNoticeChangePhoneDialog(){
		final NoticeMsgDialog nd = new NoticeMsgDialog(InitialPassword.this,
				getString(R.string.phone_change), getResources().getString(
						R.string.confirmOk), getResources().getString(
						R.string.no_exit));
	    nd.setOnNoticeMsgDialogListener(new NoticeMsgDialog.OnNoticeMsgDialogListener() {
			@Override
			public void onNoticeMsg(String msg) {
				// Only a yes answer calls LogoffApp.cancel and finishAllActivity and then opens
				// LoginMain; any other answer just closes the dialog.
				if (msg.equals("yes")) {
					LogoffApp.cancel(InitialPassword.this);
					finishAllActivity();
        			Intent intent = new Intent(InitialPassword.this, LoginMain.class);
        			startActivity(intent);
        			nd.dismiss();
				} else {
					nd.dismiss();
				}
			}
		});
	    nd.show();
	}
	
	private void dialogDismiss(){
		// Dismisses only a dialog that is showing on a screen that is not finishing, then nulls
		// loading so the next Submit can create a new dialog; otherwise loading is left as it is.
		if (null != loading && loading.isShowing()) {
			if (null != this && !this.isFinishing()) {
				loading.dismiss();
				loading = null;
			}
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
			// Runs on every edit: while CheckInput.checkString returns true for the typed code,
			// Submit is greyed and unclickable; otherwise it is enabled and drawn with a shadow.
			if (CheckInput.checkString(mEdit.getText().toString())) {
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

	}
}
