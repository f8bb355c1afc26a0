/*
 * Reads lookup lists and maps from the bundled address.db SQLite file: countries, Chinese
 * provinces with their cities, location cities, and hot or full airport city lists split by a type
 * or country flag. Every static method follows one pattern: build a new DialogCityDBManager, open
 * it (which copies the asset on first use), take its handle into the static db field, run a raw
 * query, turn each cursor row into an object or map entry, then close. The static db and dbm
 * fields are shared by all calls and overwritten by each one. A query failure is caught silently,
 * so callers get whatever rows were read before it, possibly none.
 */
package com.ralrolio.zyh.ui.pickview.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrolio.zyh.ui.nonAir.LocationCity;
import com.ralrolio.zyh.ui.pickview.domain.Nation;
import com.ralrolio.zyh.ui.pickview.domain.Province;
import com.ralrolio.zyh.ui.rights.AirportCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBService {

	private static SQLiteDatabase db;
	private static DialogCityDBManager dbm;
	private static String dbName = "address.db";
	private Context context;

	public DBService(Context context) {
		this.context = context;
	}

	/* 获取所有国家 */
	public static List<Nation> getAllNationInfos(Context context) {
		// A fresh manager per call; opening it copies address.db from the assets into the app's
		// database path when no file is there yet.
		dbm = new DialogCityDBManager(context, dbName);
		dbm.openDatabase();

		// This is the handle opened just above; it stays null when the open failed.
		db = dbm.getDatabase();
		List<Nation> nationInfos = new ArrayList<Nation>();
		;
		// Any query or column error is swallowed here, so the result holds only the rows read
		// before the failure, possibly none.
		try {
			String sql = "select coutryinfo,coutryname from coutry";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Nation nation = new Nation();
				nation.setCountryInfo(cursor.getString(cursor
						.getColumnIndex("coutryinfo")));
				nation.setCountryName(cursor.getString(cursor
						.getColumnIndex("coutryname")));
				nationInfos.add(nation);
			}
			cursor.close();
		} catch (Exception e) {
		}

		// closeDatabase checks isOpen first, and db refers to the same handle the manager holds.
		dbm.closeDatabase();

		db.close();
		return nationInfos;
	}

	/* 获取所有国家 */
	public static Map<String, String> getAllNationMap(Context context) {
		dbm = new DialogCityDBManager(context, dbName);
		dbm.openDatabase();

		db = dbm.getDatabase();
		Map<String, String> map = new HashMap<String, String>();
		try {
			String sql = "select coutryinfo,coutryname from coutry";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String coutryinfo = cursor.getString(cursor
						.getColumnIndex("coutryinfo"));
				String coutryname = cursor.getString(cursor
						.getColumnIndex("coutryname"));
				// Keyed by coutryinfo; a repeated key keeps the name from the last row read, since
				// HashMap.put replaces the earlier value.
				map.put(coutryinfo, coutryname);
			}
			cursor.close();
		} catch (Exception e) {
		}

		dbm.closeDatabase();

		db.close();
		return map;
	}

	/* 获取所有中国省份 */
	public static Map<String, String> getAllProvinceMap(Context context) {
		dbm = new DialogCityDBManager(context, dbName);
		dbm.openDatabase();

		db = dbm.getDatabase();
		Map<String, String> map = new HashMap<String, String>();
		try {
			// Only rows whose Coutryinfo equals 'China' are read, keyed by provinceinfo and mapped
			// to provincename.
			String sql = "select provinceinfo,provincename from province where Coutryinfo='China'";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String provinceinfo = cursor.getString(cursor
						.getColumnIndex("provinceinfo"));
				String provincename = cursor.getString(cursor
						.getColumnIndex("provincename"));
				map.put(provinceinfo, provincename);
			}
			cursor.close();
		} catch (Exception e) {
		}

		dbm.closeDatabase();

		db.close();
		return map;
	}

	/* 获取所有中国省份 */
	public static List<Province> getAllInfos(Context context) {
		dbm = new DialogCityDBManager(context, dbName);
		dbm.openDatabase();

		db = dbm.getDatabase();
		List<Province> infos = new ArrayList<Province>();
		;
		try {
			String sql = "select provinceinfo,provincename from province where Coutryinfo='China'";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Province province = new Province();
				String provinceinfo = cursor.getString(cursor
						.getColumnIndex("provinceinfo"));
				String provincename = cursor.getString(cursor
						.getColumnIndex("provincename"));
				province.setProvinceInfo(provinceinfo);
				province.setProvinceName(provincename);

				// One extra query per province, bound to its provinceinfo, appends each matching
				// city to the list returned by getCitys, so every Province in the result carries
				// its own cities.
				String sql2 = "select cityinfo from city where provinceinfo=?";
				Cursor cursor2 = db.rawQuery(sql2,
						new String[] { provinceinfo });
				List<Province.City> citys = province.getCitys();
				while (cursor2.moveToNext()) {
					// City is an inner class, so each instance is created through the province
					// that owns it.
					Province.City city = province.new City();
					city.setCityInfo(cursor2.getString(cursor2
							.getColumnIndex("cityinfo")));
					citys.add(city);
				}
				cursor2.close();
				// An exception in the city query ends the whole outer loop, so this province and
				// all later ones are left out of the result.
				infos.add(province);
			}
			cursor.close();
		} catch (Exception e) {
		}

		dbm.closeDatabase();

		db.close();
		return infos;
	}

	/* 获取热门城市 */
	public static List<LocationCity> getHotLocationCitys(Context context) {
		dbm = new DialogCityDBManager(context, dbName);
		dbm.openDatabase();

		db = dbm.getDatabase();
		List<LocationCity> locationCitys = new ArrayList<LocationCity>();
		try {
			String sql = "select name,pinyin,code,longitude,latitude,jpy from hotlocationCity";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				LocationCity loactionCity = new LocationCity();
				loactionCity.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				// Every hot city gets the fixed pinyin '#' instead of the pinyin column the query
				// also selects.
				loactionCity.setPinyin("#");
				loactionCity.setCode(cursor.getString(cursor
						.getColumnIndex("code")));
				loactionCity.setLongitude(cursor.getString(cursor
						.getColumnIndex("longitude")));
				loactionCity.setLatitude(cursor.getString(cursor
						.getColumnIndex("latitude")));
				loactionCity.setJpy(cursor.getString(cursor
						.getColumnIndex("jpy")));
				locationCitys.add(loactionCity);
			}
			cursor.close();
		} catch (Exception e) {
			// On failure the manager is closed here and again just below; the second call does
			// nothing because closeDatabase checks isOpen.
			dbm.closeDatabase();
		}

		dbm.closeDatabase();

		db.close();
		return locationCitys;
	}

	/* 获取所有城市 */
	public static List<LocationCity> getAllLocationCitys(Context context) {
		dbm = new DialogCityDBManager(context, dbName);
		dbm.openDatabase();

		db = dbm.getDatabase();
		List<LocationCity> locationCitys = new ArrayList<LocationCity>();
		try {
			// Rows come sorted by pinyin ascending, so the returned list keeps that order.
			String sql = "select name,pinyin,code,longitude,latitude,jpy from locationCity order by pinyin asc";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				LocationCity loactionCity = new LocationCity();
				loactionCity.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				loactionCity.setPinyin(cursor.getString(cursor
						.getColumnIndex("pinyin")));
				loactionCity.setCode(cursor.getString(cursor
						.getColumnIndex("code")));
				loactionCity.setLongitude(cursor.getString(cursor
						.getColumnIndex("longitude")));
				loactionCity.setLatitude(cursor.getString(cursor
						.getColumnIndex("latitude")));
				loactionCity.setJpy(cursor.getString(cursor
						.getColumnIndex("jpy")));
				locationCitys.add(loactionCity);
			}
			cursor.close();
		} catch (Exception e) {
			dbm.closeDatabase();
		}

		dbm.closeDatabase();

		db.close();
		return locationCitys;
	}

	/* 获取所有城市(代码 -> 名称) */
	public static Map<String, String> getAllLocationMap(Context context) {
		dbm = new DialogCityDBManager(context, dbName);
		dbm.openDatabase();

		db = dbm.getDatabase();
		Map<String, String> map = new HashMap<String, String>();
		try {
			String sql = "select name,code from locationCity";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				// Keyed by code and mapped to name, so a repeated code keeps the last name read.
				map.put(code, name);
			}
			cursor.close();
		} catch (Exception e) {
			dbm.closeDatabase();
		}

		dbm.closeDatabase();

		db.close();
		return map;
	}

	/* 获取所有国内热门城市 */
	public static List<AirportCity> getHotDomesticCity(Context context) {
		dbm = new DialogCityDBManager(context, dbName);
		dbm.openDatabase();

		db = dbm.getDatabase();
		List<AirportCity> citys = new ArrayList<AirportCity>();
		try {
			String sql = "select cname,code from hotcitys where type=?";
			// The bound value '1' is what separates these rows from those of getHotOverSeasCity,
			// which binds '0' to the same query.
			Cursor cursor = db.rawQuery(sql, new String[] { "1" });
			while (cursor.moveToNext()) {
				AirportCity city = new AirportCity();
				city.setName(cursor.getString(cursor.getColumnIndex("cname")));
				city.setCode(cursor.getString(cursor.getColumnIndex("code")));
				// hotcitys supplies only cname and code, so jpy is set to an empty string rather
				// than left unset.
				city.setJpy("");
				citys.add(city);
			}
			cursor.close();
		} catch (Exception e) {
			dbm.closeDatabase();
		}

		dbm.closeDatabase();

		db.close();
		return citys;
	}

	/* 获取所有国际热门城市 */
	public static List<AirportCity> getHotOverSeasCity(Context context) {
		dbm = new DialogCityDBManager(context, dbName);
		dbm.openDatabase();

		db = dbm.getDatabase();
		List<AirportCity> citys = new ArrayList<AirportCity>();
		try {
			String sql = "select cname,code from hotcitys where type=?";
			Cursor cursor = db.rawQuery(sql, new String[] { "0" });
			while (cursor.moveToNext()) {
				AirportCity city = new AirportCity();
				city.setName(cursor.getString(cursor.getColumnIndex("cname")));
				city.setCode(cursor.getString(cursor.getColumnIndex("code")));
				city.setJpy("");
				citys.add(city);
			}
			cursor.close();
		} catch (Exception e) {
			dbm.closeDatabase();
		}

		dbm.closeDatabase();

		// dbClose closes db only when it is non-null and still open, which after closeDatabase
		// above it normally no longer is.
		dbClose();
		return citys;
	}

	/* 获取所有国内城市 */
	public static List<AirportCity> getAllDomesticCity(Context context) {
		dbm = new DialogCityDBManager(context, dbName);
		dbm.openDatabase();

		db = dbm.getDatabase();
		List<AirportCity> allCitys = new ArrayList<AirportCity>();
		try {
			// Binding '1' to country picks this list's rows, ordered by jpy ascending;
			// getAllOverseasCity runs the same text with '0'.
			String sql = "select cname,ename,qpy,code,jpy from fcitys where country=? order by jpy asc ";
			Cursor cursor = db.rawQuery(sql, new String[] { "1" });
			while (cursor.moveToNext()) {
				AirportCity city = new AirportCity();
				city.setName(cursor.getString(cursor.getColumnIndex("cname")));
				city.setEname(cursor.getString(cursor.getColumnIndex("ename")));
				// The qpy column is stored as the city's pinyin.
				city.setPinYin(cursor.getString(cursor.getColumnIndex("qpy")));
				city.setCode(cursor.getString(cursor.getColumnIndex("code")));
				city.setJpy(cursor.getString(cursor.getColumnIndex("jpy")));
				allCitys.add(city);
			}
			cursor.close();
		} catch (Exception e) {
			dbm.closeDatabase();
		}

		dbm.closeDatabase();

		dbClose();
		return allCitys;
	}

	/* 获取所有国际城市 */
	public static List<AirportCity> getAllOverseasCity(Context context) {
		dbm = new DialogCityDBManager(context, dbName);
		dbm.openDatabase();

		db = dbm.getDatabase();
		List<AirportCity> allCitys = new ArrayList<AirportCity>();
		try {
			String sql = "select cname,ename,qpy,code,jpy from fcitys where country=? order by jpy asc ";
			Cursor cursor = db.rawQuery(sql, new String[] { "0" });
			while (cursor.moveToNext()) {
				AirportCity city = new AirportCity();
				city.setName(cursor.getString(cursor.getColumnIndex("cname")));
				city.setEname(cursor.getString(cursor.getColumnIndex("ename")));
				city.setPinYin(cursor.getString(cursor.getColumnIndex("qpy")));
				city.setCode(cursor.getString(cursor.getColumnIndex("code")));
				city.setJpy(cursor.getString(cursor.getColumnIndex("jpy")));
				allCitys.add(city);
			}
			cursor.close();
		} catch (Exception e) {
			dbm.closeDatabase();
		}

		dbm.closeDatabase();

		dbClose();
		return allCitys;
	}

	/**
	 * Guarded close of the shared handle; it does nothing when no call has opened a database yet
	 * or the handle is already closed.
	 */
	private static void dbClose() {
		if (db != null && db.isOpen())
			db.close();
	}
}
