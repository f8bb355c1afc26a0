/*
 * Shows a member's profile page: name, masked card number, current and next card, kilometre
 * balance, a progress bar toward the next card, and kilometres expiring this month and next. On
 * create it draws from user info and current mileage cached on the application object. For
 * incentive level 0 it only schedules a page-scroll animation; for other levels it starts a chain
 * of background requests: club mileage, then a fixed-mileage query starting from a month 9 back,
 * then one from a month 10 back. Each reply lands on a main-thread Handler that stores the result
 * and starts the next step, and the last one redraws everything and may show a flight-level
 * dialog. A dropdown popup and click listeners open other screens, and a default password forces a
 * phone-binding check before the password screen.
 */
package com.ralrolio.zyh.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.net.bean.CurrentMileage;
import com.ralrolio.zyh.net.bean.FixMileage;
import com.ralrolio.zyh.net.bean.NewFixMileage;
import com.ralrolio.zyh.net.bean.QueryCard;
import com.ralrolio.zyh.net.bean.QueryPhoneBoundType;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.StringUtils;
import com.ralrolio.zyh.ui.UI_tools.FlightLevel;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeMsgDialog;
import com.ralrolio.zyh.ui.UI_tools.ScrollLayout;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.alienee.QueryAlieneeActivity;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.ralrolio.zyh.ui.mileagebill.MileageBillActivity;
import com.ralrolio.zyh.ui.mileagefill.FillListActivity;
import com.ralrolio.zyh.ui.mileageinfo.MileageInfoActivity;
import com.ralrolio.zyh.ui.modifypassword.InitialPassword;
import com.ralrolio.zyh.ui.modifypassword.ModifyPassword;
import com.ralrolio.zyh.ui.personinfo.PersonInfoActivity;
import com.ralrolio.zyh.ui.personinfo.PersonInfoActivityNorm;
import com.ralrolio.zyh.ui.security.AccountSecurity;
import com.ralrolio.zyh.ui.security.OpenPhoneLogin;
import com.ralrolio.zyh.ui.security.SendModifyPhone;
import com.ralrolio.zyh.ui.security.UnboundPhoneLogin;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

// 我的知音会

public class PersonCenteredActivity extends BaseActivity {
	// 用于显示会员信息的文字框
	private TextView tv_name, tv_card, tv_currentMileage,
			tv_currentCardMileage, tv_nextCardMileage, tv_currentCard,
			tv_nextCard, tv_notice1, tv_notice2;
	// 百分比显示框
	private TextView tv_percent;
	// 表示公里数百分比的图
	private ImageView img_percent_back, img_percent_pre1, img_percent_pre2;
	/**
	 * Paged container whose child count sets how many indicator dots are used; init assumes
	 * layout_points has at least that many ImageView children, in the same order.
	 */
	private ScrollLayout mScrollLayout;
	private LinearLayout lyout_point;
	/**
	 * One dot per page; the dot of the current page is disabled and all others are enabled, so the
	 * selector state marks the page.
	 */
	private ImageView[] mImageViews;
	private int mViewCount;
	/**
	 * Zero-based index of the current page, kept in step with the disabled dot by the listener set
	 * in init.
	 */
	private int mCurSel;

	private static final int current_return = 1, clubMileage_ten_return = 2,
			clubMileage_eleven_return = 3;
	private ImageView img_home;
	private Button img_resetPassword;
	private LinearLayout layout_mileageInfo, layout_mileageBill,
			layout_mileageAdd, layout_userInfo;
	private LoadingDialog progressDialog;
	private Button mFlight;
	private TextView mHhis_month_scrapped_mileage, mNext_month_scrapped_mileage;
	/**
	 * Created in onCreate after drawData; only click paths (queryUnbound, queryMsg) use it, so
	 * drawData's network calls do not depend on it.
	 */
	private ThreadTools netTools;
	private QueryPhoneBoundType queryPhoneBoundType;
	private QueryCard queryCard;
	/**
	 * Set once in drawData; it is the end month of both fixed-mileage queries and the anchor for
	 * their -9 and -10 start offsets.
	 */
	private String current_date;

	/**
	 * Cached member info from the application object; when it is null, drawData calls out() and
	 * nothing else is drawn.
	 */
	private UserinfoBean.UserinfoResult userinfo;
	/**
	 * First result of the query started from the -9 offset, stored by handlerFixMileage;
	 * refreshClubMileage uses it for the second notice line.
	 */
	private FixMileage.ClubMileageResult clubMileage_ten;
	/**
	 * First result of the query started from the -10 offset, stored by handlerFixMileage1;
	 * refreshClubMileage uses it for the first notice line.
	 */
	private FixMileage.ClubMileageResult clubMileage_eleven;
	/**
	 * Read from the application object in drawData; supplies the balance, the expiring kilometres
	 * and the qualified mileage that sets the flight level.
	 */
	private CurrentMileage.CurrentMileageResult currrentmileage;
	/**
	 * First entry of a club-mileage reply of type 60040; it feeds the progress bar and the
	 * lifetime-kilometre notice.
	 */
	private NewFixMileage.NewFixMileageResult clubMileage;
	/**
	 * Whole club-mileage reply, kept so newFixMileageMsg can read its result list after the
	 * Handler has stored it.
	 */
	private NewFixMileage newFixMileage;

