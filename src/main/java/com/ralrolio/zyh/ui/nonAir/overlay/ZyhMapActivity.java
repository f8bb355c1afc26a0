/*
 * Shows a Baidu map of the user's city and loads shops near the map centre whenever the centre
 * settles far enough from the last loaded point, drawing them through MyOverlay. Map-listener
 * callbacks call getMapCenterCoordinates, which posts to popupHandler. That handler shows the
 * progress panel and starts a worker that waits a second, checks the request is still current,
 * queries MapNet and returns the result to a main-thread handler. The fields longitude, isLoading
 * and loadingSucceed are shared with the worker. A map touch or a location update resets them,
 * which drops any pending request.
 */
package com.ralrolio.zyh.ui.nonAir.overlay;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.lbs.OnLBSLocationListener;
import com.ralrolio.zyh.net.MapNet;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.net.bean.AdaptStorl;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图
 */
public class ZyhMapActivity extends BaseActivity implements View.OnClickListener ,OnLBSLocationListener{
	private MapView mMapView = null;
	/**
	 * Fake progress shown in the loading panel. It climbs from 1 to at most 99, and stopLoading
	 * resets it.
	 */
	private int percentage = 1;
	/**
	 * Generation counter for the progress ticker. Each start and each stop bumps it, and a ticker
	 * whose id no longer matches stops sending and has its messages ignored. It is volatile
	 * because the ticker thread reads it.
	 */
	private volatile int loadingId = 0;
	private MapController mMapController = null;
	BMapManager mBMapManager = null;
	LocationOverlay myLocationOverlay = null;
	/**
	 * Last point a load was triggered for; each new centre is measured against it.
	 */
	LocationData locData = null;
	/**
	 * Metres the centre must move from locData before a reload once a load has succeeded. It
	 * equals the request radius of 1000.
	 */
	int maxDistance = 1000;
	
	/**
	 * Longitude of the latest requested centre, also used as a request token: a worker proceeds
	 * only if this still equals the value it captured. String.valueOf of a double always contains
	 * a decimal point, so the reset value 3 never matches and cancels any pending request.
	 */
	String longitude = "3";
	double mLon5 = 116.395645;
	double mLat5 = 39.929986;
	
