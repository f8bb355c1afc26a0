/*
 * Checks that BaseActivity reports usage after a long enough stay in the background. The test
 * opens GuideActivity and sends it to the background twice, with different member numbers and stay
 * lengths. It expects a statistics report for the 31-second stay only, with "android" as the
 * operating system.
 */
package com.ralrolio.zyh.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.ui.guide.GuideActivity;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** The member's app goes to the background (no process of it in front) for a while and comes back. */
	private static void backgroundFor(ActivityController<GuideActivity> screen, String member, int seconds)
			throws Exception {
		ActivityManager am = (ActivityManager) screen.get().getSystemService(Context.ACTIVITY_SERVICE);
		// An empty process list means no process of the app is in the foreground when the screen
		// stops.
		shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
		screen.pause().stop();
		// the app reads the wall clock in seconds: the time it went to the background moves back
		Field stopTime = BaseActivity.class.getDeclaredField("stopTime");
		stopTime.setAccessible(true);
		stopTime.setLong(screen.get(), stopTime.getLong(screen.get()) - seconds);
		// The member number is set before resuming, so each report can be matched to its
		// background stay.
		LoginState.getLoginState().cardNum = member;
		screen.restart().start().resume();
	}

	private static boolean reported(JSONArray reports, String member) {
		for (int i = 0; i < reports.size(); i++) {
			if (member.equals(reports.getJSONObject(i).getString("MemberNumber"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void resumeAfter30sInBackgroundReportsUsage() throws Exception {
		Robo.server();
		ZYHApplication.getInstance().setUserinfo(new UserinfoBean().new UserinfoResult());
		ActivityController<GuideActivity> screen = Robolectric.buildActivity(GuideActivity.class).setup();
		JSONArray reports = ClubServer.table("statistics");

		backgroundFor(screen, "000000000010", 10);
		backgroundFor(screen, "000000000031", 31);
		assertTrue(Robo.waitFor(() -> reported(reports, "000000000031")));
		assertTrue(reports.getJSONObject(reports.size() - 1).getString("operateSystem").equals("android"));
		// The 10-second stay must not have produced a report.
		assertTrue(!reported(reports, "000000000010"));
	}
}
