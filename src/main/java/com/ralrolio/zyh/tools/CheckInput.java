/*
 * Static helpers that validate form text (emptiness, spaces, digits, Chinese characters, digit
 * runs, repeated characters), compare yyyy-MM-dd date strings, split addresses into segments
 * joined by "|+|", and format values for display (dp to px, distances, card numbers, URLs, map
 * intent URIs). The methods share no state and none needs another to be called first. The only
 * dependency between them is that both address splitters call hasIndex at the end, which pads the
 * result to at least two separators.
 */
package com.ralrolio.zyh.tools;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入检验工具类
 *
 */
public class CheckInput {
    public CheckInput() {
        super();
    }


    /**
     * 检查两个值是否相同 ，相同返回真，不同返回假
     *
     * @param one
     * @param two
     * @return
     */
    public static boolean checkStringConsistent(String one, String two) {
        // Throws NullPointerException when one is null; a null two just gives false.
        return one.equals(two);
    }

    /**
     * 检查是否包含空格，包含返回真，否则为假
     *
     * @param str
     * @return
     */
    public static boolean checkContains(String str) {
        return str.contains(" ");
    }

    /**
     * 检查是否为空，为空返回真，否则为假
     *
     * @return
     */
    public static boolean checkNull(String str) {
        // Null is tested first, so equals is never called on null; a string of spaces does not
        // count as empty.
        return str == null || str.equals("");
    }

    /**
     * 验证不能为空并且不能输入空格
     *
     * @param str
     * @return
     */
    public static boolean checkString(String str) {
        boolean flag = false;
        // checkNull short-circuits on null, so checkContains never sees it; "" and "a b" both give
        // true.
        flag = checkNull(str) || checkContains(str);
        return flag;

    }

    /**
     * 验证字符串不能输入<>&'"
     *
     * @return true 含有特殊字符
     */
    public static Boolean verification_string(String string) {
        // The pattern matches only strings made entirely of characters other than <>&'" so a
        // non-empty string that fails it holds at least one of them.
        String strPattern = "[^<>&'\"]{1,}";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(string);
        // The length test makes "" return false, because "" cannot match {1,} yet holds no special
        // character; "a<b" fails the match and gives true.
        if (string.length() != 0 && !m.matches()) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查是否为纯数字
     *
     * @param str
     * @return
     */
    public static boolean checkNum(String str) {
        // Accepts only ASCII 0-9 with at least one digit, so "", "-1" and "1.5" all give false.
        return str.matches("[0-9]+");
    }

    /**
     * 比较两个字符串日期，前者比后者晚30天以上返回真，否则返回假
     *
     * @param current
     * @param before
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean checkDate(String current, String before) {
        // A new formatter per call means no SimpleDateFormat instance is shared between callers.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date d1;
        try {
            d1 = df.parse(current);
            Date d2 = df.parse(before);
            long diff = d1.getTime() - d2.getTime();
            // Integer division by the milliseconds in a day drops partial days, so a 30-day gap
            // gives false and 31 gives true; before later than current gives a negative gap and
            // false.
            return diff / (1000 * 60 * 60 * 24) > 30;
        } catch (Exception e) {
            // Unparseable input lands here, and the method falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * game 比较两个字符串日期，前者比后者晚2天及以上返回真，否则返回假
     *
     * @param current
     * @param before
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean checkGameDate(String current, String before) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date d1;
        try {
            d1 = df.parse(current);
            Date d2 = df.parse(before);
            long diff = d1.getTime() - d2.getTime();
            // Same day arithmetic as checkDate, but the threshold is inclusive: a 1-day gap gives
            // false and a 2-day gap gives true.
            return diff / (1000 * 60 * 60 * 24) >= 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone, so the same
     * value can give different days on different devices.
     */
    public static String dateConversion(long date) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        String time = formatter.format(calendar.getTime());
        return time;

    }

    /**
     * @param c
     * @return
     */
    public static boolean isChinese(char c) {
        // Tests the Unicode block, not the script, so punctuation such as ， and 。 plus full-width
        // letters and digits also pass.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;

    }

