/*
 * Holds one airport city's name, English name, pinyin, code and jpy as strings, set through
 * accessors that check nothing.
 */
package com.ralrolio.zyh.ui.rights;

/**
 * 机场城市
 */
public class AirportCity {
	private String name;
	private String ename;
	private String pinYin;
	private String code;
	private String jpy;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getJpy() {
		return jpy;
	}

	public void setJpy(String jpy) {
		this.jpy = jpy;
	}
}
