/*
 * Lets a member pick departure and arrival airports, keeps the choices in shared preferences, and
 * shows mileage search results in an embedded WebView. City picks come back from
 * CitySelectActicity through onActivityResult and are stored under name1/code1 and name2/code2.
 * They are restored when the window first gains focus, once field widths are known for truncation.
 * A search builds a query URL, probes it with a background HTTP GET, and passes the outcome to a
 * main-thread Handler, which either loads the same URL into the WebView or dismisses the loading
 * dialog. The WebChromeClient dismisses the dialog and shows the WebView when loading reaches 100.
 */
package com.ralrolio.zyh.ui.rights;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.bean.MileageCalculator;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.rights.adapter.MileageAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class MileageCalculatorActicity extends BaseActivity implements View.OnClickListener{
	private EditText et_from_city,et_from_cityCode,et_to_cityCode,et_to_city;// 出发地和到达地名称和机场代码
	private Button bt_search;//检索按钮
	private ImageView bt_reversal;
	private LinearLayout ll_from_city,ll_to_city,ll_reversal;
	private MileageAdapter mAdapter;
	private List<MileageCalculator.MileageCalculatorResult> mileageLists,mileageListsSort;
	private MileageCalculator mileageCalculator;
	private LoadingDialog loading;
	private ImageButton ib_left;//返回键
	private String memberNumber, cRMMemberId;// 会员号，CRM会员ID
	/**
	 * Full, untruncated city names; the EditTexts may show shortened text with "...", so searches
	 * and swaps read these fields instead of the views.
	 */
	private String form_city, to_city;
	private SharedPreferences setting;
	/**
	 * Set after the first focus-driven restore so saved cities are not reloaded over later edits
	 * when focus returns.
	 */
	private boolean flag = false;
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mileage_calcuator);
		initView();
		// Without stored user info the activity calls out() instead of keeping member identifiers.
		UserinfoBean.UserinfoResult userinfo = ((ZYHApplication) getApplication()).getUserinfo();
		if (userinfo != null) {// 如果保存的用户信息不为空，获取并设置信息
			memberNumber = userinfo.getMemberNumber();
			cRMMemberId = userinfo.getCRMMemberId();
		}else  out();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is torn down and nulled here; the Handler checks for null, so a search
        // result arriving after destruction is dropped rather than loaded.
        mWebView.removeAllViews();
        mWebView.clearFocus();
        mWebView.clearHistory();
        mWebView.destroy();
        mWebView = null;
    }

	private void initView() {
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setOnClickListener(this);
		ll_from_city = (LinearLayout) findViewById(R.id.ll_from_city);
		ll_to_city = (LinearLayout) findViewById(R.id.ll_to_city);
		ll_reversal = (LinearLayout) findViewById(R.id.ll_reversal);
		ll_from_city.setOnClickListener(this);
		ll_to_city.setOnClickListener(this);
		ll_reversal.setOnClickListener(this);
		bt_search = (Button) findViewById(R.id.bt_search);
		bt_search.setOnClickListener(this);

		et_from_city = (EditText) findViewById(R.id.et_from_city);//始发机场
		et_from_city.setOnClickListener(this);
		et_from_cityCode = (EditText) findViewById(R.id.et_from_cityCode);//始发机场代码
		bt_reversal = (ImageView) findViewById(R.id.bt_reversal);//互换目的地按钮
		bt_reversal.setOnClickListener(this);
		et_to_city = (EditText) findViewById(R.id.et_to_city);//到达机场
		et_to_city.setOnClickListener(this);
		et_to_cityCode = (EditText) findViewById(R.id.et_to_cityCode);//到达机场代码
	    mWebView  = (WebView) findViewById(R.id.mileage_query);
		et_from_city.addTextChangedListener(new MyTextWatcher());
		et_to_city.addTextChangedListener(new MyTextWatcher());
		setting = getSharedPreferences("mysp", 0);

		// Transparent background plus no cache means every search result is fetched fresh and
		// drawn over the activity's own layout.
		mWebView.setBackgroundColor(0); 
		mWebView.getBackground().setAlpha(0); 
		mWebView.getSettings().setJavaScriptEnabled(true);//打开javascript
		mWebView.getSettings().setSupportZoom(false);// 不支持缩放  
		mWebView.getSettings().setBuiltInZoomControls(false);// 关闭缩放控件   
		mWebView.getSettings().setAppCacheEnabled(false);// 关闭应用缓存   
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存  
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口   
		WebChromeClient wvcc = new WebChromeClient(){
		    @Override
            public void onProgressChanged(WebView view, int progress) {
		    	// Progress 100 is the only point where a successful search hides the loading
		    	// dialog and reveals the WebView.
		    	if (progress == 100) {//加载完成，取消进度
		        	dialogDismiss();
		        	mWebView.setVisibility(View.VISIBLE);
		        }
            }
		};
		mWebView.setWebChromeClient(wvcc);
	}
   @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs at most once per activity instance because flag is set inside; before focus,
		// getWidth() can still be zero and setEllipsize would truncate to nothing.
		while (!flag) {// 获得焦点时控件宽度已确定，读取保存的城市并做省略号处理
			form_city = setting.getString("name1", "");
			to_city = setting.getString("name2", "");
			et_from_city.setText(setEllipsize(form_city));
			et_from_cityCode.setText(setting.getString("code1", ""));
			et_to_city.setText(setEllipsize(to_city));
			et_to_cityCode.setText(setting.getString("code2", ""));
			flag = true;
		}
	}
	/**
	 * 输入框内过长字符截取并带有省略号
	 */
	private String setEllipsize(String defect) {
		if (defect != null && defect.length() > 0) {
			// Both fields are truncated against the departure field's width, so they are assumed
			// to be equally wide.
			int width = et_from_city.getWidth();
			Paint p = new Paint();
			Rect rect = new Rect();
			// Example: at density 1.5, 18 dip becomes 27 px for measuring.
			p.setTextSize(dip2px(this, 18));
			String result = "";
			char[] ch = defect.toCharArray();
			float dis = 0;
			for (int i = 0, n = ch.length; i < n; i++) {
				char c = defect.charAt(i);
				String sc = String.valueOf(c);
				p.getTextBounds(sc, 0, 1, rect);
				float w = rect.width();
				// Stops when the next character plus one more of the same width would overflow,
				// leaving room for the "...". Example: width 300 and 40 px per character gives six
				// characters (240), then 240+80 > 300 appends "...".
				if (dis + w + w > width) {
					result += "...";
					return result;
				}
				result += sc;
				dis += w;
			}
			return result;
		}
		return "";
	}

	/**
	 * dip转换成px
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 18 × 1.5 = 27.0 gives 27, 18
		// × 1.33 = 23.94 gives 24.
		return (int) (dipValue * scale + 0.5f);
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:// 返回键
			exit();
			break;
		case R.id.ll_from_city:// 选择出发地
		case R.id.et_from_city:
			Intent from = new Intent(this,CitySelectActicity.class);
			// Request codes 1 and 2 tell onActivityResult which end of the route the chosen city
			// belongs to.
			startActivityForResult(from, 1);
			break;
		case R.id.ll_to_city:// 选择到达地
		case R.id.et_to_city:
			Intent to = new Intent(this,CitySelectActicity.class);
			startActivityForResult(to, 2);
			break;
		case R.id.ll_reversal:// 互换出发、到达地
		case R.id.bt_reversal:
			String from_city_temp = form_city, to_city_temp = to_city;
			String from_city_code_temp = et_from_cityCode.getText().toString(), to_city_code_temp = et_to_cityCode
					.getText().toString();
			swap(from_city_temp, to_city_temp);
			swap(from_city_code_temp, to_city_code_temp);
			// The crosswise exchange is done by writing each temp into the opposite keys, views
			// and fields below.
			SharedPreferences.Editor editor = setting.edit();
			editor.putString("name1", to_city_temp);
			editor.putString("code1", to_city_code_temp);
			editor.putString("name2", from_city_temp);
			editor.putString("code2", from_city_code_temp);
			editor.commit();
			et_from_cityCode.setText(to_city_code_temp);
			et_to_cityCode.setText(from_city_code_temp);
			et_from_city.setText(setEllipsize(to_city_temp));
			et_to_city.setText(setEllipsize(from_city_temp));
			form_city = to_city_temp;
			to_city = from_city_temp;
			break;
		case R.id.bt_search:// 检索里程
			MobclickAgent.onEvent(MileageCalculatorActicity.this, "dj126");
			String url = "http://client.zyh.example/mileage/search.cas?";
			try {
				// Each name is URL-encoded twice, once as UTF-8 and again with the default
				// encoder, so the query carries the encoded form of the already encoded text; the
				// airport codes are appended unencoded.
				url += "starAddress=" + URLEncoder.encode(URLEncoder.encode(form_city,"UTF-8"));
				url += "&arriveAddress=" + URLEncoder.encode(URLEncoder.encode(to_city,"UTF-8"));
				url += "&oirgination=" + et_from_cityCode.getText().toString();
				url += "&destination=" + et_to_cityCode.getText().toString();
				url += "&airlineCode=CA";
				url += "&serviceClass=";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Called even if encoding threw, with the URL built up to that point.
			submitSearch(url);
			break;
		default:
			break;
		}
	}

	/**
	 * Message codes: 1 means status 200, so load the URL; -2 means the request threw; anything
	 * else, here -1 for a non-200 status, just hides the dialog and the WebView.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String url = (String) msg.obj;
				if(mWebView != null){
					mWebView.loadUrl(url);
				} 
			} else if (msg.what == -2) {
				dialogDismiss();
				ZYHThoast.notify(MileageCalculatorActicity.this, R.string.toast_error_web);
			} else {
				dialogDismiss();
				if (mWebView != null) {
					mWebView.setVisibility(View.INVISIBLE);
				}
			}
		}
	};


	private void submitSearch(final String url) {// 提交检索请求
		// A non-null loading dialog means a search is still in progress, so taps on search are
		// ignored until dialogDismiss clears it.
		if (loading == null) {
			loading = new LoadingDialog(this, "加载中...");
			loading.setOnKeyListener(new ProgressListener());
			loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {// 设置退出点击事件

						@Override
						public void onCloseDialog() {// 后退键取消请求
							// Closing the dialog only dismisses it; the running thread still posts
							// its result to the handler afterwards.
							dialogDismiss();
						}
					});
			loading.show();
			// The GET only checks reachability; its body is discarded and the WebView requests the
			// same URL again when code 1 arrives.
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					Message msg = new Message();
					try {
						HttpGet httpGet = new HttpGet(url);
						DefaultHttpClient httpClient = new DefaultHttpClient();
						// Both the connect timeout and the read timeout are 5000 ms; exceeding
						// either lands in the catch and yields -2.
						HttpConnectionParams.setConnectionTimeout(
								httpClient.getParams(), 5000);
						HttpConnectionParams.setSoTimeout(
								httpClient.getParams(), 5000);
						HttpProtocolParams.setContentCharset(
								httpClient.getParams(), "UTF-8");
						HttpResponse httpResponse;

						try {
							httpResponse = httpClient.execute(httpGet);
							if (httpResponse.getStatusLine().getStatusCode() == 200) {// 状态码为200，请求成功
								msg.what = 1;
							} else
								msg.what = -1;
						} catch (Exception e) {
							msg.what = -2;
							e.printStackTrace();
						} finally {
							// Shutting down the connection manager releases the client's
							// connections whether execute succeeded or threw.
							httpClient.getConnectionManager().shutdown();
						}
					} catch (Exception e) {
						msg.what = -2;
					}
					// The URL travels with every message, but the handler reads it only for code
					// 1.
					msg.obj = url;
					handler.sendMessage(msg);
				}
			};
			Thread thread = new Thread(runnable);
			thread.start();
		}
	}
	
	public void swap(String x, String y) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 获取选择的城市
		// A null intent, as when the picker returns without a choice, leaves fields and
		// preferences untouched; resultCode is not checked.
		if (data != null) {
			SharedPreferences.Editor editor = setting.edit();
			String temp = data.getStringExtra("name");
			String code = data.getStringExtra("code");
			// For a request code other than 1 or 2 the editor still commits, but with no changes.
			if (requestCode == 1) {
				et_from_city.setText(setEllipsize(temp));
				et_from_cityCode.setText(code);
				editor.putString("name1", temp);
				editor.putString("code1", code);
				form_city = temp;
			} else if (requestCode == 2) {
				et_to_city.setText(setEllipsize(temp));
				et_to_cityCode.setText(code);
				editor.putString("name2", temp);
				editor.putString("code2", code);
				to_city = temp;
			}
			editor.commit();
		}
	}

	/**
	 * 关闭加载进度框
	 */
	private void dialogDismiss() {
		// Nulling loading after dismissal is what lets submitSearch create a dialog and start the
		// next search.
		if (loading != null && loading.isShowing() && this != null&& !isFinishing()) {
			loading.dismiss();
			loading = null;
		}
	}

	private class MyTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A single watcher class serves both fields and rechecks both texts on every change,
			// so the button is enabled only while CheckInput.checkString returns false for both
			// names.
			if (!CheckInput.checkString(et_from_city.getText().toString())
					&& !CheckInput
							.checkString(et_to_city.getText().toString())) {
				bt_search.setClickable(true);
				bt_search.setShadowLayer(3, 1, 1, Color.parseColor("#000000"));
				bt_search.setTextColor(getResources().getColor(R.color.text_color));
				bt_search.setBackgroundResource(R.drawable.confirm_btn);
			} else {
				// Besides being made unclickable, the button is restyled with no shadow, gray text
				// and the disabled background.
				bt_search.setShadowLayer(0, 0, 0, Color.parseColor("#000000"));
				bt_search.setClickable(false);
				bt_search.setTextColor(getResources().getColor(R.color.gray_color3));
				bt_search.setBackgroundResource(R.drawable.confirm_disable);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
