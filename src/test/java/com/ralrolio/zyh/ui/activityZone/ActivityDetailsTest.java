/*
 * Tests signing up for activity A04 on its detail page, where the page hands a card number to the
 * app, which checks it locally and then with the server. signUp stands in for the page: it makes
 * the WebView client intercept the sign-up link found in the served HTML, then calls the script
 * interface the page would call. joined reads the server's activity table to see who has been
 * registered.
 */
package com.ralrolio.zyh.ui.activityZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailsTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/** The page's sign-up link hands the card typed into #zykh_id to the app. */
	static void signUp(ActivityDetails d, String card) {
		WebView w = d.findViewById(R.id.activity_details_content);
		String button = ActivityPagesTest.link(linksOf("A04"), "/button");
		// The sign-up link must be intercepted, with shouldOverrideUrlLoading returning true,
		// rather than loaded. The card then goes through the interface registered as imagelistner.
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, button));
		((ActivityDetails.ZyhJavascriptInterface) shadowOf(w).getJavascriptInterface("imagelistner")).openImage(card);
	}

	static java.util.List<String> linksOf(String id) {
		try {
			return ActivityPagesTest.links("http://client.example/activity/" + id + ".html");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static boolean joined(String crm) {
		for (Object o : ClubServer.table("activities")) {
			com.alibaba.fastjson.JSONObject a = (com.alibaba.fastjson.JSONObject) o;
			if ("A04".equals(a.getString("id"))) {
				// Gives false when A04 has no joined array yet, and also when A04 is missing from
				// the table.
				return a.getJSONArray("joined") != null && a.getJSONArray("joined").contains(crm);
			}
		}
		return false;
	}

	@Test
	public void aMemberJoinsByCardNumberOnce() {
		ActivityDetails d = ActivityPagesTest.start(ActivityDetails.class, "A04", "早鸟机票特惠");
		// Spaces in the card number are accepted, and the server then records the member's CRM id
		// rather than the card number.
		signUp(d, " 0001 23456789");
		assertTrue(Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog));
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("恭喜您，报名成功！", ((TextView) done.findViewById(R.id.notice_title)).getText().toString());
		assertTrue(joined("1-CRM0001"));
		done.findViewById(R.id.notice_button).performClick();
		assertTrue(!done.isShowing());
		// a second time the server knows the member
		signUp(d, "000123456789");
		assertTrue(Robo.waitFor(() -> "该会员已报名参加此活动".equals(Robo.toast())));
	}

	@Test
	public void theCardIsCheckedBeforeAndByTheServer() {
		ActivityDetails d = ActivityPagesTest.start(ActivityDetails.class, "A04", "早鸟机票特惠");
		signUp(d, "  ");
		assertEquals("请输入会员卡号", Robo.toast());
		signUp(d, "00012345678X");
		// The blank and non-digit cases are read at once, without waiting, so these toasts come
		// from checks run before any server call.
		assertEquals("卡号有误，请重新输入", Robo.toast());
		// Clearing the toasts keeps the following wait from matching the identical message shown
		// just before it.
		ShadowToast.reset();
		// digits, but no such member
		signUp(d, "000999999999");
		assertTrue(Robo.waitFor(() -> "卡号有误，请重新输入".equals(Robo.toast())));
		assertTrue(!joined(""));
	}
}
