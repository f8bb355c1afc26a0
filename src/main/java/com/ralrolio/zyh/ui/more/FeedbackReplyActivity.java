/*
 * Shows the signed-in user's feedback replies in a list. When the application holds user info,
 * onCreate shows a loading dialog and calls loadFeedback with the card number and CRM member id. A
 * worker thread stores the FeedbackBean in a field and posts a status code, which the handler
 * turns into a result string for handleResult. Umeng session tracking runs in onResume and onStop.
 */
package com.ralrolio.zyh.ui.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.FeedbackBean;
import com.ralrolio.zyh.net.bean.FeedbackBean.UserFeedbackList;
import com.ralrolio.zyh.net.bean.UserinfoBean.UserinfoResult;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class FeedbackReplyActivity extends BaseActivity {
	private ImageButton backButton;// 返回按钮
	private ListView listView;
	private TextView noFeedbackText;
	private LoadingDialog progressDialog;
	private FeedbackAdapter feedbackAdapter;
	private AppContext netClient;
	private FeedbackBean feedbackBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_reply); // 设置页面布局
		netClient = new AppContext();
		initViews();
		UserinfoResult userinfo = ((ZYHApplication) getApplication())
				.getUserinfo();
		// Without user info no request is made, so no dialog is shown and the list stays empty.
		if (userinfo != null) {
			progressDialog = new LoadingDialog(this, "");
			progressDialog.setInvisibleCloseButton();
			progressDialog.setOnKeyListener(new ProgressListener());
			progressDialog.show();
			loadFeedback(userinfo.getCardNum(), userinfo.getCRMMemberId());
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onStop() {
		super.onStop();
		MobclickAgent.onPause(this);
	}

	// 初始化界面控件
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back); // 返回
		noFeedbackText = (TextView) findViewById(R.id.no_feedback);
		listView = (ListView) findViewById(R.id.listview);
		feedbackAdapter = new FeedbackAdapter(this);
		listView.setAdapter(feedbackAdapter);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				exit();
			}
		});
	}

	// 获取意见反馈信息
	private void loadFeedback(final String cardNum, final String CRMMemberId) {
		// Created on the main thread, so handleMessage runs there. -2 passes "-2", which
		// handleResult treats like any unknown type; -1, or a success with a null bean, passes
		// "102".
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -2: // 连接服务器失败
					handleResult("-2");
					break;
				case -1: // 请求异常
					handleResult("102");
					break;
				case 1: // 返回结果
					if (feedbackBean != null) {
						handleResult(feedbackBean.getType());
					} else {
						handleResult("102");
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("MemberNumber", cardNum);
					params.put("CRMMemberId", CRMMemberId);
					// Written on the worker thread and read by the handler only after the message
					// is sent.
					feedbackBean = netClient.getFeedback(
							FeedbackReplyActivity.this, params);
					msg.what = 1;
				} catch (Exception e) {
					String errMessage = e.getMessage();
					if (errMessage != null && errMessage.equals("shutdown")) {
						msg.what = -2;
					} else {
						msg.what = -1;
					}
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	// 处理返回结果
	private void handleResult(String msg) {
		dismissProgressDialog();
		if (msg != null) {
			// "9019100" comes only from feedbackBean.getType() in the success case, so
			// feedbackBean is non-null here; an empty or null list shows the no-feedback text.
			if (msg.equals("9019100")) {
				List<UserFeedbackList> list = feedbackBean.getUserFeedbackList();
				if (list != null && list.size() > 0) {
					feedbackAdapter.setData(list);
					noFeedbackText.setVisibility(View.INVISIBLE);
				} else {
					noFeedbackText.setVisibility(View.VISIBLE);
				}
			} else if (msg.equals("102")) { // 请检查您的网络连接
				// "102" shows a network error toast as well as the empty text.
				ZYHThoast.notify(this, R.string.toast_error_web);
				noFeedbackText.setVisibility(View.VISIBLE);
			} else {
				noFeedbackText.setVisibility(View.VISIBLE);
			}
		}
	}

	private void dismissProgressDialog() {
		// Dismisses only while showing and while the activity is not finishing, then clears the
		// field.
		if (progressDialog != null && progressDialog.isShowing() && this != null && !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
