/*
 * Reports page entry and exit events. onResume or onPause refreshes the shared loginState, and
 * getStatistics packs the card number, module, device and version data, type "1" or "2" and the
 * flag into a map. sendUserStatistics then posts that map through AppContext on a new thread. A
 * null flag sends nothing, and send errors are only printed.
 */
package com.ralrolio.zyh.tools;

import android.content.Context;
import android.os.Message;

import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.PhoneInfo;

import java.util.HashMap;
import java.util.Map;

public class Statistics {
	
	/**
	 * Codes for the moudle argument, which getStatistics stores unchanged under "module".
	 */
	public static String moduleActivity = "1";
	public static String moduleShop = "2";
	public static String ACTIVITY_ID = "3";
	public static String STORE_ID = "4";
	
	public static String PAGE_ID = "5";
	
	private static LoginState loginState;
	
	
	//进入模块流量
	//moudle: 1.活动模块; 2:商户模块
	public static void onResume(final Context context,String flag,String moudle){				
		if(flag==null) return;
		loginState = LoginState.getLoginState();
		Map<String, Object> params= getStatistics(context, loginState.cardNum, moudle,"1",flag);
		sendUserStatistics(context,params);
	}
	
	//退出流量
	public static void onPause(Context context,String flag,String moudle){
		if(flag==null) return;
		loginState = LoginState.getLoginState();
		Map<String, Object> params = getStatistics(context, loginState.cardNum, moudle, "2", flag);
		sendUserStatistics(context, params);
	}
	
	//参数组装
	//type: 1.进入流量统计;2:退出流量统计
	//flag：关键字
	private static Map<String, Object> getStatistics(final Context context,String MemberNumber,String module,String type,String flag){
		final Map<String, Object> phoneParams= new HashMap<String, Object>();
		phoneParams.put("MemberNumber", MemberNumber);
		phoneParams.put("module", module);
		phoneParams.put("operateSystem", "android");
		phoneParams.put("imei",PhoneInfo.getAppImei(context));
		phoneParams.put("clientVersion", PhoneInfo.getPackageInfo(context).versionName);
		phoneParams.put("type",type);
		phoneParams.put("ip", PhoneInfo.getLocalIpAddress());
		phoneParams.put("flag", flag);
		return phoneParams;
	}
	
	//上传数据流量
	private static void sendUserStatistics(final Context context,final Map<String, Object> params) {
		// A fresh thread per event keeps the network call off the caller's thread, but events get
		// no queue, so an entry and its exit may arrive in either order.
		new Thread(){
			public void run() {
				Message msg = new Message();
				try{
	    		  	AppContext net = new AppContext();
		        	net.sendUserStatistics(context,params);
		    		msg.what = 1;
				}catch(Exception e){
					String errMessage = e.getMessage();
					// Only a message of exactly "shutdown" gets code -2; any other failure,
					// including one with a null message, gets -1.
					if (errMessage != null && errMessage.equals("shutdown")) {
						msg.what = -2;
					} else {
						msg.what = -1;
					}
					e.printStackTrace();
				}
	        }
		}.start();
	}

}
