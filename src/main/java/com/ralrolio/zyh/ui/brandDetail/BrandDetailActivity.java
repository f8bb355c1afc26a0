/*
 * Brand detail screen. On create it requests the brand detail, and only after that succeeds does
 * it request the brand's interests and the nearest applicable store. Each request runs on its own
 * Request thread, which stores the parsed result in a field and posts a message whose NET value
 * tells whether load succeeded. The main-thread handler then reads that field and fills the views.
 * The logo is fetched on another thread, from the file cache or the network, into the gallery
 * adapter's bitmap map. A failed detail request shows a retry panel that restarts the whole chain.
 */
package com.ralrolio.zyh.ui.brandDetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.MapNet;
import com.ralrolio.zyh.net.Net;
import com.ralrolio.zyh.net.bean.AdaptStorl;
import com.ralrolio.zyh.net.bean.brandDetail.BrandDetail;
import com.ralrolio.zyh.net.bean.brandDetail.Interests;
import com.ralrolio.zyh.net.bean.brandDetail.OtherShopGroups;
import com.ralrolio.zyh.net.bean.brandDetail.Promotions;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.Statistics;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.nonAir.homePage.NonAirHomePage;
import com.ralrolio.zyh.ui.nonAir.shop.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌详情：品牌图片、名称和介绍，累计里程与优惠专享权益，离我最近的门店，同类品牌。
 */
public class BrandDetailActivity extends BaseActivity {
	/**
	 * Message codes for the handler. Each Request and the image download thread posts one of these
	 * as msg.what.
	 */
	private final int DETAIL = 1;// 品牌详情 8882
	private final int INTERESTS = 2;// 品牌权益 8883
	private final int NEAREST = 3;// 最近门店
	private final int IMAGE = 4;// 品牌图片

	/**
	 * Identifies the brand in every request, and is also passed on to the store list screen.
	 */
	private String shopGroupId;
	/**
	 * flag and module are handed to Statistics on resume and pause.
	 */
	private String flag;
	private String module;
	/**
	 * Fallback image URL from the intent, used when the detail result has no logo.
	 */
	private String logoUrl;

	private ImageButton ib_left;
	private Gallery mGallery;
	private ImageView mDefaultImage;
	private TextView tv_brand_name;
	private TextView tv_brand_detail_info;
	private LinearLayout ll_net_error;
	private Button nonair_retry;
	private ListView lv_accumulated_up;
	private ListView lv_enjoy_up;
	private TextView tv_list_left_empty;
	private TextView tv_list_right_empty;
	private LinearLayout ll_baidu_success;
	private LinearLayout ll_baidu_failed;
	private LinearLayout ll_no_fit;
	private LinearLayout ll_store;
	private LinearLayout ll_left_nav;
	private LinearLayout ll_nearest_tel;
	private TextView tv_nearest_store_name;
	private TextView tv_nearest_store_address;
	private TextView tv_nearest_store_dis;
	private TextView tv_nearest_total;
	private ListView mOtherListView;

