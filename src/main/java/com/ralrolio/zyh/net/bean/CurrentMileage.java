/*
 * Holds a current-mileage response: type, msg and a list of CurrentMileageResult entries. Each
 * entry carries mileage totals, expiring miles, a system time and an EarthTurns value, all stored
 * as strings.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

public class CurrentMileage {
	 private String type;
	 private String msg;
	 /**
	  * Package-private and starts empty, so getResult is non-null unless setResult(null) is
	  * called.
	  */
	 List<CurrentMileageResult> result=new ArrayList<CurrentMileageResult>();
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
	public List<CurrentMileageResult> getResult() {
		return result;
	}
	public void setResult(List<CurrentMileageResult> result) {
		this.result = result;
	}
	/**
	 * Non-static inner class, tied to an enclosing CurrentMileage.
	 */
	public class CurrentMileageResult{
		/**
		 * The fields set to "0" read as "0" rather than null before a setter runs, so parsing them
		 * as numbers works on a fresh object. AvaMileage, LifetimeMileage, systemTime and
		 * EarthTurns have no default and stay null until set.
		 */
		private String mileage="0";
		private String QualifiedMileage="0";
		private String QualifiedSegment="0";
		private String AvaMileage;
		private String LifetimeMileage;
		private String nextMonthExpiringMiles="0";
		private String curMonthExpiringMiles="0";
		private String systemTime;
        private String EarthTurns;
		

		public String getEarthTurns() {
			return EarthTurns;
		}
		public void setEarthTurns(String earthTurns) {
			EarthTurns = earthTurns;
		}
		public String getSystemTime() {
			return systemTime;
		}
		public void setSystemTime(String systemTime) {
			this.systemTime = systemTime;
		}
		public String getQualifiedMileage() {
			return QualifiedMileage;
		}
		public void setQualifiedMileage(String qualifiedMileage) {
			QualifiedMileage = qualifiedMileage;
		}
		public String getQualifiedSegment() {
			return QualifiedSegment;
		}
		public void setQualifiedSegment(String qualifiedSegment) {
			QualifiedSegment = qualifiedSegment;
		}
		public String getAvaMileage() {
			return AvaMileage;
		}
		public void setAvaMileage(String avaMileage) {
			AvaMileage = avaMileage;
		}
		public String getLifetimeMileage() {
			return LifetimeMileage;
		}
		public void setLifetimeMileage(String lifetimeMileage) {
			LifetimeMileage = lifetimeMileage;
		}
		public String getCurMonthExpiringMiles() {
			return curMonthExpiringMiles;
		}
		public void setCurMonthExpiringMiles(String curMonthExpiringMiles) {
			this.curMonthExpiringMiles = curMonthExpiringMiles;
		}
		public String getNextMonthExpiringMiles() {
			return nextMonthExpiringMiles;
		}
		public void setNextMonthExpiringMiles(String nextMonthExpiringMiles) {
			this.nextMonthExpiringMiles = nextMonthExpiringMiles;
		}
		public String getMileage() {
			return mileage;
		}
		public void setMileage(String mileage) {
			this.mileage = mileage;
		}

	}
}
