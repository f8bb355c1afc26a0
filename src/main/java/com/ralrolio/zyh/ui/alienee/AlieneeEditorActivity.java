/*
 * Lets the user change the type and number of one credential handed over by AlieneeCredentialList
 * and submits the change as an "UPD" request. onCreate reads the extras, shows the current type
 * label and number, and records them as the old values. Each edit runs matching, which enables
 * confirm when the fields differ from the old values and CheckInput.checkString returns false for
 * the number. Confirm refuses a type held by another credential; netSubmitAlienee then runs the
 * request on a worker thread and passes a code to alieneeMsg through a Handler. For code "50030"
 * with a result, the updated ids and values return to the caller with RESULT_OK.
 */
package com.ralrolio.zyh.ui.alienee;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.Alienee.EditAlienee;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员资料>>确认名单管理列表编辑
 * 
 *
 */
public class AlieneeEditorActivity extends BaseActivity implements View.OnClickListener{
	private EditText mAlienee_editor_CredentialType;
	private EditText mAlienee_editor_CredentialNumber;
	private Button mAlienee_editor_return, mAlienee_editor_confirm;
	private int position;
	private EditAlienee editAlienee;
	private String clieneeId;
	private String credentialId;
	/**
	 * Holds a type code, not a label. It starts from the "CredentialType" extra and is replaced by
	 * the picked code in the type dialog; confirm and the request use this value, not the type
	 * field's text.
	 */
	private String certificateType;
	private String credentialNumber;
	/**
	 * matching compares the current field texts against this label and oldCredentialNumber.
	 */
	private String oldCredentialType;
	private String oldCredentialNumber;
	private AppContext net=null;
	private UserinfoBean.UserinfoResult userinfo;
	private LoadingDialog loading;
	/**
	 * Types of the other credentials of this alienee; confirm rejects a certificateType equal to
	 * any of them.
	 */
	private ArrayList<String>  credentialTypeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alienee_editor);
		findViewById();
		// May be null; confirm checks it before submitting.
		userinfo = ((ZYHApplication) getApplication()).getUserinfo();
		Intent intent=getIntent();
		position=intent.getIntExtra("position",0);
		clieneeId=intent.getStringExtra("AlieneeId");
		credentialId=intent.getStringExtra("CredentialId");
		// Trimmed so the equality checks against the codes and credentialTypeList succeed.
		certificateType=intent.getStringExtra("CredentialType").trim();
		credentialNumber=intent.getStringExtra("CredentialNumber");
		credentialTypeList=intent.getStringArrayListExtra("CredentialTypeList");
		// Kept as the old label when no code matches; the type field then stays empty.
		oldCredentialType=ConstentParams.certificateTypes[0];
		// Must be non-null before the loop: setText below fires the type watcher, and matching
		// calls equals on this value. It is replaced at once after the loop.
		oldCredentialNumber = "000000";
		String[] typesCode=ConstentParams.ficateTypesCode;
		for (int i = 0; i < typesCode.length; i++) {
			if(certificateType.equals(typesCode[i])){
				oldCredentialType=ConstentParams.certificateTypes[i];
				mAlienee_editor_CredentialType.setText(ConstentParams.certificateTypes[i]);
			}
		}
		oldCredentialNumber=credentialNumber;
		// This setText also fires matching; when the type code was found, both fields now equal
		// their old values, so confirm starts disabled.
		mAlienee_editor_CredentialNumber.setText(credentialNumber);
		net=new AppContext();
	}
	@Override
	protected void onResume() {
		super.onResume();
		CheckResourcesRecovery.onResumeRecovery(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}
	/**
	 * 实例化控件
	 */
	private void findViewById() {
		mAlienee_editor_return = (Button) findViewById(R.id.alienee_editor_return);
		mAlienee_editor_confirm = (Button) findViewById(R.id.alienee_editor_confirm);
		mAlienee_editor_CredentialType = (EditText) findViewById(R.id.alienee_editor_CredentialType);
		mAlienee_editor_CredentialNumber=(EditText)findViewById(R.id.alienee_editor_CredentialNumber);
		mAlienee_editor_return.setOnClickListener(this);
		mAlienee_editor_confirm.setOnClickListener(this);
		mAlienee_editor_CredentialType.setOnClickListener(this);
		mAlienee_editor_CredentialType
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						matching();
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		mAlienee_editor_CredentialNumber
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						matching();
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
	}
	/**
	 * Three outcomes: both fields unchanged disables confirm, a change with the number accepted
	 * enables it with a shadow, and any other change disables it.
	 */
	private void matching() {
		
		if (oldCredentialType.equals(mAlienee_editor_CredentialType.getText().toString()) && 
				oldCredentialNumber.equals(mAlienee_editor_CredentialNumber.getText().toString())) {
			mAlienee_editor_confirm.setBackgroundResource(R.drawable.confirm_disable);
			mAlienee_editor_confirm.setClickable(false);
			mAlienee_editor_confirm.setShadowLayer(0.0f,0.0f,0.0f,Color.parseColor("#000000"));
			mAlienee_editor_confirm.setTextColor(getResources().getColor(R.color.gray_color3));
		} else {
			if(mAlienee_editor_CredentialType.getText().toString()!=null && 
					!CheckInput.checkString((mAlienee_editor_CredentialNumber.getText().toString()))){
				mAlienee_editor_confirm.setBackgroundResource(R.drawable.confirm_btn);
				mAlienee_editor_confirm.setClickable(true);
				mAlienee_editor_confirm.setShadowLayer(3.0f,1.0f,1.0f,Color.parseColor("#000000"));
				mAlienee_editor_confirm.setTextColor(getResources().getColor(R.color.text_color));
			}else{
				mAlienee_editor_confirm.setBackgroundResource(R.drawable.confirm_disable);
				mAlienee_editor_confirm.setClickable(false);
				mAlienee_editor_confirm.setShadowLayer(0.0f,0.0f,0.0f,Color.parseColor("#000000"));
				mAlienee_editor_confirm.setTextColor(getResources().getColor(R.color.gray_color3));
			}
		}

	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alienee_editor_return:
			exit();
			break;
		case R.id.alienee_editor_CredentialType:
			new AlertDialog.Builder(AlieneeEditorActivity.this)
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setTitle("证件类型")
					.setItems(ConstentParams.certificateTypes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									mAlienee_editor_CredentialType
											.setText(ConstentParams.certificateTypes[which]);
									// The same index is read from both parallel arrays, so the
									// stored code stays in step with the label shown.
									certificateType = ConstentParams.ficateTypesCode[which];
								}
							}).show();
			break;
		case R.id.alienee_editor_confirm:
			String credentialnumber=mAlienee_editor_CredentialNumber.getText().toString();
			// If the type was never changed, certificateType is the row's own code, which was left
			// out of the list, so this check passes.
			for (int i = 0; i < credentialTypeList.size(); i++) {
				if(credentialTypeList.get(i).trim().equals(certificateType)){
					ZYHThoast.notify(this, R.string.toast_alienee_certificateTypeModify);
					return;
				}
			}
				// Nothing is sent without user info; a toast asks the user to log in again.
				if (userinfo != null) {
					netSubmitAlienee(this, userinfo.getCRMMemberId(),
							userinfo.getCardNum(), clieneeId, "UPD",
									credentialId, certificateType, credentialnumber);
				} else {
					ZYHThoast.notify(this, "数据有误,请退出重新登录");
				}
			break;

		}
	}
	private void netSubmitAlienee(final Context context,
			final String CRMMemberId, final String MemberNumber,
			final String alieneeId, final String credentialOperation,final String CredentialId,final String certificateType,
			final String credentialNumber) {
		// A request starts only while no loading dialog is held; dialogDismiss sets it back to
		// null after a reply, allowing another submit.
		if(loading==null){
			loading = new LoadingDialog(this,"正在修改...");
			loading.setInvisibleCloseButton();
			loading.setOnKeyListener(new ProgressListener());
			loading.show();
	// Created on the main thread during onClick, so handleMessage and the UI work in alieneeMsg
	// run there. what 1 passes the response type (or "ERROR_RESULT_NULL" without a response), -1
	// passes "102", and -2 passes "-2".
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (editAlienee != null) {
					alieneeMsg(editAlienee.getType());
				} else {
					alieneeMsg("ERROR_RESULT_NULL");
				}
				break;
			case -1:
				alieneeMsg("102");
				break;
			case -2:
				alieneeMsg("-2");
				break;
			default:
				break;
			}
		}
	};
	new Thread() {
		public void run() {
			Message msg = new Message();
			try {
				Map<String, Object> params=new HashMap<String, Object>();
				params.put("CRMMemberId", CRMMemberId);
				params.put("MemberNumber", MemberNumber);
				params.put("AlieneeId", alieneeId);
				params.put("CredentialOperation", credentialOperation);
				params.put("CredentialId", CredentialId);
				params.put("CredentialType", certificateType);
				params.put("CredentialNumber", credentialNumber);
				// editAlienee is written on the worker thread and read later in handleMessage
				// after the message is sent.
				editAlienee= net.EditQuery(context,params);
				msg.what = 1;
			} catch (Exception e) {
				String errMessage=e.getMessage();
				// An exception whose message is "shutdown" maps to -2, which alieneeMsg ignores
				// without a toast; every other failure maps to -1 and the network-error toast.
				if(null!=errMessage&&errMessage.equals("shutdown")){
					msg.what=-2;
				}else{
					msg.what = -1;
				}
				e.printStackTrace();
			}
			handler.sendMessage(msg);
		}
	}.start();
		}}
		/**
		 * Dismisses the loading dialog first, then shows a toast chosen by the response code;
		 * codes not listed fall through to the generic modify-failure toast.
		 */
		private void alieneeMsg(String msg){
			dialogDismiss();
			if (msg.equals("102")) {
				ZYHThoast.notify(this,
						R.string.toast_error_web);
			} else if (msg.equals("50030")) {
				// Returns the first result's alienee and credential ids with the stored type code
				// and the number text typed now; the success toast is shown even when the result
				// list is empty.
				List<EditAlienee.EditQueryResult> list=editAlienee.getResult();
				if (list.size() > 0) {
					EditAlienee.EditQueryResult ar = list.get(0);
					Intent intent=new Intent();
					intent.putExtra("position",position);
					intent.putExtra("CRMMemberId", "");
					intent.putExtra("AlieneeId",ar.getAlieneeId());
					intent.putExtra("CredentialId",ar.getCredentialId());
					intent.putExtra("certificateType",certificateType);
					intent.putExtra("credentialNumber",mAlienee_editor_CredentialNumber.getText().toString());
					setResult(RESULT_OK,intent);
					exit();}
				ZYHThoast.notify(this, R.string.toast_alieneeModify_success);
			} else if (msg.equals("500302")) {
				ZYHThoast.notify(this,
						R.string.toast_alienee_passwordNotModify);
			}else if(msg.equals("500304")){
				ZYHThoast.notify(this, R.string.toast_alienee_notExist);
			} else  if(msg.equals("500306")){
				ZYHThoast.notify(this, R.string.toast_alienee_notCardnum);
			}else if(msg.equals("5003-1")){
				ZYHThoast.notify(this,
						R.string.toast_systemException);
			}else if(msg.equals("-2")){}
			else{
				ZYHThoast.notify(this,R.string.toast_alienee_modifyFailure);
			}
		}
		/**
		 * Dismisses only while the dialog is showing and the activity is not finishing; otherwise
		 * the reference is kept and no new submit can start.
		 */
		private void dialogDismiss(){
			if ((loading !=null)&&(loading .isShowing())) {
				if (this != null && !this.isFinishing()) {
					loading.dismiss();
					loading = null;
				}
			}
		}
}
