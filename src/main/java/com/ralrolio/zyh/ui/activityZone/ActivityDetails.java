/*
 * Shows an activity page from the intent's "url" in a WebView and lets the page submit a
 * membership card number to join the activity. A link whose last path segment is "button" runs
 * injected script that reads the page's card input and passes it to
 * ZyhJavascriptInterface.openImage, which validates it and posts it to handlerUserinfo. That
 * handler shows a loading dialog and asks ThreadTools for user info; a "40010" reply leads to
 * sendParticipate, whose background thread posts its reply to a handler that calls resultMsg,
 * which closes the dialog and reports the outcome. Load errors swap in a local error page, and its
 * reconnect URL triggers a recheck whose result arrives in handler.
 */
package com.ralrolio.zyh.ui.activityZone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.CheckURL;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.Statistics;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.ralrolio.zyh.ui.share.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ActivityDetails extends BaseActivity {
	private WebView mWebview;
	private Button mBack, mClose, mShare;

	private TextView mTitle;
	/**
	 * requestUrl is both the page loaded and, with ".html" rewritten to "_share.html", the link
	 * that is shared; title is passed to every BrowserActivity opened from this page.
	 */
	private String requestUrl = null, shareUrl, title;
	/**
	 * Non-null while a card lookup is in progress; handlerUserinfo drops new card submissions
	 * until dialogDismiss resets it to null.
	 */
	private LoadingDialog loading;
	private AppContext net = null;
	/**
	 * crmID is taken from the first user-info result and sent as CRMMemberId, salesCode comes from
	 * the intent and is sent as PromoCd, and a geTui value of "geTui" makes leaving go to
	 * HomePage.
	 */
	private String card, crmID, salesCode, geTui, module, flag;
	private UserinfoBean userinfoBean;
	private ThreadTools netTools = null;
	/**
	 * Last participation reply, written by the background thread in sendParticipate and read back
	 * by that method's handler.
	 */
	private ResultMsg resultMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		Intent intent = getIntent();
		requestUrl = intent.getStringExtra("url");
		shareUrl = intent.getStringExtra("ImageUrl");
		title = intent.getStringExtra("title");
		salesCode = getIntent().getStringExtra("salesCode");

		geTui = getIntent().getStringExtra("geTui");
		flag = getIntent().getStringExtra("flag");
		module = intent.getStringExtra("module");
		// findViewById must run before initWebViewData because it assigns mWebview, which
		// initWebViewData loads into.
		findViewById();
		initWebViewData();
		net = new AppContext();
		// net and netTools are only used once the page submits a card, which happens after loading
		// has already begun.
		netTools = new ThreadTools();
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
		mWebview.loadUrl(requestUrl);
	}

	// 初始化WebView

	private void findViewById() {
		mBack = (Button) findViewById(R.id.activity_details_back);
		mClose = (Button) findViewById(R.id.browser_close);
		mTitle = (TextView) findViewById(R.id.activity_details_title);
		mShare = (Button) findViewById(R.id.share);

		mWebview = (WebView) findViewById(R.id.activity_details_content);
		// Color 0 plus alpha 0 makes the WebView background fully transparent so the layout behind
		// it shows through.
		mWebview.setBackgroundColor(0);
		mWebview.getBackground().setAlpha(0);
		WebSettings s = mWebview.getSettings();
		s.setJavaScriptEnabled(true); // 加上这句话才能使用javascript方法

		s.setSupportZoom(false); // 不可以缩放
		s.setBuiltInZoomControls(false); // 不显示放大缩小的按钮
		s.setAppCacheEnabled(true); // 开启缓存
		// Cached copies are served even when stale and the network is used only when nothing is
		// cached; the app cache is capped at 1024*1024*8 bytes, i.e. 8 MB.
		s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		s.setAppCacheMaxSize(1024 * 1024 * 8);
		/**
		 * 多窗口的问题 最重要 设置WebChromeClient
		 */
		s.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebview.setWebChromeClient(wvcc);
		/**
		 * 对JavaScript事件绑定 添加js交互接口
		 */
		mWebview.addJavascriptInterface(new ZyhJavascriptInterface(this),
				"imagelistner");

		/**
		 * 用这个设置可以在不打开系统浏览器的前提下通过跳转加载新的网页.
		 */
		mWebview.setWebViewClient(new MyWebViewClient());
		// All three buttons share one listener that switches on the view id.
		mClose.setOnClickListener(onClick);
		mBack.setOnClickListener(onClick);
		mShare.setOnClickListener(onClick);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebview.removeAllViews();
		mWebview.clearFocus();
		mWebview.clearHistory();
		// destroy comes last because no WebView method may be called after it.
		mWebview.destroy();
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
				String url = ActivityDetails.this.requestUrl;
				// 首先截取requestUrl
				if (url != null && !"".equals(url))
					url = url.replaceAll("\\.html", "_share.html");
				// Every ".html" in requestUrl is rewritten, e.g. "a/1.html" becomes
				// "a/1_share.html" and "a.html?b.html" becomes "a_share.html?b_share.html"; a
				// local file found for the image URL by Files.compareHashCode is shared by path,
				// otherwise the remote image URL is passed.
				File f = Files.compareHashCode(shareUrl);
				if (f.exists()) {
					ShareUtil.showOnekeyshare(ActivityDetails.this, null,
							title, null, null, f.getPath(), url, null);
				} else {
					ShareUtil.showOnekeyshare(ActivityDetails.this, null,
							title, null, shareUrl, null, url, null);
				}
				break;
			// Back and close both go through jumpActivity, so a page opened with the "geTui" extra
			// returns to HomePage either way.
			case R.id.activity_details_back:
				jumpActivity();// 返回
				break;
			case R.id.browser_close:
				jumpActivity();// 退出
				break;
			default:
				break;
			}
		}
	};

	WebChromeClient wvcc = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	};

	/**
	 * Non-empty URLs are never loaded in place: each branch returns true, so this WebView only
	 * ever shows requestUrl or the local error page.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean b = false;
			try {
				if (url != null && !"".equals(url)) {
					String[] s = url.split("/");
					String action = "";
					if (s != null && s.length > 0)
						action = s[s.length - 1];
					// Returning true keeps the WebView from loading the "button" URL; the injected
					// script instead reads the card input and calls openImage.
					if (action.equals("button")) {
						addImageClickListner();
						return true;
					} else if (url.contains("tel:")) {
						// The test is contains, not startsWith, so any URL holding "tel:" opens
						// the dialer, and it is checked before "mailto:".
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse(url));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						return true;
					} else if (url.contains("mailto:")) {
						Intent intent = new Intent(Intent.ACTION_SENDTO);
						Uri data = Uri.parse(url);
						intent.setData(data);
						startActivity(intent);
						return true;
					} else if ("file:///android_asset/flag=3".equals(url)) {
						// 用于重连，点击重新连接重新加载资源
						CheckURL.postUrl(handler, requestUrl);
						return true;
					} else {
						// Any other link opens in BrowserActivity carrying this page's title
						// rather than the link's.
						Intent intent = new Intent();
						intent.setClass(ActivityDetails.this,
								BrowserActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("title", ActivityDetails.this.title);
						startActivity(intent);
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// b stays false, so the WebView loads the URL itself only when it is null or empty or
			// when starting an activity threw.
			return b;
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
			// Stopping and clearing first keeps a half-loaded page from showing before the local
			// error page replaces it.
			view.clearView();
			mWebview.loadUrl("file:///android_asset/error_network.html");

			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * 将卡号写入网页的输入框
	 */
	private void setInputHtml() {
		mWebview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementById(\"zykh_id\");objs.value = '"
				+ card + "';})()");
	}

	/**
	 * 增加getImage按钮监听
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，读取卡号输入框的值，
		// 并调用本地java接口把输入的值传递过去
		mWebview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementById(\"zykh_id\");var textValue=objs.value;"
				+ "window.imagelistner.openImage(textValue); })()");
	}

	private void jumpActivity() {
		// Only an intent whose "geTui" extra equals "geTui" sends the user to HomePage, tagged
		// with a "geTui" extra, before exit; any other intent just exits.
		if (!(geTui == null || geTui == null) && geTui.equals("geTui")) {

			Intent intent = new Intent();
			intent.setClass(this, HomePage.class);
			intent.putExtra("HomePage", "geTui");
			startActivity(intent);
		}
		exit();
	}

	/**
	 * Exposed to page script as window.imagelistner; its method runs on a WebView background
	 * thread rather than the UI thread, so the card number is handed to handlerUserinfo as a
	 * Message.
	 */
	public class ZyhJavascriptInterface {

		private Context context;

		public ZyhJavascriptInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String img) {
			try {
				String cardText = img;
				// Spaces are removed before checking, e.g. "6222 0012" becomes "62220012", which
				// is all digits and is sent with what -3, while "12a" gets the card error toast.
				if (cardText != null)
					cardText = cardText.replaceAll(" ", "");
				if (cardText == null || cardText.equals("")) {// 没有输入的情况
					ZYHThoast.notify(ActivityDetails.this,
							R.string.please_inputCard);
				} else {
					boolean imgType = cardText.matches("[0-9]+");
					if (!imgType) {// 不是数字的情况

						ZYHThoast.notify(ActivityDetails.this,
								R.string.card_error_retry);
					} else {
						Message msg = new Message();
						msg.what = -3;
						msg.obj = cardText;
						handlerUserinfo.sendMessage(msg);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Runs on the UI thread it was created on; what -3 carries a card number from openImage, 1
	 * carries a UserinfoBean, -1 is treated as a network error and -2 as a closed request.
	 */
	Handler handlerUserinfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -3:
				String cardNum = (String) msg.obj;
				// An existing dialog means a lookup is still running, so a repeated submission is
				// dropped.
				if (loading != null) {
				} else {
					loading = new LoadingDialog(ActivityDetails.this, "");
					loading.setOnKeyListener(new ProgressListener());
					loading
							.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
								public void onCloseDialog() {
									dialogDismiss();
									// Closing the dialog also cancels the pending request through
									// netTools.cancel.
									netTools.cancel();
								}
							});
					loading.show();
					// 发送请求
					netTools.getUserinfo(ActivityDetails.this,
							handlerUserinfo, cardNum, "", null);
				}
				break;
			case 1:
				// A null bean is handled like a network error, code "102".
				userinfoBean = (UserinfoBean) msg.obj;
				if (userinfoBean != null) {
					userinfoMsg(userinfoBean.getType());
				} else {
					userinfoMsg("102");
				}
				break;
			case -1:
				// 网络异常处理
				userinfoMsg("102");
				break;
			case -2:
				userinfoMsg("-2");
				break;
			}
		}
	};

	/**
	 * Receives the Boolean posted back through CheckURL.postUrl for the reconnect URL: true
	 * reloads requestUrl, false shows the local error page again.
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
				mWebview.loadUrl("file:///android_asset/error_network.html");
			}
		}
	};

	/**
	 * Every handled code except "40010" closes the loading dialog here; "40010" keeps it open
	 * while sendParticipate runs, and resultMsg closes it later. "400102" and "400103" both mean a
	 * wrong card, "-2" closes silently, and unknown codes show a system error; null or empty codes
	 * do nothing.
	 */
	private void userinfoMsg(String code) {
		if (!(code == null || code == null) && !"".equals(code)) {
			if (code.equals("102")) {
				dialogDismiss();
				// 网络异常
				ZYHThoast.notify(ActivityDetails.this, R.string.toast_error_web);
			} else if (code.equals("40010")) {

				// Requires at least one result; the first entry's member id is the one sent.
				crmID = userinfoBean.getResult().get(0).getCRMMemberId();
				sendParticipate(this, salesCode, crmID);// 调用参加活动接口
			} else if (code.equals("-2")) {
				dialogDismiss();
			} else if (code.equals("400102")) {
				dialogDismiss();
				// 提示卡号不正确，
				ZYHThoast.notify(this, R.string.card_error_retry);
			} else if (code.equals("400103")) {
				dialogDismiss();
				// 提示卡号不正确，
				ZYHThoast.notify(this, R.string.card_error_retry);
			} else {
				dialogDismiss();
				// 系统异常
				ZYHThoast.notify(ActivityDetails.this,
						R.string.toast_systemException);
			}
		}
	}

	/**
	 * 调用参加活动的接口
	 * 
	 * @param context
	 * @param promoCd
	 * @param inputCrmID
	 */
	private void sendParticipate(Context context, String promoCd,
			String inputCrmID) {
		// Created on the UI thread, since sendParticipate is called from handlerUserinfo, so
		// participation replies are handled on the UI thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					resultMsg = (ResultMsg) msg.obj;
					if (resultMsg != null) {
						resultMsg(resultMsg.getType());
					} else {
						resultMsg("102");
					}
					break;
				case -1:
					// 网络异常处理
					resultMsg("102");
					break;
				case -2:
					resultMsg("-2");
					break;
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("PromoCd", promoCd);
					params.put("CRMMemberId", inputCrmID);
					resultMsg = net.getParticipateActivities(context, params);
					msg.what = 1;
					msg.obj = resultMsg;
				} catch (Exception e) {
					// A message of exactly "shutdown" maps to -2, a closed request with no toast;
					// any other failure maps to -1, shown as a network error, and obj is not read
					// for either code.
					String error = e.getMessage();
					if (error != null && error.equals("shutdown"))
						msg.what = -2;
					else
						msg.what = -1;
					msg.obj = resultMsg;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void resultMsg(String code) {
		// The dialog is closed first for every code; only "60100" counts as success and opens a
		// confirmation dialog, "-2" stays silent, "6010006" reports an existing enrolment,
		// "6010104" a system error, and every other code a participation failure.
		dialogDismiss();
		if (code.equals("102")) {
			// 网络异常
			ZYHThoast.notify(this, R.string.toast_error_web);
		} else if (code.equals("60100")) {
			showNoticeDialog();

		} else if (code.equals("-2")) {
			// 请求已被关闭，不作提示
		} else if (code.equals("6010003")) {
			ZYHThoast.notify(this, R.string.participate_in_failure);

		} else if (code.equals("6010004")) {
			// 参加活动失败
			ZYHThoast.notify(this, R.string.participate_in_failure);

		} else if (code.equals("6010005")) {
			ZYHThoast.notify(this, R.string.participate_in_failure);

		} else if (code.equals("6010104")) {
			// 系统异常
			ZYHThoast.notify(this, R.string.toast_systemException);
		} else if (code.equals("6010006")) {
			// 您已经参加过此次活动，无需重复参加。
			ZYHThoast.notify(this, R.string.member_is_already_enrolled);
		} else {
			ZYHThoast.notify(this, R.string.participate_in_failure);
		}
	}

	/**
	 * Single-button success notice whose button only dismisses it.
	 */
	private void showNoticeDialog() {
		final NoticeDialog nd = new NoticeDialog(this, getResources()
				.getString(R.string.participate_in_succeed), getResources()
				.getString(R.string.confirm));
		nd.setOnClickDialogListener(new NoticeDialog.OnClickDialogListener() {
			@Override
			public void onClickDialog() {
				nd.dismiss();
			}
		});
		nd.show();
	}

	private void dialogDismiss() {
		if ((loading != null) && loading.isShowing()) {
			// Dismissal is skipped while the activity is finishing; loading is reset to null only
			// when it was actually dismissed, which lets handlerUserinfo accept a new card.
			if (this != null && !this.isFinishing()) {
				loading.dismiss();
				loading = null;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through jumpActivity like the back and close buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			jumpActivity();
		return false;
	}

}
