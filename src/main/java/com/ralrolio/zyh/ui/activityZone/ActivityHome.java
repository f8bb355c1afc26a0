/*
 * Shows an activity page with a rotating gallery of focus images above a paged list of activities,
 * which a popup can filter by category. At creation the focus request runs first, and its handler
 * always chains the first list request. Some focus replies also build the gallery, which downloads
 * each image on its own thread and rounds it in mHandler. Scrolling to the end asks for further
 * pages through moreListBeanHandler, and listRequestId against moreRequestId drops replies that
 * belong to a list that was reloaded since. Shared state decides which requests may run: the
 * offset pageLocation, the category type, and the flags showLoading and isLoadMore.
 */
package com.ralrolio.zyh.ui.activityZone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.ActivityHomeBean;
import com.ralrolio.zyh.net.bean.ActivityHomeBean.ActivityHomeResult;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.CreateOriginalBitmap;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.Statistics;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.ImageUtil;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.nonAir.shop.toLoadMore.RefreshableListView;
import com.ralrolio.zyh.ui.nonAir.shop.toLoadMore.RefreshableListView.OnLoadMoreListener;
import com.ralrolio.zyh.ui.nonAir.homePage.MyGallery;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动首页
 */
public class ActivityHome extends BaseActivity implements OnItemClickListener {

	/**
	 * Gallery adapter; its imagesBitmap map from image URL to rounded bitmap is filled by mHandler
	 * and cleared in onDestroy.
	 */
	private ActivityHomeImageAdapter imageAdapter;
	private MyGallery mGallery;// 轮换画廊
	private LinearLayout mGuide;// 导航点
	private ImageView[] mImageViews;// 导航点图片数组
	private ImageView mGallery_bj;
	Bitmap defaultImage = null;
	Bitmap image_photo = null;
	/**
	 * Index of the guide dot that is currently disabled; setCurPoint re-enables it before
	 * disabling the new one.
	 */
	private int mCurSel = 0;// 记录当前选中位置
	private int arg=0;
	private int num = 0;
	private RelativeLayout mRelativeLayout;
	/**
	 * Logo URLs of the focus results in resultList order; gallery positions are reduced modulo its
	 * size, and setListViewAdapter appends to it.
	 */
	List<String> urls = new ArrayList<String>();
	/**
	 * Static, so it is shared by every instance of this activity; initdata stores the two default
	 * bitmaps under fixed keys and clear() empties it.
	 */
	public static HashMap<String, SoftReference<Bitmap>> imagesCache = new HashMap<String, SoftReference<Bitmap>>();

	private Button mBack;
	private Button mClassify;
	private RefreshableListView listView;
	private LinearLayout mRetryLayout;
	private Button mRetry;
	private TextView mActivity_home_no;

	private PopupWindow pwMyPopWindow;// popupwindow
	private Display display;
	private AppContext net = null;
	private ActivityHomeBean focusBean;// 焦点图bean
	private ActivityHomeBean listBean;// 更多活动bean
	private List<ActivityHomeResult> resultList;
	private ActivityAdapter activityAdapter = new ActivityAdapter(this);
	private LinearLayout all;
	private LinearLayout aviation;
	private LinearLayout hotel;
	private LinearLayout car;
	private LinearLayout other;
	private TextView mTextallsale;
	private TextView mTextaviation;
	private TextView mTexthotel;
	private TextView mTextcar;
	private TextView mTextother;

	/**
	 * Page size of list requests; a first page with at least this many results turns load-more on.
	 */
	private int page = 15;
	/**
	 * Offset sent as "start" with the next list request. Each category change resets it to 0, a
	 * full first page sets it to that page's size, and each later page adds its own size, e.g. 15
	 * then 15 more gives 30.
	 */
	private int pageLocation = 0;
	/**
	 * Row cap: once appending pushes the adapter past 300 results, load-more is switched off.
	 */
	private int maxLength = 300;
	private String type = "";
	private String allType = "";
	private String aviationType = "1";
	private String hotelType = "2";
	private String carType = "3";
	private String otherType = "4";
	private boolean isout = false;
	private ArrayList<View> list = new ArrayList<View>();
	
