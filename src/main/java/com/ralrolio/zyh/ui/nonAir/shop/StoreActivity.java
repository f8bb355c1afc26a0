/*
 * Shows a store list for each of two promotion types, "1" and "2". Each type has its own
 * refreshable list view and layout, filtered by a two-level category picker and a sort picker that
 * open as folder panels. The starting filter comes from the launching intent. Every filter change
 * goes through startLoadingData, which routes to mileageList or promotionList; these skip the
 * request when the filter equals the last successful one for that tab. Requests run on a fresh
 * thread through AppContext.getStoreList and post a Message whose what code, 1 to 4, tells the
 * main-thread handler which list to replace or append to. On success the handler records the
 * filter, and on failure it restores the fields from that record and redraws the titles.
 */
package com.ralrolio.zyh.ui.nonAir.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.lbs.LBSLocation;
import com.ralrolio.zyh.lbs.OnLBSLocationListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.StoreList;
import com.ralrolio.zyh.net.bean.StoreList.StoreResult;
import com.ralrolio.zyh.net.bean.shopHomepage.CategoryResult;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.CreateOriginalBitmap;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.tools.Statistics;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.ImageUtil;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog.OnCloseDialogListener;
import com.ralrolio.zyh.ui.brandDetail.BrandDetailActivity;
import com.ralrolio.zyh.ui.nonAir.homePage.NonAirHomePage;
import com.ralrolio.zyh.ui.nonAir.overlay.ZyhMapActivity;
import com.ralrolio.zyh.ui.nonAir.shop.toLoadMore.RefreshableListView;
import com.ralrolio.zyh.ui.nonAir.shop.toLoadMore.RefreshableListView.OnLoadMoreListener;
import com.ralrolio.zyh.ui.search.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for every button, tab header and sort row registered in
 * findViewById, and onClick dispatches on the view id.
 */
public class StoreActivity extends BaseActivity implements OnClickListener, OnLBSLocationListener {
	private AppContext net = null;
	/**
	 * 页面打开状态 1 为全关闭 2为排序 3分类
	 */
	private int openState = 1;
	/**
	 * 全关闭
	 */
	private static final int ALL_CLOSE = 1;
	/**
	 * 排序
	 */
	private static final int OPEN_STATE_SORT = 2;
	/**
	 * 分类
	 */
	private static final int OPEN_STATE_CATEGORY = 3;
	private View vBackgroudView;
	private OpenFolder mOpenFolder;
	/**
	 * Both adapters exist before any data arrives: findViewById attaches them to their list views,
	 * and the handler fills them with each reply.
	 */
	private MileageStoreAdapter mileage_adapter = new MileageStoreAdapter(this);;
	private PromotionStoreAdapter promotion_adapter = new PromotionStoreAdapter(this);;
	private RefreshableListView mMileageListView;
	private StoreList mileageStorelist;
	private StoreList promotionStorelist;
	private RelativeLayout nume_layout1;
	private RelativeLayout nume_layout2;
	private RelativeLayout mList_button1;
	private RelativeLayout mList_button2;
	private TextView text_data;
	private TextView text_data2;
	private RelativeLayout mileage_Layout;
	private RelativeLayout promotion_Layout;
	private LinearLayout classify;
	private LinearLayout sorting;
	private View vOpenView1;
	private View vOpenView2;
	private ListView list_wow1;
	private ListView list_wow2;
	private RelativeLayout weizhi1;
	private RelativeLayout weizhi2;
	private RelativeLayout weizhi3;
	private LinearLayout mList_layout1;
	private LinearLayout mList_layout2;
	// 加载框
	private LoadingDialog loading = null;
	// 搜索 返回 门店位置
	private Button mSearch, mStoreBack, mStore_map;
	// 数据缓存
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();;
	// 存放商户大类名称列表
	public static String[] oneData = new String[0];;
	// 存放商户大类编码列表
	public static String[] oneDataCode = new String[0];
	// 存放每一个大类里面的分类名称列表
	public static String[][] twoData = new String[0][];
	// 存放每一个大类里面的分类编码列表
	public static String[][] twoDataCode = new String[0][];

	private OneAdapter one;
	private TwoAdapter two;
	// 排序内容区域
	public static final String[] sortingDate = { "默认排序", "距离最近", "权益最多" };
	// 排序内容编码
	public static final String[] sortingCode = { "1", "2", "3" };
	// 获得intent对象
	private Intent intent;
	// 优惠联盟列表
	private LinearLayout mMileageResult;
	// 优惠通兑列表
	private LinearLayout mPronotionResult;
	private LinearLayout mPromotionRetry;
	private LinearLayout mMileageLayout_retry;
	private Button mMileage_retry;
	private Button mPromotion_retry;
	private RefreshableListView promotion_listView;
	List<CategoryResult> cds;
	// 重新设置页面所需数据
	private final int THE_DEFAULT_SORT = 1;
	private final int MILEAGE_MOST = 2;
	private final int PROMOTION_MOST = 3;
	private final int DISTANCE_RECENTLY = 4;
	/**
	 * Current filter. typeLevel "1" means requests send the first-level code in type; any other
	 * level sends typeTwo. initData overwrites these defaults with the intent extras.
	 */
	private String typeTwo = null;
	private String type = "0";
	private String typeLevel = "1";
	private String promotionType = "1";
	private int orderAttr = 1;
	LBSLocation lbs;
	/**
	 * Set when the user switches tabs and a reload starts, so a failed reply rolls back to the
	 * other tab's record; cleared after every first-load reply.
	 */
	private boolean isqie = false;
	/**
	 * lastIndex is the first-level row whose second-level choice is current, oneIndex is the
	 * first-level row whose children are shown, and twoIndex is the selected second-level row, -1
	 * for none.
	 */
	int lastIndex = 0;
	int oneIndex = 0;
	int twoIndex = -1;
	// 设置记录页面所需数据
	String oldTypeOne;
	/**
	 * Together with oldTypeOne, oldTypeLevel, oldOrderAttr and oldPromotionType, this is the
	 * filter of the last successful first load on tab "1", written and restored by mileageRecord.
	 */
	String oldTypeTwo;
	String oldTypeLevel;
	int oldOrderAttr;
	String oldPromotionType;
	/**
	 * The oldMileage* fields hold the same record for tab "2", written and restored by
	 * promotionRecord.
	 */
	String oldMileageTypeOne;
	String oldMileageTypeTwo;

