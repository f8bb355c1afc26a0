package com.ralrolio.zyh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.igexin.sdk.PushConsts;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.ui.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class PushDemoReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pushMessageShowsNotificationThatOpensTheStart() {
		String payload = "{\"result\":{\"title\":\"里程到账\",\"content\":\"您有500公里到账\",\"follow_up_type\":\"2\","
				+ "\"follow_up\":\"88\",\"advanced_belled\":\"1\",\"advanced_vibrationed\":\"0\"}}";
		new PushDemoReceiver().onReceive(app, new Intent().putExtra("action", PushConsts.GET_MSG_DATA)
				.putExtra("payload", payload.getBytes()));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		TextView title = n.contentView.apply(app, null).findViewById(R.id.tv_custom_title);
		assertEquals("里程到账", title.getText().toString());
		assertEquals(Notification.DEFAULT_SOUND, n.defaults);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AppStart.class.getName(), open.getComponent().getClassName());
		assertEquals("2", open.getStringExtra("follow_up_type"));
		assertEquals("88", open.getStringExtra("follow_up"));
	}

	@Test
	public void clientIdIsRegisteredForTheSavedMember() throws Exception {
		Robo.server();
		DBOperate.writeZyhDB(app);
		LoginState s = LoginState.getLoginState();
		s.cardNum = "000123456789";
		s.CRMMemberId = "1-CRM0001";
		DBOperate.inserLoginState(s);

		new PushDemoReceiver().onReceive(app, new Intent().putExtra("action", PushConsts.GET_CLIENTID)
				.putExtra("clientid", "cid-42"));
		assertTrue(Robo.waitFor(() -> "cid-42".equals(ClubServer.table("members").getJSONObject(0).getString("clientId"))));
	}
}
