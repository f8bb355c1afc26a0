/*
 * Validates Chinese resident identity numbers of 15 or 18 characters and derives data from them.
 * isIdcard checks the length, the two-digit region prefix against zoneNum, and the year, month and
 * day ranges. getGender and getBirthday call it first and return empty or null for numbers that
 * fail. from15to18 inserts a two-digit century, then appends a check character computed from a
 * weighted digit sum modulo 11. It relies on isIdCardNo's all-digits test rather than on isIdcard.
 */
package com.ralrolio.zyh.tools;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class IDcard {
    /**
     * The keys are the two-digit region prefixes that isIdcard accepts as the first two
     * characters.
     */
    static final Map<Integer, String> zoneNum = new HashMap<Integer, String>();
    static {
    	zoneNum.put(11, "北京");
        zoneNum.put(12, "天津");
        zoneNum.put(13, "河北");
        zoneNum.put(14, "山西");
        zoneNum.put(15, "内蒙古");
        zoneNum.put(21, "辽宁");
        zoneNum.put(22, "吉林");
        zoneNum.put(23, "黑龙江");
        zoneNum.put(31, "上海");
        zoneNum.put(32, "江苏");
        zoneNum.put(33, "浙江");
        zoneNum.put(34, "安徽");
        zoneNum.put(35, "福建");
        zoneNum.put(36, "江西");
        zoneNum.put(37, "山东");
        zoneNum.put(41, "河南");
        zoneNum.put(42, "湖北");
        zoneNum.put(43, "湖南");
        zoneNum.put(44, "广东");
        zoneNum.put(45, "广西");
        zoneNum.put(46, "海南");
        zoneNum.put(50, "重庆");
        zoneNum.put(51, "四川");
        zoneNum.put(52, "贵州");
        zoneNum.put(53, "云南");
        zoneNum.put(54, "西藏");
        zoneNum.put(61, "陕西");
        zoneNum.put(62, "甘肃");
        zoneNum.put(63, "青海");
        zoneNum.put(64, "新疆");
        zoneNum.put(71, "台湾");
        zoneNum.put(81, "香港");
        zoneNum.put(82, "澳门");
        zoneNum.put(91, "外国" );
    }
    static final int[] PARITYBIT = { '1', '0', 'X', '9', '8', '7', '6', '5', '4','3', '2' };
    static final int[] POWER_LIST = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10,5, 8, 4, 2};
    public boolean isIdcard(final String id) {
        int year = 0;
        int month = 0;
        int day = 0;
        // Characters are not checked to be digits here, so a non-digit in the region or date
        // positions makes Integer.valueOf or parseInt throw NumberFormatException instead of
        // returning false.
        if (id == null || ((id.length() != 15) && (id.length() != 18)))
            return false;
        final String cardid = id;
        // 地区校验
        if (!zoneNum.containsKey(Integer.valueOf(cardid.substring(0, 2)))) {
            return false;
        }
        // 出生年月日校验
        if(id.length() == 15){
        	// A 15-digit number carries only two year digits, which are always read as 19xx, so
        	// "85" gives 1985.
        	final String param = "19" + cardid.substring(6, 8);
        	year = Integer.parseInt(param);
        }else{
        	final String param = cardid.substring(6, 10);
        	year = Integer.parseInt(param);
        }
        // The year must lie between 1900 and the current calendar year inclusive.
        if(year < 1900 || year > Calendar.getInstance().get(Calendar.YEAR)){
        	return false;
        }
        if(id.length() == 15){
        	final String monthStr = cardid.substring(8, 10);
        	month = Integer.parseInt(monthStr);
        }else{
        	final String monthStr = cardid.substring(10, 12);
        	month = Integer.parseInt(monthStr);
        }
        if(month < 1 || month > 12){
        	return false;
        }
        if(id.length() == 15){
        	final String dayStr = cardid.substring(10, 12);
        	day = Integer.parseInt(dayStr);
        }else{
        	final String dayStr = cardid.substring(12, 14);
        	day = Integer.parseInt(dayStr);
        }
        // The day is only range-checked against 1–31, so a date such as February 31 passes this
        // step.
        if(day < 1|| day > 31){
        	return false;
        }
        if (!validate(year, month, day)) {
            return false;
        }
        return true;
    }
    /**
     * 年月日校验，目前总是通过
     * @param year
     * @param month
     * @param day
     */
    static boolean validate(final int year, final int month, final int day) {
	      return true;
	}
    /**
     * 将15位身份证号码转换为18位
     * @param century 两位的世纪数字
     * @param idCardNo15 15位身份证
     * @return 18位身份证，不符合条件时原样返回
     */
    public String from15to18(final int century, String idCardNo15) {
        final String centuryStr = century + "";
        // The century must print as exactly two digits, so only 10–99 qualify: 19 works and 9 does
        // not. The number must also be 15 characters that are all digits.
        if ((century >= 0) && centuryStr.length() == 2 && isIdCardNo(idCardNo15)&& idCardNo15.length() == 15) {
            final int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4,2, 1 };
            // The century goes after the six-digit region code, giving a 17-digit body: "110105" +
            // "19" + "491231002".
            String newNoBody = idCardNo15.substring(0, 6)+ centuryStr + idCardNo15.substring(6);
            // 17位号码
            int checkSum = 0;
            for (int i = 0; i < 17; i++) {
                final int ai = Integer.parseInt(newNoBody.charAt(i) + "");
                // Only the first 17 of the 18 weights are used, one for each body digit.
                checkSum += weight[i] * ai;
            }
            // 计算校验位
            final int checkNum = checkSum % 11;
            String checkChar;
            switch (checkNum) {
            case 0:
                checkChar = "1";
                break;
            case 1:
                checkChar = "0";
                break;
            case 2:
                checkChar = "X";
                break;
            default:
                // Remainders 3 to 10 map to 12 minus the remainder, so 3 gives 9 and 10 gives 2.
                // Together with 0→1, 1→0 and 2→X, every possible remainder gets a character.
                checkChar = (12 - checkNum) + "";
                break;
            }
            newNoBody += checkChar;
            return newNoBody;
        } else {
            return idCardNo15;
        }
    }

    public static boolean isIdCardNo(final String str) {
        if (str == null) {
            return false;
        }
        final int len = str.length();
        // Every character must parse as a digit, so an 18-character number ending in X is
        // rejected.
        if (len == 15 || len == 18) {
            for (int i = 0; i < len; i++) {
                try {
                    Integer.parseInt(str.charAt(i) + "");
                } catch (final NumberFormatException e) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
    /** 获取性别 */
    public String getGender(final String idcard) {
        String gender = "";
        if (this.isIdcard(idcard)) {
            // The 17th character (the last one in the 15-digit form) is the sequence digit: odd
            // means 男, even means 女. The result is an empty string when isIdcard fails.
            final String id17 = idcard.length() == 15 ? idcard.substring(14, 15) : idcard.substring(16, 17);
            if ((Integer.parseInt(id17) % 2) != 0) {
                gender = "男";
            } else {
                gender = "女";
            }
        }
        return gender;
    }

    /** 获取出生日期 */
    @SuppressLint("SimpleDateFormat")
    public String getBirthday(final String idcard) {
        String birthday = null;
        try {
            if (this.isIdcard(idcard)) {
                // Characters 7–14 (or "19" plus characters 7–12 in the 15-digit form) are read as
                // yyyyMMdd and returned as yyyy-MM-dd: "19900315" gives "1990-03-15". The result
                // is null when the number fails isIdcard.
                birthday = idcard.length() == 15 ? "19" + idcard.substring(6, 12) : idcard.substring(6, 14); // 出生日期的生成日期
                // Lenient parsing rolls an over-long day into the next month, so 19900431 passes
                // isIdcard and is returned as 1990-05-01.
                final Date birthdate = new SimpleDateFormat("yyyyMMdd").parse(birthday);
                final GregorianCalendar currentDay = new GregorianCalendar();
                currentDay.setTime(birthdate);
                final int year = currentDay.get(Calendar.YEAR);
                final int m = currentDay.get(Calendar.MONTH) + 1;
                final int d = currentDay.get(Calendar.DAY_OF_MONTH);
                String month = m + "";
                if(m < 10)
                	month = "0"+m;
                String day = d + "";
                if(d < 10)
                	day = "0" + d;
                birthday = ""+year+"-"+month+"-"+day;
            }
        } catch (final ParseException e) {
            // On a parse failure the raw yyyyMMdd text assigned above is returned, not null.
            e.printStackTrace();
        }
        return birthday;
    }
}
