/*
 * Shop home screen that restores the chosen city from default SharedPreferences, or asks
 * LocationCityActivity for one, then compares it with the device's located city and may offer a
 * switch dialog. A worker thread fetches the promotion data and posts it back through a Handler,
 * and promoteMsg fills up to ten promotion blocks and an image carousel from it before a second
 * fetch stores a table id in MapNet. Clicks on blocks, sub-items, carousel pages and the quick
 * tiles open store lists, brand details, keyword results or activity pages, each tagged with a
 * tracking flag. State is shared through the static fields of ConstentParams, the static cds list
 * and the static flags isShowPromptDialog and ifSwitch, which keep their values across instances
 * of this screen in the same process.
 */
package com.ralrolio.zyh.ui.nonAir.homePage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.lbs.LBSLocation;
import com.ralrolio.zyh.lbs.OnLBSLocationListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.MapNet;
import com.ralrolio.zyh.net.bean.ContactInfo;
import com.ralrolio.zyh.net.bean.FocusImage;
import com.ralrolio.zyh.net.bean.HomePagePromote;
import com.ralrolio.zyh.net.bean.shopHomepage.CategoryResult;
import com.ralrolio.zyh.net.bean.shopHomepage.ImgList;
import com.ralrolio.zyh.net.bean.shopHomepage.NonAirPromote;
import com.ralrolio.zyh.net.bean.shopHomepage.PromoteResult;
import com.ralrolio.zyh.net.json.FastJsonTools;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.Statistics;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.activityZone.ActivityDetails;
import com.ralrolio.zyh.ui.activityZone.BrowserActivity;
import com.ralrolio.zyh.ui.brandDetail.BrandDetailActivity;
import com.ralrolio.zyh.ui.nonAir.LocationCityActivity;
import com.ralrolio.zyh.ui.nonAir.shop.ReltActivity;
import com.ralrolio.zyh.ui.nonAir.shop.StoreActivity;
import com.ralrolio.zyh.ui.pickview.db.DBService;
import com.ralrolio.zyh.ui.search.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen handles its own touches to hide the soft keyboard, its own carousel item clicks and
 * the callback from LBSLocation, which is why it implements these three listeners.
 */
public class NonAirHomePage extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, OnLBSLocationListener { 
	// 自动滚动图效果
	private MyGallery gallery;
	/**
	 * Holds the carousel image URLs given by setGalleryAdapter; mHandler refreshes it when a
	 * message with what 0 arrives, and onDestroy clears it.
	 */
	private ImageAdapter imageAdapter;
	/**
	 * Default display of this window; its width sets the carousel height in findViewById.
	 */
	private Display display;// 屏幕宽度
	private ImageView mGallery_bj;// 轮播图加载前的背景图
	/**
	 * The city the user has chosen, persisted under CURRENT_CITY; null means none was stored yet,
	 * and onCreate then opens the city picker instead of starting location.
	 */
	private String selectCity = null;// 切换的城市
	/**
	 * Code of the chosen city, persisted under CURRENT_CODE; citySwitch compares it with the
	 * located city code to decide whether to offer a switch.
	 */
	private String selectCode = null;
	private String selectLongitude = null;
	private String selectLatitude = null;
	/**
	 * Located city name set by citySwitch; the confirm button of the switch dialog copies it and
	 * locationCode into selectCity and selectCode.
	 */
	private String locationCity = null; //定位城市
	private String locationCode = null; 
	

	/**
	 * Containers of the ten promotion blocks; promoteMsg makes a block visible only when its
	 * header text is non-empty, and blocks two to ten are inflated from one template, so their
	 * children are looked up inside each container by the same ids.
	 */
	private View view1, view2, view3, view4, view5, view6, view7, view8,view9,
	 			view10;
	/**
	 * Row that holds one indicator dot per carousel image, filled by setGalleryAdapter.
	 */
	private LinearLayout layout;// 指示点layout
	/**
	 * One dot per URL; the dot at mCurSel is disabled to mark the current page.
	 */
	private ImageView[] mImageViews;// 指示点
	/**
	 * Index of the dot now marked; starts at 0, so the first setCurPoint re-enables dot 0 before
	 * disabling the new one.
	 */
	private int mCurSel;// 指示点变化
	/**
	 * Last selected carousel index after reducing the raw position modulo urls.size().
	 */
	private int num = 0;
	private Button mBack, mNonair_search, mNonair_retry;
	private TextView mCurrentCity;
	/**
	 * mNonair_invisible_retry is shown when the promotion request fails and mPpromotion_Layout
	 * when it succeeds; mOnTouch only serves as a touch target that hides the keyboard.
	 */
	private LinearLayout mPpromotion_Layout,mNonair_invisible_retry, mOnTouch;
	/**
	 * Quick-entry tiles; the nearby, mileage and discount tiles open StoreActivity with different
	 * sort and promotion extras, and the city tile opens the city picker.
	 */
	private LinearLayout mNonairHomepage_city, mNonairHomepage_nearby,
			mNonairHomepage_mileage, mNonairHomepage_discount;
	private ScrollView mScrollView;
	private RelativeLayout mNonair_relativeLayout;
	/**
	 * Cached once in onCreate so that onTouch can hide the keyboard on every touch without a
	 * service lookup.
	 */
	private InputMethodManager imm;// 自动隐藏软件盘
	/**
	 * Parsed promotion blocks from the last successful response; MyOnClick reads it, and it is
	 * attached to views only after this field is set.
	 */
	private PromoteResult listResult;// 发布区
	private HomePagePromote hpp;
	List<HomePagePromote> PromoteList;
	private FocusImage focusImage;
	/**
	 * Static, so it outlives this activity; set to false once the user picks a city in the picker,
	 * after which promptDialog shows nothing for the rest of the process.
	 */
	private static boolean isShowPromptDialog = true;
	/**
	 * Static flag cleared as soon as a switch dialog is built, so later location results in the
	 * same process no longer compare cities.
	 */
	private static boolean ifSwitch = true;// 是否可提示切换城市

	/**
	 * Header rows of the ten blocks; a header click opens a store list filtered by the block's
	 * category value.
	 */
	private LinearLayout mShopOne, mShopTwo, mShopThree, mShopFour, mShopFive,
			mShopSix, mShopSeven, mShopEight, mShopNine, mShopTen;
	private TextView mShopOneText, mShopTwoText, mShopThreeText, mShopFourText,
			mShopFiveText, mShopSixText, mShopSevenText, mShopEightText,
			mShopNineText, mShopTenText;
	/**
	 * Icons exist only for the template blocks two to ten; block one has none.
	 */
	private ImageView mShopTwoImage, mShopThreeImage, mShopFourImage,
			mShopFiveImage,mShopSixImage, mShopSevenImage, mShopEightImage, mShopNineImage, mShopTenImage;
	/**
	 * Block one has three sub-items, each a layout holding a text view, while blocks two to ten
	 * have six plain text sub-items.
	 */
	private LinearLayout mShopOneOneLayout, mShopOneTwoLayout,
			mShopOneThreeLayout;
	private TextView mShopOneOne, mShopOneTwo, mShopOneThree;
	private TextView mShopTwoOne, mShopTwoTwo, mShopTwoThree, mShopTwoFour,
			mShopTwoFive, mShopTwoSix, mShopThreeOne, mShopThreeTwo,
			mShopThreeThree, mShopThreeFour, mShopThreeFive, mShopThreeSix,
			mShopFourOne, mShopFourTwo, mShopFourThree, mShopFourFour,
			mShopFourFive, mShopFourSix, mShopFiveOne, mShopFiveTwo,
			mShopFiveThree, mShopFiveFour, mShopFiveFive, mShopFiveSix,
			mShopSixOne, mShopSixTwo, mShopSixThree, mShopSixFour,
			mShopSixFive, mShopSixSix, mShopSevenOne, mShopSevenTwo,
			mShopSevenThree, mShopSevenFour, mShopSevenFive, mShopSevenSix,
			mShopEightOne, mShopEightTwo, mShopEightThree, mShopEightFour,
			mShopEightFive, mShopEightSix, mShopNineOne, mShopNineTwo,
			mShopNineThree, mShopNineFour, mShopNineFive, mShopNineSix,
			mShopTenOne, mShopTenTwo, mShopTenThree, mShopTenFour,
			mShopTenFive, mShopTenSix;
	/**
	 * Carousel entries from the response; onItemClick looks up the clicked page here by the same
	 * index used for urls.
	 */
	List<ImgList> imageUrl;
	/**
	 * Image paths taken from imageUrl in order, so index i here and index i in imageUrl describe
	 * the same page.
	 */
	List<String> urls = new ArrayList<String>();
	/**
	 * Public static category list, filled from the on-disk cache in getCategoryVersion and
	 * replaced by fresh data in Category.
	 */
	public static List<CategoryResult> cds;// 分类集合
    /**
     * Non-null only while a loading dialog created by showLoading is open; dialogDismiss resets it
     * so the next showLoading creates a new one.
     */
    private LoadingDialog loading;
    /**
     * Created in onCreate before the first request; getContactData uses it, while getPromote
     * creates its own AppContext on the worker thread.
     */
    private AppContext net = null;
    private SharedPreferences mBaseSettings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mBaseSettings must be assigned before getSharedPreferences reads from it, which is why
		// it comes first.
		super.onCreate(savedInstanceState);
		
