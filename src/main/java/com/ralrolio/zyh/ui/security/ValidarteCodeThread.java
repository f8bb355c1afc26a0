/*
 * Sends and checks SMS codes away from the main thread. Each call starts a new Thread that builds
 * a parameter map and calls the shared AppContext. It then posts one Message to the given Handler:
 * what 1 with the response, -2 when the exception message is "shutdown", and -1 for any other
 * failure. Every request from one instance uses the same AppContext, which is also what cancel
 * acts on.
 */
package com.ralrolio.zyh.ui.security;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.MatchVerificationCode;
import com.ralrolio.zyh.net.bean.SendValidateCode;

import java.util.HashMap;
import java.util.Map;

/**
 *  [验证短信验证码类]
 */
public class ValidarteCodeThread {
    private AppContext appContext;

    public ValidarteCodeThread() {
        appContext=null;
        appContext = new AppContext();
    }

    public void SendValidarteCode(final Context context,final  Handler handler,final String phone, final int type) {// 发送短信验证码
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                SendValidateCode svc = null;
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("mobile",phone);
                    params.put("type",type);
                    svc = appContext.getSendValidateCode(context, params);
                    // what is 1 even if the response is null; the activity's handlers treat a null
                    // response as "102".
                    msg.obj = svc;
                    msg.what = 1;
                } catch (Exception e) {
                    String errMessage=e.getMessage();
                    // An exception whose message is exactly "shutdown" is reported as -2, which
                    // the handlers treat as a silent cancel; any other exception, including one
                    // with a null message, becomes -1.
                    if(errMessage != null && errMessage.equals("shutdown")){  //关闭线程
                        msg.what = -2;
                    }else{
                        msg.what = -1;
                    }
                    msg.obj = svc;
                    e.printStackTrace();
                }
                // Exactly one message is posted per call, on success or failure, so the receiving
                // handler always gets a reply to close its UI state.
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void MatchValidarteCode(final  Context context,final Handler handler,final String phone,final int type,final String content) {// 匹配短信验证码
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                MatchVerificationCode mvc=null;
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("mobile",phone);
                    params.put("type",type);
                    // Same parameters as the send request, plus the code the user typed under
                    // "content".
                    params.put("content",content);
                    mvc = appContext.getMatchVerificationCode(context, params);
                    msg.obj = mvc;
                    msg.what = 1;
                } catch (Exception e) {
                    String errMessage=e.getMessage();
                    if(errMessage != null && errMessage.equals("shutdown")){  //关闭线程
                        msg.what = -2;
                    }else{
                        msg.what = -1;
                    }
                    msg.obj = mvc;
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }
    /**
     * Cancels through the shared AppContext, so it reaches whichever send or match request is
     * running on this instance.
     */
    public void cancel(){
        if(appContext != null){
            appContext.cancel();
        }
    }
}
