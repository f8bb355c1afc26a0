package com.ralrolio.zyh.tools;

public class QRCodeFormat {
	private static final String BRAND = "CA";//品牌代码
	/**
	 * @说明 获取二维码要扫描的字符串
	 * @param memberNumber 会员卡号
	 * @param lastName 姓
	 * @param firstName 名
	 * @param level 会籍级别
	 * @param levelEndDate 会籍过期日期
	 * @return
	 */
	public static String getQRCodeStr(String memberNumber, String lastName, String firstName, String level, String levelEndDate) {
		// Fields are appended in a fixed order and positions matter: "FFPC", "001", "CA", 16-char
		// member number, 20-char last name, 20-char first name, 3-char level, end date, 2 spaces,
		// "N", 6 spaces, "^", "001".
		String codeStr = "";
		// 消息类型
		codeStr = codeStr + "FFPC";
		// 消息版本
		codeStr = codeStr + "001";
		// 会员所属品牌
		codeStr = codeStr + BRAND;
		// 会员编号
		codeStr = codeStr + getMemberNumber(memberNumber);
		// 姓
		codeStr = codeStr + getName(lastName);
		// 名
		codeStr = codeStr + getName(firstName);
		// 第一段会籍代码，标准为：CA+Level，品牌代码+级别
		codeStr = codeStr + getLevel(level);
		// 会籍过期日期
		codeStr = codeStr + getLevelEndDate(level, levelEndDate);
		// 第二段会籍代码，保留字段，暂全为空格
		codeStr = codeStr + "  ";
		// 后付费会籍标识，固定填写N
		codeStr = codeStr + "N";
		// 未定义，暂全为空格
		codeStr = codeStr + "      ";
		// 结束字符
		codeStr = codeStr + "^";
		// 二维码版本
		codeStr = codeStr + "001";
		return codeStr;
	}
	
	/**
	 * @说明 获取二维码中的姓名
	 * @param name
	 * @return
	 */
	public static String getName(String name) {
		if (!CheckInput.checkNull(name)) {
			// 大与20时取前20位
			if (name.length() > 20) {
				name = name.substring(0, 20);
			} else {
				// 补齐到20位
				name = (name + "                     ").substring(0, 20);
			}
		}
		return name;
	}

	/**
	 * @说明 获取会员卡号
	 * @param memberNumber
	 * @return
	 */
	public static String getMemberNumber(String memberNumber) {
		if (!CheckInput.checkNull(memberNumber)) {
			// 不足16位时补齐到16
			if (memberNumber.length() < 16) {
				//补齐到16位
				memberNumber = (memberNumber + "                     ").substring(0,16);
			}
		}
		return memberNumber;
	}

	/**
	 * @说明 会籍标示
	 * @param levelCode
	 * @return
	 */
	private static String getLevel(String levelCode) {
		// Three spaces keep the field width when the level is not one of the four listed.
		String levelFlag = "   ";
		if (!CheckInput.checkNull(levelCode)) {
			if (levelCode.equals("Gold")) {
				// Gold
				levelFlag = "CAG";
			} else if (levelCode.equals("Platinum")) {
				// Platinum
				levelFlag = "CAG";
			} else if (levelCode.equals("Lifetime Platinum")) {
				// Lifetime Platinum
				levelFlag = "CAG";
			} else if (levelCode.equals("Silver")) {
				// Silver
				levelFlag = "CAS";
			}
		}
		return levelFlag;
	}

	/**
	 * @说明 会籍过期时间
	 * @param level
	 * @param levelEndDate
	 * @return
	 */
	private static String getLevelEndDate(String level, String levelEndDate) {
		// Four spaces when the level is unrecognised; the same four level names gate both this
		// field and getLevel.
		String endDate = "    ";
		if (!CheckInput.checkNull(level)) {
			if (level.equals("Gold") || level.equals("Platinum") || level.equals("Lifetime Platinum") || level.equals("Silver")) {
				endDate = DateConvert.dateChangeToMMYY(levelEndDate);
			}
		}
		return endDate;
	}
}