	private int time=40;
	/**
	 * Becomes true after the first list reply that fills or empties the list; from then on a "102"
	 * list reply shows a toast instead of the retry layout.
	 */
	private boolean isShowNetwork=false;
	/**
	 * Blocks a second reload in netActivityTools while one is pending; only dialogDismiss resets
	 * it, and only when the dialog was really dismissed.
	 */
	private boolean showLoading = false;
	/**
	 * Keeps at most one load-more request in flight: onLoadMore clears it and moreListBean sets it
	 * again, as does a dropped stale reply.
	 */
	private boolean isLoadMore = true;
	/**
	 * Bumped on every netActivityTools call; onLoadMore copies it into moreRequestId so
	 * moreListBeanHandler can tell whether its reply still matches the shown list.
	 */
	private int listRequestId = 0;
	private int moreRequestId = 0;
	private LoginState loginState;
	private LoadingDialog loading;
	private MyScrollView mScrollView;
	/**
	 * Statistics page tag; a category change closes the current tag with onPause before opening
	 * the new one with onResume, so each tag is paired.
	 */
	private String flag="HD-sy";
	// 监听
	MyOnClickListener onClick = new MyOnClickListener() {

		// Category cases share one pattern: close the popup, copy the chosen label onto the
		// button, reset the offset, set the type code, reload, then switch the statistics tag.
		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.activityhome_back:// 返回
				exit();
				break;
			case R.id.activityhome_classify:// 弹出popupwindow
				// Toggles the popup; opening it also logs an event and a statistics resume under
				// the current flag.
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();
				} else {
					pwMyPopWindow.showAsDropDown(mClassify);
					MobclickAgent.onEvent(ActivityHome.this, "dj033");
					Statistics.onResume(ActivityHome.this, flag, Statistics.moduleActivity);
				}
				break;