	private Button mBack;
	private TextView mCity;
	String cityLatitude = null;
	String cityLongitude = null;
	BDLocation location;
	int width,height;
	Display display;
	MapNet mapNet;
	private ImageView mOverlay_dialog_image;
	private Animation operatingAnim;
	private TextView mPercentage;
	private TextView mLoadingContent;
	/**
	 * Loading tips; findViewById replaces this with LoadingDialog.list, and startLoading shows one
	 * at random.
	 */
	public static List<String> list = new ArrayList<String>();
	private LinearLayout mOverlay_loading;
	/**
	 * True once a request has returned data. While it is false, any nonzero move of the centre
	 * starts a new load.
	 */
	private boolean loadingSucceed = false;
	/**
	 * 初始化地形图
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 首先初始化BMapManager
		ZYHApplication app = (ZYHApplication) this.getApplication();// 全局类
		// The BMapManager is created and initialised once and kept in ZYHApplication. This happens
		// before setContentView inflates the layout holding the MapView.
		if (ZYHApplication.mBMapManager == null) {
			mBMapManager = ZYHApplication.mBMapManager = new BMapManager(this);
			// 加载密钥
			ZYHApplication.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new ZYHApplication.MyGeneralListener());
		}else{
			mBMapManager = ZYHApplication.mBMapManager;
		}
		setContentView(R.layout.activity_overlay);
		mapNet = new MapNet();
		display = getWindowManager().getDefaultDisplay();
		// The full display size is stored here; half of each value is later used as the screen
		// pixel for the map centre.
		width = display.getWidth();
		height = display.getHeight();
		
		location = ((ZYHApplication) getApplication()).getBDLocation();
		if(location != null){
			// The location fix is used only if its city name contains ConstentParams.city.
			// Otherwise, or when there is no fix, the preset city coordinates are used.
			if (location.getCity() == null || location.getCity().indexOf(ConstentParams.city) == -1) {
				cityLatitude = ConstentParams.latitude;
				cityLongitude = ConstentParams.longitude;
			} else {
				cityLatitude = String.valueOf(location.getLatitude());
				cityLongitude = String.valueOf(location.getLongitude());
			}
		}else{
			cityLatitude = ConstentParams.latitude;
			cityLongitude = ConstentParams.longitude;
		}
		findViewById();
		initMap();
		
	}
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);
	}
	@Override  
    protected void onStop() {  
        super.onStop();  
        CheckResourcesRecovery.onStopRecovery(this);
    } 

	private void findViewById() {
		mOverlay_loading = (LinearLayout) findViewById(R.id.overlay_loading);
		mOverlay_dialog_image = (ImageView) findViewById(R.id.loading_dialog_air);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBack = (Button) findViewById(R.id.overlay_back);
		mCity = (TextView )findViewById(R.id.overlay_city);
		mPercentage = (TextView) findViewById(R.id.loading_dialog_percentage);
		mLoadingContent = (TextView) findViewById(R.id.loading_dialog_content);
		mBack.setOnClickListener(this);
		mCity.setText(ConstentParams.city);
		setLoadingWindow();
		list = LoadingDialog.list;
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.loading_rotate);
        mOverlay_dialog_image.setAnimation(operatingAnim);
		
		mMapView.regMapViewListener(mBMapManager, new Maplistener());
		
		// Every finger-down cancels the pending request, resets the token and hides the panel.
		// Returning false lets the MapView still handle the gesture.
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int actionCode = event.getAction();
				switch(actionCode){
				// 手指按下屏幕时触发 终点拖动
					case MotionEvent.ACTION_DOWN:
						try {
							longitude="3";
							isLoading = false;
							mapNet.cancel();  
						} catch (IOException e) {
							e.printStackTrace();
						}  
						stopLoading();
					break;
				}
				return false;
			}
		});
	}
	private boolean isLoading = false;
	/**
	 * 获取地图中心点
	 */
	private void getMapCenterCoordinates(){
		// Skipped while a request is in flight: isLoading becomes true just before the network
		// call and false when the result arrives or a reset happens.
		if(!isLoading){
			GeoPoint pt = mMapView.getProjection().fromPixels(width/2, height/2);
			String presentDistance = null;
			if(pt != null){
				double lat_center = pt.getLatitudeE6() / 1E6;
				double lon_center = pt.getLongitudeE6() / 1E6;
				float[] results = new float[1];
				Location.distanceBetween(lat_center, lon_center, locData.latitude, locData.longitude, results);
				int distance =  (int) results[0];
				// A distance that truncates to 0 metres sends nothing, even if no load has
				// succeeded yet.
				if(distance == 0){
					presentDistance = "";
				}else{
					presentDistance =  ((int) results[0])+"";
				}
				if(presentDistance != null && !presentDistance.equals("")){
					Message msg = new Message();
					Bundle bundle = new Bundle();
					// Example with maxDistance 1000: a centre 1200 m from locData always reloads,
					// while one 400 m away reloads only if the last load did not succeed. In both
					// cases locData moves to the new centre before the message is sent.
					if (Integer.valueOf(presentDistance) >= maxDistance) {
						locData.latitude = lat_center;
						locData.longitude = lon_center;
						msg.what = 1;
						bundle.putString("latitude", String.valueOf(lat_center));
						bundle.putString("longitude", String.valueOf(lon_center));
						msg.setData(bundle);
						popupHandler.sendMessage(msg);
					} else{
						if(!loadingSucceed){
							locData.latitude = lat_center;
							locData.longitude = lon_center;
							msg.what = 1;
							bundle.putString("latitude", String.valueOf(lat_center));
							bundle.putString("longitude", String.valueOf(lon_center));
							msg.setData(bundle);
							popupHandler.sendMessage(msg);
						}
					}
				}
			}
		}
	}
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 移动超过指定范围
				Bundle bundle = msg.getData();
				// Storing the field before the request starts gives the worker the value it
				// compares against after its wait.
				longitude = bundle.getString("longitude");
				String latitude = bundle.getString("latitude");
				
