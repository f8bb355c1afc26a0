/*
 * Shows a member's mileage statements as an expandable list and loads one statement's details when
 * its group is expanded. onCreate reads the card number and member id from the application's user
 * info and calls out() when there is none. Otherwise MileageBillThread fetches the statement list
 * for a date range on a background thread and posts the response type to MileageBillHandler, which
 * hands the list to MileageBillAdapter on the main thread. Expanding a group stores its index and
 * statement id, and getMileageBillInfo fetches that statement's activity. Both requests share one
 * loading dialog and one AppContext.
 */
package com.ralrolio.zyh.ui.mileagebill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.net.bean.mileagebill.ActMileage;
import com.ralrolio.zyh.net.bean.mileagebill.MileageBill;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.CheryPopwindow;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MileageBillActivity extends BaseActivity implements View.OnClickListener {
	private LoadingDialog progressDialog;
	private AppContext net = null;
	private ExpandableListView listview;
	private MileageBillAdapter adapter;
	private ImageView img_back;
	private LinearLayout layout_query;

	private CheryPopwindow cherypopwindow;
	private MileageBillHandler handler;
	private MileageBillThread thread;
	private TextView mPrompt;

	private String cardNum;
	private String CRMMemberId;

	/**
	 * Default start of the date range. The first request runs from this date to the current date
	 * from DateConvert, and query() replaces both ends.
	 */
	private String startDate = "01/01/1990";
	private String endDate;
	/**
	 * Set by the group-expand listener and read by the detail thread, so it must be assigned
	 * before getMileageBillInfo starts that thread.
	 */
	private String statementId;

	/**
	 * Raw list response written by MileageBillThread. It is copied into mileageBill only when the
	 * handler sees "90040", so a failed reload leaves the previous list on screen.
	 */
	private MileageBill netResult;
	private MileageBill mileageBill;
	/**
	 * Detail response written by the getMileageBillInfo thread. If a later request throws, it
	 * keeps its previous value.
	 */
	private ActMileage actresult;
	/**
	 * Index of the group whose details are being fetched. mileageBillInfoMsg stores the result on
	 * this entry of mileageBill.
	 */
	private int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mileagebill);
		net = new AppContext();
		init();
		
		// A null user info means no logged-in user, and the screen leaves through out() without
		// starting any request.
		UserinfoBean.UserinfoResult userinfo = ((ZYHApplication) MileageBillActivity.this
				.getApplication()).getUserinfo();
		if (userinfo != null) {
			cardNum = userinfo.getCardNum();
			CRMMemberId = userinfo.getCRMMemberId();
			endDate = DateConvert.getCurrentDate();

			// The handler must exist before thread.start(), because the thread posts to this field
			// when it finishes.
			handler = new MileageBillHandler();
			thread = new MileageBillThread();
			thread.start();
			dialogShow();
			adapter = new MileageBillAdapter(MileageBillActivity.this);
			listview.setAdapter(adapter);
		} else {
			out();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	private void init() {

		listview = (ExpandableListView) findViewById(R.id.mileagebill_exlistview);
		img_back = (ImageView) findViewById(R.id.mileagebill_back);
		mPrompt = (TextView) findViewById(R.id.mileagebill_prompt);
		layout_query = (LinearLayout) findViewById(R.id.billquery);
		img_back.setOnClickListener(this);
		layout_query.setOnClickListener(this);

		// Groups exist only after the adapter received a list, which always happens together with
		// assigning mileageBill, so mileageBill is set by the time a group can expand.
		listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				selectedPosition = groupPosition;
				MileageBill.MileageBillResult mBillResult = mileageBill.getResult().get(
						groupPosition);
				statementId = mBillResult.getStatementId();
				getMileageBillInfo();

				// keep only one group expanded at a time
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						listview.collapseGroup(i);
					}
				}

			}
		});

	}

	/********************** 关闭进度框* ********/
	private void dialogDismiss() {
		// The dialog is nulled after dismissing so the next dialogShow builds a fresh one.
		// dialogShow does nothing while a dialog is still held.
		if (progressDialog != null && progressDialog.isShowing()
				&& this != null && !(this.isFinishing())) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void getMileageBillInfo() {
		dialogShow();
		// Created on the main thread, so handleMessage runs there. Success passes the response
		// type on, a null result becomes "失败", -1 becomes "102" and -2 becomes "-2".
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (actresult != null) {
						mileageBillInfoMsg(actresult.getType());
					} else {
						mileageBillInfoMsg("失败");
					}
					break;
				case -1:
					mileageBillInfoMsg("102");
					break;
				case -2:
					mileageBillInfoMsg("-2");
					break;
				default:
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("MemberNumber", cardNum);
				params.put("CRMMemberId", CRMMemberId);
				params.put("StatementId", statementId);
				try {

					actresult = net.getActMileage(MileageBillActivity.this,
							params);
					msg.what = 1;
				} catch (Exception e) {
					// Only an exception whose message is exactly "shutdown" maps to -2. Any other
					// failure, including one with a null message, maps to -1.
					String errMessage = e.getMessage();
					if (errMessage != null
							&& errMessage.equals("shutdown")) {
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

	/**
	 * Dismisses the dialog first. Only "90010" with a non-empty result changes data, and any
	 * unmatched code, including "失败", shows the generic error toast.
	 */
	private void mileageBillInfoMsg(String msg) {
		dialogDismiss();
		if (msg.equals("90010")) {
			if (actresult != null && actresult.getResult() != null
					&& actresult.getResult().size() > 0) {
				ActMileage.BillResult billResult = (ActMileage.BillResult) actresult.getResult().get(
						0);
				System.out.println(billResult.getOpeningBalanceMiles());
				// The first BillResult is stored on the selected statement entry. setMileageBill
				// then rebuilds every group from mileageBill, and createData reads each entry's
				// BillResult.
				mileageBill.getResult().get(selectedPosition)
						.setBillResult(billResult);
				adapter.setMileageBill(mileageBill);
				adapter.notifyDataSetChanged();
			}
		} else if (msg.equals("102")) {
			ZYHThoast.notify(this, R.string.toast_error_web);
		} else if (msg.equals("900403")||msg.equals("-2")) {
			// no toast for these results
		} else {
			ZYHThoast.notify(this, R.string.toast_error_other);
		}
	}

	@Override
	public void onClick(View v) {
		// The popup is built lazily once and then reused, and a second tap on the query area
		// closes it.
		if (v == layout_query) {
			if (cherypopwindow == null) {
				cherypopwindow = new CheryPopwindow(MileageBillActivity.this,
						layout_query);
			}
			if (cherypopwindow.isShowing()) {
				cherypopwindow.dismiss();
			} else {
				// 显示弹窗口控件
				cherypopwindow.showAsDropDown(layout_query);
			}
		} else if (v == img_back) {
			exit();
		}
	}

	@Override
	public void query(String starttime, String endtime) {
		// cherypopwindow must be non-null here, and it is only created in onClick.
		if (cherypopwindow.isShowing()) {
			cherypopwindow.dismiss();
		}
		dialogShow();
		startDate = starttime;
		endDate = endtime;

		// A new thread object replaces the old one, which is not stopped. The thread reads
		// startDate and endDate when it runs, which is why they are set before start().
		thread = new MileageBillThread();
		thread.start();
	}

	@Override
	public void exit() {
		super.exit();
	}

	/**
	 * msg.obj is the response type string. "90040" replaces the list, and an empty list shows the
	 * prompt. "102" shows the network toast plus the prompt, "900403" empties the list and shows
	 * the prompt, and anything else shows the generic toast.
	 */
	class MileageBillHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			dialogDismiss();
			if (msg.obj.equals("90040")) {
				if (netResult != null) {
					mileageBill = netResult;
					adapter.setMileageBill(mileageBill);
					adapter.notifyDataSetChanged();
					if (netResult.getResult().size() > 0) {
						mPrompt.setVisibility(View.INVISIBLE);
					} else {
						mPrompt.setVisibility(View.VISIBLE);
					}
				}
			} else if (msg.obj.equals("102")) {
				ZYHThoast.notify(MileageBillActivity.this, R.string.toast_error_web);
				mPrompt.setVisibility(View.VISIBLE);
			} else if (msg.obj.equals("900403")) {
				// createData adds no groups whether getResult() is null or empty, so this clears
				// the list.
				mileageBill = new MileageBill();
				adapter.setMileageBill(mileageBill);
				adapter.notifyDataSetChanged();
				mPrompt.setVisibility(View.VISIBLE);
			} else {
				ZYHThoast.notify(MileageBillActivity.this, R.string.toast_error_other);
			}
			super.handleMessage(msg);
		}
	}

	/**************************** 进度框* *****************/
	private void dialogShow() {

		// A dialog is shown only when none is held. Overlapping requests share one dialog, and the
		// first response to arrive dismisses it.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(MileageBillActivity.this, null);

			progressDialog.setOnKeyListener(new ProgressListener());
			progressDialog.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {

				@Override
				public void onCloseDialog() {
					// The cancel goes through the shared net instance, which the detail request
					// and MileageBillThread use.
					dialogDismiss();
					net.cancel();
				}
			});
			progressDialog.show();
		}
	}

	/**
	 * Any exception from the list request is posted as "102". A successful call posts the
	 * response's type string.
	 */
	class MileageBillThread extends Thread {

		@Override
		public void run() {
			Message msg = new Message();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("MemberNumber", cardNum);
			params.put("CRMMemberId", CRMMemberId);
			params.put("startDate", startDate);
			params.put("endDate", endDate);
			try {
				netResult = net.getMileageBill(MileageBillActivity.this, params);
				msg.obj = netResult.getType();
			} catch (Exception e) {
				msg.obj = "102";
				e.printStackTrace();
			}
			handler.sendMessage(msg);
			super.run();
		}

	}

}