	// 标志位
	private boolean b_clubMileage_ten = true;
	private boolean b_clubMileage_eleven = true;
	private boolean b_clubMileage = true;

	/**
	 * Built once in initPopuWindow; the reset-password button toggles it and each popup entry
	 * closes it before opening its screen.
	 */
	private PopupWindow pwMyPopWindow;

	/**
	 * init must run before drawData, because drawData refreshes the views that init looks up; the
	 * popup is built before any click can reach it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personcenter);
		init();
		drawData();
		initPopuWindow();
		netTools = new ThreadTools();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Each of these calls is paired with its counterpart in onPause or onStop.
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

	// 刷新所有的界面数据
	private void refreshData() {
		refreshDataUserinfoResult();
		refreshCurrentMileage();
		refreshClubMileage();
	}

	// 机票级别：级别变化时弹出提示并保存
	private void isShowFlightLevel() {
		if (userinfo != null) {
			SharedPreferences registerSettings = getSharedPreferences("flight",
					0);
			String automaticallyLogin = registerSettings
					.getString(userinfo.getCardNum(), "0");
			if (currrentmileage != null) {
				String result = "";
				// These bounds must match those in showFlightLevel, or a changed bucket would show
				// a dialog for a different band.
				int mileage = Integer.valueOf(currrentmileage
						.getQualifiedMileage());
				if (mileage <= 4999) {
					result = "-1";
				} else if (mileage >= 5000 && mileage <= 19999) {
					result = "-2";
				} else if (mileage == 20000) {
					result = "-3";
				} else if (mileage > 20000 && mileage <= 39999) {
					result = "-4";
				} else if (mileage == 40000) {
					result = "-5";
				} else if (mileage > 40000 && mileage <= 79999) {
					result = "-6";
				} else if (mileage == 80000) {
					result = "-7";
				} else if (mileage > 80000 && mileage <= 159999) {
					result = "-8";
				} else if (mileage == 160000) {
					result = "-9";
				} else if (mileage > 160000 && mileage <= 384399) {
					result = "-10";
				} else if (mileage == 384400) {
					result = "-11";
				} else if (mileage > 384400) {
					result = "-12";
				}
				if (!automaticallyLogin.equals(result)) {
					showFlightLevel();
					registerSettings.edit()
							.putString(userinfo.getCardNum(), result).commit();
				}
			}
		}
	}

	/**
	 * Replies from the requests arrive later; refreshData runs now with cached data so the page is
	 * filled at once and is redrawn when the chain ends.
	 */
	protected void drawData() {
		// 本地数据
		userinfo = ((ZYHApplication) getApplication()).getUserinfo();
		if (userinfo == null) {
			out();
		} else {
			currrentmileage = ((ZYHApplication) getApplication())
					.getCurrentMileage();
			current_date = DateConvert.getCurrentDate();
			// 按会员等级处理
			switch (userinfo.getIncentiveLevel()) {
			case 0:
				startAnimation();
				break;
			case 4:
			case 5:
				b_clubMileage_ten = true;
				b_clubMileage_eleven = true;
				b_clubMileage = false;
				dialogShow();
				getNewClubMileage(PersonCenteredActivity.this,
						userinfo.getCardNum(), userinfo.getCRMMemberId());
				break;
			default:
				b_clubMileage = false;
				b_clubMileage_ten = false;
				b_clubMileage_eleven = false;
				dialogShow();
				// 获取资格里程
				getNewClubMileage(PersonCenteredActivity.this,
						userinfo.getCardNum(), userinfo.getCRMMemberId());
				break;
			}
			// 刷新界面数据
			refreshData();
		}
	}

	/**
	 * Falls back to "0" when no current mileage is cached, so the format string always gets a
	 * value.
	 */
	private void refreshCurrentMileage() {
		String mileage = "0";
		if (currrentmileage != null) {
			mileage = currrentmileage.getMileage();
		}
		String text = String.format(
				getString(R.string.userCenter_view_currentMileage), mileage);
		tv_currentMileage.setText(text);
	}

