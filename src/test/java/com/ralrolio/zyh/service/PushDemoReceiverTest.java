/*
 * Drives PushDemoReceiver directly with the bundles the push service broadcasts. After a member
 * logs in, a client-id broadcast must reach the server's record of that member. A message payload
 * must post one notification whose tap intent opens AppStart with the payload's follow-up type and
 * follow-up text.
 */
package com.ralrolio.zyh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.igexin.sdk.PushConsts;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.AppStart;
import com.ralrolio.zyh.ui.Member;

@RunWith(RobolectricTestRunner.class)
public class PushDemoReceiverTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/**
	 * Calls onReceive on a new receiver with an intent holding only the bundle's extras, bypassing
	 * system broadcast delivery.
	 */
	static void broadcast(Bundle b) {
		new PushDemoReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtras(b));
	}

	@Test
	public void theClientIdIsSentAndAPushShowsANotificationForTheApp() {
		Member.login("000123456789", "135790");
		// the push service hands over the device's client id
		Bundle id = new Bundle();
		id.putInt("action", PushConsts.GET_CLIENTID);
		id.putString("clientid", "cid-0042");
		broadcast(id);
		// Idles the main looper for up to ten seconds until the server's member record holds the
		// id.
		assertTrue(Robo.waitFor(() -> "cid-0042".equals(Member.onServer("000123456789").getString("clientId"))));
		// a message about an activity
		Bundle msg = new Bundle();
		msg.putInt("action", PushConsts.GET_MSG_DATA);
		// The payload is UTF-8 JSON; follow_up packs three parts joined by "|+|" and must reach
		// the tap intent unchanged.
		msg.putByteArray("payload", ("{\"result\":{\"title\":\"会员日\",\"content\":\"双倍里程活动开始了\",\"follow_up_type\":\"3\","
				+ "\"follow_up\":\"http://client.example/activity/B01.html|+|会员日双倍里程|+|PROMO-B01\","
				+ "\"advanced_belled\":\"1\",\"advanced_vibrationed\":\"0\"}}").getBytes(StandardCharsets.UTF_8));
		broadcast(msg);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is expected for the one message.
		assertEquals(1, shadowOf(nm).size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AppStart.class.getName(), tap.getComponent().getClassName());
		assertEquals("3", tap.getStringExtra("follow_up_type"));
		assertEquals("http://client.example/activity/B01.html|+|会员日双倍里程|+|PROMO-B01", tap.getStringExtra("follow_up"));
	}
}
