/*
 * Holds a country as two strings, a code in countryInfo and a display name in countryName, with
 * plain accessors and no checks.
 */
package com.ralrolio.zyh.ui.pickview.domain;

/**
 * 国家：代码(coutryinfo)和名称(coutryname)
 */
public class Nation {
	private String countryInfo;
	private String countryName;

	public String getCountryInfo() {
		return countryInfo;
	}

	public void setCountryInfo(String countryInfo) {
		this.countryInfo = countryInfo;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
