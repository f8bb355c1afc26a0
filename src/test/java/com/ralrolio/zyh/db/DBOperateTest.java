/*
 * Checks the local login-state store and logging off. The first test opens the database and saves
 * two logins. It expects them back newest first, then clears one password and deletes the other
 * row. The second test fills the shared login state and session fields and expects
 * LogoffApp.cancel to empty every one of them.
 */
package com.ralrolio.zyh.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.LogoffApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBOperateTest {

	/**
	 * Fills the shared LoginState singleton and saves it as a new row. The returned object's
	 * userID, read after the insert, is used later to address that row.
	 */
	private static LoginState login(String card, String phone, int type) throws Exception {
		LoginState s = LoginState.getLoginState();
		s.cardNum = card;
		s.CRMMemberId = "1-" + card;
		s.password = "135790";
		s.phone = phone;
		s.loginType = type;
		s.loginDate = "2026-12-01";
		DBOperate.inserLoginState(s);
		return s;
	}

	@Test
	public void loginRowsNewestFirstPasswordClearedRowDeleted() throws Exception {
		// The database has to exist before the inserts below write to it.
		DBOperate.writeZyhDB(RuntimeEnvironment.getApplication());
		int cardRow = login("000123456789", "", 2).userID;
		int phoneRow = login("000987654321", "13800000002", 1).userID;

		List<Users> rows = DBOperate.queryLoginState();
		assertEquals(2, rows.size());
		assertEquals("000987654321", rows.get(0).getCardNum());
		// Login types come back as strings: the phone login saved with type 1 reads "1".
		assertEquals("1", rows.get(0).getLoginType());
		assertEquals("2", rows.get(1).getLoginType());

		DBOperate.updatePassword(phoneRow);
		DBOperate.deleteLoginState(cardRow);
		rows = DBOperate.queryLoginState();
		assertEquals(1, rows.size());
		// updatePassword empties only the password; the phone check shows the rest of the row is
		// kept.
		assertEquals("", rows.get(0).getPassword());
		assertEquals("13800000002", rows.get(0).getPhone());
	}

	@Test
	public void logoffClearsLoginStateAndSession() {
		LoginState s = LoginState.getLoginState();
		s.cardNum = "000123456789";
		LoginState.token = "tk";
		LoginState.shopVersion = "3";
		LoginState.isLoginOK = true;
		ZYHApplication.getInstance().setUserinfo(new UserinfoBean().new UserinfoResult());

		LogoffApp.cancel(RuntimeEnvironment.getApplication());
		assertEquals("", s.cardNum);
		assertEquals("", LoginState.token);
		assertEquals("", LoginState.shopVersion);
		assertEquals(false, LoginState.isLoginOK);
		assertNull(ZYHApplication.getInstance().getUserinfo());
	}
}
