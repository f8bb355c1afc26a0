package com.ralrolio.zyh.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.ui.BaseActivity;

import java.util.List;

/**
 * 资源回收检测
 */
public class CheckResourcesRecovery {


    /**
     * 将 isActive 重置为 true
     *
     * @param context
     */
    public static void restoreSettings(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // commit writes synchronously, so the flag is stored before this returns.
        editor.putBoolean("isActive", true);
        editor.commit();
    }

    /**
     * 在 activity 的 onResume() 中调用：若 isActive 为 false 且用户信息已被系统回收，
     * 则退出所有页面
     *
     * @param context
     */
    public static void onResumeRecovery(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("SP", Context.MODE_PRIVATE);
        // A missing key reads as true, so nothing happens until onStopRecovery has stored false.
        boolean isActive = sp.getBoolean("isActive", true);
        if (!isActive && context instanceof BaseActivity) {
            // Only a BaseActivity can close the pages (an ActivityGroup screen is left as it is).
            // Pages close only when the flag is false and the user info is null.
            BaseActivity activity = (BaseActivity) context;
            UserinfoBean.UserinfoResult user = ((ZYHApplication) activity.getApplication()).getUserinfo();
            if (user == null) {
                activity.allExit();
                activity.out();
            }
        }
    }

    /**
     * 在 Activity 的 onStop 方法中调用，当 APP 处于前台，则 isActive 置为 true，否则为 false
     */
    public static void onStopRecovery(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);

        ActivityManager activityManager = (ActivityManager) context
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);

        // 判断APP是否处于前台
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            sp.edit().putBoolean("isActive", false).commit();
            return;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process named after the package at IMPORTANCE_FOREGROUND sets the flag true.
            // Any other state, including a null process list, stores false.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                sp.edit().putBoolean("isActive", true).commit();
                return;
            }
        }
        sp.edit().putBoolean("isActive", false).commit();
    }

}
