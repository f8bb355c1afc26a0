/*
 * Wraps the app's SQLite file, which has two tables (saved logins and search history), and reads
 * country names from a separate read-only address file. Every method opens its own connection
 * through open and closes it in finally, so no connection is shared between calls. setPath must
 * run first. At startup the expected order is isExistsDB, then initDB to read the old logins while
 * the file still exists, then writeZyhDB, which deletes the file and rebuilds it.
 */
package com.ralrolio.zyh.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.ui.pickview.db.DBService;
import com.ralrolio.zyh.ui.pickview.db.DialogCityDBManager;
import com.ralrolio.zyh.ui.pickview.domain.Nation;
import com.ralrolio.zyh.ui.search.HistoryContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
* @Title: DBOperate.java
* @Package com.ralrolio.zyh.db
* @Description: 本地数据库操作：登录记录、搜索历史、国家列表
 */
public class DBOperate {

	/** 数据库版本，版本不同时重建数据库并恢复最近一次的登录记录 */
	private static final int DB_VERSION = 1;

	private static final String DB_NAME = "zyh.db";

	/** 缓存文件目录，以"/"结尾 */
	public static String path;

	/**
	 * Absolute database path, set by setPath; it is null before that.
	 */
	private static String dbFile;

	/**
	 * 
	* @Title: setPath
	* @Description: 由Application设置文件目录和数据库文件
	 */
	public static void setPath(Context context) {
		path = context.getFilesDir().getAbsolutePath() + "/";
		dbFile = context.getDatabasePath(DB_NAME).getAbsolutePath();
	}

	private static SQLiteDatabase open() {
		// The databases directory may not exist before the first database is made, so it is
		// created before opening.
		new File(dbFile).getParentFile().mkdirs();
		return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
	}

	/**
	 * These column names must match the loginstate table built in writeZyhDB; the CRMMemberId
	 * column fills memberID.
	 */
	private static Users toUsers(Cursor cursor) {
		Users user = new Users();
		user.setUserID(cursor.getInt(cursor.getColumnIndex("userID")));
		user.setCardNum(cursor.getString(cursor.getColumnIndex("cardNum")));
		user.setMemberID(cursor.getString(cursor.getColumnIndex("CRMMemberId")));
		user.setPassword(cursor.getString(cursor.getColumnIndex("password")));
		user.setLoginDate(cursor.getString(cursor.getColumnIndex("loginDate")));
		user.setLoginType(cursor.getString(cursor.getColumnIndex("loginType")));
		user.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
		user.setIsDefaultPassword(cursor.getInt(cursor.getColumnIndex("isDefaultPassword")));
		return user;
	}

	/**
	 * userID is left out, so an insert gets a fresh autoincrement id and an update never moves a
	 * row to another id.
	 */
	private static ContentValues toValues(LoginState loginState) {
		ContentValues values = new ContentValues();
		values.put("cardNum", loginState.cardNum);
		values.put("CRMMemberId", loginState.CRMMemberId);
		values.put("password", loginState.password);
		values.put("loginDate", loginState.loginDate);
		// loginType is stored as text, so a card-number login (2) is saved as "2".
		values.put("loginType", String.valueOf(loginState.loginType));
		values.put("phone", loginState.phone);
		values.put("isDefaultPassword", loginState.isDefaultPassword);
		return values;
	}

	/**
	 * 
	* @Title: initDB
	* @Description: 读出已有数据库中的登录记录，在数据库重建前调用
	 */
	public static List<Users> initDB() {
		// A missing file means there is nothing to carry over; returning here also avoids creating
		// the file through open.
		if (!new File(dbFile).exists()) {
			return new ArrayList<Users>();
		}
		// queryLoginState catches errors inside its query but not those from open, which runs
		// before its try; this catch covers that case and also returns an empty list.
		try {
			return queryLoginState();
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Users>();
		}
	}

	/**
	 * 
	* @Title: initAddressDB
	* @Description: 把assets中的地址数据库复制到数据库目录
	 */
	public static void initAddressDB(Context context) {
		DialogCityDBManager dbm = new DialogCityDBManager(context, "address.db");
		dbm.openDatabase();
		dbm.closeDatabase();
	}

	/**
	 * 
	* @Title: isExistsDB
	* @Description: 当前版本的数据库是否存在
	 */
	public static boolean isExistsDB() {
		// This check comes first because open would otherwise create an empty file with version 0.
		if (!new File(dbFile).exists()) {
			return false;
		}
		SQLiteDatabase db = open();
		try {
			// A file made with another schema version, or one where writeZyhDB stopped before
			// setVersion, reports a different version and counts as absent.
			return db.getVersion() == DB_VERSION;
		} finally {
			db.close();
		}
	}

	/**
	 * 
	* @Title: writeZyhDB
	* @Description: 建立当前版本的数据库
	 */
	public static void writeZyhDB(Context context) {
		// Deleting first means the CREATE TABLE statements never meet existing tables; any saved
		// logins must already have been read with initDB.
		new File(dbFile).delete();
		SQLiteDatabase db = open();
		try {
			db.execSQL("CREATE TABLE loginstate (userID INTEGER PRIMARY KEY AUTOINCREMENT, cardNum TEXT, CRMMemberId TEXT, password TEXT, loginDate TEXT, loginType TEXT, phone TEXT, isDefaultPassword INTEGER)");
			db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
			// The version is set last, so if a CREATE fails the file keeps version 0 and
			// isExistsDB reports it as missing on the next check.
			db.setVersion(DB_VERSION);
		} finally {
			db.close();
		}
	}

