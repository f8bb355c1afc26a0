/*
 * Runs the launch screen: a ten-frame logo animation plays while a worker thread asks the server
 * about the app version, and the app moves on only when both have finished. The animation end sets
 * isStop and a reply of type "2004100" sets isNetSucceed. Whichever comes second calls redirectTo,
 * which opens a page chosen by follow_up_type or else the guide or login screen, and then finishes
 * this activity. Alongside this, it loads cached and fresh loading-dialog texts, prepares the
 * local database and starts location and the on/off request.
 */
package com.ralrolio.zyh.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.db.Users;
import com.ralrolio.zyh.lbs.LBSLocation;
import com.ralrolio.zyh.lbs.OnLBSLocationListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.net.bean.LoadingContent;
import com.ralrolio.zyh.net.bean.VersionCheck;
import com.ralrolio.zyh.net.json.FastJsonTools;
import com.ralrolio.zyh.service.PushDemoReceiver;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.activityZone.ActivityDetails;
import com.ralrolio.zyh.ui.brandDetail.BrandDetailActivity;
import com.ralrolio.zyh.ui.guide.GuideActivity;
import com.ralrolio.zyh.ui.login.LoginMain;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.ralrolio.zyh.ui.mileagefill.FillListActivity;
import com.igexin.sdk.PushManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AppStart extends BaseActivity implements OnLBSLocationListener{

	private SharedPreferences mBaseSettings;
	/**
	 * Preference key whose value is read into isfirst and compared with the running version code
	 * in jumpActivity.
	 */
	public static final String ISFIRST="version";
	private String isfirst=null;
	/**
	 * redirectTo navigates only when both flags are true: isStop is set at the end of the
	 * animation, isNetSucceed after a successful version reply.
	 */
	private boolean isStop = false;
	private boolean isNetSucceed = false;
	private String version;

	private LBSLocation lbs;
	private VersionCheck versionCheck;
	private ImageView mStart_image;
	private TextView mNetText;
	private Button mRetry;
	/**
	 * Timer period in milliseconds between logo frames; the first tick comes after a one-second
	 * delay.
	 */
	private int time=100;
	private String cardNum=null;
	private String password=null;

	private String follow_up_type=null;
	private String follow_up=null;
	/**
	 * Written by the worker thread in getLoadingContent and read by its handler after the message
	 * arrives.
	 */
	private static LoadingContent loadingContent;

	private int[] giflogo={R.drawable.start_logo1,
			R.drawable.start_logo2,
			R.drawable.start_logo3,
			R.drawable.start_logo4,
			R.drawable.start_logo5,
			R.drawable.start_logo6,
			R.drawable.start_logo7,
			R.drawable.start_logo8,
			R.drawable.start_logo9,
			R.drawable.start_logo10};
	/**
	 * Index of the next frame. The timer thread increments it after posting each tick, and the
	 * handler stops the animation once it reaches giflogo.length.
	 */
	int num=0;
	private final Timer timer = new Timer();
	/**
	 * Runs on the timer's own thread, so it only posts a message; the image is changed in
	 * popupHandler on the main thread.
	 */
	private final TimerTask task = new TimerTask() {
		public void run() {
			popupHandler.sendEmptyMessage(-2);			
			num++;
		}
	};
	/**
	 * Created while the activity is being constructed, so it handles messages on the main thread
	 * and may touch views.
	 */
	private Handler popupHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==-2){
				int frame = num;
				// With ten frames, indices 0 to 9 are shown; when num reaches 10 the timer is
				// cancelled and the animation counts as done. If the version reply has already
				// succeeded, redirectTo navigates now; otherwise navigation waits for versionMsg.
				if(frame>=giflogo.length){
					timer.cancel();
					isStop=true;
					redirectTo(); 
					return;
				}
				mStart_image.setBackgroundResource(giflogo[frame]);
			}
		}
	};


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		PushManager.getInstance().initialize(this.getApplicationContext());
		Intent intent = this.getIntent();
		cardNum = intent.getStringExtra("airchinaMemberNumber");
		password = intent.getStringExtra("password");
		follow_up_type = intent.getStringExtra("follow_up_type");
		follow_up = intent.getStringExtra("follow_up");
		// An empty member number is turned into null, so the extras passed on later carry null
		// rather than an empty string.
		if(cardNum!=null && !cardNum.equals("")){
			//如果airchinaMemberNumber存在肯定是从调用方调用打开的，那么需要把原来压入内存的Activity全部结束掉。
			finishAllActivity(this);
		}else{
			cardNum=null;
		}
		Files.mkdir(this);
		//检测程序的版本号
		versionDetection(this, "", 1, PhoneInfo.getAppVersionCode(this));

		//初始化启动图
		initLoadingContent();
		//初始化定时更新启动图
		getLoadingContent(this);
		//初始化数据库和文件地址
		initDB();

		mBaseSettings = PreferenceManager.getDefaultSharedPreferences(AppStart.this);
		// readPersonInfo reads from mBaseSettings, so the preferences must be fetched on the line
		// before.
		readPersonInfo();
		mNetText=(TextView)findViewById(R.id.start_netText);
		mRetry=(Button)findViewById(R.id.start_retry);
		mStart_image=(ImageView)findViewById(R.id.start_image);
		// Retry hides itself and reruns both network requests. A failed version check shows the
		// button again through versionMsg.
		mRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNetText.setText("正在检测网络...");
				mRetry.setVisibility(View.INVISIBLE);
				requestRecommendOnOff(AppStart.this);
				//检测程序的版本号
				versionDetection(AppStart.this, "", 1, PhoneInfo.getAppVersionCode(AppStart.this));	
			}
		});
		WindowManager wm = this.getWindowManager();  
		Display display = wm.getDefaultDisplay();  

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,  
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);  
		params1.addRule(RelativeLayout.CENTER_VERTICAL);//垂直居中
		params1.width = display.getWidth();
		// Height keeps a 480:800 aspect ratio against the screen width. For example, a width of
		// 720 gives 800*720/480 = 1200.
		int hei=(800*display.getWidth())/480;
		params1.height=hei;
		mStart_image.setLayoutParams(params1);  

		//手机中启动图显示
		timer.schedule(task, 1000l, time);
		//定位手机位置
		startLocation();
		ShareSDK.initSDK(this);
		
		requestRecommendOnOff(this);
		//调用恢复软件删除文件方法
		CheckResourcesRecovery.restoreSettings(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	/**
	 * 推荐开启信息
	 * @param context
	 */
	public static void requestRecommendOnOff(Context context){
		// Static, so it needs only a context. It is called both at start and from the retry
		// button.
		ThreadTools netTools = new ThreadTools();
		String urlOnOff = "http://client.app.example/json/onOff/onOffAll.cas?type=1&operateSystem=android";
		netTools.Recommend(context, null, urlOnOff);
	}
	
	/**
	 * 初始化启动图
	 */
	private void initLoadingContent(){
		try {
			// Fills LoadingDialog.list from the copy saved on an earlier launch. Entries are
			// appended, not replaced; getLoadingContent later clears and refills the list if the
			// server answers. A null read leaves the list unchanged.
			String loadingString = Files.readLoadingContent();
			if(loadingString != null){
				LoadingContent lc = FastJsonTools.parseObject(loadingString, LoadingContent.class);
				if(lc != null){
					if (lc.getResult().size()>0) {
						List<LoadingContent.ContentResult> listContent = lc.getResult();
						for(int i=0;i<(listContent.size());i++){
							LoadingDialog.list.add(listContent.get(i).getContent());
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initDB(){
		// The user list is captured before writeZyhDB runs below, so it holds what was stored
		// before the database is written.
		List<Users> userList = DBOperate.initDB();
		DBOperate.initAddressDB(this);
		//初始化文件
		Files.initCategory(this);
		
		boolean exists=DBOperate.isExistsDB();
		if(!exists){
			//数据库不存在时写入数据库，并把旧的登录数据恢复到登录状态表
			DBOperate.writeZyhDB(this);
			if(userList!=null && userList.size()>0){
				Users user = userList.get(0);
				LoginState loginState= LoginState.getLoginState();
				loginState.cardNum = user.getCardNum();
				loginState.isDefaultPassword = user.getIsDefaultPassword();
				loginState.password = user.getPassword();
				loginState.loginDate = user.getLoginDate();
				// Only the first user in the list is copied. Integer.valueOf sits outside the try,
				// so only exceptions from the insert are caught.
				loginState.loginType = Integer.valueOf(user.getLoginType());
				loginState.CRMMemberId = user.getMemberID();
				loginState.phone = user.getPhone();
				loginState.userID = user.getUserID();
				try {
					DBOperate.inserLoginState(loginState);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void readPersonInfo(){
		version=PhoneInfo.getAppVersionCode(this);
		// Defaults to "1.0" when nothing is stored, so a fresh install compares "1.0" with the
		// current version code.
		isfirst=mBaseSettings.getString(ISFIRST, "1.0");
	}
	/**
	 * 检测程序的版本号
	 * @param context
	 * @param cardNum
	 * @param osType
	 * @param appNO
	 */
	private void versionDetection(final Context context, final String cardNum, final int osType, final String appNO){
		// Created on the calling thread, which is the main thread both from onCreate and from the
		// retry click, so versionMsg can update views. The worker stores the reply in versionCheck
		// before sending what=1; any exception sends what=-1, which becomes code "102".
		final Handler handler = new Handler() {  
			@Override  
			public void handleMessage(Message msg) {  
				int what = msg.what;  
				if(what == 1){
					if (versionCheck!=null) {
						versionMsg(versionCheck.getType());
					}else{
						// A call that returned no object maps to "202". versionMsg treats it as an
						// error, like every code other than "2004100".
						versionMsg("202");
					}
				}else{
					versionMsg("102");
				}
			}  
		}; 
		Thread networkTask = new Thread() {  
			@Override  
			public void run() {  
				Message msg = new Message();  
				try {  
					Map<String, Object> params = new HashMap<String, Object>();
					// cardNum here is the parameter, not the field; both callers pass an empty
					// string.
					params.put("MemberNumber", cardNum);			
					params.put("checkVersions", "");
					params.put("osType", osType);
					params.put("versions", appNO);
					AppContext net = new AppContext();
					versionCheck = net.getVersionCheck(context, params);
					msg.what = 1;  
				} catch (Exception e) {  
					msg.what = -1;  
					e.printStackTrace();  
				}  
				handler.sendMessage(msg);
			}  
		};  
		networkTask.start();  

	}

	private void versionMsg(String msg) {
		if(msg.equals("102")){
			mNetText.setText(getResources().getString(R.string.toast_error_web));
			mRetry.setVisibility(View.VISIBLE);
		}else{
			// Only "2004100" counts as success. It records version data through newVersion, sets
			// isNetSucceed even when the result is null, and tries redirectTo, which still waits
			// if the animation is running.
			if(msg.equals("2004100")){
				VersionCheck.VersionResult versionResult = versionCheck.getResult();
				if(versionResult!=null){
					// A non-empty type is also stored on the application object; both branches
					// call newVersion.
					if(!versionResult.getType().equals("")){
						newVersion(versionResult);
						((ZYHApplication) AppStart.this.getApplication()).setVersion(versionCheck.getResult());
					}else{
						newVersion(versionResult);
					}
				}
				isNetSucceed=true;
				redirectTo();
			}else{
				mNetText.setText(getResources().getString(R.string.toast_error_web));
				mRetry.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 跳转页面
	 */
	private void redirectTo(){
		// Called both when the animation ends and when the version reply succeeds, so navigation
		// waits until both are done and runs from whichever finishes last.
		if(isStop&&isNetSucceed){
			if (follow_up_type != null && !follow_up_type.equals("")) {
				startGeTuiActivity();
			} else {
				jumpActivity();
			}
		}
	}


	private void startGeTuiActivity() {
		
		// Clears pending notifications and finishes every other tracked activity before opening
		// the target page.
		PushDemoReceiver.clearAllNotify();
		
		finishAllActivity(AppStart.this);
		List<Users> userList = DBOperate.queryLoginState();
		// Without a stored login, follow_up_type is ignored and the normal start path is taken.
		if(userList.size() > 0){
			Users user = userList.get(0);
			LoginState loginState= LoginState.getLoginState();
			loginState.cardNum = user.getCardNum();
			loginState.CRMMemberId = user.getMemberID();

			Intent intent = new Intent();
			// cardNum and password are the fields taken from the launching intent, not the stored
			// user's values.
			intent.putExtra("cardNum", cardNum);
			intent.putExtra("password", password);
			intent.putExtra("geTui", "geTui");
			// Type "1" and any unknown type take the normal path. "2" opens the brand page with
			// follow_up as shopGroupId, "3" opens an activity page, and "4" opens the fill list.
			if (follow_up_type.equals("1")) {
				jumpActivity();
				return;
			} else if (follow_up_type.equals("2")) {
				intent.setClass(AppStart.this, BrandDetailActivity.class);
				intent.putExtra("shopGroupId", follow_up);
			} else if (follow_up_type.equals("3")) {
				intent.setClass(AppStart.this, ActivityDetails.class);
				// follow_up is split on the literal "|+|". For example, "u|+|t|+|c" gives url "u",
				// title "t" and salesCode "c". With fewer than three parts, the page opens with
				// none of these extras.
				String[] strs = follow_up.split("\\|\\+\\|");
				if (strs.length >= 3) {
					intent.putExtra("url", strs[0]);
					intent.putExtra("title", strs[1]);
					intent.putExtra("salesCode", strs[2]);
				}
			} else if (follow_up_type.equals("4")) {
				intent.setClass(AppStart.this, FillListActivity.class);
			} else {
				jumpActivity();
				return;
			}
			startActivity(intent);
			// exit here is BaseActivity.exit, which finishes only this activity; the process keeps
			// running.
			exit();
		}else{
			jumpActivity();
		}

	}

	private void jumpActivity() {
		Intent intent=new Intent();

		intent.putExtra("cardNum", cardNum);
		intent.putExtra("password", password);

		// A stored version that differs from the running one, such as "1.0" against "3", opens the
		// guide. A match opens login with Login=AppStart.
		if (!isfirst.equals(version)) {
			intent.setClass(this, GuideActivity.class);
		}else{
			intent.setClass(this, LoginMain.class);
			intent.putExtra("Login", "AppStart");
		}

		startActivity(intent);
		exit();
	}

	private void startLocation() {
		lbs = new LBSLocation(this);
		lbs.setOnLBSLocationListener(this);
		lbs.startLocation();
		lbs.start();

	}

	@Override
	public void onLBSLocationListener(BDLocation bDLocation) {

	}

	private void getLoadingContent(final Context context){
		// The worker fetches fresh loading texts into the static loadingContent. This handler then
		// replaces LoadingDialog.list and saves the JSON, which initLoadingContent reads on the
		// next launch. A failed or empty reply leaves the cached list in place.
		final Handler handler = new Handler() {  
			@Override  
			public void handleMessage(Message msg) {  
				int what = msg.what;  
				try {
					if(what == 1){
						if (loadingContent!=null) {
							if (loadingContent.getResult().size()>0) {
								String bbcString = JSON.toJSONString(loadingContent);
								List<LoadingContent.ContentResult> listContent = loadingContent.getResult();
								LoadingDialog.list.clear();
								for(int i=0;i<listContent.size();i++){
									LoadingDialog.list.add(listContent.get(i).getContent());
								}
								Files.saveLoadingContent(bbcString);
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}  
		}; 
		Thread networkTask = new Thread() {  
			@Override  
			public void run() {  
				Message msg = new Message();  
				try {  
					Map<String, Object> params = new HashMap<String, Object>();			
					AppContext net = new AppContext();
					loadingContent = net.getLoadingContent(context, params);
					msg.what = 1;  
				} catch (Exception e) {  
					msg.what = -1;  
					e.printStackTrace();  
				}  
				handler.sendMessage(msg);  
			}  
		};  
		networkTask.start();  

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes every tracked activity and then calls System.exit, which does not return,
		// so the super call is reached only for other keys.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			allExit();
		} 
		return super.onKeyDown(keyCode, event);
	}
	private void newVersion(VersionCheck.VersionResult versionResult) {
		// Type "2" stores the server's version under silentMode in the mysp preferences. An empty
		// type stores the running version code instead, and any other type writes nothing.
		if(versionResult.getType()!=null && versionResult.getType().equals("2")){
			SharedPreferences mBaseSettings=getSharedPreferences("mysp",0);
			SharedPreferences.Editor editor = mBaseSettings.edit();
			editor.putString("silentMode", versionResult.getVersion());
			editor.commit();
		}else if(versionResult.getType()!=null && versionResult.getType().equals("")){
			SharedPreferences mBaseSettings=getSharedPreferences("mysp",0);
			SharedPreferences.Editor editor = mBaseSettings.edit();
			editor.putString("silentMode", PhoneInfo.getAppVersionCode(this));
			editor.commit();
		}
	}
}
