/*
 * An Android sign-in screen that offers two modes, card number and phone number, prefilled from
 * stored login history. onCreate loads history from DBOperate, restores the saved auto-login
 * choices, and then either shows the version dialog or runs startLogin, which may fill a card
 * passed in the Intent or go straight to HomePage. A tap on login validates the fields and starts
 * a chain of network calls on ThreadTools. Each result comes back on its own Handler and is routed
 * to a *Msg method, which either starts the next call (login, then user info, then mileage) or
 * closes the loading dialog with a toast. On success, insertDB writes LoginState, replaces
 * matching history rows and opens HomePage. A login that first needed a card lookup instead passes
 * through SecurityVerificationActivity before insertDB runs.
 */
package com.ralrolio.zyh.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.db.Users;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.net.bean.CurrentMileage;
import com.ralrolio.zyh.net.bean.LoginBean;
import com.ralrolio.zyh.net.bean.QueryCard;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.net.bean.VersionCheck;
import com.ralrolio.zyh.service.PushDemoReceiver;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.NumberKey;
import com.ralrolio.zyh.tools.StringUtils;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.RegisterDialog;
import com.ralrolio.zyh.ui.UI_tools.VersionCheckDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.pickview.db.Coutry_ProvinceMap;
import com.ralrolio.zyh.ui.register.Register;
import com.ralrolio.zyh.ui.security.SecurityVerificationActivity;
import com.ralrolio.zyh.ui.security.SendFindCard;
import com.ralrolio.zyh.ui.security.SendResetPassword;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆页面
 */
public class LoginMain extends BaseActivity implements View.OnClickListener,View.OnTouchListener{

	private Button mPhone;//手机按钮
	private EditText mAviation;
	private EditText mLevel;
	private Button mCard;//卡号按钮
	private Button mCardDelete;//卡号删除
	private Button mCardPasswordDelete;
	private Button mPhoneDelete;//手机号删除
	private Button mPhonePasswordDelete;
	private Button mApply;//申请按钮
	private Button mLogin;//登陆按钮
	private LinearLayout mPhone_layout;//手机登陆下的布局
	private LinearLayout mCard_layout;//卡号登陆下的布局
	private ScrollView mScrollView;
	private RelativeLayout mCardLayout;//卡号选择框
	private RelativeLayout mPhoneLayout;//手机号选择框
	private ImageView mCardSelect;//卡号选择下箭头
	private ImageView mPhoneSelect;//手机号选择下箭头
	private EditText mCardEdit;//卡号输入框
	private EditText mPasswordEdit;//卡号登陆密码输入框
	private EditText mPhoneEdit;//手机号登陆手机号输入框
	private EditText mPhonePasswordEdit;//手机号登陆密码输入框
	private ImageView mImage_logo;
	private LinearLayout mVoluntarilyLayout;//自动登录布局
	private ImageView mVoluntarilyImage;//自动登录选择图片
	private TextView mForgetCard;
	private TextView mForgetPassword;
	private String cardName;
	private Display display;
	private boolean automaticallyLogin;
	private boolean selectAutomaticLogin;
	
	private LoadingDialog loading;
	/**
	 * Static, so the chosen mode carries over to later instances of this screen; cardLogin sets it
	 * to 2, phoneLogin to 1, and onActivityResult forces it to 1.
	 */
	private static int loginType = 2;//默认是卡号 loginType =2 ;手机 loginType =1
	private QueryCard queryCard;
	private LoginBean loginBean;
	private UserinfoBean userinfoBean;
	private CurrentMileage currentMileage;
	LoginState loginState;
	private SharedPreferences mBaseSettings;
  
	private ThreadTools netTools = null;
	private InputMethodManager imm;
	private List<Users> userList = new ArrayList<Users>(); 
	private List<Users> phoneList = new ArrayList<Users>();
	private List<Users> cardList = new ArrayList<Users>();
	private String password;
	
