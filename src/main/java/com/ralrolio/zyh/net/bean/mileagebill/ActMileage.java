/*
 * Models a mileage activity response: a type and message plus a list of BillResult entries, each
 * holding balance and total figures as strings and a list of Active rows for single activities.
 * BillResult and Active are non-static inner classes, so creating one needs an enclosing instance,
 * as MileageBill does with new ActMileage().new BillResult(). All figures stay as text, and the
 * only conversion is in Active.getDate, which reformats the stored date through DateConvert on
 * each read.
 */
package com.ralrolio.zyh.net.bean.mileagebill;

import com.ralrolio.zyh.tools.DateConvert;

import java.util.ArrayList;
import java.util.List;

public class ActMileage{

	private String type;

	private String msg;

	/**
	 * Starts empty, so a response with no result entries still yields a non-null list unless the
	 * setter replaces it.
	 */
	private List<BillResult> result = new ArrayList<BillResult>();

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

	public List<BillResult> getResult() {
		return result;
	}

	public void setResult(List<BillResult> result) {
		this.result = result;
	}

	/**
	 * As a non-static inner class, each instance holds a reference to the ActMileage that created
	 * it.
	 */
	public class BillResult{

		private List<Active> Detail = new ArrayList<Active>();

		/**
		 * All balance fields default to "" rather than null and are never summed or compared here.
		 */
		private String OpeningBalanceMiles = "";

		private String ClubMiles = "";

		private String Miles = "";

		private String Segments = "";

		private String IssuedMiles = "";

		private String ClosingBalanceMiles = "";

		public String getClosingBalanceMiles() {
			return ClosingBalanceMiles;
		}

		public void setClosingBalanceMiles(String closingBalanceMiles) {
			ClosingBalanceMiles = closingBalanceMiles;
		}

		public List<Active> getDetail() {
			return Detail;
		}

		public void setDetail(List<Active> detail) {
			Detail = detail;
		}

		public String getOpeningBalanceMiles() {
			return OpeningBalanceMiles;
		}

		public void setOpeningBalanceMiles(String openingBalanceMiles) {
			OpeningBalanceMiles = openingBalanceMiles;
		}

		public String getClubMiles() {
			return ClubMiles;
		}

		public void setClubMiles(String clubMiles) {
			ClubMiles = clubMiles;
		}

		public String getMiles() {
			return Miles;
		}

		public void setMiles(String miles) {
			Miles = miles;
		}

		public String getSegments() {
			return Segments;
		}

		public void setSegments(String segments) {
			Segments = segments;
		}

		public String getIssuedMiles() {
			return IssuedMiles;
		}

		public void setIssuedMiles(String issuedMiles) {
			IssuedMiles = issuedMiles;
		}

		/**
		 * Inner class of BillResult and one row of its Detail list; its string fields default to
		 * "".
		 */
		public class Active{

			private String Date = "";

			private String Activites = "";

			private String AccrualAvailbleMiles = "";

			private String AccrualClibMiles = "";

			private String AccrualClibSegments = "";

			private String Debits = "";

			// Converts the date part of the raw value; falls back to the raw value if that fails
			public String getDate() {
				// substring(0,10) keeps the first ten characters, the date part of a longer
				// timestamp. A value shorter than ten characters throws
				// StringIndexOutOfBoundsException and a null value throws NullPointerException;
				// both are caught, so the stored value is returned unchanged.
				try {
					return DateConvert.dateChangeToDateTwo(Date.substring(0,10));
				} catch (Exception e) {
					return Date;
				}
			}

			public void setDate(String date) {
				// Stores the raw value; conversion happens only in getDate, so every read redoes
				// it.
				Date = date;
			}

			public String getActivites() {
				return Activites;
			}

			public void setActivites(String activites) {
				Activites = activites;
			}

			public String getAccrualAvailbleMiles() {
				return AccrualAvailbleMiles;
			}

			public void setAccrualAvailbleMiles(String accrualAvailbleMiles) {
				AccrualAvailbleMiles = accrualAvailbleMiles;
			}

			public String getAccrualClibMiles() {
				return AccrualClibMiles;
			}

			public void setAccrualClibMiles(String accrualClibMiles) {
				AccrualClibMiles = accrualClibMiles;
			}

			public String getAccrualClibSegments() {
				return AccrualClibSegments;
			}

			public void setAccrualClibSegments(String accrualClibSegments) {
				AccrualClibSegments = accrualClibSegments;
			}

			public String getDebits() {
				return Debits;
			}

			public void setDebits(String debits) {
				Debits = debits;
			}

		}
	}
}
