package com.ralrolio.zyh.ui.security;

import android.app.Dialog;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.net.bean.UserinfoBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Test support: a member logged in, and the dialogs the screens show. */
public class Member {

	public static JSONObject seed(String card) {
		return com.ralrolio.zyh.ui.Member.onServer(card);
	}

	/** Logs the member in on LoginMain (card and password), which leaves LoginState and the userinfo set. */
	public static UserinfoBean.UserinfoResult login(String card) {
		com.ralrolio.zyh.ui.Member.login(card, seed(card).getString("password"));
		return ((ZYHApplication) RuntimeEnvironment.getApplication()).getUserinfo();
	}

	/** The showing dialog's button with this id, or null. */
	public static Button dialogButton(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : (Button) d.findViewById(id);
	}

	/** Clicks the NoticeDialog's only button or the NoticeMsgDialog's yes / no. */
	public static void answer(int id) {
		dialogButton(id).performClick();
	}

	public static final int YES = R.id.notice_msg_confirm, NO = R.id.notice_msg_cancel, OK = R.id.notice_button;
}
