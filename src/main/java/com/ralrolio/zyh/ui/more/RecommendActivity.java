/*
 * Shows a fixed recommendation page in a JavaScript-enabled WebView and routes link taps by the
 * "flag" query parameter. Flag 1 opens RecommendDetailsActivity with the full URL, flag 2 swallows
 * the tap, and flag 3 hands the URL to the system browser. A load error replaces the page with the
 * bundled error asset. Tapping that page's refresh link calls CheckURL.postUrl, whose Boolean
 * reply to the handler either reloads the fixed URL or shows the error asset again. The handler
 * stores that reply in value, and the chrome client reads value to choose the title.
 */
package com.ralrolio.zyh.ui.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.ralrolio.zyh.tools.Statistics;
import com.ralrolio.zyh.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用推荐
 * 
 */
public class RecommendActivity extends BaseActivity {
    private Button mBack;

    private WebView mWebView;

    private TextView mTitle;

    /**
     * This page is loaded in onCreate and again after each successful refresh check.
     */
    private String requestUrl = "http://client.apps.example/app_recommand_android.html";

    /**
     * value holds the last Boolean the handler received. It stays false until a refresh check
     * succeeds, so on first open the fixed "more_recommend" string replaces any page title.
     */
    private boolean value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recommend_webview);

        mBack = (Button) findViewById(R.id.back);
        mWebView = (WebView) findViewById(R.id.webView);
        mTitle = (TextView) findViewById(R.id.title);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        setWebSettings();
        loadUrl();
    }

    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (value) {
                mTitle.setText(title);
            } else {
                mTitle.setText(getResources().getString(R.string.more_recommend));
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a non-null Boolean, because it is unboxed here.
            value = (Boolean) msg.obj;
            if (value) {
                loadUrl();
            } else {
                mWebView.loadUrl("file:///android_asset/error_network.html");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        // The "yytj" key is also passed in onPause, so both calls report the same module.
        Statistics.onResume(this, "yytj", Statistics.moduleActivity);
        CheckResourcesRecovery.onResumeRecovery(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CheckResourcesRecovery.onStopRecovery(this);
    }

    public void onPause() {
        super.onPause();
        Statistics.onPause(this, "yytj", Statistics.moduleActivity);
    }

    /**
     * 加载网络html地址
     */
    private void loadUrl() {
        mWebView.loadUrl(requestUrl);
    }

    /**
     * web view 属性设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebSettings() {
        // A colour of 0 has zero alpha, so the layout behind the WebView shows through.
        mWebView.setBackgroundColor(0); // 背景色设置为透明
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        // Pinch zoom stays available without on-screen zoom buttons.
        settings.setBuiltInZoomControls(false);
        settings.setAppCacheEnabled(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebChromeClient(wvcc);
        mWebView.setWebViewClient(new MyWebViewClient());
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
                    // Each pair is split at its first '='. A piece with no '=' makes substring(0,
                    // -1) throw, so it is caught and skipped. For "a=1&flag=&b", the result is
                    // a→"1" and flag→null, and b is dropped.
                    key = param.substring(0, param.indexOf("="));
                    value = param.substring(param.indexOf("=") + 1, param.length());
                    // An empty value is stored as null, so "flag=" reads the same as a missing
                    // flag. A repeated key keeps its last value.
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
            // A null or empty URL is left for the WebView to handle.
            if (url == null || url.equals("")) {
                return false;
            }
            String flag = getUrlParams(url).get("flag");
            if (flag != null) {
                if (flag.equals("1")) { // 跳转至新的URL
                    Intent intent = new Intent();
                    intent.setClass(RecommendActivity.this, RecommendDetailsActivity.class);
                    // The URL is passed on unchanged, including its flag parameter, which the
                    // details screen strips.
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                } else if (flag.equals("2")) { // 不处理
                    return true;
                } else if (flag.equals("3")) { // 调用系统浏览器
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }
            }
            // The error asset's refresh link has no '?', so it never matches a flag branch and
            // reaches this exact-match check instead.
            if ("file:///android_asset/flag=3".equals(url)) { // 点击webview里面的刷新按钮
                CheckURL.postUrl(handler, requestUrl);
                return true;
            }
            // Returning false lets the WebView load the URL itself.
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
            // Loading stops and the view is cleared before the error asset loads, so no partial
            // page stays behind it.
            view.stopLoading();
            view.clearView();
            mWebView.loadUrl("file:///android_asset/error_network.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

}
