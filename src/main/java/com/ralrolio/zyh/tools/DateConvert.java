/*
 * Converts dates between the string layouts used across the app, mainly MM/dd/yyyy, yyyy-MM-dd and
 * yyyyMMdd, and shifts or bounds them with java.util.Calendar. Each parsing method builds a fresh
 * SimpleDateFormat in the default locale and time zone. The pattern-to-pattern converters all go
 * through dateChangeToDate, which returns its input unchanged when parsing fails, while getDate
 * and getDateAddNum return null in that case. Month and day zero-padding is done by hand in
 * several methods, and thisMonthEnd relies on leapYear for February.
 */
package com.ralrolio.zyh.tools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateConvert {
	
	/**
	 * 获取当前MM/dd/yyyy
	 * @return
	 */
	public static String getCurrentDate(){
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR); 
		// Calendar.MONTH counts January as 0, so one is added to get 1–12 before it is padded and
		// formatted.
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		return dateConversionOne(mYear, mMonth, mDay);
	}
	
	/**
	 * 拼接yyyy-MM-dd
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String dateConversionTwo(int year, int month, int day) {
		String m = String.valueOf(month);
		String d = String.valueOf(day);
		// Values below 10 get a leading zero and the year is appended as is, so (2024, 3, 7) gives
		// "2024-03-07" while year 5 would give "5-03-07".
		if (month < 10)
			m = "0" + month;
		if (day < 10)
			d = "0" + day;
		return new StringBuilder().append(year).append("-").append(m)
				.append("-").append(d).toString();
	}
	
	/**
	 * 拼接MM/dd/yyyy
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String dateConversionOne(int year, int month, int day) {
		String m = String.valueOf(month);
		String d = String.valueOf(day);
		if (month < 10)
			m = "0" + month;
		if (day < 10)
			d = "0" + day;
		// This uses the same padding as dateConversionTwo but orders the fields month/day/year, so
		// (2024, 3, 7) gives "03/07/2024".
		return new StringBuilder().append(m).append("/").append(d)
				.append("/").append(year).toString();
	}
	
	/**
	 * 转化字符串时间开始
	 * @param odate 时间字符串
	 * @param original 原格式
	 * @param requre 要求格式
	 * @return
	 */
	public static String dateChangeToDate(String odate,String original,String requre){
		final String ormat = original;
		// SimpleDateFormat parses leniently by default, so out-of-range fields roll over:
		// "13/01/2024" read as MM/dd/yyyy becomes January 2025. Text after a matching prefix is
		// also ignored.
		final SimpleDateFormat sf = new SimpleDateFormat(ormat);
		final SimpleDateFormat sff = new SimpleDateFormat(requre);
		try {
			final Date d = sf.parse(odate);
			final String result = sff.format(d);
			odate = result;
		} catch (final ParseException e) {
			// On failure only the trace is printed and the caller gets odate back unchanged, so a
			// caller cannot tell a failed conversion from input that was already in the target
			// format.
			e.printStackTrace();
		}
		return odate;
	}
	
	/**
	 * 转化MM/dd/yyyy   yyyy年MM月dd日
	 * @param odate
	 * @return
	 */
	public static String dateChangeToDateOne(String odate){
		// Each wrapper below fixes the source and target patterns and inherits the
		// return-input-on-failure behaviour of dateChangeToDate.
		return dateChangeToDate(odate,"MM/dd/yyyy", "yyyy年MM月dd日");
	}
	
	 /**
     * 转化MM/dd/yyyy---yyyy-MM-dd
     * @param odate
     * @return
     */
    public static String dateChangeToDateTwo(String odate){
    	return dateChangeToDate(odate,"MM/dd/yyyy", "yyyy-MM-dd");
    }
	
    /**
     * 转化MM/dd/yyyy yyyy年MM月
     * @param odate
     * @return
     */
    public static String dateChangeToDateThree(String odate){
    	// The day is dropped, so "03/07/2024" gives "2024年03月".
    	return dateChangeToDate(odate,"MM/dd/yyyy", "yyyy年MM月");
    }
    
    /**
     * 转化yyyyMMdd---MM/dd/yyyy
     * @param odate
     * @return
     */
    public static String dateChangeToDateFour(String odate){
    	return dateChangeToDate(odate,"yyyyMMdd", "MM/dd/yyyy");
    }
    
    /**
     * 转化yyyy-MM-dd---MM/dd/yyyy
     * @param odate
     * @return
     */
    public static String dateChangeToDateFive(String odate){
    	 return dateChangeToDate(odate,"yyyy-MM-dd", "MM/dd/yyyy");
    }
    
    /**
     * 转化 yyyy-MM-dd HH:mm:ss --- yyyy-MM-dd
     * @param odate
     * @return
     */
    public static String dateChangeToDateSix(String odate){
    	// The time of day is parsed and then discarded, so "2024-03-07 18:30:00" gives
    	// "2024-03-07".
    	return dateChangeToDate(odate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
   }
    
    /**
	 * 转化MM/dd/yyyy---MMyy
	 * @param date
	 * @return
	 */
	public static String dateChangeToMMYY(String date) {
		// The result is the two-digit month followed by the last two digits of the year, so
		// "03/07/2024" gives "0324".
		return dateChangeToDate(date,"MM/dd/yyyy","MMyy");
	}
    
	/**
	 * 
	 * @param text
	 *            yyyymmdd
	 * @return
	 */
	private static String changeDate(String text) {
		// yyyymmdd
		String s = null;
		// The method returns the same yyyymmdd text only when it names a real Gregorian date, and
		// null otherwise, including for any length other than 8. Non-digit text makes parseInt
		// throw NumberFormatException.
		int maxDays = 31;
		if (text.length() == 8) {
			String year = text.substring(0, 4);
			String month = text.substring(4, 6);
			String day = text.substring(6, 8);

			int y = Integer.parseInt(year);
			int m = Integer.parseInt(month);
			int d = Integer.parseInt(day);
			if (m > 12 || m < 1) {

			} else {
				if (m == 4 || m == 6 || m == 9 || m == 11) {
					maxDays = 30;
				} else if (m == 2) {

					// This is the Gregorian leap rule: 2023 gives 28, 2024 gives 29, 1900
					// (divisible by 100 but not by 400) gives 28, and 2000 gives 29.
					if (y % 4 > 0) {
						maxDays = 28;
					} else if (y % 100 == 0) {
						if (y % 400 > 0) {
							maxDays = 28;
						} else {
							maxDays = 29;
						}
					} else {
						maxDays = 29;
					}
				}
				if (d < 1 || d > maxDays) {

				} else {
					s = year + month + day;
				}
			}

		}

		return s;
	}
	
	public static String getDate(String oDate,int num){
		final Calendar c = Calendar.getInstance();  
		final SimpleDateFormat sff = new SimpleDateFormat("MM/dd/yyyy");  
		 String result;
		try {
			final Date d = sff.parse(oDate);
			c.setTime(d);
			// Adding months clamps the day to the length of the target month, so "01/31/2024" plus
			// 1 gives "02/29/2024". A negative num moves backward.
			c.add(Calendar.MONTH,num);
			final Date date = c.getTime();    
			result = sff.format(date);  
		} catch (final ParseException e) {
			e.printStackTrace();
			result = null;
		}
		return result;  
	}
	
	public  static  String getDateAddNum(String oDate,int num){
		//此方法增加的时间是num*天数,上面的方法是增加num*月
		final Calendar c = Calendar.getInstance();  
		final SimpleDateFormat sff = new SimpleDateFormat("MM/dd/yyyy");  
		 String result;
		try {
			final Date d = sff.parse(oDate);
			c.setTime(d);
			// Adding to DAY_OF_YEAR rolls over month and year boundaries, so "12/31/2024" plus 1
			// gives "01/01/2025".
			c.add(Calendar.DAY_OF_YEAR,num);
			final Date date = c.getTime();    
			result = sff.format(date);  
		} catch (final ParseException e) {
			e.printStackTrace();
			result = null;
		}
		return result;  
	}
 	
 	public static float getAge(String oDate){
 		// The result starts at the lower bound, so a parse failure still returns 2.
 		float result = 2;
 		final Calendar c = Calendar.getInstance();  
		final SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy");
		try {
			final Date oldDate = sf.parse(oDate);
			final	Date	nowDate = c.getTime();
			final long t = (nowDate.getTime() - oldDate.getTime()) / 1000;
			// Elapsed seconds are divided by a 365-day year, so leap days are ignored. The result
			// is clamped to 2–12: a date 30 years ago gives 12, and a future date gives 2.
			result = t / (float) (24 * 60 * 60 * 365);// 年龄
			if (result >= 12) {
				result = 12;
			}
			if (result < 2) {
				result  = 2;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
 		return result;
 	}
 	
 	/**
     * 检查填写时间是否在指定日历中
     * @return
     */
    public static boolean checkFillDate(final String startDate,final String endDate,final String submitDate){
    	final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    	try {
			final Date d1 = df.parse(startDate);
			final Date d2 = df.parse(endDate);
			final Date d3 = df.parse(submitDate);
			final long start = d1.getTime();
			final long end = d2.getTime();
			final long submit = d3.getTime();
			// Both bounds are inclusive. All three strings must parse as yyyy-MM-dd, and any
			// exception falls through to return false.
			if(submit<=end&&submit >= start){
				return true;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
    }
    
    public static String thisMonthStart(String odate){
		final Calendar c = Calendar.getInstance();
		final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		try {
			final Date d = format.parse(odate);
			c.setTime(d);
			final int x = c.get(Calendar.YEAR);
			final int y = c.get(Calendar.MONTH) + 1;
			String strY;
			if (y >= 10) {
				strY = String.valueOf(y);
			} else {
				strY = "0" + y;
			}
			// The year is appended without padding, so "03/17/2024" gives "03/01/2024". On failure
			// odate is returned unchanged.
			odate = strY + "/" + "01" + "/" + x;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return odate;
	}
    
    public static String thisMonthEnd(String odate){
		String strZ = null;
		final Calendar c = Calendar.getInstance();
		final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		try {
			final Date d = format.parse(odate);
			c.setTime(d);
			final int x = c.get(Calendar.YEAR);
			final int y = c.get(Calendar.MONTH) + 1;
			// The month length is chosen from a fixed table, with February depending on leapYear:
			// "02/10/2023" gives "02/28/2023" and "02/10/2024" gives "02/29/2024".
			if (y == 1 || y == 3 || y == 5 || y == 7 || y == 8 || y == 10
					|| y == 12) {
				strZ = "31";
			}
			if (y == 4 || y == 6 || y == 9 || y == 11) {
				strZ = "30";
			}
			if (y == 2) {
				if (DateConvert.leapYear(x)) {
					strZ = "29";
				} else {
					strZ = "28";
				}
			}
			String strY;
			if (y >= 10) {
				strY = String.valueOf(y);
			} else {
				strY = "0" + y;
			}
			odate = strY + "/" + strZ + "/" + x;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return odate;
	}
    
    /**
     * This applies the Gregorian rule: 2024 gives true, 1900 gives false and 2000 gives true.
     */
    public static boolean leapYear(final int year) {
		boolean leap;
		if (year % 4 == 0) {
			if (year % 100 == 0) {
				if (year % 400 == 0) {
					leap = true;
				} else {
					leap = false;
				}
			} else {
				leap = true;
			}
		} else {
			leap = false;
		}
		return leap;
	}
    
    /**
     * 将毫秒时间转换为时间字符串 yyyy-MM-dd
     * @param data 毫秒时间
     * @return 时间string
     */
    public static String transferDate(
            final long data) {
        final Date date = new Date(data);
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The GregorianCalendar round trip keeps the same instant, so the output is the
        // millisecond value formatted in the default time zone. For 0 that is "1970-01-01" in UTC
        // but "1969-12-31" in zones west of it.
        final GregorianCalendar gc = new GregorianCalendar();  
        gc.setTime(date);
        final StringBuilder sb = new StringBuilder(format.format(gc.getTime()));
        return sb.toString();
    }
    
    /**
     * 将毫秒时间转换为时间字符串 yy-MM-dd
     * @param data 毫秒时间
     * @return 时间string
     */
    public static String transferToYYMMDD(
            final long data) {
        final Date date = new Date(data);
        // The year keeps only two digits, so 2024 prints as "24".
        final SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
        final GregorianCalendar gc = new GregorianCalendar();  
        gc.setTime(date);
        final StringBuilder sb = new StringBuilder(format.format(gc.getTime()));
        return sb.toString();
    }

    /**
     * 将毫秒时间转换为MM/dd，如09/15；小于等于0时使用当前时间
     * @param data 毫秒时间
     * @return 时间string
     */
    public static String transferDate1(long data) {
        if (data <= 0) {
            data = System.currentTimeMillis();
        }
        final Date date = new Date(data);
        // The output has no year, so two instants one year apart give the same text.
        final SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        final GregorianCalendar gc = new GregorianCalendar();  
        gc.setTime(date);
        final StringBuilder sb = new StringBuilder(format.format(gc.getTime()));
        return sb.toString();
    }
}
