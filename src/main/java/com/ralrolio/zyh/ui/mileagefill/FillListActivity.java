/*
 * Screen listing a member's mileage claims in an expandable list, loaded from the network for the
 * logged-in user and refreshed after a claim is submitted. onCreate leaves through out() when the
 * application holds no user info; otherwise it calls getMileageFill. getMileageFill shows a
 * cancelable loading dialog, queries on a background thread and posts the outcome to a Handler on
 * the main thread, where fillMsg turns the result code into list data or a toast. A bottom popup
 * menu starts FillPhotoAdd for a camera shot or an album pick and waits for its result.
 */
package com.ralrolio.zyh.ui.mileagefill;

import java.util.HashMap;
import java.util.Map;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.QueryMileageFill;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.umeng.analytics.MobclickAgent;

/**
 * 里程补登列表：按状态显示补登申请，拍照或从相册选取机票照片提交补登
 */
public class FillListActivity extends BaseActivity {
	// 补登说明页
	private static final String FILL_DETAILS_URL = "http://client.example/mileageFill_instructions.html";
	private ImageButton mBack;
	private ImageView mPhotograph, mRemind;
	private ExpandableListView mListView;
	private FillListAdapter adapter;
	private PopupWindow menuWindow;
	/**
	 * Non-null while a query is running; dialogDismiss sets it back to null, and onActivityResult
	 * relies on that to avoid starting a second query.
	 */
	private LoadingDialog loading;
	private AppContext net = null;
	/**
	 * Written by the worker thread and read by the Handler after the message arrives.
	 */
	private QueryMileageFill mileageFill;
	private UserinfoBean.UserinfoResult userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_list);
		mBack = (ImageButton) findViewById(R.id.fill_back);
		mPhotograph = (ImageView) findViewById(R.id.fill_list_photograph);
		mRemind = (ImageView) findViewById(R.id.fill_remind_image);
		mListView = (ExpandableListView) findViewById(R.id.filllist);
		adapter = new FillListAdapter(this);
		mListView.setAdapter(adapter);
		mBack.setOnClickListener(onClick);
		mPhotograph.setOnClickListener(onClick);
		mRemind.setOnClickListener(onClick);
		net = new AppContext();
		userinfo = ((ZYHApplication) getApplication()).getUserinfo();
		if (userinfo == null) {
			out();
		} else {
			getMileageFill();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	MyOnClickListener onClick = new MyOnClickListener() {
		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.fill_back:
				exit();
				break;
			case R.id.fill_remind_image:// 补登说明
				Intent intent = new Intent(FillListActivity.this, FillDetails.class);
				intent.putExtra("url", FILL_DETAILS_URL);
				startActivity(intent);
				break;
			case R.id.fill_list_photograph:// 拍照或相册
				showMenu();
				break;
			// The menu buttons live in the popup view but share this listener, which is why their
			// ids appear in the activity's switch.
			case R.id.fill_list_menu_photo:
				startPhoto(103);
				break;
			case R.id.fill_list_menu_albumChoice:
				startPhoto(104);
				break;
			case R.id.fill_list_menu_cancel:
				menuWindow.dismiss();
				break;
			}
		}
	};

	private void showMenu() {
		// The popup is built on the first tap and reused on later ones.
		if (menuWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.fill_list_menu, null);
			view.findViewById(R.id.fill_list_menu_photo).setOnClickListener(onClick);
			view.findViewById(R.id.fill_list_menu_albumChoice).setOnClickListener(onClick);
			view.findViewById(R.id.fill_list_menu_cancel).setOnClickListener(onClick);
			menuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			menuWindow.setBackgroundDrawable(new ColorDrawable(0));
		}
		menuWindow.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 打开补登拍照页，103拍照，104相册；拍照页只在"photo"为true时打开相机或相册
	 */
	private void startPhoto(int photo) {
		menuWindow.dismiss();
		// The flag is written before FillPhotoAdd starts. The request code equals the photo mode,
		// so 103 or 104 comes back in onActivityResult.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("photo", true).commit();
		Intent intent = new Intent(this, FillPhotoAdd.class);
		intent.putExtra("photo", photo);
		startActivityForResult(intent, photo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 提交成功后刷新列表
		if (resultCode == RESULT_OK && loading == null) {
			// Skipped while loading is non-null, that is, while a query is already in flight.
			getMileageFill();
		}
	}

	/**
	 * 查询补登记录
	 */
	private void getMileageFill() {
		loading = new LoadingDialog(this, null);
		loading.setOnKeyListener(new ProgressListener());
		// Closing the dialog dismisses it and cancels the network call. The thread then throws,
		// and an exception message of "shutdown" maps to what=-2, which the Handler only uses to
		// close the dialog.
		loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
			@Override
			public void onCloseDialog() {
				dialogDismiss();
				net.cancel();
			}
		});
		loading.show();
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				dialogDismiss();
				switch (msg.what) {
				case 1:
					// A null result reaches fillMsg's last branch and shows toast_error_other.
					fillMsg(mileageFill != null ? mileageFill.getType() : null);
					break;
				case -1:
					// -1 covers any failure other than cancellation and is shown as a network
					// error through code "102".
					fillMsg("102");
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				Map<String, Object> params = new HashMap<String, Object>();
				// userinfo is checked non-null in onCreate before the first query and is never
				// reassigned afterwards.
				params.put("MemberNumber", userinfo.getCardNum());
				params.put("CRMMemberId", userinfo.getCRMMemberId());
				try {
					mileageFill = net.getMileageFill(FillListActivity.this, params);
					msg.what = 1;
				} catch (Exception e) {
					String errMessage = e.getMessage();
					if (errMessage != null && errMessage.equals("shutdown")) {
						msg.what = -2;// userCancel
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
	 * "401"有记录，"402"无记录
	 */
	private void fillMsg(String msg) {
		// Only "401" updates the adapter; every other code leaves the previous list in place.
		if ("401".equals(msg)) {
			adapter.setMileageFill(mileageFill);
			adapter.notifyDataSetChanged();
		} else if ("402".equals(msg)) {
			ZYHThoast.notify(this, "暂无补登记录");
		} else if ("102".equals(msg)) {
			ZYHThoast.notify(this, R.string.toast_error_web);
		} else {
			ZYHThoast.notify(this, R.string.toast_error_other);
		}
	}

	/**
	 * Checks isShowing and isFinishing before dismissing because the Handler can run after the
	 * activity has started finishing; loading is cleared in every case.
	 */
	private void dialogDismiss() {
		if (loading != null && loading.isShowing() && !isFinishing()) {
			loading.dismiss();
		}
		loading = null;
	}
}
