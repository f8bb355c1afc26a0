/*
 * Holds the app's shared constants plus a little run-time state, all static, so any class reads
 * them through the class name without an instance. Most members are string keys and codes. Several
 * are index-aligned array pairs or triples, where position i in a label array matches position i
 * in its code arrays, so a chosen label's index gives its code. Besides the constants, the
 * location fields and the onOff map hold values set at run time and read elsewhere. Nothing here
 * orders or guards those writes.
 */
package com.ralrolio.zyh.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and no constructor is declared, so the compiler supplies a public
 * no-argument one; an instance carries no state of its own.
 */
public class ConstentParams {
	/**
	 * Coordinates are kept as strings in two separate pairs, latitude/longitude and
	 * currentLatitude/currentLongitude. All four start null, as do city and currentCity, until
	 * some caller assigns them, so readers must handle null first.
	 */
	public static String latitude;
	public static String longitude;
	public static String currentLatitude;
	public static String currentLongitude;
	public static String city = null;
	public static String currentCity = null;
	
	public static final String FLIGHT = "flight";
	public static final String FLIGHTKEY = "flightkey";
	public static final String CURRENT_CODE = "CURRENT_CODE";
	public static final String CURRENT_CITY = "CURRENT_CITY";
	/**
	 * These two-letter codes reappear in airLineCode: CA equals airLineCode[0], SC airLineCode[1]
	 * and ZH airLineCode[2], so either source gives the same text.
	 */
	public static final String CA = "CA";
	public static final String SC = "SC";// 山航
	public static final String ZH = "ZH";// 深航
	public static final String PERSONAL = "Personal";
	public static final String BUSINESS = "Business";
	public static final String COMPANY = "Company";
	public static final String HOME = "Home";
	/**
	 * Phone-type names are matched by exact, case-sensitive text, so WorkPhone and workphone are
	 * different keys.
	 */
	public static final String MOBILE = "Mobile";
	public static final String WORKPHONE = "WorkPhone";
	public static final String HOMEPHONE = "HomePhone";
	public static final String FAX = "Fax";
	/**
	 * Upper-case key names, distinct from the lower-case static fields latitude and longitude that
	 * hold the actual values.
	 */
	public static final String LATITUDE = "LATITUDE";
	public static final String LONGITUDE = "LONGITUDE";
	/**
	 * Change-kind codes are the strings "1" to "4", not ints, so comparisons must use equals on
	 * strings rather than == or numeric checks.
	 */
	public static final String ADD = "1";
	public static final String DEL = "2";
	public static final String UPD = "3";
	public static final String NONE = "4";
	/**
	 * These share their values with AllowRedeemStatusCode, where index 0 "Y" pairs with the label
	 * 可兑 and index 1 "N" with 不可兑.
	 */
	public static final String YES = "Y";
	public static final String NO = "N";

	// 自定义的常量
	public static final int VALIDATE_CODE_TYPE_PHONELOGIN = 1;
	/**
	 * The type values run 1 through 7 and then 9, each distinct, so a handler can switch on the
	 * int without overlap.
	 */
	public static final int VALIDATE_CODE_TYPE_RESTPASSWORD = 2;
	public static final int VALIDATE_CODE_TYPE_FINACARD = 3;
	public static final int VALIDATE_CODE_TYPE_OPENPHONELOGIN = 4;
	public static final int VALIDATE_CODE_TYPE_CLOSEPHONELOGIN = 5;
	public static final int VALIDATE_CODE_TYPE_MODIFYPHONE = 6;
	public static final int VALIDATE_CODE_TYPE_MODIFINITIALPASSWORD = 7;
	public static final int VALIDATE_CODE_TYPE_DIRECTMEMBERSHIP = 9;
	
	/**
	 * Credit and Debit pair with the sign strings below: a Credit entry shows as "+" and a Debit
	 * as "-".
	 */
	public static final String Credit = "Credit";// 贷方
	public static final String Debit = "Debit";// 借方
	public static final String Credit_msg = "+";
	public static final String Debit_msg = "-";

	/** 直接更改密码参数 */
	public static final String RET_PASSWORD = "02";
	/** 视图更改密码参数 */
	public static final String CHANGE_PASSWORD = "01";
	
	/**
	 * This is a third password-change mode beside the "02" and "01" values above; all three are
	 * two-character strings with leading zeros, so compare them as text.
	 */
	public static final String FURST_CHANGE_PASSWORD = "03";
	
