/*
 * Holds one city for the location list as strings: name, pinyin, code, longitude, latitude and
 * jpy, with plain getters and setters. LocationCityAdapter reads name and pinyin. A pinyin of "定位"
 * puts the row in the current-location group, and a blank pinyin puts it in the hot-city group.
 */
package com.ralrolio.zyh.ui.nonAir;

/**
 * 定位城市
 */
public class LocationCity {
	private String name;
	private String pinyin;
	private String code;
	private String longitude;
	private String latitude;
	private String jpy;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getJpy() {
		return jpy;
	}

	public void setJpy(String jpy) {
		this.jpy = jpy;
	}
}
