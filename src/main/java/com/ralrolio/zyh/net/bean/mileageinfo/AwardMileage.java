/*
 * Holds one award-mileage record: a date, an accrued value and a reason, all strings that default
 * to empty.
 */
package com.ralrolio.zyh.net.bean.mileageinfo;

import com.ralrolio.zyh.tools.DateConvert;

/**
 * 嘉奖里程 bean 类
 */
public class AwardMileage {
	private String ActivityDate = "";// 日期
	private String AccrualedValue = "";
	private String Reason = "";

	/**
	 * Converts the first ten characters through DateConvert. On any exception, such as a value
	 * under ten characters, it returns the stored value unchanged.
	 */
	public String getActivityDate() {
		String tempDate = "";
		try {
			tempDate = DateConvert.dateChangeToDateTwo(ActivityDate.substring(
					0, 10));
		} catch (Exception e) {
			tempDate = ActivityDate;
		}
		return tempDate;
	}

	public void setActivityDate(String activityDate) {
		ActivityDate = activityDate;
	}

	public String getAccrualedValue() {
		return AccrualedValue;
	}

	public void setAccrualedValue(String accrualedValue) {
		AccrualedValue = accrualedValue;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

}