	/**
	 * The point names "Point 1 Value" to "Point 4 Value" each pair with the _msg label of the same
	 * name below, e.g. MileageUpdate_Regular_Qual_Points goes with 定级里程.
	 */
	public static final String MileageUpdate_Regular_Qual_Points = "Point 1 Value";
	public static final String MileageUpdate_Flight_Segments_Qual_Points = "Point 2 Value";
	public static final String MileageUpdate_Regular_Non_Qual_Points = "Point 3 Value";
	public static final String MileageUpdate_Lifetime_Platinum_Points = "Point 4 Value";
	
	public static final String MileageUpdate_Regular_Qual_Points_msg = "定级里程";
	public static final String MileageUpdate_Flight_Segments_Qual_Points_msg = "定级航段";
	public static final String MileageUpdate_Regular_Non_Qual_Points_msg = "可消费里程";
	public static final String MileageUpdate_Lifetime_Platinum_Points_msg = "国航终身定级里程";
	
	// 侧滑列表显示内容
	public static final String Regular_Qual_Points = "Regular Qual Points";
	/**
	 * These eight entry names each have a _msg label with the same prefix below. The first four
	 * labels repeat the MileageUpdate_*_msg texts exactly, e.g. Regular_Qual_Points_msg and
	 * MileageUpdate_Regular_Qual_Points_msg are both 定级里程.
	 */
	public static final String Flight_Segments_Qual_Points = "Flight Segments Qual Points";
	public static final String Regular_Non_Qual_Points = "Regular Non Qual Points";
	public static final String Lifetime_Platinum_Points = "Lifetime Platinum Points";
	public static final String Non_Air_Mileage  = "Non Air Mileage";
	public static final String Extra_Mileage  = "Extra Mileage";
	public static final String Flight_Mileage  = "Flight Mileage";
	public static final String Promotion_Mileage  = "Promotion Mileage";
	
	// 侧滑内容显示里程消息
	public static final String Regular_Qual_Points_msg = "定级里程";
	public static final String Flight_Segments_Qual_Points_msg = "定级航段";
	public static final String Regular_Non_Qual_Points_msg = "可消费里程";
	public static final String Lifetime_Platinum_Points_msg = "国航终身定级里程";
	public static final String Non_Air_Mileage_msg  = "非航";
	public static final String Extra_Mileage_msg  = "额外";
	public static final String Flight_Mileage_msg  = "飞行";
	public static final String Promotion_Mileage_msg  = "促销";
	

	// 照相标记
	public static final int PHOTO = 103;
	// 再制卡
	public static final int PHOTO_REMAKE = 104;
	
	// 分享平台标识
   	public static final int sina = 1;
   	/**
   	 * The share platform ids 1 to 3 are distinct ints, so a switch on them can tell each platform
   	 * apart.
   	 */
   	public static final int wechat = 2;
   	public static final int wechatmoments = 3;
	
	// 联系人地址长度
	public static final int ADDRESS_MAX = 20;

	// 分页大小
	public static final int PAGE_SIZE = 15;

	// 地址
	public static final String CHENG_SHI = "北京市";
	public static final String QU_XIAN = "东城区";
	public static final String GUO_JIA = "中国";
	// 定位失败
	public static final String LOCATION_FAILED = "无法获得当前城市,请选择城市";
	// 定位中......
	public static final String LOCATION_ING = "正在定位城市…";
	// 默认初始化生日
	public static final String BEGINDATE = "01/01/1990";
	// 女士
	public static final String F_MM = "女士";
	// 先生
	public static final String M_MM = "先生";

	// 联系人专用
	public static final String CN = "CN";// 中文
	public static final String EN = "EN";// 英文
	
	/**添加同行人所有键*/
	public static String STR_ASSIGNEE_ENNAME="assignee_ENName";
	/**
	 * The value reads assignee_ENFLastName, and STR_ADD_ASSIGNEE_ENLASTNAME uses the same
	 * spelling, so stores and lookups must both go through these constants rather than retyped
	 * text. None of these STR_ keys is final, so each can be reassigned at run time.
	 */
	public static String STR_ASSIGNEE_ENFIRSTNAME="assignee_ENFirstName";
	public static String STR_ASSIGNEE_ENLASTNAME="assignee_ENFLastName";
	public static String STR_ASSIGNEE_CNNAME="assignee_CNName";
	public static String STR_ASSIGNEE_IDCARD="assignee_IDCard";
	public static String STR_ASSIGNEE_AWARDID="assignee_awardID";
	public static String STR_ASSIGNEE_SOURCE="assignee_source";
	public static String STR_ASSIGNEE_DATE="assignee_date";
	