	/**
	 * Picks the kilometre figure by level: level 4 uses lifetime mileage, level 5 a fixed 1000000,
	 * others qualified mileage. Progress is that figure over the next-card requirement times
	 * 10000; for example, a requirement of 4 and 10000 km give 10000 / 40000 = 0.25. Without
	 * clubMileage the progress stays 0 unless the level switch below sets it.
	 */
	private void refreshClubMileage() {
		int mileage;
		float percent = 0.0f;
		if (clubMileage != null) {
			int level = userinfo.getIncentiveLevel();
			if (level == 4) {
				mileage = clubMileage.getLifetimeMileage();
			} else if (level == 5) {
				mileage = 1000000;
			} else {
				mileage = clubMileage.getQualifiedMileage();
			}
			tv_currentCardMileage.setText(mileage + "公里");
			if (userinfo != null && userinfo.getNextCardrequreMileage() > 0) {
				percent = (float) mileage
						/ (float) (userinfo.getNextCardrequreMileage() * 10000);
			}
		}
		String curMonthExpiringMiles = "0";
		String nextMonthExpiringMiles = "0";
		if (currrentmileage != null) {
			curMonthExpiringMiles = currrentmileage.getCurMonthExpiringMiles();
			nextMonthExpiringMiles = currrentmileage
					.getNextMonthExpiringMiles();
		}
		String thisMonth = String.format(
				getString(R.string.this_month_scrapped_mileage),
				curMonthExpiringMiles);
		String nextMonth = String.format(
				getString(R.string.next_month_scrapped_mileage),
				nextMonthExpiringMiles);
		mHhis_month_scrapped_mileage.setText(thisMonth);
		mNext_month_scrapped_mileage.setText(nextMonth);

		// The level switch can replace the progress set above: level 0 uses age, level 5 is fixed
		// at 1.0 and level 4 keeps the kilometre ratio.
		switch (userinfo.getIncentiveLevel()) {
		case 0:
			float age = DateConvert.getAge(userinfo.getDateofBirth());
			tv_currentCardMileage.setText((int) age + "岁");
			// Age maps onto the bar from 2 to 12 years: age 7 gives (7 - 2) / 10 = 0.5, and the
			// notice says 12 - 7 = 5 more years.
			percent = (age - 2.0f) / 10.0f;
			tv_notice1.setText("亲爱的宝贝");
			tv_notice2.setText("你再长大" + (12 - (int) age) + "岁就可以升级为知音卡喽！");
			break;
		case 4:
			if (clubMileage != null) {
				tv_notice1
						.setText("您只需再乘坐中国国际航空公司飞机飞行"
								+ (1000000 - clubMileage.getLifetimeMileage())
								+ "公里，可升级为终身白金卡会员");
				tv_notice2.setText("");
			}
			break;
		case 5:
			percent = 1.0f;
			tv_notice1.setText("您已晋级为终身白金卡会员");
			tv_notice2.setText("将终身享受白金卡会员待遇");
			break;
		default:
			// Both fixed-mileage results are needed; each line is the requirement in kilometres
			// minus that window's club mileage, e.g. 4 * 10000 - 15000 = 25000.
			if (clubMileage_ten != null && clubMileage_eleven != null
					&& userinfo != null
					&& userinfo.getNextCardrequreMileage() > 0) {
				tv_notice1.setText("您只需在近1个月内飞行"
						+ (userinfo.getNextCardrequreMileage() * 10000 - clubMileage_eleven
								.getClubMileage()) + "公里，可升级为"
						+ userinfo.getNextCardType() + "会员");
				tv_notice2.setText("您只需在近2个月内飞行"
						+ (userinfo.getNextCardrequreMileage() * 10000 - clubMileage_ten
								.getClubMileage()) + "公里，可升级为"
						+ userinfo.getNextCardType() + "会员");
			}
			break;
		}
		refreshBFB(percent);
	}

