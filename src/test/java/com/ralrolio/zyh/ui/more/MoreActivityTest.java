/*
 * Tests the More screen and the screens it opens. It covers the rows and the new-message and
 * new-version dots that server data decides, the version check, the push switch kept in the mysp
 * preferences, feedback, the message box and logging out. Tests change ClubServer.state or its
 * tables before opening More to steer what the server answers. open is also used by RecommendTest,
 * and it waits until no dialog is showing so each test starts with More idle.
 */
package com.ralrolio.zyh.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.UI_tools.VersionCheckDialog;
import com.ralrolio.zyh.ui.login.LoginMain;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/** Logs in and opens More from the home page; waits for 9015. */
	public static MoreActivity open(String card, String password) {
		HomePage home = Member.login(card, password);
		home.findViewById(R.id.homepage_more).performClick();
		MoreActivity m = Member.next(home, MoreActivity.class);
		// Passes when no dialog was ever shown or when the latest one has been dismissed.
		assertTrue(Robo.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
		return m;
	}

	static int shown(MoreActivity m, int id) {
		return m.findViewById(id).getVisibility();
	}

	@Test
	public void showsTheRowsAndDotsTheServerAllowsAndTheInfoScreens() {
		MoreActivity m = open("000123456789", "135790");
		assertEquals(View.VISIBLE, shown(m, R.id.registered_Member_layout));
		// The recommend row appears only after the server answers, so the test waits for it.
		assertTrue(Robo.waitFor(() -> shown(m, R.id.more_recommend) == View.VISIBLE));
		// two messages wait, none read yet; no newer version known
		assertEquals(View.VISIBLE, shown(m, R.id.messageNew));
		assertEquals(View.GONE, shown(m, R.id.bt_new));
		m.findViewById(R.id.rl_app_about).performClick();
		AboutActivity about = Member.next(m, AboutActivity.class);
		assertEquals("版本号：2.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		m.findViewById(R.id.rl_show_fun).performClick();
		Member.next(m, IntroductionActivity.class);
		m.findViewById(R.id.rl_app_weibo).performClick();
		Member.next(m, WeiBoActivity.class);
		m.findViewById(R.id.rl_app_cooperation).performClick();
		Member.next(m, CooperationActivity.class);
	}

	@Test
	public void aNewerVersionShowsTheServersDialogAndItsButtons() {
		// Raising the server's version record to 2.1 before More opens makes the check find a
		// newer version.
		ClubServer.state.getJSONObject("version").getJSONObject("1").put("version", "2.1");
		MoreActivity m = open("000123456789", "135790");
		m.findViewById(R.id.rl_version_check).performClick();
		assertTrue(Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionCheckDialog));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本", ((TextView) d.findViewById(R.id.versioncheck_dialog_title)).getText().toString());
		LinearLayout buttons = d.findViewById(R.id.version_check_buttonLayout);
		TextView update = (TextView) buttons.getChildAt(0);
		assertEquals("立即更新", update.getText().toString());
		// Behind the dialog the new-version dot shows, and the found version is stored under
		// silentMode.
		assertEquals(View.VISIBLE, shown(m, R.id.bt_new));
		assertEquals("2.1", m.getSharedPreferences("mysp", 0).getString("silentMode", null));
		// The update button opens the recommend page through a view intent and closes the dialog.
		update.performClick();
		Intent view = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://client.apps.example/app_recommand_android.html", view.getDataString());
		assertFalse(d.isShowing());
	}

	@Test
	public void theVersionCheckSaysLatestOrNoNetwork() {
		MoreActivity m = open("000123456789", "135790");
		m.findViewById(R.id.rl_version_check).performClick();
		assertTrue(Robo.waitFor(() -> "当前已是最新版本".equals(Robo.toast())));
		// When the app has the latest version the dot stays hidden.
		assertEquals(View.GONE, shown(m, R.id.bt_new));
		ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the check gives its error toast before the click returns, since
		// it is read without a wait.
		shadowOf(cm).setActiveNetworkInfo(null);
		m.findViewById(R.id.rl_version_check).performClick();
		assertEquals(m.getString(R.string.toast_error_web), Robo.toast());
	}

	@Test
	public void theMemberWithoutPermissionHasNoDevelopmentRow() {
		MoreActivity m = open("000223456780", "246802");
		// This member's account gives no development permission, so the row is gone.
		assertEquals(View.GONE, shown(m, R.id.registered_Member_layout));
	}

	@Test
	public void thePushSwitchIsRemembered() {
		MoreActivity m = open("000123456789", "135790");
		CompoundButton push = m.findViewById(R.id.sb_setting_push);
		assertFalse(push.isChecked());
		push.performClick();
		// The tap stores isPush in mysp at once, and a new More screen reads it back as checked.
		assertTrue(m.getSharedPreferences("mysp", 0).getBoolean("isPush", false));
		MoreActivity again = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertTrue(((CompoundButton) again.findViewById(R.id.sb_setting_push)).isChecked());
	}

	@Test
	public void feedbackIsSentAndTheFieldCleared() {
		MoreActivity m = open("000123456789", "135790");
		m.findViewById(R.id.rl_app_feedback).performClick();
		FeedBackActivity f = Member.next(m, FeedBackActivity.class);
		EditText text = f.findViewById(R.id.et_feedback);
		// Text of only spaces counts as empty and is refused before anything is sent.
		text.setText("   ");
		f.findViewById(R.id.bt_submit_feedback).performClick();
		assertEquals("请输入您的想法", Robo.toast());
		text.setText("希望增加值机提醒");
		f.findViewById(R.id.bt_submit_feedback).performClick();
		assertTrue(Robo.waitFor(() -> f.getString(R.string.submit_success).equals(Robo.toast())));
		// After a successful post the field is cleared, and the server's feedback table gains a
		// row with the member's card number and the text.
		assertEquals("", text.getText().toString());
		com.alibaba.fastjson.JSONArray all = ClubServer.table("feedback");
		JSONObject kept = all.getJSONObject(all.size() - 1);
		assertEquals("000123456789", kept.getString("MemberNumber"));
		assertEquals("希望增加值机提醒", kept.getString("content"));
		// a failed post is not taken for the last one's success
		ClubServer.state.remove("feedback");
		text.setText("再提一条");
		f.findViewById(R.id.bt_submit_feedback).performClick();
		assertTrue(Robo.waitFor(() -> f.getString(R.string.toast_systemException).equals(Robo.toast())));
		assertEquals("再提一条", text.getText().toString());
	}

	@Test
	public void myMessagesAreListedAndMarkedRead() {
		MoreActivity m = open("000123456789", "135790");
		m.findViewById(R.id.message).performClick();
		// The dot hides as soon as the message row is tapped, before the box loads.
		assertEquals(View.INVISIBLE, shown(m, R.id.messageNew));
		MyMessage box = Member.next(m, MyMessage.class);
		android.widget.ListView list = box.findViewById(R.id.listview);
		// The two messages load asynchronously; the first row shows its content and date.
		assertTrue(Robo.waitFor(() -> list.getAdapter().getCount() == 2));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("您的航班里程已到账。", ((TextView) row.findViewById(R.id.msgcontent)).getText().toString());
		assertEquals("2026-12-01", ((TextView) row.findViewById(R.id.time)).getText().toString());
		// read: the dot stays away on the next visit
		MoreActivity again = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(View.INVISIBLE, shown(again, R.id.messageNew));
	}

	@Test
	public void noMessagesShowsTheEmptyText() {
		// Emptying the messages table before opening makes the box show its empty text.
		ClubServer.table("messages").clear();
		MoreActivity m = open("000123456789", "135790");
		m.findViewById(R.id.message).performClick();
		MyMessage box = Member.next(m, MyMessage.class);
		assertTrue(Robo.waitFor(() -> box.findViewById(R.id.no_message).getVisibility() == View.VISIBLE));
	}

	@Test
	public void loggingOutReturnsToLogin() {
		MoreActivity m = open("000123456789", "135790");
		m.findViewById(R.id.exit_app).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof LogoutDialog);
		// Confirming clears the stored card number, starts LoginMain, stores logout as false in
		// the register preferences and drops the application's user info.
		d.findViewById(R.id.confirm_bt).performClick();
		assertEquals("", LoginState.getLoginState().cardNum);
		assertEquals(LoginMain.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		assertFalse(m.getSharedPreferences("register", 0).getBoolean("logout", true));
		assertNull(((com.ralrolio.zyh.ZYHApplication) m.getApplication()).getUserinfo());
	}
}