    /**
     * Every char must pass isChinese; an empty name returns true because the loop never runs.
     */
    public static boolean checkNameChese(String name) {
        boolean res = true;
        char[] cTemp = name.toCharArray();
        for (int i = 0; i < name.length(); i++) {
            if (!isChinese(cTemp[i])) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * 验证是否全是中文字符
     *
     * @param name
     * @return 全是中文返回 true, false包含其他字符
     */
    public static boolean checkChinese(String name) {
        boolean res = true;

        // The range covers only the core unified ideographs, so Chinese punctuation that isChinese
        // accepts fails here.
        String regEx = "[\\u4e00-\\u9fa5]";

        Pattern p = Pattern.compile(regEx);
        char[] cTemp = name.toCharArray();
        for (int i = 0; i < name.length(); i++) {
            // Each char is matched on its own; an empty name returns true.
            Matcher m = p.matcher(cTemp[i] + "");

            if (!m.matches()) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * 判断是否全部为连续递增的数字
     *
     * @param numOrStr
     * @return
     */
    public static boolean isOrderNumeric(String numOrStr) {

        boolean result = true;

        // 567890 也视为递增
        if (numOrStr.equals("567890")) {

            result = true;
        } else {
            // Compares each digit with its predecessor plus one: "1234" gives true, while "1243"
            // stops at 4 against 3. Empty and one-char strings give true, and a non-digit makes
            // Integer.parseInt throw NumberFormatException.
            for (int i = 0; i < numOrStr.length(); i++) {
                if (i > 0) {
                    int num = Integer.parseInt(numOrStr.charAt(i) + "");
                    int _num = Integer.parseInt(numOrStr.charAt(i - 1) + "") + 1;

                    if (num != _num) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static boolean isOrderNumeric_(String numOrStr) {

        // 判断是否全部为连续递减的数字，如 987654321
        for (int i = 0; i < numOrStr.length(); i++) {
            // Step of -1 with no wrap-around case: "210" gives true, but "098" gives false because
            // 0 minus one is -1, not 9.
            if (i > 0) {
                int num = Integer.parseInt(numOrStr.charAt(i) + "");
                int _num = Integer.parseInt(numOrStr.charAt(i - 1) + "") - 1;

                if (num != _num) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 校验是否全部为相同的字符
     *
     * @param numOrStr
     * @return
     */
    public static boolean equalStr(String numOrStr) {
        boolean flag = true;
        // Needs a non-empty string, since charAt(0) throws StringIndexOutOfBoundsException on "".
        char q = numOrStr.charAt(0);
        for (int i = 0; i < numOrStr.length(); i++) {
            if (q != numOrStr.charAt(i)) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * 地址截取
     *
     * @param str
     * @param max
     * @return
     */
    public static String addressToCRMAddressTwo(String str, int max) {

        // reInt counts characters in the current segment, and index counts the separators inserted
        // so far.
        int reInt = 0;

        String reStr = "";
        int index = 0;

        // Null or empty input returns null, not a padded string.
        if (str == null || str.equals("")) {
            return null;
        }

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);

            reInt += 1;

            if (reInt <= max) {
                reStr += c;
            } else {
                // The overflowing character opens the next segment, so its count restarts at 1.
                // After two separators the rest goes into the third segment with no limit. With
                // max 3, "abcdefg" becomes "abc|+|def|+|g".
                reInt = 1;

                if (index >= 2) {
                    reStr += c;
                } else {
                    index += 1;
                    reStr += ("|+|" + c);
                }
            }

        }

        // Pads so the result holds at least two separators: "ab" with max 3 becomes "ab|+||+|".
        for (int k = hasIndex(reStr, "|+|"); k < 2; k++) {
            reStr += ("|+|");
        }

        return reStr;

    }

    /**
     * 地址截取
     *
     * @param str
     * @return
     */
    public static String addressToCRMAddressOne(String str, int max) {

        int reInt = 0;

        String reStr = "";
        int index = 0;

        // A null str throws here, because there is no null check as in the Two variant.
        char[] tempChar = str.toCharArray();
        for (int i = 0; i < tempChar.length; i++) {
            String s1 = String.valueOf(tempChar[i]);
            // getBytes() uses the default charset, so max is a byte budget: under UTF-8 a CJK
            // character costs 3 and an ASCII letter costs 1.
            byte[] b = s1.getBytes();
            reInt += b.length;

            if (reInt <= max) {
                reStr += tempChar[i];
            } else {
                // The overflowing character opens the next segment with its own byte count, so a
                // character wider than max is still kept whole.
                reInt = b.length;

                if (index >= 2) {
                    reStr += tempChar[i];
                } else {
                    index += 1;
                    reStr += ("|+|" + tempChar[i]);
                }
            }
        }

        for (int k = hasIndex(reStr, "|+|"); k < 2; k++) {
            reStr += ("|+|");
        }

        return reStr;

    }

    /**
     * Counts occurrences of o, capped at two, returning 0, 1 or 2; the second search starts one
     * past the first hit.
     */
    private static int hasIndex(String str, String o) {

        int hasIndex = 0;

        if (str.indexOf(o) < 0) {
            hasIndex = 0;
        } else if (str.indexOf(o) >= 0) {
            int j = str.indexOf(o);
            if (str.indexOf(o, j + 1) >= 0)
                hasIndex = 2;
            else {
                hasIndex = 1;
            }
        }

        return hasIndex;
    }

    /**
     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest integer: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 距离转换
     *
     * @param
     * @return
     */
    public static String transformDis(double dis) {
        String reStr = "";
        // Under 1000 metres shows whole metres, otherwise kilometres with one decimal: 850 gives
        // "850m" and 1234 gives "1.2km". Rounding happens after the branch, so 999.6 gives
        // "1000m".
        if (dis / 1000 < 1) {
            String temp = new DecimalFormat("#").format(dis);
            reStr = temp + "m";
        } else {
            String temp = new DecimalFormat("#.0").format(dis / 1000);
            reStr = temp + "km";
        }

        return reStr;

    }

    /**
     * 拼接标签uri
     *
     * @return
     */
    public static String uriTag(String lat, String lon, String name, String address) {
        // The arguments are inserted verbatim with no encoding, so any escaping of name or address
        // has to happen before the call.
        String uri = "intent://map/marker?location=" + lat + "," + lon + "&title="
                + name + "&content=" + address + "&src=yourCompanyName|yourAppName"
                + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        return uri;
    }

    /**
     * 拼接导航uri
     *
     * @return
     */
    public static String uriNav(String mlat, String mlon,
                                String dlat, String dlon, String address) {
        // The origin gets a fixed label and the mode is fixed to driving; region is left empty.
        String uri = "intent://map/direction?origin=latlng:" + mlat + "," + mlon
                + "|name:我的位置&destination=latlng:" + dlat + "," + dlon + "|name:"
                + address + "&mode=driving&region="
                + "&src=yourCompanyName|yourAppName"
                + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        return uri;
    }

    /**
     * 去掉URL的协议头和末尾的斜杠
     */
    public static String urlFilter(String url) {
        String newURL = url.trim();
        if (newURL.startsWith("https://")) {
            newURL = newURL.replaceAll("https://", "");
        }

        if (newURL.startsWith("http://")) {
            newURL = newURL.replaceAll("http://", "");
        }

        if (newURL.endsWith("/")) {
            newURL = newURL.substring(0, newURL.length() - 1);
        }
        return newURL;
    }

    public static String cardConversion(String cardNum) {
        int e = 0;
        String card = "";
        // Null or empty input gives an empty string.
        if (cardNum == null || cardNum.equals("")) {
            return card;
        }
        char[] textCharArray = cardNum.toCharArray();
        // 每四位插入一个空格
        for (int i = 0; i < textCharArray.length; i++) {
            card += textCharArray[i];
            e += 1;
            // A space follows every fourth character, including the last group, so "12345678"
            // becomes "1234 5678 " with a trailing space.
            if (e == 4) {
                card += " ";
                e = 0;
            }
        }
        return card;
    }

    /**
     * 验证 是否有数字
     */
    public static boolean hasDigit(String content) {
        boolean flag = false;
        // Leading and trailing .* make the whole-string match act as a search for any digit
        // anywhere.
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        if (m.matches())
            flag = true;
        return flag;
    }

    /**
     * 验证 是否有大写字母
     */
    public static boolean hasUppercaseLetter(String content) {
        boolean flag = false;
        // True when any ASCII capital A-Z appears anywhere; other uppercase letters are not
        // counted.
        Pattern pattern = Pattern.compile(".*?[A-Z]+.*?");
        Matcher matcher = pattern.matcher(content);
        if (matcher.matches())
            flag = true;
        return flag;
    }

}