	/**MileageInfo && 国航里程内方积分*/
	public static String STR_MILEAGEINFO_CAaccumulate_OperatingFlight="CAaccumulate_OperatingFlight";
	public static String STR_MILEAGEINFO_CAaccumulate_BookingClass="CAaccumulate_BookingClass";
	public static String STR_MILEAGEINFO_CAaccumulate_list="CAaccumulate_list";
	
	/**MileageInfo || 国航里程外方积分*/
 	public static String STR_MILEAGEINFO_NOCAaccumulate_LocationName="noCAaccumulate_LocationName";
 	public static String STR_MILEAGEINFO_NOCAaccumulate_LoyaltyProgramPartnerType="noCAaccumulate_LoyaltyProgramPartnerType";
 	/**
 	 * The constant name ends in ListTransactionAccrualItem while its value ends in Items; map
 	 * lookups go by the value.
 	 */
 	public static String STR_MILEAGEINFO_NOCAaccumulate_ListTransactionAccrualItem="noCAaccumulate_ListTransactionAccrualItems";
 	
 	/**消费里程-----国航*/
	public static String STR_MILEAGEINFO_CAexchange_airlineNO="CAexchange_airlineNO";
	public static String STR_MILEAGEINFO_CAexchange_consumeMileage="CAexchange_consumeMileage";
	public static String STR_MILEAGEINFO_CAexchange_departmentNum="CAexchange_departmentNum";

	/* 消费里程 ------外航*/
	public static String STR_NoCAexchange_partner="NoCAexchange_partner";
	public static String STR_NoCAexchange_source="NoCAexchange_source";
	public static String STR_NoCAexchange_product="NoCAexchange_product";
	
	/* 消费里程 ------常旅客*/
	public static String STR_awardMileage_awardReason="awardMileage_awardReason";
	
	/* 调整飞行里程*/
	public static String STR_MILEAGEINFO_adjustReason="MILEAGEINFO_adjustReason";
	public static String STR_MILEAGEINFO_adjustMileage="MILEAGEINFO_adjustMileage";
	
	/* 里程升舱*/
	public static String STR_MILEAGEINFO_upgrade_consumeAddress="upgrade_consumeAddress";
	public static String STR_MILEAGEINFO_upgrade_before="upgrade_before";
	public static String STR_MILEAGEINFO_upgrade_after="upgrade_after";
	public static String STR_MILEAGEINFO_upgrade_consumeMileage="upgrade_consumeMileage";
	public static String STR_MILEAGEINFO_upgrade_flightDate="upgrade_flightDate";
	public static String STR_MILEAGEINFO_upgrade="MILEAGEINFO_upgrade";

	/* 开启本期关账 ListMiles*/
	public static String STR_bill_OpeningBalanceMiles="bill_OpeningBalanceMiles";
	public static String STR_bill_ClubMiles="bill_ClubMiles";
	public static String STR_bill_Miles="bill_Miles";
	public static String STR_bill_Segments="bill_Segments";
	public static String STR_bill_IssuedMiles="bill_IssuedMiles";
	public static String STR_bill_ClosingBalanceMiles="bill_ClosingBalanceMiles";
	public static String STR_bill_LIST="bill_actlist";
	/**
	 * AccrualClibMiles and AccrualClibSegments are spelled Clib in both name and value, so code
	 * must use these constants to match stored keys.
	 */
	public static String STR_ACT_Date="ACT_Date";
	public static String STR_ACT_Activites="ACT_Activites";
	public static String STR_ACT_Type="ACT_Type";
	public static String STR_ACT_AccrualAvailbleMiles="ACT_AccrualAvailbleMiles";
	public static String STR_ACT_AccrualClibMiles="ACT_AccrualClibMiles";
	public static String STR_ACT_AccrualClibSegments="ACT_AccrualClibSegments";
	public static String STR_ACT_Debits="ACT_Debits";
	
	
	/**填写乘客所有的键*/
	public static String STR_ADD_ASSIGNEE_Card="add_assignee_card";
	public static String STR_ADD_ASSIGNEE_ENFIRSTNAME="add_assignee_ENFirstName";
	public static String STR_ADD_ASSIGNEE_ENLASTNAME="add_assignee_ENFLastName";
	public static String STR_ADD_ASSIGNEE_CNFIRSTNAME="add_assignee_CNFirstName";
	public static String STR_ADD_ASSIGNEE_CNLASTNAME="add_assignee_CNLastName";
	public static String STR_ADD_ASSIGNEE_SPECIALFIRSTNAME="add_assignee_SpecialFirstName";
	public static String STR_ADD_ASSIGNEE_SPECIALLASTNAME="add_assignee_SpecialLastName";
	public static String STR_ADD_ASSIGNEE_IDCARD="add_assignee_IDCard";
	public static String STR_ADD_ASSIGNEE_PASSPORTCODE="add_assignee_passportCode";
	public static String STR_ADD_ASSIGNEE_OTHERCODE="add_assignee_otherCode";
	
