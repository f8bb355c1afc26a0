/*
 * Base activity that ties each screen into the shared ActivityManager registry and tracks when the
 * whole app leaves and returns to the foreground. Construction fetches the registry, onCreate
 * installs a crash handler and registers the activity, and onDestroy removes it. The static
 * isActive and stopTime are shared by all subclasses. onStop records a stop time only when the app
 * is no longer in front, and the next onResume sends user statistics if at least 30 seconds have
 * passed.
 */
package com.ralrolio.zyh.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.ralrolio.zyh.CrashHandler;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.PhoneInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BaseActivity extends Activity {
	private ActivityManager manager;
	/**
	 * Shared across every subclass. It stays true while moving between the app's own screens, so
	 * those transitions send no statistics.
	 */
	private static boolean isActive = false;
	private String uuid=null;
	private long resumeTime;
	private static long stopTime;
	
	public BaseActivity() {
		// Runs before onCreate. The first activity ever constructed becomes the manager's context.
		manager = ActivityManager.getActivityManager(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 注册crashHandler
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// The registry key is toString below, so opening a second instance of the same class
		// finishes the earlier one.
		manager.putActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		// For example, stopping at 1000 s and resuming at 1045 s sends statistics. Resuming at
		// 1020 s does not, though isActive still becomes true.
		if(!isActive){
			isActive=true;
			resumeTime=System.currentTimeMillis()/1000;
			// Times are in seconds. Before the app has ever been stopped, stopTime is 0, so this
			// check passes.
			if((resumeTime-stopTime)>=30){
				//从后台唤醒超过30秒则上报用户统计
				Map<String, Object> params= PhoneInfo.getUserStatistics(BaseActivity.this);
				sendUserStatistics(BaseActivity.this, params);
			}
		}
	}
	@Override
	protected void onPause(){
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Only a stop that leaves no app process in the foreground ends the active period;
		// switching between this app's screens does not.
		if(!isAppOnForeground()){
			isActive = false;
			stopTime=System.currentTimeMillis()/1000;
		}
	}
	public void allExit(){
		// Finishes every live tracked activity, this one included, and then ends the process.
		manager.finishAllActivity(null);
		manager.exit();
	}


	public void finishAllActivity() {
		manager.finishAllActivity(null);
	}

	public void finishAllActivity(Activity activity) {
		manager.finishAllActivity(activity);
	}
	public void exit() {
		// Only this activity is removed and finished; the others stay open.
		manager.removeActivity(this);
		this.finish();
	}
	public void query(String fromStation,String toStation){

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		// Returns false for every key, including back after exit.
		return false;
	} 
	@Override
	public String toString() {
		// Keeps only the simple class name, e.g. "com.ralrolio.zyh.ui.AppStart" becomes "AppStart".
		// This is the ActivityManager key.
		String name = getClass().getName();
		if (name.lastIndexOf(".") > 0) {
			name = name.substring(name.lastIndexOf(".") + 1, name.length());
		}
		return name;
	}
	public void out() {
		Intent intent=new Intent();
		intent.setClass(this, HomePage.class);
		startActivity(intent);
		exit();
	}
	
	public boolean isAppOnForeground() {  
	    // Returns a list of application processes that are running on the device  

	    android.app.ActivityManager activityManager = (android.app.ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);  
	    String packageName = getApplicationContext().getPackageName();  

	    // A null process list counts as background. Otherwise the result is true only for a
	    // process named after the package that has foreground importance.
	    List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
	    if (appProcesses == null)  
	        return false;  

	    Iterator<android.app.ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();  
	    while (iterator.hasNext()) {  
	    	android.app.ActivityManager.RunningAppProcessInfo appProcess = iterator.next();  

	        if(appProcess.processName.equals(packageName) && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)  
	        {  
	            return true;  
	        }  
	    }  

	    return false;  
	}
	
	private void sendUserStatistics(final Context context,final Map<String, Object> params){
		// Sends on a new thread so onResume does not wait for the network. Exceptions are caught
		// and printed.
		Thread UserStatistics = new Thread() {  
			@Override  
			public void run() {  
				Message msg = new Message();  
				try {	
					AppContext net = new AppContext();
					net.sendUserStatistics(context, params);
					msg.what = 1;  
				} catch (Exception e) {  
					String errMessage=e.getMessage();
					if(errMessage!=null){
						if(errMessage.equals("shutdown")){
							msg.what = -2;
						}else{
							msg.what = -1;
						}
					}else{
						msg.what = -1;
					}
					e.printStackTrace();  
				}  
			}  
		};  
		UserStatistics.start();
	}
	
	private Map<String, Object> getStatistics(String type,String uuid) {
		String ActivityName = getRunningActivityName();
		// Only ActivityHome yields parameters; any other name, or null, returns null.
		if(ActivityName!=null && ActivityName.equals("ActivityHome")){
			Map<String, Object> map = getFlag(ActivityName);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("operateSystem", "android");
			params.put("imei", PhoneInfo.getAppImei(this));
			params.put("clientVersion", PhoneInfo.getPackageInfo(this).versionName);
			params.put("ip", PhoneInfo.getLocalIpAddress());
			params.put("module", map.get("module"));
			params.put("uuid", uuid);
			params.put("type", type);
			params.put("flag", map.get("flag"));
			return params;
		}else{
			return null;
		}
	}
	
	private String getMyUUID(){
		UUID uuid = UUID.randomUUID();
		String uniqueId = uuid.toString();
		return uniqueId;
	}
	
	private String getRunningActivityName() {
		String contextString;
		try {
			contextString = this.getLocalClassName();
			if (contextString == null || "".equals(contextString)) {
				return null;
			}

			// Keeps the last dot-separated part; for example, "home.ActivityHome" gives
			// "ActivityHome".
			String[] strs = contextString.split("\\.");
			if(strs.length > 0){
				return strs[strs.length-1];
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}
	
	private Map<String, Object> getFlag(String className){
		Map<String, Object> map = new HashMap<String, Object>();
		// ActivityHome maps to module "1" and flag "F1". Any other name gets an empty map, so both
		// lookups in getStatistics would return null.
		if (className != null && !"".equals(className) && className.equals("ActivityHome")) {
			map.put("module", "1");
			map.put("flag", "F1");

		}
		return map;
	}
	
}
