package com.ralrolio.zyh.ui.more;

import android.annotation.SuppressLint;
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
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.CheckURL;
import com.ralrolio.zyh.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用推荐 详情
 * 
 */
public class RecommendDetailsActivity extends BaseActivity {
    private Button mBack;

    private WebView mWebView;

    private TextView mTitle;

    /**
     * The error asset loads for any non-200 reply or WebView error. Quit matches history URLs
     * against this string.
     */
    private String ERROR = "file:///android_asset/error_network.html";

    /**
     * requestUrl tracks the latest checked page, so the refresh link re-checks the page the user
     * last opened.
     */
    private String requestUrl;

    /**
     * isDownLoad is cleared after one download hand-off and in onPause, and set again in onResume.
     */
    private boolean isDownLoad = true; // 避免下载文件时，有可能下载多次的情况

    private boolean value;

    /**
     * isNetError is true while the error asset is shown. Further failed checks then leave the view
     * alone.
     */
    private boolean isNetError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recommend_webview);

        // Callers must supply the "url" extra, because replaceAll on a null string throws.
        requestUrl = getIntent().getStringExtra("url");

        mBack = (Button) findViewById(R.id.back);
        mWebView = (WebView) findViewById(R.id.webView);
        mTitle = (TextView) findViewById(R.id.title);

        // The pattern has no regex metacharacters, so it matches literally. For example,
        // "...?id=5&flag=1" becomes "...?id=5".
        requestUrl = requestUrl.replaceAll("&flag=1", ""); // 过滤URL中的&flag=1

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Quit();
            }
        });

        setWebSettings(mWebView);
        mWebView.setWebChromeClient(wvcc);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        // The first page loads only through the handler after the check replies, never directly.
        CheckURL.go(handler, requestUrl);
    }

    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mTitle.setText(title);
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For this handler, obj is the URL string that was checked.
            String url = (String) msg.obj;
            switch (msg.what) {
            case 200:
                mWebView.loadUrl(url);
                isNetError = false;
                break;

            case 404:
                // For example, two failed checks in a row load the error asset once and skip it
                // the second time.
                if (!isNetError) {
                    mWebView.loadUrl(ERROR);
                    isNetError = true;
                }
                break;
            default:
                if (!isNetError) {
                    mWebView.loadUrl(ERROR);
                    isNetError = true;
                }
                break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These calls run after super.onDestroy and end with destroy(), so the WebView is not
        // touched after it is destroyed.
        mWebView.removeAllViews();
        mWebView.clearFocus();
        mWebView.clearHistory();
        mWebView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Download callbacks that arrive while the activity is paused, such as after the browser
        // hand-off, are ignored.
        isDownLoad = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDownLoad = true;
        CheckResourcesRecovery.onResumeRecovery(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CheckResourcesRecovery.onStopRecovery(this);
    }

    /**
     * web view 属性设置
     * 
     * @param webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebSettings(WebView webview) {
        webview.setBackgroundColor(0); // 背景色设置为透明
        // This assumes the WebView has a background drawable after setBackgroundColor.
        webview.getBackground().setAlpha(0);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setAppCacheEnabled(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * 加载URL中的参数
     * 
     * @param url
     * @return
     */
    private Map<String, String> getUrlParams(String url) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        String[] params = url.substring(url.indexOf("?") + 1).split("&");
        if (params.length > 0) {
            String key = null;
            String value = null;
            for (String param : params) {
                try {
                    key = param.substring(0, param.indexOf("="));
                    value = param.substring(param.indexOf("=") + 1, param.length());
                    if (value.equals("")) {
                        value = null;
                    }
                    paramsMap.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return paramsMap;
    }

    /**
     * WebViewClient 实现
     * 
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.equals("")) {
                return false;
            }
            // Here flag 1 opens the system browser, while the list screen uses flag 1 to open this
            // activity.
            String flag = getUrlParams(url).get("flag");
            if (flag != null) {
                if (flag.equals("1")) { // 调用系统Web Browser
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }
            }
            if ("file:///android_asset/flag=3".equals(url)) { // 点击webview里面的刷新按钮
                CheckURL.go(handler, requestUrl);
                return true;
            } else {
                if (url.startsWith("http://")) {// 当超链接中有http://时，该网页访问的是网络上的网页。
                    requestUrl = url;
                    CheckURL.go(handler, requestUrl);
                    return true;
                }
            }
            return false;
        }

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
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The current page body is blanked with a javascript: URL before the error asset
            // loads.
            view.loadUrl("javascript:document.body.innerHTML=\"" + "" + "\""); // 清空页面内容
            mWebView.loadUrl(ERROR);

            // Setting this keeps a later non-200 reply from reloading the error asset.
            isNetError = true;
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            // Only the first download after each resume is handed to the system, because the flag
            // is cleared right after.
            if (isDownLoad) { // 避免下载文件时，有可能下载多次的情况
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                isDownLoad = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls Quit instead of super.onKeyDown, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Quit();
        }
        return false;
    }

    private void Quit() {
        // Quit steps back while skipping error entries. With history [A, ERROR, B] at index 2, the
        // previous entry is the error, so it jumps -2 to A. With [ERROR, B] at index 1, it exits.
        if (mWebView.canGoBack()) {
            WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
            if (mWebBackForwardList.getCurrentIndex() > 0) {
                // Resetting isNetError lets a later failed check show the error asset again.
                isNetError = false;
                String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1)
                        .getUrl();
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

}
