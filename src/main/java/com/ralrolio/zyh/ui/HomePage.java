/*
 * Hosts the member home screen: on start it loads the stored login row from the database, then
 * either shows the tiles at once or runs an automatic login chain. In that chain each request
 * passes a Handler to ThreadTools, and each Handler's reply calls the next step: login, then user
 * info, then mileage, then updateDB or a security check. Most failures send the user to LoginMain
 * through loginDialog. State is shared through the static LoginState fields, the application
 * object's user info and mileage, several SharedPreferences files and static fields of this class.
 * Once data is in place, setViewVisible animates the tiles, and a chain of dialogs (version check,
 * default-password notice, birthday or delivery card) may follow.
 */
package com.ralrolio.zyh.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.db.Users;
import com.ralrolio.zyh.interfaces.OnMessageListener;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.net.bean.CurrentMileage;
import com.ralrolio.zyh.net.bean.LoginBean;
import com.ralrolio.zyh.net.bean.QueryCard;
import com.ralrolio.zyh.net.bean.QueryPhoneBoundType;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.net.bean.VersionCheck;
import com.ralrolio.zyh.service.PushDemoReceiver;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.NumberKey;
import com.ralrolio.zyh.tools.Statistics;
import com.ralrolio.zyh.tools.StringUtils;
import com.ralrolio.zyh.ui.UI_tools.BirthdayReminderDialog;
import com.ralrolio.zyh.ui.UI_tools.KuaidiDialog;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.UI_tools.VersionCheckDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.activityZone.ActivityHome;
import com.ralrolio.zyh.ui.activityZone.GameActivity;
import com.ralrolio.zyh.ui.gesture.LockSetting;
import com.ralrolio.zyh.ui.gesture.UnlockGesturePasswordActivity;
import com.ralrolio.zyh.ui.login.LoginMain;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.ralrolio.zyh.ui.mileagefill.FillPhotoAdd;
import com.ralrolio.zyh.ui.modifypassword.InitialPassword;
import com.ralrolio.zyh.ui.more.MoreActivity;
import com.ralrolio.zyh.ui.nonAir.homePage.NonAirHomePage;
import com.ralrolio.zyh.ui.pickview.db.Coutry_ProvinceMap;
import com.ralrolio.zyh.ui.register.Register;
import com.ralrolio.zyh.ui.rights.MyRightsActivity;
import com.ralrolio.zyh.ui.security.SecurityVerificationActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePage extends BaseActivity implements OnMessageListener,
		View.OnTouchListener {
	/**
	 * Static, so it outlives this instance. handlerUserinfo and handlerUserinfo1 set it, and
	 * updateDB and userinfoMsg1 call getResult on it without a null check, so they may only run
	 * after a user-info reply was stored.
	 */
	private static UserinfoBean userinfoBean;
	/**
	 * Last mileage reply, written by the Handlers and by the getMileage1 thread. mileageMsg and
	 * mileageMsg1 read its result list, so they rely on it being the reply that led to the call.
	 */
	private static CurrentMileage currentMileage;
	private static ResultMsg resultMsg;
	private LinearLayout _layout_card, _layout_user, _layout_photo,
			_layout_more;
	private RelativeLayout _homePage_rl, mLayout_activity_zone,
			_layout_assignee, mGameLayout;

	private TextView _userName, _cardNumber, _mileage;

	private Button _userCenter, _card, _photo, _more, _assignee, mActivity_zone;
	private ImageView mNewlogo, mShopNewLogo, _level, mHomepage_logo,
			mMessageNew, mGameRound;

	/**
	 * Mileage held by the application object. onResume only starts a background refresh when this
	 * is already set, so a start without data does not fetch here.
	 */
	private CurrentMileage.CurrentMileageResult mileage;
	private UserinfoBean.UserinfoResult userinfo;

	private SharedPreferences mBaseSettings;
	private LoginState loginState;
	private ThreadTools netTools;
	private Button _card_close;
	private RelativeLayout _card_level;
	private boolean isAnimation = false;
	private String password;
	private Dialog promptDialog, photoDialog;
	/**
	 * Read from the "register" preferences key "logout" (default true). When it is false,
	 * loginStatus skips automatic login and goes straight to LoginMain; the "geTui" request forces
	 * it true.
	 */
	private boolean automaticallyLogin;
	private String userName, CRMMemberId;
	private SharedPreferences settings;
	private AppContext net = null;
	/**
	 * True for the normal chain, where a "60020" mileage reply ends in updateDB. loginMsg clears
	 * it on "300104", and the mileage reply then opens SecurityVerificationActivity instead, whose
	 * RESULT_OK later calls updateDB.
	 */
	private boolean isInsertDB = true;
	/**
	 * Set when the stored or returned isDefaultPassword is 1, or in cardMsg when the card query
	 * returns exactly one card. showNoticeDialog shows nothing unless it is true, and clears it
	 * when the user taps the dialog button.
	 */
	private boolean isShowNoticeDialog = false;
	/**
	 * Static. 2 means login by card number: loginTools sends userName and loginMsg picks the
	 * card-number toasts. Any other value means phone. onActivityResult sets it to 1, and updateDB
	 * writes it into loginState.
	 */
	private static int loginType = 2;
	private LoginBean loginBean;
	/**
	 * Becomes true only when animHandler runs, 300 ms after setViewVisible. recommendHandler
	 * checks it, so a switch reply that arrives earlier can't reveal the game entry before that
	 * step.
	 */
	private boolean isShowGame = false;
	private String userPhone;
	/**
	 * Handles the reply to the switch request made in onResume. It reads the game switch from
	 * ConstentParams.onOff and hides the game layout when the switch is absent or "0". Otherwise
	 * it animates the layout in only if isShowGame is set and the layout is not already visible,
	 * so repeated resumes don't replay the animation.
	 */
	private Handler recommendHandler = new Handler() {
		public void handleMessage(Message msg) {
			String recommendOnOff = ConstentParams.onOff.get("360game_android");
			if (recommendOnOff == null || recommendOnOff.equals("0")) {
				mGameLayout.setVisibility(View.GONE);
			} else if (isShowGame == true && mGameLayout.getVisibility() != View.VISIBLE) {
				mGameLayout.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(
						HomePage.this, R.anim.top_in);
				mGameLayout.setAnimation(animation);
			}
		}
	};
	Display display;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		WindowManager m = getWindowManager();
		display = m.getDefaultDisplay();

		// Version check result cached by the application. showVersionDialog uses it later, and a
		// null result or null type means no version dialog.
		versionResult = ((ZYHApplication) getApplication()).getVersion();
		net = new AppContext();
		netTools = new ThreadTools();
		findViewById();

		mBaseSettings = PreferenceManager.getDefaultSharedPreferences(this);
		automaticallyLogin = getSharedPreferences("register", 0).getBoolean(
				"logout", true);
		// Reads the saved login row. get(0) throws if the table is empty, so this screen needs a
		// stored row before it starts. The row's values seed the LoginState singleton that the
		// whole login chain uses.
		List<Users> list = DBOperate.queryLoginState(); // 取出数据要用到的
		Users user = list.get(0);
		loginState = LoginState.getLoginState();
		loginState.cardNum = user.getCardNum();
		loginState.isDefaultPassword = user.getIsDefaultPassword();
		loginState.password = user.getPassword();
		loginState.loginDate = user.getLoginDate();
		// Integer.valueOf throws NumberFormatException if the stored login type is not numeric.
		loginState.loginType = Integer.valueOf(user.getLoginType());
		loginState.CRMMemberId = user.getMemberID();
		loginState.phone = user.getPhone();
		loginState.userID = user.getUserID();
		Intent intent = getIntent();
		String request = intent.getStringExtra("HomePage");
		isShowNoticeDialog = intent.getBooleanExtra("isShowNoticeDialog",
				false);
		if (request != null) {
			// Coming from the login screen, the login chain has already run, so the tiles are
			// shown at once and only the dialogs are decided here.
			if (request.equals("login")) {// 从登陆界面跳转过来的,直接显示界面
				setViewVisible();
				// 看是否更新版本
				if (versionResult != null
						&& versionResult.getType() != null) {
					// The flag is only set here, not acted on. showVersionDialog either shows the
					// notice itself or leaves it to the version dialog's close listener.
					if (loginState.isDefaultPassword == 1) {
						isShowNoticeDialog = true;
					}
					showVersionDialog();
				} else {// 看是否需要修改默认密码
					if (loginState.isDefaultPassword == 1) {
						isShowNoticeDialog = true;
						showNoticeDialog();
					} else {
						// With no version info and no default password, only the birthday check
						// runs, with the delivery dialog off.
						showBirthdayReminderDialog(false);
					}
				}
			} else if (request.equals("geTui")) {
				// Opened from a push message: login is forced even if the user had turned
				// automatic login off.
				automaticallyLogin = true;
				loginStatus();
			} else if ("PersonInfoActivity".equals(request)) {
				// Returning from the personal-info screen: no login request is sent. User info is
				// fetched again with the saved token through handlerUserinfo1, which leads to
				// userinfoMsg1 and then getMileage1. The loading dialog here has no close button.
				intent.putExtra("HomePage", "");
				userName = loginState.cardNum;
				CRMMemberId = loginState.CRMMemberId;
				showLoadingDialog(true);
				netTools.getUserinfo(HomePage.this, handlerUserinfo1, userName,
						CRMMemberId, LoginState.token);
			} else {
				loginStatus();
			}
		} else {
			loginStatus();
		}
		// Decides the small badge on the game entry from the stored last-visit time, apart from
		// the login result.
		setGameShow();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);
		Statistics.onResume(this, "SY-fwsc", Statistics.PAGE_ID);
		// Redraws badges, names and mileage from the application object each time the screen
		// returns, so changes made in other screens appear here.
		showText();
		if (LoginState.isLoginOK && isAnimation) {
			setViewVisible();
		}
		// A fresh ThreadTools, local to this call, fetches the on/off switches; recommendHandler
		// applies the reply.
		ThreadTools netTools = new ThreadTools();
		netTools.Recommend(this, recommendHandler,
				"http://client.example/json/onOff/onOffAll.cas?type=1&operateSystem=android");
		mileage = ((ZYHApplication) getApplication()).getCurrentMileage();
		// The refresh only runs once the application already holds mileage. handlerMileage1
		// updates the figure quietly and ignores failures, unlike handlerMileage, which drives the
		// login chain.
		if (mileage != null) {
			netTools.getMileage(this, handlerMileage1, loginState.cardNum,
					loginState.CRMMemberId);
		}
	}

	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	private LoadingDialog loading;

	/**
	 * Creates and shows a loading dialog only when none is held, so while loading is non-null
	 * further calls do nothing. isInvisible hides the dialog's close button, as in the
	 * PersonInfoActivity branch.
	 */
	private void showLoadingDialog(boolean isInvisible) {
		if (loading == null) {
			loading = new LoadingDialog(this, "");
			if (isInvisible) {
				loading.setInvisibleCloseButton();
			}
			loading.setOnKeyListener(new ProgressListener());
			// Closing the dialog aborts the current step: the dialog is dropped, the request on
			// net is cancelled and the user is sent to LoginMain.
			loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {

				@Override
				public void onCloseDialog() {
					dialogDismiss();
					net.cancel();
					loginDialog();
				}

			});
			loading.show();
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs 300 ms after setViewVisible. It sets isShowGame so later switch replies may animate the
	 * game entry, then applies whatever switch value ConstentParams.onOff holds at that moment.
	 */
	private Handler animHandler = new Handler() {
		public void handleMessage(Message msg) {
			isShowGame = true;

			String recommendOnOff = ConstentParams.onOff.get("360game_android");
			if (recommendOnOff == null || recommendOnOff.equals("0")) {
				mGameLayout.setVisibility(View.GONE);
			} else {
				mGameLayout.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(
						HomePage.this, R.anim.top_in);
				mGameLayout.setAnimation(animation);
			}
		}
	};

	/**
	 * Reveals every tile with its own slide or fade animation. The game layout is made INVISIBLE,
	 * which keeps its space, and animHandler decides its visibility after the delay.
	 */
	private void setViewVisible() {
		this.isAnimation = false;
		_layout_card.setVisibility(View.VISIBLE);
		_homePage_rl.setVisibility(View.VISIBLE);
		_layout_photo.setVisibility(View.VISIBLE);
		mLayout_activity_zone.setVisibility(View.VISIBLE);
		_layout_assignee.setVisibility(View.VISIBLE);
		_layout_more.setVisibility(View.VISIBLE);
		_layout_user.setVisibility(View.VISIBLE);

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_in);
		_layout_assignee.setAnimation(animation);

		_layout_card.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.left_in));
		_homePage_rl.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.top_in));

		_layout_photo.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.left_in));


		mLayout_activity_zone.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.left_in));


		_layout_more.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.bottom_in));

		_layout_user.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.alpha_in));
		// Reset so recommendHandler cannot show the game entry until animHandler has run again.
		isShowGame = false;
		mGameLayout.setVisibility(View.INVISIBLE);
		animHandler.sendMessageDelayed(new Message(), 300);
	}

	/**
	 * 视图初始化
	 */
	private void findViewById() {

		_layout_card = (LinearLayout) findViewById(R.id.homepage_layout_card);
		_homePage_rl = (RelativeLayout) findViewById(R.id.homePage_rl);
		_layout_photo = (LinearLayout) findViewById(R.id.homepage_layout_photo);
		mLayout_activity_zone = (RelativeLayout) findViewById(R.id.homepage_layout_activity_zone);
		_layout_assignee = (RelativeLayout) findViewById(R.id.homepage_layout_assignee);
		_layout_more = (LinearLayout) findViewById(R.id.homepage_layout_more);
		_layout_user = (LinearLayout) findViewById(R.id.homepage_mileageBill);
		mGameLayout = (RelativeLayout) findViewById(R.id.gameLayout);
		mGameRound = (ImageView) findViewById(R.id.gameRound);

		_card = (Button) findViewById(R.id.homepage_card);
		_userCenter = (Button) findViewById(R.id.homepage_userCenter);
		_photo = (Button) findViewById(R.id.homepage_photo);
		mActivity_zone = (Button) findViewById(R.id.homepage_activity_zone);
		_assignee = (Button) findViewById(R.id.homepage_assignee);
		_more = (Button) findViewById(R.id.homepage_more);
		mNewlogo = (ImageView) findViewById(R.id.homepage_newlogo);

		mShopNewLogo = (ImageView) findViewById(R.id.homepage_shopNewLogo);
		mMessageNew = (ImageView) findViewById(R.id.messageNew);

		_level = (ImageView) findViewById(R.id.homepage_level);

		_userName = (TextView) findViewById(R.id.homepage_userName);
		_cardNumber = (TextView) findViewById(R.id.homepage_cardNumber);
		_mileage = (TextView) findViewById(R.id.homepage_mileage);
		mHomepage_logo = (ImageView) findViewById(R.id.homepage_logo);

		// All tiles and their inner buttons share one click listener that switches on the view id,
		// so a tile and its button do the same thing.
		_layout_card.setOnClickListener(onclick);

		mLayout_activity_zone.setOnClickListener(onclick);

		_homePage_rl.setOnClickListener(onclick);

		_layout_photo.setOnClickListener(onclick);

		_layout_assignee.setOnClickListener(onclick);
		_layout_more.setOnClickListener(onclick);

		mGameLayout.setOnClickListener(onclick);
		_layout_user.setOnClickListener(onclick);

		_card.setOnClickListener(onclick);
		_userCenter.setOnClickListener(onclick);
		mActivity_zone.setOnClickListener(onclick);

		_photo.setOnClickListener(onclick);

		_assignee.setOnClickListener(onclick);
		_more.setOnClickListener(onclick);

		// Only the six tiles get the touch listener, which mirrors the press onto the inner
		// button; the mileage area and the game layout have none.
		_layout_card.setOnTouchListener(this);
		mLayout_activity_zone.setOnTouchListener(this);
		_homePage_rl.setOnTouchListener(this);
		_layout_photo.setOnTouchListener(this);
		_layout_assignee.setOnTouchListener(this);
		_layout_more.setOnTouchListener(this);
	}

	/**
	 * 新图标是否显示
	 */
	private void showNewLogo(String newLogo, String shopNewLogo,
			String messageLogo) {
		// Each badge compares a version string from LoginState with the one stored when the user
		// last opened that section. A missing entry reads as "123123", so the badge shows unless
		// the server value equals that default.
		SharedPreferences registerNewLogo = getSharedPreferences("newlogo", 0);
		String newlogo = registerNewLogo.getString("newlogo", "123123");

		SharedPreferences registerShopNewLogo = getSharedPreferences(
				"shopNewLogo", 0);
		String shopnewLogo = registerShopNewLogo.getString("shopNewLogo",
				"123123");

		SharedPreferences messageNewLogo = getSharedPreferences(
				loginState.cardNum, 0);
		// The last seen message value is stored in a preferences file and under a key that are
		// both named after the card number, with "0" as the default.
		String message = messageNewLogo.getString(loginState.cardNum, "0");
		if (!newLogo.equals(newlogo)) {
			mNewlogo.setVisibility(View.VISIBLE);
		} else {
			mNewlogo.setVisibility(View.INVISIBLE);
		}
		if (!shopNewLogo.equals(shopnewLogo)) {
			mShopNewLogo.setVisibility(View.VISIBLE);
		} else {
			// When the shop badge is hidden, the current shop version is written again; it is the
			// same value the assignee click stores.
			registerShopNewLogo.edit()
					.putString("shopNewLogo", LoginState.shopVersion).commit();
			mShopNewLogo.setVisibility(View.INVISIBLE);
		}
		// The unread badge shows only for a non-empty value other than "0" that differs from the
		// stored one. For example "5" against a stored "3" shows it, and "5" against "5" hides it.
		if (!messageLogo.equals("") && !messageLogo.equals(message)
				&& !messageLogo.equals("0")) {
			// 有未读消息
			mMessageNew.setVisibility(View.VISIBLE);
		} else {
			mMessageNew.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 文本显示
	 */
	private void showText() {
		// 新图标显示
		showNewLogo(LoginState.activityVersion, LoginState.shopVersion,LoginState.messagePushVersion);
		// Both values come from the application object, which updateDB, userinfoMsg1, mileageMsg
		// and mileageMsg1 fill; either may be null before a login completes.
		mileage = ((ZYHApplication) getApplication()).getCurrentMileage();
		userinfo = ((ZYHApplication) getApplication()).getUserinfo();
		// 里程显示
		showMileage(mileage);
		// 姓名和卡号
		if (userinfo != null) {
			// The English name is the family name, a space, then the given name, each trimmed.
			// Both getters must return non-null, or trim throws.
			_userName.setText(new StringBuilder(userinfo.getENlastName().trim())
					.append(" ").append(userinfo.getENfirstName().trim())
					.toString());
			String cardnum = userinfo.displayCardNUm();
			cardnum = StringUtils.replaceCard(cardnum);
			_cardNumber.setText(cardnum);

			// Levels 0 to 5 each pick a card image. Any other number leaves the previous image,
			// and a non-numeric level throws NumberFormatException.
			int level = Integer.valueOf(userinfo.getIncentiveLevel());
			if (level == 0) {
				_level.setImageResource(R.drawable.ertongka);
			} else if (level == 1) {
				_level.setImageResource(R.drawable.zhiyinka);
			} else if (level == 2) {
				_level.setImageResource(R.drawable.yinka);
			} else if (level == 3) {
				_level.setImageResource(R.drawable.jinka);
			} else if (level == 4) {
				_level.setImageResource(R.drawable.baijin);
			} else if (level == 5) {
				_level.setImageResource(R.drawable.zhongshenbaijinka);
			}
		}

	}

	/**
	 * 显示里程,显示里程有两种情况,一种是登陆之后显示里程,第二种是退出登陆界面所读出来的里程
	 * 
	 * @param mileage
	 */
	private void showMileage(CurrentMileage.CurrentMileageResult mileage) {
		// A null result shows "0公里". Otherwise the trimmed mileage, or "0" if the field is null,
		// gets the unit appended.
		if (mileage != null && !mileage.equals("")) {
			String m = mileage.getMileage();
			if (m != null) {
				m = m.trim();
			}
			// For m = "12345" the text is "12345公里", seven characters long; getSpannable sizes the
			// last two, the unit, at 20 dp converted to pixels.
			String mileages = new StringBuilder(m != null ? m : "0").append("公里").toString();
			int textSize = CheckInput.dip2px(HomePage.this, 20);
			Spannable spannable = getSpannable(mileages, textSize);
			_mileage.setText(spannable);
			// The line count is only known after layout, so the check is posted. If the text wraps
			// to two or more lines, the whole view drops to 18 dp in pixels, and that size stays
			// for later calls.
			_mileage.post(new Runnable() {
				public void run() {
					if (_mileage.getLineCount() >= 2) {
						int textSize = CheckInput.dip2px(HomePage.this, 18);
						_mileage.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					}
				}
			});
			_mileage.setIncludeFontPadding(false);
		} else {
			_mileage.setText("0公里");
		}

	}

	private Spannable getSpannable(String str, int textSize) {

		Spannable WordtoSpan = new SpannableString(str);
		// str must have at least two characters, since the span starts at length - 2; shorter text
		// throws. The span covers exactly the last two characters.
		WordtoSpan.setSpan(new AbsoluteSizeSpan(textSize), str.length() - 2,
				str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return WordtoSpan;
	}

	/**
	 * Every case fills the same empty Intent and launches through the startActivity(Intent, Class)
	 * helper; analytics events are sent before navigation.
	 */
	MyOnClickListener onclick = new MyOnClickListener() {

		@Override
		public void onMyClick(View v) {
			Intent intent = new Intent();

			switch (v.getId()) {

			case R.id.homepage_layout_card:// 我的会员卡
			case R.id.homepage_card:
				MobclickAgent.onEvent(HomePage.this, "dj007");
				SharedPreferences settings = getSharedPreferences("gesture", 0);
				// Without user info there is no card number for the gesture key, so the user is
				// told to log in again.
				if (userinfo == null) {
					ZYHThoast.notify(HomePage.this, "数据有误,请退出重新登录");
					break;
				}
				// Sets the static LockSetting.GESTURE_KEY to the card number and looks up a stored
				// pattern under it. With a pattern the unlock screen opens; without one the
				// setting screen opens.
				LockSetting.GESTURE_KEY = userinfo.getCardNum();
				String patternString = settings.getString(
						LockSetting.GESTURE_KEY, null);
				if (patternString != null) {
					startActivity(intent, UnlockGesturePasswordActivity.class);
					overridePendingTransition(R.anim.in_to_top, R.anim.to_static);
				} else {
					startActivity(intent, LockSetting.class);
					overridePendingTransition(R.anim.in_to_top, R.anim.to_static);
				}

				break;
			case R.id.gameLayout:
				// Opens the game page with its url extra and records the visit time. That also
				// hides the round badge until checkGameDate reports the record as overdue.
				intent.putExtra("url",
						"http://u.360.cn/lite/portal.php?flag=nohead&s=qch_np_lm_91085");
				startActivity(intent, GameActivity.class);
				setGamePreferences();
				break;
			case R.id.homePage_rl:// 个人中心
			case R.id.homepage_userCenter:
				startActivity(intent, MyRightsActivity.class);
				MobclickAgent.onEvent(HomePage.this, "sy002");

				break;
			case R.id.homepage_mileageBill:// 里程账单
				MobclickAgent.onEvent(HomePage.this, "dj004");
				startActivity(intent, PersonCenteredActivity.class);
				break;

			case R.id.homepage_layout_photo:
			case R.id.homepage_photo:
				MobclickAgent.onEvent(HomePage.this, "dj010");
				showPhotoDialog();
				break;
			case R.id.homepage_layout_activity_zone:
			case R.id.homepage_activity_zone:
				intent.setClass(HomePage.this, ActivityHome.class);
				// Storing the current activity version makes showNewLogo hide the activity badge
				// the next time showText runs, which onResume does on return.
				SharedPreferences registerNewLogo = getSharedPreferences(
						"newlogo", 0);
				registerNewLogo.edit()
						.putString("newlogo", LoginState.activityVersion)
						.commit();
				MobclickAgent.onEvent(HomePage.this, "dj032");
				startActivity(intent, ActivityHome.class);
				break;
			case R.id.homepage_layout_assignee:// 选择指派
			case R.id.homepage_assignee:
				// Same for the shop badge, via the "shopNewLogo" key.
				SharedPreferences registerShopNewLogo = getSharedPreferences(
						"shopNewLogo", 0);
				registerShopNewLogo.edit()
						.putString("shopNewLogo", LoginState.shopVersion)
						.commit();
				MobclickAgent.onEvent(HomePage.this, "sy001");
				startActivity(intent, NonAirHomePage.class);
				break;
			case R.id.homepage_layout_more:// 更多
			case R.id.homepage_more:
				startActivity(intent, MoreActivity.class);
				break;
			default:
				break;
			}
		}

	};
	// 登录状态检查
	Handler handlerLogin = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Maps the login reply to a type string for loginMsg. A null bean or msg.what -1
			// becomes "102" and -2 becomes "-2", so transport failures go through the same code
			// path as server codes.
			switch (msg.what) {
			case 1:// 成功返回
				loginBean = (LoginBean) msg.obj;
				if (loginBean != null) {
					loginMsg(loginBean.getType());
				} else {
					loginMsg("102");
				}
				break;
			case -1:// 无网络
				loginMsg("102");
				break;
			case -2:// 主动关闭连接
				loginMsg("-2");
				break;
			default:
				break;
			}
		}
	};
	// 刷新里程
	Handler handlerMileage1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 成功返回
				currentMileage = (CurrentMileage) msg.obj;
				if (currentMileage != null) {
					// Quiet refresh started from onResume. Only a type of "60020" with at least
					// one result updates the stored and shown mileage; any other reply or failure
					// leaves both as they were.
					String type = currentMileage.getType();
					if (type != null && !"".equals(type)
							&& type.equals("60020")) {
						List<CurrentMileage.CurrentMileageResult> mileageList = currentMileage
								.getResult();
						if (mileageList.size() > 0) {
							mileage = mileageList.get(0);
							((ZYHApplication) getApplication())
									.setCurrentMileage(mileage);
							showMileage(mileage);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	// 里程查询返回
	Handler handlerMileage = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Mileage step of the login chain, with the same mapping as handlerLogin, feeding
			// mileageMsg.
			switch (msg.what) {
			case 1:// 成功返回
				currentMileage = (CurrentMileage) msg.obj;
				if (currentMileage != null) {
					mileageMsg(currentMileage.getType());
				} else {
					mileageMsg("102");
				}
				break;
			case -1:// 无网络
				mileageMsg("102");
				break;
			case -2:// 主动关闭连接
				mileageMsg("-2");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Mirrors the tile's press state onto the button inside it so the button draws pressed;
		// only ACTION_DOWN and ACTION_UP change it.
		switch (v.getId()) {
		case R.id.homepage_layout_card:// 我的会员卡
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				_card.setPressed(true);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				_card.setPressed(false);
			}
			break;
		case R.id.homePage_rl:// 个人中心
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				_userCenter.setPressed(true);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				_userCenter.setPressed(false);
			}
			break;
		case R.id.homepage_layout_photo:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				_photo.setPressed(true);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				_photo.setPressed(false);
			}
			break;
		case R.id.homepage_layout_activity_zone:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mActivity_zone.setPressed(true);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				mActivity_zone.setPressed(false);
			}
			break;
		case R.id.homepage_layout_assignee:// 选择指派
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				_assignee.setPressed(true);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				_assignee.setPressed(false);
			}
			break;
		case R.id.homepage_layout_more:// 更多
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				_more.setPressed(true);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				_more.setPressed(false);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the tile's click listener still fires.
		return false;
	}

	@Override
	public void onChoosePoleChanged(int msg) {
		// Called through OnMessageListener; it redraws the header text and badges from the
		// currently stored values.
		showText();
	}

	/**
	 * 判断登录状态
	 */
	private void loginStatus() {
		// 判断登录状态
		if (loginState == null || loginState.password == null
				|| loginState.password.equals("") || automaticallyLogin == false) {
			// With no saved password, or with automatic login turned off, the user is sent to
			// LoginMain instead of being logged in.
			loginDialog();
		} else {
			// Copies the saved credentials into the fields later steps use. loginTools chooses
			// card number or phone by loginType, and updateDB writes userPhone and password back.
			userName = loginState.cardNum;
			userPhone = loginState.phone;
			loginType = loginState.loginType;
			password = loginState.password;
			showLoadingDialog(false);
			loginTools();
		}
	}

	/**
	 * Opens LoginMain with automatic login off and calls exit on this screen; most failure
	 * branches of the login chain end here.
	 */
	private void loginDialog() {
		Intent intent = new Intent();
		intent.setClass(HomePage.this, LoginMain.class);
		intent.putExtra("automaticallyLogin", false);
		startActivity(intent);
		exit();

	}

	/**
	 * 登录--返回
	 * 
	 * @param type
	 */
	private void loginMsg(String type) {

		// type comes either from the server reply or from the Handler's own mapping ("102" for no
		// network or an empty reply, "-2" for a closed connection). A null type would throw on
		// equals.
		if (type.equals("102")) {
			dialogDismiss();
			ZYHThoast.notify(this, R.string.toast_error_web);
			loginDialog();
		} else if (type.equals("-2")) {
			// 主动关闭连接
			dialogDismiss();
		} else if (type.equals("30010")) {
			// On "30010", CheckInput.checkDate compares the reply's date with the stored
			// loginDate. When it reports true, DBOperate.updatePassword is called for the user, a
			// thrown exception is only logged, and the user must log in by hand.
			boolean isSuccess = CheckInput.checkDate(loginBean.getResult()
					.get(0).getDate(), loginState.loginDate);
			if (isSuccess) {
				try {
					DBOperate.updatePassword(loginState.userID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialogDismiss();
				loginDialog();

			} else {

				// Otherwise the CRM member id and the three version strings from the reply are
				// kept, and user info is requested with the reply's token, continuing at
				// handlerUserinfo.
				if (loginBean != null && loginBean.getResult().size() > 0) {
					LoginBean.LoginResult lr = loginBean.getResult().get(0);
					CRMMemberId = lr.getCRMMemberId();
					LoginState.activityVersion = lr.getActivityVersion();
					LoginState.shopVersion = lr.getShopVersion();
					LoginState.messagePushVersion = lr.getMessagePushVersion();
					netTools.getUserinfo(HomePage.this, handlerUserinfo,
							userName, CRMMemberId, lr.getToken());
				}

			}

		} else if (type.equals("300103")) {// 卡号或手机号与密码不匹配
			dialogDismiss();
			if (loginType == 2) {
				ZYHThoast.notify(this, R.string.toast_login_errorCardNotMatch);
			} else {
				ZYHThoast.notify(this, R.string.toast_login_errorPhoneNotMatch);
			}
			loginDialog();
		} else if (type.equals("300104")) {
			// On "300104" login is retried by card number with type 2. isInsertDB is cleared so
			// the later mileage step opens the security check instead of calling updateDB.
			isInsertDB = false;
			netTools.getlogin(HomePage.this, handlerLogin, loginState.cardNum,
					password, 2);

		} else if (type.equals("300106")) {
			dialogDismiss();
			// The card or phone toast follows loginType, matching how loginTools sent the request.
			if (loginType == 2) {
				ZYHThoast.notify(this, R.string.toast_login_error_CardNotExistOrNotActivated);
			} else {
				ZYHThoast.notify(this, R.string.toast_login_errorPhoneNotExsit);
			}
			loginDialog();
		} else {
			dialogDismiss();
			ZYHThoast.notify(this, R.string.toast_login_error);
			loginDialog();
		}
	}

	/**
	 * 里程--返回
	 * 
	 * @param type
	 */
	private void mileageMsg(String type) {
		// Called while the loading dialog is still showing, so it is closed first on every path.
		dialogDismiss();

		if (type.equals("102")) {
			dialogDismiss();
			ZYHThoast.notify(this, R.string.toast_error_web);
			loginDialog();
		} else if (type.equals("-2")) {

		} else if (!"60020".equals(type)) {
			ZYHThoast.notify(this, R.string.toast_error_web);
			loginDialog();
		} else {
			List<CurrentMileage.CurrentMileageResult> mileageList = currentMileage
					.getResult();
			CurrentMileage.CurrentMileageResult mileageResult;
			if (mileageList.size() > 0) {
				mileageResult = mileageList.get(0);
			} else {
				// With no result rows, an empty CurrentMileageResult is stored so showText has an
				// object; showMileage shows "0" if its mileage is null.
				mileageResult = new CurrentMileage().new CurrentMileageResult();
			}
			((ZYHApplication) getApplication()).setCurrentMileage(mileageResult);
			if (isInsertDB) {
				updateDB(loginBean);
			} else {
				// Sends phone, card number and CRM member id to SecurityVerificationActivity with
				// request code 2; onActivityResult continues the chain.
				Intent intent = new Intent("android.intent.action.GET_CONTENT");
				intent.setClass(HomePage.this,
						SecurityVerificationActivity.class);

				intent.putExtra("phone", loginState.phone);
				intent.putExtra("cardNum", loginState.cardNum);
				intent.putExtra("CRMMemberId", loginState.CRMMemberId);
				startActivityForResult(intent, 2);
			}

		}

	}

	/**
	 * 从其他页面返回以后的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Any returning activity, including the photo screen, sets the static loginType to 1
		// before the result is handled.
		loginType = 1;
		switch (resultCode) {
		case RESULT_OK:
			// REQCAMERA replies come from the photo dialog, not the login chain, so they must not
			// reach updateDB.
			if (requestCode != REQCAMERA) {
				updateDB(loginBean);
			}
			break;
		// Result code 5 ends the session: loginDialog already calls exit, and exit is called once
		// more here.
		case 5:
			ZYHThoast.notify(this, R.string.toast_login_error);
			loginDialog();
			exit();
			break;
		default:
			break;
		}
	}

	// 个人信息同步完成
	Handler handlerUserinfo = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 成功返回
				// User-info step of the login chain. The bean is kept in the static field that
				// updateDB later reads.
				userinfoBean = (UserinfoBean) msg.obj;
				if (userinfoBean != null) {
					userinfoMsg(userinfoBean.getType());
				} else {
					userinfoMsg("102");
				}
				break;
			case -1:// 无网络
				userinfoMsg("102");
				break;
			case -2:
				userinfoMsg("-2");
				break;
			default:
				break;
			}
		}
	};
	// 卡查询返回
	Handler handlerCard = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 成功返回
				// Stores the card query reply in queryCard, whose result count cardMsg checks.
				queryCard = (QueryCard) msg.obj;
				if (queryCard != null) {
					cardMsg(queryCard.getType());
				} else {
					cardMsg("102");
				}
				break;
			case -1:// 无网络
				cardMsg("102");
				break;
			case -2:
				cardMsg("-2");
				break;
			default:
				break;
			}
		}
	};
	// 个人信息同步完成 1
	Handler handlerUserinfo1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 成功返回
				// Same mapping as handlerUserinfo, but for the PersonInfoActivity branch, feeding
				// userinfoMsg1.
				userinfoBean = (UserinfoBean) msg.obj;
				if (userinfoBean != null) {
					userinfoMsg1(userinfoBean.getType());
				} else {
					userinfoMsg1("102");
				}
				break;
			case -1:// 无网络
				userinfoMsg1("102");
				break;
			case -2:
				userinfoMsg1("-2");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 个人信息--返回
	 * 
	 * @param type
	 */
	private void userinfoMsg(String type) {
		// Only "40010" continues, requesting mileage for the saved card number and CRM member id
		// through handlerMileage. "-2" just closes the loading dialog, and any other code sends
		// the user to LoginMain.
		if (type.equals("102")) {
			dialogDismiss();
			ZYHThoast.notify(this, R.string.toast_error_web);
			loginDialog();
		} else if (type.equals("-2")) {
			dialogDismiss();
		} else if (type.equals("40010")) {
			netTools.getMileage(HomePage.this, handlerMileage, userName,
					CRMMemberId);
		} else if (type.equals("103")) {
			// 系统异常
			dialogDismiss();
			ZYHThoast.notify(this, R.string.toast_paramsException);
			loginDialog();
		} else {

			dialogDismiss();
			ZYHThoast.notify(this, R.string.toast_error_web);
			loginDialog();
		}

	}

	/***
	 * 认证
	 * 
	 */
	private void loginTools() {
		// loginType 2 logs in with the card number in userName, and any other value with
		// userPhone. Both use the saved password and report to handlerLogin.
		if (loginType == 2) {
			netTools.getlogin(HomePage.this, handlerLogin, userName, password,
					loginType);
		} else {
			netTools.getlogin(HomePage.this, handlerLogin, userPhone, password,
					loginType);
		}
	}

	/**
	 * 显示生日提醒对话框
	 */
	private void showBirthdayReminderDialog(boolean isShowKuaidi) {
		// Uses the application's mileage and user info. mileageResult is dereferenced when the
		// card is shown, so it must have been stored first. The default image covers any brand or
		// level not matched below.
		CurrentMileage.CurrentMileageResult mileageResult = ((ZYHApplication) getApplication())
				.getCurrentMileage();
		UserinfoBean.UserinfoResult userinfo = ((ZYHApplication) getApplication())
				.getUserinfo();
		int resourceId = R.drawable.birthdaycard_ca0;
		String systemTime = null;
		int incentiveLevel = 0;
		String memberBrand = null;
		String dateofBirth = null;
		if (userinfo != null) {
			systemTime = DateConvert.transferDate1(userinfo.getSystemTime());
			incentiveLevel = Integer.valueOf(userinfo.getIncentiveLevel());
			memberBrand = userinfo.getMemberBrand();
			dateofBirth = userinfo.getDateofBirth();
		}
		// dateofBirth is only set when userinfo is non-null, so passing this check also guarantees
		// userinfo. Only its first five characters are compared with systemTime after
		// DateConvert.transferDate1; a ten-character date keeps characters 0 to 4.
		if (!CheckInput.checkNull(dateofBirth) && dateofBirth.length() >= 6) {
			dateofBirth = dateofBirth.substring(0, 5);
			SharedPreferences birthSettings = getSharedPreferences(
					"dateofBirth", 0);
			// Once the card has been shown, the "dateofBirth" preferences hold the card number
			// under its own key. While that entry remains, the card is not shown again.
			String card = birthSettings.getString(userinfo.getCardNum(), "0");
			if (!CheckInput.checkNull(memberBrand)) {
				if (!CheckInput.checkNull(systemTime)
						&& systemTime.equals(dateofBirth)
						&& !card.equals(userinfo.getCardNum())) {
					// ZH, NX and SC use their own images for levels 1 to 4 and share the CA
					// level-5 image. CA and TV cover levels 0 to 5, and other brands and levels
					// keep the default.
					if (memberBrand.equals("ZH")) {
						if (incentiveLevel == 1) {
							resourceId = R.drawable.birthdaycard_zh1;
						} else if (incentiveLevel == 2) {
							resourceId = R.drawable.birthdaycard_zh2;
						} else if (incentiveLevel == 3) {
							resourceId = R.drawable.birthdaycard_zh3;
						} else if (incentiveLevel == 4) {
							resourceId = R.drawable.birthdaycard_zh4;
						} else if (incentiveLevel == 5) {
							resourceId = R.drawable.birthdaycard_ca5;
						}
					} else if (memberBrand.equals("NX")) {
						if (incentiveLevel == 1) {
							resourceId = R.drawable.birthdaycard_nx1;
						} else if (incentiveLevel == 2) {
							resourceId = R.drawable.birthdaycard_nx2;
						} else if (incentiveLevel == 3) {
							resourceId = R.drawable.birthdaycard_nx3;
						} else if (incentiveLevel == 4) {
							resourceId = R.drawable.birthdaycard_nx4;
						} else if (incentiveLevel == 5) {
							resourceId = R.drawable.birthdaycard_ca5;
						}

					} else if (memberBrand.equals("SC")) {
						if (incentiveLevel == 1) {
							resourceId = R.drawable.birthdaycard_sc1;
						} else if (incentiveLevel == 2) {
							resourceId = R.drawable.birthdaycard_sc2;
						} else if (incentiveLevel == 3) {
							resourceId = R.drawable.birthdaycard_sc3;
						} else if (incentiveLevel == 4) {
							resourceId = R.drawable.birthdaycard_sc4;
						} else if (incentiveLevel == 5) {
							resourceId = R.drawable.birthdaycard_ca5;
						}

					} else if (memberBrand.equals("CA")
							|| memberBrand.equals("TV")) {
						if (incentiveLevel == 0) {
							resourceId = R.drawable.birthdaycard_ca0;
						} else if (incentiveLevel == 1) {
							resourceId = R.drawable.birthdaycard_ca1;
						} else if (incentiveLevel == 2) {
							resourceId = R.drawable.birthdaycard_ca2;
						} else if (incentiveLevel == 3) {
							resourceId = R.drawable.birthdaycard_ca3;
						} else if (incentiveLevel == 4) {
							resourceId = R.drawable.birthdaycard_ca4;
						} else if (incentiveLevel == 5) {
							resourceId = R.drawable.birthdaycard_ca5;
						}

					}
					String userName = getUserName(userinfo);
					BirthdayReminderDialog brd = new BirthdayReminderDialog(
							this, resourceId, userName,
							mileageResult.getQualifiedMileage(), String
									.valueOf(mileageResult.getEarthTurns()),
							mileageResult.getQualifiedSegment());
					brd.show();// 显示生日提醒
					// The card number is marked as greeted right after show is called.
					birthSettings.edit()
							.putString(userinfo.getCardNum(),
									userinfo.getCardNum()).commit();
				} else {
					// When it is not the birthday, or the user was already greeted, the delivery
					// dialog appears instead if the caller asks for it, using Register.kdAddress.
					if (isShowKuaidi) {
						String userName = getUserName(userinfo);
						KuaidiDialog kuaidi = new KuaidiDialog(this, userName,
								Register.kdAddress);
						kuaidi.show();
					}
				}
			} else if (isShowKuaidi) {
				String userName = getUserName(userinfo);
				KuaidiDialog kuaidi = new KuaidiDialog(this, userName,
						Register.kdAddress);
				kuaidi.show();
			}
		}
	}

	/**
	 * Prefers the Chinese family name plus given name, joined without a space, when both are
	 * non-empty. Otherwise it uses LastName then FirstName, where String.valueOf turns a null last
	 * name into "null". The CN getters must not return null.
	 */
	private String getUserName(UserinfoBean.UserinfoResult userinfo) {
		String userName;
		if (!userinfo.getCNLastName().equals("")
				&& !userinfo.getCNFirstName().equals("")) {
			userName = new StringBuilder(userinfo.getCNLastName()).append(
					userinfo.getCNFirstName()).toString();
		} else {
			userName = new StringBuilder(String.valueOf(userinfo.getLastName())).append(
					userinfo.getFirstName()).toString();
		}
		return userName;
	}

	/**
	 * 显示修改默认密码提示对话框
	 */
	private void showNoticeDialog() {
		// Does nothing unless isShowNoticeDialog is set.
		if (isShowNoticeDialog) {
			Activity activity = this;
			// Climbs getParent to the outermost activity, so the dialog is created on the
			// top-level window when this screen is embedded in another activity.
			while (true) {
				if (activity.getParent() != null) {
					activity = activity.getParent();
				} else {
					break;
				}
			}
			final NoticeDialog nd = new NoticeDialog(activity,
					getResources().getString(R.string.changePasswordText),
					getResources().getString(R.string.immediatelyChange));
			nd.setOnClickDialogListener(new NoticeDialog.OnClickDialogListener() {

				@Override
				public void onClickDialog() {
					nd.dismiss();
					// The flag is cleared on tap, so a later version dialog close won't show the
					// notice again.
					isShowNoticeDialog = false;
					Intent intent = new Intent();
					intent.setClass(HomePage.this, InitialPassword.class);
					intent.putExtra("phone", loginState.phone);
					intent.putExtra("isCheck", true);
					startActivity(intent);

				}
			});
			nd.show();
		}
	}

	private VersionCheck.VersionResult versionResult;
	private QueryCard queryCard;
	private QueryPhoneBoundType queryPhoneBoundType;
	/**
	 * Request code shared by both photo-dialog buttons; onActivityResult uses it to tell photo
	 * results from login results.
	 */
	protected static final int REQCAMERA = 11;

	/**
	 * 检查版本更新
	 */
	private void showVersionDialog() {
		// Dialog order: a version dialog first when one is needed, and the password notice either
		// after it closes or right away. The birthday check runs here only when there is no
		// version info and no notice.
		if (versionResult != null && versionResult.getType() != null) {

			String type = versionResult.getType();
			// Type "2" shows a dialog only when the offered version differs from
			// PhoneInfo.getAppVersionCode. Types "1" and "3" show it whatever version is
			// installed.
			if (type.equals("2")
					&& !versionResult.getVersion().equals(
							PhoneInfo.getAppVersionCode(HomePage.this))) {
				VersionCheckDialog vcd = new VersionCheckDialog(HomePage.this,
						versionResult);
				vcd.setOnCloseVersionDialogListener(new onCloseDialog());
				vcd.show();
			} else if (type.equals("1") || type.equals("3")) {
				VersionCheckDialog vcd = new VersionCheckDialog(HomePage.this,
						versionResult);
				vcd.setOnCloseVersionDialogListener(new onCloseDialog());
				vcd.show();
			} else {

				// With no version dialog, the notice shows if flagged, and nothing else follows,
				// not even the birthday check.
				if (isShowNoticeDialog) {
					showNoticeDialog();
				}
			}
		} else {
			if (isShowNoticeDialog) {
				showNoticeDialog();
			} else {
				showBirthdayReminderDialog(false);
			}
		}
	}

	/**
	 * Close listener for the version dialog; it continues with the password notice when flagged,
	 * and does nothing else.
	 */
	class onCloseDialog implements
			VersionCheckDialog.OnCloseVersionDialogListener {

		@Override
		public void onCloseVersionDialog() {
			if (isShowNoticeDialog) {
				showNoticeDialog();
			}
		}

	}

	/**
	 * 卡查询--返回
	 * 
	 * @param type
	 */
	private void cardMsg(String type) {
		// Every path ends in showVersionDialog, and a null or empty type goes straight there. Only
		// "59970" with exactly one card in queryCard first sets the notice flag.
		dialogDismiss();
		if (type == null || type.equals("")) {
			showVersionDialog();
		} else {
			if (type.equals("59970")) {
				if (queryCard != null && queryCard.getResult().size() == 1) {// 只有一个卡可以更改默认密码
					isShowNoticeDialog = true;
					showVersionDialog();
				} else {
					showVersionDialog();
				}
			} else if (type.equals("102")) {
				showVersionDialog();
			} else {
				showVersionDialog();
			}
		}
	}

	/**
	 * 登录成功以后更新数据库
	 * 
	 * @param loginBean
	 */
	private void updateDB(LoginBean loginBean) {
		// Requires the static userinfoBean from a user-info reply. The first user-info row gets
		// nationality, state and country names from Coutry_ProvinceMap lookups before it is stored
		// in the application.
		List<UserinfoBean.UserinfoResult> userinfo = userinfoBean.getResult();
		if (userinfo.size() > 0) {
			UserinfoBean.UserinfoResult userinfoResult = userinfo.get(0);
			String nationality = (String) Coutry_ProvinceMap.getmap_coutry(HomePage.this)
					.get(userinfoResult.getNationality());
			userinfoResult.setNationalityName(nationality);
			String stateName = (String) Coutry_ProvinceMap
					.getmap_province(HomePage.this).get(
							userinfoResult.getState());
			userinfoResult.setStateName(stateName);
			String countryName = (String) Coutry_ProvinceMap.getmap_coutry(HomePage.this)
					.get(userinfoResult.getCountry());
			userinfoResult.setCountryName(countryName);
			((ZYHApplication) getApplication()).setUserinfo(userinfoResult);
		}
		if (loginBean != null) {
			List<LoginBean.LoginResult> list = loginBean.getResult();
			if (list.size() > 0) {
				LoginBean.LoginResult lr = list.get(0);
				LoginState.activityVersion = lr.getActivityVersion();
				LoginState.shopVersion = lr.getShopVersion();
				// The card number is replaced with the reply's member number. The phone and
				// password come from the fields loginStatus filled, so the saved row matches the
				// login that just succeeded.
				loginState.cardNum = lr.getMemberNumber();
				LoginState.messagePushVersion = lr.getMessagePushVersion();
				loginState.loginType = loginType;
				loginState.isDefaultPassword = lr.getIsDefaultPassword();
				loginState.loginDate = lr.getDate();
				LoginState.token = lr.getToken();
				loginState.phone = userPhone;
				loginState.password = password;
				loginState.CRMMemberId = lr.getCRMMemberId();
				LoginState.isLoginOK = true;
				// The password is saved under "cardpassword" in "mima"; showPasswordEdit compares
				// entered text against this value.
				SharedPreferences mBaseSettings = getSharedPreferences("mima",
						0);
				mBaseSettings.edit()
						.putString("cardpassword",
								password).commit();

				// A failing database write is only logged; the in-memory state is already updated
				// and the screen carries on.
				try {
					DBOperate.updateLoginState(loginState);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// With the data stored, the header is redrawn and the tiles animate in. Then the notice
		// flag and the version dialog follow, the same as in the login branch of onCreate.
		showText();
		setViewVisible();
		// 看是否需要修改默认密码
		if (loginState != null) {
			if (loginState.isDefaultPassword == 1) {
				isShowNoticeDialog = true;
			}
		}

		// After the dialogs are started, PushDemoReceiver.UnboundGeTui is called with the card
		// number and CRM member id now in loginState.
		showVersionDialog();
		//如果之前已经绑定了ID,重申解绑定
		PushDemoReceiver.UnboundGeTui(loginState.cardNum, loginState.CRMMemberId);
	}

	/**
	 * 输入密码
	 */
	private void showPasswordEdit() {
		// Builds a numeric password prompt. A match with the saved password opens CardActivity;
		// otherwise a toast explains the error and the dialog stays open.
		LayoutInflater inflaterTitle = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = inflaterTitle.inflate(R.layout.password_edit_dialog,
				null);

		Button confirm = (Button) dialogview
				.findViewById(R.id.password_edit_confirm);

		Button cancel = (Button) dialogview
				.findViewById(R.id.password_edit_cancel);

		final EditText editText = (EditText) dialogview
				.findViewById(R.id.password_dialog_edit);
		editText.setKeyListener(new NumberKey());

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String edit = editText.getText().toString();
				if (edit != null && !edit.equals("")) {
					SharedPreferences mBaseSettings = getSharedPreferences(
							"mima",
							0);
					String mima = mBaseSettings.getString("cardpassword", "");
					if (mima.equals(edit)) {
						Intent intent = new Intent();
						startActivity(intent, CardActivity.class);
						promptDialog.dismiss();
					} else {
						ZYHThoast.notify(HomePage.this,
								R.string.toast_lnput_password_error);
					}
				} else {
					ZYHThoast.notify(HomePage.this,
							R.string.toast_input_fillIn_password);
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				promptDialog.dismiss();
			}
		});

		promptDialog = new Dialog(HomePage.this, R.style.dialog);
		// requestFeature must run before setContentView or Android throws, so the no-title flag is
		// set first.
		promptDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		promptDialog.setContentView(dialogview);
		promptDialog.setOnKeyListener(new ProgressListener());

		Window dialogWindow = promptDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = promptDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// Width is 90 percent of the screen, for example 972 px on a 1080 px screen; only the
		// width is changed.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);
		promptDialog.show();
	}

	/**
	 * Overload used by the click handlers: it sets the target class on the given Intent and starts
	 * it, so extras added earlier are kept.
	 */
	private void startActivity(Intent intent, Class<?> cls) {
		intent.setClass(this, cls);
		startActivity(intent);
	}

	private void showPhotoDialog() {

		// Tints both buttons with the color state list if the resource loads, then wires them to
		// FillPhotoAdd.
		ColorStateList csl = getBaseContext().getResources()
				.getColorStateList(R.drawable.register_dialog_btn_color);

		LayoutInflater inflaterTitle = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = inflaterTitle.inflate(R.layout.photo_dialog, null);
		Button mPhoto = (Button) dialogview.findViewById(R.id.photo);
		Button mAlbum = (Button) dialogview.findViewById(R.id.album);

		if (csl != null) {
			mPhoto.setTextColor(csl);
			mAlbum.setTextColor(csl);
		}

		// One Intent is shared by both buttons. Each click sets its own class and extras before
		// launching, so the last click's "photo" value wins.
		final Intent intent = new Intent();
		mPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBaseSettings = PreferenceManager
						.getDefaultSharedPreferences(HomePage.this);
				SharedPreferences.Editor editor = mBaseSettings.edit();
				editor.putBoolean("photo", true).commit();

				intent.setClass(HomePage.this, FillPhotoAdd.class);
				// 103 for the photo button and 104 below for the album button. Both buttons also
				// set the default "photo" preference to true and pass isHomePage.
				intent.putExtra("photo", 103);
				intent.putExtra("isHomePage", true);
				startActivityForResult(intent, REQCAMERA);
				photoDialog.dismiss();
			}
		});

		mAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 转向选择相片页面

				mBaseSettings = PreferenceManager
						.getDefaultSharedPreferences(HomePage.this);
				SharedPreferences.Editor editor = mBaseSettings.edit();
				editor.putBoolean("photo", true).commit();
				intent.setClass(HomePage.this, FillPhotoAdd.class);
				intent.putExtra("photo", 104);
				intent.putExtra("isHomePage", true);
				startActivityForResult(intent, REQCAMERA);
				photoDialog.dismiss();
			}
		});

		photoDialog = new Dialog(HomePage.this, R.style.dialog);
		photoDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		photoDialog.setContentView(dialogview);
		// Back dismisses the dialog; returning false leaves the key to the dialog's own handling
		// as well.
		photoDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					photoDialog.dismiss();
				}
				return false;
			}
		});
		photoDialog.show();
	}

	/**
	 * With no recorded visit the round badge shows. Otherwise CheckInput.checkGameDate compares
	 * the current time string with the recorded one, and the badge shows only if it reports
	 * overdue.
	 */
	private void setGameShow() {
		String historicalTime = getGamePreferences();
		if (historicalTime != null) {
			// 进入页面时的时间

			long current = System.currentTimeMillis();
			String currents = CheckInput.dateConversion(current);
			boolean isOverdue = CheckInput.checkGameDate(currents,
					historicalTime);

			if (isOverdue) {
				mGameRound.setVisibility(View.VISIBLE);
			} else {
				mGameRound.setVisibility(View.GONE);
			}
		}else {
			mGameRound.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the visit time in the same string form that setGameShow compares, then hides the
	 * badge at once.
	 */
	private void setGamePreferences() {
		// 记住当前的时间
		long current = System.currentTimeMillis();
		// 将时间转换成字符串,方便比较
		String currents = CheckInput.dateConversion(current);
		SharedPreferences gameSettings = getSharedPreferences("360game",0);
		gameSettings.edit().putString("360game",currents).commit();
		mGameRound.setVisibility(View.GONE);
	}

	/**
	 * Returns null until the game has been opened once.
	 */
	private String getGamePreferences() {
		SharedPreferences gameSettings = getSharedPreferences("360game",0);
		String game = gameSettings.getString("360game", null);
		return game;
	}

	/**
	 * 取消dialog
	 */
	private void dialogDismiss() {
		// Dismisses only a dialog that is showing while the activity is not finishing, then drops
		// the reference so showLoadingDialog can create a new one. Otherwise loading stays set and
		// later showLoadingDialog calls do nothing. Exceptions from dismiss are logged, not
		// thrown.
		try {
			if (loading != null && loading.isShowing() && this != null
					&& !this.isFinishing()) {
				loading.dismiss();
				loading = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 个人信息--返回
	 * 
	 * @param type
	 */
	private void userinfoMsg1(String type) {
		// Unlike userinfoMsg, failures here don't log the user out. "102" and unknown codes still
		// go on to the mileage refresh, "-2" stops quietly, and "103" shows a toast and stops.
		if (type.equals("102")) {
			getMileage1(this, userName, CRMMemberId);
		} else if (type.equals("-2")) {
			dialogDismiss();
		} else if (type.equals("40010")) {
			// Same name lookups as updateDB, but only the user info is updated; LoginState is left
			// as it is.
			List<UserinfoBean.UserinfoResult> userinfo = userinfoBean
					.getResult();
			if (userinfo.size() > 0) {
				UserinfoBean.UserinfoResult userinfoResult = userinfo.get(0);
				String nationality = (String) Coutry_ProvinceMap
						.getmap_coutry(HomePage.this).get(
								userinfoResult.getNationality());
				userinfoResult.setNationalityName(nationality);
				String stateName = (String) Coutry_ProvinceMap.getmap_province(
						HomePage.this).get(userinfoResult.getState());
				userinfoResult.setStateName(stateName);
				String countryName = (String) Coutry_ProvinceMap
						.getmap_coutry(HomePage.this).get(
								userinfoResult.getCountry());
				userinfoResult.setCountryName(countryName);
				((ZYHApplication) getApplication())
						.setUserinfo(userinfoResult);
			}
			getMileage1(HomePage.this, userName, CRMMemberId);
		} else if (type.equals("103")) {
			// 系统异常
			ZYHThoast.notify(this, R.string.toast_paramsException);
			dialogDismiss();
		} else {
			getMileage1(this, userName, CRMMemberId);
		}

	}

	/**
	 * 同步里程
	 * 
	 * @param context
	 * @param memberNumber
	 * @param cRMMemberId
	 */
	private void getMileage1(final Context context, final String memberNumber,
			final String cRMMemberId) {

		// Fetches mileage on its own thread through net instead of ThreadTools. The Handler is
		// created here on the calling thread, so its messages come back to that thread.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					mileageMsg1("102");
					break;
				case 1:
					currentMileage = (CurrentMileage) msg.obj;
					if (currentMileage != null) {
						mileageMsg1(currentMileage.getType());
					} else {
						mileageMsg1("102");
					}
					break;
				case -2:
					mileageMsg1("-2");
				default:
					break;
				}
			}
		};
		// The request runs off the main thread, and the result always reaches the Handler, either
		// as what 1 with the bean or as -1 or -2.
		new Thread() {

			public void run() {
				Message msg = new Message();
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("MemberNumber", memberNumber);
					params.put("CRMMemberId", cRMMemberId);
					currentMileage = net.getCurrentMileage(context, params);
					msg.what = 1;
					msg.obj = currentMileage;
				} catch (Exception e) {
					// An exception whose message is "shutdown" counts as a closed connection (-2).
					// Any other exception, including one with a null message, counts as no network
					// (-1).
					String errMessage = e.getMessage();
					if (errMessage != null && errMessage.equals("shutdown")) {
						msg.what = -2;
					} else {
						msg.what = -1;
					}
					msg.obj = currentMileage;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Whatever the reply, this always ends by redrawing, showing the tiles and running the
	 * birthday check. Errors only add a toast and keep the earlier mileage.
	 */
	private void mileageMsg1(String type) {
		dialogDismiss();
		if (type.equals("102")) {
			ZYHThoast.notify(this, R.string.toast_error_web);
		} else if (type.equals("-2")) {

		} else if (!"60020".equals(type)) {
			ZYHThoast.notify(this, R.string.toast_error_web);
		} else {
			List<CurrentMileage.CurrentMileageResult> mileageList = currentMileage
					.getResult();
			CurrentMileage.CurrentMileageResult mileageResult;
			if (mileageList.size() > 0) {
				mileageResult = mileageList.get(0);
			} else {
				mileageResult = new CurrentMileage().new CurrentMileageResult();
			}
			((ZYHApplication) getApplication()).setCurrentMileage(mileageResult);

		}
		showText();

		setViewVisible();
		// Register.isShowKuaidi asks for the delivery dialog and is reset right after, so each
		// setting of it is used at most once.
		showBirthdayReminderDialog(Register.isShowKuaidi);
		Register.isShowKuaidi = false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the quit confirmation. super isn't called, and other keys get no handling
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Quit();
		}
		return false;
	}

	// 关闭应用程序对话框
	public void Quit() {
		// Cancel only closes the dialog; the exit button calls allExit from the base class.
		new AlertDialog.Builder(HomePage.this)
				.setIcon(
						getResources().getDrawable(
								android.R.drawable.ic_dialog_alert))
				.setTitle("退出提示")
				.setMessage("您确定要退出客户端?")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 当用户提示确定要退出时，关闭应用程序
								allExit();
							}
						}).show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored Intent so getIntent returns the new one. onCreate does not run
		// again, so its "HomePage" dispatch isn't repeated.
		setIntent(intent);
	}
}
