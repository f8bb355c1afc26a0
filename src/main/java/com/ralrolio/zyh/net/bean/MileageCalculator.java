/*
 * Holds a mileage-calculator response: type, msg and a list of results. Each result has an
 * international flag, a service class code and segment miles, all as strings.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

public class MileageCalculator {

	private String type;
	private String msg;
	/**
	 * Empty by default, so getResult is non-null unless it is replaced with null.
	 */
	private List<MileageCalculatorResult> result = new ArrayList<MileageCalculatorResult>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<MileageCalculatorResult> getResult() {
		return result;
	}

	public void setResult(List<MileageCalculatorResult> result) {
		this.result = result;
	}

	public class MileageCalculatorResult {
		private String IntlFlag;
		/**
		 * The only field with a default: it reads as an empty string until set, while IntlFlag and
		 * SegmentMiles start as null.
		 */
		private String ServiceClassCode = "";
		private String SegmentMiles;

		public String getIntlFlag() {
			return IntlFlag;
		}

		public void setIntlFlag(String intlFlag) {
			IntlFlag = intlFlag;
		}

		public String getServiceClassCode() {
			return ServiceClassCode;
		}

		public void setServiceClassCode(String serviceClassCode) {
			ServiceClassCode = serviceClassCode;
		}

		public String getSegmentMiles() {
			return SegmentMiles;
		}

		public void setSegmentMiles(String segmentMiles) {
			SegmentMiles = segmentMiles;
		}

	}
}
