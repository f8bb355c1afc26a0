package com.ralrolio.zyh.ui.security;

import android.app.Dialog;
import android.widget.Button;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.net.json.FastJsonTools;
import com.ralrolio.zyh.ui.pickview.db.Coutry_ProvinceMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test support: a seed member logged in as the log-in screen leaves it, and the dialogs the screens show. */
public class Member {

	public static JSONObject seed(String card) {
		return com.ralrolio.zyh.ui.Member.onServer(card);
	}

	/** LoginState and the application's userinfo as LoginMain.insertDB sets them from the 4001 reply. */
	public static UserinfoBean.UserinfoResult login(String card) {
		JSONObject m = seed(card);
		LoginState state = LoginState.getLoginState();
		state.cardNum = card;
		state.CRMMemberId = m.getString("CRMMemberId");
		state.phone = m.getString("PhoneNum");
		LoginState.isLoginOK = true;
		JSONObject reply = new JSONObject();
		reply.put("type", "40010");
		JSONArray result = new JSONArray();
		result.add(m);
		reply.put("result", result);
		UserinfoBean.UserinfoResult u = FastJsonTools.parseObject(reply.toJSONString(), UserinfoBean.class).getResult().get(0);
		ZYHApplication app = (ZYHApplication) RuntimeEnvironment.getApplication();
		u.setNationalityName((String) Coutry_ProvinceMap.getmap_coutry(app).get(u.getNationality()));
		u.setStateName((String) Coutry_ProvinceMap.getmap_province(app).get(u.getState()));
		u.setCountryName((String) Coutry_ProvinceMap.getmap_coutry(app).get(u.getCountry()));
		app.setUserinfo(u);
		return u;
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