	String oldMileageTypeLevel;
	int oldMileageOrderAttr;
	String oldMileagePromotionType;

	/**
	 * The code actually sent (type or typeTwo), which mileageList compares against; oldMileageType
	 * plays the same role for promotionList.
	 */
	String oldType;
	String oldMileageType;
	// 加载方式
	private final int MILEAGE = 1;
	/**
	 * MILEAGE and PREFERENTIAL are first loads for tab "1" and tab "2"; MILEAGELOADMORE and
	 * PROMOTIONLOADMORE are their load-more requests. Each value becomes the Message.what the
	 * handler switches on.
	 */
	private final int PREFERENTIAL = 2;
	private final int MILEAGELOADMORE = 3;
	private final int PROMOTIONLOADMORE = 4;
	// 单页内容
	private int page = 15;
	/**
	 * Page size under distance sorting; other sorts use page (15).
	 */
	private int distance_page = 50;
	// 自动加载时的索引
	private int mileagePageLocation = 0;
	/**
	 * Start offset for the next load-more on tab "2", like mileagePageLocation for tab "1". A
	 * first load sets it and each successful load-more advances it.
	 */
	private int promotionPageLocation = 0;
	// 自动加载是否加载成功
	private boolean MILEAGE_ISLOADING_SUCCEED = false;
	/**
	 * Each flag turns true on its tab's first successful load. Together they decide whether a
	 * failed load rolls back or shows the retry layout, and whether closing the dialog exits.
	 */
	private boolean PROMOTION_ISLOADING_SUCCEED = false;
	// 距离最近所需地址
	private String location = "";
	/**
	 * Sent as radius, together with location, only under distance sorting.
	 */
	private int radius = 50000;// 半径
	/**
	 * Once an adapter holds more than this many rows, load-more is switched off for that list.
	 */
	private int maxLength = 300;// 最大加载的数据length