	private boolean flag = false;
	private int pwidth;
	private int pheight;
	private String userName;
	private LoginPopuWindow popwindow;
	private String CRMMemberId;
	private OptionsAdapter optionsAdapter = null;
	/**
	 * Reset to true for each new login; cardMsg sets it to false when a card lookup triggers a
	 * second login, so mileageMsg opens security verification instead of writing to the database.
	 */
	private boolean isInsertDB = true;
	/**
	 * True while the card field shows the display form of a stored or passed-in card, with the raw
	 * number held in cardName; onClickLogin then sends cardName rather than the field text.
	 */
	private boolean isHistoryCard = false;
	/**
	 * Holds the view id of the active tab (login_card or login_phone), or 0 before either is
	 * chosen; onClick uses it to skip refilling the fields when the current tab is tapped again.
	 * Being static, it survives across instances.
	 */
	private static int CURRENT_LOGIN_TYPE = 0;
	private VersionCheck.VersionResult versionResult;
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.login_main);
		
		//通过wms获取键盘管理器
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// ADJUST_RESIZE shrinks the window when the keyboard opens so the scroll view can reach
		// the fields; STATE_HIDDEN keeps the keyboard closed on entry.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		

		WindowManager m = getWindowManager();
		display = m.getDefaultDisplay(); 
		versionResult = ((ZYHApplication)getApplication()).getVersion();
		
		// Must run before initLogin, which reads loginState and the card and phone lists that
		// initDatas fills.
		initDatas();
		
		mBaseSettings = PreferenceManager.getDefaultSharedPreferences(LoginMain.this);
		SharedPreferences registerSettings = getSharedPreferences("register",MODE_PRIVATE);
		// The "logout" key is written by startActivity() after each successful login with the
		// auto-login choice; an Intent extra of the same meaning overrides it for this launch.
		automaticallyLogin = registerSettings.getBoolean("logout", true);
		automaticallyLogin = getIntent().getBooleanExtra("automaticallyLogin", automaticallyLogin);
		SharedPreferences selectAutomaticLoginSettings = getSharedPreferences("selectAutomaticLogin",MODE_PRIVATE);
		// Defaults to true, so auto-login starts checked when the user has never toggled it.
		selectAutomaticLogin = selectAutomaticLoginSettings.getBoolean("selectAutomaticLogin",true);
		//获取传递信息Intent并获取数据
		Intent intent=getIntent();
		findviewbyid();
		initLogin();
		
		netTools = new ThreadTools();
		
		// Version gate: type "1" only shows the version dialog and never calls startLogin. Type
		// "2" calls startLogin when the server version equals the app's version code, or when
		// iscompulsively is non-null and not "0"; otherwise it shows the dialog. Any other type,
		// or no version result, goes straight to startLogin. For example, type "2" with a
		// differing version and iscompulsively "0" shows the dialog only.
		if (versionResult != null) {
			if (versionResult.getType().equals("1") || versionResult.getType().equals("2")) {
				if (versionResult.getType().equals("2")) {
					if (versionResult.getVersion().equals(PhoneInfo.getAppVersionCode(LoginMain.this))) {//已是最新版本
						 startLogin(intent);
					} else {
						if (versionResult.getIscompulsively() != null && !versionResult.getIscompulsively().equals("0")) {
							 startLogin(intent);//不强制更新
						} else {
							showVersionDialog(versionResult);
						}
					}
				} else {
					showVersionDialog(versionResult);
				}
			} else {
				startLogin(intent);
			}
		} else {
			startLogin(intent);
		}
	}
	
	private void startLogin(Intent intent) {
		// A non-empty "cardNum" extra switches to card mode and tries to fill that card. Without
		// it, a stored password plus automaticallyLogin opens HomePage with the same Intent;
		// otherwise the version dialog is offered.
		String cardnum = intent.getStringExtra("cardNum");
		if (cardnum != null && !"".equals(cardnum)) {
			cardLogin();
			// setAutomaticLogin toggles, so calling it only when the box is off always leaves
			// auto-login on for a passed-in card.
			if (!selectAutomaticLogin) {
				setAutomaticLogin();
			}
			mCardEdit.setText("");
			mPasswordEdit.setText("");
			
			// Looks for the passed card in history. A match fills the field and password and logs
			// in at once if a password was stored; the return skips the chooser below.
			for (int i = 0; i < cardList.size(); i++) {
				Users user = cardList.get(i);
				if (cardnum.equals(user.getCardNum())) {
					cardName = cardnum;
					cardnum = StringUtils.replaceCard(cardnum);
					mCardEdit.setText(cardnum);
					isHistoryCard = true;
					
					if (user.getPassword() != null && !"".equals(user.getPassword())) {
						mPasswordEdit.setText(user.getPassword());
						onClickLogin();
					}
					return;
				}
			}
			
			// For an unknown card with history present, a copy of cardList gets the new card at
			// index 0 and is offered in LoginOption, so cardList itself stays unchanged; the
			// choice comes back through loginOptionListener.
			if (cardList.size() > 0) {
				List<Users> list = new ArrayList<Users>();
				list.addAll(cardList);
				Users user = new Users();
				user.setCardNum(cardnum);
				list.add(0,user);
				LoginOption loginOption = new LoginOption(LoginMain.this, list);
				loginOption.setOnKeyListener(new ProgressListener());
				loginOption.setOnLoginOptionListener(loginOptionListener);
				loginOption.show();
			} else {
				cardName = cardnum;
				cardnum = StringUtils.replaceCard(cardnum);
				mCardEdit.setText(cardnum);
				isHistoryCard = true;
			}
		} else {
			if (loginState != null && loginState.password != null && !loginState.password.equals("")) {
				if (automaticallyLogin) {
					intent.setClass(LoginMain.this, HomePage.class);
					startActivity(intent);
				} else {
					showVersionDialog(versionResult);
				}
			} else {
				showVersionDialog(versionResult);
			}
		}
	}
	
	/**
	 * Fills the card field from the user picked in LoginOption, keeping the raw number in
	 * cardName, and logs in immediately only when that user carries a non-empty password.
	 */
	LoginOption.OnLoginOptionListener loginOptionListener = new LoginOption.OnLoginOptionListener() {
		
		@Override
		public void user(Users user) {
			if (user != null) {
				String cardNum = user.getCardNum();
				String password = user.getPassword();
				if (cardNum != null && !"".equals(cardNum)) {
					cardName = cardNum;
					cardNum = StringUtils.replaceCard(cardNum);
					mCardEdit.setText(cardNum);
					isHistoryCard = true;
					
					if (password != null && !"".equals(password)) {
						mPasswordEdit.setText(password);
						onClickLogin();
					}
				}
			}
		}
	};
	/**
	 * Copies a stored history row into the LoginState object. The login type is parsed with
	 * Integer.valueOf, so a non-numeric stored type throws NumberFormatException.
	 */
	private void setLoginState(Users user) {
		loginState = LoginState.getLoginState();
		loginState.cardNum = user.getCardNum();
		loginState.isDefaultPassword = user.getIsDefaultPassword();
		loginState.password = user.getPassword();
		loginState.loginDate = user.getLoginDate();
		loginState.loginType = Integer.valueOf(user.getLoginType());
		loginState.CRMMemberId = user.getMemberID();
		loginState.phone = user.getPhone();
		loginState.userID = user.getUserID();
	}
	
	 /* 
	 * 开始session记录 
	 * @see android.app.Activity#onResume() 
	 */ 
	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; onPause ends it.
		MobclickAgent.onResume(LoginMain.this);
	}

	/* 
	 * 结束session记录 
	 * @see android.app.Activity#onPause() 
	 */ 
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(LoginMain.this);
	}
	//实例化控件
	private void findviewbyid(){
		mScrollView = (ScrollView) findViewById(R.id.login_scrollView);
		mCardLayout = (RelativeLayout) findViewById(R.id.login_cardLayout);
		mPhoneLayout = (RelativeLayout) findViewById(R.id.login_phoneLayout);
		mCardSelect = (ImageView) findViewById(R.id.login_cardSelect);
		mPhoneSelect = (ImageView) findViewById(R.id.login_phoneSelect);
		mImage_logo = (ImageView) findViewById(R.id.login_image_logo);
		mPhone = (Button) findViewById(R.id.login_phone);
		mCard = (Button) findViewById(R.id.login_card);
		
		mCard_layout = (LinearLayout) findViewById(R.id.login_card_layout);
		mPhone_layout = (LinearLayout) findViewById(R.id.login_phone_layout);
		mCardDelete = (Button) findViewById(R.id.login_cardDelete);
		mCardPasswordDelete = (Button) findViewById(R.id.login_cardPasswordDelete);
		mPhoneDelete = (Button) findViewById(R.id.login_phoneDelete);
		mPhonePasswordDelete = (Button) findViewById(R.id.login_phonePasswordDelete);
		mCardEdit = (EditText) findViewById(R.id.soulmatesCardEdit);
		mPasswordEdit = (EditText) findViewById(R.id.soulmatesCard_PasswordEdit);
		mPhoneEdit = (EditText) findViewById(R.id.login_phoneEdit);
		mPhonePasswordEdit = (EditText) findViewById(R.id.login_phonePasswordEdit);
		mVoluntarilyLayout = (LinearLayout) findViewById(R.id.login_voluntarilyLayout);
		mVoluntarilyImage = (ImageView) findViewById(R.id.login_voluntarilyImage);
		mForgetCard = (TextView) findViewById(R.id.login_ForgetCard);
		mForgetPassword = (TextView) findViewById(R.id.login_ForgetPassword);
		mApply = (Button) findViewById(R.id.login_phone_apply);
		mLogin = (Button) findViewById(R.id.login_phone_login);
		mAviation = (EditText) findViewById(R.id.login_mian_aviation);
		mLevel = (EditText) findViewById(R.id.login_mian_level);
		//为各按钮注册监视器
		mForgetCard.setOnClickListener(this);
		mForgetPassword.setOnClickListener(this);
		mVoluntarilyLayout.setOnClickListener(this);
		mCardSelect.setOnClickListener(this);
		mPhoneSelect.setOnClickListener(this);
		mPhone.setOnClickListener(this);
		mCard.setOnClickListener(this);	
		mApply.setOnClickListener(this);		
		mLogin.setOnClickListener(this);
		
		mCardDelete.setOnClickListener(this);
		mCardPasswordDelete.setOnClickListener(this);
		mPhoneDelete.setOnClickListener(this);
		mPhonePasswordDelete.setOnClickListener(this);
		
		// Touching the scroll area hides the keyboard through onTouch.
		mScrollView.setOnTouchListener(this);
		
		mCardEdit.setKeyListener(new NumberKey());
		mPasswordEdit.setKeyListener(new NumberKey());
		mPhoneEdit.setKeyListener(new NumberKey());
		mPhonePasswordEdit.setKeyListener(new NumberKey());
		
		// Each field gets its own focus and text listener bound to its clear button. The card
		// field's TextChangedListener gets type 2 and the phone field's gets type 1, which selects
		// how typing affects the password field.
		FocusChangeListener ccl = new FocusChangeListener();
		ccl.setView(mCardDelete, mCardEdit);
		mCardEdit.setOnFocusChangeListener(ccl);
		
		TextChangedListener tcl = new TextChangedListener();
		tcl.setView(mCardDelete, mCardEdit,2);
		mCardEdit.addTextChangedListener(tcl);
		
		FocusChangeListener ccl1 = new FocusChangeListener();
		ccl1.setView(mCardPasswordDelete, mPasswordEdit);
		mPasswordEdit.setOnFocusChangeListener(ccl1);
		
		PasswordTextChangedListener tcl1 = new PasswordTextChangedListener();
		tcl1.setView(mCardPasswordDelete, mPasswordEdit);
		mPasswordEdit.addTextChangedListener(tcl1);
		
		FocusChangeListener ccl2 = new FocusChangeListener();
		ccl2.setView(mPhoneDelete, mPhoneEdit);
		mPhoneEdit.setOnFocusChangeListener(ccl2);
		
		TextChangedListener tcl2 = new TextChangedListener();
		tcl2.setView(mPhoneDelete, mPhoneEdit,1);
		mPhoneEdit.addTextChangedListener(tcl2);
		
		FocusChangeListener ccl3 = new FocusChangeListener();
		ccl3.setView(mPhonePasswordDelete, mPhonePasswordEdit);
		mPhonePasswordEdit.setOnFocusChangeListener(ccl3);
		
		PasswordTextChangedListener tcl3 = new PasswordTextChangedListener();
		tcl3.setView(mPhonePasswordDelete, mPhonePasswordEdit);
		mPhonePasswordEdit.addTextChangedListener(tcl3);
		
		// Any editor action on either password field, such as the keyboard's done key, submits the
		// login, whatever the action id.
		mPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				onClickLogin();
				return true;
			}
		});
		
		mPhonePasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				onClickLogin();
				return true;
			}
		});
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The card row has been laid out once the window gains focus, so its size can be read
		// here; flag makes initWedget run only on the first focus gain and also enables the
		// history dropdowns in onClick.
		super.onWindowFocusChanged(hasFocus);
		while(!flag) {
			initWedget();
			flag = true;
		}
	}
	
	private void initWedget() {
		// Width and height of the card selection row are reused as the popup width and as the
		// height of one row in the history dropdown.
		int width = mCardLayout.getWidth();
		int height = mCardLayout.getHeight();
		pwidth = width;
		pheight = height;
	}
	
	private void initDatas() {
		// DBOperate.queryLoginState replaces userList with a new list. The first stored row
		// becomes loginState, and rows are split by login type: "1" goes to phoneList and any
		// other value to cardList.
		userList.clear();
		phoneList.clear();
		cardList.clear();
		userList = DBOperate.queryLoginState();
		if (userList.size() > 0) {
			Users user = userList.get(0);
			setLoginState(user);
		}
		for (int i = 0; i < userList.size(); i++) {
			Users user = userList.get(i);
			if (user.getLoginType().equals("1")) {
				phoneList.add(user);
			} else {
				cardList.add(user);
			}
		}
	}
	
	public void dismiss() {
		// Only reached from handlerOptions, which receives messages from the adapter inside a
		// popup that onClick has already created.
		popwindow.dismiss();
	}
	
	Handler handlerOptions = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages come from OptionsAdapter. what 1 selects entry selIndex and what 2 deletes
			// entry delIndex; the bundle's loginType (2 card, otherwise phone) picks which list
			// the index refers to.
			Bundle bundle = msg.getData();
			int loginType = bundle.getInt("loginType");
			switch(msg.what) {
			case 1://选择
				// The selected card's raw number goes to cardName while the field shows the
				// replaced form, and the stored password is filled in. cancel is then called on
				// loginState.
				int selIndex = bundle.getInt("selIndex");
				if (loginType == 2) {
					isHistoryCard = true;
					String card = cardList.get(selIndex).getCardNum();
					cardName = card;
					card = StringUtils.replaceCard(card);
					mCardEdit.setText(card);
					mPasswordEdit.setText(cardList.get(selIndex).getPassword());
				} else {
					mPhoneEdit.setText(phoneList.get(selIndex).getPhone());
					mPhonePasswordEdit.setText(phoneList.get(selIndex).getPassword());
				}
				if (loginState != null) {
					loginState.cancel();
				}
				dismiss();
				break;
			case 2://删除
				int userid;
				// Deleting removes the row from the mode's list, from userList and from the
				// database. If it was the current login state, the next remaining entry becomes
				// the state. The popup closes once the list is empty, and cardLogin or phoneLogin
				// refills the fields from what is left.
				int delIndex = bundle.getInt("delIndex");
				if (loginType == 2) {
					userid = cardList.get(delIndex).getUserID();
					cardList.remove(delIndex);
					deleteUserList(userid);
					if (loginState != null && loginState.userID == userid) {
						loginState.cancel();
						loginState = null;
						if (cardList.size() > 0) {
							Users user = cardList.get(0);
							setLoginState(user);
						}
					}
					if (cardList.size() == 0) {
						dismiss();
					}
					cardLogin();
				} else {
					userid = phoneList.get(delIndex).getUserID();
					phoneList.remove(delIndex);
					deleteUserList(userid);
					if (loginState != null && loginState.userID == userid) {
						loginState.cancel();
						loginState = null;
						if (phoneList.size() > 0) {
							Users user = phoneList.get(0);
							setLoginState(user);
						}
					}
					if (phoneList.size() == 0) {
						dismiss();
					}
					phoneLogin();
				}
				DBOperate.deleteLoginState(userid);
				// The adapter was built over this same list, so it is refreshed after the removal.
				optionsAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	private void deleteUserList(int userID) {
		// Matches on userID, since a number alone could appear under both login types.
		for (int i = 0; i < userList.size(); i++) {
			if (userList.get(i).getUserID() == userID) {
				userList.remove(i);
			}
		}
	}
	
	@Override
	public boolean onTouch(View v,MotionEvent event) {
		// Returns true, consuming the touch, only when the keyboard was actually hidden. With no
		// focused view getCurrentFocus() is null, the call throws, and false lets the scroll view
		// handle the touch.
		boolean showKeyboard;
		try {        
			showKeyboard = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);       
		} catch (Exception e) {        
		    e.printStackTrace();
		    showKeyboard = false;
		}
		return showKeyboard;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()){
		//选择手机登陆
		case R.id.login_phone:
			// Re-tapping the active tab is ignored, so text the user typed is not overwritten by
			// stored history.
			if (CURRENT_LOGIN_TYPE != R.id.login_phone) {
				phoneLogin();
			}
			
			break;
		//选择卡号登陆
		case R.id.login_card:
			if (CURRENT_LOGIN_TYPE != R.id.login_card) {
				cardLogin();
			}
			break;
		case R.id.login_cardSelect:
			try {        
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);       
			} catch (Exception e) {        
			    e.printStackTrace();
			}
			// The dropdown opens only after initWedget has measured the row and only when history
			// exists. With fewer than 5 entries the height is one row per entry plus 8, for
			// example 3 entries with a row height of 100 give 308; with 5 or more, 0 is passed to
			// LoginPopuWindow.
			if (flag) {
				if (cardList.size() > 0) {
					optionsAdapter = new OptionsAdapter(LoginMain.this, handlerOptions, cardList, 2);
					int h = 0;
					if (cardList.size() < 5) {
						h = pheight * cardList.size() + 8;
					}
					popwindow = new LoginPopuWindow(LoginMain.this, optionsAdapter, pwidth, h);
					if(popwindow.isShowing()){
						  popwindow.dismiss();
					} else{
						//弹出下拉复选框
						popwindow.showAsDropDown(mCardLayout, 0, 1);
					}
				}
			}
			break;
		case R.id.login_cardDelete:
			// Clearing the card also drops cardName, so the next login uses whatever is typed.
			cardName = null;
			mCardEdit.setText("");
			mPasswordEdit.setText("");
			break;
		case R.id.login_cardPasswordDelete:
			// Besides emptying the field, this blanks the stored password of the history card
			// whose number equals cardName, in the database and in memory, so it is not refilled
			// later. Nothing is blanked when the card field is empty.
			mPasswordEdit.setText("");
			
			String card = mCardEdit.getText().toString();
			for (Users user : cardList) {
				if (card != null && !card.equals("")) {
					if (user.getCardNum().equals(cardName)) {
						try {
							DBOperate.updatePassword(user.getUserID());
							user.setPassword("");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		case R.id.login_phoneSelect:
			try {        
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);       
			} catch (Exception e) {        
			    e.printStackTrace();
			}
			if (flag) {
				if (phoneList.size() > 0) {
					optionsAdapter = new OptionsAdapter(LoginMain.this, handlerOptions, phoneList, 1);
					int h = 0;
					if (phoneList.size() < 5) {
						h = pheight * phoneList.size() + 8;
					}
					popwindow = new LoginPopuWindow(LoginMain.this, optionsAdapter, pwidth, h);
					if(popwindow.isShowing()){
						  popwindow.dismiss();
					} else{
						//弹出下拉复选框
						popwindow.showAsDropDown(mCardLayout, 0, 1);
					}
				}
			}
			break;
		case R.id.login_phoneDelete:
			mPhoneEdit.setText("");
			mPhonePasswordEdit.setText("");
			break;
		case R.id.login_phonePasswordDelete:
			// Only the first phone history entry is checked, and its stored password is blanked
			// when its number equals the field.
			mPhonePasswordEdit.setText("");
			String phone = mPhoneEdit.getText().toString();
			if (phoneList.size() > 0) {
				Users user = phoneList.get(0);
				if (phone != null && !phone.equals("")) {
					if (user.getPhone().equals(phone)) {
						try {
							DBOperate.updatePassword(user.getUserID());
							user.setPassword("");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		//自动登陆
		case R.id.login_voluntarilyLayout:
			// setAutomaticLogin flips the choice, updates the icon and stores the new value.
			setAutomaticLogin();
			
			break;
		//申请
		case R.id.login_phone_apply:
			MobclickAgent.onEvent(LoginMain.this, "dj005");
			intent.setClass(LoginMain.this, Register.class);
			startActivity(intent);
			break;
		//登陆
		case R.id.login_phone_login:
			onClickLogin();
			break;
		//忘记卡号
		case R.id.login_ForgetCard:
			MobclickAgent.onEvent(LoginMain.this, "jrdx001");
			intent.setClass(LoginMain.this, SendFindCard.class);
			startActivity(intent);
			break;
		//忘记密码
		case R.id.login_ForgetPassword:
			MobclickAgent.onEvent(LoginMain.this,"jrdx005");
			intent.setClass(LoginMain.this, SendResetPassword.class);
			startActivity(intent);
			break;
		}
	}
	
	private void setAutomaticLogin() {
		// Each call flips the stored choice and swaps the check icon. The value is saved under the
		// "selectAutomaticLogin" file, which onCreate reads back with a default of true.
		if(!selectAutomaticLogin) {
			MobclickAgent.onEvent(LoginMain.this, "jrdx009");
			mVoluntarilyImage.setBackgroundResource(R.drawable.voluntarily_yes);
			selectAutomaticLogin = true;
		} else {
			MobclickAgent.onEvent(LoginMain.this, "jrdx010");
			mVoluntarilyImage.setBackgroundResource(R.drawable.voluntarily_no);
			selectAutomaticLogin = false;
		}
		SharedPreferences selectAutomaticLoginSettings = getSharedPreferences("selectAutomaticLogin",MODE_PRIVATE);
		selectAutomaticLoginSettings.edit().putBoolean("selectAutomaticLogin",selectAutomaticLogin).commit();
	}
	
	private void onClickLogin() {
		// Phone mode requires an 11-character number and a 6-character password; card mode checks
		// only that both are non-empty and that the password has 6 characters. Each failure shows
		// a toast and stops.
		if(loginType==1){
			userName = mPhoneEdit.getText().toString();
			password = mPhonePasswordEdit.getText().toString();
			if (CheckInput.checkNull(userName)) {
				ZYHThoast.notify(LoginMain.this,R.string.toast_input_fillIn_phone);
				return;
			}
			if (CheckInput.checkNull(password)) {
				ZYHThoast.notify(LoginMain.this,R.string.toast_input_fillIn_password);
				return;
			}
			if(!(userName.length()==11)){
				ZYHThoast.notify(LoginMain.this,R.string.toast_input_phone_error);
				return;
			}
			if(password.length()!=6){
				ZYHThoast.notify(LoginMain.this,R.string.toast_lnput_password_error);
				return;
			}
		}else{
			//如果是历史卡号，从内存里面取出会员卡号
			if (isHistoryCard) {
				// cardName holds the raw number behind the displayed form of a history card.
				userName = cardName;
			} else {
				userName = mCardEdit.getText().toString();
			}
			
			password = mPasswordEdit.getText().toString();
			if (CheckInput.checkNull(userName)) {
				ZYHThoast.notify(LoginMain.this,R.string.toast_input_fillIn_card);
				return;
			}
			if (CheckInput.checkNull(password)) {
				ZYHThoast.notify(LoginMain.this,R.string.toast_input_fillIn_password);
				return;
			}
			if(password.length()!=6){
				ZYHThoast.notify(LoginMain.this,R.string.toast_lnput_password_error);
				return;
			}
		}
		// loading doubles as an in-flight guard: while it exists, further taps do nothing, and
		// dialogDismiss sets it back to null when a request chain ends. Closing the dialog by hand
		// also cancels the running network task.
		if(loading == null) {
			loading = new LoadingDialog(LoginMain.this,"登录中...");
			loading.setOnKeyListener(new ProgressListener());
			loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
				@Override
				public void onCloseDialog() {
					dialogDismiss();
					netTools.cancel();
				}
			});
			loading.show();
			isInsertDB = true;
			// Starts the chain: handlerLogin receives the result, then loginMsg decides the next
			// request.
			netTools.getlogin(this,handlerLogin,userName,password,loginType);
		}
	}

	Handler handlerLogin = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// All four handlers share one pattern. what 1 carries the parsed bean and passes its
			// type code on, a null bean is treated as "102", what -1 also becomes "102", and what
			// -2 is passed on as "-2".
			switch(msg.what) {
			case 1:
				loginBean = (LoginBean) msg.obj;
				if (loginBean != null) {
					loginMsg(loginBean.getType());
				} else {
					loginMsg("102");
				}
				break;
			case -1:
				loginMsg("102");
				break;
			case -2:
				loginMsg("-2");
				break;
			}
		}
	};
	Handler handlerCard = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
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
	Handler handlerUserinfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				userinfoBean = (UserinfoBean) msg.obj;
				if (userinfoBean != null) {
					userinfoMsg(userinfoBean.getType());
				} else {
					userinfoMsg("102");
				}
				break;
			case -1:
				userinfoMsg("102");
				break;
			case -2:
				userinfoMsg("-2");
				break;
			}
		}
	};
	Handler handlerMileage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				currentMileage = (CurrentMileage) msg.obj;
				if (currentMileage != null) {
					mileageMsg(currentMileage.getType());
				} else {
					mileageMsg("102");
				}
				break;
			case -1:
				mileageMsg("102");
				break;
			case -2:
				mileageMsg("-2");
				break;
			}
		}
	};
	
	private void loginMsg(String msg) {
		//网络错误
		if (msg.equals("102")) {
			// Every branch that ends the chain closes the loading dialog; the branches that start
			// another request (30010, 300104) leave it open.
			dialogDismiss();
			ZYHThoast.notify(LoginMain.this,R.string.toast_error_web);
		}
		//成功
		else if (msg.equals("30010")) {
			// On 30010 the first result supplies the member number, which replaces userName even
			// for a phone login, plus the CRM member id and the token. These are passed to the
			// user info request.
			if (loginBean != null && loginBean.getResult().size() > 0) {
				LoginBean.LoginResult lr= (LoginBean.LoginResult) loginBean.getResult().get(0);
				userName = ((LoginBean.LoginResult) loginBean.getResult().get(0)).getMemberNumber();
				CRMMemberId = lr.getCRMMemberId();
				netTools.getUserinfo(this, handlerUserinfo, userName, CRMMemberId, lr.getToken());
			}else {
				dialogDismiss();
				ZYHThoast.notify(LoginMain.this,R.string.toast_systemException);
			}
		}
		else if (msg.equals("300103")) {
			dialogDismiss();
			if (loginType==2) {
				ZYHThoast.notify(LoginMain.this,R.string.toast_login_errorCardNotMatch);
			} else {
				ZYHThoast.notify(LoginMain.this,R.string.toast_login_errorPhoneNotMatch);
			}
		}
		//未线上注册
		else if (msg.equals("300104")) {
			// Code 300104 looks up the card for the entered name; cardMsg may then log in again
			// with the number found.
			netTools.getCard(this, handlerCard, userName, "", "", "");
		}
		//线下不存在
		else if (msg.equals("300106")) {
			// Code 300106 offers registration, and only a "yes" answer opens Register.
			dialogDismiss();
			final RegisterDialog rDialog = new RegisterDialog(LoginMain.this);
			rDialog.setOnRegisterDialogListener(new RegisterDialog.OnRegisterDialogListener() {
				@Override
				public void onRegisterDialog(String type) {
					rDialog.dismiss();
					if(type.equals("yes")){
						Intent intent = new Intent();
						intent.setClass(LoginMain.this, Register.class);
						startActivity(intent);
					}
				}
			});
			rDialog.show();
		}
		else if (msg.equals("-2")) {
			dialogDismiss();
		}
		//系统错误
		else if (msg.equals("101")) {
			dialogDismiss();
			ZYHThoast.notify(LoginMain.this,R.string.toast_systemException);
		}else {
			dialogDismiss();
			ZYHThoast.notify(LoginMain.this,R.string.toast_systemException);
		}
	}
	private void cardMsg(String msg) {
		// A null or empty code only closes the dialog, which also prevents the equals calls below
		// from failing on null.
		if (null == msg || msg.equals("")) {
			dialogDismiss();
		}
		//成功
		else if (msg.equals("59970")) {
			// Only an unambiguous lookup with exactly one result continues. It logs in again in
			// card mode with that member number and the password already entered, and isInsertDB
			// set to false routes the end of the chain to security verification. Zero or several
			// results show a customer-service toast.
			if (queryCard != null) {
				if (queryCard.getResult().size() == 1) {
					isInsertDB = false;
					QueryCard.Cards card = (QueryCard.Cards) queryCard.getResult().get(0);
					netTools.getlogin(this,handlerLogin,card.getMemberNumber(),password,2);
				} else {
					dialogDismiss();
					ZYHThoast.notify(LoginMain.this,R.string.toast_login_error_customer_service);
				}
			} else {
				dialogDismiss();
				ZYHThoast.notify(LoginMain.this,R.string.toast_login_error_customer_service);
			}
		}
		//网络错误
		else if(msg.equals("102")) {
			dialogDismiss();
			ZYHThoast.notify(LoginMain.this,R.string.toast_error_web);
		}
		//信息失败
		else if(msg.equals("59971")) {
			dialogDismiss();
		}
		//信息不存在
		else if(msg.equals("59972")) {
			dialogDismiss();
			// Codes 59972 and 5997-2 are handled the same way, with a toast chosen by the current
			// login mode.
			if (loginType==2) {
				ZYHThoast.notify(LoginMain.this,R.string.toast_login_errorCardNotMatch);
			} else {
				ZYHThoast.notify(LoginMain.this,R.string.toast_resetpassword_phoneNoExsit);
			}
		}
		//手机号不存在
		else if(msg.equals("5997-2")) {
			dialogDismiss();
			if (loginType==2) {
				ZYHThoast.notify(LoginMain.this,R.string.toast_login_errorCardNotMatch);
			} else {
				ZYHThoast.notify(LoginMain.this,R.string.toast_resetpassword_phoneNoExsit);
			}
		} else if (msg.equals("101")) {
			dialogDismiss();
			ZYHThoast.notify(LoginMain.this,R.string.toast_systemException);
		}
	}
	private void userinfoMsg(String msg) {
		//网络错误
		if (msg.equals("102")) {
			dialogDismiss();
			ZYHThoast.notify(LoginMain.this,R.string.toast_error_web);
		}
		//会员等级
		else if (msg.equals("40010"))	{
			// Code 40010 continues to the mileage request with the member number and CRM id taken
			// from the login result.
			netTools.getMileage(this, handlerMileage, userName, CRMMemberId);
		}
		else if (msg.equals("-2")) {
			dialogDismiss();
		}
        //系统异常
        else if (msg.equals("101")) {
        	dialogDismiss();
			ZYHThoast.notify(LoginMain.this,R.string.toast_systemException);			
		}
        else if (msg.equals("103")) {
        	dialogDismiss();
            ZYHThoast.notify(LoginMain.this,R.string.toast_paramsException);
		}else {
			dialogDismiss();
			ZYHThoast.notify(LoginMain.this,R.string.toast_error_web);
		}
	}
	private void mileageMsg(String msg) {
		// The dialog is closed up front, so every mileage outcome ends the loading state. Any code
		// other than 102, -2 and 101 counts as success.
		dialogDismiss();
		//网络错误
		if (msg.equals("102")) {
			ZYHThoast.notify(LoginMain.this,R.string.toast_error_web);
		}
		else if (msg.equals("-2")) {
			dialogDismiss();
		}
		//系统异常
		else if (msg.equals("101")) {
			dialogDismiss();
			ZYHThoast.notify(LoginMain.this,R.string.toast_systemException);			
		}
		else {
			// currentMileage is non-null here because handlerMileage maps a null bean to "102". An
			// empty result list is replaced by an empty CurrentMileageResult, so the application
			// always receives an object.
			CurrentMileage.CurrentMileageResult mileageResult;
			List<CurrentMileage.CurrentMileageResult> mileageList = currentMileage.getResult();
			if (mileageList.size() > 0) {
				mileageResult = mileageList.get(0);
			} else {
				CurrentMileage mileage = new CurrentMileage();
				mileageResult = mileage.new CurrentMileageResult();
			}
			((ZYHApplication)getApplication()).setCurrentMileage(mileageResult);
			// A normal login saves the session straight away. After a card-lookup login,
			// SecurityVerificationActivity is opened with request code 2, and insertDB runs in
			// onActivityResult only if it returns RESULT_OK.
			if (isInsertDB) {
				insertDB(loginBean);
			} else {
				if (loginBean != null) {
					List<LoginBean.LoginResult> list = loginBean.getResult();
					if (list.size() > 0) {
						LoginBean.LoginResult result = list.get(0);
						Intent intent = new Intent("android.intent.action.GET_CONTENT");
						intent.setClass(this, SecurityVerificationActivity.class);
						intent.putExtra("phone", mPhoneEdit.getText().toString());
						intent.putExtra("cardNum", result.getMemberNumber());
						intent.putExtra("CRMMemberId", result.getCRMMemberId());
						startActivityForResult(intent, 2);
					}
				} else {
					ZYHThoast.notify(LoginMain.this,R.string.toast_login_error);
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every result code, so the login type that insertDB records after verification
		// is always phone (1).
		loginType = 1;
		switch (resultCode) {
		case RESULT_OK:
			insertDB(loginBean);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 把数据写到sqlite
	 */
	private void insertDB(LoginBean loginBean) {
		// Looks up display names in Coutry_ProvinceMap for the nationality, state and country
		// codes of the first user info result, then stores that result in the application.
		List<UserinfoBean.UserinfoResult> userinfo = null;
		if (userinfoBean != null) {
			userinfo = userinfoBean.getResult();
		}
		if (userinfo != null) {
			if (userinfo.size() > 0) {
				UserinfoBean.UserinfoResult userinfoResult = userinfo.get(0);
				String nationality = (String) Coutry_ProvinceMap.getmap_coutry(this).get(userinfoResult.getNationality());
				userinfoResult.setNationalityName(nationality);
				String stateName = (String) Coutry_ProvinceMap.getmap_province(this).get(userinfoResult.getState());
				userinfoResult.setStateName(stateName);
				String countryName = (String) Coutry_ProvinceMap.getmap_coutry(this).get(userinfoResult.getCountry());
				userinfoResult.setCountryName(countryName);
				((ZYHApplication)getApplication()).setUserinfo(userinfoResult);
			}
		}
		if (loginBean != null) {
			// Fills LoginState from the first login result. The password is kept in LoginState
			// only when auto-login is selected, while the "mima" preferences file always receives
			// the entered password. This reads the phone from the first user info result, so
			// userinfoBean must hold at least one result here.
			LoginState loginState = LoginState.getLoginState();
			loginState.cancel();
			List<LoginBean.LoginResult> list = loginBean.getResult();
			if(list.size()>0){
				LoginBean.LoginResult lr = list.get(0);
				if (selectAutomaticLogin) {
					loginState.password = password;
				} else {
					loginState.password = "";
				}
				SharedPreferences mBaseSettings = getSharedPreferences("mima",
						MODE_PRIVATE);
				mBaseSettings.edit().putString("cardpassword", password).commit();
				loginState.cardNum = lr.getMemberNumber();
				loginState.loginType = loginType;
				loginState.CRMMemberId = lr.getCRMMemberId();
				loginState.isDefaultPassword = lr.getIsDefaultPassword();
				loginState.loginDate = lr.getDate();
				LoginState.token = lr.getToken();
				loginState.phone=((UserinfoBean.UserinfoResult) userinfoBean.getResult().get(0)).getPhoneNum();
				LoginState.activityVersion = lr.getActivityVersion();
				LoginState.shopVersion = lr.getShopVersion();
				LoginState.messagePushVersion = lr.getMessagePushVersion();
				LoginState.isLoginOK = true;
				
				// Existing history rows for the same phone, or the same card, are deleted and
				// their userID is reused before the new row is inserted, so each account keeps a
				// single history row. Any exception skips the insert and the move to HomePage, but
				// the PushDemoReceiver call below still runs.
				try {
					if(loginType==1){
						if (phoneList.size() > 0) {
							for (int i = 0; i < phoneList.size(); i++) {
								Users user = phoneList.get(i);
								String phone = user.getPhone();
								if (phone.equals(((UserinfoBean.UserinfoResult) userinfoBean.getResult().get(0)).getPhoneNum())) {
									loginState.userID = user.getUserID();
									DBOperate.deleteLoginState(user.getUserID());
								}
							}
						}
					} else {
						if (cardList.size() > 0) {
							for (int i = 0; i < cardList.size(); i++) {
								Users user = cardList.get(i);
								String card = user.getCardNum();
								if (card.equals(lr.getMemberNumber())) {
									loginState.userID = user.getUserID();
									DBOperate.deleteLoginState(user.getUserID());
								}
							}
						}
					}
					DBOperate.inserLoginState(loginState);
					startActivity();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				PushDemoReceiver.UnboundGeTui(lr.getMemberNumber(),lr.getCRMMemberId());
			}
		}
	}
	private void startActivity() {
		// Saves the auto-login choice under "logout", which the next onCreate reads as
		// automaticallyLogin, then opens HomePage marked as coming from login and calls exit().
		SharedPreferences registerSettings = getSharedPreferences("register",MODE_PRIVATE);
		registerSettings.edit().putBoolean("logout", selectAutomaticLogin).commit();
		//跳转到用户主页
		Intent intent=new Intent();
		intent.setClass(LoginMain.this, HomePage.class);
		intent.putExtra("HomePage", "login");
		startActivity(intent);
		exit();
	}
	
	//卡号登陆
	private void cardLogin(){
		// Switches the styling and visible panel to card mode. The fields are then filled from the
		// saved login state if it is a card login with a real number (not null and not the text
		// "null"), otherwise from the first card in history, and otherwise cleared.
		CURRENT_LOGIN_TYPE = R.id.login_card;
		try {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);       
		} catch (Exception e) {        
		    e.printStackTrace();
		}
		mCard.setBackgroundResource(R.drawable.ic_login_first_normal);
		mPhone.setBackgroundResource(R.drawable.ic_login_first_red);
		mCard.setTextColor(getResources().getColor(R.color.gray_color1));
		mPhone.setTextColor(Color.parseColor("#FFFFFF"));
		mPhone_layout.setVisibility(View.INVISIBLE);
		mCard_layout.setVisibility(View.VISIBLE);
		loginType=2;
		if (loginState != null && loginState.cardNum != null && !loginState.cardNum.equals("null") && loginState.loginType == 2) {
			String card = loginState.cardNum;
			isHistoryCard = true;
			cardName = card;
			card = StringUtils.replaceCard(card);
			mCardEdit.setText(card);
			mPasswordEdit.setText(loginState.password);
		}else if (cardList.size() > 0) {
			Users user = cardList.get(0);
			String card = user.getCardNum();
			isHistoryCard = true;
			cardName = card;
			card = StringUtils.replaceCard(card);
			mCardEdit.setText(card);
			mPasswordEdit.setText(user.getPassword());
		} else {
			mCardEdit.setText("");
			mPasswordEdit.setText("");
			isHistoryCard = false;
		}
	}

	//手机登陆
	private void phoneLogin(){
		// Mirrors cardLogin for phone mode, using the saved state's phone when its login type is
		// 1, then the first phone history entry, else empty fields. imm is checked because this
		// also runs during onCreate.
		CURRENT_LOGIN_TYPE = R.id.login_phone;
		try {
			if(imm!=null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);       
			}
		} catch (Exception e) {        
		    e.printStackTrace();
		}
		mPhone.setBackgroundResource(R.drawable.ic_login_first_normal);
		mCard.setBackgroundResource(R.drawable.ic_login_first_red);
		mPhone.setTextColor(getResources().getColor(R.color.gray_color1));
		mCard.setTextColor(Color.parseColor("#FFFFFF"));
		mPhone_layout.setVisibility(View.VISIBLE);
		mCard_layout.setVisibility(View.INVISIBLE);
		loginType=1;
		if (loginState != null && loginState.phone != null && !loginState.phone.equals("null") && loginState.loginType == 1) {
			mPhoneEdit.setText(loginState.phone);
			mPhonePasswordEdit.setText(loginState.password);
		} else if (phoneList.size() > 0) {
			Users user = phoneList.get(0);
			mPhoneEdit.setText(user.getPhone());
			mPhonePasswordEdit.setText(user.getPassword());
		} else {
			mPhoneEdit.setText("");
			mPhonePasswordEdit.setText("");
		}
	}
	
	private void initLogin() {
		// Sets the icon from the stored auto-login choice, then opens the tab of the saved login
		// type: 2 opens card mode, any other value opens phone mode. With no saved state it opens
		// phone mode.
		if(!selectAutomaticLogin) 
			mVoluntarilyImage.setBackgroundResource(R.drawable.voluntarily_no);
		else
			mVoluntarilyImage.setBackgroundResource(R.drawable.voluntarily_yes);
		
		if (loginState != null) {
			loginType = loginState.loginType;
			if (loginType == 2) {
				cardLogin();
			} else {
				phoneLogin();
			}
		} else {
			loginType = 1;
			phoneLogin();
		}
	}
	
	private void showVersionDialog(VersionCheck.VersionResult versionResult) {
		// Shows the dialog for type "2" only when the server version differs from the app version
		// code, and always for types "1" and "3"; anything else, or a null result or type, shows
		// nothing.
		if (versionResult != null) {
			if (versionResult.getType() != null) {
				String type = versionResult.getType();
				if (type.equals("2") && !versionResult.getVersion().equals(PhoneInfo.getAppVersionCode(LoginMain.this))) {
					VersionCheckDialog vcd = new VersionCheckDialog(LoginMain.this, versionResult);
					vcd.show();
				} else if (type.equals("1") || type.equals("3")) {
					VersionCheckDialog vcd = new VersionCheckDialog(LoginMain.this, versionResult);
					vcd.show();
				}
			}
		}

	}

	/**
	 * 键盘控制事件
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back closes the whole app through allExit rather than returning to the previous screen;
		// search is swallowed. Both return true so the system takes no further action.
		boolean ret = true; 
		switch(keyCode ){ 
			case KeyEvent.KEYCODE_BACK: 
				exitApp(); 
				break; 
			case KeyEvent.KEYCODE_SEARCH: 
				break; 
			default: 
				ret = super.onKeyDown(keyCode, event); 
				break;
		} 
		return ret; 
	}
	
	/** 退出系统 */
	public void exitApp(){
		allExit();
	}
	
	//销毁dialog
	private void dialogDismiss() {
		// The dialog is dismissed only while showing and while the activity is not finishing.
		// Setting loading to null re-enables onClickLogin.
		if(loading != null && loading.isShowing() && this != null && !this.isFinishing()) {
			loading.dismiss();
			loading = null;
		}
	}
	
	class FocusChangeListener implements View.OnFocusChangeListener {
		private Button button;
		private EditText edit;
		
		public void setView(Button button, EditText edit) {
			this.button = button;
			this.edit = edit;
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The clear button is visible only while its field has focus and holds text.
			if(hasFocus && edit.getText().toString().length()>0)
				button.setVisibility(View.VISIBLE);
			else 
				button.setVisibility(View.INVISIBLE);
		
		}
	}
	
	class TextChangedListener implements TextWatcher {
		private Button button;
		private EditText edit;
		private int loginType;
		/**
		 * Shared across calls; the non-card branch reassigns it on each change before reading it.
		 */
		Users user;
		public void setView(Button button, EditText edit,int loginType) {
			this.button = button;
			this.edit = edit;
			this.loginType = loginType;
		}
		public void setView(Button button, EditText edit) {
			this.button = button;
			this.edit = edit;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only edits made while the field has focus run this logic, so setText from cardLogin
			// or phoneLogin on an unfocused field only hides the button. Empty text always hides
			// it, including the empty text this method sets itself.
			if(s.length()!=0 && edit.isFocused()){
				if (loginType==2) {
					// Any edit to the displayed history card clears both the card and password
					// fields, so a different number is typed from scratch instead of editing the
					// displayed form. A typed card with no history clears the password on every
					// change.
					if (isHistoryCard) {
						String card = StringUtils.replaceCard(cardName);
						if (!edit.getText().toString().equals(card)) {
							isHistoryCard = false;
							edit.setText("");
							mPasswordEdit.setText("");
						}
					} else {
						mPasswordEdit.setText("");
					}
				} else {
					// In phone mode, and also when the two-argument setView left loginType at 0,
					// the password is refilled only when the text equals the first phone history
					// entry's number; any other text empties it.
					user = null;
					if (phoneList.size() > 0) {
						user = phoneList.get(0);
					}
					if (user != null) {
						if (s.toString().equals(user.getPhone())) {
							mPhonePasswordEdit.setText(user.getPassword());
						} else {
							mPhonePasswordEdit.setText("");
						}
					} else {
						mPhonePasswordEdit.setText("");
					}
				} 
				
				button.setVisibility(View.VISIBLE);
			}
			else 
				button.setVisibility(View.INVISIBLE);
		
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	
	class PasswordTextChangedListener implements TextWatcher {
		private Button button;
		private EditText edit;
		
		public void setView(Button button, EditText edit) {
			this.button = button;
			this.edit = edit;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The password clear button shows only while the field is focused and non-empty.
			if(s.length()!=0 && edit.isFocused()) {
					button.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.INVISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
