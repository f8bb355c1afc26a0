/*
 * Shows and edits the signed-in member's profile on one screen whose content area swaps among five
 * inflated layouts: read-only base info, read-only contact and address views, and editable contact
 * and address forms. Everything starts from the user record cached in the application object.
 * Edits are checked, sent to the server on a worker thread, and the result returns as a string
 * code in a Message that the main-thread handler turns into a toast, a cache update and a switch
 * back to the read-only view. Country, province and language come from pickers whose callbacks
 * fill shared fields. Validation reads those fields before submit, and request building and the
 * cache update read them after.
 */
package com.ralrolio.zyh.ui.personinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.OnCityListener;
import com.ralrolio.zyh.interfaces.OnLanListener;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.BeanToMap;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.tools.StringUtils;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.MyTextView2;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.pickview.CityPopwindow;
import com.ralrolio.zyh.ui.pickview.LanPopwindow;
import com.ralrolio.zyh.ui.pickview.db.Coutry_ProvinceMap;
import com.ralrolio.zyh.ui.security.OpenPhoneLogin;
import com.ralrolio.zyh.ui.security.SendModifyPhone;
import com.ralrolio.zyh.ui.security.UnboundPhoneLogin;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tab group picks which layout fills the container. The read-only contact and address layouts
 * each have a modify button that swaps in the matching editable form, and a second button there
 * submits it.
 */
public class PersonInfoActivityNorm extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnLanListener,OnCityListener {

	/**
	 * Holds one inflated layout at a time; every switch after the first calls removeAllViews
	 * before addView.
	 */
	private LinearLayout ll_person_info_contain;

	private InputMethodManager imm;

	private RadioGroup rg_per_info;
	private RadioButton rb_extra_bonus_per_info;
	private RadioButton rb_priority_wait__per_info;
	private RadioButton rb_priority_check_in_per_info;
	private ImageButton ib_back_normal;
	private TextView mInstructions;

	/**
	 * Display name of the address country. Null or "" means none is set, and "中国" (China) switches
	 * the address form to the picker-driven province and city fields.
	 */
	private String countryName;
	/**
	 * Country code sent as "Country" in the address request; set from the cache or from the
	 * country list result.
	 */
	private String countryinfo;

	private UserinfoBean.UserinfoResult userinfo;
	private View activity_base_info_normal;
	private View activity_address_info_normal;
	private View activity_contact_info_first;
	// 联系方式
	private View activity_contact_info_normal;
	private View activity_address_info_first;
	// 基本信息
	private TextView tv_normal_card_num;
	private TextView tv_normal_card_type;
	private TextView tv_normal_card_mm;
	private TextView tv_normal_en_family_name;
	private TextView tv_normal_en_name;
	private TextView tv_normal_cn_family_name;
	private TextView tv_normal_cn_second_name;
	private TextView tv_normal_gender;
	private TextView tv_base_date_birth;
	private TextView tv_normal_credential_type;
	private TextView tv_normal_credential_num;

	private TextView tv_normal_nationality;
	private LinearLayout ll_person_info_parent_num;
	private TextView tv_normal_parent_num;

	private TextView tv_normal_contact_mobile_num;
	private TextView tv_contact_email_num;

	private Button bt_base_next;

	/**
	 * A new popup is built on every tap of either phone button.
	 */
	private PopupPhoneBound popwindow;

	// 地址信息
	private TextView tv_address_nation;
	private TextView tv_address_province;
	private TextView tv_address_town;
	private MyTextView2 tv_address_mailbox;
	private TextView tv_address_zipcode;
	private MyTextView2 tv_address_company;
	private MyTextView2 tv_address_department;
	// 完善地址信息
	private EditText et_address_nation;
	private EditText et_address_province;
	private EditText et_address_town;
	private EditText et_address_mailbox;
	private EditText et_address_zipcode;
	private EditText et_address_company;
	private EditText et_address_department;
	// 是否是中国
	private LinearLayout ll_CN;
	private LinearLayout ll_noCN;
	// 完善中国以外的地址
	private EditText et_address_province_noCN;
	private EditText et_address_town_noCN;

	// 修改联系方式
	private RelativeLayout ll_first_contact_mobile_num;
	private TextView tv_first_contact_mobile_num;
	private Button tv_normal_contact_mobile_modify;// 绑定
	private EditText et_contact_mobile_num;
	private EditText et_contact_email_num;
	private EditText et_contact_lan;
	private EditText et_identify_code;
	private View et_identify_code_line;
	/**
	 * Language chosen on the contact form. Validation reads it as the display name, and the worker
	 * thread replaces it with "CN" or "EN" before it is sent and cached.
	 */
	private String contact_lan;
	private TextView tv_contact_lan;
	private String contact_mobile_num;
	// 分割线
	private View contact_mobile_num_line;
	private View et_mobile_num_line;
	// 修改联系方式按钮
	private Button bt_normal_contact_next;
	// 下一步
	private Button bt_contact_next;
	private Button bt_first_address_next;
	private Button bt_normal_address_next;

	/**
	 * Email and address strings captured by the two validation methods. The submit threads and the
	 * handler's success branches read them, so they must hold checked values when a request
	 * starts.
	 */
	private String contact_email_num;
	private String address_town;
	private String address_zipcode;
	private String address_company;
	private String address_department;
	private String address_mailbox;
	private Button mMobile_modify;

	/**
	 * Codes the address submit thread posts to the handler: the server type "60000" becomes "100",
	 * and any other type becomes "101".
	 */
	public static final String MODIFY_ADDRESS_SUCCESS = "100";
	public static final String MODIFY_ADDRESS_FAIL = "101";

	private String address_run_num;
	/** 当Email为空时，查询EmailId标识 */
	private boolean queryEmailId = false;
	/**
	 * Display names offered by the language picker. onLanChanged indexes into it, so index 0 is
	 * "中文" and 1 is "英文".
	 */
	private List<String> lanList;

	// 选择语言popupwindow
	private LanPopwindow lanPopwindow;

	/**
	 * Instructions popup built once in initPopuWindow. Opening it dims the window, and its dismiss
	 * listener od restores full opacity.
	 */
	private PopupWindow pwMyPopWindow;
	private PopupWindow.OnDismissListener od;
	/**
	 * 网络调用工具类
	 */
	private AppContext net = null;
	/** 定义Loading对话框 */
	private LoadingDialog loading;

	/**
	 * Last replies from the contact and address submits, written on worker threads.
	 */
	private ResultMsg resultMsgCon;
	private ResultMsg resultMsgAdd;

	private String lan;
	private String preference;

