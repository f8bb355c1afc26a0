/*
 * Holds a mileage response: type, msg and a list of NewFixMileageResult entries with qualified
 * mileage, qualified segments, available mileage and lifetime mileage.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

public class NewFixMileage {
	 private String type;
	 private String msg;
	 /**
	  * Package-private and empty by default.
	  */
	 List<NewFixMileageResult> result=new ArrayList<NewFixMileageResult>();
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
	public List<NewFixMileageResult> getResult() {
		return result;
	}
	public void setResult(List<NewFixMileageResult> result) {
		this.result = result;
	}
	/**
	 * Non-static inner class. QualifiedMileage and LifetimeMileage are ints that read 0 until set,
	 * while QualifiedSegment and AvaMileage are strings that start as null.
	 */
	public class NewFixMileageResult{
		private int QualifiedMileage;
		private String QualifiedSegment;
		private String AvaMileage;
		private int LifetimeMileage;

		public int getQualifiedMileage() {
			return QualifiedMileage;
		}
		public void setQualifiedMileage(int qualifiedMileage) {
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
		public int getLifetimeMileage() {
			return LifetimeMileage;
		}
		public void setLifetimeMileage(int lifetimeMileage) {
			LifetimeMileage = lifetimeMileage;
		}

	}
}
