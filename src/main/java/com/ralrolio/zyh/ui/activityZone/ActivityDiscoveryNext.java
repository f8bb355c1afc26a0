/*
 * Shows a web page whose URL arrives in the launching Intent, using mWebView for the content and
 * mWebView1 to show a bundled error page in its place. onCreate reads the extras, then
 * findViewById attaches the clients and settings, and only then is the first page loaded.
 * MyWebViewClient checks the network when each page starts and on load errors, and swaps
 * visibility between the two views; MyWebViewClient1 keeps the error view on the error page until
 * its retry link reloads requestUrl. The page title reported by the chrome client becomes the
 * header text and the share title, and both the Back key and the back button step through
 * mWebView's history before leaving.
 */
package com.ralrolio.zyh.ui.activityZone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ActivityDiscoveryNext extends BaseActivity {
	private Button mBack;// 后退按钮
	private Button mShare;// 分享按钮

	private TextView mTitle;// 标题

	/**
	 * mWebView holds the content and mWebView1 the error page; only one is shown at a time,
	 * switched by setVisibility in MyWebViewClient.
	 */
	private WebView mWebView, mWebView1;// 网页

	/**
	 * Bundled error page that is loaded only into mWebView1; its retry link is handled by
	 * MyWebViewClient1.
	 */
	private String ERROR = "file:///android_asset/error_network.html";
	private String errorUrl;
	private String requestUrl;// 请求的url
	/**
	 * title stays null until onReceivedTitle delivers a non-empty title, and the share action
	 * passes whatever it holds at that moment.
	 */
	private String title, module;// 标题
	private String shareUrl;

	private String flag;// 统计flag

	private boolean isNetError = false;// 是否加载错误页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_next);

		Intent intent = this.getIntent();
		requestUrl = intent.getStringExtra("url");// 获取传过来的Url
		shareUrl = intent.getStringExtra("ImageUrl");// 获取传过来的图片Url
		flag = intent.getStringExtra("flag");// 获取传过来的统计flag
		module = intent.getStringExtra("module");// 获取传过来的统计模块
		// Must run before the first loadUrl so that the start, error and title callbacks for the
		// first page already reach the clients attached here.
		findViewById();

		mWebView.loadUrl(requestUrl);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reported with the same flag and module as onPause; both are null when the Intent lacked
		// those extras.
		Statistics.onResume(this, flag, module);
		CheckResourcesRecovery.onResumeRecovery(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 统计数据
		Statistics.onPause(this, flag, module);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void findViewById() {
		mBack = (Button) findViewById(R.id.activity_discovery_next_back);
		mTitle = (TextView) findViewById(R.id.activity_discovery_next_title);
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView1 = (WebView) findViewById(R.id.webView1);
		mShare = (Button) findViewById(R.id.share);

		// Only mWebView gets the chrome client and setWebSettings, so mWebView1 never updates the
		// header and keeps the WebView's default settings.
		mWebView.setWebChromeClient(wvcc);// 设置wv的clientListener
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView1.setWebViewClient(new MyWebViewClient1());
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());// 设置下载地址
		// 设置默认页面
		setWebSettings(mWebView);

		mBack.setOnClickListener(onClick);
		mShare.setOnClickListener(onClick);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebView.removeAllViews();
		mWebView.clearFocus();// 回收view
		mWebView.clearHistory();

		mWebView.destroy();
		mWebView1.destroy();
	}

	/***
	 * 设置webView的特殊属性
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebSettings(WebView webview) {
		// 此处为获取首页
		WebSettings settings = webview.getSettings();
		// 支持JS
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false); // 启用或禁用支持缩放
		settings.setBuiltInZoomControls(false);
		settings.setAppCacheEnabled(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 从网页中打开新窗口

	}

	/**
	 * 得到相应的状态码
	 * 
	 * @param url
	 * @return
	 */
	private int getRespStatus(String url) {
		int respnosCode = -1;
		HttpURLConnection con = null;
		try {
			URL websiteURL = new URL(url);
			con = (HttpURLConnection) websiteURL.openConnection();
			respnosCode = con.getResponseCode();
			if (respnosCode == 200 || respnosCode == 404) {
			} else {
				respnosCode = -1;
			}
		} catch (IOException e) {
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return respnosCode;
	}

	/**
	 * 监听按钮点击事件
	 */
	MyOnClickListener onClick = new MyOnClickListener() {

		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.activity_discovery_next_back:// 后退事件
				ActivityDiscoveryNext.this.Quit();
				break;
			case R.id.share:// 分享事件

				// With no image URL in the Intent, a fixed default image URL is used for sharing.
				if (shareUrl == null || shareUrl.equals("")) {
					shareUrl = "http://cdn2.image.apk.gfan.com/asdf/PImages/2013/8/14//ldpi_622012_2c65806e5-b99f-4594-8df3-606a6428d0ed.png";
				}

				String uri = requestUrl;
				// Files.compareHashCode maps the image URL to a local File; if that file exists
				// its path is shared, otherwise the remote URL is passed and the link shared is
				// the current requestUrl.
				File file = Files.compareHashCode(shareUrl);
				if (file.exists()) {
					ShareUtil.showOnekeyshare(ActivityDiscoveryNext.this, null,
							title, null, null, file.getPath(), uri, null);
				} else {
					ShareUtil.showOnekeyshare(ActivityDiscoveryNext.this, null,
							title, null, shareUrl, null, uri, null);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 监听wb事件
	 */
	WebChromeClient wvcc = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A null or empty title is ignored, so the header keeps the last real title instead of
			// going blank.
			if (title != null && !title.equals("")) {
				ActivityDiscoveryNext.this.title = title;
				mTitle.setText(title);// 设置wb标题
			}
		}
	};

	/**
	 * 重写viewWebClient，覆盖重定向及设置显示错误页面
	 * 
	 * 
	 */
	private class MyWebViewClient extends WebViewClient {
		// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView this client handled the URL; false lets the WebView
			// load it itself.
			boolean isRedirect = false;
			// A navigation to the URL already held in requestUrl steps back in history instead of
			// loading the same page again, and is consumed.
			if (requestUrl != null && url != null
					&& url.equals(requestUrl)) {
				mWebView.goBack();
				isRedirect = true;
			} else {
				if (url != null && !url.equals("")) {
					if (url.startsWith("http://")) {
						view.loadUrl(url);// 如果是网络地址则加载
						requestUrl = url;
						isRedirect = true;
					} else if ("file:///android_asset/flag=3".equals(url)) {
						errorUrl = ERROR;
						view.loadUrl(requestUrl);
						isRedirect = true;
					}
				}
			}
			return isRedirect;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see
		 * android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
		 * java.lang.String, android.graphics.Bitmap)
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// Network type 0 is treated as offline: at every page start the content view is hidden
			// and ERROR is shown in mWebView1, and a start with a network reverses this.
			if (PhoneInfo.getNetworkType(ActivityDiscoveryNext.this) == 0) {
				mWebView.setVisibility(View.INVISIBLE);
				mWebView1.loadUrl(ERROR);
				mWebView1.setVisibility(View.VISIBLE);
			} else {
				mWebView.setVisibility(View.VISIBLE);
				mWebView1.setVisibility(View.INVISIBLE);
			}
			super.onPageStarted(view, url, favicon);
		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see
		 * android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
		 * int, java.lang.String, java.lang.String)
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// On a load error the content view is hidden, mWebView1's current body is emptied by a
			// javascript: URL, then ERROR is loaded there and shown.
			mWebView.setVisibility(View.INVISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
			String data = "";
			mWebView1.loadUrl("javascript:document.body.innerHTML=\"" + data
					+ "\"");
			mWebView1.loadUrl(ERROR);// 设置错误页面
			mWebView1.setVisibility(View.VISIBLE);
			isNetError = true;
		}
	}

	/***
	 * 重写viewWebClient类，覆盖重写重定向链接，并mErrorWebView加载错误页面
	 * 
	 */
	private class MyWebViewClient1 extends WebViewClient {
		// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// From the error page the retry link reloads requestUrl in mWebView only when a
			// network is present, and that page start then makes mWebView visible again; every
			// other URL reloads ERROR, and true is returned in all cases, so the error view never
			// leaves the error page.
			if ("file:///android_asset/flag=3".equals(url)) {

				if (PhoneInfo.getNetworkType(ActivityDiscoveryNext.this) != 0) {
					// 有网络时重新加载请求页面
					mWebView.loadUrl(requestUrl);
				}

			} else {
				view.loadUrl(ERROR);// 如果是其他的页面也是显示错误页面
			}

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		};

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * 处理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs Quit; every key, Back included, returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Quit();
		}
		return false;
	}

	/**
	 * 退出操作
	 */
	private void Quit() {

		// Only mWebView's history is checked, even while the error view is on screen; exit() from
		// BaseActivity runs once nothing is left to go back to.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			exit();
		}

	}

	/******
	 * 监听wb下载文件的接口
	 * 
	 * 
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are not handled in the WebView; the URL is handed to whatever app handles
			// ACTION_VIEW for it, and startActivity throws ActivityNotFoundException when none
			// does.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

}