	/**
	 * 
	* @Title: queryLoginState
	* @Description: 所有登录记录，最近的在前
	 */
	public static List<Users> queryLoginState() {
		List<Users> list = new ArrayList<Users>();
		SQLiteDatabase db = open();
		try {
			// Autoincrement ids only grow, so sorting by userID descending puts the most recently
			// saved login first.
			Cursor cursor = db.query("loginstate", null, null, null, null, null, "userID DESC");
			while (cursor.moveToNext()) {
				list.add(toUsers(cursor));
			}
			cursor.close();
		} catch (Exception e) {
			// Any error is printed, and the rows read up to that point are returned.
			e.printStackTrace();
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * 
	* @Title: inserLoginState
	* @Description: 保存一条新的登录记录，记录号写回登录状态
	 */
	public static void inserLoginState(LoginState loginState) throws Exception {
		SQLiteDatabase db = open();
		try {
			// insertOrThrow raises on failure instead of returning -1. The new row id, a long, is
			// narrowed to int and written back so later updates and deletes can find the row.
			loginState.userID = (int) db.insertOrThrow("loginstate", null, toValues(loginState));
		} finally {
			db.close();
		}
	}

	public static void updateLoginState(LoginState loginState) throws Exception {
		SQLiteDatabase db = open();
		try {
			// Rows are matched by userID; after LoginState.cancel sets it to 0, no row matches
			// because autoincrement ids start at 1, and nothing changes.
			db.update("loginstate", toValues(loginState), "userID = ?",
					new String[] { String.valueOf(loginState.userID) });
		} finally {
			db.close();
		}
	}

	/**
	 * 
	* @Title: updatePassword
	* @Description: 清除保存的密码
	 */
	public static void updatePassword(int userID) {
		SQLiteDatabase db = open();
		try {
			ContentValues values = new ContentValues();
			// The password is stored as an empty string, not NULL, so readers get "" for a cleared
			// password.
			values.put("password", "");
			db.update("loginstate", values, "userID = ?", new String[] { String.valueOf(userID) });
		} finally {
			db.close();
		}
	}

	public static void deleteLoginState(int userID) {
		SQLiteDatabase db = open();
		try {
			db.delete("loginstate", "userID = ?", new String[] { String.valueOf(userID) });
		} finally {
			db.close();
		}
	}

	/**
	 * 
	* @Title: getAllNation
	* @Description: 国家代码对应的国家名称
	 */
	public static Map<String, String> getAllNation() {
		Map<String, String> map = new HashMap<String, String>();
		// Opens the separate address.db read-only; initAddressDB must have put it in place first,
		// otherwise opening throws.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ZYHApplication.getInstance().getDatabasePath("address.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor cursor = db.rawQuery("select coutryinfo,coutryname from coutry", null);
			while (cursor.moveToNext()) {
				// If a coutryinfo key appears twice, the later row's name wins.
				map.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		} finally {
			db.close();
		}
		return map;
	}

	public static List<Nation> getAllAlieneeNationInfos(Context context) {
		return DBService.getAllNationInfos(context);
	}

	/**
	 * 
	* @Title: insertContent
	* @Description: 保存一条搜索内容，同样的内容只保留最新的一条
	 */
	public static void insertContent(String content) {
		// Deleting matches first and then inserting gives the content a new, larger id, so it
		// rises to the top of queryHistory instead of appearing twice. The two steps use separate
		// connections, not one transaction.
		deleteOneHistory(content);
		HistoryContent hc = new HistoryContent();
		hc.setContent(content);
		insertHistory(hc);
	}

	public static void insertHistory(HistoryContent hc) {
		SQLiteDatabase db = open();
		try {
			ContentValues values = new ContentValues();
			values.put("content", hc.getContent());
			// Unlike inserLoginState, insert reports a failure by returning -1 rather than
			// throwing.
			db.insert("history", null, values);
		} finally {
			db.close();
		}
	}

	public static void deleteOneHistory(String content) {
		SQLiteDatabase db = open();
		try {
			db.delete("history", "content = ?", new String[] { content });
		} finally {
			db.close();
		}
	}

	public static List<HistoryContent> queryHistory() {
		List<HistoryContent> list = new ArrayList<HistoryContent>();
		SQLiteDatabase db = open();
		try {
			// Newest first by id, with no limit on the number of rows.
			Cursor cursor = db.query("history", new String[] { "content" }, null, null, null, null, "id DESC");
			while (cursor.moveToNext()) {
				HistoryContent hc = new HistoryContent();
				hc.setContent(cursor.getString(0));
				list.add(hc);
			}
			cursor.close();
		} finally {
			db.close();
		}
		return list;
	}

	public static void deleteAllHistory() {
		SQLiteDatabase db = open();
		try {
			// A null where clause deletes every row.
			db.delete("history", null, null);
		} finally {
			db.close();
		}
	}
}
