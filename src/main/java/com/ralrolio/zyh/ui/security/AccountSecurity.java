/*
 * Lets the member set a password-protection question and answer, either picked from a fixed list
 * or typed as a custom question, and sends it to the server. Two panels swap through choiceProblem
 * and customQuestion, which set questionType. Every text change reruns checkInput, so the submit
 * button is clickable only when the active panel's question and answer pass CheckInput. If the
 * cached user info already holds a question, the user must confirm the replacement before a
 * loading dialog shows and submit posts the data on a worker thread. The result returns through a
 * main-thread Handler to resultMsg, which closes the dialog and shows the outcome.
 */
package com.ralrolio.zyh.ui.security;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeMsgDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeMsgDialog.OnNoticeMsgDialogListener;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.LoginPopuWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**密码保护页面
 * 
 *
 */
public class AccountSecurity extends BaseActivity implements OnClickListener,OnTouchListener{
	
	private LinearLayout mTitle;
	private LinearLayout mSelectLayout;
	private LinearLayout mCustomLayout;
	private Button mBack;
	private ScrollView mScroll;
	private LinearLayout mChoice_problem,mCustom_question;
	private ImageView mProblemImage,mQuestionImage;
	private EditText mQuestion_edit,mAnswer_edit,mCustomQuestion_edit,mCustomAnswer_edit;
	private Button mSubmit;
	private InputMethodManager imm;
	private LoginState loginState;
	/**
	 * Taken from the active panel's fields when submit is tapped, and reused later by the
	 * confirmation dialog, so they keep the values from the moment of the tap.
	 */
	private String questionText,answerText;
	/**
	 * Non-null while a request is in progress; dialogDismiss resets it to null, and the direct
	 * submit path only starts a request when it is null.
	 */
	private LoadingDialog loading;
	/**
	 * Application-wide cached user info; when null, no existing question is assumed and a
	 * successful submit records nothing.
	 */
	private UserinfoBean.UserinfoResult userinfo;
	/**
	 * Sends the request on the worker thread; it is cancelled when the loading dialog is closed.
	 */
	private AppContext net = null;
	private ResultMsg resultMsgCon;
	
	private boolean questionType = false; //false为系统提示,true为自定义
	
	private boolean flag = false;  //为true表示控件尺寸已初始化

	
	//定义密保问题
	private String[] question = {"您小学班主任的名字是?","您最熟悉的童年好友名字是?" +
			"","您的学号(或工号)是?","您父亲的名字是?","您母亲的名字是?","您家乡的名字?",
			"您的电话号码是?"};
	
