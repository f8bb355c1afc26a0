/*
 * Tests the web-backed activity screens. BrowserActivity is checked for following in-page, tel and
 * mailto links, showing and clearing the network error page, and walking back. ActivityDiscovery
 * is checked for handing other pages to the browser and for sharing. Pages are started with the
 * extras an activity-list row carries, and links reads the HTML the server sends, so each check
 * uses a real link from the page. The WebViewClient is called directly through the WebView's
 * shadow instead of through page loads.
 */
package com.ralrolio.zyh.ui.activityZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;

@RunWith(RobolectricTestRunner.class)
public class ActivityPagesTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/** The links of a page as the server sends it (what the WebView would show). */
	public static List<String> links(String url) throws Exception {
		// The page is fetched with a plain URL connection, outside the WebView. Try-with-resources
		// closes the stream even when reading fails.
		try (InputStream in = new URL(url).openStream()) {
			// Only double-quoted href values are captured, in page order. Single-quoted or
			// unquoted hrefs are not matched.
			Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			List<String> out = new ArrayList<String>();
			while (m.find()) {
				out.add(m.group(1));
			}
			return out;
		}
	}

	/**
	 * Returns the first link that contains part, so order matters when several match. If none
	 * match, the test fails and the message shows the full list.
	 */
	public static String link(List<String> links, String part) {
		for (String l : links) {
			if (l.contains(part)) {
				return l;
			}
		}
		throw new AssertionError(part + " not in " + links);
	}

	/** Starts a page as the activity list starts it for a row. */
	static <T extends Activity> T start(Class<T> type, String id, String title) {
		// The extras are all built from the activity id, as a list row passes them, with module
		// fixed at 3.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", "http://client.example/activity/" + id + ".html")
				.putExtra("ImageUrl", "http://client.example/activity/" + id + ".png").putExtra("title", title)
				.putExtra("salesCode", "PROMO-" + id).putExtra("flag", id).putExtra("module", "3");
		return Robolectric.buildActivity(type, i).setup().get();
	}

	@Test
	public void aWebPageFollowsItsLinksShowsTheErrorPageAndGoesBack() throws Exception {
		BrowserActivity b = start(BrowserActivity.class, "A02", "国际航线升舱礼");
		WebView w = b.findViewById(R.id.webView);
		WebView error = b.findViewById(R.id.webView_error);
		WebViewClient c = shadowOf(w).getWebViewClient();
		assertEquals("国际航线升舱礼", ((TextView) b.findViewById(R.id.activity_discovery_next_title)).getText().toString());
		assertEquals("http://client.example/activity/A02.html", shadowOf(w).getLastLoadedUrl());
		List<String> links = links("http://client.example/activity/A02.html");
		// another activity of the same kind loads in place
		String other = link(links, "/activity/A01.html");
		c.shouldOverrideUrlLoading(w, other);
		assertEquals(other, shadowOf(w).getLastLoadedUrl());
		// the phone number dials, the address writes a mail
		c.shouldOverrideUrlLoading(w, link(links, "tel:"));
		Intent dial = shadowOf(b).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008100999", dial.getDataString());
		c.shouldOverrideUrlLoading(w, link(links, "mailto:"));
		assertEquals(Intent.ACTION_SENDTO, shadowOf(b).getNextStartedActivity().getAction());
		// without a mail app the address does nothing
		shadowOf(b.getApplication()).checkActivities(true);
		c.shouldOverrideUrlLoading(w, link(links, "mailto:"));
		assertNull(shadowOf(b).getNextStartedActivity());
		// a page that fails shows the error page; its refresh link reloads
		c.onReceivedError(w, -2, "", other);
		c.onPageFinished(w, other);
		// Advancing the looper runs the delayed step that shows the error page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals("file:///android_asset/error_network.html", shadowOf(error).getLastLoadedUrl());
		// Following the error page's refresh link reloads the page. When that page finishes
		// without an error, the error view is hidden once the looper has advanced two seconds.
		shadowOf(error).getWebViewClient().shouldOverrideUrlLoading(error, "file:///android_asset/flag=3");
		c.onPageFinished(w, other);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, error.getVisibility());
		// back walks the history (the engine's, which the shadow doesn't keep), then closes
		shadowOf(w).pushEntryToHistory("http://client.example/activity/A02.html");
		shadowOf(w).pushEntryToHistory(other);
		b.findViewById(R.id.back).performClick();
		assertEquals(1, shadowOf(w).getGoBackInvocations());
		assertTrue(!b.isFinishing());
		b.findViewById(R.id.back).performClick();
		assertTrue(b.isFinishing());
	}

	@Test
	public void aDiscoveryPageOpensOtherPagesInTheBrowser() throws Exception {
		ActivityDiscovery d = start(ActivityDiscovery.class, "A01", "机票满额返里程");
		WebView w = d.findViewById(R.id.activityDiscovery_content);
		assertEquals("http://client.example/activity/A01.html", shadowOf(w).getLastLoadedUrl());
		String other = link(links("http://client.example/activity/A01.html"), "/activity/A03.html");
		// On a discovery page, another activity's link is not loaded in place. It opens in
		// BrowserActivity with the link and the discovery page's own title.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, other);
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(other, i.getStringExtra("url"));
		assertEquals("机票满额返里程", i.getStringExtra("title"));
	}

	@Test
	public void sharingAPageSendsItThroughTheChosenPlatform() {
		ActivityDiscovery d = start(ActivityDiscovery.class, "A05", "酒店入住双倍里程");
		d.findViewById(R.id.share).performClick();
		AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The share chooser lists three platforms, the third being 微信朋友圈. Choosing it must end in
		// the 分享成功 toast.
		assertEquals(3, choose.getListView().getAdapter().getCount());
		assertEquals("微信朋友圈", choose.getListView().getAdapter().getItem(2));
		shadowOf(choose).clickOnItem(2);
		assertTrue(Robo.waitFor(() -> "分享成功".equals(Robo.toast())));
	}
}
