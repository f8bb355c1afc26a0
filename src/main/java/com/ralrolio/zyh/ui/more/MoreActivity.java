/*
 * Runs the "more" screen: its rows share one click listener that opens sub-screens, checks for app
 * updates, shows a member-registration entry only when the server allows it, and asks for a
 * password before registering a member. Each network call runs on a plain thread and posts a
 * Message to a main-thread Handler, which reads a result code and then updates views or shows a
 * toast. All requests share the one LoadingDialog field, and dialogDismiss clears it. While that
 * dialog is open, getUserPermission and submitRun start nothing, and checkVersion runs without a
 * dialog of its own. The update and message badges are driven by values stored in
 * SharedPreferences.
 */
package com.ralrolio.zyh.ui.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.UserPermission;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.net.bean.VersionCheck;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.VersionCheckDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.ralrolio.zyh.ui.more.member.AddMemberActivity;
import com.ralrolio.zyh.ui.more.switchbutton.SwitchButton;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MoreActivity extends BaseActivity {
	/**
	 * 引入网络框架基类
	 */
	private AppContext net = null;
	private RelativeLayout rl_show_fun, // 功能介绍
			rl_version_check, // 版本检测
			rl_app_feedback, // 应用反馈
			rl_app_weibo, // 关注众益
			rl_app_cooperation, // 商务合作
			rl_app_about; // 关于
	private RelativeLayout mRecommend; // 好友推荐
	private SwitchButton sb_setting_push; // 推送开关

	private ImageButton ib_left;

	/**
	 * The "mysp" preferences file, holding the "silentMode" version marker behind the update badge
	 * and the "isPush" switch state.
	 */
	private SharedPreferences settings;
	private ImageView bt_new, mMessageNew;// 更新提醒

	/**
	 * Written by the version-check worker thread and read by handler on the main thread once the
	 * type "2004100" arrives.
	 */
	private VersionCheck nversion;
	// 提示框
	private AlertDialog dialog;
	private Dialog promptDialog;// 密码输入框
	private LoadingDialog loading; // 遮罩框
	private VersionCheckDialog vcd; // 更新版本提示

	private String appNO; // app 程序版本号
	private String cardNum;

	private Button exit_app;// 退出按钮

	private RelativeLayout mRegistered_Member, mMessage;// 注册会员

	/**
	 * Set by the permission worker thread and read later by userPermission(String) and by msgToast
	 * for the DivisionId extra.
	 */
	private UserPermission userPermission;
	private ResultMsg resultMsg;

	private LoginState loginState;
	/**
	 * Time in milliseconds of the last accepted tap on the member-registration row, used to drop
	 * repeat taps.
	 */
	private long lastClick;

	/**
	 * One listener serves every clickable row and dispatches on the view id; ids it does not
	 * handle fall through and do nothing.
	 */
	MyOnClickListener onClick = new MyOnClickListener() {
		@Override
		public void onMyClick(View v) {
			Intent intent = new Intent();

			switch (v.getId()) {
			case R.id.ib_left:
				// 返回键
				exit();
				break;
			case R.id.rl_show_fun:
				intent.setClass(MoreActivity.this, IntroductionActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_version_check:
				// The row is disabled so a request is not started twice; dialogDismiss or the
				// offline branch below re-enables it.
				rl_version_check.setClickable(false);
				if (PhoneInfo.hasInternet(MoreActivity.this)) {
					checkVersion(appNO, cardNum, 1);
				} else {
					rl_version_check.setClickable(true);
					// 网络有问题
					ZYHThoast.notify(MoreActivity.this, R.string.toast_error_web);
				}
				break;
			case R.id.more_recommend:
				// 好友推荐
				intent.setClass(MoreActivity.this, RecommendActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_app_feedback:
				// 应用反馈
				intent.setClass(MoreActivity.this, FeedBackActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_app_weibo:
				// 关注众益
				intent.setClass(MoreActivity.this, WeiBoActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_app_cooperation:
				// 商务合作
				intent.setClass(MoreActivity.this, CooperationActivity.class);
				startActivity(intent);
				break;
			case R.id.message:
				// 消息中心
				intent.setClass(MoreActivity.this, MyMessage.class);
				startActivity(intent);
				// Messages are tracked per card: a preferences file named after the card number
				// stores the last push version the user saw, and findViewById compares against it
				// to decide the badge.
				SharedPreferences messageNewLogo = getSharedPreferences(loginState.cardNum,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor messageEdit = messageNewLogo.edit();
				messageEdit.putString(loginState.cardNum, LoginState.messagePushVersion).commit();
				mMessageNew.setVisibility(View.INVISIBLE);
				break;
			case R.id.rl_app_about:
				Intent intent1 = new Intent(MoreActivity.this, AboutActivity.class);
				startActivity(intent1);
				break;
			case R.id.registered_Member_layout:
				// 注册会员
				if (System.currentTimeMillis() - lastClick > 1000) {
					lastClick = System.currentTimeMillis();
					// 密码输入框
					showPasswordEdit();
				}
				break;
			case R.id.exit_app:
				// 退出应用
				MobclickAgent.onEvent(MoreActivity.this, "dj013");

				LogoutDialog dialog = new LogoutDialog(MoreActivity.this);
				dialog.show();

				break;

			}
		}
	};

	/**
	 * Receives the version-check result as a String code in msg.obj and ignores messages that are
	 * null or empty. Every non-empty code ends in dialogDismiss, which closes the loading dialog
	 * and re-enables the version row.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null && msg.obj != null && !"".equals(msg.obj)) {
				String msgType = (String) msg.obj;
				// Only this code is followed by reading nversion, and it is set only from a
				// non-null nversion, so nversion is not null here.
				if (msgType.equals("2004100")) {
					VersionCheck.VersionResult nversionResult = nversion.getResult();
					if (nversionResult != null && nversionResult.getType().equals("2")) {// 2表示有更新
						// The new version is stored as "silentMode" so that findViewById shows the
						// badge again on the next visit. For example, with stored "13" and appNO
						// "12", the badge shows until the installed version becomes "13".
						if (!nversionResult.getVersion().equals(PhoneInfo.getAppVersionCode(MoreActivity.this))) {
							bt_new.setVisibility(View.VISIBLE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("silentMode", nversionResult.getVersion());
							editor.commit();
							vcd = new VersionCheckDialog(MoreActivity.this, nversionResult);
							vcd.show();
						} else {
							ZYHThoast.notify(MoreActivity.this, R.string.lastest_version);
							bt_new.setVisibility(View.GONE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("silentMode", appNO);
							editor.commit();
						}
					} else {
						ZYHThoast.notify(MoreActivity.this, R.string.lastest_version);
						bt_new.setVisibility(View.GONE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("silentMode", appNO);
						editor.commit();
					}
				} else if (msgType.equals("102")) {
					// 网络错误的时候提示
					ZYHThoast.notify(MoreActivity.this, R.string.toast_error_web);
				} else if (msgType.equals("ERROR_RESULT_NULL")) {
					// 返回值对象为空 Type为空
					ZYHThoast.notify(MoreActivity.this, R.string.toast_error_other);
				} else if (msgType.equals("-2")) {
				} else {
					ZYHThoast.notify(MoreActivity.this, R.string.toast_error_other);
				}
				dialogDismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		settings = getSharedPreferences("mysp", 0);
		// If the application holds no user info, cardNum stays null and the version check sends a
		// null MemberNumber.
		UserinfoBean.UserinfoResult userinfo = ((ZYHApplication) getApplication()).getUserinfo();
		if (userinfo != null) {
			cardNum = userinfo.getCardNum();
		}
		// appNO must be set before findViewById, which compares it with the stored "silentMode"
		// value.
		loginState = LoginState.getLoginState();
		appNO = PhoneInfo.getAppVersionCode(MoreActivity.this); // 获取当前版本号
		findViewById();
		setListener();
		net = new AppContext();
		
		// Shows a loading dialog at once, so a version check tapped before the answer arrives
		// reuses that dialog.
		getUserPermission();// 注册会员入口
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);
		ThreadTools netTools = new ThreadTools();
		// The reply is handled by recommendHandler, which only re-evaluates the recommend row's
		// visibility.
		netTools.Recommend(MoreActivity.this, recommendHandler,
				"http://client.app.example/json/onOff/onOffAll.cas?type=1&operateSystem=android");
	}

	/**
	 * Any message, whatever its content, just re-reads the switch table through onOffRecommend.
	 */
	private Handler recommendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onOffRecommend();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
			// Closing the update dialog on pause keeps it from outliving the visible screen; any
			// exception from dismiss is printed and ignored.
			if (vcd != null) {
				vcd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	private void findViewById() {
		sb_setting_push = (SwitchButton) findViewById(R.id.sb_setting_push);
		rl_show_fun = (RelativeLayout) findViewById(R.id.rl_show_fun);
		rl_version_check = (RelativeLayout) findViewById(R.id.rl_version_check);
		rl_app_feedback = (RelativeLayout) findViewById(R.id.rl_app_feedback);
		rl_app_weibo = (RelativeLayout) findViewById(R.id.rl_app_weibo);
		rl_app_cooperation = (RelativeLayout) findViewById(R.id.rl_app_cooperation);
		mMessage = (RelativeLayout) findViewById(R.id.message);
		rl_app_about = (RelativeLayout) findViewById(R.id.rl_app_about);

		mRecommend = (RelativeLayout) findViewById(R.id.more_recommend);

		ib_left = (ImageButton) findViewById(R.id.ib_left);
		bt_new = (ImageView) findViewById(R.id.bt_new);
		mMessageNew = (ImageView) findViewById(R.id.messageNew);
		mRegistered_Member = (RelativeLayout) findViewById(R.id.registered_Member_layout);

		exit_app = (Button) findViewById(R.id.exit_app);
		// The default is appNO, so on a first run nothing is stored, the values match and the
		// badge stays hidden.
		String isShow = settings.getString("silentMode", appNO);
		if (isShow.equals(appNO)) {
			bt_new.setVisibility(View.GONE);
		} else {
			bt_new.setVisibility(View.VISIBLE);
		}
		// 设置推送
		sb_setting_push.setChecked(settings.getBoolean("isPush", false));
		// When checked, the switch turns push off through PushManager and stores isPush true; when
		// unchecked, it turns push on and stores false. The stored value also sets the switch when
		// the screen opens.
		sb_setting_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MobclickAgent.onEvent(MoreActivity.this, "bc005");
				if (isChecked) {
					PushManager.getInstance().turnOffPush(MoreActivity.this);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("isPush", true);
					editor.commit();
				} else {
					PushManager.getInstance().turnOnPush(MoreActivity.this);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("isPush", false);
					editor.commit();
				}
			}
		});

		// Sets the recommend row from the current switch table right away, before the refresh
		// started in onResume replies.
		onOffRecommend();

		// 显示消息提醒
		if (loginState != null) {
			// The badge shows only when the current push version is non-empty, not "0" and differs
			// from the stored one, which defaults to "0". For example, current "7" against stored
			// "5" shows it; after the message row is opened, "7" is stored and the badge hides.
			String messageVersion = LoginState.messagePushVersion;
			SharedPreferences messageNewLogo = getSharedPreferences(loginState.cardNum,
					Context.MODE_PRIVATE);
			String message = messageNewLogo.getString(loginState.cardNum, "0");
			if (!messageVersion.equals("") && !messageVersion.equals(message)
					&& !messageVersion.equals("0")) {
				mMessageNew.setVisibility(View.VISIBLE);
			} else {
				mMessageNew.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void setListener() {
		rl_show_fun.setOnClickListener(onClick);

		rl_version_check.setOnClickListener(onClick);
		rl_app_feedback.setOnClickListener(onClick);
		rl_app_weibo.setOnClickListener(onClick);
		rl_app_cooperation.setOnClickListener(onClick);
		rl_app_about.setOnClickListener(onClick);

		mRecommend.setOnClickListener(onClick);

		ib_left.setOnClickListener(onClick);
		exit_app.setOnClickListener(onClick);
		mRegistered_Member.setOnClickListener(onClick);

		mMessage.setOnClickListener(onClick);
	}

	/**
	 * The osType argument is not read; the request always sends "1". The loading dialog is shown
	 * before the thread starts, and the worker stores its result in nversion before posting its
	 * type code.
	 */
	private void checkVersion(final String appNO, final String cardNum, final int osType) {
		showLoadingDialog();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("MemberNumber", cardNum);
				params.put("checkVersions", "2");
				params.put("osType", "1");
				params.put("versions", appNO);
				try {
					// Any exception is mapped to a code: a message of exactly "shutdown" gives
					// "-2", and anything else gives "102" (network error).
					nversion = net.getVersionCheck(MoreActivity.this, params);
					if (nversion == null) {
						msg.obj = "ERROR_RESULT_NULL";// 返回值对象为空 Type为空
					} else {
						msg.obj = nversion.getType();
					}
				} catch (Exception e) {
					String errMessage = e.getMessage();
					if (errMessage != null && errMessage.equals("shutdown")) {
						msg.obj = "-2";
					} else {
						msg.obj = "102";
					}
					e.printStackTrace();
				}
				// The message is always sent, so the handler always receives a code, and a
				// non-empty one leads to dialogDismiss.
				handler.sendMessage(msg);
			}
		};
		new Thread(runnable).start();
	}

	// 获取系统控制的用户权限
	private void getUserPermission() {
		// If a loading dialog is already open, no permission request is made, and the registration
		// entry keeps its layout visibility.
		if (loading == null) {
			loading = new LoadingDialog(this, "");
			loading.setInvisibleCloseButton();
			loading.setOnKeyListener(new ProgressListener());
			loading.show();
			// Maps the outcome to a code for userPermission(String): a result gives its type, a
			// null result or a failure gives "102", and a "shutdown" failure gives "-2".
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1: {
						userPermission = (UserPermission) msg.obj;
						if (userPermission != null) {
							userPermission(userPermission.getType());
						} else {
							userPermission("102");
						}
						break;
					}
					case -1: {
						userPermission("102");
						break;
					}
					case -2: {
						userPermission("-2");
						break;
					}
					}
				}
			};
			// Login data is read again on the worker thread; if getLoginState returns null,
			// reading CRMMemberId throws outside the try block.
			Thread thread = new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					Map<String, Object> params = new HashMap<String, Object>();
					LoginState loginState = LoginState.getLoginState();
					params.put("CRMMemberId", loginState.CRMMemberId);
					params.put("MemberNumber", loginState.cardNum);
					try {
						userPermission = net.getUserPermission(MoreActivity.this,
								params);
						msg.what = 1;
						msg.obj = userPermission;
					} catch (Exception e) {
						String errMessage = e.getMessage();
						if (errMessage != null && errMessage.equals("shutdown")) {
							msg.what = -2;
						} else {
							msg.what = -1;
						}
						msg.obj = userPermission;
						e.printStackTrace();
					}
					handler.sendMessage(msg);
				}
			};
			thread.start();
		}
	}

	/**
	 * 会员开通入口是否可用及是否可提交
	 * 
	 * @param msg
	 */
	private void userPermission(String msg) {
		dialogDismiss();
		// Only the success code changes visibility. On any other code the loading dialog is still
		// closed, but the entry keeps its current state.
		if (msg != null && msg.equals("9015100")) { // 9015100 表示查询成功
			String submit_person = userPermission.getSubmit_person();

			// An empty or missing submit_person hides the entry, just as any value other than "Y"
			// does.
			if (submit_person != null && !"".equals(submit_person)) {
				if (submit_person.equals("Y")) {// 表示入口可用
					mRegistered_Member.setVisibility(View.VISIBLE);
				} else {// 其他表示入口不可用
					mRegistered_Member.setVisibility(View.GONE);
				}
			} else {
				mRegistered_Member.setVisibility(View.GONE);
			}
		}
	}

	private void showLoadingDialog() {
		// Does nothing while another request's dialog is open. Closing the dialog by its close
		// button dismisses it and calls net.cancel().
		if (loading == null) {
			loading = new LoadingDialog(this, null);
			loading.setOnKeyListener(new ProgressListener());
			loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
				@Override
				public void onCloseDialog() {
					dialogDismiss();
					net.cancel();
				}
			});
			loading.show();
		}
	}

	private void onOffRecommend() {
		// The row is hidden when the switch value is missing or "0"; any other value, such as "1",
		// shows it.
		String recommendOnOff = ConstentParams.onOff.get("recommand_android");
		if (recommendOnOff != null && !recommendOnOff.equals("0")) {
			mRecommend.setVisibility(View.VISIBLE);
		} else {
			mRecommend.setVisibility(View.GONE);
		}
	}

	private void dialogDismiss() {
		// Does nothing unless the dialog is showing. Clearing the field lets the next request
		// create a new dialog, and re-enabling the version row undoes the disable in the click
		// listener.
		if (loading != null && loading.isShowing() && this != null && !this.isFinishing()) {
			loading.dismiss();
			loading = null;
			rl_version_check.setClickable(true);
		}
	}

	/**
	 * 密码输入框
	 */
	private void showPasswordEdit() {
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = factory.inflate(R.layout.recommended_login, null);
		Button confirm = (Button) dialogview.findViewById(R.id.password_edit_confirm);
		Button cancel = (Button) dialogview.findViewById(R.id.password_edit_cancel);
		final EditText editText = (EditText) dialogview.findViewById(R.id.password_dialog_edit);
		// An empty password shows a toast and leaves the dialog open; otherwise the dialog closes
		// and the submit starts with the current login data.
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 创建注册会员的交易
				String password = editText.getText().toString();
				if (password == null || password.equals("")) {
					ZYHThoast.notify(MoreActivity.this, R.string.toast_input_fillIn_password);
				} else {
					promptDialog.dismiss();
					LoginState loginState = LoginState.getLoginState();
					if (loginState != null) {
						submitRun(loginState.CRMMemberId, loginState.cardNum, password);
					}else {
						ZYHThoast.notify(
								MoreActivity.this, "\u6570\u636e\u6709\u8bef,\u8bf7\u9000\u51fa\u91cd\u65b0\u767b\u5f55");
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promptDialog.dismiss();
			}
		});
		promptDialog = new Dialog(this, R.style.dialog);
		// Android requires requestFeature to be called before setContentView; calling it
		// afterwards would throw.
		promptDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		promptDialog.setContentView(dialogview);
		promptDialog.setOnKeyListener(new ProgressListener());
		Window dialogWindow = promptDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = promptDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// The width is 90 percent of the display width; for example, 1080 pixels gives 972.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);
		promptDialog.show();
	}

	// 提交线程
	private void submitRun(final String cRMMemberId, final String memberNumber,
			final String password) {
		// Skipped entirely while another loading dialog is open, so the typed password is dropped
		// without a message.
		if (loading == null) {
			loading = new LoadingDialog(this, "");
			loading.setInvisibleCloseButton();
			loading.setOnKeyListener(new ProgressListener());
			loading.show();
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The dialog is closed for every outcome; -2 has no case, so a "shutdown"
					// failure ends without a toast.
					dialogDismiss();
					switch (msg.what) {
					case 1: {
						if (resultMsg != null) {
							msgToast(resultMsg.getType());
						} else {
							msgToast("ERROR_RESULT_NULL");
						}
						break;
					}
					case -1: {
						msgToast("102");
						break;
					}
					}
				}
			};
			// The worker stores its answer in resultMsg, which the handler reads instead of
			// msg.obj.
			Thread thread = new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					try {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("CRMMemberId", cRMMemberId);
						params.put("MemberNumber", memberNumber);
						params.put("password", password);
						resultMsg = net.recommendedLogin(MoreActivity.this, params);
						msg.what = 1;
						msg.obj = resultMsg;
					} catch (Exception e) {
						String errMessage = e.getMessage();
						if (errMessage != null && errMessage.equals("shutdown")) {
							msg.what = -2;
						} else {
							msg.what = -1;
						}
						msg.obj = resultMsg;
						e.printStackTrace();
					}
					handler.sendMessage(msg);
				}
			};
			thread.start();
		}
	}

	/**
	 * "90160" opens AddMemberActivity, passing DivisionId when permission data exists. "901601"
	 * shows the wrong-password toast, and both "102" and a null code show the network-error toast.
	 * Any other non-null code shows nothing.
	 */
	private void msgToast(String msg) {
		if (msg != null) {
			if (msg.equals("90160")) {
				Intent intent = new Intent();
				if (userPermission != null) {
					intent.putExtra("DivisionId", userPermission.getDivisionId());
				}
				intent.setClass(MoreActivity.this, AddMemberActivity.class);
				startActivity(intent);
			} else if (msg.equals("901601")) {
				// 错误提示
				ZYHThoast.notify(MoreActivity.this, R.string.toast_lnput_password_error);
			} else if (msg.equals("102")) {
				// 网络有问题
				ZYHThoast.notify(MoreActivity.this, R.string.toast_error_web);
			}
		} else {
			// 调用结果为空
			ZYHThoast.notify(MoreActivity.this, R.string.toast_error_web);
		}
	}
}
