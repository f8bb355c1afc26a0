/*
 * Holds one mileage-adjustment record and turns its correction entries into display text. The date
 * getter tries to convert the first ten characters of the stored value through DateConvert.
 * displayListOfCrmLoyCorrectionPoints calls the private combiner, which filters the entries and
 * builds one string per entry. It then hands that list to MileageinfoAdapter for the final
 * formatting.
 */
package com.ralrolio.zyh.net.bean.mileageinfo;

import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.ui.mileageinfo.MileageinfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 调整里程 bean类
 */
public class AdjustMileage {

	private String TransactionDate = "";
	private String PartnerId = "";
	private String CorrectionType = "";
	private String Reason = "";
	private List<CorrectionPoints> ListOfCrmLoyCorrectionPoints = new ArrayList<CorrectionPoints>();

	/**
	 * Any exception is caught and the unconverted field is returned, so bad input does not make
	 * this getter throw. That includes a value shorter than ten characters, a null stored through
	 * the setter, or a failure inside DateConvert.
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

	public String getPartnerId() {
		return PartnerId;
	}

	public void setPartnerId(String partnerId) {
		PartnerId = partnerId;
	}

	public String getCorrectionType() {
		return CorrectionType;
	}

	public void setCorrectionType(String correctionType) {
		CorrectionType = correctionType;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

	/**
	 * Returns the live list, not a copy, so entries a caller adds or removes show up in the next
	 * display call.
	 */
	public List<CorrectionPoints> getListOfCrmLoyCorrectionPoints() {
		return ListOfCrmLoyCorrectionPoints;
	}

	/**
	 * Stores the reference as given; a null list is accepted and makes the combiner return an
	 * empty list.
	 */
	public void setListOfCrmLoyCorrectionPoints(
			List<CorrectionPoints> listOfCrmLoyCorrectionPoints) {
		ListOfCrmLoyCorrectionPoints = listOfCrmLoyCorrectionPoints;
	}

	/**
	 * 去除累积里程中的等级里程字段 和传递过来数据的处理方式，然后添加 里程的 增加或减少
	 */
	private List<String> CombineListOfCrmLoyCorrectionPoints() {
		// The list is created before the null check so that both branches return a fresh list,
		// empty when there is nothing to show.
		List<String> lis = new ArrayList<String>();
		if (ListOfCrmLoyCorrectionPoints != null) {
			for (int k = 0; k < ListOfCrmLoyCorrectionPoints.size(); k++) {
				final CorrectionPoints adjPoints = ListOfCrmLoyCorrectionPoints
						.get(k);
				// 非等级里程字段的添加
				if (!MileageinfoAdapter.PointTypeIsLifetime_Platinum_Points(adjPoints
						.getPointType())) {

					// Each kept entry becomes label, colon, converted correction type, then miles:
					// label L, converted type T and miles 500 give "L:T500". The correction type
					// comes from the enclosing record, so every entry in one record shares it.
					String str = MileageinfoAdapter.combineSubTypeAndType(
							adjPoints.getPointSubType(),
							adjPoints.getPointType())
							+ ":"
							+ MileageinfoAdapter
									.codeToValue(getCorrectionType())
							+ adjPoints.getMiles();
					lis.add(str);
				}
			}
			return lis;
		} else {
			return lis;
		}

	}

	/**
	 * 显示 调整里程 里程属性字段
	 */
	public String displayListOfCrmLoyCorrectionPoints() {
		// Rebuilt from the current list on each call; nothing is cached.
		return MileageinfoAdapter
				.displayListOfLoyTransactionAccrualItem(CombineListOfCrmLoyCorrectionPoints());
	}

	/**
	 * 内部类 记录具体调整里程的信息
	 */
	public class CorrectionPoints {
		private String PointType = "";
		private String PointSubType = "";
		private String Miles = "";

		/**
		 * CorrectionPoints is a non-static inner class, so code outside AdjustMileage needs an
		 * enclosing instance to create one.
		 */
		public CorrectionPoints() {
			super();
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

		public String getMiles() {
			return Miles;
		}

		public void setMiles(String miles) {
			Miles = miles;
		}

	}

}