				startLoading();
				startNetRequest(latitude, longitude); // 发送网络请求
				break;
			case 2:
				getMapCenterCoordinates();
				break;
				default:break;
			}
		}
	};

	/**
	 * 请求指定坐标附近的商铺
	 * @param latitude 
	 * @param longitude
	 */
	private void startNetRequest(final String latitude,final String longitude) {
		// Created on the calling thread, popupHandler's, so results are applied there. Every
		// outcome hides the panel and clears isLoading. Only what 1 draws markers, -1 shows a
		// network error, and -2 (superseded or failed) does nothing more.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				stopLoading();
				isLoading = false;
				switch (msg.what) {
				case -1:
					ZYHThoast.notify(ZyhMapActivity.this,R.string.toast_error_web);
					break;
				case 1:
					loadingSucceed = true;
					AdaptStorl data = (AdaptStorl) msg.obj;
					if (data != null)
						initOverlay(data.getContents());
					break;
				default:break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// 创建信息传递对象
				Message msg = new Message();
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					// Asks for shops within 1000 m, with the location given as longitude then
					// latitude.
					params.put("radius", 1000);
					params.put("location", longitude + "," + latitude);
					params.put("geotable_id", MapNet.geotable_id);
					params.put("filter", "shop_status:2,2");
					// A network type of 0 skips the request and reports -1 after a short pause.
					int info = PhoneInfo.getNetworkType(ZyhMapActivity.this);
					if (info != 0) {
						String index = longitude;
						// 请求开始,loadingSucceed赋值为false
						loadingSucceed = false;
						Thread.sleep(1000); // 等待中心点稳定
						
						// If the map was moved or touched during the wait, the field no longer
						// matches index, and the request ends as -2 without calling MapNet.
						if (index.equals(ZyhMapActivity.this.longitude)) {
							// 请求网络时赋值为true
							isLoading = true;
							AdaptStorl data = MapNet.getMapStorl(ZyhMapActivity.this, params);
							msg.obj = data;
							msg.what = 1;
						}
						else
							msg.what = -2;
					} else {
						Thread.sleep(300);
						msg.what = -1;
					}
				} catch (Exception e) {
					Log.i("GOLF", "地图加载网络异常==" + e.getMessage());
					// Any failure, including an interrupted sleep or a failed query, becomes -2,
					// so the panel closes without a message.
					msg.what = -2;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}

		}.start();

	}


	public class LocationOverlay extends MyLocationOverlay{

		public LocationOverlay(MapView mapView) {
			super(mapView);
		}
		@Override  
	    protected boolean dispatchTap() { 
			// Returning false means this overlay does not handle the tap.
			return false;
		}
	}
	/**
	 * 初始地图化中心点
	 */
	private void initMap() {
		myLocationOverlay = new LocationOverlay(mMapView);
		locData = new LocationData();
		mMapController = mMapView.getController();
		// 指定初始化中地图中心点
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();
		GeoPoint p = new GeoPoint((int) (mLat5 * 1E6), (int) (mLon5 * 1E6));
		mMapController.setCenter(p);
		double la=mLat5;
		double lo=mLon5;
		// If parsing fails, whichever of la and lo was not yet parsed keeps its default.
		try {
			if (cityLatitude != null && cityLongitude != null) {
				la=Double.parseDouble(cityLatitude);
				lo=Double.parseDouble(cityLongitude);
			}else{
				la = mLat5;
				lo = mLon5;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Seeding locData with the start point makes the first centre check measure against it.
		locData.latitude = la;
		locData.longitude = lo;		
		
		myLocationOverlay.setData(locData);
        mMapController.animateTo(new GeoPoint((int)(locData.latitude * 1e6), (int)(locData.longitude * 1e6)));
        mMapView.refresh();
        mMapController.enableClick(true);
        mMapController.setZoom(17);
	}

	class Maplistener implements MKMapViewListener{

		@Override
		public void onClickMapPoi(MapPoi mapPoi) {
		}

		@Override
		public void onGetCurrentMap(Bitmap bitmap) {
		}

		@Override
		public void onMapAnimationFinish() {
		}

		/**
		 * 地图加载完成
		 */
		@Override
		public void onMapLoadFinish() {
			GeoPoint pt = mMapView.getProjection().fromPixels(width/2, height/2);
			if(pt == null){
				// The projection can return null before the map is ready, so the check is retried
				// through popupHandler message 2 after 500 ms.
				popupHandler.sendEmptyMessageDelayed(2, 500L);
			}else{
				// 初始获取中心点经纬度
				getMapCenterCoordinates();
			}
		}

		@Override
		public void onMapMoveFinish() {
			// 拖动地图完成后获取中心点经纬度
			getMapCenterCoordinates();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.overlay_back:{
			exit();
			break;
		}
		}
	}

	/**
	 * 初始化在地图上显示商铺
	 * @param list 
	 */
	public void initOverlay(List<AdaptStorl.Contents> list) {
		Drawable marker = getResources().getDrawable(R.drawable.popup_overlay); // 得到需要标在地图上的资源
		// A new MyOverlay is built for each result. setOverItem clears the map's overlays before
		// adding it, so earlier markers are replaced.
		MyOverlay mOverlay = new MyOverlay(this, marker, mMapView);   
		mOverlay.setOverItem(list);
		mMapView.refresh();
	}
	
	
	@Override
	protected void onDestroy() {
		mMapView.destroy(); 
		try {
			mapNet.cancel();
		} catch (IOException e) {
			e.printStackTrace();
		}
		exit();
		super.onDestroy();
	}
	@Override
	public void onLBSLocationListener(BDLocation bDLocation) {
		if (bDLocation != null) {
			try {
				// A new location fix resets the request state as a touch does, but leaves the
				// loading panel as it is.
				longitude="3";
				isLoading = false;
				mapNet.cancel();
			} catch (IOException e) {
				e.printStackTrace();
			}  
		} 
	}
	/**
	 * 按屏幕宽度调整提示框的大小
	 */
	private void setLoadingWindow() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
	    
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		int sourceHeight = 250;
		int sourceWidth = 526;
		// Keeps the panel at a 526:250 aspect ratio against screen width. For example, a screen
		// 1080 px wide gives 1080*250/526 = 513 px after integer division.
		int h = d.getWidth() * sourceHeight/sourceWidth;
        layoutParams.height = h; 
        layoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
	    layoutParams.leftMargin = 30;
	    layoutParams.rightMargin = 30;
	    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mOverlay_loading.setLayoutParams(layoutParams);
	}
	 @SuppressLint("NewApi") 
	private void stopLoading(){
		 // Bumping loadingId retires the ticker started by startLoading.
		 loadingId++;
		 percentage = 100;
    	 mPercentage.setText(percentage + "%");
    	 if(mOverlay_loading.getVisibility() == View.VISIBLE){
             operatingAnim.cancel();
             mOverlay_loading.setVisibility(View.INVISIBLE);
    	 }
             // Showing 100% and then resetting to 1 leaves the counter ready for the next
             // startLoading.
             percentage = 1;
        	 mPercentage.setText(percentage + "%");
    	
		
	}
	private void startLoading(){
		// 随机获取
		if(list.size() > 0){
			// A one-entry list always gives index 0, and an empty list leaves the previous tip
			// text.
			int index = getInt(0, list.size()-1);
			mLoadingContent.setText(list.get(index));
		}
        operatingAnim.start();
        mOverlay_loading.setVisibility(View.VISIBLE);
        // This ticker's id; a later start or stop changes loadingId and retires it.
        final int id = ++loadingId;
        
        final Handler handler = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        		if (id != loadingId) return;
        		if (percentage < 99) percentage++;
        		mPercentage.setText(percentage + "%");
	      	}
	    };
	
	    new Thread(){
	    	@Override
	    	public void run() {
	    		try {
	    			// Ticks every 500 ms, so starting from 1 the counter reaches 99 after 98
	    			// ticks, about 49 seconds, and then the loop ends.
	    			while(id == loadingId && percentage < 99){
	    				Message msg = new Message();
	    				Thread.sleep(500L);
	    				handler.sendMessage(msg);
	    			}
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	};
	    }.start();
	}
	private int getInt(int minInt, int maxInt) {
		// Math.round makes both ends reachable, each half as likely as inner values. For example,
		// with min 0 and max 2, values below 0.5 give 0, values up to 1.5 give 1, and values above
		// give 2.
		int num = (int) Math.round(Math.random() * (maxInt - minInt) + minInt);
		return num;
	}
}