	/**
	 * 定义处理请求回馈接口的Handler类
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread and branches on the String code in msg.obj posted by the submit
		// threads. Each branch that ends a request dismisses the loading dialog, except contact
		// success with a pending email refetch, where getUserinfo's handler dismisses it.
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("60000")) {// 提交联系方式成功，返回联系方式页面
				MobclickAgent.onEvent(PersonInfoActivityNorm.this, "tjcg004");
				// The cached language becomes the "CN" or "EN" code set by the worker thread,
				// while the read-only view below shows the picker's display text.
				userinfo.setEmailAddr(contact_email_num);
				userinfo.setLanguage(contact_lan);

				((ZYHApplication) getApplication()).setUserinfo(userinfo);
				userinfo = ((ZYHApplication) getApplication()).getUserinfo();
				ll_person_info_contain.removeAllViews();
				ll_person_info_contain.addView(activity_contact_info_normal);// 跳转到联系方式页面
				tv_contact_email_num.setText(et_contact_email_num.getText()
						.toString());
				tv_contact_lan.setText(et_contact_lan.getText().toString());
				// When the email was empty before the submit, the request added an email with an
				// empty EmailId, so the record is fetched again and its first result replaces the
				// cache; that fetch closes the dialog and toasts.
				if (queryEmailId) {
					getUserinfo(PersonInfoActivityNorm.this,
							userinfo.getCardNum(), userinfo.getCRMMemberId());
				} else {
					dialogDismiss();
					ZYHThoast.notify(PersonInfoActivityNorm.this,
							R.string.modify_success);
				}

			}
			else if (msg.obj.equals(MODIFY_ADDRESS_SUCCESS)) {// 提交地址成功，更新UserInfo信息
				dialogDismiss();
				ZYHThoast.notify(PersonInfoActivityNorm.this,
						R.string.modify_success);
				MobclickAgent.onEvent(PersonInfoActivityNorm.this, "tjcg003");
				updateInfo();
				((ZYHApplication) getApplication()).setUserinfo(userinfo);
				ll_person_info_contain.removeAllViews();
				ll_person_info_contain.addView(activity_address_info_normal);
				tv_address_nation.setText(countryName);
				tv_address_province.setText(provincename);
				tv_address_town.setText(address_town);
				tv_address_company.setText(address_company, 2);
				tv_address_department.setText(address_department, 2);
				tv_address_zipcode.setText(address_zipcode);
				// The stored street is shown with every literal "|+|" sequence removed.
				tv_address_mailbox.setText(address_mailbox.replaceAll(
						"\\|\\+\\|", ""));
			} else if (msg.obj.equals("ERROR_RESULT_NULL")
					|| msg.obj.equals(MODIFY_ADDRESS_FAIL)) {
				dialogDismiss();
				ZYHThoast.notify(PersonInfoActivityNorm.this,
						R.string.modify_fail);
			} else if (msg.obj.equals("102")) {
				dialogDismiss();
				ZYHThoast.notify(PersonInfoActivityNorm.this,
						R.string.toast_error_web);
			} else if (msg.obj.equals("-2")) {
				dialogDismiss();
			} else if (msg.obj.equals("600016")) {
				dialogDismiss();
				ZYHThoast.notify(PersonInfoActivityNorm.this,
						R.string.toast_error_email);
			}

		}

	};
	/**
	 * Province and city picker, created on the first province or town tap and shared by both
	 * fields.
	 */
	private CityPopwindow citypopwindow;
	/**
	 * Province code sent as "State". It is set from the cache, from the city picker, or, for
	 * countries other than China, from the typed province text itself.
	 */
	private String provinceInfos;
	/**
	 * Province display name shown and cached. The picker or the non-China province field sets it,
	 * and showIsCNLL clears it when the country changes.
	 */
	private String provincename;

