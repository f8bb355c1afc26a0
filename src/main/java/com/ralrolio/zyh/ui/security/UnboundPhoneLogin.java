/*
 * Runs the SMS check for a login that has no bound phone, binding the logged-in phone to the
 * member account once the user proves they hold it. Tapping the send link calls
 * ValidarteCodeThread.SendValidarteCode on a background thread, and sendCode hands the result to
 * validateCodeMsg, which starts a 60-second CountTimer feeding handlerTimer. Submitting the typed
 * code goes through a confirmation dialog, then a loading dialog and MatchValidarteCode. A match
 * result goes to matchCodeMsg, which asks ThreadTools.memberAccountBinding to bind, and
 * bindingHandler passes that result to resultMsg. The static validTime carries the countdown's
 * remaining time across instances, so startCountDown can resume it when the screen is reopened.
 */
package com.ralrolio.zyh.ui.security;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.bean.MatchVerificationCode;
import com.ralrolio.zyh.net.bean.QueryPhoneBoundType;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.SendValidateCode;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.LogoffApp;
import com.ralrolio.zyh.tools.StringUtils;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeMsgDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.login.LoginMain;
import com.ralrolio.zyh.ui.login.ThreadTools;
import com.umeng.analytics.MobclickAgent;

/**
 *  [无绑定手机登录验证]
 */