	//状态搜索用
	public static String STATE_ALL="";
	public static String ALL="全部";
	
	/**
	 * Each state code pairs with the label after it: "1" 补登申请, "2" 申请接受, "3" 补登成功, "4" 补登失败, "5"
	 * 申请驳回. Codes are strings, so a state taken from parsed data is compared with equals.
	 */
	public static String STATE_APPLY="1";//申请
	public static String APPLY="补登申请";
	
	public static String STATE_ACCEPT="2";
	public static String ACCEPT="申请接受";
	
	public static String STATE_SUCCESS="3";
	public static String SUCCESS="补登成功";
	
	public static String STATE_ERROR="4";
	public static String ERROR="补登失败";
	
	public static String STATE_OVERRULE="5";
	public static String OVERRULE="申请驳回";
	
	//补登列表的键
	public static String STR_ADD_ApplyDate="add_applydate";          //申请日期
	public static String STR_ADD_STATE="add_state";                  //状态
	public static String STR_ADD_ticketNum="add_ticketNum";          //票号
	public static String STR_ADD_flightNum="add_flightNum";          //航班号
	public static String STR_ADD_date="add_date";                    //乘机日期
	public static String STR_ADD_departCity="add_departCity";        //出发城市
	public static String STR_ADD_destinationCity="add_destinationCity";//目的城市
	public static String STR_ADD_seatNum="add_seatNum";              //座位号
	public static String STR_ADD_regrestReason="add_regrestReason";  //申请原因
	public static String STR_ADD_errorDesc="add_errorDesc";          //补登状态错误说明
	
	//间接补登里程父view键
	public static String STR_FATHERITEM_DEPARTCITY="fatheritem_departCity";          //出发城市
	public static String STR_FATHERITEM_DESTINATIONCITY="fatheritem_destinationCity";//目的城市
	public static String STR_FATHERITEM_FLIGHTNUM="fatheritem_flightNum";            //航班号
	public static String STR_FATHERITEM_DATE="fatheritem_date";            //乘机日期
	public static String STR_FATHERITEM_STATE="fatheritem_state";          //状态
	
	//间接补登里程子view键
	public static String STR_CHILDITEM_TICKETNUM="childitem_ticketNum";   //票号
	public static String STR_CHILDITEM_FLIGHTNUM="childitem_flightNum";   //航班号
	public static String STR_CHILDITEM_CHILDITEM_DATE="childitem_date";       //飞行日期
	public static String STR_CHILDITEM_DEPARTCITY="childitem_departCity";         //出发城市
	public static String STR_CHILDITEM_DESTINATIONCITY="childitem_destinationCity"; //目的城市
	public static String STR_CHILDITEM_POSITIONNUM="childitem_positionNum";     //机位等级
	public static String STR_CHILDITEM_SEATNUM="childitem_seatNum";         //座位号
	
	//请求码
	public static int CODE_ASSIGNEE_LISt_SUCCESS=101;       //成功加载同行人列表
	
	/*联系人相关*/
	public static String  FILL_LIST_PHOTO="fill_list_photo";//获取照片，对于传递填写人例表发出
	//所有性别
	public static String[] sexs = new String[] { "男", "女" };
	/**
	 * sexsCode is index-aligned with sexs: index 0 男 goes with "M" and index 1 女 with "F". Neither
	 * array is final, so both must keep the same length and order.
	 */
	public static String[] sexsCode = new String[] { "M", "F" };
	//证件类型（接口数据类型）
	public static String[] certificateTypes = new String[] { "身份证", "入台证", "联合国护照", "公务护照",
			"港澳通行证", "公务港澳通行证", "军官证", "台胞证", "回乡证", "普通护照","其它","台湾身份证","香港身份证","澳门身份证" };
	/**
	 * The codes run "1" to "14" in label order, so each code is the index plus one, as a string;
	 * e.g. 普通护照 at index 9 has code "10".
	 */
	public static String[] certificateTypesCode = new String[] { "1", "2", "3", "4",
			"5", "6", "7", "8", "9", "10","11","12","13","14" };

