/*
 * Shows a game page in one WebView, checking each http URL through CheckURL before loading it and
 * switching to a local error page when the check or the load fails. CheckURL.go reports back
 * through the handler, which either loads the URL it carries or loads the error page. The
 * isNetError flag keeps the error page from being loaded twice in a row. Back navigation skips
 * error-page entries in history, and the share button sends the current URL with a logo image that
 * initShare caches in the background at start-up.
 */
package com.ralrolio.zyh.ui.activityZone;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.CheckURL;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.Statistics;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.share.ShareUtil;

import java.io.File;

public class GameActivity extends BaseActivity {

	private Button mBack;// 返回键
	private Button mShare;// 分享
	private TextView mTitle;// 标题
	private String shareUrl;// 分享logo

	private WebView mWebView;// 网页
	private String title;// 标题
	private String requestUrl;// 当前的url
	/**
	 * Matched with contains in Quit, so any history entry holding this URL counts as the error
	 * page.
	 */
	private String ERROR = "file:///android_asset/error_network.html";
	/**
	 * True while the error page is showing; set on load errors and failed checks, cleared only
	 * when a 200 result loads a page.
	 */
	private boolean isNetError = false;// 加载页面没网
	private String flag;
	/**
	 * Allows one external download hand-off per resume: cleared on pause and after a successful
	 * start, set again in onResume.
	 */
	private boolean isDownLoad=true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		// 初始化跳转页面
		Intent intent = getIntent();
		requestUrl=intent.getStringExtra("url") ;
		title = intent.getStringExtra("title");
		flag=intent.getStringExtra("flag");
		// 初始化界面元素
		findViewById();
		// 判断网络和url的正确性
		CheckURL.go(handler, requestUrl);
		initShare(); //加载分享界面图片
	}
	
	private void initShare(){
		// Fixed share image; if no cached copy exists yet, it is downloaded now so a later share
		// can use the local file.
		shareUrl="http://cdn2.image.apk.gfan.com/asdf/PImages/2013/8/14//ldpi_622012_2c65806e5-b99f-4594-8df3-606a6428d0ed.png";
		File file=Files.compareHashCode(shareUrl);
		if(!file.exists()){
			downloadImage(GameActivity.this,shareUrl);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Statistics.onPause(this, "360", Statistics.moduleActivity);
		isDownLoad = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Statistics.onResume(this, "360", Statistics.moduleActivity);
		CheckResourcesRecovery.onResumeRecovery(this);
		isDownLoad = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}
	
	/**
	 * 初始化
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void findViewById() {
		mBack = (Button) findViewById(R.id.back);
		mShare = (Button) findViewById(R.id.share);
		mTitle = (TextView) findViewById(R.id.title);
		mWebView = (WebView) findViewById(R.id.webView);
		// wvcc is a field initializer, so it is already built when this runs.
		mWebView.setWebChromeClient(wvcc);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		setWebSettings(mWebView);

		mBack.setOnClickListener(onClick);
		mShare.setOnClickListener(onClick);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 按对应的顺序释放资源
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
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebSettings(WebView webview) {
		WebSettings settings = webview.getSettings(); // 获得WebView的设置
		settings.setJavaScriptEnabled(true); // 设置支持JS
		settings.setSupportZoom(false); // 不支持缩放
		settings.setBuiltInZoomControls(false);// 不显示缩放按钮
		settings.setAppCacheEnabled(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	/** 点击事件的监听 */
	MyOnClickListener onClick = new MyOnClickListener() {
		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				Quit();
				break;
			case R.id.share: {
				String replayURL = requestUrl;
				String shareTitle = "我在凤凰知音汇看到一个好玩的游戏，速来围观#凤凰知音汇#";
				// Uses the cached image path once the background download has finished, otherwise
				// passes the remote image URL.
				File file = Files.compareHashCode(shareUrl);
				if (file.exists()) {
					ShareUtil.showOnekeyshare(GameActivity.this, null,
							shareTitle, null, null, file.getPath(), replayURL,
							null);
				} else {
					ShareUtil.showOnekeyshare(GameActivity.this, null,
							shareTitle, null, shareUrl, null, replayURL, null);
				}
			}
				break;
			}
		}
	};
	//初始化分享界面图片
	public void downloadImage(final Context context, final String url) {
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread; a null result saves nothing and any exception is only
				// printed, so sharing falls back to the remote URL.
				AppContext appContext = new AppContext();
				try {
					// 需要分享文件
					byte[] data = appContext.downloadResource(context, url);
					if (data != null) {
						Files.saveImageHashCode(url, data);// 保存到本地
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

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
		if (mWebView.canGoBack()) {// 判断webview是否有上一级地址
			// 回退时跳过历史中的错误页面
			WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
			// Looks at the entry just before the current one and steps two back when it is the
			// error page. For example, history [A, ERROR, B] at index 2 goes to A, while [ERROR,
			// B] at index 1 has nothing before the error page and exits.
			if (mWebBackForwardList.getCurrentIndex() > 0) {
				String historyUrl = mWebBackForwardList
						.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();

				if (!(historyUrl.contains(ERROR))) {
					mWebView.goBack();
				} else {
					if (mWebBackForwardList.getCurrentIndex() >= 2) {
						mWebView.goBackOrForward(-2);
					} else {
						exit();// 关闭当前Activity
					}
				}
			} else {
				exit();// 关闭当前Activity
			}
		} else {
			exit();// 关闭当前Activity
		}

	}

	/**
	 * 定义一个WebViewClient的子类。
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isOverWrite = false;

			if (url == null || url.equals("")) {
				isOverWrite = false;
			} else {
				// http links are not loaded here but recorded and re-checked; the handler loads
				// them if the check succeeds.
				if (url.startsWith("http://")) {
					requestUrl = url;
					CheckURL.go(handler, requestUrl);
					isOverWrite = true;
				} else if ("file:///android_asset/flag=3".equals(url)) {
					CheckURL.go(handler, requestUrl);
					isOverWrite = true;
				}
			}
			return isOverWrite;
		}

		// 加载完成
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		// 加载开始
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}


		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Blanks the failed page's body with script, then loads the error page and marks the
			// error state.
			String errorHtml = "";
			// 清空当前页面内容后加载错误页面
			view.loadUrl("javascript:document.body.innerHTML=\"" + errorHtml
					+ "\"");
			mWebView.loadUrl(ERROR);
			isNetError = true;
		}
	}
	
	// 下载页面
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Download callbacks after the first successful hand-off are ignored until the
			// activity resumes again; a failed start leaves the flag set so the next callback can
			// try.
			if(isDownLoad){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					startActivity(intent);
					isDownLoad=false;
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 监听Html页面是否加载完
	WebChromeClient wvcc = new WebChromeClient() {
		public void onReceivedTitle(WebView view, String titles) {
			super.onReceivedTitle(view, titles);
			// Each received title overwrites both the title field and the title bar.
			title = titles;
			mTitle.setText(titles);
		}

		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what holds the status from the URL check and obj the URL to load. 200 loads it; any
			// other status loads the error page unless it is already showing.
			String url = (String) msg.obj;
			if (msg.what == 200) {
				mWebView.loadUrl(url);
				isNetError = false;
			} else if (msg.what == 404) {
				if (!isNetError) {
					mWebView.loadUrl(ERROR);
					isNetError = true;
				}
			} else {
				if (!isNetError) {
					mWebView.loadUrl(ERROR);
					isNetError = true;
				}

			}
		}
	};
}
