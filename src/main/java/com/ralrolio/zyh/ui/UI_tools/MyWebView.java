/*
 * Configures every instance at construction. It gets a transparent background, JavaScript and DOM
 * storage turned on, a wide viewport fitted in overview mode, and zoom allowed without built-in
 * controls. The view itself is exposed to page scripts under the name javatojs.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MyWebView extends WebView{
	private Context context;
	public MyWebView(Context context) {
		super(context);
		this.context = context;
		setWebSettings(this);
	}
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebSettings(this);
	}
	
	//注册JS接口
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setWebSettings(WebView webview) {
		// Interface objects take effect for pages loaded after this call, so registering in the
		// constructor covers the first page.
		webview.addJavascriptInterface(this, "javatojs");
		webview.setBackgroundColor(0);
		webview.getBackground().setAlpha(0);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		// 设置是否开启图片加载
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
}
