/*
 * Holds one accrual record for a flight on the CA carrier: route, flight, booking class, date and
 * a list of accrual items. The date getter converts the first ten characters of the stored value
 * through DateConvert and falls back to the raw value on failure.
 * displayListOfLoyTransactionAccrualItem filters the accrual items through MileageinfoAdapter and
 * formats each remaining item as a label and a value. It passes the resulting strings back to the
 * adapter to build one display string.
 */
package com.ralrolio.zyh.net.bean.mileageinfo;

import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.ui.mileageinfo.MileageinfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ca航司累积里程 bean 类
 */
public class CAAccumulate {

	private String OperatingCarrierCode = "";// 航司
	private String DepartCity = "";// 起始 城市
	private String DestinationCity = "";// 终点 城市
	private String OperatingFlight = "";// 航班号信息
	private String TransactionDate = "";// 乘机日期
	private String BookingClass = "";// 舱位等级
	/**
	 * Starts empty so the display methods work before any items are set. The getter hands out this
	 * same list object.
	 */
	private List<TransactionAccrualItem> ListOfLoyTransactionAccrualItem = new ArrayList<TransactionAccrualItem>();

	public CAAccumulate() {
		super();
	}

	public String getOperatingCarrierCode() {
		return OperatingCarrierCode;
	}

	public void setOperatingCarrierCode(String operatingCarrierCode) {
		OperatingCarrierCode = operatingCarrierCode;
	}

	public String getDepartCity() {
		return DepartCity;
	}

	public void setDepartCity(String departCity) {
		DepartCity = departCity;
	}

	public String getDestinationCity() {
		return DestinationCity;
	}

	public void setDestinationCity(String destinationCity) {
		DestinationCity = destinationCity;
	}

	public String getOperatingFlight() {
		return OperatingFlight;
	}

	public void setOperatingFlight(String operatingFlight) {
		OperatingFlight = operatingFlight;
	}

	/**
	 * A value shorter than ten characters, a null, or an exception from DateConvert all fall into
	 * the catch block. The raw field is then returned, so this getter does not throw for bad
	 * input.
	 */
	public String getTransactionDate() {

		String tempDate = "";
		try {
			tempDate = DateConvert.dateChangeToDateTwo(TransactionDate
					.substring(0, 10));
		} catch (Exception e) {
			tempDate = TransactionDate;
		}
		return tempDate;
	}

	public void setTransactionDate(String transactionDate) {
		TransactionDate = transactionDate;
	}

	public String getBookingClass() {
		return BookingClass;
	}

	public void setBookingClass(String bookingClass) {
		BookingClass = bookingClass;
	}

	public List<TransactionAccrualItem> getListOfLoyTransactionAccrualItem() {
		return ListOfLoyTransactionAccrualItem;
	}

	/**
	 * Stores the reference directly; a null is accepted and leads the combiner to produce an empty
	 * list.
	 */
	public void setListOfLoyTransactionAccrualItem(
			List<TransactionAccrualItem> listOfLoyTransactionAccrualItem) {
		ListOfLoyTransactionAccrualItem = listOfLoyTransactionAccrualItem;
	}

	/**
	 * 去除累积里程中的等级里程字段 和传递过来数据的处理方式
	 */
	private List<String> CombineListOfLoyTransactionAccrualItem() {
		// Created before the null check so a null or empty item list still yields an empty list
		// rather than null.
		List<String> lis = new ArrayList<String>();
		if (ListOfLoyTransactionAccrualItem != null) {
			for (int k = 0; k < ListOfLoyTransactionAccrualItem.size(); k++) {
				final TransactionAccrualItem tio = ListOfLoyTransactionAccrualItem
						.get(k);
				// 非等级里程字段的添加
				if (!MileageinfoAdapter.PointTypeIsLifetime_Platinum_Points(tio
						.getPointType())) {

					// The label is built from the subtype and type, followed by a colon and the
					// accrued value. For example, a label L with value 1200 gives "L:1200". No
					// sign or correction code is added, unlike the adjustment bean.
					String str = MileageinfoAdapter.combineSubTypeAndType(
							tio.getPointSubType(), tio.getPointType())
							+ ":" + tio.getAccrualedValue();
					lis.add(str);

				}
			}
			return lis;
		} else {
			return lis;
		}

	}

	/**
	 * 显示累积里程 里程属性 字段
	 */
	public String displayListOfLoyTransactionAccrualItem() {

		// Recomputed from the current item list on every call.
		return MileageinfoAdapter
				.displayListOfLoyTransactionAccrualItem(CombineListOfLoyTransactionAccrualItem());
	}

	/**
	 * 内部类 用来记录 具体里程信息
	 */

	public class TransactionAccrualItem {
		private String AccrualedValue = "";// 里程
		private String PointType = "";// 里程类型
		private String PointSubType = "";// 里程子类型

		/**
		 * TransactionAccrualItem is a non-static inner class, so creating one outside CAAccumulate
		 * requires an enclosing instance. It is also a separate type from the same-named class in
		 * NoCAAcumulate.
		 */
		public TransactionAccrualItem() {
			super();
		}

		public String getAccrualedValue() {
			return AccrualedValue;
		}

		public void setAccrualedValue(String accrualedValue) {
			AccrualedValue = accrualedValue;
		}

		public String getPointType() {
			return PointType;
		}

		public void setPointType(String pointType) {
			PointType = pointType;
		}

		public String getPointSubType() {
			return PointSubType;
		}

		public void setPointSubType(String pointSubType) {
			PointSubType = pointSubType;
		}

	}

}
