/*
 * Shows a reservation page with a looping image carousel and dot indicator on top and a list of
 * entries below; tapping an item with a URL opens BrowserActivity with its url, image URL and
 * title, and logs a "YD-" plus id click event. onCreate sizes the carousel, decodes two rounded
 * default images into the static cache, then loadData fetches a ReservationBean on a worker thread
 * and posts it to dataHandler on the main thread. On result code "100", showReservation fills the
 * list and carousel, builds one dot per picture and starts one loader thread per picture URL.
 * imageHandler stores each decoded, rounded bitmap in the gallery adapter's map under its URL.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.common.BackKeyListener;
import com.ralrolio.zyh.utils.BitmapUtil;
import com.ralrolio.zyh.utils.ClickListener;
import com.ralrolio.zyh.utils.FileUtils;
import com.ralrolio.zyh.utils.StatsUtil;
import com.ralrolio.zyh.utils.StringUtil;
import com.ralrolio.zyh.net.ApiClient;
import com.ralrolio.zyh.net.bean.ReservationBean;
import com.ralrolio.zyh.net.bean.ReservationBean.FocusList;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.MyListView;
import com.ralrolio.zyh.ui.UI_tools.RoundCornerUtil;
import com.ralrolio.zyh.ui.nonAir.homePage.MyGallery;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加预订模块页面
 */