	private OneAdapter adapter;
	private int pwidth;
	private int pheight;
	private LoginPopuWindow popwindow;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_security);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		// The window resizes for the keyboard, and the keyboard starts hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		loginState = LoginState.getLoginState();
		// Loaded before findViewById, which fills the preset question field from it.
		userinfo = ((ZYHApplication) getApplication()).getUserinfo();
		findViewById();
		// Views must be bound before this call, which opens the page in preset mode and runs
		// checkInput to set the button's disabled look.
		choiceProblem();
		net = new AppContext();
		MobclickAgent.onEvent(AccountSecurity.this,"jrdx018");	
	}

	@Override
	protected void onResume() {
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
	
	/**
	 * 初始化界面和添加监听器
	 */
	private void findViewById(){
		mTitle = (LinearLayout) findViewById(R.id.account_security_title);
		mSelectLayout = (LinearLayout) findViewById(R.id.account_security_selectLayout);
		mCustomLayout = (LinearLayout) findViewById(R.id.account_security_customLayout);
		mBack = (Button) findViewById(R.id.account_security_back);
		mScroll = (ScrollView) findViewById(R.id.account_security_scrollView);
		mChoice_problem = (LinearLayout) findViewById(R.id.account_security_choice_problem);
		mCustom_question = (LinearLayout) findViewById(R.id.account_security_custom_question);
		mProblemImage = (ImageView) findViewById(R.id.account_security_choice_problemImage);
		mQuestionImage = (ImageView) findViewById(R.id.account_security_custom_questionImage);
		mQuestion_edit = (EditText) findViewById(R.id.account_security_question_edit);
		mAnswer_edit = (EditText) findViewById(R.id.account_security_answer_edit);
		mCustomQuestion_edit = (EditText) findViewById(R.id.account_security_custom_question_edit);
		mCustomAnswer_edit = (EditText) findViewById(R.id.account_security_custom_answer_edit);
		mSubmit = (Button) findViewById(R.id.account_security_answer_submit);
		
		/*输入文字监听器输入正确 按钮变成可点击的*/
		mQuestion_edit.addTextChangedListener(new textWatcher());
		mCustomQuestion_edit.addTextChangedListener(new textWatcher());
		mAnswer_edit.addTextChangedListener(new textWatcher());
		mCustomAnswer_edit.addTextChangedListener(new textWatcher());
		mChoice_problem.setOnClickListener(this);
		mCustom_question.setOnClickListener(this);
		mQuestion_edit.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		// Starts disabled; checkInput is the only place that enables it.
		mSubmit.setClickable(false);
		// Touching the title bar or the scroll area hides the keyboard through onTouch.
		mTitle.setOnTouchListener(this);
		mScroll.setOnTouchListener(this);
		
		// Shows the member's current question, trimmed, so the user sees what would be replaced.
		if(userinfo != null){
			String question = userinfo.getSecurityQuestion();
			if(question != null && !question.equals("")){
				mQuestion_edit.setText(question.trim());
			}
		}
	}
	
	/**
	 * 检查输入框中的问题和答案输入是否正确 click 按钮 改变背景颜色
	 * */
	private void checkInput(){
		// Only the active panel's fields count. The button is enabled when CheckInput.checkString
		// returns false for both its question and its answer, whatever the hidden panel holds. The
		// enabled look adds a 3px shadow, and the disabled look removes it.
		if(!questionType){
			if(!CheckInput.checkString(mQuestion_edit.getText().toString()) && !CheckInput.checkString(mAnswer_edit.getText().toString())){
					mSubmit.setBackgroundResource(R.drawable.confirm_btn);
					mSubmit.setShadowLayer(3f, 1f, 1f, Color.parseColor("#000000"));
					mSubmit.setTextColor(getResources().getColor(R.color.text_color));
					mSubmit.setClickable(true);
				}else{
					mSubmit.setBackgroundResource(R.drawable.confirm_disable);
					mSubmit.setShadowLayer(0,0,0,Color.parseColor("#000000"));
					mSubmit.setClickable(false);
					mSubmit.setTextColor(getResources().getColor(R.color.gray_color3));
				}
		}else {
			if(!CheckInput.checkString(mCustomQuestion_edit.getText().toString()) && !CheckInput.checkString(mCustomAnswer_edit.getText().toString())){
					mSubmit.setBackgroundResource(R.drawable.confirm_btn);
					mSubmit.setShadowLayer(3f, 1f, 1f, Color.parseColor("#000000"));
					mSubmit.setTextColor(getResources().getColor(R.color.text_color));
					mSubmit.setClickable(true);
				}else{
					mSubmit.setBackgroundResource(R.drawable.confirm_disable);
					mSubmit.setShadowLayer(0,0,0,Color.parseColor("#000000"));
					mSubmit.setClickable(false);
					mSubmit.setTextColor(getResources().getColor(R.color.gray_color3));
				}
		}
		
	}
	
	
	
	/*隐藏键盘*/
	public boolean onTouch(View v, MotionEvent event) {
		// This local flag shadows the field of the same name; the field is left untouched here.
		boolean flag = false;
		try {
			// getCurrentFocus returns null when no view has focus; the exception that follows is
			// caught, and flag stays false.
			flag=imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_security_back:
			exit();
			break;
		case R.id.account_security_choice_problem:
			try {
				// Same keyboard hiding as onTouch; the catch covers the case where no view has
				// focus.
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// No field on the panel about to be hidden keeps focus.
			mAnswer_edit.clearFocus();
			mCustomAnswer_edit.clearFocus();
			choiceProblem();
			break;
		case R.id.account_security_custom_question:
			try {
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mQuestion_edit.clearFocus();
			mAnswer_edit.clearFocus();
			mCustomAnswer_edit.clearFocus();
			customQuestion();
			break;
		case R.id.account_security_question_edit:
			answerText = mCustomAnswer_edit.getText().toString();
			// Tapping the preset question field opens a list built from the question array; the
			// chosen index indexes that same array.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
			builder.setIcon(R.drawable.ic_dialog_menu_generic)
			.setTitle("请选择您的密码保护问题")
			.setItems(question, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mQuestion_edit.setText(question[which]);
					questionText = question[which];
				}
			}
			).show();
			break;
		case R.id.account_security_answer_submit:
			// Text is read only from the active panel, so anything typed in the hidden panel is
			// ignored.
			if(questionType){   //自定义问题
				questionText = mCustomQuestion_edit.getText().toString();
				answerText = mCustomAnswer_edit.getText().toString();
			}else{
				questionText = mQuestion_edit.getText().toString();
				answerText = mAnswer_edit.getText().toString();
			}
			// A non-empty question in the cached user info means one is already set, so the
			// request waits for confirmation instead of going out at once.
			String question = userinfo != null ? userinfo.getSecurityQuestion() : null;
			if(question != null && !question.equals("")){
				showNoticeMsgDialog();
			}else{ 
				// While a loading dialog is still held, a tap does nothing, so this path runs one
				// request at a time.
				if(loading == null){ 
					loading = new LoadingDialog(this, "");
					loading.setOnKeyListener(new ProgressListener());
					loading.setInvisibleCloseButton();	
					// Closing the dialog dismisses it and cancels the request through net.
					loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
						public void onCloseDialog() {
							dialogDismiss();
							net.cancel();
						}
					});
					loading.show();
					submit(this,loginState.CRMMemberId,questionText,answerText);
					
				}
			}
			break;
		}
	}
	
	/**提交密码保护问题和答案
	 * @param context
	 * @param userName
	 * @param SecurityQuestion
	 * @param SecurityAnswer
	 */
	private void  submit(final Context context, final String userName,final String SecurityQuestion,final String SecurityAnswer){
		// Built inside submit, which runs from a click on the main thread, so the Handler binds to
		// the main looper and handleMessage may touch views. Code 1 carries the ResultMsg, and a
		// null result is treated as "102"; code -1 also maps to "102"; code -2 maps to "-2".
		final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1 :
					resultMsgCon = (ResultMsg) msg.obj;
					if (resultMsgCon != null) {
						resultMsg(resultMsgCon.getType());
					} else {
						resultMsg("102");
					}
					break;
				case -1 :
					resultMsg("102");
					break;
				case -2:
					resultMsg("-2");
					break;
				}
			}
		};
		// The network call runs off the main thread, and only the Handler message reports back.
		new Thread() {
			public void run() {
				Message msg = new Message();
				ResultMsg resultMsg = null;
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("CRMMemberId", userName);
					params.put("SecurityAnswer", SecurityAnswer);
					params.put("SecurityQuestion", SecurityQuestion);
					params.put("EmailOperation", "4");
					params.put("AddressOperation", "4");
					params.put("PhoneOperation", "4");
					resultMsg = net.submitUserinfo(
							context, params);

					msg.obj = resultMsg;
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					String errMessage = e.getMessage();
					// An exception whose message is exactly "shutdown" yields -2, which resultMsg
					// answers with no toast; any other exception yields -1, shown as a network
					// error.
					if(errMessage!=null&&errMessage.equals("shutdown")){
						msg.what = -2;
					}else{
						msg.what = -1;
					}
					msg.obj = resultMsg;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
		
	}
	
	/**
	 * 处理提交结果
	 * @param msg
	 */
	private void resultMsg(String msg) {
		// The loading dialog is closed first, whatever the outcome.
		dialogDismiss();
		if (msg != null && !msg.equals("")) {
			// Only the type "60000" is handled as success.
			if (msg.equals("60000")) {
				MobclickAgent.onEvent(AccountSecurity.this,"jrdx019");	
				ZYHThoast.notify(AccountSecurity.this,R.string.password_protection_succeed);
				if (userinfo != null) {
					// Recording the question makes the next submit in this session ask for
					// replacement confirmation.
					userinfo.setSecurityQuestion(questionText);
				}
				// Clearing the fields fires the text watchers, so checkInput recomputes the button
				// state.
				mQuestion_edit.setText("");
				mCustomQuestion_edit.setText("");
				mAnswer_edit.setText("");
				mCustomAnswer_edit.setText("");
			} else if (msg.equals("102")) {
				ZYHThoast.notify(AccountSecurity.this,R.string.toast_error_web);
			} else if (!msg.equals("-2")) {
				ZYHThoast.notify(AccountSecurity.this,R.string.settings_failed);
			}
		} else {
			ZYHThoast.notify(AccountSecurity.this,R.string.settings_failed);
		}

	}
	
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The body runs once: flag becomes true on the first pass and stays true, so later focus
		// changes skip initWedget. Sizes are read here rather than in onCreate because views have
		// no measured size before layout.
		while(!flag){
			initWedget();
			flag = true;
		}
	}
	
	/**
	 * 初始化控件的位置 用于popuwindow字符串的显示
	 */
	private void initWedget(){
		mCustomQuestion_edit.getWidth();
		// The height comes from the measured custom question field, while the width is fixed at
		// 420 rather than measured.
		int height = mCustomQuestion_edit.getHeight();
		pwidth = 420;
		pheight = height;
	}
	
	
	/**选择问题
	 * choice_problem
	 * */
	private void choiceProblem(){
		// questionType is set before checkInput so the button state matches the panel being shown.
		// INVISIBLE keeps the hidden panel's space in the layout.
		questionType = false;
		checkInput();
		mProblemImage.setBackgroundResource(R.drawable.question_down);
		mQuestionImage.setBackgroundResource(R.drawable.question_up);
		mSelectLayout.setVisibility(View.VISIBLE);
		mCustomLayout.setVisibility(View.INVISIBLE);
	}
	
	/**自定义问题
	 * custom_question
	 * */
	private void customQuestion(){
		// Mirror of choiceProblem for the custom panel.
		questionType = true;
		checkInput();
		mProblemImage.setBackgroundResource(R.drawable.question_up);
		mQuestionImage.setBackgroundResource(R.drawable.question_down);
		mSelectLayout.setVisibility(View.INVISIBLE);
		mCustomLayout.setVisibility(View.VISIBLE);
	}
	
	
    /**
     * 适配器
     */
    public class OneAdapter extends BaseAdapter{

    	//类的变量!!
    	private String[] stringList;//要显示的表数据
    	private LayoutInflater inflater;	
    	private Context context;
    	public OneAdapter(Context context,String stringList[])
    	{
    		this.context = context;
    		this.stringList = stringList;
			inflater = LayoutInflater.from(context);
    	}
    	 	 
    	 
    	public int getCount() {
    		return stringList.length;
    	}

    	public Object getItem(int position) {
    		return stringList[position];
    	}

    	public long getItemId(int position) {
    		return position;
    	}

    	/**
    	 * A passed convertView is reused, and its TextView comes from the ViewHolder tag instead
    	 * of a new lookup. Each row shows a 1-based number, so position 0 reads "1." followed by
    	 * the first string. A fresh listener is set on every bind so that it carries the current
    	 * position.
    	 */
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		
    		ViewHolder viewHolder = null;
    		if(convertView == null){
    			convertView = inflater.inflate(R.layout.account_item, null);
    			viewHolder = new ViewHolder();
    			viewHolder.textView = (TextView) convertView.findViewById(R.id.account_item_text);
    			convertView.setTag(viewHolder);
    		}else{
    			viewHolder = (ViewHolder) convertView.getTag();
    		}

        	viewHolder.textView.setText((position+1)+"."+stringList[position]);
        	viewHolder.textView.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				setPosition(position);
    			}
    		});

    		return convertView;
    	}
        
    	
    	
        //内部类
    	private final class ViewHolder{
      	  private TextView textView;
      	}


    }   
    
    /**
     * Closes the popup and puts the preset question at this index into the question field.
     */
    private void setPosition(int position) {
		popwindow.dismiss();
		mQuestion_edit.setText(question[position]);
	}
    
    /*修改密码保护时，确认提示框*/
	private void showNoticeMsgDialog(){
		// Confirms the replacement of an existing question. "yes" creates a new loading dialog and
		// submits the questionText and answerText captured when submit was tapped. Any other reply
		// clears both answer fields and keeps the questions.
		final NoticeMsgDialog nd = new NoticeMsgDialog(this,getString(R.string.replace_password_protection),getResources().getString(R.string.yes_exit),getResources().getString(R.string.no_exit));
		nd.setOnNoticeMsgDialogListener(new OnNoticeMsgDialogListener() {					
			@Override
			public void onNoticeMsg(String msg) {
				if (msg.equals("yes")){
					nd.dismiss();
					loading = new LoadingDialog(AccountSecurity.this, "");
					loading.setOnKeyListener(new ProgressListener());
					loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
						public void onCloseDialog() {
							dialogDismiss();
							net.cancel();
						}
					});
					loading.show();
					submit(AccountSecurity.this,loginState.CRMMemberId,questionText,answerText);

				} else {
					mAnswer_edit.setText("");
					mCustomAnswer_edit.setText("");
					nd.dismiss();
				}
			}
		});
		nd.show();				
	}
    
    
    /**
	 * loading时，关闭弹出框
	 */
	private void dialogDismiss() {
		if (loading != null) {
			// The dialog is dismissed only while it is showing and the activity is not finishing;
			// only then is loading cleared, which reopens the direct submit path.
			if (loading.isShowing() && this != null && !this.isFinishing()) {
				loading.dismiss();
				loading = null;
			}
		}
	}
	
	

	/**
	 * 监听输入文字变化的时候 输入为空  或者没写完 不能 点击 确认按钮
	 *
	 */
	class textWatcher implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A change in any of the four fields rechecks the active panel.
			checkInput();
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
	}
}
