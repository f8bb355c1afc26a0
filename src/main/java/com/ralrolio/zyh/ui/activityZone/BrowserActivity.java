/*
 * Shows a web page passed in the launching intent, with a title bar, back, close and share
 * buttons. A second WebView holds a local error page that is laid over the main one when loading
 * fails or there is no network. onCreate builds the chrome client before the views are wired,
 * because findViewById attaches it. Load results pass through MyWebViewClient into the shared
 * isErrorPage flag, and a delayed Handler message then decides which WebView is visible. The error
 * page's retry link, caught by ErrorClient, reloads the main page once a network is present.
 */
package com.ralrolio.zyh.ui.activityZone;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.Statistics;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.share.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class BrowserActivity extends BaseActivity {
	private Button mBack;
	private Button mClose;
	private Button mShare;// 分享
	private TextView mTitle;// 标题
	private WebView mWebView, mWebViewError;
	private String mCurrentUrl;// 当前的url
	/**
	 * Local asset that mWebViewError loads once; the main WebView never navigates to it.
	 */
	private String ERROR = "file:///android_asset/error_network.html";
	/**
	 * Set by MyWebViewClient.onReceivedError and cleared on back navigation or retry; read by the
	 * handler after each page finishes.
	 */
	private boolean isErrorPage = false;// 是自定义的错误页面

	private String shareTitle;// 分享标题
	private String shareLogo;// 分享logo
	private String flag;
	private String module;
	private String url = null;
	private String title = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		//接收传来的url
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		shareLogo = intent.getStringExtra("ImageUrl");
		flag = intent.getStringExtra("flag");
		module= intent.getStringExtra("module");
		if (url != null) {
			boolean startWithHttp = url.startsWith("http");
			if (startWithHttp) {
			} else {
				url = "http://" + url;
			}
		}
		// Must run before findViewById, which passes wvcc to setWebChromeClient; reversing the
		// order would attach null.
		initWebView();// 初始化WebView
		findViewById();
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
	

	private void findViewById() {
		mBack = (Button) findViewById(R.id.back);
		mClose = (Button) findViewById(R.id.browser_close);
		mShare = (Button) findViewById(R.id.share);
		mTitle = (TextView) findViewById(R.id.activity_discovery_next_title);
		mWebView = (WebView) findViewById(R.id.webView);
		mWebViewError = (WebView) findViewById(R.id.webView_error);

		mBack.setOnClickListener(onClick);
		mClose.setOnClickListener(onClick);
		mShare.setOnClickListener(onClick);

		setWebSettings(mWebView);
		mWebView.setWebChromeClient(wvcc);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());

		mWebViewError.setWebViewClient(new ErrorClient());
		mWebViewError.loadUrl(ERROR);

		// Seeds the URL that shouldOverrideUrlLoading compares against and that the share button
		// sends.
		mCurrentUrl=url;
		mWebView.loadUrl(url);
		// 无网络就显示错误页面
		if (PhoneInfo.getNetworkType(BrowserActivity.this) == 0) {
			mWebViewError.setVisibility(View.VISIBLE);
		}
		mTitle.setText(title);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is emptied and its history dropped before destroy releases it.
		mWebView.removeAllViews();
		mWebView.clearFocus();
		mWebView.clearHistory();
		mWebView.destroy();
	}

	/**
	 * 为WebView设置属性
	 * 
	 * @param webview
	 */
	@SuppressLint({ "SetJavaScriptEnabled" })
	private void setWebSettings(WebView webview) {
		WebSettings settings = webview.getSettings();
		// 设置支持JS
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSaveFormData(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		settings.setAppCacheEnabled(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
	}

	/** 点击事件的监听 */
	MyOnClickListener onClick = new MyOnClickListener() {
		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				Quit();
				break;
			case R.id.browser_close:
				exit();
				break;
			case R.id.share: {
				// A missing or empty logo from the intent is replaced by a fixed image URL, and
				// the replacement is kept for later shares.
				if (shareLogo == null || shareLogo.equals("")) {
					shareLogo = "http://cdn2.image.apk.gfan.com/asdf/PImages/2013/8/14//ldpi_622012_2c65806e5-b99f-4594-8df3-606a6428d0ed.png";
				}
				String replayURL = mCurrentUrl;
				// Looks up a local file keyed from the logo URL; if it exists its path is shared,
				// otherwise the remote logo URL is passed instead.
				File file = Files.compareHashCode(shareLogo);
				if (file.exists()) {
					ShareUtil.showOnekeyshare(BrowserActivity.this, null,
							shareTitle, null, null, file.getPath(), replayURL, null);
				} else {
					ShareUtil.showOnekeyshare(BrowserActivity.this, null,
							shareTitle, null, shareLogo, null, replayURL, null);
				}
			}
				break;

			}
		}
	};

	/**
	 * 按back键判断启动页面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Quit();
			break;
		}
		return false;
	}

	/** 回退键 */
	private void Quit() {
		// Going back inside the page clears the error flag, so the next finished load shows the
		// main WebView again.
		if (mWebView.canGoBack()) {// 判断webview是否有上一级地址 
			isErrorPage = false;
			mWebView.goBack();
		} else {
			exit();// 关闭当前Activity
		}
	}

	// 下载页面
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are handed to whichever app handles the URL; no file is fetched here.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		wvcc = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Reaching 100 only makes the WebView clickable; visibility is decided by the
				// handler.
				if (newProgress == 100) {
					mWebView.setClickable(true);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Null or empty titles keep the previous one; a real title becomes both the
				// displayed title and the share title.
				if (title != null && (!title.equals(""))) {
					shareTitle = title;
					mTitle.setText(title);
				}
			}
		};
	}

	/**
	 * 定义一个WebViewClient的子类。
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A link back to the URL already shown is treated as backward navigation rather than a
			// reload: go back in history, or leave the activity when there is none.
			if (mCurrentUrl != null && url != null && url.equals(mCurrentUrl)) {
					if (view.canGoBack()) {
						view.goBack();
					} else {
						exit();
					}
			} else {
				if (url != null) {
					// Matches "tel:" or "mailto:" anywhere in the URL, opening the dialer or a
					// mail composer instead of loading a page.
					if (url.contains("tel:")) {
						Intent call = new Intent(Intent.ACTION_DIAL,
								Uri.parse(url));
						call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(call);
					} else if (url.contains("mailto:")) {
						Intent email = new Intent(Intent.ACTION_SENDTO);
						email.setData(Uri.parse(url));
						try {
							startActivity(email);
						} catch (ActivityNotFoundException e) {
							// No mail app is installed; the tap does nothing.
						}
					} else {
						// Other URLs are loaded by hand and recorded as current; returning true
						// below keeps the WebView from loading them a second time.
						view.loadUrl(url);
						mCurrentUrl = url;
					}
				}
			}

			return true;
		}

		// 加载完成
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Each finish replaces any pending -1 message, so only the last finish within 800 ms
			// triggers the visibility check.
			handler.removeMessages(-1);
			handler.sendEmptyMessageDelayed(-1, 800);
		}

		// 加载开始
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		// 加载错误
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Hides the failed page and marks the error, so the pending -1 message shows the
			// overlay instead of the page.
			view.setVisibility(View.INVISIBLE);
			isErrorPage = true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	// 监听Html页面是否加载完
	WebChromeClient wvcc;
	/**
	 * Message -1 (sent after a page finishes) shows the overlay on error, or otherwise shows the
	 * main WebView and schedules -2 for 500 ms later. Any other message hides the overlay, so a
	 * good load reveals the page and then removes the overlay half a second later.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == -1) {
				if (isErrorPage) {
					mWebViewError.setVisibility(View.VISIBLE);
				} else {
					handler.removeMessages(-2);
					handler.sendEmptyMessageDelayed(-2, 500);
					mWebView.setVisibility(View.VISIBLE);
				}
			} else {
				mWebViewError.setVisibility(View.GONE);
			}
		}
	};

	// errorWebView监听
	private class ErrorClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The error page's retry link reloads only when a network is present; otherwise the
			// tap does nothing. Returning true keeps the error WebView on its own page for every
			// link.
			if ("file:///android_asset/flag=3".equals(url)) {
				if (PhoneInfo.getNetworkType(BrowserActivity.this) != 0) {
					isErrorPage = false;
					mWebView.reload();
				}
			}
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
		 * Errors inside the error WebView are ignored, so it never reports a failure of its own.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

		}
	}

}
