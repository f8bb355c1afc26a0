/*
 * Holds a province's code, name and list of City entries. toString() returns the name, which is
 * the text ArrayWheelAdapter shows on a wheel.
 */
package com.ralrolio.zyh.ui.pickview.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份：代码、名称及其城市，滚轮显示toString()
 */
public class Province {
	private String provinceInfo;
	private String provinceName;
	private List<City> citys = new ArrayList<City>();

	public String getProvinceInfo() {
		return provinceInfo;
	}

	public void setProvinceInfo(String provinceInfo) {
		this.provinceInfo = provinceInfo;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public List<City> getCitys() {
		// The live list is returned, so cities are added through it. City is an inner class, so an
		// instance is made with province.new City().
		return citys;
	}

	@Override
	public String toString() {
		return provinceName;
	}

	/**
	 * 城市
	 */
	public class City {
		private String cityInfo;

		public String getCityInfo() {
			return cityInfo;
		}

		public void setCityInfo(String cityInfo) {
			this.cityInfo = cityInfo;
		}

		@Override
		public String toString() {
			return cityInfo;
		}
	}
}
