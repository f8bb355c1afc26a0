/*
 * Holds one redemption record for a flight on the CA carrier: airports, airline, flight number,
 * booking class, miles spent and date, all as strings defaulting to empty. Only the date getter
 * transforms its value; every other getter returns the stored string as is.
 */
package com.ralrolio.zyh.net.bean.mileageinfo;

import com.ralrolio.zyh.tools.DateConvert;

/**
 * ca航司兑换 bean类
 */
public class CAExchange {
	private String Origination = "";// 起始机场
	private String Destination = "";// 终点机场
	private String TransactionDate = "";// 乘机日期
	private String AirlineCode = "";// 航司
	private String Miles = "";// 兑换消耗的里程
	private String BookingClass = "";// 舱位等级
	private String FlightNum = "";// 航班号

	public String getFlightNum() {
		return FlightNum;
	}

	public void setFlightNum(String flightNum) {
		FlightNum = flightNum;
	}

	public String getOrigination() {
		return Origination;
	}

	public void setOrigination(String origination) {
		Origination = origination;
	}

	public String getDestination() {
		return Destination;
	}

	public void setDestination(String destination) {
		Destination = destination;
	}

	/**
	 * Passes the first ten characters to DateConvert. If that throws, for example because the
	 * value is shorter than ten characters or is null, the stored value is returned unconverted.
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

	public String getAirlineCode() {
		return AirlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		AirlineCode = airlineCode;
	}

	public String getMiles() {
		return Miles;
	}

	public void setMiles(String miles) {
		Miles = miles;
	}

	public String getBookingClass() {
		return BookingClass;
	}

	public void setBookingClass(String bookingClass) {
		BookingClass = bookingClass;
	}

}
