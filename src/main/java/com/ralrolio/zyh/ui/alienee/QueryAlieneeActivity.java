/*
 * Shows the signed-in member's beneficiaries in an expandable list and lets the user add, edit or
 * delete them. Each network call runs on a worker thread and hands its reply to a Handler built on
 * the UI thread, and that Handler updates queryAlienee and the adapter. A long press on a group
 * row records the flat row in the static downPosition and opens a bottom menu. The group-expand
 * listeners keep expand and isexpand in step, so that edit, delete-confirm, delete-reply and
 * activity-result can each turn downPosition into the same index in queryAlienee's result list.
 * onActivityResult switches on the result code: RESULT_OK patches one credential in place, and 6
 * reloads the whole list.
 */
package com.ralrolio.zyh.ui.alienee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.Alienee.AlieneeldCredentialList;
import com.ralrolio.zyh.net.bean.Alienee.QueryAlienee;
import com.ralrolio.zyh.net.bean.Alienee.QueryAlieneeResult;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 受益人管理
 */
public class QueryAlieneeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 返回 添加
	 */
	private Button mQuery_alienee_return, mQuery_alienee_add;
	/**
	 * 受益人列表
	 */
	private ExpandableListView mListView;
	/**
	 * 受益人适配器
	 */
	private QueryAlieneeAdapter alieneeAdapter;
	/**
	 * 受益人对象
	 */
	private QueryAlienee queryAlienee;
	/**
	 * 用户信息
	 */
	private UserinfoBean.UserinfoResult userinfo;
	/**
	 * 修改弹出窗口
	 */
	private PopupWindow mPopupWindow;
	/**
	 * 修改
	 */
	private Button popupEdit;
	/**
	 * 删除
	 */
	private Button popupDelete;
	/**
	 * 长按位置
	 */
	private static int downPosition = -1;
	/**
	 * 删除确认框
	 */
	Dialog deleteAlieneeDialog;
	/**
	 * 展开位置
	 */
	private static int expand = -1;
	/**
	 * 当前展开与否
	 */
	private static boolean isexpand = false;
	/**
	 * 删除结果
	 */
	private ResultMsg resultMsg;
	/**
	 *  加载框
	 */
	private LoadingDialog loading;
	/**
	 * Used only by netDeleteAlienee and created in onCreate only when user info is present, so it
	 * stays null if onCreate found no user info.
	 */
	private AppContext net = null;

	/**
	 * 姓
	 */
	String[] cnl = { "张", "汪", "王", "李", "董", "何", "代", "苹" };
	/**
	 * 名
	 */
	String[] cnf = { "大", "帅", "都", "换个", "惹她多少个", "挡风的公司的", "好", "苹" };

	/**
	 * 姓的拼音
	 */
	String[] enl = { "ZHANG", "WANG", "WANG", "LI", "DONG", "HE", "DAI",
			"PING" };
	/**
	 * 名的拼音
	 */
	String[] enf = { "DA", "SHUAI", "DOU", "HUANGE", "RETADUOSHAOGE",
			"DANGFENGDEGONGSIDE", "HAO", "PING" };
	/**
	 * 当前状态
	 */
	String[] status = { "N", "N", "Y", "N", "Y", "Y", "Y", "N" };
	/**
	 * 会员等级
	 */
	String[] PrimaryTier = { "Junior", "Normal", "Silver", "Gold", "Platinum",
			"Lifetime Platinum" };
	/**
	 * 性别
	 */
	String[] Gender = { "M", "M", "F", "F", "M", "F", "M", "M" };

	/**
	 * 出生日期
	 */
	String[] DateofBirth = { "2011/01/01", "2011/01/02", "2011/01/03",
			"2011/01/04", "2011/01/05", "2011/01/06", "2011/01/07",
			"2011/01/08" };

	/**
	 * 国籍
	 */
	String[] Nationality = { "中国", "泰国", "美国", "英国", "俄罗斯", "法国", "日本狗",
			"韩国棒子" };
	/**
	 * 注册日期
	 */
	String[] EnrollDate = { "2012/01/01", "2012/01/02", "2012/01/03",
			"2012/01/04", "2012/01/05", "2012/01/06", "2012/01/07",
			"2012/01/08" };
	/**
	 * 证件数量
	 */
	int[] num = {1,2,3,4,5,3,1,11};
	/**
	 * 证件ID
	 */
	String[] CredentialId = { "2012/01/01", "2012/01/02", "2012/01/03",
			"2012/01/04", "2012/01/05", "2012/01/06", "2012/01/07",
			"2012/01/08" };
	/**
	 * 证件种类
	 */
	String[] CredentialType = { "2012/01/01", "2012/01/02", "2012/01/03",
			"2012/01/04", "2012/01/05", "2012/01/06", "2012/01/07",
			"2012/01/08" };
	/**
	 * 证件号码
	 */
	String[] CredentialNumber = { "2012/01/01", "2012/01/02", "2012/01/03",
			"2012/01/04", "2012/01/05", "2012/01/06", "2012/01/07",
			"2012/01/08" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_alienee);
		// Runs before initPopuWindow and before any query, so the adapter is bound while
		// queryAlienee is still null.
		findViewById();
		initPopuWindow();
		// With no user info only a toast is shown, so no query is made and net is never created.
		userinfo = ((ZYHApplication) getApplication()).getUserinfo();
		if (userinfo == null) {
			ZYHThoast.notify(QueryAlieneeActivity.this, "数据有误");
		} else {
			try {
				// Called before LoginState.token is read for the request; any exception from it or
				// from starting the query is only printed.
				LoginState.getLoginState();
				netSubmitQueryAlienee(this, userinfo.getCRMMemberId(),
						userinfo.getCardNum(),LoginState.token );
			} catch (Exception e) {
				e.printStackTrace();
			}
			net = new AppContext();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Collapsing every group here fires the collapse listener, which clears isexpand for the
		// group recorded in expand, so stale expansion state does not skew later position math.
		CheckResourcesRecovery.onResumeRecovery(this);
		if (alieneeAdapter != null) {
			for (int i = 0; i < alieneeAdapter.getGroupCount(); i++) {
				mListView.collapseGroup(i);
			}
		}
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

	private void findViewById() {
		mQuery_alienee_return = (Button) findViewById(R.id.query_alienee_return);
		mQuery_alienee_add = (Button) findViewById(R.id.query_alienee_add);
		mListView = (ExpandableListView) findViewById(R.id.query_alienee_listView);
		mQuery_alienee_return.setOnClickListener(this);
		mQuery_alienee_add.setOnClickListener(this);
		alieneeAdapter = new QueryAlieneeAdapter(this);
		// queryAlienee has not been loaded yet at this point; rows appear once alieneeMsg receives
		// a reply whose type is 50000.
		alieneeAdapter.setQueryAlienee(queryAlienee);
		mListView.setAdapter(alieneeAdapter);
		mListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {

						// Only the collapse of the recorded group clears the flag, so collapsing
						// other groups leaves isexpand true.
						if (groupPosition == expand) {
							isexpand = false;
						}
					}
				});
		mListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {

						// Both values are set before the loop below, so the collapse callbacks it
						// triggers see groupPosition != expand and keep isexpand true.
						isexpand = true;
						expand = groupPosition;
						// 只保留一个展开的分组
						for (int i = 0; i < alieneeAdapter.getGroupCount(); i++) {
							if (groupPosition != i) {
								mListView.collapseGroup(i);
							}
						}
					}
				});
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {

						// Converts the flat row index into a packed position, so that only group
						// rows open the menu and child rows are ignored.
						long packedPosition = mListView
								.getExpandableListPosition(position);
						int itmeType = ExpandableListView
								.getPackedPositionType(packedPosition);
						switch (itmeType) {
						case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
							MobclickAgent.onEvent(QueryAlieneeActivity.this, "tjcg123");
							// Stores the raw flat row, not the group index. Readers later subtract
							// one when an expanded group lies above this row.
							downPosition= position;
							// Acts as a toggle: a long press while the menu is showing closes it
							// instead of showing it again.
							if (mPopupWindow != null) {
								if (!mPopupWindow.isShowing()) {
									mPopupWindow
											.showAtLocation(
													(View) QueryAlieneeActivity.this
															.findViewById(R.id.query_alienee),
													Gravity.BOTTOM, 0, 0);
								} else {
									mPopupWindow.dismiss();
								}
							}
							break;
						case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
							break;
						case ExpandableListView.PACKED_POSITION_TYPE_NULL:

							break;
						default:

							break;
						}
						// Returning false leaves the long press unconsumed, so the list still runs
						// its default handling.
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.query_alienee_return:
			exit();
			break;
		case R.id.query_alienee_add:
			MobclickAgent.onEvent(QueryAlieneeActivity.this, "tjcg122");
			intent.setClass(QueryAlieneeActivity.this, AlieneeAddActivity.class);
			// Request code 6 is passed here, but onActivityResult looks only at the result code,
			// so the reload depends on the add screen returning 6.
			startActivityForResult(intent, 6);
			break;
		case R.id.alienee_menu_edit:
			mPopupWindow();
			MobclickAgent.onEvent(QueryAlieneeActivity.this, "tjcg124");
			intent.setClass(QueryAlieneeActivity.this,
					AlieneeCredentialList.class);
			int position = downPosition;
			// Group index from flat row: if the expanded group is above the pressed row, its child
			// row shifts the row down by one. For example, with expand=1 and downPosition=3, the
			// index is 2. This assumes the expanded group adds exactly one row.
			if (isexpand
					&& downPosition > expand) {
				position -= 1;
			}
			QueryAlieneeResult alieneeResult = queryAlienee.getResult().get(
					position);
			intent.putExtra("AlieneeResult", alieneeResult);
			startActivityForResult(intent, 5);
			break;
		case R.id.alienee_menu_delete:
			mPopupWindow();
			MobclickAgent.onEvent(QueryAlieneeActivity.this, "tjcg125");
			// The dialog is built on first use; deleteDialog shows it itself, and later clicks
			// reuse the same instance.
			if (deleteAlieneeDialog == null) {
				deleteDialog();
			} else {
				deleteAlieneeDialog.show();
			}
			break;
		case R.id.confirm_confirm:
			deleteAlieneeDialog.dismiss();
			int positionv = downPosition;
			if (isexpand
					&& downPosition > expand) {
				positionv -= 1;
			}
			// Uses the same adjustment as the edit branch, so the confirm click acts on the row
			// that was long-pressed.
			QueryAlieneeResult ar = queryAlienee.getResult().get(positionv);
			netDeleteAlienee(QueryAlieneeActivity.this, userinfo.getCRMMemberId(),
					userinfo.getCardNum(), ar.getAlieneeId());
			break;
		case R.id.confirm_cancel:
			deleteAlieneeDialog.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * 受益人列表
	 */
	private void netSubmitQueryAlienee(final Context context,
			final String CRMMemberId, final String MemberNumber,final String token) {
		// The field is replaced even if an earlier loading dialog exists; dialogDismiss later
		// closes whichever instance the field holds.
		loading = new LoadingDialog(QueryAlieneeActivity.this, "正在查询...");
		loading.setOnKeyListener(new ProgressListener());
		loading.show();
		// This handler is created on the UI thread, so handleMessage runs there. The worker thread
		// only passes the reply in msg.obj and posts what = 1 or -1.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				if (msg.what == 1) {
					QueryAlienee result = (QueryAlienee) msg.obj;
					// A type-50000 reply with an empty result becomes ERROR_RESULT_NULL.
					// alieneeMsg has no branch for that value, so it only closes the loading
					// dialog and leaves the list unchanged.
					if (result != null && "50000".equals(result.getType())
							&& result.getResult().size() == 0) {
						alieneeMsg("ERROR_RESULT_NULL");
					} else if (result != null) {
						// Only a type-50000 reply replaces queryAlienee; any other type keeps the
						// previous list but still passes through alieneeMsg.
						if ("50000".equals(result.getType())) {
							queryAlienee = result;
						}
						alieneeMsg(result.getType());
					} else {
						alieneeMsg("ERROR_RESULT_NULL");
					}
				} else {
					// what -1 means the request threw; it maps to "102", which shows the
					// network-error toast.
					alieneeMsg("102");
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("CRMMemberId", CRMMemberId);
					params.put("MemberNumber", MemberNumber);
					// The token is sent only when it is non-null and non-empty; otherwise the key
					// is left out of the request.
					if(token !=null&&!token.equals("")){
					  params.put("token", token);				 
					   }
					// Each query builds its own AppContext instead of using the net field, so
					// reloading works even if net is null.
					AppContext net = new AppContext();
					msg.obj = net.getQueryAlienee(context, params);
					msg.what = 1;
				} catch (Exception e) {
					msg.what = -1;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void alieneeMsg(String msg) {
		dialogDismiss();
		// Every path starts by closing the loading dialog, including codes that match no branch.
		if (msg.equals("102")) {
			ZYHThoast.notify(QueryAlieneeActivity.this,
					R.string.toast_error_web);
		} else if (msg.equals("50000")) {
			if (queryAlienee != null && queryAlienee.getResult().size() > 0) {
				List<QueryAlieneeResult> mueryAlieneeResult = queryAlienee
						.getResult();
				// Reverses the fetched list in place, so queryAlienee and the adapter share the
				// reversed order and row positions map directly to list indices.
				Collections.reverse(mueryAlieneeResult);
				alieneeAdapter.setQueryAlienee(queryAlienee);
				alieneeAdapter.notifyDataSetChanged();
			}
		} else if (msg.equals("5000-1")) {
			ZYHThoast.notify(QueryAlieneeActivity.this,
					R.string.toast_systemException);
		}
	}

	/**
	 * 取消 加载框
	 */
	private void dialogDismiss() {
		if (loading != null) {
			// The dialog is dismissed and the field cleared only while the activity is not
			// finishing; otherwise loading keeps its reference.
			if(this != null && !isFinishing()){
				if (loading.isShowing()) {
					loading.dismiss();
				}
				loading=null;
			}
		}
	}

	/**
	 * 删除受益人
	 */
	private void netDeleteAlienee(final Context context,
			final String CRMMemberId, final String MemberNumber,
			final String AlieneeId) {
		// A delete starts only when no loading dialog is held, so a second confirm is ignored
		// while a query or delete is still pending.
		if (loading == null) {

			loading = new LoadingDialog(QueryAlieneeActivity.this, "正在删除...");
			// The close button is hidden, so a running delete cannot be dismissed that way.
			loading.setInvisibleCloseButton();
			loading.setOnKeyListener(new ProgressListener());
			loading.show();
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						if (resultMsg != null) {
							deleteMsg(resultMsg.getType());
						} else {
							deleteMsg("202");
						}
						break;
					case -1:
						deleteMsg("102");
						break;
					case -2:
						deleteMsg("-2");
						break;
					}
				}
			};
			new Thread() {
				public void run() {
					Message msg = new Message();
					try {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("CRMMemberId", CRMMemberId);
						params.put("MemberNumber", MemberNumber);
						params.put("AlieneeId", AlieneeId);
						// The reply is stored in a field and read later by the Handler on the UI
						// thread; a null reply maps to "202", which falls to the generic failure
						// toast.
						resultMsg = net.DeleteQuery(context, params);
						msg.what = 1;
					} catch (Exception e) {
						String errMessage = e.getMessage();
						if (errMessage != null
								&& errMessage
										.equals("shutdown")) {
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
	}

	private void deleteMsg(String msg) {
		dialogDismiss();
		if (msg.equals("102")) {
			ZYHThoast.notify(QueryAlieneeActivity.this,
					R.string.toast_error_web);
		} else if (msg.equals("50020")) {
			List<QueryAlieneeResult> ll = queryAlienee.getResult();
			// The index must be computed before collapseGroup, because collapsing the recorded
			// group fires the listener that sets isexpand to false.
			int deletePosition = downPosition;
			if (isexpand
					&& downPosition > expand) {
				deletePosition -= 1;
			}
			mListView.collapseGroup(expand);
			// Removes from the same list object the adapter holds, so the row disappears without
			// another query.
			ll.remove(deletePosition);
			alieneeAdapter.setQueryAlienee(queryAlienee);
			alieneeAdapter.notifyDataSetChanged();
		} else if (msg.equals("5002-1")) {
			ZYHThoast.notify(QueryAlieneeActivity.this,
					R.string.toast_systemException);
		} else if (msg.equals("500202")) {
			ZYHThoast.notify(QueryAlieneeActivity.this,
					R.string.toast_alienee_oldPasswordUnchanged);
		} else if (msg.equals("500203")) {
			ZYHThoast.notify(QueryAlieneeActivity.this,
					R.string.toast_alienee_notExist);
		} else if (msg.equals("-2")) {
			// 连接已关闭，不提示
		} else {
			// Any code not matched above, including "202" from a null reply, shows the generic
			// delete-failure toast.
			ZYHThoast.notify(QueryAlieneeActivity.this,
					R.string.toast_alienee_deleteFailure);
		}
	}

	/**
	 * 受益人列表测试数据
	 */
	private void initdata() {
		QueryAlienee qa = new QueryAlienee();
		List<QueryAlieneeResult> list = new ArrayList<QueryAlieneeResult>();
		// Builds one entry for each of the eight surname entries; the other arrays are indexed
		// with the same i, so they must be at least as long.
		for (int i = 0; i < cnl.length; i++) {
			QueryAlieneeResult aqr = new QueryAlieneeResult();
			aqr.setAlieneeId("000000" + i);
			aqr.setCNLastName(cnl[i]);
			aqr.setCNFirstName(cnf[i]);
			aqr.setLastName(enl[i]);
			aqr.setFirstName(enf[i]);
			aqr.setAllowRedeemStatus(status[i]);
			aqr.setAlieneeMemberNumber("0000009" + i);
			// PrimaryTier has six values, so entries 6 and 7 fall back to PrimaryTier[4].
			if(i<PrimaryTier.length){
			aqr.setAlieneePrimaryTierName(PrimaryTier[i]);
			}else{
				aqr.setAlieneePrimaryTierName(PrimaryTier[4]);
			}
			aqr.setGender(Gender[i]);
			aqr.setDateofBirth(DateofBirth[i]);
			aqr.setNationality(Nationality[i]);
			aqr.setEnrollDate(EnrollDate[i]);

			List<AlieneeldCredentialList> acl = new ArrayList<AlieneeldCredentialList>();
			// num[i] sets the credential count, and each id joins i and e. For example, entry 7
			// gets 11 credentials, with ids "11111170" through "111111710".
			for (int e = 0; e < num[i]; e++) {
				AlieneeldCredentialList cl = new AlieneeldCredentialList();
				cl.setCredentialId("111111" + i + e);
				cl.setCredentialType( ConstentParams.ficateTypesCode[e]);
				cl.setCredentialNumber("2222222" + i + e);
				acl.add(cl);
			}
			aqr.setCredentialList(acl);
			list.add(aqr);
			// Sets the same list object on each pass, so qa ends up holding every entry added.
			qa.setResult(list);
		}
		queryAlienee = qa;
	}

	/**
	 * 初始化菜单
	 */
	private void initPopuWindow() {

		LayoutInflater inflater = (LayoutInflater) QueryAlieneeActivity.this
				.getSystemService(QueryAlieneeActivity.this.LAYOUT_INFLATER_SERVICE);
		View sub_view = inflater.inflate(R.layout.alienee_menu, null);
		popupEdit = (Button) sub_view.findViewById(R.id.alienee_menu_edit);
		popupDelete = (Button) sub_view.findViewById(R.id.alienee_menu_delete);
		Button cancel = (Button) sub_view.findViewById(R.id.alienee_menu_cancel);
		popupDelete.setOnClickListener(this);
		popupEdit.setOnClickListener(this);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow();
			}
		});

		// The menu spans the full screen width and is only as tall as its content; onItemLongClick
		// shows it at the bottom of the root view.
		mPopupWindow = new PopupWindow(sub_view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 点击其他地方消失

		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bj));
		mPopupWindow.setOutsideTouchable(true);

		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);

	}

	/**
	 * 关闭菜单
	 * */
	private void mPopupWindow() {
		// Safe to call whether or not the menu is open; the edit and delete branches call it
		// before they act.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode rather than requestCode, so any screen returning RESULT_OK with
		// data is treated as a credential edit for the pressed row.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (data != null) {
				int resultPosition = downPosition;
				if (isexpand
						&& downPosition > expand) {
					resultPosition -= 1;
				}
				QueryAlieneeResult alieneeResult = queryAlienee.getResult()
						.get(resultPosition);
				AlieneeldCredentialList ACl = alieneeResult
						.getCredentialList().get(
								data.getIntExtra("position", 0));
				alieneeResult.setAlieneeId(data.getStringExtra("AlieneeId"));
				ACl.setCredentialId(data.getStringExtra("CredentialId"));
				ACl.setCredentialType(data.getStringExtra("certificateType"));
				ACl.setCredentialNumber(data.getStringExtra("credentialNumber"));
				alieneeAdapter.setQueryAlienee(queryAlienee);
				alieneeAdapter.notifyDataSetChanged();
			}
			break;
		case 6:
			LoginState.getLoginState();
			// Reloads the whole list; the new reply is reversed again in alieneeMsg, keeping the
			// display order consistent.
			netSubmitQueryAlienee(QueryAlieneeActivity.this,
					userinfo.getCRMMemberId(), userinfo.getCardNum(),LoginState.token);
			break;

		default:
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 删除确认框
	 */
	private void deleteDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogview = inflater.inflate(R.layout.confirm_dialog, null);
		TextView textView = (TextView) dialogview
				.findViewById(R.id.confirm_promptContent);
		Button confirm = (Button) dialogview.findViewById(R.id.confirm_confirm);
		Button cancel = (Button) dialogview.findViewById(R.id.confirm_cancel);
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
		textView.setText(getResources().getString(R.string.assignee_delete));

		deleteAlieneeDialog = new Dialog(QueryAlieneeActivity.this, R.style.dialog);
		// requestFeature must run before setContentView, or the window rejects the request.
		deleteAlieneeDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		deleteAlieneeDialog.setContentView(dialogview);
		deleteAlieneeDialog.setOnKeyListener(new ProgressListener());
		Window dialogWindow = deleteAlieneeDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = deleteAlieneeDialog
				.getWindow().getAttributes(); // 获取对话框当前的参数值

		// Sets the width to 90% of the display width; for example, a 1080-pixel-wide display gives
		// a 972-pixel dialog.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);
		deleteAlieneeDialog.show();
	}

}
