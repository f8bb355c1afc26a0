/*
 * Holds a store search response as a plain data object: status and total as strings, plus a list
 * of Contents entries. Each entry is one store with text fields, a location array, a group id and
 * two distance fields. Only getters and setters exist, with no parsing or validation.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: AdaptStorl.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 百度LBS云检索的门店结果
 */
public class AdaptStorl {

	private String status;
	/**
	 * Kept as text, so any count arithmetic needs the caller to parse it; nothing here checks it
	 * against contents.size().
	 */
	private String total;
	/**
	 * Starts as an empty list, so getContents returns non-null until setContents is given null.
	 */
	private List<Contents> contents = new ArrayList<Contents>();

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<Contents> getContents() {
		return contents;
	}

	public void setContents(List<Contents> contents) {
		this.contents = contents;
	}

	/**
	 * Non-static inner class, so code outside this class creates a Contents through an AdaptStorl
	 * instance.
	 */
	public class Contents {

		private String title;
		private String address;
		private String tel;
		/**
		 * Array of strings whose length and element order are not checked here.
		 */
		private String[] location;
		private String group_firstchoice_promotion;
		private int shop_group_id;
		/**
		 * distance is text and distances a double; they are separate fields, and nothing here
		 * keeps them in step.
		 */
		private String distance;
		private double distances;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String[] getLocation() {
			return location;
		}

		public void setLocation(String[] location) {
			this.location = location;
		}

		public String getGroup_firstchoice_promotion() {
			return group_firstchoice_promotion;
		}

		public void setGroup_firstchoice_promotion(String group_firstchoice_promotion) {
			this.group_firstchoice_promotion = group_firstchoice_promotion;
		}

		public int getShop_group_id() {
			return shop_group_id;
		}

		public void setShop_group_id(int shop_group_id) {
			this.shop_group_id = shop_group_id;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public double getDistances() {
			return distances;
		}

		public void setDistances(double distances) {
			this.distances = distances;
		}
	}
}
