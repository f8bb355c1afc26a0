/*
 * Tests two web-view screens: RecommendActivity, whose page links are routed by a flag in the URL,
 * and GameActivity when its site can't be loaded. Links are read from the page itself through
 * ActivityPagesTest and handed straight to the web view's client, so the routing is tested without
 * a browser. Each routed link is checked by the activity or intent it starts.
 */
package com.ralrolio.zyh.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.activityZone.ActivityPagesTest;
import com.ralrolio.zyh.ui.activityZone.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	@Test
	public void theRecommendedAppsOpenTheirPagesAndDownloads() throws Exception {
		MoreActivity m = MoreActivityTest.open("000123456789", "135790");
		// The recommend row shows only after the server answers, so the test waits for it first.
		assertTrue(Robo.waitFor(() -> m.findViewById(R.id.more_recommend).getVisibility() == android.view.View.VISIBLE));
		m.findViewById(R.id.more_recommend).performClick();
		RecommendActivity r = Member.next(m, RecommendActivity.class);
		WebView w = r.findViewById(R.id.webView);
		assertEquals("http://client.apps.example/app_recommand_android.html", shadowOf(w).getLastLoadedUrl());
		// The links come from the same address the web view loaded, so each flag value can be
		// looked up among them.
		List<String> links = ActivityPagesTest.links("http://client.apps.example/app_recommand_android.html");
		WebViewClient c = shadowOf(w).getWebViewClient();
		// flag 2 does nothing, flag 3 goes to the system browser, flag 1 to the details screen
		c.shouldOverrideUrlLoading(w, ActivityPagesTest.link(links, "flag=2"));
		assertNull(shadowOf(r).peekNextStartedActivity());
		c.shouldOverrideUrlLoading(w, ActivityPagesTest.link(links, "flag=3"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(r).getNextStartedActivity().getAction());
		c.shouldOverrideUrlLoading(w, ActivityPagesTest.link(links, "flag=1"));
		RecommendDetailsActivity details = Member.next(r, RecommendDetailsActivity.class);
		WebView dw = details.findViewById(R.id.webView);
		// The details page loads after the screen opens, so its address is waited for.
		assertTrue(Robo.waitFor(() -> "http://client.apps.example/app/trip.html?from=app".equals(shadowOf(dw).getLastLoadedUrl())));
		// The download is the link ending in .apk on the details page; it goes to the system as a
		// view intent with that exact address.
		String download = ActivityPagesTest.link(ActivityPagesTest.links("http://client.apps.example/app/trip.html?from=app"), ".apk");
		shadowOf(dw).getWebViewClient().shouldOverrideUrlLoading(dw, download);
		Intent view = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(download, view.getDataString());
	}

	@Test
	public void theGameWithoutItsSiteShowsTheErrorPageAndCanBeShared() {
		HomePage home = Member.login("000123456789", "135790");
		home.findViewById(R.id.gameLayout).performClick();
		GameActivity g = Member.next(home, GameActivity.class);
		WebView w = g.findViewById(R.id.webView);
		// Without the game site the web view ends on the bundled network error page.
		assertTrue(Robo.waitFor(() -> "file:///android_asset/error_network.html".equals(shadowOf(w).getLastLoadedUrl())));
		g.findViewById(R.id.share).performClick();
		android.app.AlertDialog choose = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
		// Choosing the first share option ends in the success toast.
		shadowOf(choose).clickOnItem(0);
		assertTrue(Robo.waitFor(() -> "分享成功".equals(Robo.toast())));
	}
}