			case R.id.activity_home_retry:// 重试
				netActivityTools();
				break;
			case R.id.activityhome_pop_all:// 全部
				popWindowDismiss();
				mClassify.setText(mTextallsale.getText());
				// Resetting the offset before the reload makes the new category start from its
				// first page.
				pageLocation = 0;
				type = allType;
				// Does nothing if a reload is still pending (showLoading true); the new type and
				// offset are then used only by the next request.
				netActivityTools();
				Statistics.onPause(ActivityHome.this, flag, Statistics.moduleActivity);
				flag="HD-qblx";
				Statistics.onResume(ActivityHome.this, flag, Statistics.moduleActivity);
				break;
			case R.id.activityhome_pop_aviation:// 机票
				popWindowDismiss();
				mClassify.setText(mTextaviation.getText());
				pageLocation = 0;
				type = aviationType;
				netActivityTools();
				Statistics.onPause(ActivityHome.this, flag, Statistics.moduleActivity);
				flag="HD-flrk-F1";
				Statistics.onResume(ActivityHome.this, flag, Statistics.moduleActivity);
				break;
			case R.id.activityhome_pop_hotel:// 酒店
				popWindowDismiss();
				mClassify.setText(mTexthotel.getText());
				pageLocation = 0;
				type = hotelType;
				netActivityTools();
				Statistics.onPause(ActivityHome.this, flag, Statistics.moduleActivity);
				flag="HD-flrk-F2";
				Statistics.onResume(ActivityHome.this, flag, Statistics.moduleActivity);
				break;
			case R.id.activityhome_pop_car:// 租车
				popWindowDismiss();
				mClassify.setText(mTextcar.getText());
				pageLocation = 0;
				type = carType;
				netActivityTools();
				Statistics.onPause(ActivityHome.this, flag, Statistics.moduleActivity);
				flag="HD-flrk-F3";
				Statistics.onResume(ActivityHome.this, flag, Statistics.moduleActivity);
				break;
			case R.id.activityhome_pop_other:// 其他
				popWindowDismiss();
				mClassify.setText(mTextother.getText());
				pageLocation = 0;
				type = otherType;
				netActivityTools();
				Statistics.onPause(ActivityHome.this, flag, Statistics.moduleActivity);
				flag="HD-flrk-F4";
				Statistics.onResume(ActivityHome.this, flag, Statistics.moduleActivity);
				break;
			default:
				break;
			}
		}
	};

	// 加载图片handler
	private Handler mHandler = new Handler() {
		// Only what 1 is handled; download failures (-1, -2) leave the cell without a downloaded
		// image. Each bitmap gets rounded corners of radius 10, is stored under its URL, and
		// notifyDataSetChanged makes the gallery rebind.
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				case 1:
					Bitmap bm = (Bitmap) msg.obj;
					int i = msg.getData().getInt("i");
					String url = msg.getData().getString("url");
					if (bm != null) {
						bm = ImageUtil.getRoundedCornerBitmap(bm, 10);
						imageAdapter.imagesBitmap.put(url, bm);
						
						imageAdapter.notifyDataSetChanged();					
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
	 * Turns a focus reply into a code for focusBean: -2 becomes "-2", -1 or a null bean becomes
	 * "102", otherwise the bean's own type code.
	 */
	private Handler focusBeanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -2:
				focusBean("-2");
				break;
			case -1:
				focusBean("102");
				break;
			case 1:
				focusBean = (ActivityHomeBean) msg.obj;
				if (focusBean != null) {
					focusBean(focusBean.getType());
				} else {
					focusBean("102");
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Same mapping as focusBeanHandler, but for the first list page, passed to listBean.
	 */
	private Handler listBeanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -2:
				listBean("-2");
				break;
			case -1:
				listBean("102");
				break;
			case 1:
				listBean = (ActivityHomeBean) msg.obj;
				if (listBean != null) {
					listBean(listBean.getType());
				} else {
					listBean("102");
				}
				break;
			default:
				break;
			}
		}

	};
	private Handler moreListBeanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply sent before the list was reloaded belongs to the previous list.
			if (moreRequestId != listRequestId) {
				// A stale reply must still end the footer spinner and re-arm isLoadMore, or no
				// further load-more request could start.
				listView.onLoadMoreComplete();
				isLoadMore = true;
				return;
			}
			switch (msg.what) {
			case -2:
				moreListBean("-2");
				break;
			case -1:
				moreListBean("102");
				break;
			case 1:
				// Overwrites the listBean field that the first-page handler also writes;
				// moreListBean reads its results from here.
				listBean = (ActivityHomeBean) msg.obj;
				if (listBean != null) {
					moreListBean(listBean.getType());
				} else {
					moreListBean("102");
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);		
		WindowManager m = getWindowManager();
		display = m.getDefaultDisplay();// 为获取屏幕宽、高
		// The popup must be built before findViewById, which copies mTextallsale's text onto the
		// classify button; display must be set earlier too, for the gallery height.
		initPopuWindow();		
		findViewById();
		initGallery();
		net = new AppContext();	
		loginState = LoginState.getLoginState();
		showLoading();
		initdata();
		// Focus request: category "all", site "2", status "1", start 0, at most 7 items; its
		// handler chains the list request.
		getActivity(this, focusBeanHandler, allType, "2", "1", 0, 7);

	}
	/**
	 * 初始化默认图片
	 */
	private void initdata(){
		// Builds the two default bitmaps with rounded corners of radius 10 and keeps soft
		// references to them in the static cache.
		image_photo = CreateOriginalBitmap.createlBitmap(getResources(), R.drawable.iamge_1_03);
		image_photo = ImageUtil.getRoundedCornerBitmap(image_photo,10);
		SoftReference<Bitmap> srf = new SoftReference<Bitmap>(image_photo);
		imagesCache.put("image_photo", srf);
		defaultImage = CreateOriginalBitmap.createlBitmap(getResources(), R.drawable.default_movie_post);
		defaultImage = ImageUtil.getRoundedCornerBitmap(defaultImage, 10);
		SoftReference<Bitmap> defaultSrf = new SoftReference<Bitmap>(defaultImage);
		imagesCache.put("defaultImage", defaultSrf);
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The gallery's automatic rotation runs only while the activity is in the foreground.
		mGallery.startAnimation();
		MobclickAgent.onResume(this);
		Statistics.onResume(this, flag, Statistics.moduleActivity);
		CheckResourcesRecovery.onResumeRecovery(this);
	}
	

	@Override
	public void onPause() {
		super.onPause();
		mGallery.stopAnimation();
		MobclickAgent.onPause(this);
		Statistics.onPause(this, flag, Statistics.moduleActivity);
	}
	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		imageAdapter.imagesBitmap.clear();
	}
	/**
	 * Empties the static cache and recycles both default bitmaps, nulling the fields so a second
	 * call skips them; any exception is printed, not thrown.
	 */
	public void clear(){
		imagesCache.clear();
		try {
			if (defaultImage != null && !defaultImage.isRecycled()) {
					defaultImage.recycle();
					defaultImage = null;
			}
			if(image_photo != null && !image_photo.isRecycled()){
				image_photo.recycle();
				image_photo = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	private void findViewById() {
		mBack = (Button) findViewById(R.id.activityhome_back);
		mClassify = (Button) findViewById(R.id.activityhome_classify);
		mGallery_bj = (ImageView) findViewById(R.id.activity_home_gallery_bj);
		mGallery = (MyGallery) findViewById(R.id.activity_home_viewPager);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.activity_home_relativeLayout);
		mGuide = (LinearLayout) findViewById(R.id.activity_hone_guide);
		mRetryLayout = (LinearLayout) findViewById(R.id.activity_home_retryLayout);
		mRetry = (Button) findViewById(R.id.activity_home_retry);
		listView = (RefreshableListView) findViewById(R.id.activity_home_listView);
		mActivity_home_no=(TextView)findViewById(R.id.activity_home_no);
		mScrollView=(MyScrollView)findViewById(R.id.activity_home_scrollView);
		
		
		mBack.setOnClickListener(onClick);
		mClassify.setOnClickListener(onClick);
		mRetry.setOnClickListener(onClick);
		mClassify.setText(mTextallsale.getText());
		
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Gallery height keeps a 640:270 ratio of the display width minus 20, e.g. width 740 gives
		// 720 and 270*720/640 = 303 after integer division.
		int width = display.getWidth() - 20;
		final int w = 640;
		final int h = 270;
		int yh = h * width / w;
		ll.height = yh;
		lll.height = yh;
		mRelativeLayout.setLayoutParams(lll);		
		listView.setAdapter(activityAdapter);
		listView.setCanLoadMore(true);
		// Starts the next-page request at the current offset, tagged with the current list id;
		// isLoadMore drops repeated triggers until the reply is handled.
		listView.setOnLoadMoreListener(new OnLoadMoreListener(){
			@Override
			public void onLoadMore() {
				if(isLoadMore){
					moreRequestId = listRequestId;
					getActivity(ActivityHome.this, moreListBeanHandler, type, "1", "1", pageLocation, page);
					isLoadMore = false;
				}
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result index is one less than the list position, so the first result is
				// expected at position 1.
				ActivityHomeResult imgList = activityAdapter.result.get(position - 1);
				int o6Type = imgList.getO6();
				Intent intent = new Intent();
				// O6 picks the target screen: 1 browser, 2 discovery, 3 details (which also gets
				// salesCode), 4 movie tickets (without flag or module); any other value opens
				// nothing.
				switch (o6Type) {
				case 1:
					intent.setClass(ActivityHome.this, BrowserActivity.class);
					intent.putExtra("url", imgList.getHtmlUrl());
					intent.putExtra("ImageUrl", imgList.getLogoImg());
					intent.putExtra("title", imgList.getTitle());
					intent.putExtra("flag", imgList.getId());
					intent.putExtra("module", Statistics.ACTIVITY_ID);
					startActivity(intent);
					MobclickAgent.onEvent(ActivityHome.this, "dj036");
					break;
				case 2:
					intent.setClass(ActivityHome.this, ActivityDiscovery.class);
					intent.putExtra("url", imgList.getHtmlUrl());
					intent.putExtra("ImageUrl", imgList.getLogoImg());
					intent.putExtra("title", imgList.getTitle());
					intent.putExtra("flag", imgList.getId());
					intent.putExtra("module", Statistics.ACTIVITY_ID);
					startActivity(intent);
					MobclickAgent.onEvent(ActivityHome.this, "dj034");
					break;

				case 3:
					intent.setClass(ActivityHome.this, ActivityDetails.class);
					intent.putExtra("url", imgList.getHtmlUrl());
					intent.putExtra("ImageUrl", imgList.getLogoImg());
					intent.putExtra("salesCode", imgList.getSalesCode());
					intent.putExtra("title", imgList.getTitle());
					intent.putExtra("flag", imgList.getId());
					intent.putExtra("module", Statistics.ACTIVITY_ID);
					startActivity(intent);
					MobclickAgent.onEvent(ActivityHome.this, "dj035");
					break;
				case 4:
					intent.setClass(ActivityHome.this, ActivityMovieTickets.class);
					intent.putExtra("url", imgList.getHtmlUrl());
					intent.putExtra("ImageUrl", imgList.getLogoImg());
					intent.putExtra("title", imgList.getTitle());
					startActivity(intent);
					break;
				}
			}
		});
		// Forwards the scroll view's load-more signal to the list view, which the scroll view
		// wraps.
		mScrollView.setOnScrollViewLoadMoreListener(new MyScrollView.OnScrollViewLoadMoreListener() {
			@Override
			public void onLoadMore() {
				listView.loadmore();
			}
		});
	}
	/**
	 * Bumps the list id even if the reload is then skipped, so any pending load-more reply is
	 * dropped. If no focus reply has arrived yet, it repeats the focus request, whose handler
	 * chains the list request.
	 */
	private void netActivityTools(){
		listRequestId++;
		if(!showLoading){
			showLoading = true;
			showLoading();
			if(focusBean!=null){
				getActivity(ActivityHome.this, listBeanHandler, type, "1", "1", pageLocation, page);
			}else{
				getActivity(ActivityHome.this, focusBeanHandler, allType, "2", "1", 0, 7);
			}	
		}
	
	}
	private void initPopuWindow() {
		// Inflates the category popup, keeps its five rows and labels, and routes the row clicks
		// to the shared onClick listener.
		View sub_view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activityhome_popupwindow, null);
		all = (LinearLayout) sub_view.findViewById(R.id.activityhome_pop_all);
		aviation = (LinearLayout) sub_view.findViewById(R.id.activityhome_pop_aviation);
		hotel = (LinearLayout) sub_view.findViewById(R.id.activityhome_pop_hotel);
		car = (LinearLayout) sub_view.findViewById(R.id.activityhome_pop_car);
		other = (LinearLayout) sub_view.findViewById(R.id.activityhome_pop_other);
		mTextallsale = (TextView) sub_view.findViewById(R.id.activityhome_pop_textallsale);
		mTextaviation = (TextView) sub_view.findViewById(R.id.activityhome_pop_textaviation);
		mTexthotel = (TextView) sub_view.findViewById(R.id.activityhome_pop_texthotel);
		mTextcar = (TextView) sub_view.findViewById(R.id.activityhome_pop_textcar);
		mTextother = (TextView) sub_view.findViewById(R.id.activityhome_pop_textother);

		all.setOnClickListener(onClick);
		aviation.setOnClickListener(onClick);
		hotel.setOnClickListener(onClick);
		car.setOnClickListener(onClick);
		other.setOnClickListener(onClick);

		// Focusable with a background and outside touch, so tapping outside the popup dismisses
		// it.
		pwMyPopWindow = new PopupWindow(sub_view);
		// 让pop获得焦点
		pwMyPopWindow.setFocusable(true);
		// 设置弹出窗体的宽
		pwMyPopWindow.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		pwMyPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的背景
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bj));
		// 触摸外部消失
		pwMyPopWindow.setOutsideTouchable(true);
	}

	private void popWindowDismiss() {
		if (pwMyPopWindow.isShowing()) {
			pwMyPopWindow.dismiss();
		}
	}
	
	private void initGallery() {
		imageAdapter = new ActivityHomeImageAdapter(ActivityHome.this);
		
		mGallery.setFocusable(true);
		mGallery.setSpacing(0);
		mGallery.setUnselectedAlpha(1);
		mGallery.setOnItemClickListener(this);
		mGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {				
				// The gallery reports positions beyond the image count, so the dot index wraps,
				// e.g. 3 images and position 7 give 1.
				num = position%urls.size();
				setCurPoint(num);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}

	/**
	 * Builds the gallery from the focus results: collects the logo URLs, rebuilds one guide dot
	 * per URL, hides the placeholder background, starts rotation and then downloads each image.
	 */
	private void setListViewAdapter() {
		if (focusBean != null) {
			resultList = focusBean.getResult();
		}
		// With no focus results the placeholder background and the empty gallery stay as they are.
		if (resultList != null && resultList.size()>0) {
			for (int f = 0; f < resultList.size(); f++) {

				urls.add(resultList.get(f).getLogoImg());
			}
		
			imageAdapter.setImageAdapter(urls);
			imageAdapter.notifyDataSetChanged();
			mImageViews = new ImageView[urls.size()];
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			ll.setMargins(5, 5, 5, 0);
			mGuide.removeAllViewsInLayout();
			for (int i = 0; i < urls.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.zx_point);
				mImageViews[i] = imageView;
				mGuide.addView(imageView, ll);
			}
			// A single image hides the guide dots, since there is nothing to switch between.
			if(urls.size()<=1){
				mGuide.setVisibility(View.INVISIBLE);
			}else{
				mGuide.setVisibility(View.VISIBLE);
			}
			mGallery_bj.setVisibility(View.INVISIBLE);
			mGallery.setAdapter(imageAdapter, urls.size());
			mGallery.startAnimation();
			
			// One download thread per image; each result arrives in mHandler keyed by its URL.
			for (int gi = 0; gi < urls.size(); gi++) {
				download(this, urls.get(gi), gi);
			}
		}
	}

	/**
	 * 活动点击监听
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Gallery click: the position wraps like in onItemSelected, and the first five indexes get
		// statistics tags T1 to T5, while later ones get null.
		int index = position%urls.size();
		ActivityHomeResult imgList = resultList.get(index);
		String flag=null;
		switch (index) {
		case 0:
			flag="HD-syjdt-T1";
			break;
		case 1:
			flag="HD-syjdt-T2";
			break;
		case 2:
			flag="HD-syjdt-T3";
			break;
		case 3:
			flag="HD-syjdt-T4";
			break;
		case 4:
			flag="HD-syjdt-T5";
			break;

		default:
			break;
		}
		int o6Type = imgList.getO6();
		Intent intent = new Intent();
		// Same targets as list clicks, but flag carries the gallery tag, module is
		// Statistics.moduleActivity, and the browser gets no image URL.
		switch (o6Type) {
		//网页
		case 1:
			intent.setClass(ActivityHome.this, BrowserActivity.class);
			intent.putExtra("url", imgList.getHtmlUrl());
			intent.putExtra("title", imgList.getTitle());
			intent.putExtra("flag", flag);
			intent.putExtra("module", Statistics.moduleActivity);
			startActivity(intent);
			MobclickAgent.onEvent(ActivityHome.this, "dj036");
			break;
		case 2:
			intent.setClass(ActivityHome.this, ActivityDiscovery.class);
			intent.putExtra("url", imgList.getHtmlUrl());
			intent.putExtra("ImageUrl", imgList.getLogoImg());
			intent.putExtra("title", imgList.getTitle());
			intent.putExtra("flag", flag);
			intent.putExtra("module", Statistics.moduleActivity);
			startActivity(intent);
			MobclickAgent.onEvent(ActivityHome.this, "dj034");
			break;
		case 3:
			intent.setClass(ActivityHome.this, ActivityDetails.class);
			intent.putExtra("url", imgList.getHtmlUrl());
			intent.putExtra("ImageUrl", imgList.getLogoImg());
			intent.putExtra("title", imgList.getTitle());
			intent.putExtra("salesCode", imgList.getSalesCode());
			intent.putExtra("flag", flag);
			intent.putExtra("module", Statistics.moduleActivity);
			startActivity(intent);
			MobclickAgent.onEvent(ActivityHome.this, "dj035");
			break;
		//电影票
		case 4:
			intent.setClass(ActivityHome.this, ActivityMovieTickets.class);
			intent.putExtra("url", imgList.getHtmlUrl());
			intent.putExtra("ImageUrl", imgList.getLogoImg());
			intent.putExtra("title", imgList.getTitle());
			intent.putExtra("module", Statistics.moduleActivity);
			startActivity(intent);
			break;
		}
	}

	/**
	 * The catch covers a null dot array or an index past its end; mCurSel then keeps its old
	 * value.
	 */
	private void setCurPoint(int index) {
		try {
			mImageViews[mCurSel].setEnabled(true);
			mImageViews[index].setEnabled(false);
			mCurSel = index;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads one gallery image on a new thread. Files.compare decides between reading the locally
	 * saved copy and downloading then saving the bytes, and the result goes to mHandler with the
	 * index and URL in its bundle.
	 */
	private void download(final Context context, final String url, final int i) {
		new Thread() {
			Bitmap bm = null;

			public void run() {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("i", i);
				bundle.putString("url", url);
				msg.setData(bundle);
				try {
					byte[] resource;
					boolean isExists = Files.compare(url);
					if (!isExists) {
						AppContext net = new AppContext();
						resource = net.downloadResource(context, url);
						bm = BitmapFactory.decodeByteArray(resource, 0, resource.length);
						Files.saveImage(url, resource);
					} else {
						resource = Files.readImage(url);
						bm = BitmapFactory.decodeByteArray(resource, 0, resource.length);
					}
					msg.obj = bm;
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					String errMessage=e.getMessage();
					if(errMessage != null){
						// An exception message "shutdown" maps to -2; any other message, or none,
						// maps to -1.
						if(errMessage.equals("shutdown")){
							msg.what = -2;
						}else{
							msg.what = -1;
						}
					}else{
						msg.what = -1;
					}	
					msg.obj = bm;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/* 网络请求 */
	private void focusBean(String msg){
		// The list request is sent first, whatever the focus code, so the list still loads when
		// the focus request failed.
		getActivity(ActivityHome.this, listBeanHandler, type, "1", "1", pageLocation, page);
		if (msg.equals("102")) {
			// 网络错误时焦点图不做处理
		} else if (msg.equals("8900100")) {
			// The gallery is built for "8900100" and "8900802"; other codes leave it as it was.
			setListViewAdapter();
		} else if (msg.equals("8900101")) {
			// 系统异常时焦点图不做处理
		} else if (msg.equals("8900802")) {
			setListViewAdapter();
		}
	}
	private void listBean(String msg){
		// Every first-page reply ends the loading dialog, which also frees netActivityTools for
		// the next reload.
		dialogDismiss();
		isout = true;
		if (msg.equals("102")) {
			// The retry layout appears only while the list is empty and no list reply has yet
			// filled or emptied it; 0 is View.VISIBLE.
			if(activityAdapter.getCount() == 0 && !isShowNetwork){
				mRetryLayout.setVisibility(0);
			}
			if(isShowNetwork){
				ZYHThoast.notify(ActivityHome.this, R.string.toast_error_web);
			}	
		}else if (msg.equals("8900100")) {
			
			List<ActivityHomeResult> result = new ArrayList<ActivityHomeBean.ActivityHomeResult>();
			result = listBean.getResult();
			// A full first page (15 or more) means more may follow, and the next offset is this
			// page's size; a shorter page ends paging.
			if(listBean.getResult().size()>=page){
				listView.setCanLoadMore(true);
				pageLocation = listBean.getResult().size();
			}else{
				listView.setCanLoadMore(false);
			}		
			activityAdapter.setStore(result);
			// Setting the adapter again shows the replaced results from the top.
			listView.setAdapter(activityAdapter);
			mRetryLayout.setVisibility(View.INVISIBLE);
			mActivity_home_no.setVisibility(View.INVISIBLE);
			isShowNetwork = true;
		} else if (msg.equals("8900101")) {
			ZYHThoast.notify(ActivityHome.this, R.string.toast_systemException);
		} else if (msg.equals("8900802")) {
			// "8900802" clears the list, stops paging and shows the no-activity text.
			List<ActivityHomeResult> result = new ArrayList<ActivityHomeBean.ActivityHomeResult>();
			activityAdapter.setStore(result);
			listView.setCanLoadMore(false);
			listView.setAdapter(activityAdapter);
			mRetryLayout.setVisibility(View.INVISIBLE);
			mActivity_home_no.setVisibility(View.VISIBLE);
			isShowNetwork = true;
		}
	}
	@SuppressWarnings("static-access")
	private void moreListBean(String msg){
		if (msg.equals("102")) {
			listView.setCanLoadMore(true);
			ZYHThoast.notify(ActivityHome.this, R.string.toast_error_web);
		} else if (msg.equals("8900100")) {
			List<ActivityHomeResult> result = new ArrayList<ActivityHomeBean.ActivityHomeResult>();
			result = listBean.getResult();
			if(listBean.getResult().size()==0){
				listView.setCanLoadMore(false);
			}else{
				if(listView.getCanLoadMore()!=true){
					listView.setCanLoadMore(true);
				}
				pageLocation = pageLocation + listBean.getResult().size();
			}
			activityAdapter.result.addAll(result);
			if(activityAdapter.result.size()>maxLength){
				listView.setCanLoadMore(false);
			}
		} else if (msg.equals("8900101")) {
			listView.setCanLoadMore(true);
		} else if (msg.equals("8900802")) {
			listView.setCanLoadMore(false);
		}else{
			listView.setCanLoadMore(false);
		}
		// Whatever the code, the list refreshes, the footer spinner ends and another load-more may
		// start.
		activityAdapter.notifyDataSetChanged();
		listView.onLoadMoreComplete();
		isLoadMore =true;
	}
	
	/**
	 * Runs one list or focus request on a new thread with the category code as "o5". It always
	 * replies to the given handler: what 1 with the bean (possibly null), or -2 for a "shutdown"
	 * message and -1 for any other failure.
	 */
	private  void getActivity(final Context context,final Handler handler,final String  activityType,
		    final String  activitySite, final String status, final int  start, final int  pageSize){
			new Thread() {
				public void run() {
					ActivityHomeBean homeBean = null;
					Message msg = new Message();
					try {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("o5", activityType);
						params.put("activitySite", activitySite);
						params.put("status", status);
						params.put("start", start);
						params.put("pageSize", pageSize);
						homeBean = net.getActivityHomeBean(context, params);
						msg.obj = homeBean;
						msg.what = 1;
					} catch (Exception e) {
						String errMessage=e.getMessage();
						if(errMessage != null){
							if(errMessage.equals("shutdown")){
								msg.what = -2;
							}else{
								msg.what = -1;
							}
						}else{
							msg.what = -1;
						}
						msg.obj = homeBean;
						e.printStackTrace();
					}
					handler.sendMessage(msg);
				}
			}.start();			
		}

		/**
		 * Creates and shows a dialog only when none exists, so repeated calls never stack dialogs;
		 * back-key handling is given to ProgressListener.
		 */
		private void showLoading() {
			if(loading == null){
				loading = new LoadingDialog(this, "");
				loading.setOnKeyListener(new ProgressListener());
				loading.show();
			}		
		}

		private void dialogDismiss() {
			if(loading != null){
				// The dialog is dismissed only when it is showing and the activity is not
				// finishing; otherwise loading and showLoading keep their values.
				if (loading.isShowing() && this != null && !isFinishing()){
					loading.dismiss();
					loading = null;
					showLoading = false;
				}
			}	
		}
}
