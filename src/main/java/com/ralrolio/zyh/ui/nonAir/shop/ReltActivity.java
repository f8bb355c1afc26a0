/*
 * Lists stores matching the keyword from the starting Intent and fetches more pages as the list
 * asks for them. showLoading shows a dialog and calls loadingData, which requests 15 results from
 * a given offset on a new thread, stores them in storelist and posts a message with the load type
 * and NET set to 1 on success or -1 on exception. The handler, on the main thread, closes the
 * dialog, then installs the first page or appends a later one, advancing start and toggling
 * load-more. A failed first load shows the retry layout; a failed later page is reported to the
 * list.
 */
package com.ralrolio.zyh.ui.nonAir.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.StoreList;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.CreateOriginalBitmap;
import com.ralrolio.zyh.tools.Statistics;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.ImageUtil;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.nonAir.shop.toLoadMore.RefreshableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠分类结果列表页面
 */
public class ReltActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Written by the worker thread in loadingData and read by the handler once the message
	 * arrives; it holds only the latest page.
	 */
	private StoreList storelist;
	private ReltAdapter reltadapter = new ReltAdapter(this);
	private final int MILEAGE = 1;//刷新
	private final int LOADMORE = 2;//加载更多
	/**
	 * Static, so the rounded placeholder stored under "image_photo" is shared with ReltAdapter,
	 * which reads it for every row.
	 */
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	private AppContext net = null;
	private String city;//所选好的城市名称
	private final int page = 15;//每页的条数
	private LoadingDialog loading;
	private Intent intent;//意图对象
	private String keyword;
	private String flag;
	/**
	 * Sent as "start"; a full first page sets it to that page's size and each full later page adds
	 * its size.
	 */
	private int start = 0;//起始条数
	private RefreshableListView mListView;
	private int maxLength = 300;//最大条数
	private LinearLayout mLayoutRetry;
	private LinearLayout mReltResult;
	private Button mRetry;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs before the type switch, so the dialog closes for any message, even one with an
			// unknown what.
			dialogDismiss();
			int net = msg.getData().getInt("NET");
			switch (msg.what) {
				case MILEAGE:
					if (net == 1 && storelist != null) {
						List<StoreList.StoreResult> data = new ArrayList<StoreList.StoreResult>();
						data = storelist.getResult();
						// Example: 15 results set start to 15 and enable load-more; 9 results
						// disable it and leave start unchanged.
						if (storelist.getResult().size() >= page) {
							mListView.setCanLoadMore(true);
							start = storelist.getResult().size();
						} else {
							mListView.setCanLoadMore(false);
						}
						// A failed first load makes the list INVISIBLE; this swaps the retry
						// layout back out.
						if (mListView.getVisibility() == View.INVISIBLE) {
							mLayoutRetry.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
						}
						reltadapter.setStore(data);
						mListView.setAdapter(reltadapter);
						// With results and the layout not yet visible it becomes INVISIBLE; with
						// no results, or if already visible, it is made VISIBLE.
						if (data.size() > 0 && mReltResult.getVisibility() != View.VISIBLE) {
							mReltResult.setVisibility(View.INVISIBLE);
						} else {
							mReltResult.setVisibility(View.VISIBLE);
						}
					} else {
						mLayoutRetry.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.INVISIBLE);

					}
					break;
				case LOADMORE:
					if (net == 1 && storelist != null) {
						List<StoreList.StoreResult> datalist = new ArrayList<StoreList.StoreResult>();
						datalist = storelist.getResult();
						// A short page ends paging without moving start; a full one moves it by
						// the page size, e.g. 15 to 30.
						if (storelist.getResult().size() < page) {
							mListView.setCanLoadMore(false);
						} else {
							if (!mListView.getCanLoadMore()) {
								mListView.setCanLoadMore(true);

							}
							start = start + storelist.getResult().size();
						}
						// Appends in place to the adapter's list, which after the first page is
						// the list object passed to setStore.
						reltadapter.result.addAll(datalist);
						// Example: the first page plus 20 full pages make 315 rows, which passes
						// 300 and stops further loads.
						if (reltadapter.result.size() > maxLength) {
							mListView.setCanLoadMore(false);
						}
						reltadapter.notifyDataSetChanged();
						mListView.onLoadMoreComplete();


					} else {
						mListView.onNetworkError();
					}
					break;


			}
		}
	};

	private Button card_home_hui;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commity_relt);
		net = new AppContext();
		intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		flag = intent.getStringExtra("flag");
		city = ConstentParams.city;
		findViewById();
		// Without a keyword nothing is requested and the list stays empty.
		if (keyword != null) {
			showLoading();
		}


		Bitmap bitmap = CreateOriginalBitmap.createlBitmap(getResources(), R.drawable.iamge_1_03);
		Bitmap bitmap1 = ImageUtil.getRoundedCornerBitmap(bitmap, 10.0F);
		imagesCache.put("image_photo", bitmap1);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Statistics.onResume(this, flag,
				Statistics.moduleShop);
		CheckResourcesRecovery.onResumeRecovery(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Statistics.onPause(this, flag,
				Statistics.moduleShop);
	}
	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	protected void onDestroy() {
		if (reltadapter != null) {
			ImageLoader imageLoader = reltadapter.getImageLoader();
			if (imageLoader != null) {
				imageLoader.clearCache();
			}
		}
		super.onDestroy();
	}

	private void findViewById() {
		mListView = (RefreshableListView) findViewById(R.id.list_relt);
		mLayoutRetry = (LinearLayout) findViewById(R.id.nonair_invisible_retry);
		mReltResult = (LinearLayout) findViewById(R.id.reltResult);

		mRetry = (Button) findViewById(R.id.nonair_retry);

		card_home_hui = (Button) findViewById(R.id.card_home_hui);
		card_home_hui.setOnClickListener(this);
		mRetry.setOnClickListener(this);
		mListView.setAdapter(reltadapter);
		// Load-more starts enabled; the listener reads start at each request, so it uses the
		// offset the handler stored last.
		mListView.setCanLoadMore(true);
		mListView.setOnLoadMoreListener(new RefreshableListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadingData(city, keyword, start, LOADMORE);
			}
		});

	}


	private void loadingData(final String city, final String keyword, final int start, final int loadingType) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("city", city);
				params.put("type", "");
				params.put("typeLevel", 1);
				params.put("orderAttr", 1);
				params.put("order", "desc");
				params.put("promotionType", "");
				params.put("keyword", keyword);
				params.put("start", start);
				params.put("step", page);

				switch (loadingType) {
					case MILEAGE:
						msg.what = MILEAGE;
						break;
					case LOADMORE:
						msg.what = LOADMORE;
						break;

				}
				try {
					storelist = net.getStoreList(ReltActivity.this, params);
					bundle.putInt("NET", 1);
				} catch (Exception e) {
					bundle.putInt("NET", -1);
					e.printStackTrace();

				}
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		};
		new Thread(runnable).start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nonair_retry:
				if (keyword != null) {
					// Disabled until dialogDismiss re-enables it, so repeated taps cannot start
					// several requests; a retry reuses the current start.
					mRetry.setClickable(false);
					showLoading();
				}
				break;
			case R.id.card_home_hui:
				exit();
				break;
		}

	}

	private void showLoading() {
		loading = new LoadingDialog(ReltActivity.this,"");
		loading.setOnKeyListener(new ProgressListener());
		loading.show();
		// The literal 1 is the MILEAGE type, so this path replaces the list rather than appending.
		loadingData(city, keyword, start, 1);
	}

	private void dialogDismiss() {
		try {
			// The button is re-enabled only when a showing dialog is closed on a live activity;
			// exceptions from dismiss are caught and printed.
			if ((loading != null) && loading.isShowing()
					&& (this != null) && !this.isFinishing()) {
				loading.dismiss();
				mRetry.setClickable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
