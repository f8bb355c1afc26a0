/*
 * Handles broadcasts from the push SDK in one of two ways. A message payload is parsed from JSON
 * into a GeTuiBean and shown as a custom-layout notification. A client id is kept in a static
 * field, and if a logged-in user exists in the local database, the id is sent to the server with
 * that user's card number and member id on a background thread. The static context, clientid and
 * mNotificationManager are set only inside onReceive, so the static UnboundGeTui and
 * clearAllNotify do nothing useful until a matching broadcast has arrived in this process.
 */
package com.ralrolio.zyh.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.db.Users;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.GeTuiBean;
import com.ralrolio.zyh.net.bean.GeTuiBean.GeTuiResult;
import com.ralrolio.zyh.net.json.FastJsonTools;
import com.ralrolio.zyh.ui.AppStart;
import com.igexin.sdk.PushConsts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushDemoReceiver extends BroadcastReceiver {

	/**
	 * Static so clearAllNotify can reach it; stays null until the first payload broadcast.
	 */
	static NotificationManager mNotificationManager;
	Notification.Builder mBuilder;
	/**
	 * Seconds since the epoch, set in shwoNotify and used both as the notification id and the
	 * PendingIntent request code; messages a second apart get separate notifications, while two in
	 * the same second share an id and the second replaces the first.
	 */
	private int time = 0;
	/**
	 * While null, UnboundGeTui sends nothing.
	 */
	private static String clientid=null;
	private static Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored before the switch because shwoNotify, getDefalutIntent and the static upload path
		// all read this static field.
		PushDemoReceiver.context=context;
		Bundle bundle = intent.getExtras();

		// A missing "action" key reads as 0 and falls to the default branch.
		switch (bundle.getInt("action")) {
		case PushConsts.GET_MSG_DATA : {
		    byte[] payload = bundle.getByteArray("payload");
		    if (payload != null) {
		    	// Decoded with the platform default charset.
		    	String json = new String(payload);
		        GeTuiBean geTuiBean=FastJsonTools.parseObject(json,GeTuiBean.class);
		        String service = Context.NOTIFICATION_SERVICE;
		        // Must be assigned before shwoNotify, which posts through this static field.
		        mNotificationManager = (NotificationManager) context.getSystemService(service);
		        shwoNotify(geTuiBean);
		      }
		    break;
		}
		case PushConsts.GET_CLIENTID:
			
			clientid = bundle.getString("clientid");

			// Only the first row of the login-state query is used.
			List<Users> listuser = DBOperate.queryLoginState();

			if (listuser.size()>0)
			{
				Users ues = listuser.get(0);
				UnboundGeTui(ues.getCardNum(), ues.getMemberID());

			} 

			break;
		default:
			break;
		}
		
	}
	/**
	 * Relies on onReceive having already stored the context and a client id; with no id it returns
	 * silently.
	 */
	public static void UnboundGeTui(String cardNum, String CRMMemberId) {
		if (clientid!=null)
		{
			sendUserStatistics(context, cardNum, CRMMemberId, clientid, "android");
		}
	}
	
	/**
	 * Runs the upload on a new thread and posts a result code to the handler: 1 on success, -2
	 * when the exception message is exactly "shutdown", -1 otherwise. The handler ignores every
	 * code. new Handler() binds to the calling thread's Looper, so the caller needs one.
	 */
	private static void sendUserStatistics(final Context context, final String cardNum, final String CRMMemberId, final String clientId, final String operateSystem)
	{
		final AppContext appNet = new AppContext();

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 1:
					break;
				case -1:
					break;					
				case -2:
					break;					
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("MemberNumber", cardNum);
					param.put("CRMMemberId", CRMMemberId);
					param.put("clientId", clientId);
					param.put("operateSystem", operateSystem);
					
					appNet.sendIGeTui(context,param);
					msg.what = 1;
				} catch (Exception e) {
					String eMsg = e.getMessage();
					if (eMsg!=null&&eMsg.equals("shutdown"))
						msg.what = -2;
					else 						
						msg.what = -1;
					
					e.printStackTrace();
				}
				
				handler.sendMessage(msg);
			}
		}.start();
		
	}
	/**
	 * Older-style notification that always uses id 1 and request code 0, so each call replaces the
	 * previous notification and its extras. It reads the static context but posts through a local
	 * manager, leaving the static one untouched.
	 */
	public void showActivityNotify(GeTuiBean geTuiBean) {
		if (geTuiBean==null||geTuiBean.getResult() == null)
			return;
		final String ns = Context.NOTIFICATION_SERVICE;
		GeTuiResult geTuiResult = geTuiBean.getResult();
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

		int icon = R.drawable.zyh_logo_80;
		CharSequence tickerText = geTuiResult.getContent();
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		CharSequence contentTitle = geTuiResult.getTitle();
		CharSequence contentText = geTuiResult.getContent();
		Intent notificationIntent = new Intent(context, AppStart.class);
		
		notificationIntent.putExtra("follow_up_type", geTuiResult.getFollow_up_type());
		notificationIntent.putExtra("follow_up", geTuiResult.getFollow_up());
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// Both flags "1" gives DEFAULT_ALL, only belled gives sound, only vibrationed gives
		// vibration, and otherwise defaults stay unset. Both getters must return non-null strings.
		if (geTuiResult.getAdvanced_belled().equals("1") && geTuiResult.getAdvanced_vibrationed().equals("1"))
		{
			notification.defaults = Notification.DEFAULT_ALL;
		} else if (geTuiResult.getAdvanced_belled().equals("1"))
		{
			notification.defaults = Notification.DEFAULT_SOUND;
		} else if (geTuiResult.getAdvanced_vibrationed().equals("1"))
		{
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}

		mNotificationManager.notify(1, notification);

		
	}
	
	public void shwoNotify(GeTuiBean geTuiBean) {

		// Set before the null check so getDefalutIntent, called during the build below, sees this
		// message's value.
		time = (int) (System.currentTimeMillis() / 1000);
		
		if (geTuiBean==null||geTuiBean.getResult() == null)
			return;
		
		GeTuiResult geTuiResult = geTuiBean.getResult();
		
		RemoteViews contentViews = new RemoteViews(context.getPackageName(), R.layout.view_custom);
		contentViews.setImageViewResource(R.id.custom_icon, R.drawable.zyh_logo);
		contentViews.setTextViewText(R.id.tv_custom_title, geTuiResult.getTitle());
		contentViews.setTextViewText(R.id.tv_custom_content, geTuiResult.getContent());
		 mBuilder = new Notification.Builder(context);
		 mBuilder.setContent(contentViews)
		 .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL, geTuiResult))
		 .setWhen(System.currentTimeMillis())
		 .setTicker(geTuiResult.getContent())
		 .setOngoing(false)
		 .setSmallIcon(R.drawable.zyh_logo);


		Notification notify_mail = mBuilder.build();
		notify_mail.contentView = contentViews;
		// Replaces any flags the builder set with auto-cancel alone.
		notify_mail.flags = Notification.FLAG_AUTO_CANCEL;

		// Same sound and vibration rule as in showActivityNotify.
		if (geTuiResult.getAdvanced_belled().equals("1") && geTuiResult.getAdvanced_vibrationed().equals("1"))
		{
			notify_mail.defaults = Notification.DEFAULT_ALL;
		} else if (geTuiResult.getAdvanced_belled().equals("1"))
		{
			notify_mail.defaults = Notification.DEFAULT_SOUND;
		} else if (geTuiResult.getAdvanced_vibrationed().equals("1"))
		{
			notify_mail.defaults = Notification.DEFAULT_VIBRATE;
		}
		
		mNotificationManager.notify(time, notify_mail);
	}

	/**
	 * The request code comes from the shared time field, so shwoNotify must set it first. AppStart
	 * receives the follow-up type and value as extras.
	 */
	public PendingIntent getDefalutIntent(int flags, GeTuiResult geTuiResult){
		 Intent intent = new Intent(context, AppStart.class);
		 
		 
		 intent.putExtra("follow_up_type", geTuiResult.getFollow_up_type());
		 intent.putExtra("follow_up", geTuiResult.getFollow_up());
		 
		 
		 
		PendingIntent pendingIntent= PendingIntent.getActivity(context, time, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
	/**
	 * Cancels every notification this app has posted, but only if a payload broadcast has already
	 * set the manager; otherwise it does nothing.
	 */
	public static void clearAllNotify()
	{

		if (mNotificationManager!=null)
		{
			mNotificationManager.cancelAll();
		}
	}

}
