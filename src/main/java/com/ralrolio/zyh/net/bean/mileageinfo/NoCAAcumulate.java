/*
 * Holds one accrual record from a partner rather than a CA flight: location, partner name, partner
 * type, date and a list of accrual items. The date getter converts the first ten characters of the
 * stored value and falls back to the raw value on failure. Display works as in the CA accrual
 * bean: flagged point types are dropped, each other item becomes a label and value, and
 * MileageinfoAdapter joins the strings.
 */
package com.ralrolio.zyh.net.bean.mileageinfo;

import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.ui.mileageinfo.MileageinfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 非ca航司 累积里程
 */
public class NoCAAcumulate {

	private String LocationName = "";// 地点
	private String activityDate = "";
	private String PartnerName = "";// 合作伙伴的名称
	private String LoyaltyProgramPartnerType = "";
	/**
	 * Starts empty; the getter returns this same list, and the setter may replace it, including
	 * with null.
	 */
	private List<TransactionAccrualItem> ListOfLoyTransactionAccrualItem = new ArrayList<TransactionAccrualItem>();

	public String getPartnerName() {
		return PartnerName;
	}

	public void setPartnerName(String partnerName) {
		PartnerName = partnerName;
	}

	public String getLoyaltyProgramPartnerType() {
		return LoyaltyProgramPartnerType;
	}

	public void setLoyaltyProgramPartnerType(String loyaltyProgramPartnerType) {
		LoyaltyProgramPartnerType = loyaltyProgramPartnerType;
	}

	public List<TransactionAccrualItem> getListOfLoyTransactionAccrualItem() {
		return ListOfLoyTransactionAccrualItem;
	}

	/**
	 * 去除累积里程中的等级里程字段 和传递过来数据的处理方式
	 */
	private List<String> CombineListOfLoyTransactionAccrualItem() {
		// Allocated up front so both branches return a non-null list. With a null field the loop
		// is skipped and the list stays empty.
		List<String> lis = new ArrayList<String>();
		if (ListOfLoyTransactionAccrualItem != null) {
			for (int k = 0; k < ListOfLoyTransactionAccrualItem.size(); k++) {
				final TransactionAccrualItem tio = ListOfLoyTransactionAccrualItem
						.get(k);
				// 非等级里程字段的添加
				if (!MileageinfoAdapter.PointTypeIsLifetime_Platinum_Points(tio
						.getPointType())) {

					// Produces label, colon, accrued value: a label L with value 300 gives
					// "L:300". Items appear in list order, with the flagged point types skipped.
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

		// The combined list is rebuilt on every call, so it reflects the item list as it is now.
		return MileageinfoAdapter
				.displayListOfLoyTransactionAccrualItem(CombineListOfLoyTransactionAccrualItem());
	}

	public void setListOfLoyTransactionAccrualItem(
			List<TransactionAccrualItem> listOfLoyTransactionAccrualItem) {
		ListOfLoyTransactionAccrualItem = listOfLoyTransactionAccrualItem;
	}

	public String getLocationName() {
		return LocationName;
	}

	public void setLocationName(String locationName) {
		LocationName = locationName;
	}

	/**
	 * Reads the lower-case activityDate field. Any exception, such as from a value shorter than
	 * ten characters or a null, returns the stored value unconverted.
	 */
	public String getActivityDate() {
		String tempDate = "";
		try {
			tempDate = DateConvert.dateChangeToDateTwo(activityDate.substring(
					0, 10));
		} catch (Exception e) {
			tempDate = activityDate;
		}
		return tempDate;
	}

	public void setActivityDate(String activityDate) {
		this.activityDate = activityDate;
	}

	/**
	 * 内部类 用来记录 具体里程信息
	 */
	public class TransactionAccrualItem {
		private String AccrualedValue = "";
		private String PointType = "";
		private String PointSubType = "";

		/**
		 * A non-static inner class, distinct from CAAccumulate.TransactionAccrualItem despite the
		 * same name and fields. Creating one outside needs a NoCAAcumulate instance.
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
