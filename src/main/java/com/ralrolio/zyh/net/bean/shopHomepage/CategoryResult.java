/*
 * Holds one category as a single First entry and a list of Second entries, each with an int id and
 * a name string. First and Second have the same fields but are distinct types, so one cannot be
 * assigned to the other.
 */
package com.ralrolio.zyh.net.bean.shopHomepage;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: CategoryResult.java
* @Package com.ralrolio.zyh.net.bean.shopHomepage
* @Description: 商家分类：一级分类及其二级分类
 */
public class CategoryResult {

	/**
	 * Null until set, while second starts as an empty list.
	 */
	private First first;
	private List<Second> second = new ArrayList<Second>();

	public First getFirst() {
		return first;
	}

	public void setFirst(First first) {
		this.first = first;
	}

	public List<Second> getSecond() {
		return second;
	}

	public void setSecond(List<Second> second) {
		this.second = second;
	}

	public class First {

		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public class Second {

		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
