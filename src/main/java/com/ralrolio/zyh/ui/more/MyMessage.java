/*
 * Loads and shows the signed-in member's messages. onCreate shows a loading dialog and calls
 * getMessage only when the application holds user info. getMessage runs the request on a worker
 * thread, stores the result in the shared messageBean field and posts a result code to a Handler
 * created on the main thread. That Handler turns the code into a string for requestMsg, which
 * closes the dialog and fills the list or shows the no-message text.
 */
package com.ralrolio.zyh.ui.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.MessageBean;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息
 * 
 */
public class MyMessage extends BaseActivity {
    private ImageButton mClose;

    private ListView mListView;

    private MessageAdapter adapter;

    private AppContext appContext;

    private MessageBean messageBean;

    private LoadingDialog loading;

    private TextView mNoMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mymessage);

        appContext = new AppContext();

        mClose = (ImageButton) findViewById(R.id.close);
        mNoMessage = (TextView) findViewById(R.id.no_message);
        mListView = (ListView) findViewById(R.id.listview);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        adapter = new MessageAdapter(this);
        mListView.setAdapter(adapter);

        // With no user info, no dialog appears and no request is made, so the list stays empty and
        // the no-message text keeps its layout state.
        UserinfoBean.UserinfoResult userinfo = ((ZYHApplication) getApplication()).getUserinfo();

        if (userinfo != null) {
            if (loading == null) {
                // The dialog is kept in a field so dialogDismiss can close it later and reset it
                // to null.
                loading = new LoadingDialog(this, "");
                loading.setInvisibleCloseButton();
                loading.setOnKeyListener(new ProgressListener());
                loading.show();

                // The request starts only after the dialog is showing, so the reply path always
                // has a dialog to dismiss.
                getMessage(userinfo.getCardNum(), userinfo.getCRMMemberId());
            }
        }
    }

    public void onResume() {
        super.onResume();
        CheckResourcesRecovery.onResumeRecovery(this);
    }

    protected void onStop() {
        super.onStop();
        CheckResourcesRecovery.onStopRecovery(this);
    }

    private void getMessage(final String cardNum, final String CRMMemberId) {
        // The Handler is created here on the main thread, so handleMessage runs there and may
        // touch views. Codes: 1 means success and passes the bean's type, -1 means any failure and
        // maps to "102", and -2 passes "-2".
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case -1:
                    requestMsg("102");
                    break;
                case 1:
                    // A null bean from the request is treated like a failed request and gets
                    // "102".
                    if (messageBean != null) {
                        requestMsg(messageBean.getType());
                    } else {
                        requestMsg("102");
                    }
                    break;
                case -2:
                    requestMsg("-2");
                    break;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("MemberNumber", cardNum);
                    params.put("CRMMemberId", CRMMemberId);
                    // messageBean is written on the worker thread before sendMessage, and the
                    // Handler reads it only after the message arrives.
                    messageBean = appContext.getMessage(MyMessage.this, params);
                    msg.what = 1;
                } catch (Exception e) {
                    String errMessage = e.getMessage();
                    // Only an exception whose message is exactly "shutdown" gives -2. A null
                    // message or any other text gives -1.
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

    private void requestMsg(String msg) {
        // The dialog is dismissed first on every path, including a null code, which otherwise
        // changes no views.
        dialogDismiss();
        if (msg != null) {
            // Only this type code fills the list. An empty or null push list falls through to the
            // no-message text.
            if (msg.equals("9018100")) {
                List<MessageBean.MessagePushList> list = messageBean.getMessagePushList();
                if (list != null && list.size() > 0) {
                    adapter.createList(list);
                    mNoMessage.setVisibility(View.INVISIBLE);
                } else {
                    // 没有消息
                    mNoMessage.setVisibility(View.VISIBLE);
                }
            } else if (msg.equals("102")) {
                // "102" shows the web-error toast as well. Other codes, such as "-2", only show
                // the no-message text.
                ZYHThoast.notify(this, R.string.toast_error_web);
                mNoMessage.setVisibility(View.VISIBLE);
            } else {
                mNoMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void dialogDismiss() {
        // The dialog is dismissed only while it is showing and the activity is not finishing. It
        // is then set to null, so a second call does nothing.
        if (loading != null && loading.isShowing() && this != null && !this.isFinishing()) {
            loading.dismiss();
            loading = null;
        }
    }

}
