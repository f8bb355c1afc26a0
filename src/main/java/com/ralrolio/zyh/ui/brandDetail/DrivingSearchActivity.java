/*
 * Shows a driving route on a Baidu map. The route runs from the location held by the application
 * object to a destination passed in the intent extras lat, lon, title and address. onCreate makes
 * sure the shared BMapManager exists, wires the views, and registers this activity as listener of
 * an MKSearch. startNetRequest then builds both route nodes on a worker thread and issues the
 * driving search. The SDK answers through onGetDrivingRouteResult, which draws the route as an
 * overlay. The navigation button hands off to the Baidu Maps app when it is installed, and
 * otherwise to Baidu's web navigation.
 */
package com.ralrolio.zyh.ui.brandDetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;
import java.util.List;

/**
 * 驾车导航
 * 
 */
public class DrivingSearchActivity extends BaseActivity implements OnClickListener,MKSearchListener {
	private MapView mMapView = null;
	private MapController mMapController = null;
	private MKSearch mMKSearch = null;
	private BMapManager mBMapManager=null; 
	private Button mBack;
	private LinearLayout mNavigation;
	private BDLocation bDLocation;
	//目的地经纬度
	double lat;
	double lon;
	//我的经纬度
	double myLat;
	double myLon;
	//地图按键回调所需经纬度及地址信息
	String title;
	String address;
	/**
	 * Both nodes are written and read only inside the thread started by startNetRequest.
	 */
	MKPlanNode start = null;
	MKPlanNode end = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZYHApplication app = (ZYHApplication) this.getApplication();
		
		// The manager lives in a static field on the application class, so it is created here only
		// when that field is still null, and later activities reuse it. It must exist before
		// MKSearch.init below.
		if (ZYHApplication.mBMapManager == null) {
			ZYHApplication.mBMapManager = new BMapManager(this);
			ZYHApplication.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new ZYHApplication.MyGeneralListener());
			mBMapManager = ZYHApplication.mBMapManager;
		} else {
			mBMapManager = ZYHApplication.mBMapManager;
		}
		setContentView(R.layout.driving_search);
		mMapView = (MapView) findViewById(R.id.drivingMapView);
		mBack = (Button) findViewById(R.id.driving_search_back);
		mNavigation = (LinearLayout) findViewById(R.id.driving_search_navigation);
		mBack.setOnClickListener(this);
		mNavigation.setOnClickListener(this);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(13);
		Intent intent = getIntent();
		// Missing extras default to 0, so an intent without lat or lon searches toward the
		// coordinates 0,0.
		lat=intent.getDoubleExtra("lat", 0);
		lon=intent.getDoubleExtra("lon", 0);
		title = intent.getStringExtra("title");
		address = intent.getStringExtra("address");
		mMKSearch = new MKSearch();
		mMKSearch.init(mBMapManager, this);
		
		// getBDLocation's result is used without a null check, so the application must already
		// hold a location before this activity starts.
		bDLocation = ((ZYHApplication)getApplication()).getBDLocation();
		myLat = bDLocation.getLatitude();
		myLon = bDLocation.getLongitude();
		// The search is started before the network check, so the toast only informs the user and
		// does not stop the request.
		startNetRequest();
		//没有检测到网络连接，当前环境不是Wi-Fi、3G、4G、2G环境，给用户提示
		if (PhoneInfo.getNetworkType(DrivingSearchActivity.this) == 0) {
			ZYHThoast.notify(DrivingSearchActivity.this, R.string.toast_error_web);
		}	
	}
	
	
	@Override
	protected void onPause() {
		// The MapView has to receive the hosting activity's pause, resume and destroy events, so
		// the SDK can pause and release its map rendering.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
		
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(DrivingSearchActivity.this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(DrivingSearchActivity.this);
	}
	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mMapView.destroy();
		}
		super.onDestroy();
	}
	/**
	 * 
	 * 描述：发起网络请求，搜索两点间的驾车路径
	 * 
	 */
	private void startNetRequest(){
		// Runs on a new thread. Coordinates are turned into the SDK's integer form, degrees times
		// 1E6 truncated, so 30.5 becomes 30500000. The thread then centers the map on the device
		// position and waits one second before requesting the route.
		new Thread(){
			public void run() {
				start = new MKPlanNode();
				start.pt = new GeoPoint((int) (myLat*1E6), (int) (myLon* 1E6));
				end = new MKPlanNode(); 
				end.pt = new GeoPoint((int) (lat*1E6), (int) (lon* 1E6));
				
				mMapController.setCenter(new GeoPoint((int) (myLat*1E6), (int) (myLon* 1E6)));
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mMKSearch.setDrivingPolicy(0);
				// No city is given for either end, so the nodes are identified by their pt points
				// alone. The result arrives later in onGetDrivingRouteResult, not as a return
				// value.
				mMKSearch.drivingSearch(null, start, null, end);
			};
		}.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.driving_search_back:
			exit();
			break;
		case R.id.driving_search_navigation:
			MobclickAgent.onEvent(DrivingSearchActivity.this, "fh025");	
			boolean isBaiduValue = PhoneInfo.isAvilible(DrivingSearchActivity.this, "com.baidu.BaiduMap");//判断手机是否安装
			if (isBaiduValue) {
				String uri;
				Intent intent = null;
				// On FROYO, the URI is built from the destination, title and address only. On
				// every other version, it carries both the device and the destination coordinates.
				if (PhoneInfo.getPhoneVersion() == Build.VERSION_CODES.FROYO) {
					uri = CheckInput.uriTag(""+lat,""+ lon, title, address);
				}else {
					uri = CheckInput.uriNav(""+myLat,""+myLon,""+lat, ""+lon, title);
				}
				try {
					// Intent.getIntent parses the URI string into the intent that launches the
					// Maps app.
					intent = Intent.getIntent(uri);
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
				startActivity(intent);					
			}else {
				// When the app is not installed, the same 1E6-scaled start and end points are
				// passed to BaiduMapNavigation to open navigation in a web page.
				int mLat1 = (int) (myLat * 1E6);
				int mLon1 = (int) (myLon * 1E6);
				GeoPoint pt1 = new GeoPoint(mLat1, mLon1);
				// 构建 导航终点坐标
				int mLat2 = (int) (lat * 1E6);
				int mLon2 = (int) (lon * 1E6);
				GeoPoint pt2 = new GeoPoint(mLat2, mLon2);
				// 构建导航参数
				NaviPara para = new NaviPara();
				para.startPoint = pt1;
				para.endPoint = pt2;
				BaiduMapNavigation.openWebBaiduMapNavi(para, this);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * MKSearchListener requires every callback, but only driving results are used, so the other
	 * callbacks are left empty.
	 */
	@Override
	public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
		
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
		// A null result or an error code (no route found) draws nothing. Just the first route of
		// the first plan is drawn.
		if (result != null && iError == 0) {
			RouteOverlay routeOverlay = new RouteOverlay(
					DrivingSearchActivity.this, mMapView);
			// A successful result is assumed to hold at least one plan with at least one route.
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			List<Overlay> overlays = mMapView.getOverlays();
			if (overlays != null) {
				overlays.add(routeOverlay);
			}
			// refresh redraws the map so that the added overlay appears.
			mMapView.refresh();
		}
		
	}

	@Override
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {
		
	}

	@Override
	public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
		
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		
	}

	
	
	
	
}
