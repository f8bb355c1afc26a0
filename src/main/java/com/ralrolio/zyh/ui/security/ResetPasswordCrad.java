/*
 * Collects a new six-character password (entered twice) and an ID card number, checks them
 * locally, and submits them through ResetPresenter together with the mobile number and content
 * extras passed in by the caller. InputWatcher enables the commit button only while all three
 * fields are non-empty. The presenter answers through handler, which turns message codes into
 * status strings; showResult maps those to a toast or to the success dialog. On confirmation the
 * dialog returns RESULT_OK and closes the screen.
 */
package com.ralrolio.zyh.ui.security;

import android.app.Activity;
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

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.listener.BackKeyListener;
import com.ralrolio.zyh.utils.NumericKeyListener;
import com.ralrolio.zyh.utils.StringUtil;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.ConfirmDialog;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ToastUtils;
import com.ralrolio.zyh.ui.login.ResetPresenter;
import com.umeng.analytics.MobclickAgent;

public class ResetPasswordCrad extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	private RelativeLayout titleLayout;// 标题
	private Button backButton, commitButton;// 返回按钮,确定按钮
	private ScrollView scrollView;// 中间部分，有滚动条，怕输入框输入时键盘弹出导致不可控
	private EditText newPasswordEdit, confirmEdit, cardEdit;// 新密码、确认新密码、证件
	private String newPassword, cardNumber;// 新密码字符串、证件
	/**
	 * Read from the "MobileNum" and "content" intent extras and forwarded unchanged to the
	 * presenter.
	 */
	private String mobileNum, extraContent;// 电话卡号
	private InputMethodManager inputMethodManager;
	private LoadingDialog loadingDialog;
	private ResetPresenter presenter = null;
	private ResultMsg resultMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_card);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard starts hidden, and the window resizes rather than pans when it opens, which
		// the scroll view absorbs.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Intent it = getIntent();
		mobileNum = it.getStringExtra("MobileNum");
		extraContent = it.getStringExtra("content");
		bindViews();
		presenter = new ResetPresenter();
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

	private void bindViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.reset_password_birthda_title);
		backButton = (Button) findViewById(R.id.reset_password_birthda_back);
		scrollView = (ScrollView) findViewById(R.id.reset_password_scrollView);
		newPasswordEdit = (EditText) findViewById(R.id.reset_password_new);
		confirmEdit = (EditText) findViewById(R.id.reset_password_confirmnew);
		cardEdit = (EditText) findViewById(R.id.reset_password_card);
		commitButton = (Button) findViewById(R.id.reset_password_commit);
		newPasswordEdit.addTextChangedListener(new InputWatcher());
		confirmEdit.addTextChangedListener(new InputWatcher());
		cardEdit.addTextChangedListener(new InputWatcher());
		newPasswordEdit.setKeyListener(new NumericKeyListener());
		confirmEdit.setKeyListener(new NumericKeyListener());
		cardEdit.setKeyListener(new NumericKeyListener());
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// Stays unclickable until InputWatcher sees all three fields filled.
		commitButton.setClickable(false);
		titleLayout.setOnTouchListener(this);
		scrollView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean result = false;
		try {
			// getCurrentFocus() can be null when nothing has focus; the resulting exception is
			// caught and false is returned. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. The hide
			// result doubles as the "touch consumed" value.
			result = inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.reset_password_commit:
			newPassword = newPasswordEdit.getText().toString();
			cardNumber = cardEdit.getText().toString();
			String confirmNewPassword = confirmEdit.getText().toString();
			// Checks run in this order and stop at the first failure: card, new password,
			// confirmation, both lengths equal to 6, equality, then format. For example, "123456"
			// entered twice passes every check up to format and is then rejected as pure numeric.
			if (StringUtil.isEmpty(cardNumber)) {
				ToastUtils.show(this, R.string.toast_input_fillIn_card);
			} else if (StringUtil.isEmpty(newPassword)) {
				ToastUtils.show(this, R.string.toast_resetpassword_fillIn_newPassword);
				return;
			} else if (StringUtil.isEmpty(confirmNewPassword)) {
				ToastUtils.show(this, R.string.toast_resetpassword_fillIn_confirmNewPassword);
				return;
			} else if (newPassword.length() != 6) {
				ToastUtils.show(this, R.string.toast_lnput_newPassword_error);
				return;
			} else if (confirmNewPassword.length() != 6) {
				ToastUtils.show(this, R.string.toast_lnput_confirmNewPassword_error);
				return;
			} else if (!newPassword.equals(confirmNewPassword)) {
				ToastUtils.show(this, R.string.toast_lnput_password_confirm_error);
				return;
			} else if (StringUtil.isPureNumeric(newPassword) || StringUtil.isPureLetters(newPassword) || StringUtil.containsIllegalChars(newPassword)) {
				ToastUtils.show(this, R.string.toast_lnput_password_format_error);
				return;
			} else {
				// A non-null loadingDialog marks a request in flight, so repeated taps send
				// nothing until dismissLoading clears it.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this, "");
	    			loadingDialog.setOnKeyListener(new BackKeyListener());
					loadingDialog.setOnDialogCancelListener(new LoadingDialog.OnDialogCancelListener() {
						// Cancelling hides the dialog and tells the presenter to cancel, so a late
						// reply should not arrive; if one does, dismissLoading is a no-op.
						@Override
						public void onDialogCancel() {
							dismissLoading();
							presenter.cancel();
						}
					});
					loadingDialog.show();
					presenter.resetPassword(this, handler, mobileNum, extraContent, "", cardNumber, newPassword, "02");
				}
			}
			break;
		case R.id.reset_password_birthda_back:
			exit();
			break;
		}
	}

	/**
	 * Code 1 carries a ResultMsg whose type is the server status; -1 (timeout) and a null result
	 * both become "102", and -2 (parse failure) is passed through as "-2".
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissLoading();
			switch (msg.what) {
			case 1:
				resultMsg = (ResultMsg) msg.obj;
				if (resultMsg != null) {// 有返回结果集
					showResult(resultMsg.getType());
				} else {// 连接web超时
					showResult("102");
				}
				break;
			case -2:// 数据解析异常
				String errorMessage = "-2";
				showResult(errorMessage);
				break;
			case -1:// 连接超时
				showResult("102");
				break;
			}
		};
	};

	/**
	 * 根据webservice返回结果的状态码进行相应的操作
	 * 
	 * @param type
	 *            状态码
	 */
	private void showResult(String type) {
		dismissLoading();
		// Status mapping: "60120" shows the success dialog, "6012809" a card error, "102" a
		// network error, and "601202" answer_error. "-2" shows nothing, and any other value or
		// null shows a system-exception toast.
		if (type != null)
			// 如果有结果集获取状态码进行相应处理
			if (type.equals("60120")) {// 密码重置成功
				showSuccessDialog();
			} else if (type.equals("6012809")) { // 证件号码不正确
				ToastUtils.show(this, R.string.resetpassword_card_error);
			} else if (type.equals("102")) {// 连接超时
				ToastUtils.show(this, R.string.toast_error_web);
			} else if (type.equals("-2")) {
			} else if (type.equals("601202")) {
				ToastUtils.show(this, R.string.answer_error);
			} else if (type.equals("-2")) {
			} else
				ToastUtils.show(this, R.string.toast_systemException);
		else
			ToastUtils.show(this, R.string.toast_systemException);
	}

	/**
	 * 当重置成功时，显示dialog，确认后关闭当前界面
	 */
	private void showSuccessDialog() {
		MobclickAgent.onEvent(this, "jrdx008");
		final ConfirmDialog confirmDialog = new ConfirmDialog(this, getResources().getString(R.string.congratulations_ResetPassword_succeed), getResources().getString(R.string.confirm));
		confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				confirmDialog.dismiss();
				Intent it = new Intent();
				// The caller receives RESULT_OK with an empty intent; the new password is not
				// passed back.
				setResult(Activity.RESULT_OK, it);
				exit();
			}
		});
		confirmDialog.show();
	}

	/**
	 * 关闭dialog
	 */
	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			// When the activity is finishing, the dialog is left as is and the field keeps its
			// reference.
			if (this != null && !this.isFinishing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}

	class InputWatcher implements TextWatcher {
		public InputWatcher() {
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		/**
		 * Runs after each edit in any of the three fields and recomputes the button state from all
		 * of them, not just the one that changed.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (StringUtil.isEmpty(cardEdit.getText().toString()) || StringUtil.isEmpty(newPasswordEdit.getText().toString()) || StringUtil.isEmpty(confirmEdit.getText().toString())) {
				commitButton.setBackgroundResource(R.drawable.do_not_click);
				commitButton.setClickable(false);
				commitButton.setTextColor(getResources().getColor(R.color.red_color2));
			} else {
				commitButton.setBackgroundResource(R.drawable.login_button_btn);
				commitButton.setTextColor(getResources().getColor(R.color.red_color1));
				commitButton.setClickable(true);
			}
		}
	}
}
