/*
 * Lazily caches two lookup maps from the bundled address database in static fields, one of
 * countries and one of Chinese provinces, each loaded once through DBService on first request and
 * reused afterward.
 */
package com.ralrolio.zyh.ui.pickview.db;

import android.content.Context;

import java.util.Map;

/**
 * 国家和中国省份信息
 * 
 * 
 */
public class Coutry_ProvinceMap {
	private static Map Map_coutry;
	private static Map map_province;

	public static Map getmap_coutry(Context context) {
		if (Map_coutry == null) {
			Map_coutry = DBService.getAllNationMap(context);
		}
		return Map_coutry;
	}

	public static Map getmap_province(Context context) {
		if (map_province == null) {
			map_province = DBService.getAllProvinceMap(context);
		}
		return map_province;
	}

}
