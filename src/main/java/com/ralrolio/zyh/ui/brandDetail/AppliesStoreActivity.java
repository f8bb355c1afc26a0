/*
 * Shows the stores of one shop group, sorted by distance from the user, in a list that loads more
 * rows on demand. getBaidu reads the location cached on the application and turns it into a
 * GeoPoint. getMapDatas then sends a paged query on a worker thread and stores the reply in the
 * shared field adaptStorl. The main-thread handler turns that reply into list rows: it fills in
 * distances, sorts the rows through the adapter, and moves page_index and the load-more flag
 * forward. Tapping a row opens driving directions, and the phone button opens the dialer with the
 * store's first number.
 */
package com.ralrolio.zyh.ui.brandDetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.lbs.InitLBS;
import com.ralrolio.zyh.net.MapNet;
import com.ralrolio.zyh.net.bean.AdaptStorl;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.nonAir.shop.toLoadMore.RefreshableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppliesStoreActivity extends BaseActivity{
	private ZYHApplication app;
	private ImageButton ib_left;
	private RefreshableListView mListView;
	/**
	 * Built when the activity object is created, with the activity as its context; initView binds
	 * it to the list.
	 */
	private StoreAdapter adapter = new StoreAdapter(this);
	private LinearLayout nonair_invisible_retry;
	private Button nonair_retry;
	private LoadingDialog loading;
	private int visibleItemCount;// 当前窗口可见项总数
	private int visibleLastIndex = 0;// 最后的可视项索引
	private double mLat;
	private double mLon;
	/**
	 * Holds only the page from the most recent reply; each response overwrites it.
	 */
	private List<AdaptStorl.Contents> netContents;
	private List<AdaptStorl.Contents> relContents;
	private AdaptStorl adaptStorl;
	private BMapManager mBMapManager = null;
	/**
	 * Zero-based page number sent with the next request. It is advanced only after a successful
	 * reply shows more rows remain, so a failed load asks for the same page again.
	 */
	private int page_index = 0;
	private String total = null;
	private String shopGroupId;
	private BDLocation bDLocation = null;
	private InitLBS initlbs;
	/**
	 * User position in microdegrees, refreshed by getBaidu before every request and used by
	 * getDistance as the origin.
	 */
	private GeoPoint geoPoint1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = ZYHApplication.getInstance();
		// 初始化BMapManager
		if (ZYHApplication.mBMapManager == null) {
			mBMapManager = ZYHApplication.mBMapManager = new BMapManager(this);
			ZYHApplication.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new ZYHApplication.MyGeneralListener());
		} else {
			mBMapManager = ZYHApplication.mBMapManager;
		}
		setContentView(R.layout.activity_applies_store);
		// Starts location updates, but getBaidu below reads whatever location the application
		// already holds; if there is none yet, the retry panel is shown.
		locationCity();
		shopGroupId = getIntent().getStringExtra("shopGroupId");
		initView();
		//添加获取百度待服务和门店信息的方法，并进行相应的UI更新
		getBaidu(LOAD);
	}
	private void locationCity() {
		initlbs = new InitLBS(this);
		initlbs.startLocation();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// initlbs is created in onCreate, so it is set before the first onPause or onResume.
		initlbs.stop();
	}
	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);
		initlbs.start();
		
	}
	// 初始化数据
	private void initView() {
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		mListView = (RefreshableListView) findViewById(R.id.lv_applies_store);
		mListView.setAdapter(adapter);
		// Load-more starts enabled; the handler turns it off once every row counted in total has
		// been loaded.
		mListView.setCanLoadMore(true);
		mListView.setCanreFresh(true);
		// 加载更多
		mListView.setOnLoadMoreListener(new RefreshableListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getBaidu(LOADMORE);
			}
		});
		nonair_invisible_retry = (LinearLayout) findViewById(R.id.nonair_invisible_retry);
		nonair_retry = (Button) findViewById(R.id.nonair_retry);
		nonair_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry issues a first-page LOAD using the current page_index.
				getBaidu(LOAD);
			}
		});
	}
	// 导航失败，需要百度地图
	private void showInstallMapDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("导航功能需要安装百度地图客户端");
		builder.setTitle("提示");

		builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				BaiduMapNavigation.GetLatestBaiduMapApp(AppliesStoreActivity.this);

			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 初始化百度地图数据
	private void getBaidu(int loadingType) {
		// Null until a location fix has been cached on the application.
		bDLocation = ((ZYHApplication) getApplication()).getBDLocation();
		if (bDLocation == null) {
			mListView.setVisibility(View.GONE);
			nonair_invisible_retry.setVisibility(View.VISIBLE);
		} else {
			mLat = bDLocation.getLatitude();
			mLon = bDLocation.getLongitude();
			// GeoPoint takes integer microdegrees, and the cast truncates: latitude 31.5 becomes
			// 31500000.
			geoPoint1= new GeoPoint((int) (bDLocation.getLatitude()*Math.pow(10, 6)),
					(int) (bDLocation.getLongitude()*Math.pow(10, 6)));
			// Page size is fixed at 15 rows, and page_index is converted to text when the call is
			// made.
			getMapDatas(MapNet.geotable_id, "15", page_index + "",shopGroupId, loadingType);
		}

	}
	// 进行服务和门店信息的获取，并更新UI
	// 开启线程获取服务和门店信息的方法
	private void getMapDatas(final String geotable_id, final String page_size,
			final String page_index,final String shopGroupId, final int loadingType) {
		// Only LOAD (value 1) shows the blocking dialog; load-more shows none.
		if (loadingType == 1) {
			loading = new LoadingDialog(this, "正在提交...");
			loading.setOnKeyListener(new ProgressListener());
			loading.show();
		}

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread. The reply goes into the field adaptStorl, and the
				// handler reads it after the message arrives.
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("geotable_id", geotable_id);
				// Longitude comes first, then latitude.
				param.put("location", mLon + "," + mLat);
				// Each field is given the same value twice. "%7c" is the URL-encoded "|" that
				// joins the group filter to the status filter.
				param.put("filter", "shop_group_id:"+shopGroupId+","+shopGroupId+"%7cshop_status:2,2");
				// The server is asked to sort by distance; the adapter also sorts by locally
				// computed distance.
				param.put("sortby", "distance:1");
				param.put("region", ConstentParams.city);
				param.put("page_size", page_size);
				param.put("page_index", page_index);
				// Copies loadingType into msg.what; any other value leaves what at 0, which the
				// handler ignores.
				switch (loadingType) {
				case LOAD:
					msg.what = LOAD;
					break;
				case LOADMORE:
					msg.what = LOADMORE;
					break;
				default:
					break;
				}
				// NET is 1 on success and -1 on any exception. After a failure adaptStorl keeps
				// its earlier value, so the handler must check NET first.
				try {
					adaptStorl = MapNet.getAdaptStorl(AppliesStoreActivity.this, param);// 成功
					bundle.putInt("NET", 1);
				} catch (Exception e) {
					bundle.putInt("NET", -1);
					e.printStackTrace();
				}
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		};
		Thread t = new Thread(runnable);
		t.start();
	}
	// 计算距离的方法
	private void getDistance(List<AdaptStorl.Contents> netContents) {
		// Location arrays hold longitude at index 0 and latitude at index 1. Each row gets both a
		// display string from CheckInput.transformDis and the raw number used for sorting.
		for (int i = 0; i < netContents.size(); i++) {
			AdaptStorl.Contents bean = netContents.get(i);
			double lat = Double.parseDouble(netContents.get(i).getLocation()[1]);
			double lng = Double.parseDouble(netContents.get(i).getLocation()[0]);

			GeoPoint geoPoint2 = new GeoPoint((int) (lat * Math.pow(10, 6)),
					(int) (lng * Math.pow(10, 6)));
			double distances = DistanceUtil.getDistance(geoPoint1, geoPoint2);
			String distance = CheckInput.transformDis(distances);
			bean.setDistance(distance);
			bean.setDistances(distances);
		}
	}

	/**
	 * These also serve as msg.what values; getMapDatas tests for LOAD with the literal 1.
	 */
	private final int LOAD = 1;
	private final int LOADMORE = 2;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including load-more, for which no dialog was shown.
			dialogDismiss();
			int net = msg.getData().getInt("NET");
			int what = msg.what;
			switch (what) {
			case LOAD:
				if (net == 1) {
					// 有数据
					if (adaptStorl != null
							&& adaptStorl.getStatus().equals("0")) {
						// total arrives as a string. For example, total 40 with 15 rows returned
						// means more pages exist, so page_index goes from 0 to 1.
						if (Integer.valueOf(adaptStorl.getTotal()) > adaptStorl
								.getContents().size()) {
							mListView.setCanLoadMore(true);
							page_index++;
						} else {
							mListView.setCanLoadMore(false);
						}
						
						netContents = adaptStorl.getContents();
						getDistance(netContents);
						// 设置适配器
						if (mListView.getVisibility() == View.GONE) {
							nonair_invisible_retry.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
						}
						// setStore sorts this page by distance and replaces the adapter's list;
						// setting the adapter again redraws the list.
						adapter.setStore(netContents);
						mListView.setAdapter(adapter);
					}
					// 没有数据
					else {
						// A null reply or a status other than "0" shows the retry panel instead of
						// the list.
						nonair_invisible_retry.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				}
				// 请求失败
				else {
					nonair_invisible_retry.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
				break;
			case LOADMORE:
				if (net == 1) {
					// 有数据
					if (adaptStorl != null
							&& adaptStorl.getStatus().equals("0")) {
						netContents = adaptStorl.getContents();
						getDistance(netContents);
						// Appends the new page, then notifyDataSetChanged sorts the whole list
						// again, so nearer stores from later pages move up among rows already
						// shown.
						adapter.list.addAll(netContents);
						adapter.notifyDataSetChanged();
						mListView.onLoadMoreComplete();
						// Compares total with all rows loaded so far. For example, with total 40,
						// the second page brings 30 rows and page_index becomes 2; after the third
						// page 40 rows are loaded and load-more is turned off.
						if (Integer.valueOf(adaptStorl.getTotal()) > adapter.getCount()) {
							if(!mListView.getCanLoadMore()){
								mListView.setCanLoadMore(true);
							}
							page_index++;
						} else {
							mListView.setCanLoadMore(false);
						}
					} else {
						// page_index is left unchanged, so the next load-more asks for the same
						// page.
						mListView.onNetworkError();
					}

				} else {
					mListView.onNetworkError();
				}
				break;
			default:
				break;
			}
		}
	};
	private void dialogDismiss() {
		try {
			if (loading != null && loading.isShowing()) {
				// Dismisses only while the activity is not finishing; any exception from dismiss
				// is caught and printed.
				if ((this != null) && (!this.isFinishing()))
					loading.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Orders stores by ascending numeric distance, using the value getDistance stored on each row.
	 */
	class ComparatorUser implements Comparator<AdaptStorl.Contents> {
		@Override
		public int compare(AdaptStorl.Contents object1, AdaptStorl.Contents object2) {
				return Double.compare(object1.getDistances(), object2.getDistances());
		}
	}
	private class StoreAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Public so LOADMORE can append to it directly before notifying.
		 */
		public List<AdaptStorl.Contents> list = new ArrayList<AdaptStorl.Contents>();

		public StoreAdapter(Context context) {
			mContext = context;
		}
		@Override
		public void notifyDataSetChanged() {
			ComparatorUser comparator = new ComparatorUser();
			Collections.sort(list, comparator);
			super.notifyDataSetChanged();
		}
		public void setStore(List<AdaptStorl.Contents> list) {
			ComparatorUser comparator = new ComparatorUser();
			// Sorts the passed list in place and keeps that same list object as the adapter's
			// data.
			Collections.sort(list, comparator);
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
			final ViewHolder holder;
			// The row layout is inflated only when no recycled view is passed in; its child views
			// are cached in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.store_item, null);
				holder.ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
				holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
				holder.tv_store_dis = (TextView) convertView.findViewById(R.id.tv_store_dis);
				holder.tv_store_address = (TextView) convertView.findViewById(R.id.tv_store_address);
				holder.ib_store_tel = (ImageButton) convertView.findViewById(R.id.ib_store_tel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_store_name.setText(list.get(position).getTitle());
			holder.tv_store_dis.setText(list.get(position).getDistance());
			holder.tv_store_address.setText(list.get(position).getAddress());
			final AdaptStorl.Contents bean = list.get(position);
			// Opens DrivingSearchActivity with this store's latitude (location[1]), longitude
			// (location[0]), title and address.
			holder.ll_left.setOnClickListener(new MyOnClickListener() {
				
				@Override
				public void onMyClick(View v) {
					Intent intent = new Intent();
					intent.setClass(AppliesStoreActivity.this,
							DrivingSearchActivity.class);
					intent.putExtra("lat", Double.parseDouble(bean.getLocation()[1]));
					intent.putExtra("lon", Double.parseDouble(bean.getLocation()[0]));
					intent.putExtra("title", bean.getTitle());
					intent.putExtra("address", bean.getAddress());
					startActivity(intent);
				}
			});
			// 跳转（未绑定到任何视图）
			new MyOnClickListener() {
				
				@Override
				public void onMyClick(View v) {
					Intent intent = new Intent();
					intent.setClass(AppliesStoreActivity.this,
							DrivingSearchActivity.class);
					intent.putExtra("lat", Double.parseDouble(bean.getLocation()[1]));
					intent.putExtra("lon", Double.parseDouble(bean.getLocation()[0]));
					intent.putExtra("title", bean.getTitle());
					intent.putExtra("address", bean.getAddress());
					startActivity(intent);
				}
			};
			final String telNum =  bean.getTel();
			// A null number shows the disabled icon and background; the click listener below then
			// does nothing.
			if(telNum == null){
				holder.ib_store_tel.setImageResource(R.drawable.brand_detail_tel_disable);
				holder.ib_store_tel.setBackgroundResource(R.drawable.store_item_right_bg_up);
			}else{
				holder.ib_store_tel.setImageResource(R.drawable.brand_detail_tel);
				holder.ib_store_tel.setBackgroundResource(R.drawable.store_item_right_bg);
			}
			
			holder.ib_store_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if (telNum != null) {
						MobclickAgent.onEvent(AppliesStoreActivity.this, "fh026");
						// Spaces and "|" both become commas before the split, so "111 222|333"
						// gives "111,222,333" and only "111" is dialed.
						String t = telNum.replaceAll(" ", ",").replaceAll("\\|", ",");
						String[] telArray = new String(t).split(",");
						// 多个号码时只拨打第一个
						if (telArray.length > 0) {
							t = telArray[0];
						}
						// ACTION_DIAL opens the dialer with the number filled in; the user still
						// has to place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + t));
						mContext.startActivity(intent);
					}
                }
            });

			return convertView;
		}
		private class ViewHolder {
			LinearLayout ll_left;
			TextView tv_store_name;
			TextView tv_store_dis;
			TextView tv_store_address;
			ImageButton ib_store_tel;
		}
	}

}
