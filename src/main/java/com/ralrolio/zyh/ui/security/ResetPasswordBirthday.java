/*
 * First step of password recovery: the user types a card number and picks a birthday, and that
 * card must appear in the listCard extra before ThreadTools.getUserinfo fetches the member's data.
 * userinfoHandler passes the reply to userinfoMsg, which compares the stored birthday with the
 * picked one. When the member has a security question, it starts ResetPassword with the card
 * number, member ID and question. When there is no question, a dialog offers to open the phone
 * dialer instead. A RESULT_OK coming back from ResetPassword is forwarded to this activity's
 * caller, and both screens close.
 */
package com.ralrolio.zyh.ui.security;

import android.app.DatePickerDialog;
import android.content.Context;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeMsgDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

public class ResetPasswordBirthday extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	private InputMethodManager imm;// 软件盘可见状态管理对象

	private RelativeLayout mTitle;// 标题栏
	private Button mBack;// 返回
	private ScrollView mScroll;// 视图
	private EditText mCard;// 会员卡号
	private EditText mBirthda;// 生日
	private Button mCommit;// 提交

	private String cardNum;// 会员卡号
	private String birthda;// 生日

	private LoadingDialog loading;// 等待进度条
	private ThreadTools threadTools;// 网络数据管理对象

	private UserinfoBean userinfo;// 会员信息实体

	/**
	 * Both lists are replaced in onCreate by the Intent extras and are read in parallel: index i
	 * of listCard pairs with index i of listCrmid.
	 */
	private ArrayList<String> listCard = new ArrayList<String>();// 会员卡号列表
	private ArrayList<String> listCrmid = new ArrayList<String>();// 会员ID列表

	/**
	 * Holds the picker's last selection with a 1-based month; c is captured once in onCreate and
	 * also anchors the age check in onDateSet.
	 */
	private int mYear, mMonth, mDay;
	Calendar c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_birthday);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		Intent intent = getIntent();
		listCrmid = intent.getStringArrayListExtra("listCrmid");// 会员ID
		listCard = intent.getStringArrayListExtra("listCard");// 会员卡号
		findViewById();
		threadTools = new ThreadTools();

		// The default picker date is today thirty years back, with the month stored 1-based: a
		// Calendar.MONTH of 2 (March) gives mMonth 3.
		c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR) - 30;
		mMonth = c.get(Calendar.MONTH) + 1;
		mDay = c.get(Calendar.DAY_OF_MONTH);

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
		mTitle = (RelativeLayout) findViewById(R.id.reset_password_birthda_title);
		mBack = (Button) findViewById(R.id.reset_password_birthda_back);// 返回
		mScroll = (ScrollView) findViewById(R.id.reset_password_birthda_scrollView);
		mCard = (EditText) findViewById(R.id.reset_password_birthda_card);
		mBirthda = (EditText) findViewById(R.id.reset_password_birthda_date);
		mCommit = (Button) findViewById(R.id.reset_password_birthda_commit);
		mCard.addTextChangedListener(new textWatcher());// 实例化
		mBirthda.addTextChangedListener(new textWatcher());// 实例化
		mBack.setOnClickListener(this);// 返回
		mBirthda.setOnClickListener(this);
		mCommit.setOnClickListener(this);// 提交
		// Set after setOnClickListener, which would otherwise leave the button clickable; the
		// watcher enables it once both fields have text.
		mCommit.setClickable(false);// 刚开始按钮变灰
		mTitle.setOnTouchListener(this);// 触屏时关闭键盘
		mScroll.setOnTouchListener(this);// 触屏时关闭键盘

	}

	// 触屏接口
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean bl = false;
		try {
			// 点击空白位置隐藏软键盘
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
		case R.id.reset_password_birthda_back:// 返回
			this.exit();
			break;

		case R.id.reset_password_birthda_date:
			// 直接创建一个DatePickerDialog对话框实例，并将它显示出来
			new DatePickerDialog(ResetPasswordBirthday.this, mstartDateSetListener, mYear, mMonth - 1, mDay).show();
			break;
		case R.id.reset_password_birthda_commit:// 提交
			cardNum = mCard.getText().toString();
			birthda = mBirthda.getText().toString();

			if (CheckInput.checkNull(cardNum)) {
				ZYHThoast.notify(ResetPasswordBirthday.this, R.string.toast_input_fillIn_card);
			} else if (CheckInput.checkNull(birthda)) {
				ZYHThoast.notify(ResetPasswordBirthday.this, R.string.toast_register_fillIn_DateBirth);
			} else {
				// Linear search for the typed card. The first match sends the request with the
				// member ID at the same index and returns, which skips the not-found toast below.
				// If loading is still set from an earlier request, a match returns without sending
				// anything.
				for (int i = 0; i < listCard.size(); i++) {
					if (cardNum.equals(listCard.get(i))) {
						if (loading == null) {
							loading = new LoadingDialog(this, "");
							loading.setOnKeyListener(new ProgressListener());
							loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {// 关闭进度条事件
										@Override
										public void onCloseDialog() {
											dialogDismiss();
											threadTools.cancel();// 取消通信
										}
									});
							loading.show();
							threadTools.getUserinfo(ResetPasswordBirthday.this,
									userinfoHandler, listCard.get(i), listCrmid.get(i), null);
						}
						return;
					}
				}
				ZYHThoast.notify(ResetPasswordBirthday.this, R.string.no_corresponding_card_number);
			}
			break;
		default:
			break;
		}
	}

	// 获取会员信息网络数据事件
	Handler userinfoHandler = new Handler() {
		// The bean is kept in userinfo so that userinfoMsg can read its result list. A null bean
		// or code -1 maps to "102", -2 passes through unchanged, and any other code is ignored.
		@Override
		public void handleMessage(Message msg) {
			dialogDismiss();// 关闭等待进度条
			switch (msg.what) {
			case 1:// 返回数据成功
				userinfo = (UserinfoBean) msg.obj;
				if(userinfo!=null){
					userinfoMsg(userinfo.getType());
				}else{
					userinfoMsg("102");
				}
				
				break;
			case -1:// 返回数据失败---网络原因
				userinfoMsg("102");
				break;
			case -2:// 没有网络
				userinfoMsg("-2");
				break;
			default:
				break;
			}
		}
	};

	// 获取用户信息返回值的处理
	private void userinfoMsg(String type) {
		if (type == null) {
			ZYHThoast.notify(ResetPasswordBirthday.this,
					R.string.toast_systemException);
		} else if (type.equals("102")) {
			ZYHThoast.notify(ResetPasswordBirthday.this, R.string.toast_error_web);
		} else if (type.equals("40010")) {
			UserinfoBean.UserinfoResult user = (UserinfoBean.UserinfoResult) userinfo.getResult().get(0);
			final String question = user.getSecurityQuestion();
			// The field text is normally written by DateConvert.dateConversionTwo in onDateSet, so
			// this conversion must produce the same format for equal dates to match.
			final String birth = DateConvert.dateChangeToDateTwo(user
					.getDateofBirth());//转换日期格式，便于与输入的生日比较
			if (birth.equals(birthda)) {
				// With a null or empty question there is nothing to show on the next screen, so
				// ResetPassword is not started and the call dialog appears instead.
				if (question != null && !question.equals("")) {
					MobclickAgent.onEvent(ResetPasswordBirthday.this,
							"jrdx007");//友盟统计
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setClass(this, ResetPassword.class);
					intent.putExtra("cardNum", user.getCardNum());// 会员卡号
					intent.putExtra("CRMMemberId", user.getCRMMemberId());// 会员ID
					intent.putExtra("question", question);// 密保问题
					// Request code 2; onActivityResult looks only at the result code.
					startActivityForResult(intent, 2);
				} else {
					MobclickAgent.onEvent(ResetPasswordBirthday.this,
							"jrdx007_1");//友盟统计
					showNoticeMsgDialog();
				}
			} else {
				ZYHThoast.notify(ResetPasswordBirthday.this, R.string.birthd_error);
			}

		} else if (!type.equals("-2")) {
			ZYHThoast.notify(ResetPasswordBirthday.this,
					R.string.toast_systemException);
		}

	}

	// 弹出通知框--是否拨打电话？
	private void showNoticeMsgDialog() {
		final NoticeMsgDialog nd = new NoticeMsgDialog(this,
				getString(R.string.find_password_failure1),
				getResources()
						.getString(R.string.view_resetpassword_client), getResources()
						.getString(R.string.no_exit));
		nd.setOnNoticeMsgDialogListener(new NoticeMsgDialog.OnNoticeMsgDialogListener() {

			@Override
			public void onNoticeMsg(String msg) {
				// ACTION_DIAL only opens the dialer with the number from R.string.phone filled in,
				// and the user still places the call; any message other than "yes" just closes the
				// dialog.
				if (msg.equals("yes")) {
					//拨打电话
					Intent intent = new Intent();
					Uri uri = Uri.parse("tel:"
							+ getResources().getString(R.string.phone));
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(uri);
					startActivity(intent);
					nd.dismiss();
				} else {
					nd.dismiss();
				}
			}
		});
		nd.show();
	}

	private DatePickerDialog.OnDateSetListener mstartDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The cutoff is today minus twelve years. Both dates become zero-padded yyyyMMdd
			// integers, so numeric order equals date order. A picked date after the cutoff shows a
			// warning, but the date is still stored and displayed.
			int year_ = c.get(Calendar.YEAR) - 12;
			int month_ = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			int dateSum = Integer.parseInt(dateConversion(year_, month_, day));// 将当前日期转换为整形数据,方便进行比较
			int dateEnd = Integer.parseInt(dateConversion(year, monthOfYear + 1, dayOfMonth));
			if (dateSum < dateEnd) {
				ZYHThoast.notify(ResetPasswordBirthday.this,
						R.string.toast_register_birth_error);
			}
			mYear = year;
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;
			// 将选择的日期显示到输入框中,因为之前获取month时是从0开始计数的,所以要加1
			String startDate = DateConvert.dateConversionTwo(mYear, mMonth, mDay);
			mBirthda.setText(startDate);
		}
	};

	// 文本改变接口
	class textWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!CheckInput.checkString(mCard.getText().toString())
					&& !CheckInput.checkString(mBirthda.getText().toString())) {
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

	// 将日期拼接为yyyyMMdd格式的字符串
	private String dateConversion(int year, int monthOfYears, int dayOfMonthss) {
		String month = String.valueOf(monthOfYears);
		String day = String.valueOf(dayOfMonthss);
		if (monthOfYears < 10) {
			month = "0" + monthOfYears;
		}
		if (dayOfMonthss < 10) {
			day = "0" + dayOfMonthss;
		}
		return new StringBuilder(String.valueOf(year)).append(month).append(day).toString();
	}

	/**
	 * RESULT_OK is what ResetPassword sets after a successful reset; it is forwarded to this
	 * activity's caller before exiting, and any other result code leaves this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:// 成功
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			ResetPasswordBirthday.this.exit();
			break;
		default:
			break;
		}
	}

	// 关闭等待进度条
	private void dialogDismiss() {
		// loading is cleared only when the dialog is visible and the activity is not finishing;
		// the card search relies on loading being null before it sends a new request.
		if (loading != null) {
			if (loading.isShowing()) {
				if (this != null && !ResetPasswordBirthday.this.isFinishing()) {
					loading.dismiss();
					loading = null;
				}
			}
		}
	}

}
