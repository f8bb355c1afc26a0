package com.ralrolio.zyh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.ui.login.LoginMain;

import clubserver.ClubServer;

/** The steps the personal-centre tests share: log in as the user does, follow the screen opened next. */
public class Member {

	/** Logs in with card and password on LoginMain, opened as AppStart opens it; returns the HomePage. */
	public static HomePage login(String card, String password) {
		// what AppStart does before it opens LoginMain
		if (!DBOperate.isExistsDB()) {
			DBOperate.writeZyhDB(RuntimeEnvironment.getApplication());
			DBOperate.initAddressDB(RuntimeEnvironment.getApplication());
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginMain.class).putExtra("Login", "AppStart");
		LoginMain login = Robolectric.buildActivity(LoginMain.class, intent).setup().get();
		login.findViewById(R.id.login_card).performClick();
		((EditText) login.findViewById(R.id.soulmatesCardEdit)).setText(card);
		((EditText) login.findViewById(R.id.soulmatesCard_PasswordEdit)).setText(password);
		login.findViewById(R.id.login_phone_login).performClick();
		return next(login, HomePage.class);
	}

	/** Waits for the activity that from starts, checks its class and starts it with its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		assertTrue(Robo.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The class of the activity that from started last. */
	public static String started(Activity from) {
		assertTrue(Robo.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Clicks an item of the popup menu on show. */
	public static void popup(int item) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/** The member's record on the replacement server. */
	public static JSONObject onServer(String card) {
		for (Object o : ClubServer.table("members")) {
			if (card.equals(((JSONObject) o).getString("MemberNumber"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}
}
