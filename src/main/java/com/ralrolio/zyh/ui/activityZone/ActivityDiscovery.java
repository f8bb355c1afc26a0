/*
 * Shows a page from the intent's "url" in a WebView that never navigates in place: every non-empty
 * link opens in BrowserActivity except a reserved reconnect URL, which rechecks requestUrl through
 * CheckURL and, via handler, reloads it or shows the local error page. The share button shares the
 * page link with its last ".html" rewritten to "_share.html", using a locally stored image when
 * one exists. Back and close both just exit.
 */
package com.ralrolio.zyh.ui.activityZone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.CheckURL;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.Statistics;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.share.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ActivityDiscovery extends BaseActivity {

	private WebView mWebView;
	private Button mBack, mClose, mShare;
	/**
	 * requestUrl is loaded, shared and rechecked on reconnect; title is passed to every
	 * BrowserActivity opened from here.
	 */
	private String requestUrl, shareUrl, title, flag, module;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery);
		Intent intent = getIntent();
		requestUrl = intent.getStringExtra("url");
		shareUrl = intent.getStringExtra("ImageUrl");
		title = intent.getStringExtra("title");
		flag = intent.getStringExtra("flag");
		module = intent.getStringExtra("module");
		// findViewById must come first because it assigns mWebView, which initWebViewData loads
		// into.
		findViewById();
		initWebViewData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Statistics.onResume(this, flag, module);
		CheckResourcesRecovery.onResumeRecovery(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Statistics.onPause(this, flag, module);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	private void initWebViewData() {
		mWebView.loadUrl(requestUrl);
	}

	// 初始化WebView
	private void findViewById() {
		mBack = (Button) findViewById(R.id.activity_discovery_back);
		mClose = (Button) findViewById(R.id.browser_close);
		mShare = (Button) findViewById(R.id.share);
		mTitle = (TextView) findViewById(R.id.activity_discovery_title);
		mWebView = (WebView) findViewById(R.id.activityDiscovery_content);
		mWebView.setBackgroundColor(0);// 隐藏黑色背景

		WebSettings s = mWebView.getSettings();
		s.setJavaScriptEnabled(true); // 加上这句话才能使用javascript方法
		// Pinch zoom is allowed but without on-screen controls; cached pages are served even when
		// stale, with an app cache of 1024*1024*8 bytes, i.e. 8 MB.
		s.setSupportZoom(true); // 可以缩放
		s.setBuiltInZoomControls(false); // 不显示放大缩小的按钮
		s.setAppCacheEnabled(true); // 开启缓存
		s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		s.setAppCacheMaxSize(1024 * 1024 * 8);
		/**
		 * 多窗口的问题 最重要 设置WebChromeClient
		 */
		s.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.setWebChromeClient(wvcc);

		mWebView.setWebViewClient(new MyWebViewClient());
		mBack.setOnClickListener(onClick);
		mClose.setOnClickListener(onClick);
		mShare.setOnClickListener(onClick);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebView.removeAllViews();
		mWebView.clearFocus();
		mWebView.clearHistory();
		// destroy comes last because no WebView method may be called after it.
		mWebView.destroy();
	}

	/**
	 * 本类中控件的OnClick都在这里 使控件的OnClick不用一个一个去添加。
	 */
	MyOnClickListener onClick = new MyOnClickListener() {

		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.share:
				// A missing or empty image URL falls back to a fixed default image.
				if (shareUrl == null || shareUrl.equals("")) {
					shareUrl = "http://cdn2.image.apk.gfan.com/asdf/PImages/2013/8/14//ldpi_622012_2c65806e5-b99f-4594-8df3-606a6428d0ed.png";
				}
				// 进行分享操作
				String url = ActivityDiscovery.this.requestUrl;
				// 首先截取requestUrl
				if (url != null && !"".equals(url))
					url = url.replaceAll("\\.html(?!.*\\.html)", "_share.html");
				// The lookahead replaces only the last ".html", e.g. "a.html/b.html" becomes
				// "a.html/b_share.html"; a local file found for the image URL is shared by path,
				// otherwise the remote image URL is passed.
				File f = Files.compareHashCode(shareUrl);
				if (f.exists()) {
					ShareUtil.showOnekeyshare(ActivityDiscovery.this, null,
							title, null, null, f.getPath(), url, null);
				} else {
					ShareUtil.showOnekeyshare(ActivityDiscovery.this, null,
							title, null, shareUrl, null, url, null);
				}
				break;
				
			case R.id.browser_close:
				// Close and back both end the activity the same way.
				exit();
				break;
			case R.id.activity_discovery_back:
				exit();
				break;
		
			default:
				break;
			}
		}
	};

	WebChromeClient wvcc = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	};

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null && !url.equals("")) {
				if ("file:///android_asset/flag=3".equals(url)) {
					// 用于重连，点击重新连接重新加载资源
					CheckURL.postUrl(handler, requestUrl);
				} else {
					Intent intent = new Intent();
					intent
							.setClass(ActivityDiscovery.this,
									BrowserActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", ActivityDiscovery.this.title);
					startActivity(intent);
				}
			}
			// Returns true for every URL, so even a null or empty URL is never loaded by this
			// WebView; the reconnect URL is left to handler and links to BrowserActivity.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * 连网错误的情况下
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// 如果是在界面退回后又重新加载超时的网页情况下，调用view.stopLoading()和view.clearView()；
			view.stopLoading();
			// Clearing the failed page first keeps it from showing before the local error page
			// replaces it.
			view.clearView();
			mWebView.loadUrl("file:///android_asset/error_network.html");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Created on the UI thread during construction; obj must be the Boolean result posted for
	 * requestUrl, where true reloads it and false loads the error page again.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			boolean requestSuccess = (Boolean) msg.obj;
			if (requestSuccess) {
				// 正常 重新加载
				initWebViewData();
			} else {
				// 打开本地失败页面
				mWebView.loadUrl("file:///android_asset/error_network.html");
			}
		}
	};
}
