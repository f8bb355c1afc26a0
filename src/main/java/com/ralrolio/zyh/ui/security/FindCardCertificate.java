/*
 * Looks up a member's cards by certificate type and number and, when exactly one returned card is
 * also in the "cardList" passed by the caller, asks the server to send an SMS to the caller's
 * "phone". A tap on commit checks the input, shows a LoadingDialog and calls threadTools.getCard,
 * whose reply reaches handlerCard and then cardMsg. cardMsg may call threadTools.sendSMSContent,
 * whose reply reaches smsHandler and then resultMsg, which shows the success dialog that returns
 * RESULT_OK. The loading field acts as the in-flight marker: a new query starts only while it is
 * null, and dialogDismiss sets it back to null.
 */
package com.ralrolio.zyh.ui.security;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.bean.QueryCard;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.StringUtils;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeMsgDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hides the keyboard on touches of the title bar and scroll area, and sends the clicks of back,
 * type field and commit to one onClick switch.
 */
public class FindCardCertificate extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	private String code;
	/**
	 * Server code for the chosen certificate type; it is kept at the same index in
	 * ConstentParams.ficateTypesCode as the label shown in mCertifica_type.
	 */
	private String typeCode;
	private Button mBack;
	private ScrollView mScroll;
	private EditText mCertifica_type;
	private Button mCommit;
	private RelativeLayout mTitle;
	private InputMethodManager imm;
	/** 证件号码 */
	private EditText mCertifica_code;
	/** 手机号码 */
	private String phone;
	/**
	 * Last card-query reply, stored by handlerCard and read by cardMsg to match returned member
	 * numbers.
	 */
	private QueryCard queryCard;
	/**
	 * Non-null from the commit tap until dialogDismiss runs, so repeated taps while a query is
	 * pending start nothing.
	 */
	private LoadingDialog loading;
	private ThreadTools threadTools;
	/**
	 * onCreate replaces this list with the "cardList" extra, so the caller must supply it; cardMsg
	 * loops over it.
	 */
	ArrayList<String> cardList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_card_certificate);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Resizes the layout for the keyboard and keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		cardList = intent.getStringArrayListExtra("cardList");
		findViewById();
		threadTools = new ThreadTools();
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
	/**
	 * 查找视图
	 */
	private void findViewById() {
		mTitle = (RelativeLayout) findViewById(R.id.find_card_certifica_title);
		mBack = (Button) findViewById(R.id.find_card_certifica_back);
		mScroll = (ScrollView) findViewById(R.id.find_card_certifica_scrollView);
		mCertifica_type = (EditText) findViewById(R.id.find_card_certifica_type);
		mCertifica_code = (EditText) findViewById(R.id.find_card_certifica_code);
		mCommit = (Button) findViewById(R.id.find_card_certifica_commit);

		mCertifica_type.addTextChangedListener(new textWatcher());
		mCertifica_code.addTextChangedListener(new textWatcher());

		mBack.setOnClickListener(this);
		mCertifica_type.setOnClickListener(this);
		mCommit.setOnClickListener(this);

		// Set after setOnClickListener, which on Android makes a view clickable again; the text
		// watcher turns clicks back on once both fields pass its check.
		mCommit.setClickable(false);

		mTitle.setOnTouchListener(this);
		mScroll.setOnTouchListener(this);
		// Preselects the first type so the field is never empty at start and typeCode matches the
		// label.
		mCertifica_type.setText(ConstentParams.certificateTypes[0]);
		typeCode = ConstentParams.ficateTypesCode[0];
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean b = false;
		try {

			// getCurrentFocus can return null, and the resulting exception is caught so the touch
			// returns false; otherwise the result of hiding the keyboard becomes the touch result.
			b = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e) {

			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_card_certifica_back:
			exit();
			break;
		case R.id.find_card_certifica_type:
			// The tapped row index picks both the label and the code from the two parallel
			// ConstentParams arrays.
			new AlertDialog.Builder(FindCardCertificate.this)
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setTitle("证件类型")
					.setItems(ConstentParams.certificateTypes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									mCertifica_type
											.setText(ConstentParams.certificateTypes[which]);
									typeCode = ConstentParams.ficateTypesCode[which];
								}
							}).show();
			break;
		case R.id.find_card_certifica_commit:
			code = mCertifica_code.getText().toString();
			if (CheckInput.checkNull(mCertifica_type.getText().toString())) {
				ZYHThoast.notify(this,
						R.string.toast_register_fillIn_certificateType);
				break;
			}
			if (CheckInput.checkNull(code)) {
				ZYHThoast
						.notify(this,
								R.string.toast_register_fillIn_certificateNumber);
				break;
			}
			// Starts a query only when none is pending; the dialog's close button dismisses it and
			// cancels the worker through threadTools.cancel.
			if (loading == null) {
				loading = new LoadingDialog(FindCardCertificate.this, null);
				loading.setOnKeyListener(new ProgressListener());
				loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {

					@Override
					public void onCloseDialog() {
						dialogDismiss();
						threadTools.cancel();
					}
				});
				loading.show();

				// The first two arguments are passed empty; only the type code and certificate
				// number are supplied.
				threadTools.getCard(FindCardCertificate.this, handlerCard, "",
						"", typeCode, code);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Turns the SMS reply into a code for resultMsg: what 1 uses the reply's type, or "102" when
	 * msg.obj is null; -1 maps to "102"; -2 is passed on as "-2".
	 */
	Handler smsHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 正常获取
				ResultMsg resultMsg = (ResultMsg) msg.obj;
				if (resultMsg != null) {
					resultMsg(resultMsg.getType());
				} else {
					resultMsg("102");
				}
				break;
			case -1: {
				resultMsg("102");
			}
				break;
			case -2: {
				resultMsg("-2");
			}

			}
		};
	};
	/**
	 * Same mapping as smsHandler, but it also keeps the reply in queryCard so cardMsg can read its
	 * card list.
	 */
	Handler handlerCard = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 正常获取
				queryCard = (QueryCard) msg.obj;
				if (queryCard != null) {
					cardMsg(queryCard.getType());
				} else {
					cardMsg("102");
				}
				break;
			case -1: {
				cardMsg("102");
			}
				break;
			case -2: {
				cardMsg("-2");
			}
				break;
			}
		};
	};

	/**
	 * 处理查询卡号的返回
	 * 
	 * @param requestMsg
	 */
	private void cardMsg(String requestMsg) {
		// A null or empty code closes the dialog and shows the system-error toast.
		if (requestMsg != null && !requestMsg.equals("")) {
			if (requestMsg.equals("59970")) {
				if (queryCard != null) {
					if(queryCard.getResult().size()>0){
						List<QueryCard.Cards> listcard = queryCard.getResult();
						int num = 0;
						String cardnum = null;
						// Counts every pair in which a returned member number equals a caller
						// card, keeping the last match; with cardList [A, B] and results [B, C],
						// num is 1 and cardnum is B.
						for (int i = 0; i < cardList.size(); i++) {
							String s = cardList.get(i);
							for (int f = 0; f < listcard.size(); f++) {
								String card = listcard.get(f).getMemberNumber();
								if (card.equals(s)) {
									num++;
									cardnum = card;
								}
							}
						}
						// Only a single match sends the SMS, and the loading dialog stays open
						// until resultMsg closes it; none or several matches close it and show the
						// failure dialog.
						if (num == 1) {
							threadTools.sendSMSContent(this, smsHandler, phone,
									cardnum, "1");
						} else if (num > 1) {
							dialogDismiss();
							showNoticeMsgDialog(getString(R.string.find_card_failure));
						}else{
							dialogDismiss();
							showNoticeMsgDialog(getString(R.string.find_card_failure));
						}
					}else{
						dialogDismiss();
						showNoticeMsgDialog(getString(R.string.find_card_failure));
					}

				} else {
					dialogDismiss();
					showNoticeMsgDialog(getString(R.string.find_card_failure));
				}
			} else if (requestMsg.equals("102")) {// 网络错误
				dialogDismiss();
				ZYHThoast.notify(FindCardCertificate.this,
						R.string.toast_error_web);
			} else if (requestMsg.equals("5997-99")) {// 5997-99
				dialogDismiss();
				ZYHThoast.notify(FindCardCertificate.this,
						R.string.toast_systemException);
			} else if (requestMsg.equals("5997104")) {// 5997104
				dialogDismiss();
				ZYHThoast.notify(FindCardCertificate.this,
						R.string.toast_systemException);
			} else if (requestMsg.equals("5997-2")) {
				dialogDismiss();
				ZYHThoast.notify(FindCardCertificate.this,
						R.string.no_corresponding);
			} else if (requestMsg.equals("59972")) {
				dialogDismiss();
				ZYHThoast.notify(FindCardCertificate.this,
						R.string.no_corresponding);
			} else if (requestMsg.equals("-2")) {

			} else if (requestMsg.equals("101")) {// 系统错误
				dialogDismiss();
				ZYHThoast.notify(FindCardCertificate.this,
						R.string.toast_systemException);
			} else if (requestMsg.equals("5997101")) {// 系统错误
				dialogDismiss();
				ZYHThoast.notify(FindCardCertificate.this,
						R.string.toast_systemException);
			} else {

				dialogDismiss();
			}
		} else {

			dialogDismiss();
			ZYHThoast.notify(FindCardCertificate.this,
					R.string.toast_systemException);
		}

	}

	/**
	 * 验证获取手机验证码的返回
	 * 
	 * @param requestMsg
	 */
	private void resultMsg(String requestMsg) {
		// Closes the loading dialog for every reply; "9009100" shows the sent dialog, "-2" shows
		// nothing, and any other code gives the send-failure toast.
		dialogDismiss();
		if (requestMsg.equals("102")) {// 网络错误
			dialogDismiss();
			ZYHThoast.notify(FindCardCertificate.this,
					R.string.toast_error_web);
		} else if (requestMsg.equals("9009100")) {
			showNoticeDialog(phone);
		} else if (requestMsg.equals("-2")) {

		} else {
			ZYHThoast.notify(FindCardCertificate.this, R.string.sms_send_failure);
		}
	}

	/**
	 * 发送短信成功的提示框
	 */
	private void showNoticeDialog(String phone) {
		// Puts the phone number, after StringUtils.replacePhone, into the hasBeenSendDialog
		// format; confirming returns RESULT_OK with an empty intent and closes the screen.
		MobclickAgent.onEvent(this, "jrdx003");
		String replacePhone = StringUtils.replacePhone(phone);
		String format = String.format(getString(R.string.hasBeenSendDialog),
				replacePhone);
		final NoticeDialog nd = new NoticeDialog(
				FindCardCertificate.this,
				format, getResources().getString(R.string.confirm));
		nd.setOnClickDialogListener(new NoticeDialog.OnClickDialogListener() {

			@Override
			public void onClickDialog() {
				nd.dismiss();
				Intent intent = new Intent();
				FindCardCertificate.this.setResult(RESULT_OK, intent);
				exit();
			}
		});
		nd.show();
	}

	/**
	 * 没有关联的提示框
	 */
	private void showNoticeMsgDialog(String promptTitle) {
		// The listener gets "yes" from the contact choice, which opens the dialer with the "tel:"
		// number from resources using ACTION_DIAL, so no call is placed without the user; any
		// other value only closes the dialog.
		MobclickAgent.onEvent(this, "jrdx004");
		final NoticeMsgDialog nd = new NoticeMsgDialog(
				FindCardCertificate.this, promptTitle, getResources()
						.getString(R.string.view_resetpassword_client),
				getResources().getString(R.string.no_exit));
		nd.setOnNoticeMsgDialogListener(new NoticeMsgDialog.OnNoticeMsgDialogListener() {

			@Override
			public void onNoticeMsg(String msg) {
				if (msg.equals("yes")) {
					Intent intent = new Intent();
					String uri = "tel:"
							+ getResources().getString(R.string.phone);
					Uri u = Uri.parse(uri);
					intent.setAction(Intent.ACTION_DIAL);

					intent.setData(u);
					startActivity(intent);

					nd.dismiss();

				} else {
					nd.dismiss();
				}

			}
		});
		nd.show();
	}

	/**
	 * 关闭dialog
	 */
	private void dialogDismiss() {
		// Dismisses only a dialog that is showing while the activity is not finishing, and clears
		// the field so the next commit can start a query.
		if ((loading != null) && (loading.isShowing()) && (this != null)
				&& !isFinishing()) {
			loading.dismiss();
			loading = null;
		}
	}

	class textWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Commit is enabled and styled red only when CheckInput.checkString is false for both
			// the type and the number text; otherwise it is greyed out and unclickable.
			if (!CheckInput
					.checkString(mCertifica_type.getText().toString())
					&& !CheckInput.checkString(mCertifica_code.getText()
							.toString())) {
				mCommit.setBackgroundResource(R.drawable.login_button_btn);
				mCommit.setTextColor(getResources().getColor(
						R.color.red_color1));
				mCommit.setClickable(true);
			} else {
				mCommit.setBackgroundResource(R.drawable.do_not_click);
				mCommit.setClickable(false);
				mCommit.setTextColor(getResources().getColor(
						R.color.gray_color2));

			}

		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

	}

}