		mBaseSettings = PreferenceManager.getDefaultSharedPreferences(this);
		getSharedPreferences();// 获取城市数据
		// Without a stored city the picker is opened with request code 2 and its reply lands in
		// onActivityResult; with one, the loading dialog is shown and location starts. In both
		// cases the promotion fetch below still runs.
		if (selectCity == null) {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setClass(this, LocationCityActivity.class);
			startActivityForResult(i, 2);//获取城市结果
		} else {
			this.showLoading();
			startLocation();// 获取坐标城市
		}
		// The layout is set before findViewById resolves widgets, and init needs the gallery found
		// there, so these three steps must stay in this order.
		setContentView(R.layout.nonair_homepage);
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		WindowManager m = getWindowManager();
		display = m.getDefaultDisplay();
		findViewById();// 初始化控件
		// Runs before getPromote, whose worker thread reads the category cache through Files.
		Files.mkdir(this);//创建文件目录
		init();
		net = new AppContext();
		// Starts the background fetch; its result reaches promoteMsg through a Handler bound to
		// the main thread.
		getPromote(NonAirHomePage.this, selectCity);
	}
	public void onResume(){
		// Restarts the carousel animation that onPause stopped, and reports the screen to both
		// analytics helpers.
		super.onResume();
		MobclickAgent.onResume(this);
		Statistics.onResume(this, "SH-sy", Statistics.moduleShop);
		CheckResourcesRecovery.onResumeRecovery(this);
		gallery.startAnimation();
	}
	public void onPause(){
		// Stops carousel animation while the screen is hidden so it does not keep running in the
		// background.
		super.onPause();
		MobclickAgent.onPause(this);
		Statistics.onPause(this, "SH-sy", Statistics.moduleShop);
		gallery.stopAnimation();
	}
	protected void onStop(){
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}
	@Override
	protected void onDestroy() {
		// lbs is non-null only if startLocation or a later path created it, hence the null check
		// before stopping it.
		super.onDestroy();
		if(lbs != null)
			lbs.stop();
		// Releases the carousel adapter's contents when the activity goes away.
		imageAdapter.clear();
	}
	/**
	 * Loads the four stored keys, which all default to null on first launch, and mirrors the city
	 * and coordinates into ConstentParams for other screens; the city code stays only in
	 * selectCode.
	 */
	private void getSharedPreferences(){
		selectCity = mBaseSettings.getString("CURRENT_CITY", null);
		selectCode = mBaseSettings.getString("CURRENT_CODE", null);
		ConstentParams.longitude = mBaseSettings.getString("LONGITUDE", null);
		ConstentParams.latitude = mBaseSettings.getString("LATITUDE", null);
		ConstentParams.city = selectCity;
	}

	/**
	 * Each key is written and committed with its own editor, so every call performs four
	 * synchronous writes; ConstentParams gets the city and coordinates but not currentCity.
	 */
	private void setSharedPreferences(String city, String cityCode, String longitude, String latitude){
		mBaseSettings.edit().putString("CURRENT_CITY", city).commit();
		mBaseSettings.edit().putString("CURRENT_CODE", cityCode).commit();
		mBaseSettings.edit().putString("LONGITUDE", longitude).commit();
		mBaseSettings.edit().putString("LATITUDE", latitude).commit();
		ConstentParams.city = city;
		ConstentParams.longitude = longitude;
		ConstentParams.latitude = latitude;
	}
	/**
	 * 解决listview在scrollview中只显示第一条数据的问题。
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter the list keeps its current height.
		if (listAdapter != null) {
			int TotalHeight = 0;
			// Each row is built and measured with both specs set to 0, which is
			// MeasureSpec.UNSPECIFIED, so rows report their natural height.
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				TotalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Rows plus one divider between each pair: three rows of 100 px with a 2 px divider
			// give 300 + 2 * 2 = 304 px.
			params.height = TotalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
	/**
	 * Resolves every widget, wires the click and touch listeners, shows the stored city and sizes
	 * the carousel; it overloads Activity.findViewById(int) and calls it for each id.
	 */
	private void findViewById() {
		mBack = (Button) findViewById(R.id.nonairHomepage_back);
		mCurrentCity = (TextView) findViewById(R.id.nonair_currentCity);
		mGallery_bj = (ImageView) findViewById(R.id.nonair_gallery_bj);
		gallery = (MyGallery) findViewById(R.id.gallery);
		mScrollView = (ScrollView) findViewById(R.id.nonair_scrollView);
		layout = (LinearLayout) findViewById(R.id.llayout);
		mNonair_search = (Button) findViewById(R.id.nonair_search);
		mNonair_relativeLayout = (RelativeLayout) findViewById(R.id.nonair_relativeLayout);
		mNonair_retry = (Button) findViewById(R.id.nonair_retry);
		mNonair_invisible_retry=(LinearLayout)findViewById(R.id.nonair_invisible_retry);
		mOnTouch = (LinearLayout) findViewById(R.id.nonair_LinearLayout_OnTouch);
		mNonairHomepage_city = (LinearLayout) findViewById(R.id.nonairHomepage_city);
		mNonairHomepage_nearby = (LinearLayout) findViewById(R.id.nonairHomepage_nearby);
		mNonairHomepage_mileage = (LinearLayout) findViewById(R.id.nonairHomepage_mileage);
		mNonairHomepage_discount = (LinearLayout) findViewById(R.id.nonairHomepage_discount);
		mPpromotion_Layout = (LinearLayout) findViewById(R.id.promotion_Layout);
		view1 = findViewById(R.id.nonair_item1);
		view2 = findViewById(R.id.nonair_item2);
		view3 = findViewById(R.id.nonair_item3);
		view4 = findViewById(R.id.nonair_item4);
		view5 = findViewById(R.id.nonair_item5);
		view6 = findViewById(R.id.nonair_item6);
		view7 = findViewById(R.id.nonair_item7);
		view8 = findViewById(R.id.nonair_item8);
		view9 = findViewById(R.id.nonair_item9);
		view10 = findViewById(R.id.nonair_item10);
		// 发布区
		mShopOne = (LinearLayout) findViewById(R.id.promotionShopOne);
		mShopOneText = (TextView) findViewById(R.id.promotionShopOneText);
		// Blocks two to ten use the same ids inside their own containers, so each lookup is made
		// on viewN and not on the activity.
		mShopTwo = (LinearLayout) view2.findViewById(R.id.promotionShopTwo);
		mShopTwoImage = (ImageView) view2
				.findViewById(R.id.nonair_item_image);
		mShopTwoText = (TextView) view2
				.findViewById(R.id.promotionShopTwoText);
		mShopThree = (LinearLayout) view3.findViewById(R.id.promotionShopTwo);
		mShopThreeImage = (ImageView) view3
				.findViewById(R.id.nonair_item_image);
		mShopThreeText = (TextView) view3
				.findViewById(R.id.promotionShopTwoText);
		mShopFour = (LinearLayout) view4.findViewById(R.id.promotionShopTwo);
		mShopFourImage = (ImageView) view4
				.findViewById(R.id.nonair_item_image);
		mShopFourText = (TextView) view4.findViewById(R.id.promotionShopTwoText);
		mShopFive = (LinearLayout) view5.findViewById(R.id.promotionShopTwo);
		mShopFiveImage = (ImageView) view5
				.findViewById(R.id.nonair_item_image);
		mShopFiveText = (TextView) view5
				.findViewById(R.id.promotionShopTwoText);
		mShopSix = (LinearLayout) view6.findViewById(R.id.promotionShopTwo);
		mShopSixImage = (ImageView) view6
				.findViewById(R.id.nonair_item_image);
		mShopSixText = (TextView) view6.findViewById(R.id.promotionShopTwoText);
		mShopSeven = (LinearLayout) view7.findViewById(R.id.promotionShopTwo);
		mShopSevenImage = (ImageView) view7
				.findViewById(R.id.nonair_item_image);
		mShopSevenText = (TextView) view7
				.findViewById(R.id.promotionShopTwoText);
		mShopEight = (LinearLayout) view8.findViewById(R.id.promotionShopTwo);
		mShopEightImage = (ImageView) view8
				.findViewById(R.id.nonair_item_image);
		mShopEightText = (TextView) view8
				.findViewById(R.id.promotionShopTwoText);
		mShopNine = (LinearLayout) view9.findViewById(R.id.promotionShopTwo);
		mShopNineImage = (ImageView) view9
				.findViewById(R.id.nonair_item_image);
		mShopNineText = (TextView) view9
				.findViewById(R.id.promotionShopTwoText);
		mShopTen = (LinearLayout) view10.findViewById(R.id.promotionShopTwo);
		mShopTenImage = (ImageView) view10
				.findViewById(R.id.nonair_item_image);
		mShopTenText = (TextView) view10
				.findViewById(R.id.promotionShopTwoText);

		// Block one's sub-items are found at activity level; their layouts, not the text views,
		// receive the click listener in promoteMsg.
		mShopOneOneLayout = (LinearLayout) findViewById(R.id.promotionShopOneOneLayout);
		mShopOneOne = (TextView) findViewById(R.id.promotionShopOneOne);
		mShopOneTwoLayout = (LinearLayout) findViewById(R.id.promotionShopOneTwoLayout);
		mShopOneTwo = (TextView) findViewById(R.id.promotionShopOneTwo);
		mShopOneThreeLayout = (LinearLayout) findViewById(R.id.promotionShopOneThreeLayout);
		mShopOneThree = (TextView) findViewById(R.id.promotionShopOneThree);
		// Six sub-item text views per template block, clickable themselves once setData attaches
		// MyOnClick.
		mShopTwoOne = (TextView) view2.findViewById(R.id.promotionShopTwoOne);
		mShopTwoTwo = (TextView) view2.findViewById(R.id.promotionShopTwoTwo);
		mShopTwoThree = (TextView) view2
				.findViewById(R.id.promotionShopTwoThree);
		mShopTwoFour = (TextView) view2
				.findViewById(R.id.promotionShopTwoFour);
		mShopTwoFive = (TextView) view2
				.findViewById(R.id.promotionShopTwoFive);
		mShopTwoSix = (TextView) view2.findViewById(R.id.promotionShopTwoSix);
		mShopThreeOne = (TextView) view3
				.findViewById(R.id.promotionShopTwoOne);
		mShopThreeTwo = (TextView) view3
				.findViewById(R.id.promotionShopTwoTwo);
		mShopThreeThree = (TextView) view3
				.findViewById(R.id.promotionShopTwoThree);
		mShopThreeFour = (TextView) view3
				.findViewById(R.id.promotionShopTwoFour);
		mShopThreeFive = (TextView) view3
				.findViewById(R.id.promotionShopTwoFive);
		mShopThreeSix = (TextView) view3
				.findViewById(R.id.promotionShopTwoSix);
		mShopFourOne = (TextView) view4.findViewById(R.id.promotionShopTwoOne);
		mShopFourTwo = (TextView) view4.findViewById(R.id.promotionShopTwoTwo);
		mShopFourThree = (TextView) view4
				.findViewById(R.id.promotionShopTwoThree);
		mShopFourFour = (TextView) view4
				.findViewById(R.id.promotionShopTwoFour);
		mShopFourFive = (TextView) view4
				.findViewById(R.id.promotionShopTwoFive);
		mShopFourSix = (TextView) view4.findViewById(R.id.promotionShopTwoSix);
		mShopFiveOne = (TextView) view5.findViewById(R.id.promotionShopTwoOne);
		mShopFiveTwo = (TextView) view5.findViewById(R.id.promotionShopTwoTwo);
		mShopFiveThree = (TextView) view5
				.findViewById(R.id.promotionShopTwoThree);
		mShopFiveFour = (TextView) view5
				.findViewById(R.id.promotionShopTwoFour);
		mShopFiveFive = (TextView) view5
				.findViewById(R.id.promotionShopTwoFive);
		mShopFiveSix = (TextView) view5.findViewById(R.id.promotionShopTwoSix);
		mShopSixOne = (TextView) view6.findViewById(R.id.promotionShopTwoOne);
		mShopSixTwo = (TextView) view6.findViewById(R.id.promotionShopTwoTwo);
		mShopSixThree = (TextView) view6
				.findViewById(R.id.promotionShopTwoThree);
		mShopSixFour = (TextView) view6
				.findViewById(R.id.promotionShopTwoFour);
		mShopSixFive = (TextView) view6
				.findViewById(R.id.promotionShopTwoFive);
		mShopSixSix = (TextView) view6.findViewById(R.id.promotionShopTwoSix);
		mShopSevenOne = (TextView) view7
				.findViewById(R.id.promotionShopTwoOne);
		mShopSevenTwo = (TextView) view7
				.findViewById(R.id.promotionShopTwoTwo);
		mShopSevenThree = (TextView) view7
				.findViewById(R.id.promotionShopTwoThree);
		mShopSevenFour = (TextView) view7
				.findViewById(R.id.promotionShopTwoFour);
		mShopSevenFive = (TextView) view7
				.findViewById(R.id.promotionShopTwoFive);
		mShopSevenSix = (TextView) view7
				.findViewById(R.id.promotionShopTwoSix);
		mShopEightOne = (TextView) view8
				.findViewById(R.id.promotionShopTwoOne);
		mShopEightTwo = (TextView) view8
				.findViewById(R.id.promotionShopTwoTwo);
		mShopEightThree = (TextView) view8
				.findViewById(R.id.promotionShopTwoThree);
		mShopEightFour = (TextView) view8
				.findViewById(R.id.promotionShopTwoFour);
		mShopEightFive = (TextView) view8
				.findViewById(R.id.promotionShopTwoFive);
		mShopEightSix = (TextView) view8
				.findViewById(R.id.promotionShopTwoSix);
		mShopNineOne = (TextView) view9.findViewById(R.id.promotionShopTwoOne);
		mShopNineTwo = (TextView) view9.findViewById(R.id.promotionShopTwoTwo);
		mShopNineThree = (TextView) view9
				.findViewById(R.id.promotionShopTwoThree);
		mShopNineFour = (TextView) view9
				.findViewById(R.id.promotionShopTwoFour);
		mShopNineFive = (TextView) view9
				.findViewById(R.id.promotionShopTwoFive);
		mShopNineSix = (TextView) view9.findViewById(R.id.promotionShopTwoSix);
		mShopTenOne = (TextView) view10.findViewById(R.id.promotionShopTwoOne);
		mShopTenTwo = (TextView) view10.findViewById(R.id.promotionShopTwoTwo);
		mShopTenThree = (TextView) view10
				.findViewById(R.id.promotionShopTwoThree);
		mShopTenFour = (TextView) view10
				.findViewById(R.id.promotionShopTwoFour);
		mShopTenFive = (TextView) view10
				.findViewById(R.id.promotionShopTwoFive);
		mShopTenSix = (TextView) view10
				.findViewById(R.id.promotionShopTwoSix);

		// Navigation controls use onclick; promotion headers and sub-items get MyOnClick only
		// after data arrives.
		mBack.setOnClickListener(onclick);
		mNonairHomepage_nearby.setOnClickListener(onclick);
		mNonairHomepage_mileage.setOnClickListener(onclick);
		mNonairHomepage_discount.setOnClickListener(onclick);
		mNonairHomepage_city.setOnClickListener(onclick);
		mNonair_search.setOnClickListener(onclick);
		mNonair_retry.setOnClickListener(onclick);
		// Both touch targets route to onTouch, which hides the keyboard when the user touches the
		// page body.
		mOnTouch.setOnTouchListener(this);
		mScrollView.setOnTouchListener(this);
		// Left blank when no city was stored; onActivityResult fills it after the picker returns.
		if (selectCity != null)
			mCurrentCity.setText(selectCity);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The carousel spans the full screen width and keeps a 640:300 ratio.
		ll.width = display.getWidth(); // 设置图片控件的宽度位屏幕宽度
		int yh = 300;
		// Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
		// 300 / 640 = 506 px (506.25 truncated).
		int h = (display.getWidth() * yh / 640); // 图片等比例高度
		ll.height = h; // 设置图片空间的高度
		mNonair_relativeLayout.setLayoutParams(ll);
		setNonairItemLogo();
	}

	/**
	 * Only blocks two to seven get fixed icons; blocks eight to ten keep whatever the template
	 * sets.
	 */
	private void setNonairItemLogo(){
		mShopTwoImage.setBackgroundResource(R.drawable.nonair_logo_integral);
		mShopThreeImage.setBackgroundResource(R.drawable.nonair_logo_hotel);
		mShopFourImage.setBackgroundResource(R.drawable.nonair_logo_car);
		mShopFiveImage.setBackgroundResource(R.drawable.nonair_logo_commerce);
		mShopSixImage.setBackgroundResource(R.drawable.nonair_logo_restaurant);
		mShopSevenImage.setBackgroundResource(R.drawable.nonair_logo_live);
	}
	// 输入键盘消失
	private void InputDisappear() {
		// Uses the search button's window token, which belongs to this activity's window, to hide
		// the keyboard.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mNonair_search.getWindowToken(), 0); // 隐藏键盘
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Focus moves to the scroll view before hiding the keyboard; if getCurrentFocus still
		// returns null the exception is caught and ret stays false. Returning true, when the
		// keyboard was actually hidden, consumes this touch.
		boolean ret = false;
		try {
			mScrollView.requestFocus();
			ret = imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Dispatches promotion clicks by comparing the clicked view with each field by identity.
	 * Headers call startCommityActivity with the block's refValue and promotion type "1";
	 * sub-items call startBrandDetailActivity with refValue and getR8. It is attached only inside
	 * promoteMsg after listResult is set, so listResult is non-null here.
	 */
	MyOnClickListener MyOnClick = new MyOnClickListener() {

		@Override
		public void onMyClick(View v) {
			// Header clicks for blocks one to ten; each passes its block's category value and its
			// own tracking flag.
			if (v == mShopOne) {
				PromoteResult.ShopOne shopOne = listResult
						.getShop_homepage_r1();
				startCommityActivity(shopOne.getRefValue(), "1", "SH-hklmk");
			} else if (v == mShopTwo) {
				PromoteResult.ShopOne shopTwo = listResult
						.getShop_homepage_r2();
				startCommityActivity(shopTwo.getRefValue(), "1", "SH-yhjf");
			} else if (v == mShopThree) {
				PromoteResult.ShopOne shopThree = listResult
						.getShop_homepage_r3();
				startCommityActivity(shopThree.getRefValue(), "1", "SH-jd");
			} else if (v == mShopFour) {
				PromoteResult.ShopOne shopFour = listResult
						.getShop_homepage_r4();
				startCommityActivity(shopFour.getRefValue(), "1", "SH-zc");
			} else if (v == mShopFive) {
				PromoteResult.ShopOne shopFour = listResult
						.getShop_homepage_r5();
				startCommityActivity(shopFour.getRefValue(), "1", "SH-ds");
			} else if (v == mShopSix) {
				PromoteResult.ShopOne shopFour = listResult
						.getShop_homepage_r6();
				startCommityActivity(shopFour.getRefValue(), "1", "SH-cy");
			} else if (v == mShopSeven) {
				PromoteResult.ShopOne shopFour = listResult
						.getShop_homepage_r7();
				startCommityActivity(shopFour.getRefValue(), "1", "SH-sh");
			} else if (v == mShopEight) {
				PromoteResult.ShopOne shopFour = listResult
						.getShop_homepage_r8();
				// Blocks eight to ten have no tracking flag, so null is passed through to the next
				// screen.
				startCommityActivity(shopFour.getRefValue(), "1", null);
			} else if (v == mShopNine) {
				PromoteResult.ShopOne shopFour = listResult
						.getShop_homepage_r9();
				startCommityActivity(shopFour.getRefValue(), "1", null);
			} else if (v == mShopTen) {
				PromoteResult.ShopOne shopFour = listResult
						.getShop_homepage_r10();
				startCommityActivity(shopFour.getRefValue(), "1", null);
			} else if (v == mShopOneOneLayout) {
				PromoteResult.ShopOneOne shopOneOne = listResult
						.getShop_homepage_r1_1();
				startBrandDetailActivity(shopOneOne.getRefValue(),
						shopOneOne.getR8(), "SH-hklmk-T1");
			} else if (v == mShopOneTwoLayout) {
				PromoteResult.ShopOneOne shopOneTwo = listResult
						.getShop_homepage_r1_2();
				startBrandDetailActivity(shopOneTwo.getRefValue(),
						shopOneTwo.getR8(), "SH-hklmk-T2");
			} else if (v == mShopOneThreeLayout) {
				PromoteResult.ShopOneOne shopOneThree = listResult
						.getShop_homepage_r1_3();
				startBrandDetailActivity(shopOneThree.getRefValue(),
						shopOneThree.getR8(), "SH-hklmk-T3");
			} else if (v == mShopTwoOne) {
				PromoteResult.ShopOneOne shopTwoOne = listResult
						.getShop_homepage_r2_1();
				startBrandDetailActivity(shopTwoOne.getRefValue(),
						shopTwoOne.getR8(), "SH-yhjf-T1");
			} else if (v == mShopTwoTwo) {
				PromoteResult.ShopOneOne shopTwoTwo = listResult
						.getShop_homepage_r2_2();
				startBrandDetailActivity(shopTwoTwo.getRefValue(),
						shopTwoTwo.getR8(), "SH-yhjf-T2");
			} else if (v == mShopTwoThree) {
				PromoteResult.ShopOneOne shopTwoThree = listResult
						.getShop_homepage_r2_3();
				startBrandDetailActivity(shopTwoThree.getRefValue(),
						shopTwoThree.getR8(), "SH-yhjf-T3");
			} else if (v == mShopTwoFour) {
				PromoteResult.ShopOneOne shopTwoFour = listResult
						.getShop_homepage_r2_4();
				startBrandDetailActivity(shopTwoFour.getRefValue(),
						shopTwoFour.getR8(), "SH-yhjf-T4");
			} else if (v == mShopTwoFive) {
				PromoteResult.ShopOneOne shopTwoFive = listResult
						.getShop_homepage_r2_5();
				startBrandDetailActivity(shopTwoFive.getRefValue(),
						shopTwoFive.getR8(), "SH-yhjf-T5");
			} else if (v == mShopTwoSix) {
				PromoteResult.ShopOneOne shopTwoSix = listResult
						.getShop_homepage_r2_6();
				startBrandDetailActivity(shopTwoSix.getRefValue(),
						shopTwoSix.getR8(), "SH-yhjf-T6");
			} else if (v == mShopThreeOne) {
				PromoteResult.ShopOneOne shopThreeOne = listResult
						.getShop_homepage_r3_1();
				startBrandDetailActivity(shopThreeOne.getRefValue(),
						shopThreeOne.getR8(), "SH-jd-T1");
			} else if (v == mShopThreeTwo) {
				PromoteResult.ShopOneOne shopThreeTwo = listResult
						.getShop_homepage_r3_2();
				startBrandDetailActivity(shopThreeTwo.getRefValue(),
						shopThreeTwo.getR8(), "SH-jd-T2");
			} else if (v == mShopThreeThree) {
				PromoteResult.ShopOneOne shopThreeThree = listResult
						.getShop_homepage_r3_3();
				startBrandDetailActivity(shopThreeThree.getRefValue(),
						shopThreeThree.getR8(), "SH-jd-T3");
			} else if (v == mShopThreeFour) {
				PromoteResult.ShopOneOne shopThreeFour = listResult
						.getShop_homepage_r3_4();
				startBrandDetailActivity(shopThreeFour.getRefValue(),
						shopThreeFour.getR8(), "SH-jd-T4");
			} else if (v == mShopThreeFive) {
				PromoteResult.ShopOneOne shopThreeFive = listResult
						.getShop_homepage_r3_5();
				startBrandDetailActivity(shopThreeFive.getRefValue(),
						shopThreeFive.getR8(), "SH-jd-T5");
			} else if (v == mShopThreeSix) {
				PromoteResult.ShopOneOne shopThreeSix = listResult
						.getShop_homepage_r3_6();
				startBrandDetailActivity(shopThreeSix.getRefValue(),
						shopThreeSix.getR8(), "SH-jd-T6");
			} else if (v == mShopFourOne) {
				PromoteResult.ShopOneOne shopFourOne = listResult
						.getShop_homepage_r4_1();
				startBrandDetailActivity(shopFourOne.getRefValue(),
						shopFourOne.getR8(), "SH-zc-T1");
			} else if (v == mShopFourTwo) {
				PromoteResult.ShopOneOne shopFourTwo = listResult
						.getShop_homepage_r4_2();
				startBrandDetailActivity(shopFourTwo.getRefValue(),
						shopFourTwo.getR8(), "SH-zc-T2");
			} else if (v == mShopFourThree) {
				PromoteResult.ShopOneOne shopFourThree = listResult
						.getShop_homepage_r4_3();
				startBrandDetailActivity(shopFourThree.getRefValue(),
						shopFourThree.getR8(), "SH-zc-T3");
			} else if (v == mShopFourFour) {
				PromoteResult.ShopOneOne shopFourFour = listResult
						.getShop_homepage_r4_4();
				startBrandDetailActivity(shopFourFour.getRefValue(),
						shopFourFour.getR8(), "SH-zc-T4");
			} else if (v == mShopFourFive) {
				PromoteResult.ShopOneOne shopFourFive = listResult
						.getShop_homepage_r4_5();
				startBrandDetailActivity(shopFourFive.getRefValue(),
						shopFourFive.getR8(), "SH-zc-T5");
			} else if (v == mShopFourSix) {
				PromoteResult.ShopOneOne shopFourSix = listResult
						.getShop_homepage_r4_6();
				startBrandDetailActivity(shopFourSix.getRefValue(),
						shopFourSix.getR8(), "SH-zc-T6");
			} else if (v == mShopFiveOne) {
				PromoteResult.ShopOneOne shopFourOne = listResult
						.getShop_homepage_r5_1();
				startBrandDetailActivity(shopFourOne.getRefValue(),
						shopFourOne.getR8(), "SH-ds-T1");
			} else if (v == mShopFiveTwo) {
				PromoteResult.ShopOneOne shopFourTwo = listResult
						.getShop_homepage_r5_2();
				startBrandDetailActivity(shopFourTwo.getRefValue(),
						shopFourTwo.getR8(), "SH-ds-T2");
			} else if (v == mShopFiveThree) {
				PromoteResult.ShopOneOne shopFourThree = listResult
						.getShop_homepage_r5_3();
				startBrandDetailActivity(shopFourThree.getRefValue(),
						shopFourThree.getR8(), "SH-ds-T3");
			} else if (v == mShopFiveFour) {
				PromoteResult.ShopOneOne shopFourFour = listResult
						.getShop_homepage_r5_4();
				startBrandDetailActivity(shopFourFour.getRefValue(),
						shopFourFour.getR8(), "SH-ds-T4");
			} else if (v == mShopFiveFive) {
				PromoteResult.ShopOneOne shopFourFive = listResult
						.getShop_homepage_r5_5();
				startBrandDetailActivity(shopFourFive.getRefValue(),
						shopFourFive.getR8(), "SH-ds-T5");
			} else if (v == mShopFiveSix) {
				PromoteResult.ShopOneOne shopFourSix = listResult
						.getShop_homepage_r5_6();
				startBrandDetailActivity(shopFourSix.getRefValue(),
						shopFourSix.getR8(), "SH-ds-T6");
			} else if (v == mShopSixOne) {
				PromoteResult.ShopOneOne shopFourOne = listResult
						.getShop_homepage_r6_1();
				startBrandDetailActivity(shopFourOne.getRefValue(),
						shopFourOne.getR8(), "SH-cy-T1");
			} else if (v == mShopSixTwo) {
				PromoteResult.ShopOneOne shopFourTwo = listResult
						.getShop_homepage_r6_2();
				startBrandDetailActivity(shopFourTwo.getRefValue(),
						shopFourTwo.getR8(), "SH-cy-T2");
			} else if (v == mShopSixThree) {
				PromoteResult.ShopOneOne shopFourThree = listResult
						.getShop_homepage_r6_3();
				startBrandDetailActivity(shopFourThree.getRefValue(),
						shopFourThree.getR8(), "SH-cy-T3");
			} else if (v == mShopSixFour) {
				PromoteResult.ShopOneOne shopFourFour = listResult
						.getShop_homepage_r6_4();
				startBrandDetailActivity(shopFourFour.getRefValue(),
						shopFourFour.getR8(), "SH-cy-T4");
			} else if (v == mShopSixFive) {
				PromoteResult.ShopOneOne shopFourFive = listResult
						.getShop_homepage_r6_5();
				startBrandDetailActivity(shopFourFive.getRefValue(),
						shopFourFive.getR8(), "SH-cy-T5");
			} else if (v == mShopSixSix) {
				PromoteResult.ShopOneOne shopFourSix = listResult
						.getShop_homepage_r6_6();
				startBrandDetailActivity(shopFourSix.getRefValue(),
						shopFourSix.getR8(), "SH-cy-T6");
			} else if (v == mShopSevenOne) {
				PromoteResult.ShopOneOne shopFourOne = listResult
						.getShop_homepage_r7_1();
				startBrandDetailActivity(shopFourOne.getRefValue(),
						shopFourOne.getR8(), "SH-sh-T1");
			} else if (v == mShopSevenTwo) {
				PromoteResult.ShopOneOne shopFourTwo = listResult
						.getShop_homepage_r7_2();
				startBrandDetailActivity(shopFourTwo.getRefValue(),
						shopFourTwo.getR8(), "SH-sh-T2");
			} else if (v == mShopSevenThree) {
				PromoteResult.ShopOneOne shopFourThree = listResult
						.getShop_homepage_r7_3();
				startBrandDetailActivity(shopFourThree.getRefValue(),
						shopFourThree.getR8(), "SH-sh-T3");
			} else if (v == mShopSevenFour) {
				PromoteResult.ShopOneOne shopFourFour = listResult
						.getShop_homepage_r7_4();
				startBrandDetailActivity(shopFourFour.getRefValue(),
						shopFourFour.getR8(), "SH-sh-T4");
			} else if (v == mShopSevenFive) {
				PromoteResult.ShopOneOne shopFourFive = listResult
						.getShop_homepage_r7_5();
				startBrandDetailActivity(shopFourFive.getRefValue(),
						shopFourFive.getR8(), "SH-sh-T5");
			} else if (v == mShopSevenSix) {
				PromoteResult.ShopOneOne shopFourSix = listResult
						.getShop_homepage_r7_6();
				startBrandDetailActivity(shopFourSix.getRefValue(),
						shopFourSix.getR8(), "SH-sh-T6");
			} else if (v == mShopEightOne) {
				PromoteResult.ShopOneOne shopFourOne = listResult
						.getShop_homepage_r8_1();
				startBrandDetailActivity(shopFourOne.getRefValue(),
						shopFourOne.getR8(), null);
			} else if (v == mShopEightTwo) {
				PromoteResult.ShopOneOne shopFourTwo = listResult
						.getShop_homepage_r8_2();
				startBrandDetailActivity(shopFourTwo.getRefValue(),
						shopFourTwo.getR8(), null);
			} else if (v == mShopEightThree) {
				PromoteResult.ShopOneOne shopFourThree = listResult
						.getShop_homepage_r8_3();
				startBrandDetailActivity(shopFourThree.getRefValue(),
						shopFourThree.getR8(), null);
			} else if (v == mShopEightFour) {
				PromoteResult.ShopOneOne shopFourFour = listResult
						.getShop_homepage_r8_4();
				startBrandDetailActivity(shopFourFour.getRefValue(),
						shopFourFour.getR8(), null);
			} else if (v == mShopEightFive) {
				PromoteResult.ShopOneOne shopFourFive = listResult
						.getShop_homepage_r8_5();
				startBrandDetailActivity(shopFourFive.getRefValue(),
						shopFourFive.getR8(), null);
			} else if (v == mShopEightSix) {
				PromoteResult.ShopOneOne shopFourSix = listResult
						.getShop_homepage_r8_6();
				startBrandDetailActivity(shopFourSix.getRefValue(),
						shopFourSix.getR8(), null);
			} else if (v == mShopNineOne) {
				PromoteResult.ShopOneOne shopFourOne = listResult
						.getShop_homepage_r9_1();
				startBrandDetailActivity(shopFourOne.getRefValue(),
						shopFourOne.getR8(), null);
			} else if (v == mShopNineTwo) {
				PromoteResult.ShopOneOne shopFourTwo = listResult
						.getShop_homepage_r9_2();
				startBrandDetailActivity(shopFourTwo.getRefValue(),
						shopFourTwo.getR8(), null);
			} else if (v == mShopNineThree) {
				PromoteResult.ShopOneOne shopFourThree = listResult
						.getShop_homepage_r9_3();
				startBrandDetailActivity(shopFourThree.getRefValue(),
						shopFourThree.getR8(), null);
			} else if (v == mShopNineFour) {
				PromoteResult.ShopOneOne shopFourFour = listResult
						.getShop_homepage_r9_4();
				startBrandDetailActivity(shopFourFour.getRefValue(),
						shopFourFour.getR8(), null);
			} else if (v == mShopNineFive) {
				PromoteResult.ShopOneOne shopFourFive = listResult
						.getShop_homepage_r9_5();
				startBrandDetailActivity(shopFourFive.getRefValue(),
						shopFourFive.getR8(), null);
			} else if (v == mShopNineSix) {
				PromoteResult.ShopOneOne shopFourSix = listResult
						.getShop_homepage_r9_6();
				startBrandDetailActivity(shopFourSix.getRefValue(),
						shopFourSix.getR8(), null);
			} else if (v == mShopTenOne) {
				PromoteResult.ShopOneOne shopFourOne = listResult
						.getShop_homepage_r10_1();
				startBrandDetailActivity(shopFourOne.getRefValue(),
						shopFourOne.getR8(), null);
			} else if (v == mShopTenTwo) {
				PromoteResult.ShopOneOne shopFourTwo = listResult
						.getShop_homepage_r10_2();
				startBrandDetailActivity(shopFourTwo.getRefValue(),
						shopFourTwo.getR8(), null);
			} else if (v == mShopTenThree) {
				PromoteResult.ShopOneOne shopFourThree = listResult
						.getShop_homepage_r10_3();
				startBrandDetailActivity(shopFourThree.getRefValue(),
						shopFourThree.getR8(), null);
			} else if (v == mShopTenFour) {
				PromoteResult.ShopOneOne shopFourFour = listResult
						.getShop_homepage_r10_4();
				startBrandDetailActivity(shopFourFour.getRefValue(),
						shopFourFour.getR8(), null);
			} else if (v == mShopTenFive) {
				PromoteResult.ShopOneOne shopFourFive = listResult
						.getShop_homepage_r10_5();
				startBrandDetailActivity(shopFourFive.getRefValue(),
						shopFourFive.getR8(), null);
			} else if (v == mShopTenSix) {
				PromoteResult.ShopOneOne shopFourSix = listResult
						.getShop_homepage_r10_6();
				startBrandDetailActivity(shopFourSix.getRefValue(),
						shopFourSix.getR8(), null);
			}
		}
	};

	/**
	 * Handles navigation controls and the switch dialog's buttons by view id; one fresh Intent is
	 * built per click and used by the search and tile cases.
	 */
	MyOnClickListener onclick = new MyOnClickListener() {

		@Override
		public void onMyClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			// Retry shows the loading dialog again and repeats the whole fetch, whose handler ends
			// in getContactData dismissing the dialog.
			case R.id.nonair_retry:
				NonAirHomePage.this.showLoading();
				NonAirHomePage.this.getPromote(NonAirHomePage.this,
						selectCity);
				break;
			// Confirming the switch adopts the located city and code and persists them with the
			// device coordinates that citySwitch stored in ConstentParams.
			case R.id.confirm_confirm:
				selectCity = locationCity;
				selectCode = locationCode;
				mCurrentCity.setText(selectCity);
				setSharedPreferences(selectCity, selectCode, ConstentParams.currentLongitude, ConstentParams.currentLatitude);
				// The dialog field is set whenever these buttons exist, since they belong to it;
				// the isShowing check avoids dismissing twice.
				if(promptDialog.isShowing())
				promptDialog.dismiss();
				break;
			case R.id.confirm_cancel:
				if(promptDialog.isShowing())
				promptDialog.dismiss();
				break;
			case R.id.nonairHomepage_back:
				NonAirHomePage.this.exit();
				break;
			case R.id.nonair_search:
				intent.setClass(NonAirHomePage.this, SearchActivity.class);
				startActivity(intent);
				break;
			// Any running location request is stopped before the picker opens with request code 2,
			// the same code used on first launch.
			case R.id.nonairHomepage_city:
				MobclickAgent.onEvent(NonAirHomePage.this,"fh001");
				if(lbs != null)
					lbs.stop();
				Intent getCity = new Intent(Intent.ACTION_GET_CONTENT);
				getCity.setClass(NonAirHomePage.this, LocationCityActivity.class);
				startActivityForResult(getCity, 2);
				break;
			// The three tiles differ only in extras: nearby sorts with orderAttr 4, mileage and
			// discount with 1, and discount sets promotionType "2"; empty type values with level
			// "1" mean no category filter is passed.
			case R.id.nonairHomepage_nearby: {
				MobclickAgent.onEvent(NonAirHomePage.this,"fh003");
				intent.setClass(NonAirHomePage.this, StoreActivity.class);
				intent.putExtra("city", ConstentParams.city);// 当前城市
				intent.putExtra("typeOne", "");
				intent.putExtra("typeTwo", "");
				intent.putExtra("typeLevel", "1");
				intent.putExtra("orderAttr", 4);
				intent.putExtra("promotionType", "1");
				intent.putExtra("flag", "SH-fjqy");
				startActivity(intent);
			}
				break;
			case R.id.nonairHomepage_mileage: {
				MobclickAgent.onEvent(NonAirHomePage.this,"fh027");
				intent.setClass(NonAirHomePage.this, StoreActivity.class);
				intent.putExtra("city", ConstentParams.city);// 当前城市
				intent.putExtra("typeOne", "");
				intent.putExtra("typeTwo", "");
				intent.putExtra("typeLevel", "1");
				intent.putExtra("orderAttr", 1);
				intent.putExtra("promotionType", "1");
				intent.putExtra("flag", "SH-hqlc");
				startActivity(intent);
			}
				break;
			case R.id.nonairHomepage_discount: {
				MobclickAgent.onEvent(NonAirHomePage.this,"fh004");
				intent.setClass(NonAirHomePage.this, StoreActivity.class);
				intent.putExtra("city", ConstentParams.city);// 当前城市
				intent.putExtra("typeOne", "");
				intent.putExtra("typeTwo", "");
				intent.putExtra("typeLevel", "1");
				intent.putExtra("orderAttr", 1);
				intent.putExtra("promotionType", "2");
				intent.putExtra("flag", "SH-yhzk");
				startActivity(intent);
			}
				break;
			}
		}
	};
	/**
	 * Splits the comma-separated category value into one or two levels: "12,34" gives typeLevel
	 * "2", typeOne "12" and typeTwo "34", while "12" gives level "1" and leaves typeTwo null. An
	 * empty string splits to one empty element, so typeOne becomes "".
	 */
	private void startCommityActivity(String type, String promotionType,
			String flag) {
		String typeOne, typeTwo = null, typeLevel;
		String[] array = type.split(",");
		if (array.length > 1) {
			typeLevel = "2";
			typeOne = array[0];
			typeTwo = array[1];
		} else {
			typeLevel = "1";
			typeOne = array[0];
		}
		Intent intent = new Intent();
		intent.setClass(this, StoreActivity.class);
		intent.putExtra("city", ConstentParams.city);// 当前城市
		intent.putExtra("typeOne", typeOne);
		intent.putExtra("typeTwo", typeTwo);
		intent.putExtra("typeLevel", typeLevel);
		intent.putExtra("orderAttr", 1);
		intent.putExtra("promotionType", promotionType);
		intent.putExtra("flag", flag);
		startActivity(intent);
	}

	/**
	 * A non-empty brand id wins and opens the brand page; otherwise a non-empty keyword opens
	 * ReltActivity; with both empty or null nothing happens.
	 */
	private void startBrandDetailActivity(String brandID, String r8,
			String flag) {
		Intent intent = new Intent();
		if (brandID != null && !brandID.equals("")) {
			intent.setClass(this, BrandDetailActivity.class);
			intent.putExtra("shopGroupId", brandID);
			intent.putExtra("flag", flag);
			startActivity(intent);
		} else if (r8 != null && !r8.equals("")) {
			intent.setClass(this, ReltActivity.class);
			intent.putExtra("keyword", r8);
			intent.putExtra("flag", flag);
			startActivity(intent);
		}
	}

	/**
	 * Set only when a fresh location request is needed; onDestroy and the city tile stop it when
	 * present.
	 */
	LBSLocation lbs;
	/**
	 * Reuses a location the application already holds and compares cities at once, but only while
	 * ifSwitch is still true; without one it starts LBSLocation and waits for
	 * onLBSLocationListener.
	 */
	private void startLocation() {
		BDLocation bDLocation = ((ZYHApplication)getApplication()).getBDLocation();
		if(bDLocation == null){
			lbs = new LBSLocation(this);
	    	lbs.setOnLBSLocationListener(this);
	    	lbs.startLocation();
			lbs.start();
		}else if(ifSwitch){
			citySwitch(bDLocation);
		}
	}

	/**
	 * Configures the carousel: no spacing, full opacity for side items, clicks to onItemClick and
	 * selection to the listener below.
	 */
	private void init() {
		imageAdapter = new ImageAdapter(this);
		gallery.setFocusable(true);
		gallery.setSpacing(0);
		gallery.setUnselectedAlpha(1f);
		gallery.setOnItemClickListener(this);// item点击事件
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// 更新指示点并加载图片
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Raw positions are reduced to an image index: with 5 URLs position 7 gives 2, and
				// that index marks the dot and is kept in num.
				num = arg2 % urls.size();
				setCurPoint(num);
				// Each selection posts a message that starts one image task per URL through
				// mHandler.
				GalleryWhetherStop();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Maps the clicked page to its entry and opens, in order of priority, an activity page when
	 * getR6 is non-empty, a brand page when getRefValue is non-empty, or a keyword search when
	 * getR8 is non-empty.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		MobclickAgent.onEvent(NonAirHomePage.this,"fh005");
		int position = arg2 % urls.size();
		String flag = null;
		// Only the first five pages have tracking flags; a sixth or later page passes null.
		switch(position){
		case 0:
			flag = "SH-p1";
			break;
		case 1:
			flag = "SH-p2";
			break;
		case 2:
			flag = "SH-p3";
			break;
		case 3:
			flag = "SH-p4";
			break;
		case 4:
			flag = "SH-p5";
			break;
		}
		// Works because urls was filled from imageUrl in the same order, so the modulo index is
		// valid for both lists.
		ImgList imgList = imageUrl.get(position);
		Intent intent = new Intent();
		if (imgList.getR6() != null && !imgList.getR6().equals("")) {// 活动
			ActivityType(imgList, flag);
		} else if (imgList.getRefValue() != null
				&& !imgList.getRefValue().equals("")) {// 品牌
			intent.setClass(NonAirHomePage.this, BrandDetailActivity.class);
			intent.putExtra("shopGroupId", imgList.getRefValue());
			intent.putExtra("flag", flag);
			NonAirHomePage.this.startActivity(intent);
		} else if (imgList.getR8() != null && !imgList.getR8().equals("")) {// 关键字
			intent.setClass(NonAirHomePage.this, ReltActivity.class);
			intent.putExtra("keyword", imgList.getR8());
			intent.putExtra("flag", flag);
			NonAirHomePage.this.startActivity(intent);
		}
		
	}

	/**
	 * Both targets receive getR6 as the page URL; a non-empty getR7 selects ActivityDetails, which
	 * also gets the sales code, and otherwise BrowserActivity is opened.
	 */
	private void ActivityType(ImgList imgList, String flag) {
		String r7Type = imgList.getR7();
		Intent intent = new Intent();
		if (r7Type != null && !r7Type.equals("")) {// 活动
			intent.setClass(this, ActivityDetails.class);
			intent.putExtra("url", imgList.getR6());
			intent.putExtra("ImageUrl", imgList.getLabelImgPath());
			intent.putExtra("title", imgList.getR5());
			intent.putExtra("salesCode", imgList.getSalesCode());
			intent.putExtra("flag", flag);
			intent.putExtra("module", Statistics.moduleShop);
			startActivity(intent);
		} else {// h5页面
			intent.setClass(NonAirHomePage.this, BrowserActivity.class); // h5页面
			intent.putExtra("title", imgList.getR5());
			intent.putExtra("url", imgList.getR6());
			intent.putExtra("ImageUrl", imgList.getLabelImgPath());
			intent.putExtra("flag", flag);
			intent.putExtra("module", Statistics.moduleShop);
			startActivity(intent);
		}
	}

	/**
	 * Does nothing for a null or empty list. Otherwise it appends every image path to urls, hands
	 * them to the adapter, creates one indicator dot per URL, hides the placeholder background and
	 * starts the animation.
	 */
	private void setGalleryAdapter(List<ImgList> imageUrl) {
		if (imageUrl != null && imageUrl.size() > 0) {
			for (int f = 0; f < imageUrl.size(); f++) {
				urls.add(imageUrl.get(f).getLabelImgPath());
			}
			imageAdapter.setImageAdapter(urls);
			imageAdapter.notifyDataSetChanged();
			// The dot array is sized from urls, the same list setCurPoint indexes through num.
			mImageViews = new ImageView[urls.size()];
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			ll.setMargins(5, 5, 5, 0); // 设置图片空间的边距
			for (int i = 0; i < urls.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.zx_point);
				mImageViews[i] = imageView;
				layout.addView(imageView, ll);
			}
			// A single image needs no indicator, so the dot row is hidden but keeps its space.
			if (urls.size() <= 1)
				layout.setVisibility(View.INVISIBLE);
			mGallery_bj.setVisibility(View.INVISIBLE);
			// The gallery receives the image count along with the adapter.
			gallery.setAdapter(imageAdapter, imageUrl.size());
			gallery.startAnimation();
		}
	}

	/**
	 * Sends message 1 to mHandler, which starts the image tasks on the main thread.
	 */
	private void GalleryWhetherStop() {
		Message m = new Message();
		m.what = 1;
		mHandler.sendMessage(m);
	}

	/**
	 * Message 0 only refreshes the adapter; message 1 starts one LoadImageTask per URL, each given
	 * the adapter and this handler. Exceptions are printed and swallowed so a failed refresh does
	 * not crash the screen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					imageAdapter.notifyDataSetChanged();
					break;
				case 1:
					for (int i = 0; i < urls.size(); i++) {
						LoadImageTask task = new LoadImageTask(
								NonAirHomePage.this, imageAdapter, mHandler);
						task.execute(urls.get(i));
					}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * A disabled dot marks the current page: moving from 2 to 3 re-enables dot 2, disables dot 3
	 * and stores 3.
	 */
	private void setCurPoint(int index) {
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;
	}

	/**
	 * Last switch dialog built by promptDialog; the confirm and cancel cases and onActivityResult
	 * dismiss it.
	 */
	Dialog promptDialog;
	/**
	 * Shows nothing once isShowPromptDialog is false. Otherwise it clears ifSwitch first so no
	 * further location result prompts again, fills the resource text with the city, and wires both
	 * buttons to onclick.
	 */
	private void promptDialog(String city) {
		if (isShowPromptDialog) {
			ifSwitch = false;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogview = inflater.inflate(R.layout.confirm_dialog, null);
			TextView textView = (TextView) dialogview
					.findViewById(R.id.confirm_promptContent);
			Button confirm = (Button) dialogview
					.findViewById(R.id.confirm_confirm);
			Button cancel = (Button) dialogview.findViewById(R.id.confirm_cancel);
			confirm.setOnClickListener(onclick);
			cancel.setOnClickListener(onclick);
			String str = this.getResources().getString(R.string.currentCityPrompt);
			str = String.format(str, city);
			textView.setText(str);
			confirm.setText("切换");
			cancel.setText("取消");
			promptDialog = new Dialog(this, R.style.dialog);
			// Window features must be requested before content is set on the dialog, so this call
			// precedes setContentView.
			promptDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			promptDialog.setContentView(dialogview);
			Window dialogWindow = promptDialog.getWindow();
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay();
			WindowManager.LayoutParams p = promptDialog.getWindow()
					.getAttributes();
			// The dialog is 90% of the screen width: a 720 px display gives 648 px.
			p.width = (int) (d.getWidth() * 0.9); // 设置dialog的宽度为屏幕宽度的90%
			dialogWindow.setAttributes(p);
			promptDialog.show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled and the request code is ignored, so both picker launches land
		// here.
		switch (resultCode) {
		case RESULT_OK:
			String currentCity = data.getStringExtra("locationCityName");
			selectCode = data.getStringExtra("locationCityCode");
			String longitude = data.getStringExtra("longitude");
			String latitude = data.getStringExtra("latitude");
			BDLocation bDLocation = ((ZYHApplication)getApplication()).getBDLocation();
			// When the picked city code equals the located city code, the device coordinates
			// replace the picker's and become both the current and the selected position; break
			// skips the rest, so the dialog is not dismissed and prompting stays enabled.
			if(bDLocation != null && selectCode != null && selectCode.equals(bDLocation.getCityCode())){
				longitude = String.valueOf(bDLocation.getLongitude());
				latitude = String.valueOf(bDLocation.getLatitude());
				ConstentParams.currentCity = bDLocation.getCity();
				ConstentParams.currentLongitude = longitude;
				ConstentParams.currentLatitude = latitude;
				ConstentParams.longitude = longitude;
				ConstentParams.latitude = latitude;
				selectCity = currentCity;
				mCurrentCity.setText(selectCity);
				setSharedPreferences(selectCity, selectCode, longitude, latitude);
				break;
			}
			// With no stored city and none returned the screen exits; a returned city is adopted,
			// persisted and ends all further switch prompts for the process.
			if(selectCity == null && currentCity == null)
				this.exit();
			else if(currentCity != null){
				selectCity = currentCity;
				mCurrentCity.setText(currentCity);
				setSharedPreferences(currentCity, selectCode, longitude, latitude);
				if(promptDialog != null && promptDialog.isShowing())
				promptDialog.dismiss();
				isShowPromptDialog = false;
			}
			else{
				if(promptDialog != null && promptDialog.isShowing())
				promptDialog.dismiss();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Last response posted by the worker thread; assigned on the main thread in the handler and
	 * read by promoteMsg right after.
	 */
	private NonAirPromote nap;

	/**
	 * The Handler is created on the calling thread, so the reply runs there. A non-null result
	 * maps to "30010", a null result to any other string, which promoteMsg does not match and only
	 * follows with getContactData, and an exception to "102", which shows the retry row. The city
	 * argument is not read here.
	 */
	private void getPromote(final Context context, final String city) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					nap = (NonAirPromote) msg.obj;
					if (nap != null) {
						promoteMsg("30010");
					} else {
						promoteMsg("没有数据");
					}
				} else {
					promoteMsg("102");
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// This local shadows the field; the field is set only on the main thread in the
				// handler above.
				NonAirPromote nap = null;
				// The cached category version, null when there is no cache or it fails to parse,
				// is sent with the request under v_category.
				String version = getCategoryVersion();
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("v_category", version);
					nap = new AppContext().getPromote(context, params);
					msg.what = 1;
					msg.obj = nap;
				} catch (Exception e) {
					msg.what = -1;
					msg.obj = nap;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * On "102" it shows the retry row and hides the promotions. On "30010" it shows the
	 * promotions, caches the categories, then fills every block whose header text is non-empty and
	 * loads the carousel. Every call ends by requesting the contact data, whose handler closes the
	 * loading dialog.
	 */
	private void promoteMsg(String msg) {
		if (msg.equals("102")) {
			mNonair_invisible_retry.setVisibility(View.VISIBLE);
			mPpromotion_Layout.setVisibility(View.GONE);

		}else if (msg.equals("30010")) {
			mNonair_invisible_retry.setVisibility(View.INVISIBLE);
			mPpromotion_Layout.setVisibility(View.VISIBLE);
			// Caches the categories before the blocks are read, so the version sent next time
			// matches this response.
			Category(nap);
			listResult = nap.getResult();
			if (listResult != null) {
				// All ten headers are dereferenced here, so the response is expected to carry
				// every block object even when its text is empty.
				String Shop_homepage_r1 = listResult.getShop_homepage_r1()
						.getLabelText();
				String Shop_homepage_r2 = listResult.getShop_homepage_r2()
						.getLabelText();
				String Shop_homepage_r3 = listResult.getShop_homepage_r3()
						.getLabelText();
				String Shop_homepage_r4 = listResult.getShop_homepage_r4()
						.getLabelText();
				String Shop_homepage_r5 = listResult.getShop_homepage_r5()
						.getLabelText();
				String Shop_homepage_r6 = listResult.getShop_homepage_r6()
						.getLabelText();
				String Shop_homepage_r7 = listResult.getShop_homepage_r7()
						.getLabelText();
				String Shop_homepage_r8 = listResult.getShop_homepage_r8()
						.getLabelText();
				String Shop_homepage_r9 = listResult.getShop_homepage_r9()
						.getLabelText();
				String Shop_homepage_r10 = listResult.getShop_homepage_r10()
						.getLabelText();
				// Blocks with a null or empty header text are left as they are and get no click
				// listeners.
				if (Shop_homepage_r1 != null && !Shop_homepage_r1.equals("")) {
					view1.setVisibility(View.VISIBLE);
					setData(mShopOne, mShopOneText, Shop_homepage_r1);
					setData(mShopOneOneLayout, mShopOneOne, listResult
							.getShop_homepage_r1_1().getLabelText());
					setData(mShopOneTwoLayout, mShopOneTwo, listResult
							.getShop_homepage_r1_2().getLabelText());
					setData(mShopOneThreeLayout, mShopOneThree, listResult
							.getShop_homepage_r1_3().getLabelText());
				}
				if (Shop_homepage_r2 != null && !Shop_homepage_r2.equals("")) {
					view2.setVisibility(View.VISIBLE);
					setData(mShopTwo, mShopTwoText, Shop_homepage_r2);
					setData(mShopTwoOne, listResult.getShop_homepage_r2_1()
							.getLabelText());
					setData(mShopTwoTwo, listResult.getShop_homepage_r2_2()
							.getLabelText());
					setData(mShopTwoThree, listResult.getShop_homepage_r2_3()
							.getLabelText());
					setData(mShopTwoFour, listResult.getShop_homepage_r2_4()
							.getLabelText());
					setData(mShopTwoFive, listResult.getShop_homepage_r2_5()
							.getLabelText());
					setData(mShopTwoSix, listResult.getShop_homepage_r2_6()
							.getLabelText());
				}
				if (Shop_homepage_r3 != null && !Shop_homepage_r3.equals("")) {
					view3.setVisibility(View.VISIBLE);
					setData(mShopThree, mShopThreeText, Shop_homepage_r3);
					setData(mShopThreeOne, listResult.getShop_homepage_r3_1()
							.getLabelText());
					setData(mShopThreeTwo, listResult.getShop_homepage_r3_2()
							.getLabelText());
					setData(mShopThreeThree, listResult.getShop_homepage_r3_3()
							.getLabelText());
					setData(mShopThreeFour, listResult.getShop_homepage_r3_4()
							.getLabelText());
					setData(mShopThreeFive, listResult.getShop_homepage_r3_5()
							.getLabelText());
					setData(mShopThreeSix, listResult.getShop_homepage_r3_6()
							.getLabelText());
				}
				if (Shop_homepage_r4 != null && !Shop_homepage_r4.equals("")) {
					view4.setVisibility(View.VISIBLE);
					setData(mShopFour, mShopFourText, Shop_homepage_r4);
					setData(mShopFourOne, listResult.getShop_homepage_r4_1()
							.getLabelText());
					setData(mShopFourTwo, listResult.getShop_homepage_r4_2()
							.getLabelText());
					setData(mShopFourThree, listResult.getShop_homepage_r4_3()
							.getLabelText());
					setData(mShopFourFour, listResult.getShop_homepage_r4_4()
							.getLabelText());
					setData(mShopFourFive, listResult.getShop_homepage_r4_5()
							.getLabelText());
					setData(mShopFourSix, listResult.getShop_homepage_r4_6()
							.getLabelText());
				}
				if (Shop_homepage_r5 != null && !Shop_homepage_r5.equals("")) {
					view5.setVisibility(View.VISIBLE);
					setData(mShopFive, mShopFiveText, listResult
							.getShop_homepage_r5().getLabelText());
					setData(mShopFiveOne, listResult.getShop_homepage_r5_1()
							.getLabelText());
					setData(mShopFiveTwo, listResult.getShop_homepage_r5_2()
							.getLabelText());
					setData(mShopFiveThree, listResult.getShop_homepage_r5_3()
							.getLabelText());
					setData(mShopFiveFour, listResult.getShop_homepage_r5_4()
							.getLabelText());
					setData(mShopFiveFive, listResult.getShop_homepage_r5_5()
							.getLabelText());
					setData(mShopFiveSix, listResult.getShop_homepage_r5_6()
							.getLabelText());
				}
				if (Shop_homepage_r6 != null && !Shop_homepage_r6.equals("")) {
					view6.setVisibility(View.VISIBLE);
					setData(mShopSix, mShopSixText, listResult
							.getShop_homepage_r6().getLabelText());
					setData(mShopSixOne, listResult.getShop_homepage_r6_1()
							.getLabelText());
					setData(mShopSixTwo, listResult.getShop_homepage_r6_2()
							.getLabelText());
					setData(mShopSixThree, listResult.getShop_homepage_r6_3()
							.getLabelText());
					setData(mShopSixFour, listResult.getShop_homepage_r6_4()
							.getLabelText());
					setData(mShopSixFive, listResult.getShop_homepage_r6_5()
							.getLabelText());
					setData(mShopSixSix, listResult.getShop_homepage_r6_6()
							.getLabelText());
				}
				if (Shop_homepage_r7 != null && !Shop_homepage_r7.equals("")) {
					view7.setVisibility(View.VISIBLE);
					setData(mShopSeven, mShopSevenText, listResult
							.getShop_homepage_r7().getLabelText());
					setData(mShopSevenOne, listResult.getShop_homepage_r7_1()
							.getLabelText());
					setData(mShopSevenTwo, listResult.getShop_homepage_r7_2()
							.getLabelText());
					setData(mShopSevenThree, listResult.getShop_homepage_r7_3()
							.getLabelText());
					setData(mShopSevenFour, listResult.getShop_homepage_r7_4()
							.getLabelText());
					setData(mShopSevenFive, listResult.getShop_homepage_r7_5()
							.getLabelText());
					setData(mShopSevenSix, listResult.getShop_homepage_r7_6()
							.getLabelText());
				}
				if (Shop_homepage_r8 != null && !Shop_homepage_r8.equals("")) {
					view8.setVisibility(View.VISIBLE);
					setData(mShopEight, mShopEightText, listResult
							.getShop_homepage_r8().getLabelText());
					setData(mShopEightOne, listResult.getShop_homepage_r8_1()
							.getLabelText());
					setData(mShopEightTwo, listResult.getShop_homepage_r8_2()
							.getLabelText());
					setData(mShopEightThree, listResult.getShop_homepage_r8_3()
							.getLabelText());
					setData(mShopEightFour, listResult.getShop_homepage_r8_4()
							.getLabelText());
					setData(mShopEightFive, listResult.getShop_homepage_r8_5()
							.getLabelText());
					setData(mShopEightSix, listResult.getShop_homepage_r8_6()
							.getLabelText());
				}
				if (Shop_homepage_r9 != null && !Shop_homepage_r9.equals("")) {
					view9.setVisibility(View.VISIBLE);
					setData(mShopNine, mShopNineText, listResult
							.getShop_homepage_r9().getLabelText());
					setData(mShopNineOne, listResult.getShop_homepage_r9_1()
							.getLabelText());
					setData(mShopNineTwo, listResult.getShop_homepage_r9_2()
							.getLabelText());
					setData(mShopNineThree, listResult.getShop_homepage_r9_3()
							.getLabelText());
					setData(mShopNineFour, listResult.getShop_homepage_r9_4()
							.getLabelText());
					setData(mShopNineFive, listResult.getShop_homepage_r9_5()
							.getLabelText());
					setData(mShopNineSix, listResult.getShop_homepage_r9_6()
							.getLabelText());
				}
				if (Shop_homepage_r10 != null && !Shop_homepage_r10.equals("")) {
					view10.setVisibility(View.VISIBLE);
					setData(mShopTen, mShopTenText, listResult
							.getShop_homepage_r10().getLabelText());
					setData(mShopTenOne, listResult.getShop_homepage_r10_1()
							.getLabelText());
					setData(mShopTenTwo, listResult.getShop_homepage_r10_2()
							.getLabelText());
					setData(mShopTenThree, listResult.getShop_homepage_r10_3()
							.getLabelText());
					setData(mShopTenFour, listResult.getShop_homepage_r10_4()
							.getLabelText());
					setData(mShopTenFive, listResult.getShop_homepage_r10_5()
							.getLabelText());
					setData(mShopTenSix, listResult.getShop_homepage_r10_6()
							.getLabelText());
				}
				// Carousel entries come from the same response; setGalleryAdapter ignores a null
				// or empty list.
				imageUrl = listResult.getShop_homepage_img1();
				setGalleryAdapter(imageUrl);
			}
		}
		// Runs on success, on failure and on an empty reply, so the loading dialog is closed in
		// every case.
		getContactData();// 获取百度地图表ID
	}
	
	/**
	 * Same worker-thread and main-thread Handler pattern as getPromote, using the net field. The
	 * handler closes the loading dialog before anything else; on success with a result it copies
	 * the table id into the static MapNet.geotable_id, and on failure the earlier value is kept.
	 */
	private void getContactData(){
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				NonAirHomePage.this.dialogDismiss();
				if (msg.what == 1) {
					ContactInfo contactInfo = (ContactInfo) msg.obj;
					if (contactInfo != null) {
						ContactInfo.ContactInfoResult result = contactInfo
								.getConstant_value();
						if (result != null) {
							MapNet.geotable_id = result.getBaidu_table_id();
						}
					}
				}
			}
		};

		new Thread() {

			public void run() {
				Message msg = new Message();
				ContactInfo contactInfo = null;
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					// Request parameter sent as given; its meaning is defined by the service.
					params.put("key", "000");
					contactInfo = net.getContactData(NonAirHomePage.this, params);
					msg.what = 1;
					msg.obj = contactInfo;
				} catch (Exception e) {
					msg.what = -1;
					msg.obj = contactInfo;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Only a response with at least one category is serialised whole and saved, and it also
	 * replaces the static cds; with an empty list the cache and the version sent next time stay
	 * unchanged.
	 */
	private void Category(NonAirPromote nap) {
		if (nap.getCds().size() > 0) {
			String text = JSON.toJSONString(nap);
			cds = nap.getCds();
			try {
				// A failed write is only printed, so the next request sends the older cached
				// version.
				Files.saveCategory(text);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the worker thread. It parses the cached response and returns its version, and also
	 * loads the cached categories into cds so they are available before the network replies; it
	 * returns null when nothing is cached or parsing fails.
	 */
	private String getCategoryVersion() {
		String version = null;
		try {
			String data = Files.readCategory();
			if (data != null) {
				NonAirPromote nap = FastJsonTools.parseObject(data,
						NonAirPromote.class);
				version = nap.getV_category();
				cds = nap.getCds();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * A null or empty text leaves the row untouched and not wired, so the user cannot open an
	 * empty slot.
	 */
	private void setData(LinearLayout layout, TextView textview, String text) {
		if (text != null && !text.equals("")) {
			textview.setText(text);
			layout.setClickable(true);
			layout.setOnClickListener(MyOnClick);
		}
	}

	/**
	 * Same rule for sub-items that are plain text views; the text view itself becomes the click
	 * target.
	 */
	private void setData(TextView textview, String text) {
		if (text != null && !text.equals("")) {
			textview.setText(text);
			textview.setClickable(true);
			textview.setOnClickListener(MyOnClick);
		}
	}
	
	/**
	 * The null check keeps repeated calls, such as several retries, from stacking dialogs;
	 * ProgressListener handles its key events.
	 */
	private void showLoading() {
		if(loading == null){
			loading = new LoadingDialog(NonAirHomePage.this, "");// 调用加载框
			loading.setOnKeyListener(new ProgressListener());
			loading.show();
		}
	}

	/**
	 * Closes the dialog only while it is showing and the activity is not finishing, and only then
	 * clears the field; otherwise the field keeps its old dialog, so the next showLoading creates
	 * none.
	 */
	private void dialogDismiss() {
		try {
			if(loading != null && loading.isShowing()){
				if(this != null && !this.isFinishing()){
					loading.dismiss();
					loading = null;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLBSLocationListener(BDLocation bDLocation) {
		// The request is one-shot: it is stopped on the first callback, whether or not a location
		// arrived.
		lbs.stop();
		// Cities are compared only for a non-null result and while no switch dialog has yet been
		// built.
		if (bDLocation != null && ifSwitch) {
			citySwitch(bDLocation);
		}
	}
	/**
	 * Records the device coordinates, names the located city from the local city table keyed by
	 * city code and falls back to the reported name, then offers a switch when the located city
	 * differs from the chosen one.
	 */
	private void citySwitch(BDLocation bDLocation){
		ConstentParams.currentLongitude = String.valueOf(bDLocation.getLongitude());
		ConstentParams.currentLatitude = String.valueOf(bDLocation.getLatitude());
		String cityname = (String) DBService.getAllLocationMap(this).get(bDLocation.getCityCode());
		if (cityname != null) {
			locationCity = cityname;
			ConstentParams.currentCity = locationCity;
		}else{
			// Without a table match, a reported name that does not contain the selected name is
			// replaced by the selected name for the current city, while the located city keeps
			// the reported name.
			if(selectCity != null && bDLocation.getCity() != null){
				if(bDLocation.getCity().indexOf(selectCity) == -1){
					ConstentParams.currentCity = selectCity;
					locationCity = bDLocation.getCity();
				}else{
					ConstentParams.currentCity = bDLocation.getCity();
					locationCity = bDLocation.getCity();
				}
			}else{
				ConstentParams.currentCity = bDLocation.getCity();
				locationCity = bDLocation.getCity();
			}
		}
		locationCode = bDLocation.getCityCode();
		// With both codes known they are compared directly: a chosen code C1 and a located code C2
		// prompt, while equal codes do nothing.
		if(locationCode != null && selectCode != null){
			if(!locationCode.equals(selectCode)){
				promptDialog(locationCity);
			}
		}else{
			// Without a code pair, names decide: a located name that does not contain the chosen
			// name prompts, and a null name on either side prompts nothing.
			if(selectCity != null && locationCity != null){
				if(locationCity.indexOf(selectCity) == -1)
					promptDialog(locationCity);
			}
		}
	}
}
