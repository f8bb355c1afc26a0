/*
 * Recovers a member card number by phone: the user requests an SMS code, submits it, and the
 * result either sends the card number by SMS or, when several cards match, opens a card selection
 * screen. Requests run through codeThread and threadTools, which report to the sendCode, matchCode
 * and smsHandler handlers. Each handler turns its message into a status string and passes it to
 * validateCodeMsg, matchCodeMsg or resultMsg. A resend countdown is driven through handlerTimer,
 * and the static validTime and recordPhone carry the remaining time and phone number to a later
 * instance of this screen.
 */
package com.ralrolio.zyh.ui.security;

import android.content.Context;
import android.content.Intent;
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
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.SendValidateCode;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.StringUtils;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 找回卡号发送短信验证码
 */
public class SendFindCard extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	private Button mBack;
	private EditText mEditphone;
	private EditText mEditcode;
	private TextView mSend;
	private TextView mPhonetext;
	private Button mCommit;
	private String phone;
	private String validateCode;
	private InputMethodManager imm;
	/**
	 * Used both to send the SMS code and to match it; the loading dialog's close listener cancels
	 * it together with threadTools.
	 */
	private ValidarteCodeThread codeThread;
	private RelativeLayout mTitle;
	private ScrollView mScroll;
	/**
	 * A new timer is created on each successful send or resumed countdown; it is cancelled once
	 * recovery succeeds or the selection screen opens.
	 */
	private CountTimer ctimer;
	private SendValidateCode svc;
	private MatchVerificationCode mvc;
	private ResultMsg resultMsg;
	/**
	 * Non-null only while a match request is in flight, so extra commit taps are ignored until
	 * dialogDismiss resets it to null.
	 */
	private LoadingDialog loading;

	private ThreadTools threadTools;
	/**
	 * Full countdown length in milliseconds; validTime equal to this value means no countdown is
	 * pending.
	 */
	private static long standardTime = 60000L;
	/**
	 * Static, so it outlives this activity: each tick stores the remaining time here, and the end
	 * of the countdown resets it to standardTime.
	 */
	public static long validTime = standardTime;
	/**
	 * Phone number of the last successful send; it pre-fills the phone field and is cleared when
	 * recovery finishes or fails.
	 */
	public static String recordPhone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_find_card);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		findViewById();
		codeThread = new ValidarteCodeThread();
		threadTools = new ThreadTools();
		// Must run after findViewById, because it updates mPhonetext and mSend.
		startCountDown();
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

	private void startCountDown() {
		// Example: leaving with 42000 ms left sets validTime to 42000, which differs from 60000,
		// so the new screen restarts the timer at 42000 ms, keeps send disabled and restores phone
		// from recordPhone.
		if (validTime != standardTime) {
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

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void findViewById() {
		mTitle = (RelativeLayout) findViewById(R.id.send_find_card_title);
		mScroll = (ScrollView) findViewById(R.id.send_find_card_scrollView);
		mBack = (Button) findViewById(R.id.send_find_card_back);
		mEditphone = (EditText) findViewById(R.id.send_find_card_editphone);
		mEditcode = (EditText) findViewById(R.id.send_find_card_editcode);
		mSend = (TextView) findViewById(R.id.send_find_card_send);
		mPhonetext = (TextView) findViewById(R.id.send_find_card_phonetext);
		mCommit = (Button) findViewById(R.id.send_find_card_commit);
		mEditphone.addTextChangedListener(new textWatcher());
		mEditcode.addTextChangedListener(new textWatcher());
		mBack.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		// Commit starts disabled; only textWatcher enables it.
		mCommit.setClickable(false);
		mTitle.setOnTouchListener(this);
		mScroll.setOnTouchListener(this);
		// Setting the text also fires the text watchers, so the commit button state is recomputed
		// straight away.
		mEditphone.setText(recordPhone);
	}

	/**
	 * 隐藏输入法
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true only when the keyboard was actually hidden, which consumes that touch. If
		// nothing has focus, getCurrentFocus is null, the exception is caught and false is
		// returned.
		boolean result = false;
		try {
			result = imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 响应点击事件
	 *
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_find_card_back:
			// Guarded because getCurrentFocus can be null when no view has focus.
			try {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			exit();
			break;
		case R.id.send_find_card_send:
			phone = mEditphone.getText().toString();
			if (CheckInput.checkNull(phone)) {
				ZYHThoast.notify(SendFindCard.this,
						R.string.toast_input_fillIn_phone);
			} else {
				// The number must be exactly 11 characters; for example, a 10-character entry
				// shows the phone error toast and sends no request.
				if (phone.length() != 11) {
					ZYHThoast.notify(SendFindCard.this,
							R.string.toast_input_phone_error);
				} else {
					// Send stays disabled while the request runs; validateCodeMsg enables it again
					// unless the send succeeded.
					mSend.setClickable(false);
					mSend.setTextColor(getResources().getColor(
							R.color.gray_color2));
					codeThread.SendValidarteCode(SendFindCard.this, sendCode,
							phone, 3);
				}
			}
			break;
		case R.id.send_find_card_commit:
			validateCode = mEditcode.getText().toString();
			phone = mEditphone.getText().toString();
			if (validateCode == null || validateCode.equals("")) {
				ZYHThoast.notify(SendFindCard.this,
						R.string.verification_code_null);
			} else {
				// Skipped while a previous match request still holds the dialog.
				if (loading == null) {
					loading = new LoadingDialog(SendFindCard.this, "");
					loading.setOnKeyListener(new ProgressListener());
					// Closing the dialog abandons the match request and any SMS request that
					// follows it.
					loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
								@Override
								public void onCloseDialog() {
									dialogDismiss();
									codeThread.cancel();
									threadTools.cancel();
								}
							});
					loading.show();
					codeThread.MatchValidarteCode(SendFindCard.this,
							matchCode,
							phone,
							3,
							validateCode);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送短信验证码handler返回msg类型判断
	 * 
	 * @param msg
	 */
	private void validateCodeMsg(String msg) {
		// Re-enabled first so every failure branch leaves send usable; the success branch disables
		// it again.
		mSend.setTextColor(getResources().getColor(R.color.red_color1));
		mSend.setClickable(true);
		if (msg.equals("102")) {
			ZYHThoast.notify(SendFindCard.this, R.string.toast_error_web);
		} else if (msg.equals("9010100")) {
			String text = String.format(getString(R.string.hasBeenSend), phone);
			mPhonetext.setText(text);
			mSend.setClickable(false);
			mSend.setTextColor(getResources().getColor(R.color.gray_color2));
			ctimer = new CountTimer(validTime, 1000, handlerTimer);
			ctimer.start();
			mPhonetext.setVisibility(View.VISIBLE);
			// Saved so a recreated screen can resume the countdown for the same number.
			recordPhone = phone;
		} else if (msg.equals("9010808")) {
			ZYHThoast.notify(SendFindCard.this, R.string.toast_input_phone_error);
		} else if (msg.equals("9010809")) {
			ZYHThoast.notify(SendFindCard.this, R.string.toast_resetpassword_phoneNoExsit);
		} else {
			ZYHThoast.notify(SendFindCard.this, R.string.toast_systemException);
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
			// Commit is enabled only when CheckInput.checkString returns false for both the phone
			// and the code field.
			if (CheckInput.checkString(mEditphone.getText().toString())
					|| CheckInput.checkString(mEditcode.getText().toString())) {
				mCommit.setBackgroundResource(R.drawable.do_not_click);
				mCommit.setClickable(false);
				mCommit.setTextColor(getResources().getColor(
						R.color.red_color2));
			} else {
				mCommit.setBackgroundResource(R.drawable.login_button_btn);
				mCommit.setTextColor(getResources().getColor(
						R.color.red_color1));
				mCommit.setClickable(true);
			}
		}
	}

	/**
	 * 发送短信验证码handler
	 */
	Handler sendCode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null payload and what == -1 both map to "102", the network error toast; "-2"
			// matches no branch in validateCodeMsg and falls to its system exception toast.
			switch (msg.what) {
			case 1:
				svc = (SendValidateCode) msg.obj;
				if (svc != null) {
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

	Handler handlerTimer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// End of countdown: restores the send label and colour, resets validTime so
			// startCountDown will not resume, and hides the sent notice.
			case -1:
				mSend.setClickable(true);
				mSend.setText(getResources().getString(
						R.string.sendVerificationCode));
				mSend.setTextColor(getResources().getColor(R.color.red_color1));
				validTime = standardTime;
				mPhonetext.setVisibility(View.INVISIBLE);
				break;
			case 1:
				// Example: 45300 ms remaining shows "45秒" through integer division, and 45300 is
				// kept in validTime for a possible resume.
				long millisUntilFinished = (Long) msg.obj;
				mSend.setText(millisUntilFinished / 1000 + "秒");
				validTime = millisUntilFinished;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 验证码认证handler
	 */
	Handler matchCode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Same mapping as sendCode, but results go to matchCodeMsg.
			switch (msg.what) {
			case 1:
				mvc = (MatchVerificationCode) msg.obj;
				if (mvc != null) {
					matchCodeMsg(mvc.getType());
				} else {
					matchCodeMsg("102");
				}
				break;
			case -1:
				matchCodeMsg("102");
				break;
			case -2:
				matchCodeMsg("-2");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 验证码认证handler返回msg
	 * 
	 * @param msg
	 */
	private void matchCodeMsg(String msg) {
		if (msg.equals("102")) {
			dialogDismiss();
			ZYHThoast.notify(SendFindCard.this, R.string.toast_error_web);
		} else if (msg.equals("9011100")) { // 验证成功
			// With exactly one card, its number is sent by SMS, and the loading dialog stays up
			// until resultMsg dismisses it.
			if (mvc != null && mvc.getMemberNumberList().size() == 1) {
				threadTools.sendSMSContent(
						SendFindCard.this,
						smsHandler,
						phone,
						((MatchVerificationCode.MemberNumberList) mvc.getMemberNumberList().get(0)).getMemberNumber(),
						"1");
			} else {
				// 多张卡，跳转到选择卡号页面
				dialogDismiss();
				// Several cards: every card number is collected and passed with the phone to
				// FindCardCertificate under request code 2.
				ArrayList<String> cardList = new ArrayList<String>();
				for (int i = 0; i < mvc.getMemberNumberList().size(); i++) {
					MatchVerificationCode.MemberNumberList cardNum = (MatchVerificationCode.MemberNumberList) mvc
							.getMemberNumberList().get(i);
					cardList.add(cardNum.getMemberNumber());
				}
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setClass(SendFindCard.this, FindCardCertificate.class);
				intent.putExtra("phone", phone);
				intent.putStringArrayListExtra("cardList", cardList);
				startActivityForResult(intent, 2);
				// The countdown is cancelled and recordPhone cleared, so a reopened screen starts
				// without a pending countdown.
				if (ctimer != null) {
					ctimer.onCancel();
				}
				recordPhone = "";
			}
		} else if (msg.equals("9011803")) { // 号码错误
			dialogDismiss();
			ZYHThoast.notify(SendFindCard.this, R.string.toast_input_phone_error);
		} else if (msg.equals("9011809")) {
			dialogDismiss();
			ZYHThoast.notify(SendFindCard.this, R.string.toast_systemException);
		} else if (msg.equals("9011804")) { // 验证码错误
			dialogDismiss();
			ZYHThoast.notify(SendFindCard.this, R.string.verification_code_error);
		} else if (msg.equals("9011805")) { // 验证码超时
			dialogDismiss();
			ZYHThoast.notify(SendFindCard.this, R.string.verification_code_timeout);
		} else if (msg.equals("-2")) {
			// "-2" only closes the dialog, with no toast.
			dialogDismiss();
		} else if (msg.equals("9011101")) {
			dialogDismiss();
			ZYHThoast.notify(SendFindCard.this, R.string.toast_systemException);
		} else {
			dialogDismiss();
			// Any code not matched above is reported as a wrong verification code.
			ZYHThoast.notify(SendFindCard.this, R.string.verification_code_error);
		}
	}

	/**
	 * 短信发送handler
	 */
	Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				resultMsg = (ResultMsg) msg.obj;
				if (resultMsg != null) {
					resultMsg(resultMsg.getType());
				} else {
					resultMsg("102");
				}
				break;
			case -1:
				resultMsg("102");
				break;
			case -2:
				resultMsg("-2");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 短信发送handler返回msg
	 * 
	 * @param msg
	 */
	private void resultMsg(String msg) {
		// The loading dialog is closed first for every outcome.
		dialogDismiss();
		if (msg.equals("102")) {
			dialogDismiss();
			ZYHThoast.notify(SendFindCard.this, R.string.toast_error_web);
		} else if (msg.equals("9009100")) {
			// Success: logs an analytics event, shows the notice dialog and ends the countdown.
			MobclickAgent.onEvent(SendFindCard.this, "jrdx002");
			showNoticeDialog(phone);
			if (ctimer != null) {
				ctimer.onCancel();
			}
			recordPhone = "";
		} else if (msg.equals("-2")) {
		} else {
			// Any other code shows a literal failure toast and clears the saved phone, so the next
			// visit starts without a countdown for it.
			ZYHThoast.notify(SendFindCard.this, "找回失败");
			recordPhone = "";
		}

	}

	/**
	 * 显示会员卡号已发送页面
	 * 
	 * @param phone
	 */
	private void showNoticeDialog(String phone) {
		// The dialog shows the output of StringUtils.replacePhone rather than the raw number.
		phone = StringUtils.replacePhone(phone);
		String text = String.format(getString(R.string.hasBeenSendDialog), phone);
		final NoticeDialog nd = new NoticeDialog(
				SendFindCard.this, text, getResources().getString(R.string.confirm));
		nd.setOnClickDialogListener(new NoticeDialog.OnClickDialogListener() {
			@Override
			public void onClickDialog() {
				nd.dismiss();
				// Confirming the notice closes this screen as well.
				exit();
			}
		});
		nd.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever the result, the form is cleared and the notice hidden; RESULT_OK from the
		// selection screen also closes this screen.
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

	private void dialogDismiss() {
		// Dismisses only while the dialog is showing and the activity is not finishing; nulling
		// loading allows the next commit to open a new dialog.
		if (loading != null && loading.isShowing() && (this != null && !isFinishing())) {
			loading.dismiss();
			loading = null;
		}
	}
}
