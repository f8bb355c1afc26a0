/*
 * Holds one upgrade redemption record: route, flight date, airline, flight number, booking and
 * service class, the transaction date and miles spent, all strings defaulting to empty. Of the two
 * dates, the flight date and the transaction date each pass through the same convert-or-fall-back
 * step in their own getter. The other getters return the stored strings as they are.
 */
package com.ralrolio.zyh.net.bean.mileageinfo;

import com.ralrolio.zyh.tools.DateConvert;

/**
 * 升舱兑换
 */
public class Upgrade {

	private String DepartCity = "";
	private String DestinationCity = "";
	private String FlightDate = "";
	private String AirlineCode = "";
	private String FlightNum = "";
	private String BookingClass = "";
	private String ServiceClass = "";
	private String TransactionDate = "";
	private String Miles = "";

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

	/**
	 * Converts the first ten characters of the flight date through DateConvert. If that throws,
	 * for instance on a value shorter than ten characters or a null, the raw value is returned
	 * instead.
	 */
	public String getFlightDate() {
		String tempDate ="";
		try{
			tempDate = DateConvert.dateChangeToDateTwo(FlightDate.substring(0, 10));
		}catch(Exception e){
			tempDate=FlightDate;
		}
		return tempDate;
	}

	public void setFlightDate(String flightDate) {
		FlightDate = flightDate;
	}

	public String getAirlineCode() {
		return AirlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		AirlineCode = airlineCode;
	}

	public String getFlightNum() {
		return FlightNum;
	}

	public void setFlightNum(String flightNum) {
		FlightNum = flightNum;
	}

	public String getBookingClass() {
		return BookingClass;
	}

	public void setBookingClass(String bookingClass) {
		BookingClass = bookingClass;
	}

	public String getServiceClass() {
		return ServiceClass;
	}

	public void setServiceClass(String serviceClass) {
		ServiceClass = serviceClass;
	}

	/**
	 * Same conversion as the flight date but applied to the transaction date on its own. One date
	 * can convert while the other falls back to its raw value.
	 */
	public String getTransactionDate() {
		String tempDate="";
		try{
			tempDate=DateConvert.dateChangeToDateTwo(TransactionDate.substring(0,10));
		}catch(Exception e){
			tempDate=TransactionDate;
		}
		return tempDate;
	}

	public void setTransactionDate(String transactionDate) {
		TransactionDate = transactionDate;
	}

	public String getMiles() {
		return Miles;
	}

	public void setMiles(String miles) {
		Miles = miles;
	}

}
