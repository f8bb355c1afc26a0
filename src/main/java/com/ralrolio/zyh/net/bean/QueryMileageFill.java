/*
 * Holds the response to a mileage-fill query: type, msg and a list of fellResult records. Each
 * record describes one claim with its state, submit date, ticket, flight, cities, seat, reason and
 * error text. Each record's setters drop null and the literal text "null", so every string field
 * keeps its empty default or its last real value, and its getters never return null.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryMileageFill {
	 private String type;
	 private String msg;
	 /**
	  * Empty by default; getResult is non-null unless setResult receives null.
	  */
	 private List<fellResult> result=new ArrayList<fellResult>();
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
	public List<fellResult> getResult() {
		return result;
	}
	public void setResult(List<fellResult> result) {
		this.result = result;
	}
	/**
	 * Non-static inner class, so each record is bound to an enclosing QueryMileageFill.
	 */
	public class fellResult{

		/**
		 * Covers every field except ErrorDesc.
		 */
		@Override
		public String toString() {
			return "fellResult [addState=" + addState + ", submitDate="
					+ submitDate + ", ticketNum=" + ticketNum + ", flightNum="
					+ flightNum + ", flightDate=" + flightDate
					+ ", departCity=" + departCity + ", destinationCity="
					+ destinationCity + ", seatNum=" + seatNum
					+ ", regrestReason=" + regrestReason + "]";
		}
		/**
		 * Every field starts as an empty string; the setters below replace it only with a value
		 * that is neither null nor "null".
		 */
		private String addState="";
		private String submitDate="";
		private String ticketNum="";
		private String flightNum="";
		private String flightDate="";
		private String departCity="";
		private String destinationCity="";
		private String seatNum="";
		private String regrestReason="";

		private String ErrorDesc="";

		public String getErrorDesc() {
			return ErrorDesc;
		}
		public void setErrorDesc(String errorDesc) {
			// The empty branch ignores a null or "null" input, so the previous value stays.
			if((errorDesc==null)||errorDesc.equals("null")) {

			}else {
				ErrorDesc = errorDesc;
			}
		}
		public String getRegrestReason() {
			return regrestReason;
		}
		public void setRegrestReason(String regrestReason) {
			// Same guard as setErrorDesc. The check is case-sensitive, so "NULL" or " null" is
			// stored as given.
			if((regrestReason==null)||regrestReason.equals("null")) {

			}else {
				this.regrestReason = regrestReason;
			}
		}
		public String getTicketNum() {
			return ticketNum;
		}
		public void setTicketNum(String ticketNum) {
			if((ticketNum==null)||ticketNum.equals("null")) {

			}else {
				this.ticketNum = ticketNum;
			}
		}
		public String getFlightNum() {
			return flightNum;
		}
		/**
		 * For example, setFlightNum("AB123") stores AB123, and a later setFlightNum("null") leaves
		 * AB123 in place. On a fresh record getFlightNum returns an empty string.
		 */
		public void setFlightNum(String flightNum) {
			if((flightNum==null)||flightNum.equals("null")) {

			}else {
				this.flightNum = flightNum;
			}
		}
		public String getFlightDate() {
			return flightDate;
		}
		public void setFlightDate(String flightDate) {
			if((flightDate==null)||flightDate.equals("null")) {

			}else {
				this.flightDate = flightDate;
			}
		}
		public String getSubmitDate() {
			return submitDate;
		}
		public void setSubmitDate(String submitDate) {
			if((submitDate==null)||submitDate.equals("null")) {

			}else {
				this.submitDate = submitDate;
			}
		}
		public String getSeatNum() {
			return seatNum;
		}
		public void setSeatNum(String seatNum) {
			if((seatNum==null)||seatNum.equals("null")) {

			}else {
				this.seatNum = seatNum;
			}
		}
		public String getAddState() {
			return addState;
		}
		public void setAddState(String addState) {
			if((addState==null)||addState.equals("null")) {

			}else {
				this.addState = addState;
			}
		}
		public String getDepartCity() {
			return departCity;
		}
		public void setDepartCity(String departCity) {
			if((departCity==null)||departCity.equals("null")) {

			}else {
				this.departCity = departCity;
			}
		}
		public String getDestinationCity() {
			return destinationCity;
		}
		public void setDestinationCity(String destinationCity) {
			if((destinationCity==null)||destinationCity.equals("null")) {

			}else {
				this.destinationCity = destinationCity;
			}
		}

	}
}
