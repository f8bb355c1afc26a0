package com.ralrolio.zyh.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.ui.AppStart;
import com.ralrolio.zyh.ui.HomePage;

import clubserver.ClubServer;

/** Steps the log-in, register, home and card tests share. */
public class Login {

	/** The fresh server, and the database AppStart sets up before it opens LoginMain. */
	public static void prepare() throws Exception {
		Robo.server();
		DBOperate.writeZyhDB(RuntimeEnvironment.getApplication());
		DBOperate.initAddressDB(RuntimeEnvironment.getApplication());
	}

	/** LoginMain as AppStart opens it, its window focused. */
	public static LoginMain open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginMain.class).putExtra("Login", "AppStart");
		return Robolectric.buildActivity(LoginMain.class, intent).setup().windowFocusChanged(true).get();
	}

	/** AppStart as the launcher (or another app) starts it, this version already seen. */
	public static AppStart start(Intent intent) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(AppStart.ISFIRST, "2.0").commit();
		return Robolectric.buildActivity(AppStart.class, intent).setup().get();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks, then waits until the toast shows the text. */
	public static void clickAndToast(Activity a, int id, int text) {
		a.findViewById(id).performClick();
		assertTrue(a.getString(text), Robo.waitFor(() -> a.getString(text).equals(Robo.toast())));
	}

	/** Waits for the activity that a starts, checks its class and returns its intent. */
	public static Intent started(Activity a, Class<?> type) {
		assertTrue(Robo.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts the activity that a starts. */
	public static <T extends Activity> T next(Activity a, Class<T> type) {
		return Robolectric.buildActivity(type, started(a, type)).setup().get();
	}

	/** Logs in on LoginMain's card tab; returns the home page it opens. */
	public static HomePage card(String card, String password) {
		LoginMain login = open();
		login.findViewById(R.id.login_card).performClick();
		type(login, R.id.soulmatesCardEdit, card);
		type(login, R.id.soulmatesCard_PasswordEdit, password);
		login.findViewById(R.id.login_phone_login).performClick();
		return next(login, HomePage.class);
	}

	public static JSONObject member(String card) {
		for (Object o : ClubServer.table("members")) {
			if (card.equals(((JSONObject) o).getString("MemberNumber"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** A login kept in the database, as a log-in that many days ago saved it. */
	public static void saved(String card, int type, String password, int daysAgo) throws Exception {
		JSONObject m = member(card);
		LoginState s = LoginState.getLoginState();
		s.cancel();
		s.cardNum = card;
		s.phone = m.getString("PhoneNum");
		s.CRMMemberId = m.getString("CRMMemberId");
		s.isDefaultPassword = m.getIntValue("isDefaultPassword");
		s.loginType = type;
		s.password = password;
		s.loginDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
		DBOperate.inserLoginState(s);
		s.cancel();
	}
}