public class ReservationActivity extends BaseActivity implements
		OnItemClickListener {
	/**
	 * Static, so every instance shares it; onDestroy clears it. Soft references let the VM reclaim
	 * the bitmaps under memory pressure. Keys used here are "image_photo" and "defaultImage".
	 */
	public static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private MyGallery gallery;
	private LinearLayout pointLayout;
	private RelativeLayout galleryLayout;
	private ImageButton backButton; // 返回按钮
	private ImageView galleryBackground;
	private LoadingDialog progressDialog; // 数据load界面
	private LinearLayout retryLayout; // 读取错误界面
	private ImageView[] pointViews; // 小点的图片
	/**
	 * Index of the dot that is currently disabled; it starts at 0 and setSelectedPoint updates it.
	 */
	private int currentIndex; // 显示的小点位置
	private Button retryButton; // 重新加载数据
	private MyListView listView;
	private TextView noDataText;
	private Display display;
	private FloorAdapter floorAdapter = new FloorAdapter(this);
	private GalleryAdapter galleryAdapter;
	Bitmap defaultBitmap = null;// 默认图片
	Bitmap imageBitmap = null;
	// 首页大图轮播界面参数
	private int currentPosition = 0;
	/**
	 * Filled in the same order as focusList, so index i refers to the same item in both; its size
	 * is the modulus that maps gallery positions back to real items.
	 */
	private List<String> picUrls = new ArrayList<String>();
	private List<FocusList> focusList; // 焦点图片列表对象集合相关内容
	private List<FocusList> floorList;
	/**
	 * Must be set before loadData runs, because the worker thread reads it.
	 */
	private ApiClient netClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation);
		WindowManager m = getWindowManager();
		display = m.getDefaultDisplay();
		// initViews reads display, so display must be assigned first; initGallery uses the gallery
		// view that initViews finds.
		initViews();
		initGallery();
		netClient = new ApiClient();
		loadDefaultImages();
		loadData(this, dataHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Drops the bitmaps held by URL and the shared cache; any exception, such as an
			// adapter that was never built, is printed instead of thrown.
			galleryAdapter.bitmaps.clear();
			imageCache.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 加载首页大图轮播图片默认图片
	private void loadDefaultImages() {
		// 默认显示图片
		imageBitmap = BitmapUtil.decodeResource(
				this.getResources(), R.drawable.iamge_1_03);
		// Rounds the corners with radius 10.
		imageBitmap = RoundCornerUtil.toRoundCorner(imageBitmap, 10.0F);
		SoftReference<Bitmap> srf = new SoftReference<Bitmap>(imageBitmap);
		imageCache.put("image_photo", srf);
		defaultBitmap = BitmapUtil.decodeResource(
				this.getResources(), R.drawable.default_movie_post);
		defaultBitmap = RoundCornerUtil.toRoundCorner(defaultBitmap, 10.0F);
		SoftReference<Bitmap> defaultSrf = new SoftReference<Bitmap>(
				defaultBitmap);
		imageCache.put("defaultImage", defaultSrf);
	}

	// 初始化控件及控件事件
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back);
		galleryBackground = (ImageView) findViewById(R.id.gallery_bj);
		gallery = (MyGallery) findViewById(R.id.gallery);
		galleryLayout = (RelativeLayout) findViewById(R.id.mGalleryLayout);
		pointLayout = (LinearLayout) findViewById(R.id.guide_layout);
		retryLayout = (LinearLayout) findViewById(R.id.retryLayout);
		retryButton = (Button) findViewById(R.id.retry);
		listView = (MyListView) findViewById(R.id.listView);
		noDataText = (TextView) findViewById(R.id.no_data);
		backButton.setOnClickListener(clickListener);
		retryButton.setOnClickListener(clickListener);
		LinearLayout.LayoutParams galleryParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Keeps a 640:270 aspect ratio for a width 20 px narrower than the display: a 720 px
		// display gives width 700 and height 270*700/640 = 295 after integer division.
		int width = display.getWidth() - 20;
		int yh = 270;
		int itemHeight = yh * width / 640;
		listParams.height = itemHeight;
		galleryParams.height = itemHeight;
		galleryLayout.setLayoutParams(galleryParams);
		listView.setAdapter(floorAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes floorList, the same list handed to floorAdapter in showFloorList.
				FocusList imgList = floorList.get(arg2);
				Intent intent = new Intent();
				intent.setClass(ReservationActivity.this, BrowserActivity.class);
				intent.putExtra("url", imgList.getUrl());
				intent.putExtra("ImageUrl", imgList.getPicUrl());
				intent.putExtra("title", imgList.getTitle());
				startActivity(intent);
				StatsUtil.onEvent(ReservationActivity.this, "YD-" + imgList.getId(),
						StatsUtil.CLICK);
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The gallery is given the real count in setAdapter and reports positions beyond it, so
		// the modulo maps back to an item: with 3 pictures, position 7 becomes 1.
		position = position % (picUrls.size());
		FocusList focusItem = focusList.get(position);
		// An item with an empty URL does nothing and logs no event.
		if (StringUtil.isEmpty(focusItem.getUrl())) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, BrowserActivity.class);
		intent.putExtra("url", focusItem.getUrl());
		intent.putExtra("ImageUrl", focusItem.getPicUrl());
		intent.putExtra("title", focusItem.getTitle());
		startActivity(intent);
		StatsUtil.onEvent(this, "YD-" + focusItem.getId(), StatsUtil.CLICK);
	}

	// 初始化首页大图轮播控件属性及事件
	private void initGallery() {
		galleryAdapter = new GalleryAdapter(this);
		gallery.setFocusable(true);
		gallery.setSpacing(0);
		gallery.setUnselectedAlpha(1.0F);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Same modulo mapping as onItemClick, so the dots follow the real picture index.
				currentPosition = arg2 % (picUrls.size());
				setSelectedPoint(currentPosition);
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	// 加载数据
	private void loadData(final Context context, final Handler handler) {
		showProgressDialog();
		// The network call runs off the main thread; results reach the UI only through the
		// handler.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				ReservationBean reservationBean = null;
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					reservationBean = netClient.getReservation(context, params);
					msg.obj = reservationBean;
					msg.what = 1;
				} catch (Exception e) {
					String errMessage = e.getMessage();
					// An exception whose message is "shutdown" gives -2, any other gives -1;
					// dataHandler has no case for -2, so it only closes the dialog.
					if (errMessage != null && errMessage.equals("shutdown")) {
						msg.what = -2;
					} else {
						msg.what = -1;
					}
					msg.obj = reservationBean;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	// 处理数据加载结果
	private Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Closes the dialog first, whatever the outcome.
			dismissProgressDialog();
			switch (msg.what) {
			case -1: // 显示重新加载数据界面
				retryLayout.setVisibility(View.VISIBLE);
				break;
			case 1: // 显示加载首页轮播图片信息
				ReservationBean focusBean = (ReservationBean) msg.obj;
				// Only result code "100" updates the screen; any other code or a null bean leaves
				// the current views unchanged.
				if (focusBean != null && focusBean.getResultCode().equals("100")) {
					retryLayout.setVisibility(View.GONE);
					showReservation(focusBean);
				}
				break;
			}
		}
	};

	private void showReservation(ReservationBean focusBean) {
		if (focusBean != null) {
			focusList = focusBean.getFocusList();
			floorList = focusBean.getFloorList();
			// The list is filled even when there are no carousel pictures.
			showFloorList(floorList);
		}
		if (focusList != null && focusList.size() > 0) {
			for (int f = 0; f < focusList.size(); f++) {
				picUrls.add(focusList.get(f).getPicUrl());
			}
			galleryAdapter.setData(picUrls);
			galleryAdapter.notifyDataSetChanged();
			pointViews = new ImageView[picUrls.size()];
			LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			pointParams.setMargins(5, 5, 5, 0);
			// Removes existing dots before adding one per picture.
			pointLayout.removeAllViewsInLayout();
			for (int i = 0; i < picUrls.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.zx_point);
				pointViews[i] = imageView;
				pointLayout.addView(imageView, pointParams);
			}
			// A single picture gets no indicator.
			if (picUrls.size() <= 1) {
				pointLayout.setVisibility(View.INVISIBLE);
			} else {
				pointLayout.setVisibility(View.VISIBLE);
			}
			galleryBackground.setVisibility(View.INVISIBLE);
			gallery.setAdapter(galleryAdapter, picUrls.size());
			gallery.start();
			// One thread per picture; each message carries the picture's index and URL.
			for (int i = 0; i < picUrls.size(); i++) {
				loadImage(this, picUrls.get(i), i);
			}
		}
	}

	private void showFloorList(List<FocusList> floorList) {
		if (floorList != null && floorList.size() > 0) {
			floorAdapter.setData(floorList);
			// Setting the adapter again makes the list show the new data.
			listView.setAdapter(floorAdapter);
			retryLayout.setVisibility(View.INVISIBLE);
			noDataText.setVisibility(View.INVISIBLE);
		} else {
			retryLayout.setVisibility(View.INVISIBLE);
			noDataText.setVisibility(View.VISIBLE);
		}
	}

	// 当滑动图片时改变选中图片的位置
	private void setSelectedPoint(int selectItems) {
		// Re-enables the old dot and disables the new one. Before data loads pointViews is null,
		// and any exception from that is printed and ignored.
		try {
			pointViews[currentIndex].setEnabled(true);
			pointViews[selectItems].setEnabled(false);
			currentIndex = selectItems;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 从本地缓存或网络加载首页图片
	private void loadImage(final Context context, final String url,
			final int position) {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("i", position);
				bundle.putString("url", url);
				msg.setData(bundle);
				Bitmap bitmap = null;
				try {
					// The local file store, keyed by URL, acts as a disk cache: a miss downloads
					// and decodes the bytes, then writes them out so later loads read from disk.
					boolean isExists = FileUtils.exists(url);
					if (!isExists) {
						ApiClient net = new ApiClient();
						byte[] data = net.downloadBytes(context, url);
						bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length);
						FileUtils.write(url, data);
					} else {
						byte[] data = FileUtils.read(url);
						bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length);
					}
					msg.obj = bitmap;
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					String errMessage = e.getMessage();
					if (errMessage != null && errMessage.equals("shutdown")) {
						msg.what = -2;
					} else {
						msg.what = -1;
					}
					msg.obj = bitmap;
				}
				imageHandler.sendMessage(msg);
			}
		}.start();
	}

	// 处理首页图片加载结果
	private Handler imageHandler = new Handler() {
		// Only what == 1 with a non-null bitmap changes anything; failed loads leave the adapter's
		// earlier image in place. Bitmaps are stored by URL, not by index.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Bitmap bitmap = (Bitmap) msg.obj;
					int i = msg.getData().getInt("i");
					String url = msg.getData().getString("url");
					if (bitmap != null) {
						bitmap = RoundCornerUtil.toRoundCorner(bitmap, 10.0F);
						galleryAdapter.bitmaps.put(url, bitmap);
						galleryAdapter.notifyDataSetChanged();
					}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 按钮事件
	ClickListener clickListener = new ClickListener() {

		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.back: // 返回
				exit();
				break;
			case R.id.retry: // 重新加载数据
				// Retry starts a fresh request; the dialog and retry layout are handled as on the
				// first load.
				loadData(ReservationActivity.this, dataHandler);
				break;
			}
		}
	};

	// 显示加载数据界面
	private void showProgressDialog() {
		// A dialog is created and shown only when none exists, so repeated calls do not stack
		// dialogs.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, "");
			progressDialog.setOnKeyListener(new BackKeyListener());
			progressDialog.show();
		}
	}

	// 取消加载数据界面
	private void dismissProgressDialog() {
		// Dismisses only while showing and while the activity is not finishing, then clears the
		// field so the next showProgressDialog creates a new one.
		if (progressDialog != null && progressDialog.isShowing() && this != null && !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
