/*
 * Collects a new member's identity, contact and address details and an optional photo, then
 * registers that member on the server. The logged-in user is sent as the submitter. Typing Chinese
 * names fills the English name fields with pinyin, and for nationality "中国" with certificate "身份证"
 * a valid ID number fills in gender and birth date. On submit the form is checked locally, a card
 * query on the phone number runs through netTools and handlerCard, and cardMsg either stops with a
 * toast or calls goRegister. goRegister then uploads on a worker thread through submitRun, and
 * msgToast reports the outcome. mYear/mMonth/mDay are shared by the date picker, the ID matching
 * and the age check, and the static divisionId and loading outlive any one instance.
 */
package com.ralrolio.zyh.ui.more.member;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.interfaces.OnCityListener;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.QueryCard;
import com.ralrolio.zyh.net.bean.RegisterBean;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.tools.HanyuPinyin;
import com.ralrolio.zyh.tools.IDcard;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.NumberKey;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.camera.UseCameraActivity;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.ralrolio.zyh.ui.mileagefill.FillPhotoAdd;
import com.ralrolio.zyh.ui.mileagefill.LargerImage;
import com.ralrolio.zyh.ui.personinfo.Function;
import com.ralrolio.zyh.ui.personinfo.NationListAlphaActivity;
import com.ralrolio.zyh.ui.pickview.CityPopwindow;
import com.ralrolio.zyh.ui.security.ValidarteCodeThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class DirectMembershipActivity extends BaseActivity implements
		View.OnTouchListener, OnCityListener {
	/**
	 * mProvince/mCity are filled by the city popup and shown for "中国". mProvince1/mCity1 are typed
	 * by hand and shown for other countries, as updateCountryUi decides.
	 */
	private EditText mNationality, mCertificate, mCredential_number,
			mCNlastName, mCNfirstName, mENlastName, mENfirstName, mBirth,
			mGender, mPhoneNum, mEmail, mCountry, mProvince, mCity,mProvince1, mCity1,mStreet;
	private RelativeLayout mDirect_layout;
	/**
	 * Request codes that let onActivityResult tell results apart. NATIONALITY and
	 * COUNTRYREQUESTCODE both open NationListAlphaActivity and differ only in where the result is
	 * stored.
	 */
	protected static final int COUNTRYREQUESTCODE = 12;
	protected static final int NATIONALITY = 10;
	protected static final int REQCAMERA = 11;
	private ImageView mCamera;
	private Button mSubmit_button;
	private ImageButton mBack, mDelete_photo;
	private ScrollView mScrollView;
	private InputMethodManager imm;
	private HanyuPinyin hanyuPinyin;
	private ValidarteCodeThread codeThread;// 网络验证

	private QueryCard queryCard;

	private AppContext net = null;
	private ThreadTools netTools = null;

	/**
	 * Code sent as "nationality". It must stay paired with the label in mNationality, because
	 * matchingChina tests the label while goRegister sends this code.
	 */
	private String nationalityInfo;
	/**
	 * Path returned by UseCameraActivity. When it is non-empty, a camera click shows the enlarged
	 * photo instead of taking a new one, and submitRun re-encodes and uploads it.
	 */
	private String mCurrentPhotoPath;
	/**
	 * Static, so it is kept across instances. It is overwritten only when the launching intent
	 * carries "DivisionId", so a launch without that extra reuses the previous value.
	 */
	private static String divisionId;
	/**
	 * Progress dialog shown while the card query and registration run. dialogDismiss closes it and
	 * clears it to null, and a non-null showing dialog makes a submit click only dismiss it.
	 */
	private static LoadingDialog loading;
	private DatePickerDialog datePickerDialog;
	private CityPopwindow citypopwindow;// 省市联动View
	/**
	 * Matches any character that is not an ASCII letter. Used to reduce pinyin output to letters
	 * only.
	 */
	private static String letter = "[^a-zA-Z]";
	private ResultMsg resultMsg;
	private Bitmap bitmap = null;

	/**
	 * Both codes are taken from ConstentParams arrays at the same index as the chosen certificate
	 * label. certificateCode is sent as IDType, and both survive recreation through
	 * onSaveInstanceState.
	 */
	private String ficateTypesCode;
	/**
	 * Server code for the gender, taken from ConstentParams.sexsCode at the same index as the
	 * label shown in mGender.
	 */
	private String gender;
	private String certificateCode;
	/**
	 * Snapshot of the form taken when submit is clicked. goRegister reads these after the
	 * asynchronous card query, so it sends the values from the moment of the click, not later
	 * edits.
	 */
	String sCredentialNumber, sCNlastName, sCNfirstName, sENlastName,
			sENfirstName, sBirth, sGender, sPhoneNum, sEmail, sCertificate,
			sCountry, sProvince, sStreet;
	String sCity = "";
	/**
	 * Birth date with the month counted from 1. Defaults are set in onCreate, and the date picker
	 * or a valid Chinese ID number replaces them.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Captured once in onCreate, so "today" for the default birth year and both age checks is the
	 * time the activity was created.
	 */
	private Calendar c;
	/**
	 * Country code from the country picker, sent as "country". It stays empty until a country is
	 * picked.
	 */
	private String countryinfo = "";
	/**
	 * Sent as "state". It holds the province code from the city popup, or the typed province for
	 * non-Chinese countries, and is cleared whenever the country changes.
	 */
	private String provinceInfos = "";
	private String countryName;
	private String provincename;
	/**
	 * Written on the submitRun worker thread before the message is sent, then read on the main
	 * thread by the handler and msgToast.
	 */
	private RegisterBean registerBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.direct_membership);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the keyboard hidden when the screen opens and resizes the window when the keyboard
		// appears.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		findViewById();
		c = Calendar.getInstance();
		// Default birth date: today's month and day, 30 years back. If today is day 10 of month 5
		// of year Y, the default is year Y-30, month 5, day 10, with the month moved to 1-based.
		mYear = c.get(Calendar.YEAR) - 30;
		mMonth = c.get(Calendar.MONTH) + 1;// c.get(Calendar.MONTH)获取是从0开始的，所以月份需要加1;
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		// The watchers use hanyuPinyin only when a name field changes, so creating it on the next
		// line is enough as long as no name text is set in between.
		initFullName();
		hanyuPinyin = new HanyuPinyin();
		net = new AppContext();
		netTools = new ThreadTools();
		codeThread = new ValidarteCodeThread();
		String mdivisionId = getIntent().getStringExtra("DivisionId");
		if (mdivisionId != null) {
			divisionId = mdivisionId;
		}
		// Restores the certificate codes saved in onSaveInstanceState after the activity is
		// recreated.
		if (savedInstanceState != null ) {
			certificateCode = savedInstanceState.getString("certificateCode");
			ficateTypesCode = savedInstanceState.getString("ficateTypesCode");
		}
		// Must run after findViewById: setOnClickListener makes the province and city fields
		// clickable, and this call turns that off until a country is chosen.
		updateCountryUi(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CheckResourcesRecovery.onResumeRecovery(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmap decoded by saveImage, if one is still held.
		recycle();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	private void findViewById() {
		mBack = (ImageButton) findViewById(R.id.back);
		mDirect_layout = (RelativeLayout) findViewById(R.id.direct_layout);
		mScrollView = (ScrollView) findViewById(R.id.direct_scrollView);
		mNationality = (EditText) findViewById(R.id.nationality);
		mCertificate = (EditText) findViewById(R.id.certificate);
		mCredential_number = (EditText) findViewById(R.id.credential_number);
		mCNlastName = (EditText) findViewById(R.id.cn_lastName);
		mCNfirstName = (EditText) findViewById(R.id.cn_firstName);
		mENlastName = (EditText) findViewById(R.id.en_lastName);
		mENfirstName = (EditText) findViewById(R.id.en_firstName);
		mBirth = (EditText) findViewById(R.id.birth);
		mGender = (EditText) findViewById(R.id.gender);
		mPhoneNum = (EditText) findViewById(R.id.phoneNum);
		mEmail = (EditText) findViewById(R.id.email);
		mCountry = (EditText) findViewById(R.id.country);
		mProvince = (EditText) findViewById(R.id.province);
		mProvince1 = (EditText) findViewById(R.id.province1);
		mCity = (EditText) findViewById(R.id.city);
		mCity1 = (EditText) findViewById(R.id.city1);
		mStreet = (EditText) findViewById(R.id.street);
		mCamera = (ImageView) findViewById(R.id.camera);
		mDelete_photo = (ImageButton) findViewById(R.id.delete_photo);
		mSubmit_button = (Button) findViewById(R.id.submit_button);

		mBack.setOnClickListener(onclick);
		mNationality.setOnClickListener(onclick);
		mCertificate.setOnClickListener(onclick);
		mCredential_number.setOnClickListener(onclick);
		mBirth.setOnClickListener(onclick);
		mGender.setOnClickListener(onclick);
		mCamera.setOnClickListener(onclick);
		mDelete_photo.setOnClickListener(onclick);
		mSubmit_button.setOnClickListener(onclick);
		mCountry.setOnClickListener(onclick);
		mProvince.setOnClickListener(onclick);
		mCity.setOnClickListener(onclick);
		mProvince.setOnClickListener(onclick);
		mCity.setOnClickListener(onclick);

		// Touching the background or the scroll view hides the keyboard through onTouch.
		mDirect_layout.setOnTouchListener(this);
		mScrollView.setOnTouchListener(this);

		mPhoneNum.setKeyListener(new NumberKey());
		// Default nationality label and its code are set as a pair.
		mNationality.setText("中国");
		nationalityInfo = "China";
		// Each edit of the ID number re-runs matchingChina, so gender and birth date fill in once
		// the number becomes valid.
		mCredential_number.addTextChangedListener(new textWatcher());
	}

	private void initFullName() {
		// On every change to a Chinese name field, the matching English field is rebuilt from
		// pinyin with all non-letters removed and then trimmed. Any hand edit to the English field
		// is overwritten by the next Chinese edit.
		mCNlastName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String pinYin = hanyuPinyin.getStringPinYin(s.toString());
				Pattern p = Pattern.compile(letter);
				String py = p.matcher(pinYin).replaceAll("").trim();
				mENlastName.setText(py);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mCNfirstName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String pinYin = hanyuPinyin.getStringPinYin(s.toString());
				Pattern p = Pattern.compile(letter);
				String py = p.matcher(pinYin).replaceAll("").trim();
				mENfirstName.setText(py);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * One listener for every clickable view, dispatched by view id. A fresh Intent is built per
	 * click but used only by the branches that start another activity.
	 */
	MyOnClickListener onclick = new MyOnClickListener() {

		@Override
		public void onMyClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {

			case R.id.back:
				exit();
				break;
			case R.id.province :
			case R.id.city:
				// The popup is built once, with this activity as its OnCityListener. Later clicks
				// only toggle it, showing it at the bottom of the window that holds mBack.
				if (citypopwindow == null) {
					citypopwindow = new CityPopwindow(
							DirectMembershipActivity.this);
					citypopwindow.setOnCityListener(DirectMembershipActivity.this);
					citypopwindow.init();
				}
				if (citypopwindow.isShowing()) {
					citypopwindow.dismiss();

				} else {
					citypopwindow.setAnimationStyle(R.style.PopupAnimation);
					citypopwindow.showAtLocation(mBack, Gravity.BOTTOM, 0, 0);
				}
				break;

			case R.id.nationality:
				intent.setClass(DirectMembershipActivity.this,
						NationListAlphaActivity.class);
				startActivityForResult(intent, NATIONALITY);
				break;
			case R.id.certificate:
				// The chosen index picks the label, certificateCode and ficateTypesCode from three
				// parallel arrays. matchingChina then re-runs because the certificate type affects
				// ID parsing.
				new AlertDialog.Builder(DirectMembershipActivity.this)
						.setIcon(R.drawable.ic_dialog_menu_generic)
						.setTitle("证件类型")
						.setItems(ConstentParams.certificateTypes1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										mCertificate
												.setText(ConstentParams.certificateTypes1[which]);
										certificateCode = ConstentParams.certificateTypesCode1[which];
										ficateTypesCode = ConstentParams.ficateTypesCode1[which];
										matchingChina();

									}
								}).show();
				break;
			// Built once from the mYear/mMonth/mDay held at that moment. Later clicks reuse the
			// same dialog, so a date filled in afterwards from an ID number does not move its
			// starting position.
			case R.id.birth:
				if (datePickerDialog == null) {
					datePickerDialog = new DatePickerDialog(
							DirectMembershipActivity.this,
							mstartDateSetListener, mYear, mMonth - 1, mDay);
					datePickerDialog.show();
				} else {
					if (!datePickerDialog.isShowing()) {
						datePickerDialog.show();
					}
				}
				break;

			case R.id.gender:
				new AlertDialog.Builder(DirectMembershipActivity.this)
						.setIcon(R.drawable.ic_dialog_menu_generic)
						.setTitle("性别选择")
						.setItems(ConstentParams.sexs,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										mGender.setText(ConstentParams.sexs[which]);
										gender = ConstentParams.sexsCode[which];

									}
								}).show();
				break;
			case R.id.country:
				intent.setClass(DirectMembershipActivity.this,
						NationListAlphaActivity.class);
				startActivityForResult(intent, COUNTRYREQUESTCODE);
				break;
			case R.id.camera:
				if (mCurrentPhotoPath != null
						&& !"".equals(mCurrentPhotoPath)) {
					LargerImage l = new LargerImage(DirectMembershipActivity.this);
					l.setPath(mCurrentPhotoPath);
					l.show();
				} else {
					intent.setClass(DirectMembershipActivity.this,
							UseCameraActivity.class);
					startActivityForResult(intent, REQCAMERA);
				}
				break;
			// Clears only the preview and the path. The next camera click therefore starts a new
			// capture, and no photo is sent on submit.
			case R.id.delete_photo:
				if (mCurrentPhotoPath != null
						&& !"".equals(mCurrentPhotoPath)) {
					mCamera.setImageBitmap(null);
					mDelete_photo.setVisibility(View.INVISIBLE);
					mCurrentPhotoPath = null;
				}
				break;
			case R.id.submit_button:// 提交注册信息
				sCertificate = mCertificate.getText().toString();
				sCredentialNumber = mCredential_number.getText().toString();
				sCNlastName = mCNlastName.getText().toString();
				sCNfirstName = mCNfirstName.getText().toString();
				sENlastName = mENlastName.getText().toString();
				sENfirstName = mENfirstName.getText().toString();
				sBirth = mBirth.getText().toString();
				sGender = mGender.getText().toString();
				sPhoneNum = mPhoneNum.getText().toString();
				sEmail = mEmail.getText().toString();
				// Turns a birth text such as YYYY-MM-DD into YYYYMMDD, the form that goRegister
				// hands to DateConvert.
				sBirth = sBirth.replace("-", "");// 去掉日期中的分隔符
				sCountry = mCountry.getText().toString();
				// Province and city are read from mProvince1/mCity1 in both modes, because
				// onCityChanged fills both the picker fields and the free-text fields. A typed
				// province replaces the code that the popup stored in provinceInfos only when the
				// country is not "中国".
				sProvince = mProvince1.getText().toString();
				if (!CheckInput.checkNull(sProvince)
						&& !"中国".equals(sCountry)) {
					provinceInfos = sProvince;
				}
				sCity = mCity1.getText().toString();
				sStreet = mStreet.getText().toString();
				sStreet = CheckInput.addressToCRMAddressTwo(sStreet, 20);

				// The first failed check shows its toast and stops the submit. Certificate, ID
				// number, both English names, birth, gender and phone are required, and email is
				// optional but must pass Function.isEmail if given. Both Chinese names must pass
				// checkChinese, and each English name must fail both verification_string and
				// checkContains.
				if (CheckInput.checkNull(sCertificate)) {
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.toast_register_information_incomplete);
				} else if (CheckInput.checkNull(sCredentialNumber)) {
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.toast_register_information_incomplete);
				} else if (CheckInput.checkNull(sENlastName)) {
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.toast_register_information_incomplete);
				} else if (CheckInput.checkNull(sENfirstName)) {
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.toast_register_information_incomplete);
				} else if (CheckInput.checkNull(sBirth)) {
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.toast_register_information_incomplete);
				} else if (CheckInput.checkNull(sGender)) {
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.toast_register_information_incomplete);
				} else if (CheckInput.checkNull(sPhoneNum)) {
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.toast_register_information_incomplete);
				} else if (!CheckInput.checkNull(sEmail)
						&& !Function.isEmail(sEmail)) {
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.email_error);
				} else if (!CheckInput.checkChinese(sCNlastName)) {
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.toast_register_error_CNFirstName);
				} else if (!CheckInput.checkChinese(sCNfirstName)) {
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.toast_register_error_CNLastName);
				} else if (CheckInput.verification_string(sENlastName)
						|| CheckInput.checkContains(sENlastName)) {
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.toast_register_error_ENFirstName);
				} else if (CheckInput.verification_string(sENfirstName)
						|| CheckInput.checkContains(sENfirstName)) {
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.toast_register_error_ENLastName);

				} else {
						// The ID number is checked only for nationality "中国" with certificate
						// "身份证". The break leaves the whole switch, so nothing is submitted, and
						// an exception thrown inside the check is printed and validation
						// continues.
						try {
						String Nationality = mNationality.getText().toString();
						if (!CheckInput.checkNull(Nationality)
								&& "中国".equals(Nationality)) {
							if (!CheckInput.checkNull(sCertificate)
									&& "身份证".equals(sCertificate)) {
								// 验证身份证号码是否合法
								IDcard testId = new IDcard();
								boolean isCard = testId
										.isIdcard(sCredentialNumber);
								if (!isCard) {
									ZYHThoast
											.notify(
													DirectMembershipActivity.this,
													R.string.toast_register_certificateError);
									break;
								}
							}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// When a street is given, country, province and city are all required.
						if (!CheckInput.checkNull(sStreet)) {
							if (CheckInput.checkNull(sCountry)
									||CheckInput.checkNull(sProvince)
									||CheckInput.checkNull(sCity)) {
								ZYHThoast
										.notify(DirectMembershipActivity.this,
												R.string.toast_register_country_province_city);
								break;
							}
							try {
								// The street as typed, encoded in GBK, may be at most 40 bytes.
								// GBK uses two bytes per Chinese character and one per ASCII
								// character, so this allows 20 Chinese characters or 40 ASCII
								// letters.
								int streetLength = mStreet.getText().toString().getBytes("GBK").length;
								if (streetLength>40) {
									ZYHThoast.notify(DirectMembershipActivity.this, R.string.toast_register_street_length);
									break;
								}
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
						}
						// The age check compares two yyyyMMdd numbers. sDate is today minus 12
						// years. eDate comes from mYear/mMonth/mDay, which the date picker or a
						// Chinese ID number sets (or the defaults set in onCreate).
						int y = c.get(Calendar.YEAR) - 12;
						int m = c.get(Calendar.MONTH) + 1;
						int d = c.get(Calendar.DAY_OF_MONTH);
						int sDate = Integer.parseInt(dateConversion(y, m, d));
						int eDate = Integer.parseInt(dateConversion(mYear,
								mMonth, mDay));
						// 出生日期晚于十二年前的今天即未满十二岁
						if (sDate < eDate) {
							ZYHThoast.notify(DirectMembershipActivity.this,
									R.string.toast_register_birth_error);
						} else if (sPhoneNum.length() != 11) {
							ZYHThoast
									.notify(DirectMembershipActivity.this,
											R.string.toast_input_phone_error);
						} else {
							try {
								// A click while the loading dialog is still showing only dismisses
								// it. Otherwise the card query starts and the dialog is shown
								// until cardMsg or msgToast dismisses it.
								if (loading != null && loading.isShowing()) {
									dialogDismiss();
								} else {
									netTools.getCard(
											DirectMembershipActivity.this,
											handlerCard, sPhoneNum, "", "", "");
									loading = new LoadingDialog(
											DirectMembershipActivity.this, "");
									loading.setInvisibleCloseButton();
									loading.setOnKeyListener(new ProgressListener());
									loading.show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				break;
			}
		}
	};

	/**
	 * Created on the main thread, so results from getCard are handled there. A null QueryCard and
	 * what == -1 are both treated as type "102", and what == -2 is passed on as "-2".
	 */
	@SuppressLint("HandlerLeak")
	Handler handlerCard = new Handler() {

		@Override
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

			case -1:
				cardMsg("102");
				break;
			case -2:
				cardMsg("-2");
				break;

			}

		}

	};

	/**
	 * Routes the card query result by type code. goRegister is reached only for "59970" with an
	 * empty result list, "59972" and "5997-2", and on those paths the loading dialog stays open
	 * until msgToast. Every other code dismisses the dialog, and some also show a toast.
	 */
	private void cardMsg(String type) {
		if (type != null && !type.equals("")) {
			// For "59970", a non-empty result list means the phone number already has a card, and
			// the submit stops with that toast.
			if (type.equals("59970")) {
				if (queryCard != null && queryCard.getResult().size() > 0) {
					dialogDismiss();
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.toast_register_error_phoneRegistered);
				} else {
					goRegister();

				}

			} else if (type.equals("102")) {
				dialogDismiss();
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_error_web);

			} else if (type.equals("5997101")) {
				dialogDismiss();
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_systemException);

			} else if (type.equals("101")) {
				dialogDismiss();
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_systemException);

			} else if (type.equals("-2")) {
				dialogDismiss();

			} else if (type.equals("59972")) {
				goRegister();
			} else if (type.equals("5997-2")) {
				goRegister();
			} else {
				dialogDismiss();
			}

		} else {
			dialogDismiss();

		}

	}

	/**
	 * Builds the registration request from the click-time snapshot plus the picker codes. Country
	 * and state are sent as codes, while the city is sent as the text read from mCity1.
	 */
	private void goRegister() {
		Map<String, Object> params = new HashMap<String, Object>();
		LoginState loginState = LoginState.getLoginState();
		// The logged-in member supplies CRMMemberId and SubmitPerson. Without a login state the
		// submit stops and the loading dialog is dismissed.
		if (loginState == null) {
			ZYHThoast.notify(DirectMembershipActivity.this, "数据有误,请退出重新登录");
			dialogDismiss();
			return;
		}
		params.put("CRMMemberId", loginState.CRMMemberId);
		params.put("SubmitPerson", loginState.cardNum);
		params.put("DivisionId", divisionId);// 渠道
		params.put("CNFirstName", sCNfirstName);
		params.put("CNLastName", sCNlastName);
		params.put("ENFirstName", sENfirstName);
		params.put("ENLastName", sENlastName);
		params.put("IDType", certificateCode);
		params.put("IDNumber", sCredentialNumber);
		params.put("gender", gender);
		params.put("phoneNum", sPhoneNum);
		params.put("email", sEmail);
		params.put("country", countryinfo);
		params.put("state", provinceInfos);

		params.put("city", sCity);
		if (!CheckInput.checkNull(sStreet)) {
			params.put("street", sStreet);
		}
		params.put("nationality", nationalityInfo);
		params.put("registerSource", "手机");
		// sBirth is already in yyyyMMdd form and is converted by DateConvert before it is sent.
		params.put("birth", DateConvert.dateChangeToDateFour(sBirth));

		submitRun(params, mCurrentPhotoPath);
	}

	/**
	 * The Handler is created on the calling main thread and receives the worker's result. The
	 * worker re-encodes the photo if there is one, calls developmentMember, and reports what 1 on
	 * success.
	 */
	private void submitRun(final Map<String, Object> params,
			final String filePath) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:

					if (registerBean != null) {
						msgToast(registerBean.getType());
					} else {
						msgToast("ERROR_RESULT_NULL");
					}
					break;
				case -1:
					msgToast("102");
					break;
				case -2:
					msgToast("-2");
					break;

				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// Stays an empty string when there is no photo, and the request is still sent.
					String path = "";
					if (filePath != null && !"".equals(filePath)) {
						path = saveImage(filePath);
					}
					registerBean = net.developmentMember(
							DirectMembershipActivity.this, params, path);
					msg.what = 1;
					msg.obj = registerBean;
				} catch (Exception e) {
					// An exception whose message is exactly "shutdown" maps to -2, and every other
					// exception maps to -1, which becomes type "102".
					String msgError = e.getMessage();
					if (msgError != null && msgError.equals("shutdown")) {
						msg.what = -2;
					} else {
						msg.what = -1;
					}
					msg.obj = registerBean;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Always dismisses the loading dialog first, then maps the registration type code to a toast.
	 * A null or unknown code gets the generic registration error.
	 */
	private void msgToast(String type) {
		dialogDismiss();
		Intent intent = new Intent();
		if (type != null) {
			// "30030" only arrives from registerBean.getType(), so registerBean is non-null here.
			// With at least one result, the member number is passed to MembershipSuccessActivity
			// and this screen exits.
			if (type.equals("30030")) {
				if (registerBean.getResult().size() > 0) {
					RegisterBean.RegisterResult registerResult = registerBean
							.getResult().get(0);
					intent.setClass(DirectMembershipActivity.this,
							MembershipSuccessActivity.class);
					intent.putExtra("cardNum", registerResult.getMemberNumber());
					startActivity(intent);
					exit();
				} else {
					ZYHThoast.notify(DirectMembershipActivity.this,
							R.string.toast_register_error);
				}
			} else if (type.equals("102")) {
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_error_web);
			} else if (type.equals("30031")) {
				ZYHThoast.notify(DirectMembershipActivity.this, "必填参数缺失");
			} else if (type.equals("300303")) {
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.email_error);
			} else if (type.equals("300304")) {
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_register_certificateError);
			} else if (type.equals("300307")) {
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_register_error_CardHaveExistence);
			} else if (type.equals("300321")) {
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_register_error_phoneRegistered);
			}

			else if (type.equals("3003-0002")) {
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_register_no_membership);
			} else if (type.equals("3003-0001")) {// 没有可以分配的卡
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_register_AssignNumberWithout);

			} else if (type.equals("101")) {
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_systemException);
			} else if (type.equals("3003101")) {
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_systemException);

			}

			else if (type.equals("9011804")) {
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.verification_code_error);
			} else if (type.equals("9011805")) {
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.verification_code_timeout);

			} else if (type.equals("ERROR_RESULT_NULL")) {
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_error_web);

			} else {
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_register_error);
			}
		} else {
			ZYHThoast.notify(DirectMembershipActivity.this,
					R.string.toast_register_error);
		}
	}

	// 触摸事件
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard for the focused view. If nothing has focus, the resulting exception
		// is caught and false is returned. Returning true consumes the touch, so the touched view
		// does not also get that event.
		boolean isDown = false;
		try {
			isDown = imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDown;
	}

	// 根据证件类型和证件号码输入框确定性别和出生日期
	private void matchingChina() {
		// Fills gender, birth and mYear/mMonth/mDay only when the nationality label is "中国", the
		// certificate is "身份证" and the number is valid. It is called after a certificate choice,
		// on each ID edit and after a nationality result.
		String nationality = mNationality.getText().toString();
		if (!CheckInput.checkNull(nationality) && "中国".equals(nationality)) {
			String certificate = mCertificate.getText().toString();
			if (!CheckInput.checkNull(certificate) && "身份证".equals(certificate)) {
				String certificate_number = mCredential_number.getText()
						.toString();
				if (!CheckInput.checkNull(certificate_number)) {

					IDcard testId = new IDcard();
					// A 15-character number is converted with from15to18 before validation, and
					// the typed value is kept if the conversion returns blank.
					if (certificate_number.length() == 15) {
						String nnn15 = testId.from15to18(19,
								certificate_number);
						if (!CheckInput.checkNull(nnn15)) {
							certificate_number = nnn15;
						}
					}
					if (testId.isIdcard(certificate_number)) {
						if (testId.getGender(certificate_number).equals("男")) {
							mGender.setText(ConstentParams.sexs[0]);// 根据输入的证件号码判断性别
							gender = ConstentParams.sexsCode[0];
						} else if (testId.getGender(certificate_number).equals(
								"女")) {
							mGender.setText(ConstentParams.sexs[1]);
							gender = ConstentParams.sexsCode[1];
						}

						// 输入的证件号输入出生日期
						String mbirth = testId.getBirthday(certificate_number);
						mBirth.setText(mbirth);
						// Expects getBirthday to return three dash-separated numbers, which are
						// parsed into year, month and day.
						String[] b = mbirth.split("-");
						mYear = Integer.parseInt(b[0]);
						mMonth = Integer.parseInt(b[1]);
						mDay = Integer.parseInt(b[2]);
					}
				}
			}
		}
	}

	/**
	 * Watcher on the ID number field that re-runs matchingChina on every character change.
	 */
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
			matchingChina();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, by request code, and a missing data Intent is ignored.
		// Cancellations are skipped, and other result codes reach super once more.
		switch (resultCode) {
		case RESULT_OK: {
			if (requestCode == REQCAMERA && data != null) {
				mCurrentPhotoPath = data.getStringExtra("image_path");
				setImageByUrl(mCurrentPhotoPath);
			} else if (requestCode == COUNTRYREQUESTCODE && data != null) {
				// Choosing a country stores its display name and code. updateCountryUi then clears
				// any province and city already chosen.
				countryName = data.getStringExtra("countryname");
				countryinfo = data.getStringExtra("countryinfo");
				mCountry.setText(countryName);
				updateCountryUi(countryName);
			} else if (requestCode == NATIONALITY && data != null) {
				// The nationality label and code are updated together, then ID matching re-runs
				// because it depends on the label.
				mNationality.setText(data.getStringExtra("countryname"));
				nationalityInfo = data.getStringExtra("countryinfo");
				matchingChina();
			}
			break;
		}
		case RESULT_CANCELED:
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}

	}

	/**
	 * 拍照获得的照片插入相册中
	 * 
	 * @param context
	 * @param path
	 */
	public static void galleryAddPic(Context context, String path) {
		// Broadcasts a media-scan request for the file at path, so that the file is added to the
		// device media index.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(path);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
	}



	/**
	 * Runs on the submitRun worker thread. It reads the captured file, frees any earlier bitmap
	 * and decodes the bytes, then writes a JPEG copy in the FillPhotoAdd directory. It returns the
	 * copy's absolute path, or null on any exception.
	 */
	private String saveImage(String imageUrl) {
		try {
			byte[] mCaptureBitmapArray = Files.readData(imageUrl);
			recycle();
			bitmap = BitmapFactory.decodeByteArray(mCaptureBitmapArray, 0,
					mCaptureBitmapArray.length);
			String sdPath = FillPhotoAdd.makdirs();
			File file = new File(sdPath + FillPhotoAdd.getPhotoFileName());
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				// Re-encodes the photo at JPEG quality 70 before upload.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			} finally {
				if (fos != null) {
					fos.close();
				}
			}

			return file.getAbsolutePath();

		} catch (Exception e) {
			e.printStackTrace();

		}

		return null;
	}

	public static String getAlbumName() {
		return "sheguantong";
	}

	public static void deleteTempFile(String path) throws IOException {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Loads the photo into the camera view with the shared ImageLoader and shows the delete
	 * button.
	 */
	public void setImageByUrl(String url) {
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url,
				mCamera);
		mDelete_photo.setVisibility(View.VISIBLE);
	}

	/**
	 * Frees the bitmap and sets the field to null, so repeated calls do nothing. It runs before
	 * each decode and in onDestroy.
	 */
	private void recycle() {
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * A birth date that makes the user younger than 12 only triggers a warning here. The date is
	 * still stored, and the submit check blocks it later.
	 */
	private DatePickerDialog.OnDateSetListener mstartDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			int y = c.get(Calendar.YEAR) - 12;// 十二岁以下算为儿童
			int m = c.get(Calendar.MONTH) + 1;
			int d = c.get(Calendar.DAY_OF_MONTH);
			int sDate = Integer.parseInt(dateConversion(y, m, d));
			int eDate = Integer.parseInt(dateConversion(year,
					monthOfYear + 1, dayOfMonth));
			if (sDate < eDate) {
				ZYHThoast.notify(DirectMembershipActivity.this,
						R.string.toast_register_birth_error);
			}
			// monthOfYear counts from 0, so it is moved to the 1-based mMonth.
			mYear = year;
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;
			String date = DateConvert.dateConversionTwo(mYear, mMonth, mDay);
			mBirth.setText(date);
		}
	};

	/**
	 * Builds a yyyyMMdd string with month and day padded to two digits. Year Y, month 3, day 7
	 * gives Y followed by "0307". A 4-digit year yields 8 digits, which fits in an int for
	 * parseInt.
	 */
	private String dateConversion(int year, int month, int day) {
		String m = String.valueOf(month);
		String d = String.valueOf(day);
		if (month < 10) {
			m = "0" + month;
		} else {
			m = "" + month;
		}
		if (day < 10) {
			d = "0" + day;
		} else {
			d = "" + day;
		}
		return year + m + d;
	}

	private void dialogDismiss() {
		try {
			// The dialog is left alone once the activity is finishing. Clearing the static
			// reference lets the next submit create a new dialog.
			if (loading != null && !DirectMembershipActivity.this.isFinishing()) {
				loading.dismiss();
				loading = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Callback from the city popup. pinfo becomes provinceInfos, which is sent as "state", and the
	 * city is sent as the text cityinfo.
	 */
	@Override
	public void onCityChanged(String pname, String pinfo, String cityinfo) {
		mProvince.setText(pname);
		mProvince1.setText(pname);
		mCity.setText(cityinfo);
		mCity1.setText(cityinfo);
		provinceInfos = pinfo;
		provincename = pname;
	}

	/**
	 * Saves the certificate codes, which onCreate reads back when savedInstanceState is non-null.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存状态数据
		outState.putString("certificateCode", certificateCode);
		outState.putString("ficateTypesCode", ficateTypesCode);
	}

	/**
	 * A null or empty name only disables the picker fields. Any chosen country enables them,
	 * clears both field pairs and the province values, and shows the popup pair for "中国" or the
	 * typed pair for any other country.
	 */
	private void updateCountryUi(String countryName) {
		if (countryName == null || "".equals(countryName)) {
			mProvince.setClickable(false);
			mCity.setClickable(false);
		} else {
			mProvince.setClickable(true);
			mCity.setClickable(true);
			mProvince.setText("");
			mProvince1.setText("");
			mCity.setText("");
			mCity1.setText("");
			provincename = "";
			provinceInfos = "";
			if ("中国".equals(countryName)) {
				mProvince.setVisibility(View.VISIBLE);
				mProvince1.setVisibility(View.GONE);
				mCity.setVisibility(View.VISIBLE);
				mCity1.setVisibility(View.GONE);
			} else {
				mProvince1.setVisibility(View.VISIBLE);
				mProvince.setVisibility(View.GONE);
				mCity1.setVisibility(View.VISIBLE);
				mCity.setVisibility(View.GONE);
			}
		}

	}

}
