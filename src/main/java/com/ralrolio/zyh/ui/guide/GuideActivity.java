/*
 * Shows swipeable guide pages in a ScrollLayout and moves on to LoginMain when the start button is
 * tapped. Before leaving, it stores the app version code under "version" in the default shared
 * preferences. The cardNum and password extras it received are passed on to LoginMain together
 * with Login set to "AppStart". Page-change callbacks from ScrollLayout feed setCurPoint, which
 * keeps mCurSel in range. Lifecycle methods pair the analytics agent's onResume and onPause calls
 * and CheckResourcesRecovery's resume and stop hooks.
 */
package com.ralrolio.zyh.ui.guide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.ScrollLayout;
import com.ralrolio.zyh.ui.login.LoginMain;
import com.umeng.analytics.MobclickAgent;

/**
 * 引导界面
 *
 */
public class GuideActivity extends BaseActivity{

    private ScrollLayout mScrollLayout;
    private int mViewCount;
    /**
     * Index of the current page, stored as the listener's page number minus one.
     */
    private int mCurSel;
    private Button starteXperience;
    private SharedPreferences mBaseSettings;
    private String version;
    /**
     * Null until onCreate copies the launching intent's extra; it is forwarded unchanged to
     * LoginMain.
     */
    private String cardNum = null;
    private String password = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        mBaseSettings = PreferenceManager.getDefaultSharedPreferences(this);
        readPersonInfo();
        init();
        // The extras are read after init(), but the click handler reads the fields only when
        // tapped, so they are set by then.
        Intent intent = getIntent();
        cardNum = intent.getStringExtra("cardNum");
        password = intent.getStringExtra("password");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        CheckResourcesRecovery.onResumeRecovery(this);
    }

    @Override protected void onStop() {
        super.onStop();
        CheckResourcesRecovery.onStopRecovery(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void init() {
        mScrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayout);
        starteXperience = (Button) findViewById(R.id.guide_starteXperience);
        // The child count fixes the valid index range 0..mViewCount-1 used by setCurPoint.
        mViewCount = mScrollLayout.getChildCount();
        mScrollLayout.setOnItemTabChangedListener(new ScrollLayout.OnItemChangedListener() {

            @Override
            public void onItemChanged(int CurrentPage) {
                // Example: a callback with page 3 passes index 2.
                setCurPoint(CurrentPage - 1);
            }

        });
        starteXperience.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                savePersonInfo();
                startActivity();
            }
        });

    }



    /*
     * 获取客户端Version
     */
    private void readPersonInfo() {
        version = PhoneInfo.getAppVersionCode(this);
    }

    /*
     * 保存Version到本地
     */
    @SuppressLint("CommitPrefEdits") private void savePersonInfo() {
        // commit() writes synchronously; its boolean result is not checked.
        mBaseSettings.edit().putString("version", version).commit();
    }

    /*
     * 设置当前幻灯片
     */
    private void setCurPoint(int index) {
        // Both guards return without changes. Example with 4 pages: index -1 or 4 is rejected, an
        // index equal to mCurSel is ignored, and index 2 while mCurSel is 1 is stored.
        if (mCurSel == index && index == (mViewCount - 1)) {
            return;
        }

        if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
            return;
        }

        mCurSel = index;

    }


    /*
     * 启动进入登录界面
     */
    private void startActivity() {
        // This no-argument private method is distinct from Activity.startActivity(Intent), which
        // it calls on the intent built here.
        Intent intent = new Intent();
        intent.setClass(GuideActivity.this, LoginMain.class);
        intent.putExtra("Login", "AppStart");
        intent.putExtra("cardNum", cardNum);
        intent.putExtra("password", password);
        startActivity(intent);
        exit();
    }
}