	/**
	 * Taken from the intent extra "flag" and passed to Statistics in onPause and onResume.
	 */
	private String flag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);// 加载原 activity_main
		net = new AppContext();
		// 背景视图
		vBackgroudView = getWindow().getDecorView();
		// 文件夹动画
		mOpenFolder = new OpenFolder(this);
		// Order matters here. The views must be looked up before showTitle and initClassify write
		// to them; init builds the category arrays those two read; and initData sets the filter
		// fields showTitle uses.
		findViewById();
		init();
		initData();
		showTitle();
		initClassify();
		// 开启定位
		lbs = new LBSLocation(this);
		// Location runs while the activity is visible: onPause stops it and onResume starts it
		// again. Distance requests read the latest fix from ZYHApplication.getBDLocation.
		lbs.startLocation();
		// The first page uses start 0. No filter record exists yet, so the comparison in
		// mileageList or promotionList lets the request through.
		if (typeTwo != null) {
			startLoadingData(0);
		} else {
			startLoadingData(0);
		}

		// Used as a vertical offset when opening the folder panels; it stays 0 if the reflection
		// lookup fails.
		mStatusBarHeight = getStatusBarHeight();

	}

	@Override
	protected void onPause() {
		super.onPause();
		lbs.stop();
		MobclickAgent.onPause(this);
		Statistics.onPause(this, flag, Statistics.moduleShop);
	}

	@Override
	protected void onResume() {
		super.onResume();
		lbs.start();
		MobclickAgent.onResume(this);
		Statistics.onResume(this, flag, Statistics.moduleShop);
		CheckResourcesRecovery.onResumeRecovery(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);

	}

	@Override
	protected void onDestroy() {
		// Clears the ImageLoader cache of the mileage adapter, or of the promotion adapter when
		// the mileage one is null, before the superclass teardown.
		if (mileage_adapter != null) {
			ImageLoader m = mileage_adapter.getImageLoader();
			if (m != null) {
				m.clearCache();
			}
		} else if (promotion_adapter != null) {
			ImageLoader p = promotion_adapter.getImageLoader();
			if (p != null) {
				p.clearCache();
			}
		}
		super.onDestroy();

	}

	private int mStatusBarHeight;

	/**
	 * 查找资源id
	 */
	private void findViewById() {
		// This no-argument overload sits beside Activity.findViewById(int); the calls inside take
		// an int, so they resolve to the framework lookup.
		nume_layout1 = (RelativeLayout) findViewById(R.id.nume_layout1);
		nume_layout2 = (RelativeLayout) findViewById(R.id.nume_layout2);
		mList_button1 = (RelativeLayout) findViewById(R.id.list_button1);
		mList_button2 = (RelativeLayout) findViewById(R.id.list_button2);
		mList_layout1 = (LinearLayout) findViewById(R.id.list_layout1);
		mList_layout2 = (LinearLayout) findViewById(R.id.list_layout2);
		text_data = (TextView) findViewById(R.id.text_data);
		text_data2 = (TextView) findViewById(R.id.text_data2);
		mMileageListView = (RefreshableListView) findViewById(R.id.list_listView);
		mileage_Layout = (RelativeLayout) findViewById(R.id.mileage_Layout);
		mMileageLayout_retry = (LinearLayout) findViewById(R.id.nonair_invisible_retry);
		mMileage_retry = (Button) findViewById(R.id.nonair_retry);
		mMileageResult = (LinearLayout) findViewById(R.id.storeMileageResult);
		mMileageListView.setAdapter(mileage_adapter);
		mMileageListView.setCanLoadMore(true);
		// Load-more on tab "1" sends type when typeLevel is "1", otherwise typeTwo. It uses
		// mileagePageLocation as start and MILEAGELOADMORE so the handler appends to this list.
		mMileageListView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (typeLevel.equals("1")) {
					loadmoreList(type, typeLevel, orderAttr, mileagePageLocation, promotionType, MILEAGELOADMORE);
				} else {
					loadmoreList(typeTwo, typeLevel, orderAttr, mileagePageLocation, promotionType, MILEAGELOADMORE);
				}

			}
		});
		promotion_listView = (RefreshableListView) findViewById(R.id.promotion_listView);
		promotion_Layout = (RelativeLayout) findViewById(R.id.promotion_Layout);
		mPromotionRetry = (LinearLayout) findViewById(R.id.promotionLayout_retry);
		mPromotion_retry = (Button) findViewById(R.id.promotion_retry);
		mPronotionResult = (LinearLayout) findViewById(R.id.storePronotionResult);
		promotion_listView.setAdapter(promotion_adapter);
		promotion_listView.setCanLoadMore(true);
		// Same as tab "1", but with promotionPageLocation and PROMOTIONLOADMORE so the reply goes
		// to promotionStorelist.
		promotion_listView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (typeLevel.equals("1")) {
					loadmoreList(type, typeLevel, orderAttr, promotionPageLocation, promotionType, PROMOTIONLOADMORE);
				} else {
					loadmoreList(typeTwo, typeLevel, orderAttr, promotionPageLocation, promotionType, PROMOTIONLOADMORE);
				}

			}
		});
		classify = (LinearLayout) findViewById(R.id.include_classify);
		sorting = (LinearLayout) findViewById(R.id.include_sorting);
		// The panel views are inflated without a parent and passed to OpenFolder.openFolderView as
		// popup content. The two category lists live in vOpenView1 and the three sort rows in
		// vOpenView2.
		vOpenView1 = getLayoutInflater().inflate(R.layout.store_classify, null);
		vOpenView2 = getLayoutInflater().inflate(R.layout.store_sorting, null);
		list_wow1 = (ListView) vOpenView1.findViewById(R.id.list_wow1);
		list_wow2 = (ListView) vOpenView1.findViewById(R.id.list_wow2);
		weizhi1 = (RelativeLayout) vOpenView2.findViewById(R.id.weizhi_01);
		weizhi2 = (RelativeLayout) vOpenView2.findViewById(R.id.weizhi_02);
		weizhi3 = (RelativeLayout) vOpenView2.findViewById(R.id.weizhi_03);
		mSearch = (Button) findViewById(R.id.search_back);
		mStoreBack = (Button) findViewById(R.id.storeBack);
		mStore_map = (Button) findViewById(R.id.store_map);
		mStore_map.setOnClickListener(this);
		mMileage_retry.setOnClickListener(this);
		mPromotion_retry.setOnClickListener(this);
		mList_button1.setOnClickListener(this);
		mList_button2.setOnClickListener(this);
		nume_layout1.setOnClickListener(this);
		nume_layout2.setOnClickListener(this);
		weizhi1.setOnClickListener(this);
		weizhi2.setOnClickListener(this);
		weizhi3.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		mStoreBack.setOnClickListener(this);
		ListViewOnItemClick();
		Files.mkdir(this);
	}

	/**
	 * ListView的 onItemClick方法
	 */
	private void ListViewOnItemClick() {
		mMileageListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Records one analytics event for the tab and one for the current sort before
				// opening the store.
				MobclickAgent.onEvent(StoreActivity.this, "fh014");
				switch (orderAttr) {
				case THE_DEFAULT_SORT:
					MobclickAgent.onEvent(StoreActivity.this, "fh017");
					break;
				case MILEAGE_MOST:
				case PROMOTION_MOST:
					MobclickAgent.onEvent(StoreActivity.this, "fh018");
					break;
				case DISTANCE_RECENTLY:
					MobclickAgent.onEvent(StoreActivity.this, "fh016");
					break;
				}
				// Position arg2 maps to result index arg2 - 1, so list position 0 never opens a
				// store; a tap at position 3 opens the third store.
				StoreResult store = mileage_adapter.result.get(arg2 - 1);
				Intent intent = new Intent(StoreActivity.this, BrandDetailActivity.class);
				// The promotionType extra tells the detail screen which tab the store came from,
				// "1" here and "2" on the other list.
				intent.putExtra("promotionType", "1");
				intent.putExtra("shopGroupId", store.getShopGroupId());
				intent.putExtra("url", store.getLogo());
				intent.putExtra("module", Statistics.STORE_ID);
				startActivity(intent);
			}

		});
		promotion_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				MobclickAgent.onEvent(StoreActivity.this, "fh015");
				switch (orderAttr) {
				case THE_DEFAULT_SORT:
					MobclickAgent.onEvent(StoreActivity.this, "fh017");
					break;
				case MILEAGE_MOST:
				case PROMOTION_MOST:
					MobclickAgent.onEvent(StoreActivity.this, "fh018");
					break;
				case DISTANCE_RECENTLY:
					MobclickAgent.onEvent(StoreActivity.this, "fh016");
					break;
				}
				StoreResult store = promotion_adapter.result.get(arg2 - 1);
				Intent intent = new Intent(StoreActivity.this, BrandDetailActivity.class);
				intent.putExtra("promotionType", "2");
				intent.putExtra("shopGroupId", store.getShopGroupId());
				intent.putExtra("url", store.getLogo());
				intent.putExtra("module", Statistics.STORE_ID);
				startActivity(intent);
			}

		});
	}

	/**
	 * 数据转换为指定类型
	 */
	private void init() {
		// Builds parallel arrays from the homepage categories. Index 0 is the "all categories"
		// entry with an empty code and no children; category i sits at index i + 1. For example,
		// two categories, the first with three children and the second with none, give oneData
		// length 3, twoData[1] length 4 and twoData[2] length 0.
		cds = NonAirHomePage.cds;
		// When cds is null, the static arrays keep their previous contents: empty on first use, or
		// whatever an earlier instance built.
		if (cds != null) {
			String[] oneData = new String[cds.size() + 1];
			String[] oneDataCode = new String[cds.size() + 1];
			String[][] twoData = new String[cds.size() + 1][];
			String[][] twoDataCode = new String[cds.size() + 1][];
			oneData[0] = "全部分类";
			oneDataCode[0] = "";
			twoData[0] = new String[] {};
			twoDataCode[0] = new String[] {};
			for (int i = 0; i < cds.size(); i++) {// 大类
				CategoryResult cr = cds.get(i);
				CategoryResult.First first = cr.getFirst();
				List<CategoryResult.Second> secondList = cr.getSecond();

				oneData[i + 1] = first.getName();
				oneDataCode[i + 1] = String.valueOf(first.getId());

				// A non-empty child row starts with an "all of this category" entry that carries
				// the parent id. A category without children gets an empty row, so OneAdapter
				// hides its arrow and tapping it loads at once.
				if (secondList.size() > 0) {
					twoData[i + 1] = new String[secondList.size() + 1];
					twoDataCode[i + 1] = new String[secondList.size() + 1];
					twoData[i + 1][0] = "全部" + first.getName();
					twoDataCode[i + 1][0] = String.valueOf(first.getId());
				} else {
					twoData[i + 1] = new String[secondList.size()];
					twoDataCode[i + 1] = new String[secondList.size()];
				}

				for (int e = 0; e < secondList.size(); e++) {// 小类
					CategoryResult.Second sencond = secondList.get(e);
					twoData[i + 1][e + 1] = sencond.getName();
					twoDataCode[i + 1][e + 1] = String.valueOf(sencond.getId());
				}
			}
			// The locals shadow the static fields, so each array is fully built before it replaces
			// the shared one.
			this.oneData = oneData;
			this.oneDataCode = oneDataCode;
			this.twoData = twoData;
			this.twoDataCode = twoDataCode;
		}
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// A rounded placeholder (corner radius 10) is cached under "image_photo" in the static
		// imagesCache.
		Bitmap image = ImageUtil.getRoundedCornerBitmap(
				CreateOriginalBitmap.createlBitmap(getResources(), R.drawable.iamge_1_03), 10f);
		imagesCache.put("image_photo", image);
		intent = getIntent();
		// 用户选择的条件
		// 获取数据
		type = intent.getStringExtra("typeOne");
		// typeTwo is absent when the caller chose only a first-level category. orderAttr falls
		// back to THE_DEFAULT_SORT when the extra is missing.
		typeTwo = intent.getStringExtra("typeTwo");
		typeLevel = intent.getStringExtra("typeLevel");
		promotionType = intent.getStringExtra("promotionType");
		orderAttr = intent.getIntExtra("orderAttr", THE_DEFAULT_SORT);
		// 记录Flag
		flag = intent.getStringExtra("flag");
	}

	/**
	 * 通过用户所点击选项 更改标题显示的文字
	 */
	private void showTitle() {
		// Sort codes map to labels out of array order: 1 shows sortingDate[0], 2 and 3 both show
		// sortingDate[2], and 4 shows sortingDate[1].
		int key = orderAttr;
		switch (key) {
		case 1:
			text_data2.setText(sortingDate[0]);
			break;
		case 2:
		case 3:
			text_data2.setText(sortingDate[2]);
			break;
		case 4:
			text_data2.setText(sortingDate[1]);
			break;
		}
		// promotionType picks the visible tab layout and which header gets the selected
		// background.
		if (promotionType.equals("1")) {
			mileage_Layout.setVisibility(View.VISIBLE);
			promotion_Layout.setVisibility(View.INVISIBLE);
			Srcimage(nume_layout1, nume_layout2);
		} else {
			promotion_Layout.setVisibility(View.VISIBLE);
			mileage_Layout.setVisibility(View.INVISIBLE);
			Srcimage(nume_layout2, nume_layout1);
		}
		// Restores the picker position from the current codes. A matching first-level code sets
		// lastIndex and oneIndex. If that row has children and typeTwo is non-empty, the title and
		// twoIndex come from the matching child; otherwise the first-level name becomes the title.
		for (int i = 0; i < oneDataCode.length; i++) {
			if (type.equals(oneDataCode[i])) {
				lastIndex = i;
				oneIndex = i;
				if (twoDataCode[oneIndex].length > 0 && (typeTwo != null && !typeTwo.equals(""))) {
					for (int e = 0; e < twoDataCode[oneIndex].length; e++) {
						if (typeTwo.equals(twoDataCode[oneIndex][e])) {
							text_data.setText(twoData[oneIndex][e]);
							twoIndex = e;
						}
					}
				} else {
					text_data.setText(oneData[i]);
				}

			}
		}

	}

	public void onClick(View v) {// 重写的OnClick点击事件
		// 创建一个Intent
		Intent intent = new Intent();
		switch (v.getId()) {
		// Retry calls loadingData directly, bypassing the comparison in mileageList, so the
		// request is sent even when the filter matches the record.
		case R.id.nonair_retry:
			// 设置加载窗口
			showLoadingDialog();
			if (typeLevel.equals("1")) {
				loadingData(ConstentParams.city, type, typeLevel, orderAttr, promotionType, 0, MILEAGE);
			} else {
				loadingData(ConstentParams.city, typeTwo, typeLevel, orderAttr, promotionType, 0, MILEAGE);
			}
			break;
		case R.id.storeBack:
			exit();
			break;
		case R.id.search_back:// 用户点击了搜索框
			MobclickAgent.onEvent(this, "fh009");
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.store_map:// 用户点击了门店位置

			MobclickAgent.onEvent(this, "fh010");
			intent.setClass(this, ZyhMapActivity.class);
			startActivity(intent);
			break;
		case R.id.list_button1:// 用户点击了分类列表按钮
			MobclickAgent.onEvent(this, "fh009");
			// Opens the category panel below the classify bar, offset by the status bar height.
			mOpenFolder.openFolderView(mList_button1, vBackgroudView, vOpenView1, classify.getHeight(), 1,
					mStatusBarHeight);
			break;
		case R.id.list_button2:// 用户点击了排序列表按钮
			MobclickAgent.onEvent(this, "fh011");
			String str = Build.MODEL;
			// Only one specific device model gets the status bar offset for the sort panel; every
			// other model gets 0.
			if (str != null && str.equals("Coolpad 8675-FHD"))
				mOpenFolder.openFolderView(mList_button2, vBackgroudView, vOpenView2, sorting.getHeight(), 1,
						mStatusBarHeight);
			else
				mOpenFolder.openFolderView(mList_button2, vBackgroudView, vOpenView2, sorting.getHeight(), 1, 0);
			break;
		case R.id.nume_layout1:// 用户点击了优惠联盟
			MobclickAgent.onEvent(this, "fh012");
			Srcimage(nume_layout1, nume_layout2);
			// Switching to tab "1" keeps the default and distance sorts, but maps the "most" sort
			// to that tab's code (2). isqie marks the reload as a tab switch, so a failed reply
			// can restore the other tab.
			if (!promotionType.equals("1")) {
				promotionType = "1";
				if (orderAttr != THE_DEFAULT_SORT && orderAttr != DISTANCE_RECENTLY) {
					orderAttr = MILEAGE_MOST;
				}
				isqie = true;
				startLoadingData(0);
			}
			mileage_Layout.setVisibility(View.VISIBLE);
			promotion_Layout.setVisibility(View.INVISIBLE);
			break;
		case R.id.nume_layout2:
			// 用户点击了优惠通兑
			MobclickAgent.onEvent(this, "fh013");
			Srcimage(nume_layout2, nume_layout1);
			// Switching to tab "2" maps the "most" sort to code 3. Tapping the tab that is already
			// active only refreshes visibility, with no request.
			if (!promotionType.equals("2")) {
				promotionType = "2";
				if (orderAttr != THE_DEFAULT_SORT && orderAttr != DISTANCE_RECENTLY) {
					orderAttr = PROMOTION_MOST;
				}
				isqie = true;
				startLoadingData(0);
			}
			promotion_Layout.setVisibility(View.VISIBLE);
			mileage_Layout.setVisibility(View.INVISIBLE);
			break;
		case R.id.promotion_retry:
			// 设置加载窗口
			showLoadingDialog();
			if (typeLevel.equals("1")) {

				loadingData(ConstentParams.city, type, typeLevel, orderAttr, promotionType, 0, PREFERENTIAL);
			} else {

				loadingData(ConstentParams.city, typeTwo, typeLevel, orderAttr, promotionType, 0, PREFERENTIAL);
			}

			break;
		case R.id.weizhi_01:
			// The label changes at once, but a request is sent only when the sort actually
			// changes.
			text_data2.setText("默认排序");

			mOpenFolder.dismiss();
			if (orderAttr != THE_DEFAULT_SORT) {
				orderAttr = THE_DEFAULT_SORT;
				startLoadingData(0);
			}

			break;
		case R.id.weizhi_02:
			text_data2.setText("距离最近");

			mOpenFolder.dismiss();
			if (orderAttr != DISTANCE_RECENTLY) {
				orderAttr = DISTANCE_RECENTLY;
				startLoadingData(0);
			}

			break;
		case R.id.weizhi_03:
			text_data2.setText("权益最多");

			mOpenFolder.dismiss();
			// The "most" sort sends 2 on tab "1" and 3 on tab "2", and reloads only if that code
			// differs from the current one.
			if (promotionType.equals("1")) {
				if (orderAttr != MILEAGE_MOST) {
					orderAttr = MILEAGE_MOST;
					startLoadingData(0);
				}
			} else {
				if (orderAttr != PROMOTION_MOST) {
					orderAttr = PROMOTION_MOST;
					startLoadingData(0);
				}
			}

			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 点击返回键触发事件
		// exit() runs for the back key, and the event is then passed to super.onKeyDown in every
		// case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit(); // 退出程序
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The first argument gets ll_common_down and the second ll_common_up; callers pass the chosen
	 * tab header first.
	 */
	public void Srcimage(View v1, View V2) { // 更改选项时的背景颜色
		v1.setBackgroundResource(R.drawable.ll_common_down);
		V2.setBackgroundResource(R.drawable.ll_common_up);
	}

	/**
	 * 服务器请求 加载 加载框
	 * 
	 * @param city
	 *            //市级代码
	 * @param type
	 *            //商业类型
	 * @param orderAttr
	 *            //排序属性
	 */
	private void loadingData(final String city, final String type, final String typeLevel, final int orderAttr,
			final String promotionType, final int start, final int loadingType) {// 启动分线程进行下载
		// Runs the first-page request off the main thread. Any exception sets NET to -1 and may
		// leave msg.obj null, but a message is still posted, so the handler always dismisses the
		// loading dialog.
		Runnable runnable = new Runnable() {
			public void run() {
				// 创建消息对象导入信息
				Message msg = new Message();
				Bundle bundle = new Bundle();
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("type", type);// 商业类型
					params.put("typeLevel", typeLevel);// 商业级别
					params.put("orderAttr", orderAttr);// 排序属性
					params.put("order", "desc");// 升序降序
					params.put("promotionType", promotionType);// 通兑类型
					params.put("start", start);// 起始位置
					// Distance sorting sends an empty city, a step of 50 and the radius, with the
					// centre taken from the application's last fix when its city contains
					// ConstentParams.city. The location field is stored so later load-more
					// requests reuse the same centre.
					if (orderAttr == DISTANCE_RECENTLY) {
						BDLocation bDLocation = ((ZYHApplication) getApplication()).getBDLocation();
						if (bDLocation != null) {// 判断是否定位
							// The fixed ConstentParams coordinates are used when there is no fix,
							// or when the fix's city name is missing or does not contain
							// ConstentParams.city.
							if (bDLocation.getCity() == null || bDLocation.getCity().indexOf(ConstentParams.city) == -1) {
								location = ConstentParams.longitude + "," + ConstentParams.latitude;
							} else {
								location = bDLocation.getLongitude() + "," + bDLocation.getLatitude();
							}
						} else {// 定位失败
							location = ConstentParams.longitude + "," + ConstentParams.latitude;
						}
						params.put("city", "");
						params.put("step", distance_page);
						params.put("location", location);// 中心点
						params.put("radius", radius);// 半径
					} else {
						params.put("city", city);// 地级市编码
						params.put("step", page);// 加载数量
					}
					// Copies loadingType into msg.what; the callers pass MILEAGE or PREFERENTIAL.
					switch (loadingType) {
					case 1:
						msg.what = 1;
						break;
					case 2:
						msg.what = 2;
						break;
					case 3:
						msg.what = 3;
						break;
					}

					// The reply travels in the message. For both the first-load cases (MILEAGE and
					// PREFERENTIAL) the handler puts it in mileageStorelist, and only load-more on
					// the promotion tab uses promotionStorelist.
					msg.obj = net.getStoreList(StoreActivity.this, params);
					// Waits 300 ms after the reply before reporting success; an interruption here
					// lands in the catch and marks the load as failed.
					Thread.sleep(300);// 网络延迟
					bundle.putInt("NET", 1);// 网络正常

				} catch (Exception e) {
					bundle.putInt("NET", -1);// 网络失败
					e.printStackTrace();
				}
				msg.setData(bundle);
				// The handler is created during field initialization on the main thread, so
				// handleMessage runs on the UI thread.
				handler.sendMessage(msg);
			}
		};
		new Thread(runnable).start(); // 启动线程
	}

	/**
	 * 服务器请求 自动加载更多
	 * 
	 * @param city
	 *            //市级代码
	 * @param type
	 *            //商业类型
	 * @param orderAttr
	 *            //排序属性
	 */
	private void loadingLoadMore(final String city, final String type, final String typeLevel, final int orderAttr,
			final String promotionType, final int start, final int loadingType) {// 启动分线程进行下载
		Runnable runnable = new Runnable() {
			public void run() {
				// 创建消息对象导入信息
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// The parameters are built outside the try, so only the network call can turn into
				// a NET -1 reply.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("city", city);// 地级市编码
				params.put("type", type);// 商业类型
				params.put("typeLevel", typeLevel);// 商业级别
				params.put("orderAttr", orderAttr);// 排序属性
				params.put("order", "desc");// 升序降序
				params.put("promotionType", promotionType);// 通兑类型
				params.put("start", start);// 起始位置
				// Load-more sends the city and a page of 15; under distance sorting it asks, as the
				// first load, for a page of distance_page (50) around the same centre.
				params.put("step", page);// 加载数量
				if (orderAttr == DISTANCE_RECENTLY) {
					params.put("city", "");
					params.put("step", distance_page);
					params.put("location", location);// 中心点
					params.put("radius", radius);// 半径
				}
				// A loadingType other than 3 or 4 posts a message with what 0 and no result.
				try {
					// The handler puts the result in separate fields: what 3 fills mileageStorelist
					// and what 4 fills promotionStorelist.
					switch (loadingType) {
					case 3:
						msg.what = 3;
						msg.obj = net.getStoreList(StoreActivity.this, params);
						break;
					case 4:
						msg.what = 4;
						msg.obj = net.getStoreList(StoreActivity.this, params);
						break;
					}
					bundle.putInt("NET", 1);// 网络正常
				} catch (Exception e) {
					bundle.putInt("NET", -1);// 网络失败
					e.printStackTrace();
				}
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		};
		new Thread(runnable).start(); // 启动线程
	}

	/**
	 * Picks the tab from promotionType and the code from typeLevel: type for level "1", typeTwo
	 * otherwise. Every caller in this class passes start 0.
	 */
	private void startLoadingData(int start) {// 用于向后台发送请求数据的方法
		if (promotionType.equals("1")) {// 判断商户的优惠类型
			if (typeLevel.equals("1")) {// 判断商户的类型等级
				mileageList(type, typeLevel, orderAttr, start, promotionType);
			} else {
				mileageList(typeTwo, typeLevel, orderAttr, start, promotionType);
			}
		} else {
			if (typeLevel.equals("1")) {
				promotionList(type, typeLevel, orderAttr, start, promotionType);
			} else {
				promotionList(typeTwo, typeLevel, orderAttr, start, promotionType);
			}
		}
	}

	/**
	 * @param type
	 *            商业类型 商业二级分类编码
	 * @param typeLevel
	 *            商业等级 商业等级编码
	 * @param orderAttr
	 *            排序属性 排序属性编码
	 * @param promotionType
	 *            优惠类型 优惠类型编码
	 */
	public void mileageList(String type, String typeLevel, int orderAttr, int start, String promotionType) {
		// Sends a request only when the code, level, sort or promotion type differs from the last
		// successful tab "1" load. Re-selecting the same category after a success sends nothing.
		// The arguments must be non-null, because equals is called on them.
		if (!type.equals(oldType) || !typeLevel.equals(oldTypeLevel) || orderAttr != oldOrderAttr
				|| !promotionType.equals(oldPromotionType)) {
			showLoadingDialog();
			loadingData(ConstentParams.city, type, typeLevel, orderAttr, promotionType, start, MILEAGE);
		}
	}

	/**
	 * On success it stores the current filter as the new record, with oldType set to the code that
	 * was actually sent. On failure it copies the record back into the live fields and calls
	 * showTitle, so the labels match the list still on screen.
	 */
	private void mileageRecord(boolean isSucceed) {
		if (isSucceed) {
			if (typeLevel.equals("1")) {
				oldType = type;
			} else {
				oldType = typeTwo;
			}
			oldTypeOne = type;
			oldTypeTwo = typeTwo;
			oldTypeLevel = typeLevel;
			oldOrderAttr = orderAttr;
			oldPromotionType = promotionType;
		} else {
			type = oldTypeOne;
			typeTwo = oldTypeTwo;
			typeLevel = oldTypeLevel;
			orderAttr = oldOrderAttr;
			promotionType = oldPromotionType;
			showTitle();
		}
	}

	/**
	 * @param type
	 *            商业类型 商业二级分类编码
	 * @param typeLevel
	 *            商业等级 商业等级编码
	 * @param orderAttr
	 *            排序属性 排序属性编码
	 * @param promotionType
	 *            优惠类型 优惠类型编码
	 */
	public void promotionList(String type, String typeLevel, int orderAttr, int start, String promotionType) {
		// Same rule as mileageList, compared against the tab "2" record.
		if (!type.equals(oldMileageType) || !typeLevel.equals(oldMileageTypeLevel)
				|| orderAttr != oldMileageOrderAttr || !promotionType.equals(oldMileagePromotionType)) {

			showLoadingDialog();
			loadingData(ConstentParams.city, type, typeLevel, orderAttr, promotionType, start, PREFERENTIAL);
		}
	}

	/**
	 * Mirrors mileageRecord for the tab "2" record.
	 */
	private void promotionRecord(boolean isSucceed) {
		if (isSucceed) {
			if (typeLevel.equals("1")) {
				oldMileageType = type;
			} else {
				oldMileageType = typeTwo;
			}
			oldMileageTypeOne = type;
			oldMileageTypeTwo = typeTwo;

			oldMileageTypeLevel = typeLevel;
			oldMileageOrderAttr = orderAttr;
			oldMileagePromotionType = promotionType;
		} else {
			type = oldMileageTypeOne;
			typeTwo = oldMileageTypeTwo;
			typeLevel = oldMileageTypeLevel;
			orderAttr = oldMileageOrderAttr;
			promotionType = oldMileagePromotionType;
			showTitle();
		}
	}

	/**
	 * Thin wrapper that adds the city code and starts the background load-more.
	 */
	public void loadmoreList(String type, String typeLevel, int orderAttr, int start, String promotionType,
			int loadMoreType) {
		loadingLoadMore(ConstentParams.city, type, typeLevel, orderAttr, promotionType, start, loadMoreType);
	}

	// 自定义消息句柄
	private Handler handler = new Handler() {
		// Every reply, success or failure, first dismisses the loading dialog.
		public void handleMessage(Message msg) {
			dialogDismiss();
			Bundle bundle = msg.getData();
			int net = bundle.getInt("NET");
			// What 4 goes into promotionStorelist and every other code into mileageStorelist. A
			// failed call can post a null obj, which clears that field and sends the case below to
			// its failure branch.
			if (msg.what == 4) {
				promotionStorelist = (StoreList) msg.obj;
			} else {
				mileageStorelist = (StoreList) msg.obj;
			}

			switch (msg.what) {
			case 1:
				// Success needs both NET 1 and a non-null list.
				if (net == 1 && mileageStorelist != null) {// 网络完好
					MILEAGE_ISLOADING_SUCCEED = true;
					isqie = false;
					mileageRecord(true);
					List<StoreList.StoreResult> result = new ArrayList<StoreList.StoreResult>();
					result = mileageStorelist.getResult();
					// A full page (at least 15 rows) enables load-more. The next start becomes the
					// row count, e.g. 15 rows gives start 15. Under distance sorting a page is
					// distance_page (50) rows, so the next start is 50.
					if (mileageStorelist.getResult().size() >= page) {
						mMileageListView.setCanLoadMore(true);
						if (orderAttr == DISTANCE_RECENTLY) {
							mileagePageLocation = distance_page;
						} else {
							mileagePageLocation = mileageStorelist.getResult().size();
						}
					} else {
						mMileageListView.setCanLoadMore(false);
					}
					mMileageResult.setVisibility(View.INVISIBLE);
					mMileageLayout_retry.setVisibility(View.GONE);
					// Replaces the adapter's rows and reattaches it, so the list shows the new
					// first page; an empty result shows the no-result layout.
					mileage_adapter.setStore(result);
					mMileageListView.setAdapter(mileage_adapter);
					if (result.size() > 0) {
						mMileageResult.setVisibility(View.INVISIBLE);
					} else {
						mMileageResult.setVisibility(View.VISIBLE);
					}
				} else {
					// On failure, if this was a tab switch and tab "2" had loaded before, the tab
					// "2" record is restored. For example, from tab "2" a failed switch to tab "1"
					// sets promotionType back to "2", and showTitle shows the promotion layout
					// again. If tab "1" has loaded before, its own record is restored; if neither
					// has, the retry layout appears.
					if (isqie && PROMOTION_ISLOADING_SUCCEED) {
						promotionRecord(false);
					} else if (MILEAGE_ISLOADING_SUCCEED) {
						mileageRecord(false);
					} else {
						mMileageLayout_retry.setVisibility(View.VISIBLE);
					}
					isqie = false;
				}
				break;
			case 2:
				// Tab "2" first load; the reply was stored in mileageStorelist above, so this case
				// reads it from there.
				if (net == 1 && mileageStorelist != null) {
					PROMOTION_ISLOADING_SUCCEED = true;
					isqie = false;
					promotionRecord(true);
					List<StoreList.StoreResult> result = new ArrayList<StoreList.StoreResult>();
					result = mileageStorelist.getResult();
					if (mileageStorelist.getResult().size() >= page) {
						promotion_listView.setCanLoadMore(true);
						if (orderAttr == DISTANCE_RECENTLY) {
							promotionPageLocation = distance_page;
						} else {
							promotionPageLocation = mileageStorelist.getResult().size();
						}

					} else {
						promotion_listView.setCanLoadMore(false);
					}
					mPronotionResult.setVisibility(View.INVISIBLE);
					promotion_adapter.setStore(result);
					mPromotionRetry.setVisibility(View.GONE);
					promotion_listView.setAdapter(promotion_adapter);
					if (result.size() > 0) {
						mPronotionResult.setVisibility(View.INVISIBLE);
					} else {
						mPronotionResult.setVisibility(View.VISIBLE);
					}
				} else {
					// Mirrors the tab "1" failure handling, with the roles of the two records
					// swapped.
					if (isqie && MILEAGE_ISLOADING_SUCCEED) {
						mileageRecord(false);
					} else if (PROMOTION_ISLOADING_SUCCEED) {
						promotionRecord(false);
					} else {
						mPromotionRetry.setVisibility(View.VISIBLE);
					}
					isqie = false;
				}
				break;
			case 3:
				if (net == 1 && mileageStorelist != null) {
					List<StoreList.StoreResult> result = new ArrayList<StoreList.StoreResult>();
					result = mileageStorelist.getResult();
					// An empty page stops load-more. Otherwise start advances by 50 under distance
					// sorting, or by the row count otherwise; for example, start 15 plus 15 new
					// rows gives 30.
					if (mileageStorelist.getResult().size() == 0) {
						mMileageListView.setCanLoadMore(false);
					} else {
						if (!mMileageListView.getCanLoadMore()) {
							mMileageListView.setCanLoadMore(true);
						}

						if (orderAttr == DISTANCE_RECENTLY) {
							mileagePageLocation += distance_page;
						} else {
							mileagePageLocation += mileageStorelist.getResult().size();
						}

					}

					// New rows are appended. Passing maxLength (300) rows switches load-more off
					// even if the last page was full.
					mileage_adapter.result.addAll(result);
					if (mileage_adapter.result.size() > maxLength) {
						mMileageListView.setCanLoadMore(false);
					}
					mileage_adapter.notifyDataSetChanged();
					mMileageListView.onLoadMoreComplete();
				} else {
					// On failure the list view is told about the network error, and the start
					// offset stays unchanged for the next attempt.
					mMileageListView.onNetworkError();
				}
				break;
			case 4:
				// Same append logic for tab "2", reading promotionStorelist.
				if (net == 1 && promotionStorelist != null) {
					List<StoreList.StoreResult> result = new ArrayList<StoreList.StoreResult>();
					result = promotionStorelist.getResult();
					if (promotionStorelist.getResult().size() == 0) {
						promotion_listView.setCanLoadMore(false);
					} else {
						if (!promotion_listView.getCanLoadMore()) {
							promotion_listView.setCanLoadMore(true);
						}
						if (orderAttr == DISTANCE_RECENTLY) {
							promotionPageLocation += distance_page;
						} else {
							promotionPageLocation += promotionStorelist.getResult().size();
						}
					}

					promotion_adapter.result.addAll(result);
					if (promotion_adapter.result.size() > maxLength) {
						promotion_listView.setCanLoadMore(false);
					}
					promotion_adapter.notifyDataSetChanged();
					promotion_listView.onLoadMoreComplete();
				} else {
					promotion_listView.onNetworkError();
				}
				break;
			}

		}

	};

	/**
	 * 关闭加载窗口方法
	 */
	private void dialogDismiss() {
		try {
			// 是否开启了加载
			if (loading != null && loading.isShowing()) {
				// Dismissing is skipped while the activity is finishing. Resetting showLoading
				// lets the next showLoadingDialog create a new dialog.
				if (this != null && !this.isFinishing()) {// 当弹出Dialog的时候退出
					loading.dismiss();
					showLoading = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始定位
	 */
	private void startLocation() {
		LBSLocation lbs = LBSLocation.getInstance(this);
		lbs.setOnLBSLocationListener(this);
		lbs.startLocation();
	}

	@Override
	public void onLBSLocationListener(BDLocation bDLocation) {
	}

	// 是否显示加载菜单
	private boolean showLoading = false;

	/**
	 * 加载提示菜单
	 */
	private void showLoadingDialog() {
		// showLoading keeps at most one loading dialog on screen; dialogDismiss clears it.
		if (!showLoading) {
			showLoading = true;
			loading = new LoadingDialog(StoreActivity.this, "");
			loading.setOnKeyListener(new ProgressListener());
			loading.setOnCloseDialogListener(new OnCloseDialogListener() {
				@Override
				public void onCloseDialog() {
					// 网络断开关闭
					net.cancel();// 断开网络
					// Closing the dialog cancels the network call. If neither tab has ever loaded
					// successfully, the activity exits, since there is nothing to show.
					if (!MILEAGE_ISLOADING_SUCCEED && !PROMOTION_ISLOADING_SUCCEED) {
						exit();
					}
					dialogDismiss();
				}
			});
			loading.show();
		}
	}

	private void initClassify() {// 加载二级分类数据
		// Starts with the first category row highlighted and no child row selected.
		one = new OneAdapter(this);
		one.createList1Data(oneData);
		one.selectItem(0);
		two = new TwoAdapter(this);
		two.createList2Data(twoData, 0);
		two.selectItem(-1);
		list_wow1.setAdapter(one);
		// TwoAdapter.getCount indexes stringList[index], which would fail on an empty outer array,
		// so the child list gets its adapter only when categories exist.
		if (twoData.length > 0)
			list_wow2.setAdapter(two);
		/**
		 * 点击第一个listView
		 */
		list_wow1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 为选中添加背景
				one.selectItem(arg2);
				oneIndex = arg2;
				// A category with children only shows them, and no request is sent. Its earlier
				// child choice is highlighted again only when it is the row last chosen. A
				// category without children applies at once as a level "1" filter and reloads.
				if (twoData[arg2].length > 0) {
					if (lastIndex == arg2) {
						// 添加二级目录数据
						two.createList2Data(twoData, arg2);
						// 为选中添加背景
						two.selectItem(twoIndex);
					} else {
						// 添加二级目录数据
						two.createList2Data(twoData, arg2);
						// 为选中添加背景
						two.selectItem(-1);
					}
				} else {
					text_data.setText(oneData[arg2]);
					lastIndex = arg2;
					two.selectItem(-1);// 防止点击后2级，在点击一级没反映上，为-1时不添加背景
					two.createList2Data(twoData, arg2);// 用户为选择二级目录 默认使用一级目录数据
					type = oneDataCode[arg2];
					typeTwo = null;
					typeLevel = "1";
					mOpenFolder.dismiss();
					startLoadingData(0);
				}
			}

		});
		/**
		 * 点击第二个listView
		 */
		list_wow2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				text_data.setText(twoData[oneIndex][arg2]);
				// Position 0 is the "all of this category" entry, which carries the parent id, so
				// it filters at level "1"; any other child filters at level "2".
				if (arg2 == 0) {
					typeLevel = "1";
				} else {
					typeLevel = "2";
				}

				type = oneDataCode[oneIndex];
				typeTwo = twoDataCode[oneIndex][arg2];
				lastIndex = oneIndex;
				twoIndex = arg2;
				two.selectItem(arg2);
				mOpenFolder.dismiss();
				startLoadingData(0);
			}

		});
	}

	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			// Reads the status_bar_height resource id by reflection on the internal dimen class,
			// then converts it to pixels. Any failure returns 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Adapter for the first-level category list, backed by the oneData array passed to
	 * createList1Data.
	 */
	public class OneAdapter extends BaseAdapter {
		private Context context;
		private int selectIndex = -1;
		private String[] stringList;

		public OneAdapter(Context context) {
			this.context = context;
		}

		public void selectItem(int selectIndex) {
			this.selectIndex = selectIndex;
			notifyDataSetChanged();
		}

		public void createList1Data(String[] stringList) {
			this.stringList = stringList;
		}

		@Override
		public int getCount() {
			return stringList.length;
		}

		@Override
		public Object getItem(int position) {
			return stringList[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.textView = (TextView) convertView.findViewById(R.id.name);
				viewHolder.image_jt = (ImageView) convertView.findViewById(R.id.image_jt);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.textView.setText(stringList[position]);
			// The arrow shows when that category has children. This reads the shared twoData, so
			// its indices must line up with stringList.
			if (twoData[position].length > 0) {
				viewHolder.image_jt.setVisibility(View.VISIBLE);
			} else {
				viewHolder.image_jt.setVisibility(View.INVISIBLE);
			}
			// The selected row gets the highlight colour and every other row white; -1 highlights
			// none.
			if (selectIndex != -1 && position == selectIndex) {
				viewHolder.textView.setTextColor(Color.rgb(34, 204, 240));

			} else {
				viewHolder.textView.setTextColor(Color.rgb(255, 255, 255));

			}

			return convertView;
		}

		private final class ViewHolder {
			private TextView textView;
			private ImageView image_jt;
		}
	}

	/**
	 * Adapter for the child list, showing the one row of the two-level array chosen by index.
	 */
	public class TwoAdapter extends BaseAdapter {
		private Context context;
		private int selectIndex = -1;
		private String[][] stringList;
		private int index;

		public TwoAdapter(Context context) {
			this.context = context;
		}

		public void selectItem(int selectIndex) {
			this.selectIndex = selectIndex;
			notifyDataSetChanged();
		}

		/**
		 * Switches to another category's children and refreshes the list; selectItem must be
		 * called separately to set the highlight.
		 */
		public void createList2Data(String[][] stringList, int index) {
			this.stringList = stringList;
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return stringList[index].length;
		}

		@Override
		public Object getItem(int position) {
			return stringList[index][position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.textView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.textView.setText(stringList[index][position]);
			// Highlights only the selected child; -1 leaves every row white.
			if (selectIndex != -1 && position == selectIndex) {
				viewHolder.textView.setTextColor(Color.rgb(34, 204, 240));
			} else {
				viewHolder.textView.setTextColor(Color.rgb(255, 255, 255));
			}
			return convertView;
		}

		private final class ViewHolder {
			private TextView textView;
		}
	}

}
