/*
 * Shows a help page in one WebView and keeps a bundled offline error page loaded in a second
 * WebView, switching their visibility after each load. PageClient marks failures in loadFailed;
 * statusHandler reads that flag after a page finishes and reveals either the main view or the
 * error view. Back navigation and the error page's retry link clear the flag. Link taps all pass
 * through shouldOverrideUrlLoading, which sends tel and mailto links to system apps and loads
 * anything else in place. Page script can call getClientVersion through the "javatojs" bridge to
 * receive the app version.
 */
package com.ralrolio.zyh.ui.more.member;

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
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.config.AppConfig;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 会员帮助
 * 
 */
public class MembershipHelp extends BaseActivity implements View.OnClickListener 
{
	private WebView webView;// 普通页面
	private WebView errorWebView;// 错误页面
	private ImageButton backButton;// 返回键
	private String homeUrl;// 主页网址
	/**
	 * Shared by PageClient, ErrorPageClient, goBackOrExit and statusHandler, all on the main
	 * thread; statusHandler decides which view to reveal from its value.
	 */
	private boolean loadFailed = false; // 页面加载失败
    private String errorPageUrl = "file:///android_asset/error_network.html";// 无网页面地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.membership_help);
		backButton = (ImageButton) findViewById(R.id.ib_left);
		backButton.setOnClickListener(this);
    	// Replaced by every link followed in PageClient, so the "is home page" test later compares
    	// against the last followed URL, not this start page.
    	homeUrl = "http://client.example/tutorial_developmentMembers.html";
		initWebViews();
	}

	// 初始化webview
	private void initWebViews() {
		webView = (WebView) findViewById(R.id.webView);
		errorWebView = (WebView) findViewById(R.id.webView_error);

		// WebView
		configureWebView(webView);
		// Colour 0 and background alpha 0 make both WebViews draw no backdrop of their own.
		webView.setBackgroundColor(0);
		webView.getBackground().setAlpha(0);
		// ErrorWebView
		errorWebView.setBackgroundColor(0);
		errorWebView.getBackground().setAlpha(0);
		// WebChromeClient监听加载进度
		webView.setWebChromeClient(chromeClient);
		// WebViewClient用以响应拨打电话
		webView.setWebViewClient(new PageClient());
		// Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW.
		webView.setDownloadListener(new DownloadHandler());
		errorWebView.setWebViewClient(new ErrorPageClient());
		// Loaded from assets at startup, so the error page is ready even when the network is down.
		errorWebView.loadUrl(errorPageUrl);
		webView.loadUrl(homeUrl);
	}

	// 配置webview
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void configureWebView(WebView webview) {
		// 支持js
		webview.addJavascriptInterface(this, "javatojs");

		WebSettings ws = webview.getSettings();
		// 缓存策略
		String cacheVersion = getSharedPreferences("mysp", 0).getString("membershipHelp", "1111");// 上次加载时的版本
		// 初始化配置
		AppConfig.getInstance();
		if (cacheVersion.equals(AppConfig.version)) {
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存,只有缓存中不存在此资源时才从网络获取资源。这样断网时也可以查看页面
		} else {
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		}
		// commit() writes synchronously, so the version is stored before the first page request is
		// made.
		getSharedPreferences("mysp", 0).edit().putString("membershipHelp", AppConfig.version).commit();

		// 支持js
		ws.setJavaScriptEnabled(true);
		// 支持自动加载图片
		ws.setLoadsImagesAutomatically(true);
		// 支持布局
		ws.setUseWideViewPort(true);
		// 将图片调整到适合wabview的大小
		ws.setLoadWithOverviewMode(true);
		// 设置可以保存表单数据
		ws.setSaveFormData(true);
		// 支持缩放
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(false);
		// 设置不使用缓存
		ws.setAppCacheEnabled(false);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setDomStorageEnabled(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.removeAllViews();
		webView.clearFocus();
		webView.clearHistory();
		webView.destroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	@JavascriptInterface
	/**
	 * 获取客户端版本号 传客户端版本号 将版本号显示在安卓本地页面
	 */
	public void getClientVersion() {
		// 页面脚本在桥接线程上调用，WebView只能在主线程操作
		runOnUiThread(new Runnable() {
			public void run() {
				// The version is spliced into a javascript: URL, so the loaded page must define
				// setClientVersion for this to have any effect.
				webView.loadUrl("javascript:setClientVersion('" + getAppVersion() + "')");
			}
		});
	}

	// 获取客户端信息
	private String getAppVersion() {
		return PhoneInfo.getAppVersionCode(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_left:
			goBackOrExit();
			break;
		}
	}

	/**
	 * webview回退
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrExit();
		}
		return false;
	}

	/**
	 * 页面回退或推出程序
	 * 
	 */
	private void goBackOrExit() {
		// loadFailed is cleared before going back, so the next onPageFinished reveals the main
		// view unless that load also fails.
		if (webView.canGoBack()) {
			loadFailed = false;
			webView.goBack();
		} else {
			exit();
		}
	}

	/**
	 * 页面处理类 拨打电话
	 * 
	 */
	private class PageClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Removing any pending -1 first collapses repeated finish callbacks (redirects,
			// frames) into one reveal, 800 ms after the last one.
			statusHandler.removeMessages(-1);
			statusHandler.sendEmptyMessageDelayed(-1, 800);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The main view stays hidden; once loadFailed is set, the next finish makes
			// statusHandler show the error view instead.
			view.setVisibility(android.view.View.INVISIBLE);
			loadFailed = true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Tapping a link to the current homeUrl behaves like the back key.
			if (homeUrl != null && url != null && url.equals(homeUrl)) {// 页面为主页
				if (view.canGoBack()) {
					view.goBack();
				} else {
					exit();
				}
			} else {
				if (url != null) {
					// contains() rather than a prefix test, so a URL with "tel:" anywhere in it
					// opens the dialer.
					if (url.contains("tel:")) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else if (url.contains("mailto:")) {
						Intent intent = new Intent(Intent.ACTION_SENDTO);
						intent.setData(Uri.parse(url));
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// 没有邮件应用，点击不做处理
						}
					} else {
						view.loadUrl(url);
						homeUrl = url;
					}
				}
			}
			// Returning true for every URL means the WebView never navigates by itself; every page
			// change goes through the explicit loadUrl or goBack above.
			return true;
		}
	}

	/**
	 * 错误页面处理类 刷新页面
	 * 
	 */
	private class ErrorPageClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// The retry link on the error page; it reloads only when PhoneInfo.getNetworkType
			// returns non-zero, and any other link there is swallowed.
			if ("file:///android_asset/flag=3".equals(url)) {
				if (PhoneInfo.getNetworkType(MembershipHelp.this) != 0) {
					loadFailed = false;
					webView.reload();
				}
			}
			return true;
		}
	}

	/**
	 * 显示页面的网页加载的处理
	 * 
	 */
	WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (newProgress == 100) {
				webView.setClickable(true);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	};

	Handler statusHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// The -1 path runs after a page finishes. On success it shows the main view and queues
			// -2 for 500 ms later. Any other message hides the error view, so the stale error page
			// disappears only after the real page is on screen.
			if (msg.what == -1) {
				if (!loadFailed) {
					statusHandler.removeMessages(-2);
					statusHandler.sendEmptyMessageDelayed(-2, 500);
					webView.setVisibility(android.view.View.VISIBLE);
				} else {
					errorWebView.setVisibility(android.view.View.VISIBLE);
				}

			} else {
				errorWebView.setVisibility(android.view.View.GONE);
			}
		}
	};

	private class DownloadHandler implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

}