	private BrandDetailImageAdapter imageAdapter;
	private OtherShopGroupsAdapter otherAdapter;
	private LoadingDialog loading;
	/**
	 * Written by background threads and read by the handler after the matching message arrives.
	 * Each new request overwrites the previous value.
	 */
	private BrandDetail brandDetail;
	private Interests interests;
	private AdaptStorl adaptStorl;
	/**
	 * Set only when the nearest-store search returns at least one store. The navigation and dial
	 * clicks read it.
	 */
	private AdaptStorl.Contents nearest;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// IMAGE messages carry no NET value, so for them net is 0 and is not checked.
			int net = msg.getData().getInt("NET");
			switch (msg.what) {
			case DETAIL:
				dialogDismiss();
				// Interests and the nearest store are requested only after a usable detail result,
				// so a failed detail leaves both panels as they were.
				if (net == 1 && brandDetail != null && brandDetail.getResult() != null) {
					ll_net_error.setVisibility(View.GONE);
					showDetail(brandDetail.getResult());
					getInterests();
					getNearestStore();
				} else {
					ll_net_error.setVisibility(View.VISIBLE);
				}
				break;
			case INTERESTS:
				// A failed interests request leaves both lists unset and shows no error.
				if (net == 1 && interests != null && interests.getResult() != null) {
					showInterests(interests.getResult());
				}
				break;
			case NEAREST:
				showNearestStore(net);
				break;
			case IMAGE:
				if (msg.obj != null) {
					// Keyed by URL, so the adapter can find the bitmap for the URL it was given. A
					// failed download sends a null obj and keeps the default image visible.
					imageAdapter.imagesBitmap.put(msg.getData().getString("url"), (Bitmap) msg.obj);
					mDefaultImage.setVisibility(View.GONE);
					imageAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_detail);
		Intent intent = getIntent();
		shopGroupId = intent.getStringExtra("shopGroupId");
		flag = intent.getStringExtra("flag");
		module = intent.getStringExtra("module");
		if (module == null) {
			module = Statistics.moduleShop;
		}
		logoUrl = intent.getStringExtra("url");
		findViewById();
		getBrandDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Statistics.onResume(this, flag, module);
		CheckResourcesRecovery.onResumeRecovery(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Statistics.onPause(this, flag, module);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	@Override
	protected void onDestroy() {
		if (otherAdapter != null) {
			// Clears the similar-brands ImageLoader cache. otherAdapter is still null if the
			// detail never loaded.
			otherAdapter.imageLoader.clearCache();
		}
		super.onDestroy();
	}

	private void findViewById() {
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		mGallery = (Gallery) findViewById(R.id.brand_detail_gallery);
		mDefaultImage = (ImageView) findViewById(R.id.default_gallery_image);
		tv_brand_name = (TextView) findViewById(R.id.tv_brand_name);
		tv_brand_detail_info = (TextView) findViewById(R.id.tv_brand_detail_info);
		ll_net_error = (LinearLayout) findViewById(R.id.ll_net_error);
		nonair_retry = (Button) findViewById(R.id.nonair_retry);
		lv_accumulated_up = (ListView) findViewById(R.id.lv_accumulated_up);
		lv_enjoy_up = (ListView) findViewById(R.id.lv_enjoy_up);
		tv_list_left_empty = (TextView) findViewById(R.id.tv_list_left_empty);
		tv_list_right_empty = (TextView) findViewById(R.id.tv_list_right_empty);
		ll_baidu_success = (LinearLayout) findViewById(R.id.ll_baidu_success);
		ll_baidu_failed = (LinearLayout) findViewById(R.id.ll_baidu_failed);
		ll_no_fit = (LinearLayout) findViewById(R.id.ll_no_fit);
		ll_store = (LinearLayout) findViewById(R.id.ll_store);
		ll_left_nav = (LinearLayout) findViewById(R.id.ll_left_nav);
		ll_nearest_tel = (LinearLayout) findViewById(R.id.ll_nearest_tel);
		tv_nearest_store_name = (TextView) findViewById(R.id.tv_nearest_store_name);
		tv_nearest_store_address = (TextView) findViewById(R.id.tv_nearest_store_address);
		tv_nearest_store_dis = (TextView) findViewById(R.id.tv_nearest_store_dis);
		tv_nearest_total = (TextView) findViewById(R.id.tv_nearest_total);
		mOtherListView = (ListView) findViewById(R.id.listView);

		imageAdapter = new BrandDetailImageAdapter(this);
		// Default bitmap kept in the adapter's map under a fixed key.
		imageAdapter.imagesBitmap.put("background_non_load",
				BitmapFactory.decodeResource(getResources(), R.drawable.default_movie_post));

		ib_left.setOnClickListener(onclick);
		nonair_retry.setOnClickListener(onclick);
		ll_store.setOnClickListener(onclick);
		ll_left_nav.setOnClickListener(onclick);
		ll_nearest_tel.setOnClickListener(onclick);
		// Tapping a similar brand starts a new instance of this same activity with that brand's id
		// and logo, so one screen is stacked for each brand tapped.
		mOtherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OtherShopGroups other = (OtherShopGroups) otherAdapter.getItem(position);
				Intent intent = new Intent(BrandDetailActivity.this, BrandDetailActivity.class);
				intent.putExtra("shopGroupId", other.getShopGroupId());
				intent.putExtra("url", other.getLogo());
				intent.putExtra("module", Statistics.STORE_ID);
				startActivity(intent);
			}
		});
	}

	MyOnClickListener onclick = new MyOnClickListener() {
		@Override
		public void onMyClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.ib_left:
				exit();
				break;
			case R.id.nonair_retry:
				// Retry restarts the whole chain, beginning with a new loading dialog and the
				// detail request.
				getBrandDetail();
				break;
			case R.id.ll_store:// 全部适用门店
				intent.setClass(BrandDetailActivity.this, AppliesStoreActivity.class);
				intent.putExtra("shopGroupId", shopGroupId);
				startActivity(intent);
				break;
			case R.id.ll_left_nav:// 到最近门店的驾车路线
				intent.setClass(BrandDetailActivity.this, DrivingSearchActivity.class);
				// Location index 0 holds the longitude and index 1 the latitude, matching the
				// longitude,latitude order sent in getNearestStore.
				intent.putExtra("lat", Double.parseDouble(nearest.getLocation()[1]));
				intent.putExtra("lon", Double.parseDouble(nearest.getLocation()[0]));
				intent.putExtra("title", nearest.getTitle());
				intent.putExtra("address", nearest.getAddress());
				startActivity(intent);
				break;
			case R.id.ll_nearest_tel:
				// 多个号码时只拨打第一个
				String[] telArray = nearest.getTel().replaceAll(" ", ",").replaceAll("\\|", ",").split(",");
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telArray[0]));
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * 品牌详情 8882
	 */
	private void getBrandDetail() {
		// A new LoadingDialog is created on every call, retries included. dialogDismiss closes it
		// when the DETAIL message arrives.
		loading = new LoadingDialog(this, "");
		loading.setOnKeyListener(new ProgressListener());
		loading.show();
		new Request(DETAIL) {
			void load() throws Exception {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("shopGroupId", shopGroupId);
				brandDetail = new Net().getBrandDetail(params);
			}
		}.start();
	}

	/**
	 * 品牌权益 8883
	 */
	private void getInterests() {
		new Request(INTERESTS) {
			void load() throws Exception {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("shopGroupId", shopGroupId);
				interests = new Net().getInterests(params);
			}
		}.start();
	}

	/**
	 * 离我最近的适用门店：按距离排序取第一家，total为本城市适用门店数
	 */
	private void getNearestStore() {
		// The location is the one held by the application object; no new fix is requested here.
		final BDLocation bDLocation = ((ZYHApplication) getApplication()).getBDLocation();
		// Without a location, no request is made and the failure panel is shown immediately.
		if (bDLocation == null) {
			ll_baidu_failed.setVisibility(View.VISIBLE);
			return;
		}
		new Request(NEAREST) {
			void load() throws Exception {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("geotable_id", MapNet.geotable_id);
				// Sent as longitude first, then latitude.
				param.put("location", bDLocation.getLongitude() + "," + bDLocation.getLatitude());
				// %7c is a URL-encoded pipe joining the two filter clauses.
				param.put("filter", "shop_group_id:" + shopGroupId + "," + shopGroupId + "%7cshop_status:2,2");
				param.put("sortby", "distance:1");
				param.put("region", ConstentParams.city);
				// A distance-sorted search with a page size of one returns only the first store,
				// while the total in the response still counts all matches.
				param.put("page_size", "1");
				param.put("page_index", "0");
				// The result can be null or carry a non-zero status; showNearestStore checks both.
				adaptStorl = MapNet.getAdaptStorl(BrandDetailActivity.this, param);
			}
		}.start();
	}

	/**
	 * 后台请求，结果交给handler：load()成功时NET为1，出错时为-1
	 */
	private abstract class Request extends Thread {
		private final int what;

		Request(int what) {
			this.what = what;
		}

		abstract void load() throws Exception;

		public void run() {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			msg.what = what;
			try {
				load();
				bundle.putInt("NET", 1);
			} catch (Exception e) {
				bundle.putInt("NET", -1);
				e.printStackTrace();
			}
			msg.setData(bundle);
			// Posts to the main-thread handler, where the field written by load() is read.
			handler.sendMessage(msg);
		}
	}

	private void showDetail(BrandDetail.BrandDetailResult result) {
		tv_brand_name.setText(result.getGroupName());
		tv_brand_detail_info.setText(result.getBrandCommon());
		// Prefers the server's logo and falls back to the intent URL; if both are null or empty,
		// the gallery is skipped and the default image stays.
		String logo = result.getLogo() != null ? result.getLogo() : logoUrl;
		if (logo != null && !logo.equals("")) {
			List<String> urls = new ArrayList<String>();
			urls.add(logo);
			imageAdapter.setImageAdapter(urls);
			// 有图片地址后才设置适配器，空列表时适配器给不出图片
			mGallery.setAdapter(imageAdapter);
			download(logo);
		}
		// getOtherShopGroups must not return null, because getCount calls size on it.
		otherAdapter = new OtherShopGroupsAdapter(result.getOtherShopGroups());
		mOtherListView.setAdapter(otherAdapter);
		NonAirHomePage.setListViewHeightBasedOnChildren(mOtherListView);
	}

	/**
	 * type "1" 累计里程，type "2" 优惠专享
	 */
	private void showInterests(List<Promotions> list) {
		List<Promotions> accumulated = new ArrayList<Promotions>();
		List<Promotions> discount = new ArrayList<Promotions>();
		for (Promotions p : list) {
			// Other types are ignored. With three type "1" items and none of type "2", the left
			// empty text is hidden and the right one is shown.
			if ("1".equals(p.getType())) {
				accumulated.add(p);
			} else if ("2".equals(p.getType())) {
				discount.add(p);
			}
		}
		lv_accumulated_up.setAdapter(new AccumulatedUpAdapter(this, accumulated));
		NonAirHomePage.setListViewHeightBasedOnChildren(lv_accumulated_up);
		tv_list_left_empty.setVisibility(accumulated.size() > 0 ? View.GONE : View.VISIBLE);
		lv_enjoy_up.setAdapter(new DiscountUpAdapter(this, discount));
		NonAirHomePage.setListViewHeightBasedOnChildren(lv_enjoy_up);
		tv_list_right_empty.setVisibility(discount.size() > 0 ? View.GONE : View.VISIBLE);
	}

	private void showNearestStore(int net) {
		// Status "0" with contents shows the nearest store. Status "0" with no contents shows the
		// no-fit panel. Any other case, including a network failure, shows the location-failure
		// panel.
		if (net == 1 && adaptStorl != null && adaptStorl.getStatus().equals("0")
				&& adaptStorl.getContents().size() > 0) {
			// The location is read again here. It was non-null when the request started.
			BDLocation bDLocation = ((ZYHApplication) getApplication()).getBDLocation();
			nearest = adaptStorl.getContents().get(0);
			float[] results = new float[1];
			// Takes latitude before longitude, so location index 1 goes first. The distance in
			// metres lands in results[0].
			android.location.Location.distanceBetween(bDLocation.getLatitude(), bDLocation.getLongitude(),
					Double.parseDouble(nearest.getLocation()[1]), Double.parseDouble(nearest.getLocation()[0]), results);
			tv_nearest_store_name.setText(nearest.getTitle());
			tv_nearest_store_address.setText(nearest.getAddress());
			tv_nearest_store_dis.setText(CheckInput.transformDis(results[0]));
			tv_nearest_total.setText("全部" + adaptStorl.getTotal() + "家适用门店");
			// The dial row is hidden when the store has no phone.
			ll_nearest_tel.setVisibility(nearest.getTel() != null ? View.VISIBLE : View.GONE);
			ll_baidu_success.setVisibility(View.VISIBLE);
		} else if (net == 1 && adaptStorl != null && adaptStorl.getStatus().equals("0")) {
			ll_no_fit.setVisibility(View.VISIBLE);
		} else {
			ll_baidu_failed.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 下载品牌图片，先读本地缓存
	 */
	private void download(final String url) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				msg.what = IMAGE;
				try {
					byte[] resource;
					// When Files.compare returns false, the bytes are downloaded and saved under
					// the URL. Otherwise they are read from the saved file.
					if (!Files.compare(url)) {
						resource = new AppContext().downloadResource(BrandDetailActivity.this, url);
						Files.saveImage(url, resource);
					} else {
						resource = Files.readImage(url);
					}
					// decodeByteArray gives null for bytes it cannot decode, and any exception
					// also leaves obj null; in both cases the handler keeps the default image.
					msg.obj = BitmapFactory.decodeByteArray(resource, 0, resource.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The message is sent even on failure, always carrying the URL.
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void dialogDismiss() {
		try {
			// Skips the dismiss if the activity is finishing or the dialog is no longer showing,
			// and swallows window errors.
			if (loading != null && loading.isShowing() && !this.isFinishing()) {
				loading.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同类品牌
	 */
	private class OtherShopGroupsAdapter extends BaseAdapter {
		private List<OtherShopGroups> list;
		/**
		 * One loader per adapter. onDestroy clears its cache.
		 */
		private ImageLoader imageLoader = new ImageLoader(BrandDetailActivity.this);

		OtherShopGroupsAdapter(List<OtherShopGroups> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(BrandDetailActivity.this, R.layout.relt_item, null);
			}
			OtherShopGroups other = list.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image_logn);
			// The placeholder is set first, so a recycled row does not show the previous brand's
			// logo while the new one loads.
			image.setImageResource(R.drawable.iamge_1_03);
			imageLoader.DisplayImage(other.getLogo(), image, false);
			((TextView) convertView.findViewById(R.id.Text_name)).setText(other.getGroupName());
			((TextView) convertView.findViewById(R.id.Text_wei)).setText(other.getPromotionKmTitle());
			return convertView;
		}
	}
}
