/*
 * Shows a web page whose address arrives in the intent extra "url", first checking that the
 * address answers. onCreate shows a loading dialog and probes the address with an HTTP request on
 * a background thread. A main-thread Handler then loads either that address or a bundled error
 * page. The dialog closes when page progress reaches 100 or when the user closes it, and the error
 * page can ask for a retry by navigating to a reserved asset address. A header button toggles a
 * popup of reminder text, dimming the window while it shows and restoring full opacity when it is
 * dismissed.
 */
package com.ralrolio.zyh.ui.mileagefill;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.net.URL;

public class FillDetails extends BaseActivity {

    private PopupWindow pwMyPopWindow;
    private ImageButton mBack;
    private TextView mInstructions;//说明
    private LoadingDialog loading;
    private String postUrl;
    private WebView mWebView;
    /**
     * Set in onDestroy so a probe result arriving after the activity is gone is ignored instead of
     * loading into a destroyed WebView.
     */
    private boolean destroyed;
    private PopupWindow.OnDismissListener dismissListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_details);
        postUrl = getIntent().getStringExtra("url");
        findViewById();
        post(postUrl);
        // Must run before initPopuWindow: the popup takes dismissListener when it is built, so
        // reversing these calls would leave it null and the window would stay dimmed after
        // dismissal.
        createListener();
        initPopuWindow();
    }

    private void findViewById() {
        mBack = (ImageButton) findViewById(R.id.fill_back);
        mInstructions = (TextView) findViewById(R.id.instructions);
        mWebView = (WebView) findViewById(R.id.webview);
        initwebview();
        mBack.setOnClickListener(onClick);
        mInstructions.setOnClickListener(onClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        CheckResourcesRecovery.onResumeRecovery(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        CheckResourcesRecovery.onStopRecovery(this);
    }

    MyOnClickListener onClick = new MyOnClickListener() {
        @Override
        public void onMyClick(View v) {
            switch (v.getId()) {

                case R.id.fill_back:
                    exit();
                    break;
                case R.id.instructions:
                    if (pwMyPopWindow.isShowing()) {
                        pwMyPopWindow.dismiss();
                    } else {
                        pwMyPopWindow.showAsDropDown(mInstructions);
                        // 设置背景颜色变暗
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        Window window = getWindow();
                        float i = 1.0f;
                        boolean isGo = true;
                        // Alpha drops by 0.01 per pass from 1.0 and the loop stops at the first
                        // value below 0.4, which is after about 60 passes, leaving the window near
                        // 0.39; the whole loop runs within one click callback.
                        while (isGo) {
                            i -= 0.01f;
                            lp.alpha = i;
                            window.setAttributes(lp);
                            if (i < 0.4) {
                                isGo = false;
                            }
                        }
                    }
                    break;
            }
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress 100 is the only point where the loading dialog closes on success; the error
            // branch in checkURL closes it itself.
            if (newProgress == 100) {
                dialogDismiss();
                mWebView.stopLoading();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private void initwebview() {
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255

        WebSettings setting2 = mWebView.getSettings();
        setting2.setJavaScriptEnabled(true);
        setting2.setSupportZoom(false); // 放大和缩小
        setting2.setBuiltInZoomControls(false);
        setting2.setAppCacheEnabled(false);// 不使用应用缓存
        setting2.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getBackground();
    }


    /**
     * Runs only while no dialog exists, so a retry while the dialog is still showing does nothing;
     * dialogDismiss resets loading to null once the dialog is dismissed, which re-enables this.
     */
    private void post(String postUrl) {
        if (loading == null) {
            loading = new LoadingDialog(this, null);
            loading.setOnKeyListener(new ProgressListener());
            loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
                @Override
                public void onCloseDialog() {
                    dialogDismiss();
                }
            });
            loading.show();
            try {
                // checkURL only starts a thread, so this catch sees failures in starting it, not
                // network errors, which arrive later through the Handler.
                checkURL(postUrl);
            } catch (Exception e) {
                e.printStackTrace();
                out();
            }

        }

    }

    /**
     * The probe counts only response code 200 as reachable; any other code, or any exception such
     * as a malformed address or no network, yields false and the bundled error page.
     */
    private void checkURL(final String url) {
        // Created without a Looper argument, so it binds to the calling thread's looper; called
        // from onCreate, that is the UI thread, which is where the WebView must be touched.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (destroyed) {
                    return;
                }
                // Only obj is read; what is 1 after a response and -1 after an exception, but both
                // cases carry ok in obj, so the Boolean always unboxes.
                boolean ok = (boolean) msg.obj;
                if (ok) {
                    mWebView.loadUrl(url);
                } else {
                    mWebView.loadUrl("file:///android_asset/error_network.html");
                    dialogDismiss();
                }

            }
        };

        new Thread() {
            public void run() {
                Message msg = new Message();
                boolean ok = false;
                HttpURLConnection openConnection = null;
                try {

                    openConnection = (HttpURLConnection) new URL(
                            url).openConnection();
                    int responseCode = openConnection.getResponseCode();
                    if (responseCode != 200) {
                        ok = false;
                    } else {
                        ok = true;
                    }
                    msg.what = 1;
                    msg.obj = ok;
                } catch (Exception e) {
                    msg.what = -1;
                    msg.obj = ok;
                    e.printStackTrace();
                } finally {
                    if (openConnection != null) {
                        openConnection.disconnect();
                    }
                }
                // Sent after finally so the connection is already closed when the UI reacts.
                handler.sendMessage(msg);
            }
        }.start();

    }


    private void initPopuWindow() {

        int width = LinearLayout.LayoutParams.FILL_PARENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams popwindow = new LinearLayout.LayoutParams(width, height);
        LinearLayout iv = new LinearLayout(this);
        iv.setLayoutParams(popwindow);
        iv.setBackgroundResource(R.drawable.bg_popupwindow);
        ScrollView mScrollView = new ScrollView(this);

        TextView tv = new TextView(this);
        String string = this.getResources().getString(R.string.fill_reminder);
        tv.setText(string);
        tv.setTextSize(17);
        mScrollView.addView(tv);

        iv.addView(mScrollView, popwindow);
        // Creating the PopupWindow
        pwMyPopWindow = new PopupWindow(iv);
        // Focusable and outside-touchable with a background drawable, so a touch outside the popup
        // or Back dismisses it and fires this listener.
        pwMyPopWindow.setOnDismissListener(dismissListener);
        pwMyPopWindow.setFocusable(true);
        pwMyPopWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        pwMyPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bj));
        pwMyPopWindow.setOutsideTouchable(true);
    }

    private void createListener() {
        dismissListener = new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Changing the alpha back upon dismissal
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);

            }
        };
    }

    private void dialogDismiss() {
        if (loading != null) {
            // loading is only nulled when the dialog was actually dismissed here; if it was not
            // showing, the reference stays and post keeps refusing to run.
            if (loading.isShowing() && this != null && !isFinishing()) {
                loading.dismiss();
                loading = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flag set before the WebView is destroyed so a pending Handler message finds it and
        // returns.
        destroyed = true;
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.clearFocus();
        mWebView.clearHistory();
        mWebView.destroy();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the address itself; true means this code has
            // handled it.
            boolean bool = false;
            if (url == null || "".equals(url)) {
                bool = false;
            } else {
                // The bundled error page uses this reserved address as a retry request: the
                // original address is probed again and the WebView never tries to load it.
                if ("file:///android_asset/flag=3".equals(url)) {
                    post(postUrl);
                    bool = true;
                }
            }
            return bool;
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
            view.stopLoading();
            view.clearView();
            // The error page replaces the failed one without closing the dialog here; it closes
            // when the error page reaches progress 100.
            mWebView.loadUrl("file:///android_asset/error_network.html");
        }
    }


}