public class UnboundPhoneLogin extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private EditText mEdit;
    private LinearLayout mTitle;
    private Button mBack,mSubmit;
    private ScrollView mScroll;
    private TextView mPhonetext,mSend;
    private String phone; //登录的手机号
    private String validateCode; //短信验证码
    /**
     * Full countdown length, 60 * 1000 = 60000 ms; validTime equal to this value is what
     * startCountDown treats as "no countdown running".
     */
    private static long standardTime=60*1000;
    /**
     * Static so it outlives this activity: handlerTimer stores each tick's remaining milliseconds
     * here and resets it to standardTime when the countdown ends.
     */
    public static long validTime=standardTime;
    private InputMethodManager imm; //软键盘框
    private ValidarteCodeThread codeThread;
    private ThreadTools threadTools;
    private CountTimer ctimer;
    private LoadingDialog loading;
    private LoginState loginState;
    private MatchVerificationCode mvc;
    private SendValidateCode svc;
    private QueryPhoneBoundType queryPhoneBoundType;
    private ResultMsg resultMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unbound_phone_login);
        imm = (InputMethodManager)getSystemService(this.INPUT_METHOD_SERVICE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        loginState= LoginState.getLoginState();
        phone=loginState.phone;
        // findViewById must run before startCountDown, because startCountDown writes to mSend and
        // mPhonetext.
        codeThread = new ValidarteCodeThread();
        findViewById();
        threadTools=new ThreadTools();
        startCountDown();
    }

    /**
     * 监听事件控制
     */
    Handler sendCode = new Handler() { //获取短信验证码事件控制
        // A what of 1 with a null response is reported as "102", like a network failure; -2 means
        // the request was cancelled and is passed on so no toast is shown.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    svc = (SendValidateCode) msg.obj;
                    if (svc != null) {
                        validateCodeMsg(svc.getType());
                    }else {
                        validateCodeMsg("102");
                    }
                    break;
                case -1: //网关为空值或其他错误 请求并不为空
                    validateCodeMsg("102");
                    break;
                case -2: //中断线程
                    validateCodeMsg("-2");
                    break;
                default:
                    break;
            }
        }
    };
    Handler matchCode=new Handler(){
        //绑定手机：对验证码进行匹配
        public void handleMessage(Message msg){
            switch(msg.what){
                case 1:
                    mvc=(MatchVerificationCode)msg.obj;
                    if(mvc != null){
                        matchCodeMsg(mvc.getType());
                    }else{
                        matchCodeMsg("102");
                    }
                    break;
                case -1:
                    matchCodeMsg("102");
                    break;
                case -2:
                    matchCodeMsg("-2");
                    break;
                default:
                    break;
            }
        }
    };
    Handler queryHandler=new Handler(){
        //登录：无绑定手机登录后，现绑定该手机匹配与原会员卡绑定的手机是否一致
        public void handleMessage(Message msg){
            // The loading dialog is closed before any result is shown, whichever code arrives.
            dialogDismiss();
            switch(msg.what){
                case 1:
                    queryPhoneBoundType=(QueryPhoneBoundType)msg.obj;
                    if(queryPhoneBoundType != null){
                        queryMsg(queryPhoneBoundType.getType());
                    }else{
                        queryMsg("102");
                    }
                    break;
                case -1://网关为空值或其他错误 请求并不为空
                    queryMsg("102");
                    break;
                case -2://中断线程
                    queryMsg("-2");
                    break;
            }
        }
    };
    Handler bindingHandler=new Handler(){
        //绑定：对验证码进行匹配之后，若匹配成功可以直接绑定账号
        public void handleMessage(Message msg){
            // Closes the loading dialog that stayed open from the code match through the binding
            // request.
            dialogDismiss();
            switch(msg.what){
                case 1://成功提交绑定请求
                    resultMsg=(ResultMsg)msg.obj;
                    if(resultMsg != null){
                        resultMsg(resultMsg.getType());
                    }else{
                        resultMsg("102");
                    }
                    break;
                case -1://网关为空值或其他错误 请求并不为空
                    resultMsg("102");
                    break;
                case -2://中断线程
                    resultMsg("-2");
                    break;
            }
        }
    };
    Handler handlerTimer = new Handler() { //倒计时事件控制
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Whole seconds come from integer division, e.g. 42999 ms shows "42秒"; the raw
                    // value is kept in validTime so a later instance can resume from it.
                    long mSec = (Long) msg.obj;
                    mSend.setText((mSec / 1000) + "秒");
                    validTime=mSec;
                    break;
                case -1:
                    // Restores the send link and puts validTime back to standardTime, so the next
                    // startCountDown does not resume a countdown.
                    mSend.setClickable(true);
                    mSend.setText(getResources().getString(R.string.sendVerificationCode));
                    mSend.setTextColor(getResources().getColor(R.color.blue1));
                    validTime=standardTime;
                    mPhonetext.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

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
     * 启动倒计时同时设置电话号码显示字段
     */
    private void startCountDown(){ //启动倒计时
        // validTime differs from standardTime only while a countdown is mid-way. For example,
        // reopening with 42000 ms left restarts the timer from 42000 and keeps the send link
        // disabled.
        if(validTime!=standardTime){
            String text = String.format(getString(R.string.hasBeenSend), StringUtils.replacePhone(phone));
            mPhonetext.setText(text);
            mSend.setClickable(false);
            mSend.setTextColor(getResources().getColor(R.color.gray_color2));
            ctimer = new CountTimer(validTime, 1000, handlerTimer);
            ctimer.start();
            mPhonetext.setVisibility(View.VISIBLE);
        }
    }

    private void findViewById() {
        mTitle=(LinearLayout) findViewById(R.id.unbound_phone_login_title);
        mBack=(Button)findViewById(R.id.unbound_phone_login_back);
        mScroll=(ScrollView)findViewById(R.id.unbound_phone_login_scrollView);
        mEdit=(EditText) findViewById(R.id.unbound_phone_login_edit);
        mSend=(TextView) findViewById(R.id.unbound_phone_login_send);//获取短信验证码
        mPhonetext=(TextView) findViewById(R.id.unbound_phone_login_phonetext);
        mSubmit=(Button) findViewById(R.id.unbound_phone_login_submit);
        mEdit.addTextChangedListener(new textWatcher());
        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // Submit starts disabled; the text watcher enables it once the typed code passes its
        // check.
        mSubmit.setClickable(false);
        mTitle.setOnTouchListener(this);//点击触摸屏幕
        mScroll.setOnTouchListener(this);

        // The phone is masked by StringUtils.replacePhone before it is formatted into the "has
        // been sent" text.
        String replace = StringUtils.replacePhone(phone);
        String text = String.format(getString(R.string.hasBeenSend), replace);
        mPhonetext.setText(text);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) { //触屏幕隐藏软件盘
        boolean b=false;
        try{
        // getCurrentFocus() can be null when no view has focus. The resulting exception is caught
        // and false is returned, so the touch is not consumed.
        b= imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch(Exception e){
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unbound_phone_login_back: //返回键
                exit();
                break;
            case R.id.unbound_phone_login_send: //发送短信验证码
                if (phone == null ||phone.equals("")) {
                    ZYHThoast.notify(this, R.string.no_phone_contact_service);
                } else {
                    // The link is disabled before the request so repeated taps can't send several
                    // SMS requests; validateCodeMsg re-enables it when the reply arrives. The
                    // fixed type 5 goes with the request.
                    mSend.setClickable(false);
                    mSend.setTextColor(getResources().getColor(R.color.gray_color3));
                    codeThread.SendValidarteCode(this,sendCode,phone,5);
                }
                break;
            case R.id.unbound_phone_login_submit: //确认提交验证请求
                validateCode = mEdit.getText().toString();
                if (validateCode == null || validateCode.equals("")) {
                    ZYHThoast.notify(this, R.string.verification_code_null);
                } else {
                    // The code is not sent right away; the confirmation dialog must be accepted
                    // first.
                    showNoticeMsgDialog();//提交验证码
                }
                break;
        }
    }

    private void validateCodeMsg(String msg){
        // Every result re-enables the link first, and only the success branch disables it again
        // for the new countdown.
        mSend.setTextColor(getResources().getColor(R.color.blue1));
        mSend.setClickable(true);
        if(msg.equals("102")){
            ZYHThoast.notify(this, R.string.toast_error_web);
        }else if(msg.equals("9010100")){//向手机发送验证码成功
            // A successful send always restarts the countdown from the full 60000 ms, not from
            // validTime.
            ctimer = new CountTimer(standardTime, 1000, handlerTimer);
            ctimer.start();
            mSend.setClickable(false);
            mSend.setTextColor(getResources().getColor(R.color.gray_color3));
            mPhonetext.setVisibility(View.VISIBLE);
        }else if(msg.equals("9010809")){//提交手机号不同于注册使用的手机号
            showPhoneChangeDialog();
        }else if(!msg.equals("-2")){
            ZYHThoast.notify(this, R.string.verification_code_sendFailure); //其他错误
        }
    }

    /**
     * 绑定手机后,需对验证码进行匹配
     */
    private void matchCodeMsg(String msg) {
        if(msg.equals("102")){
            dialogDismiss();
            ZYHThoast.notify(this, R.string.toast_error_web);
        }else if(msg.equals("9011100")){
            // The loading dialog is left open here; bindingHandler closes it when the binding
            // reply arrives.
            threadTools.memberAccountBinding(this, bindingHandler, loginState.cardNum, loginState.CRMMemberId, "UN", "03", phone);// 匹配成功则进行绑定操作
        }else if(msg.equals("9011804")){//验证码错误
            dialogDismiss();
            ZYHThoast.notify(this, R.string.verification_code_error);
        }else if(msg.equals("9011805")){//验证码超时，请重新发送！
            dialogDismiss();
            ZYHThoast.notify(this, R.string.verification_code_timeout);
        }else if(!msg.equals("-2")){
            dialogDismiss();
            ZYHThoast.notify(this, R.string.verification_code_error);//短信验证码错误
        }
    }

    /**
     * 验证是否绑定
     */
    private void queryMsg(String msg){
        // Reads the queryPhoneBoundType field that queryHandler set just before. For "59980", an
        // empty member number shows the notice. A member number equal to the logged-in card number
        // (after trim) starts the binding. Any other member number shows the notice.
        if(msg != null){
            if(msg.equals("59980")){
                String memberNumber=queryPhoneBoundType.getMemberNumber();
                if(memberNumber==null || memberNumber.equals("")){
                    showNoticeDialog(); //账号已经绑定该手机或绑定手机机已经注册该会员
                }else{
                    if(loginState.cardNum.equals(memberNumber.trim())){
                        threadTools.memberAccountBinding(this,bindingHandler,loginState.cardNum,loginState.CRMMemberId,"UN","03",phone);//绑定手机登录
                    }else{
                        showNoticeDialog();//绑定手机机已经注册该会员
                    }
                }
            }else if(msg.equals("102")){
                ZYHThoast.notify(this, R.string.toast_error_web);
            }else if(!msg.equals("-2")){ //绑定手机登录失败
                ZYHThoast.notify(this, R.string.unbound_phoneLogin_failure);
            }
        }else{
            ZYHThoast.notify(this, R.string.unbound_phoneLogin_failure);
        }
    }

    /**
     * 绑定手机结果
     */
    private void resultMsg(String msg){
        // Runs for every binding reply, so the loading dialog never stays open after binding ends.
        dialogDismiss();
        if(msg != null){
            if(msg.equals("59980")){
                MobclickAgent.onEvent(this, "jrdx023");//登录成功后的事件统计
                ZYHThoast.notify(this, R.string.unbound_phoneLogin_succeed);
                // After the success toast the screen is exited and the running countdown is
                // cancelled.
                exit();
                if(ctimer != null){
                    ctimer.onCancel();
                }
            }else if(msg.equals("5998810")){
                showNoticeDialog();
            }else if(msg.equals("102")){
                ZYHThoast.notify(this, R.string.toast_error_web);
            }else if(!msg.equals("-2")){ //绑定手机登录失败
                ZYHThoast.notify(this, R.string.unbound_phoneLogin_failure);
            }
        }else{
            ZYHThoast.notify(this, R.string.unbound_phoneLogin_failure);
        }
    }

    /**
     * 提交验证码确认弹出提示信息
     */
    private void showNoticeMsgDialog() {
        final NoticeMsgDialog nd = new NoticeMsgDialog(this,getString(R.string.unbound_phoneLogin_failure_unable_login), getResources().getString(R.string.yes_exit),getResources().getString(R.string.no_exit));
        nd.setOnNoticeMsgDialogListener(new NoticeMsgDialog.OnNoticeMsgDialogListener() {
            @Override
            public void onNoticeMsg(String msg) {
                if(msg.equals("yes")){
                    nd.dismiss();
                    // A request is sent only when no loading dialog exists. dialogDismiss sets
                    // loading back to null, so the next confirmed submit can create a new one.
                    if(loading == null){
                        loading = new LoadingDialog(UnboundPhoneLogin.this, "");
                        loading.setOnKeyListener(new ProgressListener());
                        loading.setInvisibleCloseButton(); //设置关闭键为透明
                        // Closing the loading dialog cancels both the SMS request channel and the
                        // binding channel; a request that then ends with "shutdown" comes back as
                        // -2 and shows no toast.
                        loading.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
                            @Override
                            public void onCloseDialog() {
                                dialogDismiss();
                                codeThread.cancel();
                                threadTools.cancel();
                            }
                        });
                        loading.show();
                        codeThread.MatchValidarteCode(UnboundPhoneLogin.this,matchCode,phone,5,validateCode);
                    }
                }else{
                    nd.dismiss();
                }
            }
        });
        nd.show();
    }

    /**
     * 验证短信验证码时用于提示换手机弹出提示信息
     */
    private void showPhoneChangeDialog() {
        final NoticeMsgDialog nd = new NoticeMsgDialog(this,getString(R.string.phone_change), getResources().getString(R.string.confirmOk),getResources().getString(R.string.no_exit));
        nd.setOnNoticeMsgDialogListener(new NoticeMsgDialog.OnNoticeMsgDialogListener() {
            @Override
            public void onNoticeMsg(String msg) {
                if(msg.equals("yes")){
                    // Logs the app off and closes every activity before opening LoginMain, so the
                    // user lands on a fresh login screen.
                    LogoffApp.cancel(UnboundPhoneLogin.this);
                    finishAllActivity();
                    Intent intent = new Intent(UnboundPhoneLogin.this, LoginMain.class);
                    startActivity(intent);
                    nd.dismiss();
                }else{
                    nd.dismiss();
                }
            }
        });
        nd.show();
    }

    /**
     * 用于绑定手机后弹出提示信息
     */
    private void showNoticeDialog(){
        final NoticeDialog nd = new NoticeDialog(this,getResources().getString(R.string.no_open_phoneLogin), getResources().getString(R.string.confirmOk));
        nd.setOnClickDialogListener(new NoticeDialog.OnClickDialogListener() {
            @Override
            public void onClickDialog() {
                nd.dismiss();
                // Stops the running countdown, if any, when the notice is confirmed.
                if(ctimer != null){
                    ctimer.onCancel();
                }
            }
        });
        nd.show();
    }

    /**
     * 销毁弹出对象
     */
    private void dialogDismiss(){
        // Dismisses only while the dialog is showing and the activity is not finishing, and clears
        // the reference so showNoticeMsgDialog can build a new one.
        if(loading != null && loading.isShowing() && this != null && !this.isFinishing()){
            loading.dismiss();
            loading = null;
        }
    }

    /**
     * 用于监听验证码输入框
     */
    class textWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reads mEdit rather than the callback's argument. When CheckInput.checkString returns
            // true the submit button is greyed and unclickable; otherwise it gets the confirm
            // style and becomes clickable.
            if (CheckInput.checkString(mEdit.getText().toString())) {// 验证码
                mSubmit.setBackgroundResource(R.drawable.confirm_disable);
                mSubmit.setShadowLayer(0, 0, 0, Color.parseColor("#000000"));
                mSubmit.setClickable(false);
                mSubmit.setTextColor(getResources().getColor(R.color.gray_color3));
            } else {
                mSubmit.setBackgroundResource(R.drawable.confirm_btn);
                mSubmit.setShadowLayer(3, 1, 1, Color.parseColor("#000000"));
                mSubmit.setTextColor(getResources().getColor(R.color.text_color));

                mSubmit.setClickable(true);
            }
        }
    }

}
