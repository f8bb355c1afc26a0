/*
 * Starts the launch screen AppStart against the replacement server and checks where it goes next.
 * If the stored version equals the installed one, it must open LoginMain and finish itself, after
 * loading texts, creating the database and setting a location. An older stored version must open
 * GuideActivity. If the server has no Android version entry, it must show an error and a retry
 * button; once the entry is back, retry restarts the check and goes on to login.
 */
package com.ralrolio.zyh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.guide.GuideActivity;
import com.ralrolio.zyh.ui.login.LoginMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
		// LoadingDialog.list is static and outlives a test, so it is emptied to prove this start
		// loads the texts.
		LoadingDialog.list.clear();
	}

	/**
	 * Stores the version that AppStart compares with the installed one, under its ISFIRST key.
	 */
	private void lastVersion(String version) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(AppStart.ISFIRST, version).commit();
	}

	/**
	 * Waits for the first activity the screen starts and takes it off the queue.
	 */
	private Intent next(AppStart start) {
		Robo.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void startChecksVersionLoadsTextsSetsUpDbThenOpensLogin() throws Exception {
		lastVersion(PhoneInfo.getAppVersionCode(RuntimeEnvironment.getApplication()));
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent next = next(start);
		assertEquals(LoginMain.class.getName(), next.getComponent().getClassName());
		assertEquals("AppStart", next.getStringExtra("Login"));
		assertTrue(start.isFinishing());
		assertTrue(LoadingDialog.list.contains("精彩旅程，从这里开始"));
		assertTrue(Files.readLoadingContent().contains("累积里程，尽享会员礼遇"));
		assertTrue(DBOperate.isExistsDB());
		assertEquals("北京", ZYHApplication.getInstance().getBDLocation().getCity());
	}

	@Test
	public void newVersionOpensGuide() {
		lastVersion("0.9");
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		assertEquals(GuideActivity.class.getName(), next(start).getComponent().getClassName());
	}

	@Test
	public void serverErrorShowsRetryAndRetryGoesOn() {
		lastVersion(PhoneInfo.getAppVersionCode(RuntimeEnvironment.getApplication()));
		JSONObject versions = ClubServer.state.getJSONObject("version");
		// Removing key "1" from the version table makes the check fail; the removed value is kept
		// so it can be put back before retrying.
		Object android = versions.remove("1");
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		TextView text = start.findViewById(R.id.start_netText);
		Button retry = start.findViewById(R.id.start_retry);
		assertTrue(Robo.waitFor(() -> retry.getVisibility() == View.VISIBLE));
		assertEquals(start.getString(R.string.toast_error_web), text.getText().toString());
		// No screen is opened while the error is shown.
		assertEquals(null, shadowOf(start).peekNextStartedActivity());

		versions.put("1", android);
		retry.performClick();
		assertEquals("正在检测网络...", text.getText().toString());
		assertEquals(LoginMain.class.getName(), next(start).getComponent().getClassName());
	}
}