	/**
	 * Below 0.1 only the small marker is used, with a drawable chosen per 0.02 step; from 0.1 up
	 * the second image is shown and stretched to mark the position.
	 */
	private void refreshBFB(float percent) {
		if (percent == 0.0f) {
			img_percent_pre1.setBackgroundDrawable(null);
			img_percent_pre2.setVisibility(View.INVISIBLE);
		} else if (percent < 0.02) {
			img_percent_pre1.setBackgroundResource(R.drawable.qiu2);
			img_percent_pre2.setVisibility(View.INVISIBLE);
		} else if (percent < 0.04) {
			img_percent_pre1.setBackgroundResource(R.drawable.qiu4);
			img_percent_pre2.setVisibility(View.INVISIBLE);
		} else if (percent < 0.06) {
			img_percent_pre1.setBackgroundResource(R.drawable.qiu6);
			img_percent_pre2.setVisibility(View.INVISIBLE);
		} else if (percent < 0.08) {
			img_percent_pre1.setBackgroundResource(R.drawable.qiu8);
			img_percent_pre2.setVisibility(View.INVISIBLE);
		} else if (percent < 0.1) {
			img_percent_pre1.setBackgroundResource(R.drawable.qiu10);
			img_percent_pre2.setVisibility(View.INVISIBLE);
		} else {
			img_percent_pre1.setBackgroundResource(R.drawable.qiu10);
			img_percent_pre2.setVisibility(View.VISIBLE);
		}
		img_percent_back.getPaddingLeft();
		// 控件整体宽度
		int wholeImgWidth = Integer.valueOf(PhoneInfo
				.getScreenWidth(PersonCenteredActivity.this))
				- StringUtils.dip2px(this, 30);
		// 大圆点距离整个控件0点的距离
		int img2LeftMargin = (int) (wholeImgWidth * percent);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) img_percent_pre2
				.getLayoutParams();
		p.width = img2LeftMargin - wholeImgWidth / 10;
		img_percent_pre2.setLayoutParams(p);
		// The pattern has no fraction digits, so 0.25 is shown as "25%".
		DecimalFormat df = new DecimalFormat("######");
		tv_percent.setText(df.format(percent * 100) + "%");
	}

	/**
	 * The next-card target is stored in units of 10000 km, so a value of 4 shows as 40000公里; level
	 * 0 members instead show a fixed age of 12.
	 */
	private void refreshDataUserinfoResult() {
		// 显示从本地获取的用户信息

		if (userinfo != null) {
			// Name is shown as trimmed last name, a space, then trimmed first name.
			tv_name.setText(userinfo.getENlastName().trim() + " "
					+ userinfo.getENfirstName().trim());
			String cardnum = userinfo.displayCardNUm();
			cardnum = StringUtils.replaceCard(cardnum);
			tv_card.setText(cardnum);
			tv_currentCard.setText(userinfo.getCardType());
			tv_nextCard.setText(userinfo.getNextCardType());
			if (userinfo.getIncentiveLevel() == 0) {
				String age = "12";
				tv_nextCardMileage.setText(age + "岁");
			} else {
				tv_nextCardMileage.setText(userinfo.getNextCardrequreMileage()
						* 10000 + "公里");
			}
		}
	}

	private void init() {
		mScrollLayout = (ScrollLayout) findViewById(R.id.scrollLayout);
		tv_name = (TextView) findViewById(R.id.center_name);
		tv_card = (TextView) findViewById(R.id.center_card);
		tv_currentMileage = (TextView) findViewById(R.id.currentMileage);
		tv_currentCardMileage = (TextView) findViewById(R.id.tv_currentCardMileage);
		tv_nextCardMileage = (TextView) findViewById(R.id.tv_nextCardMileage);
		tv_currentCard = (TextView) findViewById(R.id.tv_currentCard);
		tv_nextCard = (TextView) findViewById(R.id.tv_nextCard);
		tv_percent = (TextView) findViewById(R.id.tv_percent);
		img_percent_pre1 = (ImageView) findViewById(R.id.img2);
		img_percent_pre2 = (ImageView) findViewById(R.id.img3);
		img_percent_back = (ImageView) findViewById(R.id.img1);
		tv_notice1 = (TextView) findViewById(R.id.cardNotice1);
		tv_notice2 = (TextView) findViewById(R.id.cardNotice2);
		mFlight = (Button) findViewById(R.id.flight);
		mHhis_month_scrapped_mileage = (TextView) findViewById(R.id.this_month_scrapped_mileage);
		mNext_month_scrapped_mileage = (TextView) findViewById(R.id.next_month_scrapped_mileage);

		img_home = (ImageView) findViewById(R.id.zx_backhome);
		img_resetPassword = (Button) findViewById(R.id.zx_resetpassword);
		layout_mileageInfo = (LinearLayout) findViewById(R.id.bt_mileageInfo);
		layout_mileageBill = (LinearLayout) findViewById(R.id.bt_mileageBill);
		layout_mileageAdd = (LinearLayout) findViewById(R.id.bt_mileageAdd);
		layout_userInfo = (LinearLayout) findViewById(R.id.zx_user);

		layout_mileageInfo.setOnClickListener(onClick);
		layout_mileageBill.setOnClickListener(onClick);
		layout_mileageAdd.setOnClickListener(onClick);
		layout_userInfo.setOnClickListener(onClick);

		img_home.setOnClickListener(onClick);
		img_resetPassword.setOnClickListener(onClick);
		mFlight.setOnClickListener(onClick);

		lyout_point = (LinearLayout) findViewById(R.id.layout_points);
		// The dot array takes its size from the page count.
		mViewCount = mScrollLayout.getChildCount();
		mImageViews = new ImageView[mViewCount];

		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = (ImageView) lyout_point.getChildAt(i);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setTag(i);
		}
		// Page 0 starts selected, so its dot starts disabled.
		mCurSel = 0;
		mImageViews[mCurSel].setEnabled(false);
		mScrollLayout.setOnItemTabChangedListener(new ScrollLayout.OnItemChangedListener() {
			@Override
			public void onItemChanged(int Item) {
				// The listener reports pages counted from 1, so Item - 1 is the dot index; an
				// index out of range or equal to the current page is ignored. Example: Item 2
				// while on page 0 enables dot 0, disables dot 1 and sets mCurSel to 1.
				if ((mCurSel != Item - 1 || Item - 1 != mViewCount - 1)
						&& Item - 1 >= 0 && Item - 1 <= mViewCount - 1
						&& mCurSel != Item - 1) {
					mImageViews[mCurSel].setEnabled(true);
					mImageViews[Item - 1].setEnabled(false);
					mCurSel = Item - 1;
				}
			}
		});
	}

	/**
	 * Uses the same mileage bands as isShowFlightLevel to pick a text and a background, then
	 * formats the text with the mileage. With no cached mileage nothing is shown, and any
	 * exception is printed and swallowed, so a click never crashes here.
	 */
	private void showFlightLevel() {
		try {
			String content = "";
			int background = R.drawable.flight_level_1;
			if (currrentmileage != null) {
				int mileage = Integer.valueOf(currrentmileage
						.getQualifiedMileage());
				if (mileage <= 4999) {

					content = getResources().getString(R.string.flightlevel1);
					background = R.drawable.flight_level_3;
				} else if (mileage >= 5000 && mileage <= 19999) {
					content = getResources().getString(R.string.flightlevel2);
					background = R.drawable.flight_level_2;
				} else if (mileage == 20000) {
					content = getResources().getString(R.string.flightlevel3);
					background = R.drawable.flight_level_2;
				} else if (mileage > 20000 && mileage <= 39999) {
					content = getResources().getString(R.string.flightlevel4);
					background = R.drawable.flight_level_2;
				} else if (mileage == 40000) {
					content = getResources().getString(R.string.flightlevel5);
					background = R.drawable.flight_level_2;
				} else if (mileage > 40000 && mileage <= 79999) {
					content = getResources().getString(R.string.flightlevel6);
					background = R.drawable.flight_level_2;
				} else if (mileage == 80000) {
					content = getResources().getString(R.string.flightlevel7);
					background = R.drawable.flight_level_2;
				} else if (mileage > 80000 && mileage <= 159999) {
					content = getResources().getString(R.string.flightlevel8);
					background = R.drawable.flight_level_2;
				} else if (mileage == 160000) {
					content = getResources().getString(R.string.flightlevel9);
					background = R.drawable.flight_level_2;
				} else if (mileage > 160000 && mileage <= 384399) {
					content = getResources().getString(R.string.flightlevel10);
					background = R.drawable.flight_level_1;
				} else if (mileage == 384400) {
					content = getResources().getString(R.string.flightlevel11);
					background = R.drawable.flight_level_1;
				} else if (mileage > 384400) {
					content = getResources().getString(R.string.flightlevel12);
					background = R.drawable.flight_level_4;
				}
				String text = String.format(content, mileage);
				FlightLevel flight = new FlightLevel(this, background, text);
				flight.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirms with "yes" to start the phone-binding query; any other answer only closes the
	 * dialog. It is used where a default password must be changed first.
	 */
	private void showNoticeMsgDialog(String promptContent) {
		final NoticeMsgDialog nd = new NoticeMsgDialog(this, promptContent,
				getResources().getString(R.string.update), getResources()
						.getString(R.string.cancel));
		nd.setOnNoticeMsgDialogListener(new NoticeMsgDialog.OnNoticeMsgDialogListener() {

			@Override
			public void onNoticeMsg(String msg) {
				if (msg.equals("yes")) {
					queryUnbound();
					nd.dismiss();
				} else {
					nd.dismiss();
				}
			}
		});
		nd.show();
	}

	/**
	 * 延时2秒后滚动到第二屏
	 */
	private void startAnimation() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mScrollLayout.isAnimation = true;
				mScrollLayout.setAnimationScreen(1, 3000);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					Thread.sleep(2000);
					msg.what = 1;
				} catch (Exception e) {
					msg.what = -1;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 按起止月份查询资格里程，结果发给 handler1
	 */
	private void getFixMileage(final String beginMonth, final String endMonth,
			final Handler handler1) {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				FixMileage fixmileage = null;
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					if (userinfo != null) {
						params.put("CRMMemberId", userinfo.getCRMMemberId());
						params.put("MemberNumber", userinfo.getCardNum());
					}
					params.put("beginMonth", beginMonth);
					params.put("endMonth", endMonth);
					AppContext net = new AppContext();
					fixmileage = net
							.userClubMileage(PersonCenteredActivity.this,
									params);
					msg.obj = fixmileage;
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					String errMessage = e.getMessage();
					if (errMessage != null && errMessage.equals("shutdown")) {
						msg.what = -2;
					} else {
						msg.what = -1;
					}
					msg.obj = fixmileage;
				}
				handler1.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Both this method's Handler and its thread are created here, so the reply is processed on the
	 * caller's looper. The thread's local newFixMileage shadows the field; the field is assigned
	 * only in handleMessage, on the main thread.
	 */
	private void getNewClubMileage(final Context context,
			final String cardNum, final String CRMMemberId) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Turns transport outcomes into type codes: success passes the reply's type, a
				// null reply or -1 becomes "102", and -2 becomes "-2".
				switch (msg.what) {
				case 1:
					newFixMileage = (NewFixMileage) msg.obj;
					if (newFixMileage != null) {
						newFixMileageMsg(newFixMileage.getType());
					} else {
						newFixMileageMsg("102");
					}
					break;
				case -1:
					newFixMileageMsg("102");
					break;
				case -2:
					newFixMileageMsg("-2");
					break;
				default:
					break;
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				NewFixMileage newFixMileage = null;
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("MemberNumber", cardNum);
					params.put("CRMMemberId", CRMMemberId);

					AppContext net = new AppContext();
					newFixMileage = net.getUserNewClubMileage(context, params);
					msg.what = 1;
					msg.obj = newFixMileage;
				} catch (Exception e) {
					msg.what = -1;
					msg.obj = newFixMileage;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Code 60040 with a non-empty result stores the first entry and starts the -9 fixed-mileage
	 * query; the loading dialog stays open because the chain continues. An empty result closes the
	 * dialog and ends the chain. "102" shows a network error, "-2" closes silently, "101" shows a
	 * system error, and anything else, including null, shows a general error.
	 */
	private void newFixMileageMsg(String msg) {
		if (msg != null) {
			if (msg.equals("60040")) {
				if (newFixMileage.getResult().size() > 0) {
					NewFixMileage.NewFixMileageResult result = (NewFixMileage.NewFixMileageResult) newFixMileage
							.getResult().get(0);
					clubMileage = result;
					// The start month is current_date shifted by -9 through DateConvert.getDate,
					// then moved to that month's start; the end is current_date.
					getFixMileage(
							DateConvert
									.thisMonthStart(DateConvert.getDate(
											current_date, -9)), current_date,
							handlerFixMileage);
				} else {
					dialogDismiss();
				}
			} else if (msg.equals("102")) {
				dialogDismiss();
				ZYHThoast.notify(PersonCenteredActivity.this,
						R.string.toast_error_web);
			} else if (msg.equals("-2")) {
				dialogDismiss();
			} else if (msg.equals("101")) {
				dialogDismiss();
				ZYHThoast.notify(PersonCenteredActivity.this,
						R.string.toast_systemException);
			} else {
				dialogDismiss();
				ZYHThoast.notify(PersonCenteredActivity.this,
						R.string.toast_error_other);
			}
		} else {
			dialogDismiss();
			ZYHThoast.notify(PersonCenteredActivity.this,
					R.string.toast_error_other);
		}
	}

	/**
	 * On 60010 it stores the first result if there is one and always continues to the -10 query,
	 * so an empty list still reaches handlerFixMileage1. Every other path closes the dialog and
	 * ends the chain here, so refreshData and the flight-level check do not run.
	 */
	Handler handlerFixMileage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			b_clubMileage_ten = true;
			switch (msg.what) {
			case 1:
				FixMileage fixmileage = (FixMileage) msg.obj;
				if (fixmileage != null) {
					String type = fixmileage.getType();
					if (type.equals("60010")) {
						if (fixmileage.getResult().size() > 0) {
							clubMileage_ten = (FixMileage.ClubMileageResult) fixmileage
									.getResult().get(0);
						}
						getFixMileage(
								DateConvert.thisMonthStart(DateConvert.getDate(
										current_date, -10)), current_date,
								handlerFixMileage1);
					} else if (type.equals("101")) {
						dialogDismiss();
						ZYHThoast.notify(PersonCenteredActivity.this,
								R.string.toast_systemException);
					} else {
						dialogDismiss();
						ZYHThoast.notify(PersonCenteredActivity.this,
								R.string.toast_error_other);
					}
				} else {
					dialogDismiss();
					ZYHThoast.notify(PersonCenteredActivity.this,
							R.string.toast_error_other);
				}
				break;
			case -1:
				dialogDismiss();
				ZYHThoast.notify(PersonCenteredActivity.this,
						R.string.toast_error_web);
				break;
			case -2:
				dialogDismiss();
				break;
			default:
				dialogDismiss();
				ZYHThoast.notify(PersonCenteredActivity.this,
						R.string.toast_error_other);
				break;
			}
		}
	};

	/**
	 * Last step of the chain: the dialog is closed first, which already redraws club mileage and
	 * starts the animation; then errors are reported. refreshData and isShowFlightLevel run
	 * whatever the outcome, using any results stored so far.
	 */
	Handler handlerFixMileage1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			b_clubMileage_eleven = true;
			dialogDismiss();
			switch (msg.what) {
			case 1:
				FixMileage fixmileage = (FixMileage) msg.obj;
				if (fixmileage != null) {
					String type = fixmileage.getType();
					if (type.equals("60010")) {
						if (fixmileage.getResult().size() > 0) {
							clubMileage_eleven = (FixMileage.ClubMileageResult) fixmileage
									.getResult().get(0);
						}
					} else if (type.equals("101")) {
						ZYHThoast.notify(PersonCenteredActivity.this,
								R.string.toast_systemException);
					} else {
						ZYHThoast.notify(PersonCenteredActivity.this,
								R.string.toast_error_other);
					}
				} else {
					ZYHThoast.notify(PersonCenteredActivity.this,
							R.string.toast_error_other);
				}
				break;
			case -1:
				ZYHThoast.notify(PersonCenteredActivity.this,
						R.string.toast_error_web);
				break;
			case -2:
				break;
			default:
				ZYHThoast.notify(PersonCenteredActivity.this,
						R.string.toast_error_other);
				break;
			}
			refreshData();
			isShowFlightLevel();
		}
	};

	/**
	 * 查询手机绑定类型 Handler
	 */
	Handler queryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialogDismiss();
			// what values other than 1, -1 and -2 are ignored.
			switch (msg.what) {
			case 1:
				queryPhoneBoundType = (QueryPhoneBoundType) msg.obj;
				if (queryPhoneBoundType != null) {
					queryMsg(queryPhoneBoundType.getType());
				} else {
					queryMsg("102");
				}
				break;
			case -1:
				queryMsg("102");
				break;
			case -2:
				queryMsg("-2");
				break;
			}
		}
	};
	// 查询卡号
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
	 * 查询手机绑定信息，提示返回
	 */
	private void queryMsg(String msg) {
		if (msg != null) {
			// For "59980", the returned member number is trimmed and compared with the user's
			// card number. A match goes straight to InitialPassword. A mismatch or an empty number
			// starts a second lookup by phone, whose reply goes to handlerCard.
			if (msg.equals("59980")) {
				String memberNumber = queryPhoneBoundType.getMemberNumber();
				if (memberNumber != null && !memberNumber.equals("")) {
					if (userinfo.getCardNum()
							.equals(memberNumber.trim())) {
						dialogDismiss();
						Intent intent = new Intent();
						intent.setClass(PersonCenteredActivity.this,
								InitialPassword.class);
						intent.putExtra("phone", userinfo.getPhoneNum());
						startActivity(intent);
					} else {
						netTools.getCard(PersonCenteredActivity.this,
								handlerCard, userinfo.getPhoneNum(), "", "", "");
					}
				} else {
					netTools.getCard(PersonCenteredActivity.this, handlerCard,
							userinfo.getPhoneNum(), "", "", "");
				}
			} else if (msg.equals("102")) {
				dialogDismiss();
				ZYHThoast.notify(PersonCenteredActivity.this,
						R.string.toast_error_web);
			} else if (msg.equals("-2")) {
				dialogDismiss();
			} else if (msg.equals("101")) {
				dialogDismiss();
				ZYHThoast.notify(PersonCenteredActivity.this,
						R.string.toast_systemException);
			} else {// 其他
				dialogDismiss();
				ZYHThoast.notify(PersonCenteredActivity.this,
						R.string.toast_error_other);
			}
		} else {
			dialogDismiss();
			ZYHThoast.notify(PersonCenteredActivity.this,
					R.string.toast_error_other);
		}
	}

	// 第二次卡号判断
	private void cardMsg(String msg) {
		dialogDismiss();
		if (msg != null && !msg.equals("")) {
			if (msg.equals("59970")) {
				if (queryCard != null
						&& queryCard.getResult().size() == 1) {
					Intent intent = new Intent();
					intent.setClass(PersonCenteredActivity.this,
							InitialPassword.class);
					intent.putExtra("phone", userinfo.getPhoneNum());
					startActivity(intent);
				} else {
					ZYHThoast.notify(PersonCenteredActivity.this,
							R.string.toast_password_not_modify);
				}
			} else if (msg.equals("102")) {// 网络错误
				ZYHThoast.notify(PersonCenteredActivity.this,
						R.string.toast_error_web);
			} else {
				ZYHThoast.notify(PersonCenteredActivity.this,
						R.string.toast_error_other);
			}
		} else {
			ZYHThoast.notify(PersonCenteredActivity.this,
					R.string.toast_error_other);
		}
	}

	/**
	 * A new Intent is built per click and used only by the branches that open a screen.
	 */
	MyOnClickListener onClick = new MyOnClickListener() {
		@Override
		public void onMyClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.zx_backhome:
				exit();
				break;
			case R.id.zx_resetpassword:
				// The same button both opens and closes the dropdown, shown below the button.
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();
				} else {
					/*
					 * 数据统计
					 */
					MobclickAgent.onEvent(PersonCenteredActivity.this, "bc001");
					pwMyPopWindow.showAsDropDown(img_resetPassword);
				}
				break;
			case R.id.zx_user:
				// With a default password the profile stays closed and the user is offered the
				// phone-binding flow instead.
				if (LoginState.getLoginState().isDefaultPassword == 1) {//1表示为默认密码
					showNoticeMsgDialog(getString(R.string.viewprofile_prompt));
				} else {
					/*
					 * 数据统计
					 */
					MobclickAgent.onEvent(PersonCenteredActivity.this, "dj004");
					//通过本地的完整信息标识符的值，来决定查看项目信息的时候，进哪个界面
					if (((ZYHApplication) getApplication()).getUserinfo()
							.getIsFull() == LoginState.NOUSERINFOCOMPLETE) {//如果未完善信息
						intent.setClass(PersonCenteredActivity.this,
								PersonInfoActivity.class);
					}else{//如果已完善信息
						intent.setClass(PersonCenteredActivity.this,
								PersonInfoActivityNorm.class);
					}
					startActivity(intent);
				}
				break;
			case R.id.flight: // 机票内容
				showFlightLevel();
				break;
			case R.id.bt_mileageInfo: // 公里信息
				intent.setClass(PersonCenteredActivity.this,
						MileageInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_mileageBill: // 公里账单
				intent.setClass(PersonCenteredActivity.this,
						MileageBillActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_mileageAdd: // 里程补录
				intent.setClass(PersonCenteredActivity.this,
						FillListActivity.class);
				startActivity(intent);
				break;
			}
		}
	};
	
	/**
	 * Inflates the six-entry menu and routes every entry to onClick1. It is focusable and
	 * touchable outside, with a background drawable set, which PopupWindow needs so that a touch
	 * outside it closes it.
	 */
	private void initPopuWindow() {
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View sub_view = factory.inflate(
				R.layout.person_centered_popupwindow, null);
		LinearLayout alienee = (LinearLayout) sub_view.findViewById(R.id.person_centered_alienee);
		LinearLayout password = (LinearLayout) sub_view.findViewById(R.id.person_centered_password);
		LinearLayout security = (LinearLayout) sub_view.findViewById(R.id.person_centered_security);
		LinearLayout openPhone = (LinearLayout) sub_view.findViewById(R.id.person_centered_openPhone);
		LinearLayout relievePhone = (LinearLayout) sub_view.findViewById(R.id.person_centered_relievePhone);
		LinearLayout changePhone = (LinearLayout) sub_view.findViewById(R.id.person_centered_changePhone);
		
		alienee.setOnClickListener(onClick1);
		password.setOnClickListener(onClick1);
		security.setOnClickListener(onClick1);
		openPhone.setOnClickListener(onClick1);
		relievePhone.setOnClickListener(onClick1);
		changePhone.setOnClickListener(onClick1);
		
		pwMyPopWindow = new PopupWindow(sub_view);
		pwMyPopWindow.setFocusable(true);
		pwMyPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pwMyPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparent_bj));
		pwMyPopWindow.setOutsideTouchable(true);
		
	}
	/**
	 * Guarded so entries can call it whether or not the popup is still showing.
	 */
	private void popWindowDismiss(){
		if (pwMyPopWindow.isShowing()) {
			pwMyPopWindow.dismiss();
		}
	}
	/**
	 * Each entry closes the popup before acting, so it never stays above the opened screen.
	 */
	MyOnClickListener onClick1 = new MyOnClickListener() {
		@Override
		public void onMyClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.person_centered_alienee:
				/*
				 * 数据统计
				 */
				MobclickAgent.onEvent(PersonCenteredActivity.this, "tjcg121");
				popWindowDismiss();
				intent.setClass(PersonCenteredActivity.this,
						QueryAlieneeActivity.class);
				startActivity(intent);
				break;
			case R.id.person_centered_password:
				popWindowDismiss();
				/*
				 * 数据统计
				 */
				MobclickAgent.onEvent(PersonCenteredActivity.this, "dj008");
				// With a default password, the phone-binding check runs instead of opening
				// ModifyPassword; it may end in InitialPassword.
				if (LoginState.getLoginState().isDefaultPassword == 1) {
					queryUnbound();
				} else {
					intent.setClass(PersonCenteredActivity.this,
							ModifyPassword.class);
					startActivity(intent);
				}
				break;
			case R.id.person_centered_security:
				popWindowDismiss();
				// With a default password the security screen is replaced by the prompt dialog,
				// whose confirm button starts the same phone-binding check.
				if (LoginState.getLoginState().isDefaultPassword == 1) {
					showNoticeMsgDialog(getString(R.string.safety_certification_prompt));
				} else {
					intent.setClass(PersonCenteredActivity.this,
							AccountSecurity.class);
					startActivity(intent);
				}
				break;
			case R.id.person_centered_openPhone:
				/*
				 * 数据统计
				 */
				MobclickAgent.onEvent(PersonCenteredActivity.this, "jrdx020");
				popWindowDismiss();
				intent.setClass(PersonCenteredActivity.this,
						OpenPhoneLogin.class);
				startActivity(intent);
				break;
			case R.id.person_centered_relievePhone:
				/*
				 * 数据统计
				 */
				MobclickAgent.onEvent(PersonCenteredActivity.this, "jrdx024");
				popWindowDismiss();
				intent.setClass(PersonCenteredActivity.this,
						UnboundPhoneLogin.class);
				startActivity(intent);
				break;
			case R.id.person_centered_changePhone:
				/*
				 * 数据统计
				 */
				MobclickAgent.onEvent(PersonCenteredActivity.this, "jrdx025");
				popWindowDismiss();
				intent.setClass(PersonCenteredActivity.this,
						SendModifyPhone.class);
				// The change-phone screen receives the current phone number as the "phone" extra.
				intent.putExtra("phone", userinfo.getPhoneNum());
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * 查询手机绑定类型
	 */
	private void queryUnbound() {
		String phone = userinfo.getPhoneNum();
		if (phone == null || phone.equals("")) {
			ZYHThoast.notify(PersonCenteredActivity.this,
					R.string.no_phone_contact_service);
		} else {
			dialogShow();
			netTools.queryPhoneBoundType(PersonCenteredActivity.this,
					queryHandler, userinfo.getCardNum(),
					userinfo.getCRMMemberId(), "Q",
					"03", userinfo.getPhoneNum());
		}
	}

	/**
	 * 弹出框销毁
	 */
	private void dialogDismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			if (this != null && !this.isFinishing()) {
				progressDialog.dismiss();
				refreshClubMileage();
				startAnimation();
			}

		}
	}

	/**
	 * The dialog is created on first use and reused afterwards; a dialog that is already showing
	 * is left as it is.
	 */
	private void dialogShow() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, null);
			progressDialog.setOnKeyListener(new ProgressListener());
			progressDialog.show();
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
}
