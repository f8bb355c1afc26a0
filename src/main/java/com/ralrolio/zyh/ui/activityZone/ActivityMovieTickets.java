package com.ralrolio.zyh.ui.activityZone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.tools.CheckURL;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.Statistics;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.share.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/****
 * 活动的第2级页面
 */
public class ActivityMovieTickets extends BaseActivity {

	private Button mBack;// 后退按钮
	private Button mShare;// 分享按钮
	private TextView mTitle;// 标题
	private WebView mWebView;// 网页

	private LoginState loginState;

	private String ERROR = "file:///android_asset/error_network.html";

	private String requestUrl = null;// 传入的url地址
	private String shareImageUrl;// 分享时的icon图片
	private String shareTitle;// 分享页面标题
	/**
	 * Fixed text sent with every share, whatever page is on screen.
	 */
	private String shareContent = "我在凤凰知音汇成功参与了“国航电影周 光与影的邂逅”活动，看免费大片，小伙伴们快来抢票，先到先得哟！";// 分享的文本内容

	private String flag;// 统计页面

	private String card;// 会员卡号

	/**
	 * Makes sure that a run of failed checks loads ERROR only once, until a successful check
	 * clears the flag.
	 */
	private boolean isNetError = false;// 是否加载错误页面

	private List<String> listUrl = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.movie_tickets);

		Intent intent = this.getIntent();
		// 获取传递过来的url地址
		requestUrl = intent.getStringExtra("url");
		shareImageUrl = intent.getStringExtra("ImageUrl");
		shareTitle = intent.getStringExtra("title");
		flag = getIntent().getStringExtra("flag");

		loginState = LoginState.getLoginState();// 获取登录状态
		// Read before the URL is built; if cardNum or phone is null, string concatenation puts the
		// word "null" into the query.
		card = loginState.cardNum; // 获取会员卡号
		findViewById();

		requestUrl = requestUrl + "?memberNumber=" + card + "&mobile="
				+ loginState.phone;
		// The first page is loaded only when handler gets the result, so the header shows the
		// loading text until then.
		CheckURL.go(handler, requestUrl);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Statistics.onResume(this, flag, Statistics.moduleActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 统计数据
		Statistics.onPause(this, flag, Statistics.moduleActivity);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mWebView.removeAllViews();
			mWebView.clearFocus();// 回收view
			mWebView.clearHistory();
			mWebView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 根据id获取控件
	 */
	private void findViewById() {
		mBack = (Button) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.title);
		mShare = (Button) findViewById(R.id.share);
		mWebView = (WebView) findViewById(R.id.webView);

		// 设置属性
		setWebSettings(mWebView);
		// 设置wv的clientListener和wvc的设置
		mWebView.setWebChromeClient(wvcc);
		mWebView.setWebViewClient(new MyWebViewClient());

		mBack.setOnClickListener(onClick);
		mShare.setOnClickListener(onClick);
		// Placeholder text that stays until onReceivedTitle replaces it.
		mTitle.setText(getResources().getString(R.string.loading));
	}

	/***
	 * 设置webView的特殊属性
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebSettings(WebView webview) {
		// The WebView's background is made transparent and its background drawable is set to alpha
		// 0, so the layout shows behind the page.
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.getBackground().setAlpha(0);
		// 此处为获取首页
		WebSettings settings = webview.getSettings();
		// 支持JS
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false); // 启用或禁用支持缩放
		settings.setBuiltInZoomControls(false);
		settings.setAppCacheEnabled(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 从网页中打开新窗口

	}

	/***
	 * 开始加载数据,设置页面等
	 */

	private void initWebViewData() {
		mWebView.loadUrl(requestUrl);
	}

	/**
	 * 监听按钮点击事件
	 */
	MyOnClickListener onClick = new MyOnClickListener() {

		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.back:// 后退事件
				ActivityMovieTickets.this.Quit();
				break;
			case R.id.share:// 分享事件

				if (shareImageUrl == null || shareImageUrl.equals("")) {
					shareImageUrl = "http://cdn2.image.apk.gfan.com/asdf/PImages/2013/8/14//ldpi_622012_2c65806e5-b99f-4594-8df3-606a6428d0ed.png";
				}

				// The share link is a fixed short URL, not the page currently shown.
				String uri = "http://t.cn/RzzRRyB";
				// Files.compareHashStr maps the image URL to a local File; the file's path is
				// shared if it exists, otherwise the remote image URL.
				File file = Files.compareHashStr(shareImageUrl);
				if (file.exists()) {
					ShareUtil.showOnekeyshare(ActivityMovieTickets.this, null,
							shareTitle, shareContent, null, file.getPath(), uri,
							null);
				} else {
					ShareUtil.showOnekeyshare(ActivityMovieTickets.this, null,
							shareTitle, shareContent, shareImageUrl, null, uri,
							null);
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
			// Any title is shown here, including null or empty, so it replaces the loading text as
			// soon as one arrives.
			mTitle.setText(title);// 设置wb标题
		}
	};

	/**
	 * 重写viewWebClient
	 * 
	 * 
	 */
	private class MyWebViewClient extends WebViewClient {
		// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			boolean isRedirect = false;

			// The retry link on the error page checks the current requestUrl again instead of
			// letting the WebView load the asset URL.
			if ("file:///android_asset/flag=3".equals(url)) {
				CheckURL.go(handler, requestUrl);
				isRedirect = true;
			} else {
				// 判断html 地址

				if (url != null && url.startsWith("http://")) {
					requestUrl = url;
					CheckURL.go(handler, requestUrl);
					isRedirect = true;
				} else {
					isRedirect = false;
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
			super.onReceivedError(view, errorCode, description, failingUrl);
			String data = "";
			// The failing page's body is emptied, then ERROR is loaded into the same view, which
			// puts the error page into history; Quit relies on this when going back.
			view.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");
			mWebView.loadUrl(ERROR);// 设置错误页面
			isNetError = true;
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			final String url = (String) msg.obj;

			// Code 200 loads msg.obj and clears the flag; 404 or any other code loads ERROR only
			// if it is not already shown. Two failed checks in a row thus load ERROR once.
			if (msg.what == 200) {
				mWebView.loadUrl(url);
				isNetError = false;
			} else if (msg.what == 404 && !isNetError) {
				mWebView.loadUrl(ERROR);
				isNetError = true;
			} else if (!isNetError) {
				mWebView.loadUrl(ERROR);
				isNetError = true;
			}

		};
	};

	/**
	 * 处理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Quit();
		}
		return false;
	}

	/**
	 * 退出操作
	 */
	private void Quit() {

		// Looks at the entry before the current one: a normal page is reached with goBack, while
		// an error page is skipped with a jump of two. For history [A, ERROR, B] at index 2,
		// goBackOrForward(-2) lands on A; for [ERROR, B] at index 1 the activity exits.
		if (mWebView.canGoBack()) {
			// 上一页Url
			WebBackForwardList mWebBackForwardList = mWebView
					.copyBackForwardList();
			if (mWebBackForwardList.getCurrentIndex() > 0) {
				String historyUrl = mWebBackForwardList.getItemAtIndex(
						mWebBackForwardList.getCurrentIndex() - 1).getUrl();

				// contains matches any history URL that includes the error page's address, not
				// only an exact match.
				if (!historyUrl.contains(ERROR)) {

					mWebView.goBack();
				} else {

					if (mWebBackForwardList.getCurrentIndex() >= 2) {
						mWebView.goBackOrForward(-2);
					} else {
						exit();
					}

				}

			} else {
				exit();
			}

		} else {
			exit();
		}

	}

	/**
	 * 判断listUrl中是否有与historyUrl相同或指向错误页面的地址
	 * 
	 * @param historyUrl
	 * @return
	 */
	private boolean checkRedirect(String historyUrl) {
		boolean judge = false;
		for (int i = 0; i < listUrl.size(); i++) {
			String url = listUrl.get(i);
			if (url.equals(historyUrl) || url.contains(ERROR)) {
				judge = true;
				break;
			}

		}

		return judge;

	}

}