	/** 得到用户信息 */
	private UserinfoBean userinfoBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info_norm);
		userinfo = ((ZYHApplication) getApplication()).getUserinfo();
		// Without a cached user record nothing else is built, and out() is the only step taken.
		if (userinfo == null) {
			out();
		} else {
			net = new AppContext();

			// Loads the country and province fields before the layouts are inflated, because
			// initAddressInfoFir calls showIsCN, which reads countryName.
			getConCityInfoAgain();
			lanList = new ArrayList<String>();
			lanList.add("中文");
			lanList.add("英文");
			init();
			setListener();
			// Each layout is inflated with no parent and kept in a field, so tab switches can
			// detach and re-add the same view. Its init method must follow at once, since it looks
			// up widgets inside that view.
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			activity_base_info_normal = inflater.inflate(
					R.layout.activity_base_info_normal, null);
			initBaseInfoNor();
			activity_contact_info_normal = inflater.inflate(
					R.layout.activity_contact_info_normal, null);
			initContactInfoNor();
			activity_contact_info_first = inflater.inflate(
					R.layout.activity_contact_info_first, null);
			initContactInfoFir();
			activity_address_info_normal = inflater.inflate(
					R.layout.activity_address_info_normal, null);
			initAddressInfoNor();

			activity_address_info_first = inflater.inflate(
					R.layout.activity_address_info_first, null);
			initAddressInfoFir();
			ll_person_info_contain.addView(activity_base_info_normal);
			// Checking the first tab goes through onCheckedChanged when the check changes. That
			// calls hiddSoftInput on edit texts of the inflated forms, so this must stay after
			// their init methods.
			rb_extra_bonus_per_info.setChecked(true);
			// createListener must precede initPopuWindow, which registers od as the dismiss
			// listener. Swapped, a null listener would be set and closing the instructions popup
			// would leave the window dimmed.
			createListener();
			initPopuWindow();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟统计
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	/**
	 * Copies the four cached address fields. Calling it from the address tab discards a country or
	 * province picked in the form but never submitted.
	 */
	private void getConCityInfoAgain() {
		countryinfo = userinfo.getCountry();
		countryName = userinfo.getCountryName();
		provinceInfos = userinfo.getState();
		provincename = userinfo.getStateName();
	}

	/**
	 * Fetches the member record by card number and CRM member id on a worker thread. On code
	 * "40010" it fills the nationality, province and country display names from the lookup maps
	 * and makes the first result the cached record. It is called only from the handler, after a
	 * contact submit that added an email.
	 */
	private void getUserinfo(final Context context, final String cardNum,
			final String cRMMemberId) {
		final Handler webHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every reply first dismisses the dialog and shows the success toast, since the
				// contact change itself already went through; a "102" reply adds a network error
				// toast.
				dialogDismiss();
				ZYHThoast.notify(PersonInfoActivityNorm.this,
						R.string.modify_success);
				if (msg.obj.equals("40010")) {// 重新获取用户信息后，更新本地缓存
					// Cleared here so later contact submits refetch only if they again start from
					// an empty email.
					queryEmailId = false;
					List<UserinfoBean.UserinfoResult> userinfoResults = userinfoBean
							.getResult();
					// An empty result list leaves both the cache and the userinfo field unchanged.
					if (userinfoResults.size() > 0) {
						UserinfoBean.UserinfoResult userinfoResult = userinfoResults.get(0);
						// 国籍
						String nationality = (String) Coutry_ProvinceMap
								.getmap_coutry(PersonInfoActivityNorm.this).get(
										userinfoResult.getNationality());
						userinfoResult.setNationalityName(nationality);

						// 省份
						String stateName = (String) Coutry_ProvinceMap
								.getmap_province(PersonInfoActivityNorm.this)
								.get(userinfoResult.getState());
						userinfoResult.setStateName(stateName);
						// 国家
						String countryName = (String) Coutry_ProvinceMap
								.getmap_coutry(PersonInfoActivityNorm.this).get(
										userinfoResult.getCountry());
						userinfoResult.setCountryName(countryName);

						((ZYHApplication) getApplication())
								.setUserinfo(userinfoResult);
						userinfo = ((ZYHApplication) getApplication())
								.getUserinfo();
					}

				} else if (msg.obj.equals("102")) {
					ZYHThoast.notify(PersonInfoActivityNorm.this,
							R.string.toast_error_web);
				}
			}
		};

		dialogShow();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("MemberNumber", cardNum);
				params.put("CRMMemberId", cRMMemberId);
				try {
					// The bean goes into the userinfoBean field rather than the message, so the
					// handler reads it from there once the message arrives.
					userinfoBean = net.getUserinfo(context, params);

					if (userinfoBean == null) {
						msg.obj = "ERROR_RESULT_NULL";
					} else {
						msg.obj = userinfoBean.getType();
					}
				} catch (Exception e) {
					// Any exception, a network failure included, is reported as "102".
					msg.obj = "102";
					e.printStackTrace();
				}
				webHandler.sendMessage(msg);
			}
		};
		// 使用线程完成网络请求,然后显示数据或提示
		new Thread(runnable).start();
	}

	// 界面初始化==============================================================
	// 基本信息
	private void initBaseInfoNor() {
		// Binds the read-only base info widgets and fills them once from the cached record; only
		// this method writes them, so they are not refreshed after onCreate.
		tv_normal_card_num = (TextView) activity_base_info_normal
				.findViewById(R.id.tv_normal_card_num);
		tv_normal_card_type = (TextView) activity_base_info_normal
				.findViewById(R.id.tv_normal_card_type);
		tv_normal_card_mm = (TextView) activity_base_info_normal
				.findViewById(R.id.tv_normal_card_mm);
		tv_normal_en_family_name = (TextView) activity_base_info_normal
				.findViewById(R.id.tv_normal_en_family_name);
		tv_normal_en_name = (TextView) activity_base_info_normal
				.findViewById(R.id.tv_normal_en_name);
		tv_normal_cn_family_name = (TextView) activity_base_info_normal
				.findViewById(R.id.tv_normal_cn_family_name);
		tv_normal_cn_second_name = (TextView) activity_base_info_normal
				.findViewById(R.id.tv_normal_cn_second_name);
		tv_normal_gender = (TextView) activity_base_info_normal
				.findViewById(R.id.tv_normal_gender);
		tv_base_date_birth = (TextView) activity_base_info_normal
				.findViewById(R.id.tv_base_date_birth);
		tv_normal_credential_type = (TextView) activity_base_info_normal
				.findViewById(R.id.tv_normal_credential_type);
		tv_normal_credential_num = (TextView) activity_base_info_normal
				.findViewById(R.id.tv_normal_credential_num);

		tv_normal_nationality = (TextView) activity_base_info_normal
				.findViewById(R.id.tv_normal_nationality);
		ll_person_info_parent_num = (LinearLayout) activity_base_info_normal
				.findViewById(R.id.ll_person_info_parent_num);
		tv_normal_parent_num = (TextView) activity_base_info_normal
				.findViewById(R.id.tv_normal_parent_num);
		bt_base_next = (Button) activity_base_info_normal
				.findViewById(R.id.bt_base_next);

		bt_base_next.setOnClickListener(this);
		if (userinfo != null) {
			String cardnum = userinfo.displayCardNUm();
			cardnum = StringUtils.replaceCard(cardnum);

			tv_normal_card_num.setText(cardnum);
			String card_type = userinfo.getCardType();
			tv_normal_card_type.setText((card_type));
			tv_normal_cn_family_name.setText(userinfo.getCNLastName());
			tv_normal_cn_second_name.setText(userinfo.getCNFirstName());
			tv_normal_en_family_name.setText(userinfo.getENlastName());
			tv_normal_en_name.setText(userinfo.getENfirstName());

			// gender must be non-null. "" blanks the title, the first code in
			// ConstentParams.sexsCode gives sexs[0] and "先生", and any other value gives sexs[1]
			// and "女士".
			String gender = userinfo.getGender();
			if (gender.equals("")) {
				tv_normal_card_mm.setText("");
			} else if ((gender.equals(ConstentParams.sexsCode[0]))) {
				gender = ConstentParams.sexs[0];
				tv_normal_card_mm.setText("先生");
			} else {
				gender = ConstentParams.sexs[1];
				tv_normal_card_mm.setText("女士");
			}

			tv_normal_gender.setText(gender);
			tv_base_date_birth.setText(DateConvert.dateChangeToDateTwo(userinfo
					.getDateofBirth()));
			// The credential type is a numeric code counted from 1 and used as an index after
			// subtracting one. For example, "2" is compared with certificateTypesCode[1] and, if
			// equal, shown as certificateTypes[1]; a code that does not match leaves the text as
			// it was.
			String credential_type = userinfo.getCredentialType();
			if (credential_type.equals("")) {
				tv_normal_credential_type.setText("");
			} else if (credential_type.equals(ConstentParams.certificateTypesCode[Integer
					.valueOf(credential_type) - 1])) {
				credential_type = ConstentParams.certificateTypes[(Integer
						.valueOf(credential_type) - 1)];
				tv_normal_credential_type.setText(credential_type);
			}
			String credentialNum = userinfo.getCredentialNum();
			credentialNum = StringUtils.credentialNum(credentialNum);
			tv_normal_credential_num.setText(credentialNum);

			tv_normal_nationality.setText(userinfo.getNationalityName());
			// Only a card type of exactly "儿童卡" shows the parent card number row.
			if (card_type.equals("儿童卡")) {// 如果是儿童卡，需要显示父卡卡号
				ll_person_info_parent_num.setVisibility(View.VISIBLE);
				tv_normal_parent_num.setText(userinfo.getParentMemberNum());
			} else {
				ll_person_info_parent_num.setVisibility(View.GONE);
			}

		}
	}

	// 首都联系方式
	private void initContactInfoNor() {

		// Binds the read-only contact view. The modify button is greyed out and made unclickable
		// when the masked phone number is null or empty.
		tv_normal_contact_mobile_num = (TextView) activity_contact_info_normal
				.findViewById(R.id.tv_normal_contact_mobile_num);
		tv_contact_email_num = (TextView) activity_contact_info_normal
				.findViewById(R.id.tv_contact_email_num);
		tv_contact_lan = (TextView) activity_contact_info_normal
				.findViewById(R.id.tv_contact_lan);
		bt_normal_contact_next = (Button) activity_contact_info_normal
				.findViewById(R.id.bt_normal_contact_next);

		tv_normal_contact_mobile_modify = (Button) activity_contact_info_normal
				.findViewById(R.id.tv_normal_contact_mobile_modify);
		bt_normal_contact_next.setOnClickListener(this);
		tv_normal_contact_mobile_modify.setOnClickListener(this);
		if (userinfo != null) {
			tv_contact_email_num.setText(userinfo.getEmailAddr());
			tv_contact_lan.setText(userinfo.displayLan());
			String phoneText = StringUtils.replacePhone(userinfo.getPhoneNum());
			if (phoneText == null || phoneText.equals("")) {// 未绑定手机
				// setOnClickListener above makes the button clickable, so setClickable(false) has
				// to come after it to take effect.
				tv_normal_contact_mobile_modify.setClickable(false);
				tv_normal_contact_mobile_modify.setShadowLayer(0, 0, 0,
						Color.parseColor("#000000"));
				tv_normal_contact_mobile_modify
						.setBackgroundResource(R.drawable.button1_no);
				tv_normal_contact_mobile_modify.setTextColor(getResources()
						.getColor(R.color.gray_color3));
			} else {
				tv_normal_contact_mobile_num.setText(StringUtils
						.replacePhone(userinfo.getPhoneNum()));
				tv_normal_contact_mobile_modify.setClickable(true);
			}
		}
	}

	// 第一次联系方式
	private void initContactInfoFir() {
		// Binds the editable contact form. The phone check below reads userinfo without a null
		// test, so it relies on onCreate having stopped early when the cache was empty.
		ll_first_contact_mobile_num = (RelativeLayout) activity_contact_info_first
				.findViewById(R.id.ll_first_contact_mobile_num);
		ll_first_contact_mobile_num.setVisibility(View.VISIBLE);
		contact_mobile_num_line = (View) activity_contact_info_first
				.findViewById(R.id.contact_mobile_num_line);
		contact_mobile_num_line.setVisibility(View.VISIBLE);

		tv_first_contact_mobile_num = (TextView) activity_contact_info_first
				.findViewById(R.id.tv_first_contact_mobile_num);
		mMobile_modify = (Button) activity_contact_info_first.findViewById(R.id.tv_first_contact_mobile_modify);
		mMobile_modify.setOnClickListener(this);
		String phoneText = StringUtils.replacePhone(userinfo.getPhoneNum());
		if (phoneText == null || phoneText.equals("")) {// 未绑定手机
			mMobile_modify.setClickable(false);
			mMobile_modify.setShadowLayer(0, 0, 0,
					Color.parseColor("#000000"));
			mMobile_modify
					.setBackgroundResource(R.drawable.button1_no);
			mMobile_modify.setTextColor(getResources()
					.getColor(R.color.gray_color3));
		}

		et_contact_email_num = (EditText) activity_contact_info_first
				.findViewById(R.id.et_contact_email_num);
		// Each touch makes the email field focusable before default handling runs; returning false
		// lets the EditText still take the touch and open the keyboard.
		et_contact_email_num.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_contact_email_num.setFocusable(true);
				et_contact_email_num.setFocusableInTouchMode(true);

				return false;
			}
		});

		et_contact_lan = (EditText) activity_contact_info_first
				.findViewById(R.id.et_contact_lan);
		bt_contact_next = (Button) activity_contact_info_first
				.findViewById(R.id.bt_contact_next);

		// The language field is filled by the picker opened on click rather than by typing.
		et_contact_lan.setOnClickListener(this);
		bt_contact_next.setOnClickListener(this);

		if (userinfo != null) {
			tv_first_contact_mobile_num.setText(StringUtils.replacePhone(userinfo
					.getPhoneNum()));
			et_contact_email_num.setText(userinfo.getEmailAddr());
			et_contact_lan.setText(userinfo.displayLan());
		}
	}

	// 首都地址信息
	private void initAddressInfoNor() {
		tv_address_nation = (TextView) activity_address_info_normal
				.findViewById(R.id.tv_address_nation);
		tv_address_province = (TextView) activity_address_info_normal
				.findViewById(R.id.tv_address_province);
		tv_address_town = (TextView) activity_address_info_normal
				.findViewById(R.id.tv_address_town);
		tv_address_mailbox = (MyTextView2) activity_address_info_normal
				.findViewById(R.id.tv_address_mailbox);
		tv_address_zipcode = (TextView) activity_address_info_normal
				.findViewById(R.id.tv_address_zipcode);
		tv_address_company = (MyTextView2) activity_address_info_normal
				.findViewById(R.id.tv_address_company);
		tv_address_department = (MyTextView2) activity_address_info_normal
				.findViewById(R.id.tv_address_department);
		bt_normal_address_next = (Button) activity_address_info_normal
				.findViewById(R.id.bt_normal_address_next);
		bt_normal_address_next.setOnClickListener(this);
		if (userinfo != null) {
			addressPreferenceNorm();
		}
	}

	// 设置首都地址信息参数
	private void addressPreferenceNorm() {
		// Fills the read-only address from countryName and provincename, which came from the
		// cache, and from the rest of the cached record; the street has "|+|" sequences removed,
		// as in the handler.
		tv_address_nation.setText(countryName);
		tv_address_province.setText(provincename);
		tv_address_town.setText(userinfo.getCity());
		tv_address_zipcode.setText(userinfo.getPostalCode());
		tv_address_company.setText(userinfo.getCompany(), 2); // 两侧间隔2个汉字
		tv_address_department.setText(userinfo.getDepartment(), 2); // 两侧间隔2个汉字
		tv_address_mailbox.setText(userinfo.getStreet().replaceAll("\\|\\+\\|",
				""));
	}

	// 第一次地址信息
	private void initAddressInfoFir() {

		// Binds the address form. Only the nation, province and town fields open pickers; the rest
		// are typed.
		et_address_nation = (EditText) activity_address_info_first
				.findViewById(R.id.et_address_nation);
		et_address_province = (EditText) activity_address_info_first
				.findViewById(R.id.et_address_province);
		et_address_town = (EditText) activity_address_info_first
				.findViewById(R.id.et_address_town);
		et_address_province_noCN = (EditText) activity_address_info_first
				.findViewById(R.id.et_address_province_noCN);
		et_address_town_noCN = (EditText) activity_address_info_first
				.findViewById(R.id.et_address_town_noCN);
		et_address_mailbox = (EditText) activity_address_info_first
				.findViewById(R.id.et_address_mailbox);
		et_address_zipcode = (EditText) activity_address_info_first
				.findViewById(R.id.et_address_zipcode);
		et_address_company = (EditText) activity_address_info_first
				.findViewById(R.id.et_address_company);
		et_address_department = (EditText) activity_address_info_first
				.findViewById(R.id.et_address_department);
		ll_CN = (LinearLayout) activity_address_info_first
				.findViewById(R.id.ll_CN);
		ll_noCN = (LinearLayout) activity_address_info_first
				.findViewById(R.id.ll_noCN);
		bt_first_address_next = (Button) activity_address_info_first
				.findViewById(R.id.bt_first_address_next);
		bt_first_address_next.setOnClickListener(this);
		et_address_province.setOnClickListener(this);
		et_address_town.setOnClickListener(this);

		et_address_nation.setOnClickListener(this);

		if (userinfo != null) {
			addressPreferenceFirst();
			showIsCN();
		}
	}

	// 设置首都地址信息参数
	private void addressPreferenceFirst() {
		et_address_nation.setText(userinfo.getCountryName());
		et_address_zipcode.setText(userinfo.getPostalCode());
		et_address_company.setText(userinfo.getCompany());
		et_address_department.setText(userinfo.getDepartment());
		et_address_mailbox
				.setText(userinfo.getStreet().replaceAll("\\|\\+\\|", ""));
	}

	// 判断首都地址信息参数国家
	private void showIsCN() {
		// With no country, countryName is normalised to "" and the non-China block is shown with
		// the stored state and city. China shows the picker-backed fields; any other country shows
		// the free-text fields.
		if (countryName == null || countryName.equals("")) {
			ll_CN.setVisibility(View.GONE);
			ll_noCN.setVisibility(View.VISIBLE);
			et_address_nation.setText("");
			countryName = "";
			et_address_province_noCN.setText(userinfo.getStateName());
			et_address_town_noCN.setText(userinfo.getCity());

		} else {
			if ("中国".equals(countryName)) {
				ll_CN.setVisibility(View.VISIBLE);
				ll_noCN.setVisibility(View.GONE);
				et_address_province.setText(userinfo.getStateName());
				et_address_town.setText(userinfo.getCity());
			} else {
				ll_CN.setVisibility(View.GONE);
				ll_noCN.setVisibility(View.VISIBLE);
				et_address_province_noCN.setText(userinfo.getStateName());
				et_address_town_noCN.setText(userinfo.getCity());
			}
		}
	}

	// 判断首都地址信息参数隐藏LinearLayout
	private void showIsCNLL() {
		// Runs after a new country is picked. For China or any other country it clears
		// provincename and address_town, so a province from the previous country is not
		// resubmitted. With no country it shows the China block with the cached state and city,
		// the opposite of showIsCN.
		if (countryName == null || countryName.equals("")) {
			ll_CN.setVisibility(View.VISIBLE);
			ll_noCN.setVisibility(View.GONE);
			et_address_nation.setText("");
			countryName = "";
			et_address_province.setText(userinfo.getStateName());
			et_address_town.setText(userinfo.getCity());

		} else {
			if ("中国".equals(countryName)) {
				ll_CN.setVisibility(View.VISIBLE);
				ll_noCN.setVisibility(View.GONE);
				provincename = "";
				address_town = "";
				et_address_province.setText(provincename);
				et_address_town.setText(address_town);
			} else {
				ll_CN.setVisibility(View.GONE);
				ll_noCN.setVisibility(View.VISIBLE);
				provincename = "";
				address_town = "";
				et_address_province_noCN.setText(provincename);
				et_address_town_noCN.setText(address_town);
			}
		}
	}

	/**
	 * Looks up the widgets of the activity's own layout; it must run after setContentView and
	 * before setListener.
	 */
	private void init() {
		ib_back_normal = (ImageButton) findViewById(R.id.ib_back_normal);
		rg_per_info = (RadioGroup) findViewById(R.id.rg_per_info);
		mInstructions = (TextView) findViewById(R.id.instructions);
		rb_extra_bonus_per_info = (RadioButton) findViewById(R.id.rb_extra_bonus_per_info);
		rb_priority_wait__per_info = (RadioButton) findViewById(R.id.rb_priority_wait__per_info);
		rb_priority_check_in_per_info = (RadioButton) findViewById(R.id.rb_priority_check_in_per_info);

		ll_person_info_contain = (LinearLayout) findViewById(R.id.ll_person_info_contain);

	}

	private void setListener() {

		rg_per_info.setOnCheckedChangeListener(this);
		mInstructions.setOnClickListener(this);
		ib_back_normal.setOnClickListener(this);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The input method manager is fetched here, and hiddSoftInput, which uses imm, is only
		// called from this method.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (checkedId == R.id.rb_extra_bonus_per_info) {
			// 基本信息
			hiddSoftInput();
			ll_person_info_contain.removeAllViews();
			ll_person_info_contain.addView(activity_base_info_normal);
		} else if (checkedId == R.id.rb_priority_wait__per_info) {
			hiddSoftInput();
			ll_person_info_contain.removeAllViews();
			ll_person_info_contain.addView(activity_contact_info_normal);
		} else if (checkedId == R.id.rb_priority_check_in_per_info) {
			hiddSoftInput();
			ll_person_info_contain.removeAllViews();
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			ll_person_info_contain
					.addView(activity_address_info_normal, p);
			// Resets the shared country and province fields from the cache after the read-only
			// address is shown, so an abandoned edit does not carry a picked country into the next
			// one.
			getConCityInfoAgain();
		}

	}

	/**
	 * Hides the keyboard for each form edit text and clears their focus; the flag 2 is
	 * InputMethodManager.HIDE_NOT_ALWAYS. imm must already be set, which onCheckedChanged does
	 * first.
	 */
	private void hiddSoftInput() {
		imm.hideSoftInputFromWindow(et_contact_email_num.getWindowToken(), 2); // 隐藏键盘
		imm.hideSoftInputFromWindow(et_address_mailbox.getWindowToken(), 2);
		imm.hideSoftInputFromWindow(et_address_zipcode.getWindowToken(), 2);
		imm.hideSoftInputFromWindow(et_address_province_noCN.getWindowToken(),
				2);
		imm.hideSoftInputFromWindow(et_address_town_noCN.getWindowToken(), 2);
		et_contact_email_num.clearFocus();
		et_address_mailbox.clearFocus();
		et_address_zipcode.clearFocus();
		et_address_province_noCN.clearFocus();
		et_address_town_noCN.clearFocus();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The country list is opened for a result; onActivityResult treats any RESULT_OK as the
		// chosen country.
		case R.id.et_address_nation:
			Intent intent = new Intent(this, NationListAlphaActivity.class);
			startActivityForResult(intent, 100);
			break;

		case R.id.et_address_province:

			if (citypopwindow == null) {
				citypopwindow = new CityPopwindow(this);
				citypopwindow.setOnCityListener(this);
				citypopwindow.init();
			}
			// A tap while the picker is open closes it; otherwise it slides in at the bottom of
			// the window holding the tapped field.
			if (citypopwindow.isShowing()) {
				citypopwindow.dismiss();
			} else {
				citypopwindow.setAnimationStyle(R.style.PopupAnimation);
				citypopwindow.showAtLocation(et_address_province, Gravity.BOTTOM, 0, 0);
			}

			break;
		case R.id.et_address_town:
			if (citypopwindow == null) {
				citypopwindow = new CityPopwindow(this);
				citypopwindow.setOnCityListener(this);
				citypopwindow.init();
			}
			if (citypopwindow.isShowing()) {
				citypopwindow.dismiss();
			} else {
				citypopwindow.setAnimationStyle(R.style.PopupAnimation);
				citypopwindow.showAtLocation(et_address_town, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.bt_first_address_next:
			// Submits only when the button shows the personinfo_first_address_next text, which the
			// modify step sets. A failed check leaves the form open with a toast.
			if (bt_first_address_next.getText().equals(
					getString(R.string.personinfo_first_address_next))) {
				if (checkAddressInfo()) {

					submitAddress(userinfo);
				}
			}
			break;
		case R.id.bt_normal_address_next:// 修改首都地址信息

			// Enters edit mode. The form replaces the read-only view, showIsCN picks the China or
			// non-China block and fills province and town from the cache, and the other fields are
			// copied from what the read-only view shows.
			if (bt_normal_address_next.getText().equals(
					getString(R.string.personinfo_first_contact_modify))) {// 进入修改首都地址信息
				ll_person_info_contain.removeAllViews();
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				ll_person_info_contain.addView(activity_address_info_first, p);
				bt_first_address_next
						.setText(getString(R.string.personinfo_first_address_next));
				if (userinfo != null) {
					// 判断是否是中国
					showIsCN();
					et_address_nation.setText(tv_address_nation.getText());
					et_address_zipcode.setText(tv_address_zipcode.getText());
					et_address_company.setText(tv_address_company.getText());
					et_address_department.setText(tv_address_department
							.getText());
					et_address_mailbox.setText(tv_address_mailbox.getText());
				}

			}
			break;
		case R.id.bt_base_next:// 基本信息下一步
			// Moves to the contact tab by checking it, which lets onCheckedChanged do the view
			// swap.
			rb_priority_wait__per_info.setChecked(true);
			break;
		case R.id.tv_first_contact_mobile_modify:
		case R.id.tv_normal_contact_mobile_modify:
			// Both phone buttons open the same popup. Choices 0 and 1 start the phone login
			// screens; 2 starts the phone change screen for result with request code 2 and the
			// current number as "phone".
			popwindow = new PopupPhoneBound(this, null);
			popwindow.setPhoneBoundListener(new PopupPhoneBound.PhoneBoundListener() {
				@Override
				public void bound(int page) {
					switch (page) {
						case 0:// 开通手机登录
							Intent intent0 = new Intent();
							intent0.setClass(PersonInfoActivityNorm.this, OpenPhoneLogin.class);
							startActivity(intent0);
							break;
						case 1:// 解绑手机登录
							Intent intent1 = new Intent();
							intent1.setClass(PersonInfoActivityNorm.this, UnboundPhoneLogin.class);
							startActivity(intent1);
							break;
						case 2:// 修改手机号
							Intent secintent = new Intent(Intent.ACTION_GET_CONTENT);
							secintent.setClass(PersonInfoActivityNorm.this,
									SendModifyPhone.class);
							secintent.putExtra("phone", userinfo.getPhoneNum());
							startActivityForResult(secintent, 2);
							break;
					}
				}
			});
			popwindow.showAtLocation((View) findViewById(R.id.activity_person_layout),
					Gravity.BOTTOM, 0, 0);
			break;

		case R.id.et_contact_lan:

			// Built once with lanList, then toggled open or closed on each tap like the city
			// picker.
			if (lanPopwindow == null) {
				lanPopwindow = new LanPopwindow(this, lanList);
				lanPopwindow.setOnLanListener(this);
				lanPopwindow.init();
			}
			if (lanPopwindow.isShowing()) {
				lanPopwindow.dismiss();
			} else {
				lanPopwindow.setAnimationStyle(R.style.PopupAnimation);
				lanPopwindow.showAtLocation((View) findViewById(R.id.et_contact_lan),
						Gravity.BOTTOM, 0, 0);
			}

			break;
		case R.id.bt_contact_next:
			if (bt_contact_next.getText().equals(
					getString(R.string.personinfo_first_address_next))) {
				if (checkContactInfo()) {

					submitContact(userinfo);
				}
			}
			break;
		case R.id.bt_normal_contact_next:// 修改首都联系方式信息
			// Enters contact edit mode and refills the form from the cache, discarding edits
			// abandoned earlier.
			if (bt_normal_contact_next.getText().equals(
					getString(R.string.personinfo_first_contact_modify))) {// 进入修改首都联系方式信息
				ll_person_info_contain.removeAllViews();
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				ll_person_info_contain.addView(activity_contact_info_first, p);
				bt_contact_next
						.setText(getString(R.string.personinfo_first_address_next));
				if (userinfo != null) {
					tv_first_contact_mobile_num.setText(StringUtils
							.replacePhone(userinfo.getPhoneNum()));
					et_contact_email_num.setText(userinfo.getEmailAddr());
					et_contact_lan.setText(userinfo.displayLan());

				}
			}
			break;
		case R.id.instructions: // 个人信息说明
			// Toggles the instructions popup. When opening, the window alpha is lowered by 0.01
			// from 1 and written at each step until it falls below 0.4, ending just under 0.4; od
			// sets it back to 1 on dismiss.
			if (pwMyPopWindow.isShowing()) {// 如果显示就关闭，不显示就打开
				pwMyPopWindow.dismiss();
			} else {
				pwMyPopWindow.showAsDropDown(mInstructions);
				WindowManager.LayoutParams lp = this.getWindow().getAttributes();
				Window w = this.getWindow();
				float f = 1f;
				boolean b = true;
				while (b) {
					f -= 0.01f;
					lp.alpha = f;
					w.setAttributes(lp);
					if (f < 0.4) // 背景逐渐变暗
					{
						b = false;
					}
				}
			}
			break;
		case R.id.ib_back_normal:
			exit();
			break;
		}
	}

	// ********************首都联系方式信息验证**********************//
	private boolean checkContactInfo() {
		// Copies the email and language text into the shared fields and checks them in order,
		// toasting only the first problem: both empty, email empty, language empty, then email
		// format. Returns true only when every check passes.
		boolean checkContact = false;
		contact_email_num = et_contact_email_num.getText().toString();
		contact_lan = et_contact_lan.getText().toString();

		if (TextUtils.isEmpty(contact_email_num)
				&& TextUtils.isEmpty(contact_lan)) {
			ZYHThoast.notify(this, R.string.toast_input_null);
		} else if (TextUtils.isEmpty(contact_email_num)) {
			ZYHThoast.notify(this, R.string.input_email_again);
		} else if (TextUtils.isEmpty(contact_lan)) {
			ZYHThoast.notify(this, R.string.input_lan_again);
		} else if (CheckInput.checkContains(contact_email_num)
				|| !Function.isEmail(contact_email_num)
				|| CheckInput.verification_string(contact_email_num)) {
			ZYHThoast.notify(this, R.string.email_error);
		} else
			checkContact = true;
		return checkContact;
	}

	/** 验证地址信息 */
	private boolean checkAddressInfo() {
		// Reads the form into the shared fields and checks, stopping at the first empty value:
		// country, province, town, zip code, company, department, street. For China the province
		// is whatever the city picker last set. Elsewhere, the typed province becomes both name
		// and code, so a typed "Ontario" is sent as State "Ontario". The fields are written even
		// when a check fails.
		boolean checkAddress = false;
		if ("中国".equals(countryName)) {
			address_town = et_address_town.getText().toString();
		} else {

			provincename = et_address_province_noCN.getText().toString()
					.trim();
			provincename = Function.replaceStr(provincename);
			provinceInfos = provincename;
			address_town = et_address_town_noCN.getText().toString();
			address_town = Function.replaceStr(address_town);
		}
		address_zipcode = et_address_zipcode.getText().toString();
		address_company = et_address_company.getText().toString();
		address_company = Function.replaceStr(address_company);
		address_department = et_address_department.getText().toString();
		address_department = Function.replaceStr(address_department);
		address_mailbox = et_address_mailbox.getText().toString();
		address_mailbox = Function.replaceStr(address_mailbox);

		if (TextUtils.isEmpty(countryName)) {
			ZYHThoast.notify(
					getApplicationContext(),
					getString(R.string.input_nation_again));
		} else if (TextUtils.isEmpty(provincename)) {
			ZYHThoast.notify(this, R.string.input_provice_again);
		} else if (TextUtils.isEmpty(address_town)) {
			ZYHThoast.notify(this, R.string.input_town_again);
		} else if (TextUtils.isEmpty(address_zipcode)) {
			ZYHThoast.notify(this, R.string.input_zipcode_again);
		} else if (TextUtils.isEmpty(address_company)) {
			ZYHThoast.notify(this, R.string.input_company_again);
		} else if (TextUtils.isEmpty(address_department)) {
			ZYHThoast.notify(this, R.string.input_department_again);
		} else if (TextUtils.isEmpty(address_mailbox)) {
			ZYHThoast.notify(this, R.string.input_mailbox_again);
		} else {
			// The street is rewritten by CheckInput.addressToCRMAddressTwo with 20 before the zip
			// code check, so the submitted and cached street is this rewritten form.
			address_mailbox = CheckInput.addressToCRMAddressTwo(address_mailbox,
					20);
			if (CheckInput.checkContains(address_zipcode)
					|| !Function.isPostcode(address_zipcode)
					|| CheckInput.verification_string(address_zipcode))
				ZYHThoast.notify(this, R.string.zipcode_error);
			else if (TextUtils.isEmpty(address_run_num))
				checkAddress = true;// 分机号为空
			else if (CheckInput.checkContains(address_run_num)
					|| !Function.isExtension(address_run_num)
					|| CheckInput.verification_string(address_run_num)) {// 分机号错误
				ZYHThoast.notify(this, R.string.run_number_error);
			} else
				checkAddress = true;
		}

		return checkAddress;
	}

	// ********************提交首都联系方式信息************************//
	private void submitContact(final UserinfoBean.UserinfoResult userinfo) {
		// Builds the request on a worker thread from every field of the cached record, then
		// overrides the contact entries and posts "60000", "ERROR_RESULT_NULL", "-2" or "102" to
		// handler.
		dialogShow();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					// Display names map to codes: "中文" gives "CN", "英文" gives "EN", and anything
					// else is sent unchanged.
					if (contact_lan.equals("中文")) {
						contact_lan = "CN";
					} else if (contact_lan.equals("英文")) {
						contact_lan = "EN";
					} else {
						contact_lan = contact_lan;
					}
					Map<String, Object> params = BeanToMap
							.ConvertObjToMap(userinfo);
					params.put("PhoneOperation", "4");
					// With no stored email, the request uses email operation "1", type "Personal"
					// and an empty EmailId, and queryEmailId is set so the handler refetches the
					// record. Otherwise, operation "3" is used; phone and address carry "4".
					if (userinfo.getEmailAddr() == null
							|| "".equals(userinfo.getEmailAddr())) {
						params.put("EmailOperation", "1");
						params.put("EmailType", "Personal");
						params.put("EmailId", "");
						queryEmailId = true;
					} else {
						params.put("EmailOperation", "3");
					}
					params.put("AddressOperation", "4");
					// Must run after the operation flags and the language mapping, because it
					// overwrites the reflected map entries with contact_lan and contact_email_num.
					paramsContact(params);
					resultMsgCon = net
							.submitUserinfo(
									PersonInfoActivityNorm.this,
									params);
					if (resultMsgCon != null) {
						// Any reply type other than "60000" reaches the user the same way as a
						// missing reply.
						if (resultMsgCon.getType().equals("60000")) {
							msg.obj = "60000";
						} else {
							msg.obj = "ERROR_RESULT_NULL";
						}
					} else {
						msg.obj = "ERROR_RESULT_NULL";
					}
				} catch (Exception e) {
					// An exception whose message is exactly "shutdown" becomes "-2", which only
					// closes the dialog; every other exception becomes "102".
					String errMessage = e.getMessage();
					if (errMessage != null && errMessage.equals("shutdown")) {
						msg.obj = "-2";
					} else {
						msg.obj = "102";
					}
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		};
		// 使用线程完成网络请求,然后显示数据或提示
		new Thread(runnable).start();
	}

	// ********************提交首都地址信息************************//
	private void submitAddress(final UserinfoBean.UserinfoResult userinfo) {
		// Follows the submitContact pattern but marks the address operation "3" and phone and
		// email "4". The server type "60000" is posted as MODIFY_ADDRESS_SUCCESS and any other
		// type as MODIFY_ADDRESS_FAIL.
		dialogShow();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					Map<String, Object> params = BeanToMap
							.ConvertObjToMap(userinfo);
					params.put("PhoneOperation", "4");
					params.put("EmailOperation", "4");
					params.put("AddressOperation", "3");

					// Fills the address entries from the fields checkAddressInfo just set, so it
					// relies on that check having passed first.
					paramsAddress(params);
					resultMsgAdd = net.submitUserinfo(
							PersonInfoActivityNorm.this, params);
					if (resultMsgAdd != null) {
						if (resultMsgAdd.getType().equals("60000")) {
							msg.obj = "100";
						} else {
							msg.obj = "101";
						}
					} else {
						msg.obj = "ERROR_RESULT_NULL";
					}
				} catch (Exception e) {
					String errMessage = e.getMessage();
					if (errMessage != null && errMessage.equals("shutdown")) {
						msg.obj = "-2";
					} else {
						msg.obj = "102";
					}
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		};
		// 使用线程完成网络请求,然后显示数据或提示
		new Thread(runnable).start();
	}

	/**
	 * 显示Loading对话框
	 */
	private void dialogShow() {
		// Creates the dialog on first use and reuses it while the reference is kept. dialogDismiss
		// drops the reference, so the next request builds a new one.
		if (loading == null) {
			loading = new LoadingDialog(PersonInfoActivityNorm.this, null);
			loading.setInvisibleCloseButton();
			loading.setOnKeyListener(new ProgressListener());
			loading.show();
		} else if (!loading.isShowing()) {
			loading.show();
		}
	}

	/**
	 * 注销loading对话框，并将引用置为null
	 */
	private void dialogDismiss() {
		// Dismisses only while the dialog is showing and the activity is not finishing; the
		// reference is cleared only when it is dismissed here.
		if (loading != null && loading.isShowing() && this != null
				&& !isFinishing()) {
			loading.dismiss();
			loading = null;
		}
	}

	// ======================验证地址信息完成后，更新UserInfo信息
	private void updateInfo() {
		// Writes the submitted address into the cached record object. The handler calls it only
		// after a successful address submit and then stores the record in the application.
		userinfo.setStateName(provincename);
		userinfo.setCountryName(countryName);
		userinfo.setCountry(countryinfo);
		// 省份简称
		userinfo.setState(provinceInfos);
		userinfo.setCity(address_town);
		userinfo.setPostalCode(address_zipcode);
		userinfo.setCompany(address_company);
		userinfo.setDepartment(address_department);
		userinfo.setStreet(address_mailbox);

	}

	/**
	 * 覆写此方法接收返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode alone. RESULT_OK carries the picked country name and code, and
		// showIsCNLL then switches the form and clears province and town. -2 re-reads the cache
		// and redisplays the masked phone in both contact views.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			countryName = data.getStringExtra("countryname");
			countryinfo = data.getStringExtra("countryinfo");
			et_address_nation.setText(countryName);
			showIsCNLL();// 根据国家切换地址输入布局
		} else if (resultCode == -2) {// 手机号修改后刷新显示
			userinfo = ((ZYHApplication) getApplication()).getUserinfo();
			tv_normal_contact_mobile_num.setText(StringUtils
					.replacePhone(userinfo.getPhoneNum()));
			tv_first_contact_mobile_num
					.setText(StringUtils.replacePhone(userinfo.getPhoneNum()));
		}

	}

	/**
	 * The city picker supplies province name, province code and city. Name and code go straight
	 * into the shared fields, while the city only fills et_address_town and is read back by
	 * checkAddressInfo.
	 */
	@Override
	public void onCityChanged(String provinceName, String provinceInfo,
							  String cityInfo) {
		et_address_province.setText(provinceName);
		et_address_town.setText(cityInfo);
		provinceInfos = provinceInfo;
		provincename = provinceName;
	}

	/**
	 * lan is an index into lanList; for example, 1 shows "英文".
	 */
	@Override
	public void onLanChanged(int lan) {
		et_contact_lan.setText(lanList.get(lan));
	}

	// ============================通过反射方法生成的map，添加自定义参数
	private void paramsContact(Map<String, Object> params) {
		// Overrides map entries with the cached phone data and the checked language and email, and
		// marks both phone and email as primary.
		params.put("PhoneId", userinfo.getPhoneId());
		params.put("PhoneType", userinfo.getPhoneType());
		params.put("PhoneNum", userinfo.getPhoneNum());
		params.put("PhonePrimaryFlg", "Y");
		params.put("Language", contact_lan);
		params.put("EmailAddr", contact_email_num);
		params.put("EmailPrimaryFlg", "Y");

	}

	// ============================通过反射方法生成的map，添加自定义参数
	private void paramsAddress(Map<String, Object> params) {

		// Uses the country code and province code, not the display names, for Country and State;
		// the names only reach the cache through updateInfo.
		params.put("AddressId", userinfo.getAddressId());
		params.put("AddressType", userinfo.getAddressType());
		params.put("AddressPrimaryFlg", "Y");
		params.put("Country", countryinfo);
		params.put("State", provinceInfos);
		params.put("City", address_town);
		params.put("Street", address_mailbox);
		params.put("PostalCode", address_zipcode);
		params.put("Company", address_company);
		params.put("Department", address_department);

	}

	// *******************初始化pop窗口********************

	private void initPopuWindow() {

		// Builds the instructions popup: the personal_information_reinder text in a scroll view
		// inside a full-width layout.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(ll); // 设置布局参数
		layout.setBackgroundResource(R.drawable.bg_popupwindow);// 设置背景图片

		ScrollView scrollView = new ScrollView(this);
		TextView text = new TextView(this);

		String str = this.getResources().getString(
				R.string.personal_information_reinder);
		text.setText(str);
		text.setTextSize(17);
		scrollView.addView(text);
		layout.addView(scrollView, ll);

		pwMyPopWindow = new PopupWindow(layout);

		// od must already exist here; createListener sets it.
		pwMyPopWindow.setOnDismissListener(od); // popwindow 关闭,取消背景透明

		// 设置此参数获得焦点，否则无法点击
		pwMyPopWindow.setFocusable(true);

		// 宽度与屏幕一致
		pwMyPopWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

		// WRAP_CONTENT
		pwMyPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		// With a background drawable and outside touch enabled, a tap outside the popup closes it,
		// which then runs od.
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparent_bj));
		pwMyPopWindow.setOutsideTouchable(true);

	}

	/**
	 * Creates the dismiss listener that undoes the dimming done when the instructions popup opens.
	 */
	private void createListener() {
		od = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		};
	}
}
