/*
 * Shows a member's mileage details in an expandable list and switches among seven category
 * adapters through a radio group. On create, if the application holds user info, it shows a
 * loading dialog, checks the first category and fetches details from "01/01/1990" to one day after
 * today on a worker thread. The worker posts a result code to a Handler, and mileageInfoMsg
 * applies it on the UI thread. The first successful result is kept as origin_mileageDetail, so a
 * query with both dates blank restores it without another request.
 */
package com.ralrolio.zyh.ui.mileageinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.net.bean.mileageinfo.MileageDetail;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.CheryPopwindow;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MileageInfoActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private ExpandableListView explistview;
	private LoadingDialog progressDialog;
	private RadioGroup radioGroup;
	private RadioButton rb_CAAccumulate, rb_NoCAAccumulate, rb_CAExchage,
			rb_NoCAExchane, rb_adjustMIleage, rb_upgrade, rb_awardMileage;
	private ImageView img_back, layout_query;
	/**
	 * The adapter currently on the list; setAdapter replaces it with one of the lazily created
	 * category adapters below.
	 */
	private MileageinfoAdapter expadapter;
	private Mileageinfo_Accumulate_Adapter accumulate_expadapter;
	private Mileageinfo_NOAccumulate_Adapter noaccumulate_expadapter;
	private Mileageinfo_CAExchange_Adapter caexchange_expadapter;
	private Mileageinfo_NOCAExchange_Adapter nocaexchange_expadapter;
	private Mileageinfo_AdjustMileage_Adapter adjustMileage_expadapter;
	private Mileageinfo_AwardMileage_Adapter awardMileage_expadapter;
	private Mileageinfo_upgrade_Adapter upgrade_expadapter;
	private int status;// 界面上按钮的选中状态
	private MileageDetail netResult; // 网络操作返回结果
	private MileageDetail mileageDetail, origin_mileageDetail; // 根据网络结果变化情况，得到显示内容的里程明细信息实体类，第一次存储的源内容
	private CheryPopwindow cherypopwindow;
	private UserinfoBean.UserinfoResult userinfo; // 个人基本信息
	private TextView mPrompt;
	/**
	 * Used both by the worker thread to fetch details and by the loading dialog's close listener
	 * to cancel the request.
	 */
	private AppContext net = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milegaeinfo);

		net = new AppContext();
		// A base adapter so expadapter is non-null before any category is chosen.
		expadapter = new MileageinfoAdapter(this);
		// init registers the radio listener, so it must run before setChecked below for the check
		// to reach onCheckedChanged.
		init();
		userinfo = ((ZYHApplication) getApplication()).getUserinfo();
		if (userinfo == null) {
			this.out();
		} else {
			dialogShow();
			// Checking the button fires onCheckedChanged, which installs the accumulate adapter
			// before any data has arrived.
			rb_CAAccumulate.setChecked(true);
			getMileageInfo(this, "01/01/1990",
					DateConvert.getDateAddNum(DateConvert.getCurrentDate(), 1));
		}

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

	private void init() {
		explistview = (ExpandableListView) this
				.findViewById(R.id.mileageinfo_listview);
		mPrompt = (TextView) this.findViewById(R.id.mileageinfo_prompt);
		radioGroup = (RadioGroup) this.findViewById(R.id.mileageinfo_radio);
		rb_CAAccumulate = (RadioButton) this.findViewById(R.id.ca_accumulate);
		rb_NoCAAccumulate = (RadioButton) this
				.findViewById(R.id.noca_accumulate);
		rb_CAExchage = (RadioButton) this.findViewById(R.id.ca_exchange);
		rb_NoCAExchane = (RadioButton) this.findViewById(R.id.noca_exchange);
		rb_adjustMIleage = (RadioButton) this.findViewById(R.id.adjustmileage);
		rb_upgrade = (RadioButton) this.findViewById(R.id.upgrade);
		rb_awardMileage = (RadioButton) this.findViewById(R.id.awardmileage);
		layout_query = (ImageView) this.findViewById(R.id.lcmx_query);
		img_back = (ImageView) this.findViewById(R.id.lcmx_back);
		radioGroup.setOnCheckedChangeListener(this);
		img_back.setOnClickListener(onClick);
		layout_query.setOnClickListener(onClick);
		explistview.setChildDivider(getResources().getDrawable(R.drawable.line));// 显示间隔线
	}

	/**
	 * 根据按钮选状态，设置不同的adapter
	 * 
	 * @param status
	 */
	public void setAdapter(int status) {
		// Each category adapter is built once and reused, so switching back returns the same
		// instance; an unknown status leaves expadapter unchanged but still sets it on the list
		// again.
		switch (status) {
		case MileageinfoAdapter.CA_ACCUMULATE:
			if (accumulate_expadapter == null) {
				accumulate_expadapter = new Mileageinfo_Accumulate_Adapter(this);
			}
			expadapter = accumulate_expadapter;
			break;
		case MileageinfoAdapter.NOCA_ACCUMULATE:
			if (noaccumulate_expadapter == null) {
				noaccumulate_expadapter = new Mileageinfo_NOAccumulate_Adapter(
						this);
			}
			expadapter = noaccumulate_expadapter;
			break;
		case MileageinfoAdapter.CA_EXCHANGE:
			if (caexchange_expadapter == null) {
				caexchange_expadapter = new Mileageinfo_CAExchange_Adapter(this);
			}
			expadapter = caexchange_expadapter;
			break;
		case MileageinfoAdapter.NOCA_EXCHANGE:
			if (nocaexchange_expadapter == null) {
				nocaexchange_expadapter = new Mileageinfo_NOCAExchange_Adapter(
						this);
			}
			expadapter = nocaexchange_expadapter;
			break;
		case MileageinfoAdapter.AWARDMILAGE:
			if (awardMileage_expadapter == null) {
				awardMileage_expadapter = new Mileageinfo_AwardMileage_Adapter(
						this);
			}
			expadapter = awardMileage_expadapter;
			break;
		case MileageinfoAdapter.UPGRADE:
			if (upgrade_expadapter == null) {
				upgrade_expadapter = new Mileageinfo_upgrade_Adapter(this);
			}
			expadapter = upgrade_expadapter;
			break;
		case MileageinfoAdapter.ADJUSTMILAGE:
			if (adjustMileage_expadapter == null) {
				adjustMileage_expadapter = new Mileageinfo_AdjustMileage_Adapter(
						this);
			}
			expadapter = adjustMileage_expadapter;
			break;

		default:
			break;
		}
		explistview.setAdapter(expadapter);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		System.out.println("check");
		// Maps the checked button id to a category constant; an unknown id keeps the previous
		// status.
		switch (checkedId) {
		case R.id.ca_accumulate:
			status = MileageinfoAdapter.CA_ACCUMULATE;
			break;
		case R.id.noca_accumulate:
			status = MileageinfoAdapter.NOCA_ACCUMULATE;
			break;
		case R.id.awardmileage:
			status = MileageinfoAdapter.AWARDMILAGE;
			break;
		case R.id.ca_exchange:
			status = MileageinfoAdapter.CA_EXCHANGE;
			break;
		case R.id.upgrade:
			status = MileageinfoAdapter.UPGRADE;
			break;
		case R.id.noca_exchange:
			status = MileageinfoAdapter.NOCA_EXCHANGE;
			break;
		case R.id.adjustmileage:
			status = MileageinfoAdapter.ADJUSTMILAGE;
			break;
		default:
			break;
		}
		// setAdapter must come first so that setStatus and setMileageDetail go to the newly chosen
		// adapter, not the previous one.
		setAdapter(status);
		expadapter.setStatus(status);
		// Passing the latest detail on every switch makes a reused adapter rebuild from the
		// current data, for example after a date query changed it.
		if (mileageDetail != null) {
			expadapter.setMileageDetail(mileageDetail);
		}
		expadapter.notifyDataSetChanged();
		contentChanged();
	}

	MyOnClickListener onClick = new MyOnClickListener() {
		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.lcmx_back:
				exit();
				break;
			case R.id.lcmx_query:
				MobclickAgent.onEvent(MileageInfoActivity.this, "dj001");
				// The popup is created on the first tap, anchored to the query icon; later taps
				// toggle it.
				if (cherypopwindow == null)
					cherypopwindow = new CheryPopwindow(MileageInfoActivity.this, layout_query);
				if (cherypopwindow.isShowing())
					cherypopwindow.dismiss();
				else
					cherypopwindow.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 内容改变，相应的页面变更
	 */
	private void contentChanged() {
		// The empty prompt is hidden only while the current adapter has at least one group.
		if ((expadapter.getGroupCount() > 0)) {
			mPrompt.setVisibility(View.INVISIBLE);
		} else {
			mPrompt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 查询里程明细
	 * 
	 * @param context
	 * @param startDate
	 * @param endDate
	 */
	private void getMileageInfo(final Context context,
			final String startDate, final String endDate) {
		// Created on the calling UI thread, so handleMessage runs there; what 1 means success, -1
		// a network error mapped to "102", and -2 a cancellation mapped to "-2", which shows no
		// toast.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					mileageInfoMsg("102");// web错误
					break;
				case -2:
					mileageInfoMsg("-2");// userCancel
					break;
				case 1:
					if (netResult != null) {
						mileageInfoMsg(netResult.getType());
					} else {
						// "失败" matches no known code, so mileageInfoMsg shows the generic error
						// toast.
						mileageInfoMsg("失败");
					}
					break;
				}
			}
		};
		// netResult is written here and read by the Handler only after sendMessage.
		new Thread() {
			public void run() {
				Message msg = new Message();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("startDate", startDate);
				params.put("endDate", endDate);
				// userinfo must be non-null; onCreate calls this only in that case.
				params.put("CRMMemberId", userinfo.getCRMMemberId());
				params.put("MemberNumber", userinfo.getCardNum());
				try {
					netResult = net.getMileageDetail(context, params);
					msg.what = 1;
				} catch (Exception e) {
					String errMessage = e.getMessage();
					// An exception whose message is "shutdown" counts as a user cancellation; any
					// other failure, including a null message, counts as a network error.
					if (errMessage != null && errMessage.equals("shutdown")) {
						msg.what = -2;// userCancel
					} else {
						msg.what = -1;// 网络超时
					}
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * Always dismisses the loading dialog first; "301" means success, "102" shows the web error
	 * toast, "-2" is silent, and any other code, including null, shows the generic error toast.
	 */
	private void mileageInfoMsg(String msg) {
		dialogDismiss();
		if (msg != null) {
			if (msg.equals("301")) {
				if (netResult != null) {
					mileageDetail = netResult;
					// Set only once, so it holds the first successful result: if the initial load
					// fails and a later query succeeds, that query's result becomes the restore
					// point.
					if (origin_mileageDetail == null) {
						origin_mileageDetail = mileageDetail;
					}
					expadapter.setMileageDetail(mileageDetail);
				}
				// Runs even when netResult is null, so the current adapter still refreshes its
				// view.
				expadapter.notifyDataSetChanged();
				contentChanged();
			} else if (msg.equals("102")) {
				ZYHThoast.notify(this, R.string.toast_error_web);
			} else if (!msg.equals("-2")) {
				ZYHThoast.notify(this, R.string.toast_error_other);
			}
		} else {
			ZYHThoast.notify(this, R.string.toast_error_other);
		}

	}

	@Override
	public void query(String starttime, String endtime) {
		if (cherypopwindow.isShowing())
			cherypopwindow.dismiss();
		if ((starttime == null || starttime.trim().equals(""))
				&& (endtime == null || endtime.trim().equals(""))) {
			// 设置显示内容为原内容
			mileageDetail = origin_mileageDetail;
			expadapter.setMileageDetail(mileageDetail);
			expadapter.notifyDataSetChanged();
			contentChanged();
		} else {
			if (starttime == null || starttime.trim().equals("")) {
				starttime = "01/01/1990";
			}
			if (endtime == null || endtime.trim().equals("")) {
				endtime = DateConvert.getDateAddNum(
						DateConvert.getCurrentDate(), 1);
			}
			endtime = DateConvert.getDateAddNum(endtime, 1);

			// A request starts only when no loading dialog is held, that is, when no earlier load
			// is still in progress.
			if (progressDialog == null) {
				dialogShow();
				getMileageInfo(this, starttime, endtime);
			}

		}
	}

	/**
	 * Builds a new dialog each time; closing it dismisses it and calls net.cancel() to abort the
	 * running request.
	 */
	private void dialogShow() {
		progressDialog = new LoadingDialog(MileageInfoActivity.this, null);
		progressDialog.setOnKeyListener(new ProgressListener());
		progressDialog
				.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
					@Override
					public void onCloseDialog() {
						dialogDismiss();
						net.cancel();
					}
				});
		progressDialog.show();
	}

	private void dialogDismiss() {
		// The field is cleared only when a showing dialog is actually dismissed, and that is what
		// lets query() start a new request.
		if (progressDialog != null && progressDialog.isShowing() && this != null && !this.isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
