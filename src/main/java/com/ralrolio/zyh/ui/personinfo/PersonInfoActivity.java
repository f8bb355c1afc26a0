/*
 * Shows a member's profile in three tabs (read-only basic details, contact details with email,
 * mail language and bound phone, and a company address) and submits the edited contact and address
 * data to the server. onCreate takes the user info cached in the application. If it is missing,
 * out() is called and nothing else is set up. Otherwise the three tab layouts are inflated once
 * and swapped into one container by the radio group and the Next buttons. The contact and address
 * checks fill shared String fields; a worker thread merges them with the bean's own fields into a
 * parameter map, and a main-thread Handler reads the result code, writes the values back into the
 * bean and may restart the home page. The "isFirst" extra (default 1, special value 2) picks the
 * starting tab, the birth-date format, the value sent to the server, and whether leaving goes to
 * the home page.
 */
package com.ralrolio.zyh.ui.personinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.LoginState;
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
import com.ralrolio.zyh.ui.ActivityManager;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.pickview.CityPopwindow;
import com.ralrolio.zyh.ui.pickview.LanPopwindow;
import com.ralrolio.zyh.ui.security.OpenPhoneLogin;
import com.ralrolio.zyh.ui.security.SendModifyPhone;
import com.ralrolio.zyh.ui.security.UnboundPhoneLogin;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**用户信息激活界面*/
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnLanListener, OnCityListener {
	private InputMethodManager imm;
	private ImageButton ib_back;
	private RadioGroup rg_per_info;
	private RadioButton rb_extra_bonus_per_info;// 基本信息按钮
	private RadioButton rb_priority_wait__per_info;// 联系信息按钮
	private RadioButton rb_priority_check_in_per_info;// 地址信息按钮
	
	/**
	 * Each tab view is inflated once in init and kept for the activity's life, so removing and
	 * re-adding it when switching tabs keeps whatever the user has typed.
	 */
	private View activity_base_info_first;// 基本信息布局
	private View activity_contact_info_first;// 联系信息布局
	private View activity_address_info_first;// 地址信息布局

	private TextView tv_first_card_num, tv_first_card_type, tv_first_card_mm;//基本信息
	private TextView tv_first_cn_family_name, tv_first_cn_second_name;//基本信息
	private TextView tv_first_en_family_name, tv_first_en_second_name, tv_first_gender;//基本信息
	private TextView tv_first_base_date_birth;//基本信息
	private TextView tv_first_credential_type, tv_first_credential_num, tv_first_nationality;//基本信息
	private TextView tv_first_contact_mobile_num;//联系信息
	private EditText et_contact_email_num, et_contact_lan;//联系信息
	
	private EditText et_address_nation, et_address_province, et_address_town,et_address_mailbox, et_address_zipcode;//地址信息
	private EditText et_address_company, et_address_department;//地址信息

	/**
	 * Built in initPopuWindow and toggled by taps on the instructions text; while it shows, the
	 * window behind it is dimmed.
	 */
	private PopupWindow pwMyPopWindow;
	/**
	 * Assigned in createListener, which onCreate runs before initPopuWindow; initPopuWindow
	 * attaches whatever od holds at that moment, and this listener restores full window alpha on
	 * dismiss.
	 */
	private PopupWindow.OnDismissListener od;
	private TextView mInstructions;
	private CityPopwindow citypopwindow;
	private LanPopwindow lanPopwindow;
	
	private Button bt_base_next, bt_contact_next;
	private Button mMobile_modify;// 手机修改
	private Button bt_first_address_next;//保存信息
	private PopupPhoneBound popwindow;//手机修改弹出层

	/**
	 * countryinfo and provinceinfos are sent as Country and State; countryName and provincename
	 * are the display names, and countryName equal to "中国" selects the picker layout. All four
	 * start from userinfo and change through the nation picker, the city picker or
	 * checkAddressInfo.
	 */
	private String countryinfo, countryName,provinceinfos,provincename; //国家信息，省份信息
	/**
	 * Filled by checkAddressInfo and read later by the submit thread and by updateInfo, so they
	 * hold the values from the most recent check.
	 */
	private String address_town, address_company, address_department, address_zipcode, address_mailbox;//城市，公司，部门，邮编，邮箱
	/**
	 * contact_lan holds the display text ("中文" or "英文") until the submit thread maps it to a short
	 * code.
	 */
	private String contact_email_num, contact_lan;// 邮箱号，语言选择

	/**
	 * Positions in this list are the indexes passed back to onLanChanged.
	 */
	private List<String> lanList;
	
	private LinearLayout ll_CN,ll_noCN,ll_person_info_contain;
	private EditText et_address_province_noCN,et_address_town_noCN;
	private TextView tv_base_show;
	/**
	 * Re-read from the "isFirst" extra in several places (default 1). It is also set to 2 after a
	 * successful submit, so returnHomePage then restarts the home page.
	 */
	private int result;//判断是否重新激活

	/**
	 * The bean held by the application; updateInfo changes it in place and the Handler stores it
	 * back after a successful submit.
	 */
	private UserinfoBean.UserinfoResult userinfo;//跳转时候有userinfo

	private LoadingDialog loading;
	/**
	 * Used only from the submit worker thread.
	 */
	private AppContext net = null;
	private ResultMsg resultMsg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters: createListener must run before initPopuWindow so the dismiss
		// listener is non-null when attached. init only runs once userinfo is known to be
		// non-null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		userinfo = ((ZYHApplication) getApplication()).getUserinfo();
		net = new AppContext();
		if (userinfo == null) {
			out();
		} else {
			countryinfo=userinfo.getCountry();
			countryName=userinfo.getCountryName();
			provinceinfos=userinfo.getState();
			provincename=userinfo.getStateName();
			lanList = new ArrayList<String>();// 添加联系信息界面语言选择
			lanList.add("中文");
			lanList.add("英文");
			init();
			createListener();
			initPopuWindow();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Paired with onStopRecovery in onStop.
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

	/**
	 * The radio listener is registered before showChecked runs. That way the check made there goes
	 * through onCheckedChanged and can replace the basic tab added just before with the contact
	 * tab.
	 */
	private void init() {//初始化界面控件
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		rg_per_info = (RadioGroup) findViewById(R.id.rg_per_info);
		mInstructions = (TextView) findViewById(R.id.instructions);
		rb_extra_bonus_per_info = (RadioButton) findViewById(R.id.rb_extra_bonus_per_info);
		rb_priority_wait__per_info = (RadioButton) findViewById(R.id.rb_priority_wait__per_info);
		rb_priority_check_in_per_info = (RadioButton) findViewById(R.id.rb_priority_check_in_per_info);
		
		tv_base_show=(TextView) findViewById(R.id.tv_base_show);
		
		rg_per_info.setOnCheckedChangeListener(this);
		ib_back.setOnClickListener(this);
		mInstructions.setOnClickListener(this);
		
		ll_person_info_contain = (LinearLayout) findViewById(R.id.ll_person_info_contain);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout params come from addView at each swap.
		activity_base_info_first = inflater.inflate(R.layout.activity_base_info_first, null);// 加入基本信息的布局
		initBaseInfo();
		activity_contact_info_first = inflater.inflate(R.layout.activity_contact_info_first, null);// 加入联系信息的布局
		initContactInfo();
		activity_address_info_first = inflater.inflate(R.layout.activity_address_info_first, null);// 加入地址信息的布局
		initAddressInfo();
		ll_person_info_contain.addView(activity_base_info_first);// 刚开始显示基本信息的布局
		
		showChecked();//根据跳转判断是否选中
	}
	
	/**
	 * When the extra is 2, shows the banner text and makes the basic tab button visible; otherwise
	 * it hides the banner.
	 */
	private void showBaseShow(){
		Intent intent = getIntent();
		result = intent.getIntExtra("isFirst", 1);
		if(result==2){
			tv_base_show.setVisibility(View.VISIBLE);
			rb_extra_bonus_per_info.setVisibility(View.VISIBLE);
		}else{
			tv_base_show.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An extra of 2 opens on the contact tab with the banner shown; any other value opens on the
	 * basic tab with the banner hidden.
	 */
	private void showChecked(){
		Intent intent = getIntent();
		result = intent.getIntExtra("isFirst", 1);
		if(result==2){//跳转来的时候
			tv_base_show.setVisibility(View.VISIBLE);
			rb_extra_bonus_per_info.setVisibility(View.VISIBLE);
			rb_priority_wait__per_info.setChecked(true);// 默认显示信息按钮
		}else{//未跳转来的时候
			tv_base_show.setVisibility(View.GONE);
			rb_extra_bonus_per_info.setChecked(true);
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {// radioButton按钮选择后，对应的布局进行显示
		if (checkedId == R.id.rb_extra_bonus_per_info) {
			hiddSoftInput();
			ll_person_info_contain.removeAllViews();
			ll_person_info_contain.addView(activity_base_info_first);
			showBaseShow();
			rb_extra_bonus_per_info.setChecked(true);
			
		} else if (checkedId == R.id.rb_priority_wait__per_info) {
			hiddSoftInput();
			ll_person_info_contain.removeAllViews();
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			ll_person_info_contain.addView(activity_contact_info_first, p);
			rb_priority_wait__per_info.setChecked(true);
			tv_base_show.setVisibility(View.GONE);
		} else if (checkedId == R.id.rb_priority_check_in_per_info) {
			hiddSoftInput();
			ll_person_info_contain.removeAllViews();
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			ll_person_info_contain.addView(activity_address_info_first, p);
			rb_priority_check_in_per_info.setChecked(true);
			tv_base_show.setVisibility(View.GONE);
		}
	}

	/**
	 * Any of these fields may hold focus after a tab swap, so each one's window token is used to
	 * hide the keyboard. Clearing focus stops a focused field from reopening it.
	 */
	private void hiddSoftInput(){//隐藏输入法
		imm.hideSoftInputFromWindow(et_contact_email_num.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(et_address_mailbox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(et_address_zipcode.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(et_address_province_noCN.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(et_address_town_noCN.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		et_contact_email_num.clearFocus();
		et_address_mailbox.clearFocus();
		et_address_zipcode.clearFocus();
		et_address_province_noCN.clearFocus();
		et_address_town_noCN.clearFocus();
	}
	
	/**基本信息*/
	private void initBaseInfo() {
		tv_first_card_num = (TextView) activity_base_info_first.findViewById(R.id.tv_first_card_num);// 会员卡号
		tv_first_card_type = (TextView) activity_base_info_first.findViewById(R.id.tv_first_card_type);// 会员卡类型
		tv_first_card_mm = (TextView) activity_base_info_first.findViewById(R.id.tv_first_card_mm);//先生/女士称谓
		tv_first_cn_family_name = (TextView) activity_base_info_first.findViewById(R.id.tv_first_cn_family_name);// 中文姓
		tv_first_cn_second_name = (TextView) activity_base_info_first.findViewById(R.id.tv_first_cn_second_name);// 中文名
		tv_first_en_family_name = (TextView) activity_base_info_first.findViewById(R.id.tv_first_en_family_name);// 英文姓
		tv_first_en_second_name = (TextView) activity_base_info_first.findViewById(R.id.tv_first_en_second_name);// 英文名
		tv_first_gender = (TextView) activity_base_info_first.findViewById(R.id.tv_first_gender);// 性别
		tv_first_base_date_birth = (TextView) activity_base_info_first.findViewById(R.id.tv_first_base_date_birth);// 生日
		tv_first_credential_type = (TextView) activity_base_info_first.findViewById(R.id.tv_first_credential_type);// 证件类型
		tv_first_credential_num = (TextView) activity_base_info_first.findViewById(R.id.tv_first_credential_num);// 证件号码
		tv_first_nationality = (TextView) activity_base_info_first.findViewById(R.id.tv_first_nationality);// 国籍
		bt_base_next = (Button) activity_base_info_first.findViewById(R.id.bt_base_next);// next按钮
		bt_base_next.setOnClickListener(this);
		if (userinfo != null) {
			String cardnum = userinfo.displayCardNUm();
			cardnum=StringUtils.replaceCard(cardnum);
			tv_first_card_num.setText(cardnum);
			tv_first_card_type.setText(userinfo.getCardType());
			tv_first_cn_family_name.setText(userinfo.getCNLastName());
			tv_first_cn_second_name.setText(userinfo.getCNFirstName());
			tv_first_en_family_name.setText(userinfo.getLastName());
			tv_first_en_second_name.setText(userinfo.getFirstName());
			String gender=userinfo.getGender();//性别显示
			// An empty gender leaves the title blank; a code equal to sexsCode[0] shows sexs[0]
			// and "先生"; any other non-empty code shows sexs[1] and "女士".
			if(gender.equals("")){
				tv_first_card_mm.setText("");
			}else{
				if(gender.equals(ConstentParams.sexsCode[0])){
					gender=ConstentParams.sexs[0];//中文代码转化
					tv_first_card_mm.setText("先生");
				}else{
					gender=ConstentParams.sexs[1];
					tv_first_card_mm.setText("女士");
				}
			}
			tv_first_gender.setText(gender);
			Intent intent = getIntent();
			result = intent.getIntExtra("isFirst", 1);
			// With an extra of 2 the bean formats the birth date itself; otherwise the raw date
			// goes through DateConvert.dateChangeToDateTwo.
			if(result==2){
				tv_first_base_date_birth.setText(userinfo.displayBirth());
			}else{
				tv_first_base_date_birth.setText(DateConvert.dateChangeToDateTwo(userinfo.getDateofBirth()));
			}
			String credential_type=userinfo.getCredentialType();//证件类型
			if(credential_type.equals("")){
				tv_first_credential_type.setText("");
			}else{
				// The credential type is a 1-based numeric code. For example "3" reads index 2 of
				// both arrays, and text is set only when the code array holds the same string at
				// that index, otherwise the field stays as laid out.
				if(credential_type.equals(ConstentParams.certificateTypesCode[Integer.valueOf(credential_type)-1])){
					credential_type = ConstentParams.certificateTypes[Integer.valueOf(credential_type)-1];//显示转换
					tv_first_credential_type.setText(credential_type);
				}
			}
			String credentialNum=userinfo.getCredentialNum();
			credentialNum=StringUtils.credentialNum(credentialNum);
			tv_first_credential_num.setText(credentialNum);// 证件号码隐藏
			tv_first_nationality.setText(userinfo.getNationalityName());
		}
	}
	
	/**联系信息*/
	private void initContactInfo() {
		// Fills the contact tab: email, mail language and masked phone number, plus the modify
		// button's state.
		tv_first_contact_mobile_num = (TextView) activity_contact_info_first.findViewById(R.id.tv_first_contact_mobile_num);
		et_contact_email_num = (EditText) activity_contact_info_first.findViewById(R.id.et_contact_email_num);
		et_contact_lan = (EditText) activity_contact_info_first.findViewById(R.id.et_contact_lan);
		mMobile_modify=(Button) activity_contact_info_first.findViewById(R.id.tv_first_contact_mobile_modify);
		mMobile_modify.setOnClickListener(this);
		bt_contact_next = (Button) activity_contact_info_first.findViewById(R.id.bt_contact_next);
		// Restores focusability on touch; returning false lets the EditText still handle the touch
		// itself.
		et_contact_email_num.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				et_contact_email_num.setFocusable(true);
				et_contact_email_num.setFocusableInTouchMode(true);
				return false;
			}
		});
		et_contact_lan.setOnClickListener(this);
		bt_contact_next.setOnClickListener(this);
		if (userinfo != null) {
			et_contact_email_num.setText(userinfo.getEmailAddr());
			String lan=userinfo.displayLan();
			// A null or empty language falls back to "中文", so checkContactInfo normally finds a
			// language.
			if(lan == null || lan.equals("")){
				et_contact_lan.setText("中文");
			}else{
				et_contact_lan.setText(userinfo.displayLan());// 邮箱语言
			}
			
			String phoneText=StringUtils.replacePhone(userinfo.getPhoneNum());//手机号码显示转换
			// With no phone number the modify button is greyed out and made unclickable, and the
			// number view keeps its layout text.
			if(phoneText == null || phoneText.equals("")){
				//绑定按钮为灰色
				mMobile_modify.setClickable(false);
				mMobile_modify.setShadowLayer(0, 0, 0, Color.parseColor("#000000"));
				mMobile_modify.setBackgroundResource(R.drawable.button1_no);
				mMobile_modify.setTextColor(getResources().getColor(R.color.gray_color3));
			}else{
				tv_first_contact_mobile_num.setText(phoneText);
				mMobile_modify.setClickable(true);
				//绑定按钮不为灰色
			}
		}
	}
	
	/**地址信息*/
	private void initAddressInfo() {
		// Binds the address tab. The nation, province and town fields act as buttons that open
		// pickers rather than taking typed text.
		et_address_nation = (EditText) activity_address_info_first.findViewById(R.id.et_address_nation);
		et_address_province = (EditText) activity_address_info_first.findViewById(R.id.et_address_province);
		et_address_town = (EditText) activity_address_info_first.findViewById(R.id.et_address_town);
		et_address_mailbox = (EditText) activity_address_info_first.findViewById(R.id.et_address_mailbox);
		et_address_zipcode = (EditText) activity_address_info_first.findViewById(R.id.et_address_zipcode);
		et_address_company = (EditText) activity_address_info_first.findViewById(R.id.et_address_company);
		et_address_department = (EditText) activity_address_info_first.findViewById(R.id.et_address_department);
		ll_CN = (LinearLayout) activity_address_info_first.findViewById(R.id.ll_CN);
		ll_noCN = (LinearLayout) activity_address_info_first.findViewById(R.id.ll_noCN);
		et_address_province_noCN=(EditText) activity_address_info_first.findViewById(R.id.et_address_province_noCN);
		et_address_town_noCN=(EditText) activity_address_info_first.findViewById(R.id.et_address_town_noCN);
		bt_first_address_next = (Button) activity_address_info_first.findViewById(R.id.bt_first_address_next);
		et_address_nation.setOnClickListener(this);
		et_address_province.setOnClickListener(this);
		et_address_town.setOnClickListener(this);
		bt_first_address_next.setOnClickListener(this);
		if (userinfo != null) {
			showIsCN();//根据是否是中国，添加布局
			et_address_zipcode.setText(userinfo.getPostalCode());
			et_address_company.setText(userinfo.getCompany());
			et_address_department.setText(userinfo.getDepartment());
			// The stored street uses "|+|" as a separator; every occurrence is removed for
			// display, so "A|+|B" shows as "AB".
			et_address_mailbox.setText(userinfo.getStreet().replaceAll("\\|\\+\\|", ""));
		}
	}
	
	/**
	 * China uses the picker-driven fields, including the nation field. Any other country shows the
	 * free-text province and city fields, and its nation field is not filled here.
	 */
	private void showIsCN(){
		if("中国".equals(countryName)){
			ll_CN.setVisibility(View.VISIBLE);
			ll_noCN.setVisibility(View.GONE);
			et_address_nation.setText(countryName);//国家名字
			et_address_province.setText(userinfo.getStateName());
			et_address_town.setText(userinfo.getCity());
		}else{
			ll_CN.setVisibility(View.GONE);
			ll_noCN.setVisibility(View.VISIBLE);
			et_address_province_noCN.setText(userinfo.getStateName());
			et_address_town_noCN.setText(userinfo.getCity());
		}
	}
	/**
	 * Called after a new country is picked. It clears provincename and address_town and the
	 * visible fields, so checkAddressInfo asks for a new province and city before submitting.
	 */
	private void showIsCNLL(){
		if("中国".equals(countryName)){
			ll_CN.setVisibility(View.VISIBLE);
			ll_noCN.setVisibility(View.GONE);
			provincename="";
			address_town="";
			et_address_province.setText(provincename);
			et_address_town.setText(address_town);
		}else{
			ll_CN.setVisibility(View.GONE);
			ll_noCN.setVisibility(View.VISIBLE);
			provincename="";
			address_town="";
			et_address_province_noCN.setText(provincename);
			et_address_town_noCN.setText(address_town);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.et_address_nation:
				// Request code 100; the result is handled in onActivityResult, which keys on
				// RESULT_OK rather than on this code.
				Intent intent = new Intent(this, NationListAlphaActivity.class);
				startActivityForResult(intent, 100);
				break;
			case R.id.et_address_province:
				// The city popup is created on first use and shared by the province and town
				// fields. A tap while it shows dismisses it instead.
				if (citypopwindow == null) {
					citypopwindow = new CityPopwindow(this);
					citypopwindow.setOnCityListener(this);
					citypopwindow.init();
				}
				if (citypopwindow.isShowing()) {
					citypopwindow.dismiss();
				} else {
					citypopwindow.setAnimationStyle(R.style.PopupAnimation);
					citypopwindow.showAtLocation(et_address_province, Gravity.BOTTOM, 0, 0);
				}
				// 弹出选择省份市的POPUPWINDOW
				// 点击所在省
				break;
			case R.id.et_address_town:
				// 弹出选择省份市的POPUPWINDOW
				// 点击所在城市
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
			case R.id.bt_first_address_next:// 保存并提交信息
				// The && stops at the first failing check, so only that check's toast appears. The
				// submit itself is skipped while an earlier one is still loading.
				if (checkAddressInfo() && checkContactInfo()) {
					ll_person_info_contain.removeAllViews();
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					ll_person_info_contain.addView(activity_address_info_first);
					submitAllInfo(userinfo);

				}
				break;
			case R.id.bt_base_next:// 选择联系信息界面
				// Adds the contact view without params; checking the radio button then fires
				// onCheckedChanged, which re-adds it with match-parent params.
				ll_person_info_contain.removeAllViews();
				ll_person_info_contain.addView(activity_contact_info_first);
				rb_priority_wait__per_info.setChecked(true);
				break;
		case R.id.tv_first_contact_mobile_modify:// 弹出手机修改的弹出框PopupWindow
			// A new phone popup on every tap. Page 0 opens phone binding, 1 opens unbinding, and 2
			// opens the change-phone screen with the current number and request code 2.
			popwindow=new PopupPhoneBound(PersonInfoActivity.this, null);
			popwindow
					.setPhoneBoundListener(new PopupPhoneBound.PhoneBoundListener() {
						public void bound(int page) {
							switch (page) {
							case 0:
								Intent intent = new Intent();
								intent.setClass(PersonInfoActivity.this,
										OpenPhoneLogin.class);// 激活手机绑定界面
								startActivity(intent);
								break;
							case 1:
								Intent intent1 = new Intent();
								intent1.setClass(PersonInfoActivity.this,
										UnboundPhoneLogin.class);// 解除手机绑定界面
								startActivity(intent1);
								break;
							case 2:
								Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
								intent2.setClass(PersonInfoActivity.this, SendModifyPhone.class);// 更换手机界面
								intent2.putExtra("phone", userinfo.getPhoneNum());
								// That screen's result code -2 makes onActivityResult reload the
								// user info and redraw the masked number.
								PersonInfoActivity.this.startActivityForResult(intent2, 2);
								break;
							}
						}
					});
			popwindow.showAtLocation((View) findViewById(R.id.activity_person),
					Gravity.BOTTOM, 0, 0);
			break;
			case R.id.et_contact_lan://联系方式中的语言选择
				// 弹出选择语言的POPUPWINDOW
				// 点击语言
				if (lanPopwindow == null) {
					lanPopwindow=new LanPopwindow(this,lanList);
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
			case R.id.bt_contact_next:// 选择地址信息界面
				if (checkContactInfo()) {
					ll_person_info_contain.removeAllViews();
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					ll_person_info_contain.addView(activity_address_info_first, p);
					rb_priority_check_in_per_info.setChecked(true);
				}
				break;
			case R.id.ib_back:
				exitCurrent();
				break;
			case R.id.instructions:// 弹出有关信息规则设置提示信息的PopupWindow
				// Shows the instructions popup and dims the window. Alpha drops by 0.01 per pass
				// from 1 and stops after the first value below 0.4, so 61 passes end near 0.39; od
				// sets it back to 1 on dismiss.
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();// 关闭
				} else {
					pwMyPopWindow.showAsDropDown(mInstructions);
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					float alpha = 1;
					boolean dimming = true;
					Window w = getWindow();
					while (dimming) {
						alpha -= 0.01f;
						lp.alpha = alpha;
						w.setAttributes(lp);
						if (alpha < 0.4) {
							dimming = false;
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Goes to the home page only when no PersonCenteredActivity is in the activity stack, and
	 * returnHomePage itself acts only when result is 2; the screen is closed in either case.
	 */
	public void exitCurrent() {
		if (!ActivityManager.getActivityManager(this).hasActivity("PersonCenteredActivity")) {
			returnHomePage();
		}
		super.exit();
	}

	/**
	 * 检查联系信息
	 * @return 检查是否通过
	 */
	private boolean checkContactInfo() {
		// Checks in this order: email present, language present, then the email must pass
		// CheckInput.checkContains and Function.isEmail. Only the first failure is toasted. It
		// also stores the email and language text for the submit thread.
		boolean contactOk = false;
		contact_email_num = et_contact_email_num.getText().toString();
		contact_lan = et_contact_lan.getText().toString();
		if (TextUtils.isEmpty(contact_email_num)) {
			ZYHThoast.notify(PersonInfoActivity.this, R.string.input_email_again);
		} else if (TextUtils.isEmpty(contact_lan)) {
			ZYHThoast.notify(PersonInfoActivity.this, R.string.input_lan_again);
		} else if (CheckInput.checkContains(contact_email_num) || !Function.isEmail(contact_email_num)) {
			ZYHThoast.notify(PersonInfoActivity.this, R.string.email_error);
		} else {
			contactOk = true;
		}
		return contactOk;
	}

	/**
	 * 检查地址信息的输入
	 * @return 检查是否通过
	 */
	private boolean checkAddressInfo() {
		// On non-China addresses the typed province is cleaned with Function.replaceStr and also
		// used as the State value, because no picker code exists. For China, the province comes
		// from the last picker choice.
		boolean addressOk = false;
		if("中国".equals(countryName)){
			address_town = et_address_town.getText().toString();			
		}else{
			provincename = et_address_province_noCN.getText().toString();
			provincename=Function.replaceStr(provincename);
			provinceinfos=provincename;
			address_town = et_address_town_noCN.getText().toString();
			address_town=Function.replaceStr(address_town);
		}
		address_zipcode = et_address_zipcode.getText().toString();
		address_company = et_address_company.getText().toString();
		address_company=Function.replaceStr(address_company);
		address_department = et_address_department.getText().toString();
		address_department=Function.replaceStr(address_department);
		address_mailbox = et_address_mailbox.getText().toString();
		address_mailbox=Function.replaceStr(address_mailbox);
		// The email is checked again here because the address tab's save button submits contact
		// data too.
		contact_email_num = et_contact_email_num.getText().toString();
		if(TextUtils.isEmpty(contact_email_num)){
			ZYHThoast.notify(PersonInfoActivity.this, R.string.input_email_again);
		}else if(TextUtils.isEmpty(countryName)){
			ZYHThoast.notify(PersonInfoActivity.this, R.string.input_nation_again);
		} else if (TextUtils.isEmpty(provincename)) {
			ZYHThoast.notify(PersonInfoActivity.this, R.string.input_provice_again);
		} else if (TextUtils.isEmpty(address_town)) {
			ZYHThoast.notify(PersonInfoActivity.this, R.string.input_town_again);
		} else if (TextUtils.isEmpty(address_zipcode)) {
			ZYHThoast.notify(PersonInfoActivity.this, R.string.input_zipcode_again);
		} else if (TextUtils.isEmpty(address_company)) {
			ZYHThoast.notify(PersonInfoActivity.this, R.string.input_company_again);
		} else if (TextUtils.isEmpty(address_department)) {
			ZYHThoast.notify(PersonInfoActivity.this, R.string.input_department_again);
		} else if (TextUtils.isEmpty(address_mailbox)) {
			ZYHThoast.notify(PersonInfoActivity.this, R.string.input_mailbox_again);
		} else {
			// The street is converted with a limit of 20 before the format checks. It is stored
			// even if a later check fails, which is harmless because the next check reads the
			// field again.
			address_mailbox = CheckInput.addressToCRMAddressTwo(address_mailbox,20);
			if (CheckInput.checkContains(contact_email_num) || !Function.isEmail(contact_email_num)) {
				ZYHThoast.notify(PersonInfoActivity.this, R.string.email_error);
			} else if (CheckInput.checkContains(address_zipcode) || !Function.isPostcode(address_zipcode)) {
				ZYHThoast.notify(PersonInfoActivity.this, R.string.zipcode_error);
			} else {
				addressOk = true;// 检查成功不显示异常
			}
		}
		return addressOk;
	}
	
	/**
	 * The loading check guards against a second submit: loading is set to null only when
	 * dialogDismiss really closes the dialog, so until then further taps do nothing.
	 */
	private void submitAllInfo(final UserinfoBean.UserinfoResult userinfo) {
		if (loading == null) {
			loading = new LoadingDialog(PersonInfoActivity.this, "正在提交...");
			loading.setInvisibleCloseButton();
			loading.setOnKeyListener(new ProgressListener());
			loading.show();
			Runnable runnable = new Runnable() {// 匿名类
				public void run() {
					Message msg = Message.obtain();
					try {
						// contact_lan is rewritten in place to "CN" or "EN" and any other text is
						// kept. A retry reads the field text again in checkContactInfo, so the
						// code is never mapped twice.
						if (contact_lan.equals("中文")) {
							contact_lan = "CN";
						} else if (contact_lan.equals("英文")) {
							contact_lan = "EN";
						} else {
							contact_lan = contact_lan;
						}
						// The bean's own fields form the base map, and each put below overwrites a
						// same-named key. For example, EmailAddr carries the edited address, not
						// the stored one.
						Map<String, Object> params = BeanToMap.ConvertObjToMap(userinfo);
						Intent intent = getIntent();
						result = intent.getIntExtra("isFirst", 1);
						// The "isFirst" value sent to the server is 2 only when the screen was
						// opened with 2; any other extra sends 1.
						if (result == 2) {
							params.put("isFirst", 2);
						} else {
							params.put("isFirst", 1);
						}
						params.put("CRMMemberId", LoginState.getLoginState().CRMMemberId);// 提交user信息
						params.put("isFull", LoginState.USERINFOCOMPLETE);
						// 联系信息
						params.put("PhoneOperation", "4");// 手机
						params.put("PhoneType", "Mobile");
						params.put("PhoneNum", userinfo.getPhoneNum());
						params.put("PhonePrimaryFlg", "Y");
						//邮箱信息
						params.put("Language", contact_lan);
						params.put("EmailOperation", "1");// 邮箱
						params.put("EmailType", "Business");
						params.put("EmailAddr", contact_email_num);
						params.put("EmailPrimaryFlg", "Y");
						//地址信息
						params.put("AddressOperation", "1");// 地址
						params.put("AddressType", "Company");
						params.put("AddressPrimaryFlg", "Y");
						params.put("Country", countryinfo);
						params.put("State", provinceinfos);
						params.put("City", address_town);
						params.put("Street", address_mailbox);
						params.put("PostalCode", address_zipcode);
						params.put("Company", address_company);
						params.put("Department", address_department);

						resultMsg = net.submitUserinfo(PersonInfoActivity.this, params);
						if (resultMsg == null) {
							// Every path ends in one message to the Handler: the server's type
							// code, this marker for a null reply, "-2" for an exception whose
							// message is "shutdown", and "102" for any other exception.
							msg.obj = "ERROR_RESULT_NULL";// 服务器未返回结果
						} else {
							msg.obj = resultMsg.getType();
						}
					} catch (Exception e) {
						String errMessage = e.getMessage();
						if (errMessage != null && errMessage.equals("shutdown")) {
							msg.obj = "-2";
						} else {
							msg.obj = "102";// 网络异常
						}
						e.printStackTrace();
					}
					handler.sendMessage(msg);
				}
			};
			new Thread(runnable).start();
		}
	}

	/**
	 * Dismisses only when the dialog is showing and the activity is not finishing; only then is
	 * loading cleared, which is what allows another submit.
	 */
	private void dialogDismiss() {
		if (loading != null) {
			if (loading.isShowing() && (PersonInfoActivity.this != null && !PersonInfoActivity.this.isFinishing())) {// 当dialog存在却又在显示并且窗口不是关闭状态时才执行dismiss命令
				loading.dismiss();
				loading = null;
			}
		}
	}

	/**
	 * Runs on the thread that created the activity. "60000" means success: updateInfo runs, the
	 * bean is stored in the application, result becomes 2 and the home page is restarted. "600016"
	 * reports an email error, "-2" is silent, and any other code shows a generic failure.
	 */
	private Handler handler = new Handler() {// 在主线程处理提交结果
		public void handleMessage(Message msg) {
			dialogDismiss();
			if (msg.obj.equals("60000")) {
				MobclickAgent.onEvent(PersonInfoActivity.this, "tjcg005");
				ZYHThoast.notify(PersonInfoActivity.this, R.string.submit_success);
				updateInfo();
				((ZYHApplication) getApplication()).setUserinfo(userinfo);
				result = 2;
				returnHomePage();
			} else if (msg.obj.equals("102")) {
				ZYHThoast.notify(PersonInfoActivity.this, R.string.toast_error_web);
			} else if (msg.obj.equals("ERROR_RESULT_NULL")) {
				ZYHThoast.notify(PersonInfoActivity.this, R.string.submit_failed);
			} else if (msg.obj.equals("-2")) {
				// 请求被中断，不提示
			} else if (msg.obj.equals("600016")) {
				ZYHThoast.notify(PersonInfoActivity.this, R.string.toast_error_email);
			} else {
				ZYHThoast.notify(PersonInfoActivity.this, R.string.submit_failed);
			}
		}

		// Copies the checked values into the shared bean; contact_lan already holds "CN" or "EN"
		// here, because the submit thread mapped it.
		private void updateInfo() {
			userinfo.setStateName(provincename);
			userinfo.setCountryName(countryName);
			userinfo.setEmailAddr(contact_email_num);
			userinfo.setLanguage(contact_lan);
			userinfo.setCountry(countryinfo);
			userinfo.setState(provinceinfos);
			userinfo.setCity(address_town);
			userinfo.setPostalCode(address_zipcode);
			userinfo.setCompany(address_company);
			userinfo.setDepartment(address_department);
			userinfo.setStreet(address_mailbox);
			userinfo.setIsFull(LoginState.USERINFOCOMPLETE);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			countryName = data.getStringExtra("countryname");
			countryinfo=data.getStringExtra("countryinfo");
			et_address_nation.setText(countryName);
			showIsCNLL();
		} else if (resultCode == -2) {
			userinfo = ((ZYHApplication) getApplication()).getUserinfo();
			tv_first_contact_mobile_num.setText(StringUtils.replacePhone(userinfo.getPhoneNum()));
		} 
	}

	/**
	 * provinceInfo becomes the State value sent to the server, and the province name is kept for
	 * display. The city is only put in the town field, and checkAddressInfo reads address_town
	 * from there.
	 */
	public void onCityChanged(String provinceName, String provinceInfo, String cityInfo) {
		et_address_province.setText(provinceName);
		et_address_town.setText(cityInfo);
		provinceinfos=provinceInfo;
		provincename=provinceName;
	}

	/**
	 * lan is an index into lanList: 0 gives "中文" and 1 gives "英文".
	 */
	public void onLanChanged(int lan) {
		et_contact_lan.setText(lanList.get(lan));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			returnHomePage();
			exit();
			break;
		}
		return false;
	}
	
	/**
	 * Acts only when result is 2 (opened that way, or after a successful submit). It finishes all
	 * activities, opens HomePage with a marker extra and closes this screen.
	 */
	private void returnHomePage(){
		if (result == 2) {
			finishAllActivity(PersonInfoActivity.this);
			Intent intent = new Intent();
			intent.setClass(this, HomePage.class);
			intent.putExtra("HomePage", "PersonInfoActivity");
			startActivity(intent);
			exit();
		}
	}

	/**
	 * Builds the scrollable instructions popup from a string resource. It is focusable and closes
	 * on an outside touch, and the dismiss listener from createListener is attached here.
	 */
	private void initPopuWindow() {
		LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(this);
		// specify the layout view in popupWindow
		layout.setLayoutParams(ll);
		layout.setBackgroundResource(R.drawable.bg_popupwindow);
		// use a ScrollView for display more datas
		ScrollView scrollView = new ScrollView(this);
		TextView text = new TextView(this);
		String str = this.getResources().getString(R.string.personal_information_reinder);
		text.setText(str);
		text.setTextSize(17);
		scrollView.addView(text);
		layout.addView(scrollView, ll);
		pwMyPopWindow = new PopupWindow(layout);
		pwMyPopWindow.setOnDismissListener(od);
		pwMyPopWindow.setFocusable(true);
		pwMyPopWindow.setWidth(LayoutParams.MATCH_PARENT);
		pwMyPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// a background is needed, otherwise the PopupWindow can't dismiss when touch outside
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bj));
		pwMyPopWindow.setOutsideTouchable(true); // outside touch is ok
	}

	private void createListener() {
		// Resets the window alpha to 1 whenever the instructions popup closes, however it was
		// closed.
		od = new PopupWindow.OnDismissListener() {
			public void onDismiss() {

				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		};
	}

	/**
	 * Replaces the single character at index with str. For example, index 1 in "abcd" with "XY"
	 * gives "aXYcd". index must lie between 0 and res.length()-1, or substring throws.
	 */
	public static String replaceIndex(int index, String res, String str) {
		return res.substring(0, index) + str + res.substring(index + 1);
	}

}