	/**
	 * This gives the English identifier for the same index, e.g. index 9 is Ordinary_Passport. All
	 * three arrays of this set hold 14 entries.
	 */
	public static String[] ficateTypesCode = new String[] { "ID Card",
		"Taiwan_Permit", "U.N._Passport", "Official_Passport", "HK_Macao_Permit",
		"Offical_HK_Macao", "Officer_Certification", "Taiwan_ID", "Reentry_Permit",
		"Ordinary_Passport","Others","TW_ID_Card","HK_ID_Card","MACAO_ID_Card" };
	
	
	/**
	 * The same 14 document types are reordered, with 普通护照 second and 公务护照 third. Each type keeps
	 * the code and English identifier it has in the first set.
	 */
	public static String[] certificateTypes1 = new String[] { "身份证", "普通护照",
		"公务护照", "入台证", "联合国护照","港澳通行证", "公务港澳通行证", "军官证", "台胞证", "回乡证",
		"其它","台湾身份证","香港身份证","澳门身份证" };

	/**
	 * Each code matches the label at the same index in certificateTypes1, e.g. index 1 is 普通护照
	 * with "10" and Ordinary_Passport, which sit at index 9 in the first set. An index taken from
	 * one set and applied to the other set's arrays gives a different type.
	 */
	public static String[] certificateTypesCode1 = new String[] { "1", "10", "4",
			"2", "3", "5", "6", "7", "8", "9","11","12","13","14" };
	public static String[] ficateTypesCode1 = new String[] { "ID Card",
		"Ordinary_Passport", "Official_Passport", "Taiwan_Permit",
		"U.N._Passport", "HK_Macao_Permit",
		"Offical_HK_Macao", "Officer_Certification", "Taiwan_ID", "Reentry_Permit",
		"Others","TW_ID_Card","HK_ID_Card","MACAO_ID_Card"};
	
	
	//会员等级
	public static String[] primaryTierName = new String[] { "儿童卡", "知音卡", "银卡", "金卡", "白金卡", "终身白金卡" };
	//等级编码
	public static String[] primaryTierNameCode = new String[] { "Junior", "Normal", "Silver", "Gold", "Platinum", "Lifetime Platinum" };
		
	//可兑状态
	public static String[] AllowRedeemStatus = new String[] { "可兑", "不可兑" };
	//可兑状态编码
	public static String[] AllowRedeemStatusCode = new String[] { "Y", "N" };
	
	//航空公司
	public static final String[] airLineStr = new String[]{"国航",
			"山航","深航","西藏航"};

	//航空公司编码
	public static final String[] airLineCode = new String[]{"CA",
			"SC","ZH","TV"};

	//机舱等级
	public static final String[] serviceClassStr = new String[]{"头等舱",
			"公务舱","超级经济舱","经济舱","经济舱","其它舱位"};

	//机舱编码
	public static final String[] serviceClassCode = new String[]{"F",
			"C","YS","Y","YE","YZ"};
	//点击编辑好友为授权子账户返回结果
	public static String alieneeList="alieneeList";
	//好友关注 服务
	//好友关注是否开启
	public static final String alieneeStatus="alieneeStatus";
	//传递实体 bean
	public static final String alieneeName ="alieneeName";
	//MM
	public static final String alieneeMM="MM";
	//会员号码
	public static final String alieneeMemberNumber ="memberNumber";
	//会员等级
	public static final String alieneePrimaryTierName="primaryTierName";
	//加入日期
	public static final String alieneeJoinDate ="JoinDate";
	//生日
	public static final String alieneeDateofBirth ="DateofBirth";
	//国籍
	public static final String alieneeNationality = "Nationality";
	//证件类型
	public static final String alieneeCredentialType = "CredentialType";
	//证件号码
	public static final String alieneeCredentialNumber = "CredentialNumber";
	//性别
	public static final String alieneeGender="Gender";

	/**
	 * The map starts empty and nothing in this class puts entries, so a get before some caller
	 * fills it returns null. HashMap has no synchronization, so writers on several threads need
	 * outside locking.
	 */
	public static Map<String,String> onOff = new HashMap<String,String>();
}
