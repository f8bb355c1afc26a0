/*
 * Second step of password recovery: it shows the security question passed in by
 * ResetPasswordBirthday, collects the answer and a new password typed twice, and submits them
 * through ThreadTools.changePassword. Text watchers make the submit button clickable only once all
 * three fields have text. onClick then validates the input locally and keeps a loading dialog up
 * until changeHandler receives the reply. changeHandler reduces the reply to a type string, and
 * resultMsg turns it into a toast or, on success, a dialog that returns RESULT_OK to the caller
 * and exits. Touching the title bar or scroll area hides the soft keyboard.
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
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.NumberKey;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.umeng.analytics.MobclickAgent;

public class ResetPassword extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	private InputMethodManager imm;// 软件盘可见状态管理对象

	private RelativeLayout mTitle;// 标题栏
	private Button mBack;// 返回
	private TextView mQuestion;// 显示密保问题
	private ScrollView mScroll;// 视图
	private EditText mAnswer;// 密保答案
	private EditText mNew;// 新密码
	private EditText mConfirmnew;// 确认密码
	private Button mCommit;// 提交

	/**
	 * question, cardNum and CRMMemberId are filled from the launching Intent in onCreate, and
	 * ResetPasswordBirthday puts exactly these three extras; answer and newPassword are re-read
	 * from the fields on each commit.
	 */
	private String question;// 密保问题
	private String answer;// 密保答案
	private String newPassword;// 新密码
	private String cardNum;// 会员卡号
	private String CRMMemberId;// 会员ID

	private ResultMsg resultMsg;// 重置密码返回实体

	/**
	 * Non-null while a request is in flight; a commit tap does nothing until dialogDismiss clears
	 * it.
	 */
	private LoadingDialog loading;// 等待进度条
	private ThreadTools threadTools = null;// 网络数据管理对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the keyboard closed on entry and resizes the window when it opens, so the scroll
		// view can still reach the lower fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		question = getIntent().getStringExtra("question");// 密保问题
		cardNum = getIntent().getStringExtra("cardNum");// 会员卡号
		CRMMemberId = getIntent().getStringExtra("CRMMemberId");// 会员ID
		// Must run after the extras are read, because it puts question into mQuestion.
		findViewById();
		threadTools = new ThreadTools();
	}
	 

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
	// 初始化
	private void findViewById() {
		mTitle = (RelativeLayout) findViewById(R.id.reset_password_title);
		mBack = (Button) findViewById(R.id.reset_password_back);
		mQuestion = (TextView) findViewById(R.id.reset_password_question);
		mScroll = (ScrollView) findViewById(R.id.reset_password_scrollView);
		mAnswer = (EditText) findViewById(R.id.reset_password_answer);
		mNew = (EditText) findViewById(R.id.reset_password_new);
		mConfirmnew = (EditText) findViewById(R.id.reset_password_confirmnew);
		mCommit = (Button) findViewById(R.id.reset_password_commit);

		mAnswer.addTextChangedListener(new textWatcher());// 实例化
		mNew.addTextChangedListener(new textWatcher());// 实例化
		mConfirmnew.addTextChangedListener(new textWatcher());// 实例化

		mNew.setKeyListener(new NumberKey());// 只允许输入数字
		mConfirmnew.setKeyListener(new NumberKey());// 只允许输入数字

		mQuestion.setText(question);//显示密保问题
		
		mBack.setOnClickListener(this);// 返回
		mCommit.setOnClickListener(this);// 提交
		// Must come after setOnClickListener, which makes a view clickable again; the text watcher
		// flips this once every field has text.
		mCommit.setClickable(false);// 刚开始按钮变灰
		mTitle.setOnTouchListener(this);// 触屏时关闭键盘
		mScroll.setOnTouchListener(this);// 触屏时关闭键盘

	}

	// 触屏接口
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean bl = false;
		try {
			//点击空白位置隐藏软键盘  
	        bl = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bl;
	}

	// 点击接口
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_password_back:// 返回
			this.exit();
			break;
		case R.id.reset_password_commit:// 提交
			answer = mAnswer.getText().toString();
			newPassword = mNew.getText().toString();
			String confirmNewPassword = mConfirmnew.getText().toString();
			// Checks run in order and stop at the first failure, so only one toast appears; for
			// example new "12345" with confirm "12345" fails the length test before equality is
			// ever compared.
			if (CheckInput.checkString(newPassword)) {
				ZYHThoast.notify(ResetPassword.this, R.string.toast_resetpassword_fillIn_newPassword);
			} else if (CheckInput.checkString(confirmNewPassword)) {
				ZYHThoast.notify(ResetPassword.this, R.string.toast_resetpassword_fillIn_confirmNewPassword);
			} else if (newPassword.length() != 6) {
				ZYHThoast.notify(ResetPassword.this, R.string.toast_lnput_newPassword_error);
			} else if (confirmNewPassword.length() != 6) {
				ZYHThoast.notify(ResetPassword.this, R.string.toast_lnput_confirmNewPassword_error);
			} else if (!newPassword.equals(confirmNewPassword)) {
				ZYHThoast.notify(ResetPassword.this, R.string.toast_lnput_password_confirm_error);
			// 判断密码是否连续或相同
			 } else if (CheckInput.isOrderNumeric(newPassword)
					|| CheckInput.isOrderNumeric_(newPassword)
					|| CheckInput.equalStr(newPassword)) {
				ZYHThoast.notify(ResetPassword.this, R.string.toast_lnput_password_format_error);
			} else {

				// A non-null loading means a request is already running, so a second tap sends
				// nothing. The close listener dismisses the dialog and cancels the ThreadTools
				// request, which leaves loading null for the next attempt.
				if (loading == null) {
					loading = new LoadingDialog(this, "");
					loading.setOnKeyListener(new ProgressListener());
					loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {// 关闭进度条事件
								@Override
								public void onCloseDialog() {
									dialogDismiss();
									threadTools.cancel();
								}
							});
					loading.show();
					// Passes null for the argument after CRMMemberId and sends the displayed
					// question with the typed answer; the reply is delivered to changeHandler.
					threadTools
							.changePassword(ResetPassword.this, changeHandler,
									cardNum, CRMMemberId, null, newPassword, "02", question, answer);//重置密码
				}
			}
			break;

		default:
			break;
		}
	}

	// 重置密码网络数据事件
	Handler changeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialogDismiss();//关闭进度条
			switch (msg.what) {
			case 1:// 返回数据成功
				resultMsg = (ResultMsg) msg.obj;
				if(resultMsg!=null){
					resultMsg(resultMsg.getType());
				}else{
					resultMsg("102");
				}
				break;
			case -1:// 返回数据失败---网络原因
				resultMsg("102");
				break;
			case -2:// 没有网络
				resultMsg("-2");
				break;
			default:
				break;
			}
		}
	};
	// 重置密码返回状态码处理 
	private void resultMsg(String type) {
		dialogDismiss();
		if (type != null) {
			if (type.equals("60030")) {//重置密码成功
				showNoticeDialog();
			} else if (type.equals("102")) {
				ZYHThoast.notify(ResetPassword.this, R.string.toast_error_web);
			} else if (type.equals("-2")) {
			} else if (type.equals("600302")) {// 密保答案错误
				ZYHThoast.notify(ResetPassword.this, R.string.answer_error);
			} else {
				if (!type.equals("-2")) {
					ZYHThoast.notify(ResetPassword.this, R.string.toast_systemException);
				}
			}

		} else {
			ZYHThoast.notify(ResetPassword.this, R.string.toast_systemException);
		}
	}
	// 文本改变接口
	class textWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!CheckInput.checkString(mAnswer.getText().toString())
					&& !CheckInput.checkString(mNew.getText().toString())
					&& !CheckInput.checkString(mConfirmnew.getText().toString())) {
				mCommit.setBackgroundResource(R.drawable.login_button_btn);
				mCommit.setTextColor(getResources().getColor(R.color.red_color1));
				mCommit.setClickable(true);
			} else {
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

	// 弹出通知框
	private void showNoticeDialog() {
		MobclickAgent.onEvent(this, "jrdx008");
		 
		final NoticeDialog nd = new NoticeDialog(ResetPassword.this, getResources().getString(R.string.congratulations_ResetPassword_succeed), getResources()
				.getString(R.string.confirm));
		// Confirming sets RESULT_OK so that ResetPasswordBirthday's onActivityResult closes it as
		// well, then this activity exits.
		nd.setOnClickDialogListener(new NoticeDialog.OnClickDialogListener() {

			@Override
			public void onClickDialog() {
				nd.dismiss();
				Intent intent = new Intent();
				ResetPassword.this.setResult(RESULT_OK, intent);
				ResetPassword.this.exit();
			}
		});
		nd.show();
	}

	// 关闭等待进度条
	private void dialogDismiss() {
		// loading is cleared only when the dialog is showing and the activity is not finishing;
		// otherwise it keeps its value and later commits skip sending.
		if (loading != null) {
			if (loading.isShowing()) {
				if (this != null && !ResetPassword.this.isFinishing()) {
					loading.dismiss();
					loading = null;
				}
			}
		}
	}

}
