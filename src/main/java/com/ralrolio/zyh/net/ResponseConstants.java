/*
 * Defines the result codes that replies are tested against and the display messages that go with
 * them, grouped by operation: validation codes, assignees, activities, phone binding, card query,
 * SMS, mileage bills, registration, user info, passwords, login and uploads. Every field is
 * implicitly public static final, so there is no state and no call order to keep. Most codes are
 * Strings paired with a message field of the same name plus _MSG. Within a group the codes usually
 * share a leading prefix: the success code is that prefix plus 0, errors are the prefix plus a
 * two- or three-digit suffix, and "-1" marks a system error.
 */
package com.ralrolio.zyh.net;

/**
 * The interface holds only constants, so a class can implement it to use the names unqualified.
 * Each field is a compile-time constant that Java inlines into the classes that read it, so
 * changing a value means recompiling every one of those classes, not just this one.
 */
public interface ResponseConstants {

	/**
	 * This is the only int field, so it compares with ==. Every code below is a String and needs
	 * equals() when tested against a string built at run time, because == only matches the same
	 * instance.
	 */
	public int osType = 1;
	
	// ----------------------- 错误码 -----------------------
	// 请输入11位手机号码
	public String ERROR_INPUTPHONE = "9010807";
	/**
	 * The three codes above share the prefix 9010 with SUCCESS_VALIDATECODE (9010100). The suffix
	 * 807 recurs in SUCCESS_SMS807 (9009807) with the same message text, so a suffix alone doesn't
	 * identify the operation; compare the whole string.
	 */
	public String ERROR_INPUTPHONE_MSG = "请输入11位手机号码";
	// 手机号有误，请重试
	public String ERROR_VALIDATECODE_FAILURE = "9010808";
	public String ERROR_VALIDATECODE_FAILURE_MSG = "手机号有误，请重试";
	// 查询会员卡号失败
	public String ERROR_FINDCARD_FAILURE = "9010809";
	public String ERROR_FINDCARD_FAILURE_MSG = "查询会员卡号失败";
	
	/**
	 * 9010101 is the 9010 prefix plus 101, and its message matches ERROR_SYSTEM_INTERNAL, whose
	 * value is "101".
	 */
	public String ERROR_SYSEXCEPTION = "9010101";
	public String ERROR_SYSEXCEPTION_MSG = "系统异常";
	
	/**
	 * These two mileage groups use bare three-digit codes: in each pair the value ending in 1
	 * means success and the one ending in 2 means failure, for example 401 and 402 here, 301 and
	 * 302 below.
	 */
	public String ERROR_QUERYMILEAGECREDIT = "402";
	public String ERROR_QUERYMILEAGECREDIT_MSG = "无里程补登查询记录";

	public String SUCCESS_QUERYMILEAGECREDIT = "401";
	public String SUCCESS_QUERYMILEAGECREDIT_MSG = "里程补登查询成功";

	public String ERROR_QUERYMILEAGEDETAIL = "302";
	public String ERROR_QUERYMILEAGEDETAIL_MSG = "里程明细查询失败";

	public String SUCCESS_QUERYMILEAGEDETAIL = "301";
	public String SUCCESS_QUERYMILEAGEDETAIL_MSG = "里程明细查询成功";

	/**
	 * Holds the same string as ERROR_SYSTEM_INTERNAL, so the two names can't both be case labels
	 * in one switch on the code.
	 */
	public String ERROR_MODIFYPHONE_SYSTEM = "101";
	public String ERROR_MODIFYPHONE_SYSTEM_MSG = "系统异常";

	/**
	 * Validation-code matching uses the prefix 9011. 804 means the code doesn't match, 805
	 * timeout, 803 empty code, 806 no SMS record, 101 system, and 9011100 is success.
	 */
	public String ERROR_MATCHVALIDATECODE = "9011804";
	public String ERROR_MATCHVALIDATECODE_TIMEOUT = "9011805";
	public String ERROR_MATCHVALIDATECODE_MSG = "输入验证码不符";
	public String ERROR_MATCHVALIDATECODE_TIMEOUT_MSG = "输入验证码超时";

	public String ERROR_MATCHVALIDATECODE_803 = "9011803";
	public String ERROR_MATCHVALIDATECODE_803_MSG = "验证码为空";
	public String ERROR_MATCHVALIDATECODE_806 = "9011806";
	public String ERROR_MATCHVALIDATECODE_806_MSG = "没有短信记录";
	public String ERROR_MATCHVALIDATECODE_809 = "9011809";
	public String ERROR_MATCHVALIDATECODE_809_MSG = "";
	/**
	 * The message for this code is named ERROR_MATCHVALIDATECODE_101T_MSG, so appending _MSG to
	 * the code's name doesn't find it.
	 */
	public String ERROR_MATCHVALIDATECODE_101 = "9011101";
	public String ERROR_MATCHVALIDATECODE_101T_MSG = "系统异常";

	public String SUCCESS_MATCHVALIDATECODE = "9011100";
	public String SUCCESS_MATCHVALIDATECODE_MSG = "正常";

	// 会员受让人数量已达上限
	public String ERROR_ALIENEEADDLIMIT = "500105";
	/**
	 * Adding an assignee uses the prefix 5001. The errors run 500101 through 500111, for example
	 * 5001 plus 05 gives 500105 for the limit reached. Success is 50010 and the system error is
	 * 5001-1.
	 */
	public String ERROR_ALIENEEADDLIMIT_MSG = " 会员受让人数量已达上限";

	// 必输项未满足
	public String ERROR_ALIENEEADDWILLLOSE = "500101";
	public String ERROR_ALIENEEADDWILLLOSE_MSG = "必输项未满足";

	// 输入的值不正确
	public String ERROR_ALIENEEADDNOTCORRECT = "500102";
	public String ERROR_ALIENEEADDNOTCORRECT_MSG = "输入的值不正确";

	// 根据某输入项未查询到记录
	public String ERROR_ALIENEEADDNOQUERYTOTHERECORD = "500103";
	public String ERROR_ALIENEEADDNOQUERYTOTHERECORD_MSG = "根据某输入项未查询到记录";

	// 会员状态为非活动
	public String ERROR_ALIENEEADDSTATUSTOINACTIVE = "500104";
	public String ERROR_ALIENEEADDSTATUSTOINACTIVE_MSG = "会员状态为非活动";

	// 系统异常
	public String ERROR_ALIENEEADDDSYSEXCEPTION = "5001-1";
	/**
	 * The "-1" suffix repeats ERROR_CA_SYSEXCEPTION ("-1") after the group prefix, so 5001-1 is
	 * one character shorter than the six-digit errors in the same group.
	 */
	public String ERROR_ALIENEEADDDSYSEXCEPTION_MSG = "系统异常";

	// 受让人英文姓名输入不完整
	public String ERROR_ALIENEEADDENGLISHNAME = "500107";
	public String ERROR_ALIENEEADDENGLISHNAME_MSG = "受让人英文姓名输入不完整";

	// 受让人国航主卡号不存在
	public String ERROR_ALIENEEADDCARDNOTEXIST = "500106";
	public String ERROR_ALIENEEADDCARDNOTEXIST_MSG = "受让人国航主卡号不存在";

	// 日期输入格式不正确
	public String ERROR_ALIENEEADDDATEFORMAT = "500108";
	public String ERROR_ALIENEEADDDATEFORMAT_MSG = "日期输入格式不正确";

	// 会员下的活动受让人已存在请求的受让人国航主卡号
	public String ERROR_ALIENEEADDEXISTINGCARD = "500109";
	public String ERROR_ALIENEEADDEXISTINGCARD_MSG = "会员下的活动受让人已存在请求的受让人国航主卡号";

	// 会员可用里程小于添加受让人所需里程
	public String ERROR_ALIENEEADDMILEAGE = "500110";
	public String ERROR_ALIENEEADDMILEAGE_MSG = "会员可用里程小于添加受让人所需里程";

	// 受让人添加交易处理失败
	public String ERROR_ALIENEEADDDEALFAILURE = "500111";
	public String ERROR_ALIENEEADDDEALFAILURE_MSG = "受让人添加交易处理失败";

	/**
	 * The success code is the prefix 5001 plus 0. It differs from 500101 only in length, so a test
	 * for success must compare for equality, not with startsWith.
	 */
	public String SUCCESS_ALIENEEADD = "50010";
	public String SUCCESS_ALIENEEADD_MSG = "添加成功";

	public String SUCCESS_MESSAGE = "9018100";
	public String SUCCESS_MESSAGE_MSG = "成功";

	// 必输项未满足
	public String ERROR_ALIENEEQUERYWILLLOSE = "500001";
	/**
	 * The assignee query group uses the prefix 5000. Its inactive-member code is 500012 with
	 * suffix 12, the same suffix as GETUSERINFO_12 (400112), UPDATEPASSWORD_12 (600312) and
	 * ERROR_YSTATUSTOINACTIVE (300212), which all carry the same message.
	 */
	public String ERROR_ALIENEEQUERYWILLLOSE_MSG = "必输项未满足";

	// 输入的值不正确
	public String ERROR_ALIENEEQUERYNOTCORRECT = "500002";
	public String ERROR_ALIENEEQUERYNOTCORRECT_MSG = "输入的值不正确";

	// 根据某输入项未查询到记录
	public String ERROR_ALIENEEQUERYNOQUERYTOTHERECORD = "500003";
	public String ERROR_ALIENEEQUERYNOQUERYTOTHERECORD_MSG = "根据某输入项未查询到记录";

	// 会员状态为非活动状态
	public String ERROR_ALIENEEQUERYSTATUSTOINACTIVE = "500012";
	public String ERROR_ALIENEEQUERYSTATUSTOINACTIVE_MSG = "会员状态为非活动状态";

	// 系统异常
	public String ERROR_ALIENEEQUERYSYSEXCEPTION = "5000-1";
	public String ERROR_ALIENEEQUERYSYSEXCEPTION_MSG = "系统异常";

	public String SUCCESS_ALIENEEQUERY = "50000";
	public String SUCCESS_ALIENEEQUERY_MSG = "查询成功";

	// 删除受让人

	// 业务异常，必填参数缺失
	public String ERROR_ALIENEEDELETEBUSINESSEXCEPTION = "500201";
	/**
	 * Deleting an assignee uses the prefix 5002: 500201 through 500203 are errors, 5002-1 is the
	 * system error and 50020 is success.
	 */
	public String ERROR_ALIENEEDELETEBUSINESSEXCEPTION_MSG = "业务异常，必填参数缺失";

	// 密码未修改，不能删除受让人
	public String ERROR_ALIENEEDELETEPASSWORDNOTMODIFIED = "500202";
	public String ERROR_ALIENEEDELETEPASSWORDNOTMODIFIED_MSG = "密码未修改，不能删除受让人";

	// 受让人不存在
	public String ERROR_ALIENEEDELETENOTHERE = "500203";
	public String ERROR_ALIENEEDELETENOTHERE_MSG = "受让人不存在";

	public String ERROR_ALIENEEDELETESYSEXCEPTION = "5002-1";
	public String ERROR_ALIENEEDELETESYSEXCEPTION_MSG = "系统异常";

	/** 删除成功 */
	public String SUCCESS_ALIENEEDELETE = "50020";
	public String SUCCESS_ALIENEEDELETE_MSG = "删除成功";

	// 修改受让人

	// 业务异常，必填参数缺失
	public String ERROR_ALIENEEMODIFYBUSINESSEXCEPTION = "500301";
	/**
	 * Modifying an assignee uses the prefix 5003. 500303's message limits the document operation
	 * to ADD, DEL or UPD, and 500305 covers an empty document number on update or delete.
	 */
	public String ERROR_ALIENEEMODIFYBUSINESSEXCEPTION_MSG = "业务异常，必填参数缺失";

	// 密码未修改，不能修改受让人
	public String ERROR_ALIENEEMODIFYPASSWORDNOTMODIFIED = "500302";
	public String ERROR_ALIENEEMODIFYPASSWORDNOTMODIFIED_MSG = "密码未修改，不能修改受让人";

	// 证件操作类型错误，只能为ADD/DEL/UPD
	public String ERROR_ALIENEEMODIFYCREDENTIALTYPE = "500303";
	public String ERROR_ALIENEEMODIFYCREDENTIALTYPE_MSG = "证件操作类型错误，只能为ADD/DEL/UPD";

	// 会员下没有此受让人
	public String ERROR_ALIENEEMODIFYWITHOUTASSIGNEE = "500304";
	public String ERROR_ALIENEEMODIFYWITHOUTASSIGNEE_MSG = "会员下没有此受让人";

	// 证件号为空，不能修改或删除受让人证件
	public String ERROR_ALIENEEMODIFYNUMBEREMPTY = "500305";
	public String ERROR_ALIENEEMODIFYNUMBEREMPTY_MSG = "证件号为空，不能修改或删除受让人证件";

	// 受让人不存在此证件号
	public String ERROR_ALIENEEMODIFYNOTNUMBER = "500306";
	public String ERROR_ALIENEEMODIFYNOTNUMBER_MSG = "受让人不存在此证件号";

	// 会员不存在
	public String ERROR_ALIENEEMODIFYMEMBERDOESNOTEXIST = "500307";
	public String ERROR_ALIENEEMODIFYMEMBERDOESNOTEXIST_MSG = "会员不存在";

	public String ERROR_ALIENEEMODIFYSYSEXCEPTION = "5003-1";
	public String ERROR_ALIENEEMODIFYSYSEXCEPTION_MSG = "系统异常";

	public String SUCCESS_ALIENEEMODIFY = "50030";
	public String SUCCESS_ALIENEEMODIFY_MSG = "修改成功";

	/** 参加活动 */
	// 活动记录查询失败
	public String ERROR_ACTIVITY802 = "8900802";
	/**
	 * The activity record query uses the prefix 8900. 802 means no record, 101 is the system error
	 * and 8900100 is success.
	 */
	public String ERROR_ACTIVITY802_MSG = "无活动记录";
	public String ERROR_ACTIVITY101 = "8900101";
	public String ERROR_ACTIVITY101_MSG = "系统异常";

	public String SUCCESS_ACTIVITY = "8900100";
	public String SUCCESS_ACTIVITY_MSG = "正常";

	public String ERROR_PARTICIPATE_ACTIVITY001 = "6010001";
	/**
	 * Enrolment in an activity uses the prefix 6010 with English messages. The message names drop
	 * the underscore after PARTICIPATE, so pair each code with the message declared right after
	 * it. Success is 60100, which differs from REQUIREMILEAGEADD_0 (60010) only in where the 1
	 * sits.
	 */
	public String ERROR_PARTICIPATEACTIVITY001_MSG = "MemberId,PromoCd are mandatory inputs";

	public String ERROR_PARTICIPATE_ACTIVITY002 = "6010002";
	public String ERROR_PARTICIPATEACTIVITY002_MSG = "MemberId not found";

	public String ERROR_PARTICIPATE_ACTIVITY003 = "6010003";
	public String ERROR_PARTICIPATEACTIVITY003_MSG = "No promotion found matching input PromoCd";

	public String ERROR_PARTICIPATE_ACTIVITY004 = "6010004";
	public String ERROR_PARTICIPATEACTIVITY004_MSG = "Promotion not available for enrolment";

	public String ERROR_PARTICIPATE_ACTIVITY005 = "6010005";
	public String ERROR_PARTICIPATEACTIVITY005_MSG = "Activity out of promotion enrolment dates";

	public String ERROR_PARTICIPATE_ACTIVITY006 = "6010006";
	public String ERROR_PARTICIPATEACTIVITY006_MSG = "Member is already enrolled";

	public String ERROR_PARTICIPATE_ACTIVITY104 = "6010104";
	public String ERROR_PARTICIPATEACTIVITY104_MSG = "国航接口验证异常";

	public String SUCCESS_PARTICIPATE_ACTIVITY = "60100";
	public String SUCCESS_PARTICIPATEACTIVITY_MSG = "正常";

	/** 手机号绑定 */

	// 必填参数缺失
	public String ERROR_BINDING01 = "599801";
	/**
	 * Phone binding uses the prefix 5998. The allowed values named in the messages are binding
	 * types 01, 02 or 03 (599802) and operations B, UN or Q (599803).
	 */
	public String ERROR_BINDING01_MSG = "必填参数缺失";
	// 绑定类型错误，只能为01/02/03
	public String ERROR_BINDING02 = "599802";
	public String ERROR_BINDING02_MSG = "绑定类型错误，只能为01/02/03";
	// BoundOperation must be B/UN/Q please check and retry
	public String ERROR_BINDING03 = "599803";
	public String ERROR_BINDING03_MSG = "BoundOperation must be  B/UN/Q  please check and retry.";
	// 证件号不唯一，不能绑定
	public String ERROR_BINDING04 = "599804";
	public String ERROR_BINDING04_MSG = "证件号不唯一，不能绑定";
	// 号码已被绑定，不能进行绑定操作
	public String ERROR_BINDING05 = "599805";
	public String ERROR_BINDING05_MSG = "号码已被绑定，不能进行绑定操作";
	// 会员下没有此账号信息
	public String ERROR_BINDING06 = "599806";
	public String ERROR_BINDING06_MSG = "会员下没有此账号信息";
	// 会员不存在
	public String ERROR_BINDING07 = "599807";
	public String ERROR_BINDING07_MSG = "会员不存在";
	// 账号未绑定
	public String ERROR_BINDING08 = "599808";
	public String ERROR_BINDING08_MSG = "账号未绑定";
	// 账号已绑定但是会员未不存在或未激活
	public String ERROR_BINDING09 = "599809";
	public String ERROR_BINDING09_MSG = "账号已绑定但是会员未不存在或未激活";
	// 账号未绑定
	public String ERROR_BINDING810 = "5998810";
	/**
	 * This suffix has three digits, so 5998810 is seven characters while 599808 is six, yet both
	 * carry the same "account not bound" message.
	 */
	public String ERROR_BINDING810_MSG = "账号未绑定";
	// 国航接口验证异常
	public String ERROR_BINDING104 = "5998104";
	public String ERROR_BINDING104_MSG = "国航接口验证异常";
	// 系统异常
	public String ERROR_BINDING_SYSEXCEPTION = "5998-1";
	public String ERROR_BINDING_SYSEXCEPTION_MSG = "系统异常";

	public String SUCCESS_BINDING = "59980";
	public String SUCCESS_BINDING_MSG = "正常";

	/** 修改会员手机号 */

	public String SUCCESS_MODIFYPHONE = "59990";
	/**
	 * Phone-number modification has only a success code here, 59990, the prefix 5999 plus 0.
	 */
	public String SUCCESS_MODIFYPHONE_MSG = "正常";

	/** 会员查询 */

	public String ERROR_QUERYCARD1 = "59971";
	/**
	 * Card query uses the prefix 5997. 59972 and 5997-2 differ by one character but carry
	 * different messages, as do 5997-99 and 5997101, so these codes must be matched in full.
	 */
	public String ERROR_QUERYCARD1_MSG = "必填字段为空";

	public String ERROR_QUERYCARD2 = "59972";
	public String ERROR_QUERYCARD2_MSG = "输入参数，在系统中不存在";

	public String ERROR_QUERYCARD_2 = "5997-2";
	public String ERROR_QUERYCARD_2_MSG = "系统中没有相关数据";

	public String ERROR_QUERYCARD_99 = "5997-99";
	public String ERROR_QUERYCARD_99_MSG = "系统处理异常";

	public String ERROR_QUERYCARD_101 = "5997101";
	public String ERROR_QUERYCARD_101_MSG = "系统异常";

	public String ERROR_QUERYCARD_104 = "5997104";
	public String ERROR_QUERYCARD_104_MSG = "国航接口验证异常";

	public String SUCCESS_QUERYCARD = "59970";
	public String SUCCESS_QUERYCARD_MSG = "正常";

	/** 发短信 */
	public String SUCCESS_SMS = "9009100";

	/**
	 * SMS sending uses the prefix 9009. All four names start with SUCCESS_, but only 9009100 pairs
	 * with the normal message; 807, 104 and 101 carry the phone-input, interface-check and
	 * system-error messages.
	 */
	public String SUCCESS_SMS_MSG = "正常";

	public String SUCCESS_SMS807 = "9009807";
	public String SUCCESS_SMS807_MSG = "请输入11位手机号码";

	public String SUCCESS_SMS104 = "9009104";
	public String SUCCESS_SMS104_MSG = "国航接口验证异常";

	public String SUCCESS_SMS101 = "9009101";
	public String SUCCESS_SMS101_MSG = "系统异常";

	/** 校验验证码 */
	public String SUCCESS_VALIDATECODE = "9010100";

	/**
	 * Validation-code checking succeeds with 9010100, the prefix shared with ERROR_INPUTPHONE and
	 * its neighbours.
	 */
	public String SUCCESS_VALIDATECODE_MSG = "正常";

	/** 获取里程抵扣单 */

	public String MILEAGEBILL_3 = "900103";
	/**
	 * The mileage deduction bill uses the prefix 9001 (900103 means no notice, 90010 success), and
	 * its stage query below uses 9004 with the same suffixes.
	 */
	public String MILEAGEBILL_3_MSG = "没有通知单";

	public String MILEAGEBILL_0 = "90010";
	public String MILEAGEBILL_0_MSG = "成功";

	/** 获取里程抵扣阶段 */
	public String MILEAGEBILLSTAGE_3 = "900403";
	public String MILEAGEBILLSTAGE_3_MSG = "没有通知单";

	public String MILEAGEBILLSTAGE_0 = "90040";
	public String MILEAGEBILLSTAGE_0_MSG = "成功";

	/** 建议解绑 */
	public String RECOMMENDED_CARENOTEXIST_0 = "901702";
	/**
	 * These codes share the prefix 9017 with RECOMMENDED_OLDPASSWORDERROR_0 (901701) further down,
	 * even though they sit under different headings. The login codes above that one use 9016.
	 */
	public String RECOMMENDED_CARENOTEXIST_0_MSG = "卡号不存在";

	public String RECOMMENDED_ERROR_03 = "901703";
	public String RECOMMENDED_ERROR_03_MSG = "新旧密码一致，修改失败";
	// 解绑

	public String RECOMMENDED_SUCCESS_0 = "90170";
	public String RECOMMENDED_SUCCESS_0_MSG = "成功";

	/** 建议登录 */
	public String RECOMMENDED_LOGIN_ERROR_0 = "901601";
	public String RECOMMENDED_LOGIN_ERROR_0_MSG = "密码错误";
	// 登录
	public String RECOMMENDED_LOGIN_SUCCESS_0 = "90160";
	public String RECOMMENDED_LOGIN_SUCCESS_0_MSG = "成功";

	/** 修改旧密码 */
	public String RECOMMENDED_OLDPASSWORDERROR_0 = "901701";
	public String RECOMMENDED_OLDPASSWORDERROR_0_MSG = "旧密码错误";

	/** 注册接口 */

	// 正常
	public String REGISTER_0 = "30000";
	/**
	 * Registration uses the prefix 3000. Success is 30000, errors run from 300001 to 300021, and
	 * 3000804, 3000805 and 3000101 reuse the validation-code and system suffixes.
	 */
	public String REGISTER_0_MSG = "正常";
	// 必填参数缺失
	public String REGISTER_01 = "300001";
	public String REGISTER_01_MSG = "必填参数缺失";
	// 数据类型不匹配
	public String REGISTER_02 = "300002";
	public String REGISTER_02_MSG = "数据类型不匹配";
	// Email地址不正确
	public String REGISTER_03 = "300003";
	public String REGISTER_03_MSG = "Email地址不正确";
	// 身份证不正确
	public String REGISTER_04 = "300004";
	public String REGISTER_04_MSG = "身份证不正确";
	// 自动获取会员号失败
	public String REGISTER_05 = "300005";
	public String REGISTER_05_MSG = "自动获取会员号失败";
	// 父母会员号不存在
	public String REGISTER_06 = "300006";
	public String REGISTER_06_MSG = "父母会员号不存在";
	// 会员已经注册
	public String REGISTER_07 = "300007";
	public String REGISTER_07_MSG = "会员已经注册";
	// 父母会员号为儿童卡
	public String REGISTER_08 = "300008";
	public String REGISTER_08_MSG = "父母会员号为儿童卡";
	// 大于12岁,不能有父母会员号
	public String REGISTER_09 = "300009";
	/**
	 * Registrations 09 and 10 split on an age of 12 according to their messages: above it a parent
	 * member number is refused, below it one is required. Code 11 caps one parent at 10 child
	 * cards.
	 */
	public String REGISTER_09_MSG = "大于12岁,不能有父母会员号";
	// 小于12岁,父母会员不能为空
	public String REGISTER_10 = "300010";
	public String REGISTER_10_MSG = "小于12岁,父母会员不能为空";
	// 父母会员号已经关联10个儿童卡，不能创建
	public String REGISTER_11 = "300011";
	public String REGISTER_11_MSG = "父母会员号已经关联10个儿童卡，不能创建";
	// 地址格式不正确，必须含有两个|+|分隔符，请检查
	public String REGISTER_12 = "300012";
	/**
	 * According to these messages, an address is one string holding three parts split by two "|+|"
	 * separators. Each part has its own length check, and a filled part 2 needs part 1, and part 3
	 * needs part 2, as in 16 and 17.
	 */
	public String REGISTER_12_MSG = "地址格式不正确，必须含有两个|+|分隔符，请检查";
	// 地址1超过最大长度，请检查
	public String REGISTER_13 = "300013";
	public String REGISTER_13_MSG = " 地址1超过最大长度，请检查";
	// 地址2超过最大长度，请检查
	public String REGISTER_14 = "300014";
	public String REGISTER_14_MSG = "地址2超过最大长度，请检查";
	// 地址3超过最大长度，请检查
	public String REGISTER_15 = "300015";
	public String REGISTER_15_MSG = "地址3超过最大长度，请检查";

	public String REGISTER_16 = "300016";
	public String REGISTER_16_MSG = "地址2不为空，地址1为不能为空";

	public String REGISTER_17 = "300017";
	public String REGISTER_17_MSG = "地址3不为空，地址2不能为空";

	// 手机号码关联会员大于5个
	public String REGISTER_21 = "300021";
	public String REGISTER_21_MSG = "手机号码关联会员大于5个";

	// 输入验证码不符
	public String REGISTER_804 = "3000804";
	public String REGISTER_804_MSG = "输入验证码不符";

	// 输入验证码超时
	public String REGISTER_805 = "3000805";
	public String REGISTER_805_MSG = "输入验证码超时";

	// 系统异常
	public String REGISTER_101 = "3000101";
	public String REGISTER_101_MSG = "系统 异常";

	/** 用户基础信息展示 */

	// 正常
	public String GETUSERINFO_0 = "40010";
	/**
	 * User info display uses the prefix 4001: 40010 is success and 400101, 400102, 400103 and
	 * 400112 are errors.
	 */
	public String GETUSERINFO_0_MSG = "成功";
	// 必填参数缺失
	public String GETUSERINFO_01 = "400101";
	public String GETUSERINFO_01_MSG = " 必输项未满足";

	// 输入的值不正确
	public String GETUSERINFO_02 = "400102";
	public String GETUSERINFO_02_MSG = "输入的值不正确";

	// 根据某输入项未查询到记录
	public String GETUSERINFO_03 = "400103";
	public String GETUSERINFO_03_MSG = " 根据某输入项未查询到记录";

	// 会员状态为非活动状态
	public String GETUSERINFO_12 = "400112";
	public String GETUSERINFO_12_MSG = "会员状态为非活动状态";

	/** 更新详细信息 */

	// 正常
	public String UPDATEUSERINFO_0 = "60000";
	/**
	 * Updating details uses the prefix 6000. 600008 to 600013 repeat the address rules of
	 * registration codes 12 to 17 under different numbers, so map messages per operation.
	 */
	public String UPDATEUSERINFO_0_MSG = "成功";
	// 必填参数缺失
	public String UPDATEUSERINFO_01 = "600001";
	public String UPDATEUSERINFO_01_MSG = "必填参数缺失";

	// 操作类型错误
	public String UPDATEUSERINFO_02 = "600002";
	public String UPDATEUSERINFO_02_MSG = "操作类型错误";

	// 会员下没有此联系电话
	public String UPDATEUSERINFO_03 = "600003";
	public String UPDATEUSERINFO_03_MSG = "会员下没有此联系电话";

	// 会员下没有此地址信息
	public String UPDATEUSERINFO_04 = "600004";
	public String UPDATEUSERINFO_04_MSG = "会员下没有此地址信息";

	// 会员下没有此邮件信息
	public String UPDATEUSERINFO_05 = "600005";
	public String UPDATEUSERINFO_05_MSG = "会员下没有此邮件信息";

	// 会员不存在
	public String UPDATEUSERINFO_06 = "600006";
	public String UPDATEUSERINFO_06_MSG = "会员不存在";

	// 数据重复
	public String UPDATEUSERINFO_07 = "600007";
	public String UPDATEUSERINFO_07_MSG = "数据重复";

	// 地址格式不正确，必须含有两个|+|分隔符，请检查
	public String UPDATEUSERINFO_08 = "600008";
	public String UPDATEUSERINFO_08_MSG = "地址格式不正确，必须含有两个|+|分隔符，请检查";

	// 地址1超过最大长度，请检查
	public String UPDATEUSERINFO_09 = "600009";
	public String UPDATEUSERINFO_09_MSG = "地址1超过最大长度，请检查";

	// 地址2超过最大长度，请检查
	public String UPDATEUSERINFO_10 = "600010";
	public String UPDATEUSERINFO_10_MSG = "地址2超过最大长度，请检查";

	// 地址3超过最大长度，请检查
	public String UPDATEUSERINFO_11 = "600011";
	public String UPDATEUSERINFO_11_MSG = "地址3超过最大长度，请检查";

	// 地址2不为空，地址1为不能为空
	public String UPDATEUSERINFO_12 = "600012";
	public String UPDATEUSERINFO_12_MSG = "地址2不为空，地址1为不能为空";

	// 地址3不为空，地址2不能为空
	public String UPDATEUSERINFO_13 = "600013";
	public String UPDATEUSERINFO_13_MSG = "地址3不为空，地址2不能为空";

	// 国家为中国，省份不正确
	public String UPDATEUSERINFO_14 = "600014";
	public String UPDATEUSERINFO_14_MSG = "国家为中国，省份不正确";

	// 国家为中国，城市与省份不对应
	public String UPDATEUSERINFO_15 = "600015";
	public String UPDATEUSERINFO_15_MSG = "国家为中国，城市与省份不对应";
	// EMAIL格式不正确
	public String UPDATEUSERINFO_16 = "600016";
	public String UPDATEUSERINFO_16_MSG = "EMAIL格式不正确";

	/** 修改登录密码 */
	// 正常
	public String UPDATEPASSWORD_0 = "60030";
	/**
	 * Changing the login password uses the prefix 6003 with suffixes 01, 02, 03 and 12, the same
	 * set as the user info group.
	 */
	public String UPDATEPASSWORD_0_MSG = "成功";
	// 必填参数缺失
	public String UPDATEPASSWORD_01 = "600301";
	public String UPDATEPASSWORD_01_MSG = " 必输项未满足";

	// 输入的值不正确
	public String UPDATEPASSWORD_02 = "600302";
	public String UPDATEPASSWORD_02_MSG = "输入的值不正确";
	// 根据某输入项未查询到记录
	public String UPDATEPASSWORD_03 = "600303";
	public String UPDATEPASSWORD_03_MSG = " 根据某输入项未查询到记录";
	// 会员状态为非活动状态
	public String UPDATEPASSWORD_12 = "600312";
	public String UPDATEPASSWORD_12_MSG = "会员状态为非活动状态";

	/** APP版本检测查询 */

	// 客户端版本检测查询失败
	public String ERROR_CHECKVERSION = "202";
	/**
	 * Version checking fails with the three-digit 202 but succeeds with 2004100, so the two don't
	 * share a prefix.
	 */
	public String ERROR_CHECKVERSION_MSG = "客户端版本检测查询失败";

	public String SUCCESS_CHECKVERSION = "2004100";
	public String SUCCESS_CHECKVERSION_MSG = "客户端版本检测查询成功";

	public String DEVELOPMENT_1 = "30031";
	/**
	 * Codes for development staff use the prefix 3003. Both 30031 and 300301 mean missing
	 * parameters, and 300302 to 300321 reuse registration's suffixes and messages, for example 21
	 * for a phone linked to more than five members.
	 */
	public String DEVELOPMENT_1_MSG = "必填参数缺失";

	public String DEVELOPMENT_101 = "3003101";
	public String DEVELOPMENT_101_MSG = "系统 异常";

	// 预分配号段已用完
	public String DEVELOPMENT_0001 = "3003-0001";
	/**
	 * This group also has four-digit negative suffixes, 3003-0001 and 3003-0002, next to the
	 * shorter "-1" form used by other groups.
	 */
	public String DEVELOPMENT_0001_MSG = "预分配号段已用完请与开发人员联系";

	public String DEVELOPMENT_0 = "30030";
	public String DEVELOPMENT_0_MSG = "正常";

	public String DEVELOPMENT_0002 = "3003-0002";
	public String DEVELOPMENT_0002_MSG = "没有此发展人信息";

	public String DEVELOPMENT_01 = "300301";
	public String DEVELOPMENT_01_MSG = "必填参数缺失";

	public String DEVELOPMENT_02 = "300302";
	public String DEVELOPMENT_02_MSG = "数据类型不匹配";

	public String DEVELOPMENT_03 = "300303";
	public String DEVELOPMENT_03_MSG = "Email地址不正确";

	public String DEVELOPMENT_04 = "300304";
	public String DEVELOPMENT_04_MSG = "身份证不正确";

	public String DEVELOPMENT_07 = "300307";
	public String DEVELOPMENT_07_MSG = "会员已经注册";

	public String DEVELOPMENT_21 = "300321";
	public String DEVELOPMENT_21_MSG = "手机号码关联会员大于5个";

	// --------------------- 非业务 错误
	/** 客户端参数异常 */
	public String ERROR_PHONE_PARAMS = "103";
	/**
	 * The codes below aren't tied to one operation and have three characters or fewer.
	 * ERROR_CANCEL ("-2") has no message field, and ERROR_RESULT_NULL's value is its own name
	 * rather than a number.
	 */
	public String ERROR_PHONE_PARAMS_MSG = "客户端参数异常";

	/** 网络异常 */
	public String ERROR_NETWORK = "102";
	public String ERROR_NETWORK_MSG = "网络异常";

	/** 系统异常 */
	public String ERROR_SYSTEM_INTERNAL = "101";
	public String ERROR_SYSTEM_INTERNAL_MSG = "系统异常";

	public String ERROR_CA_SYSEXCEPTION = "-1";
	public String ERROR_CA_SYSEXCEPTION_MSG = "系统异常";

	/** CA接口验证异常 104 */
	public String ERROR_CA_INTERFACE = "104";
	public String ERROR_CA_INTERFACE_MSG = "国航接口验证异常";

	/** 安全验证异常 */
	public String ERROR_SECURITY = "102";
	public String ERROR_SECURITY_MSG = "验证码错误";

	/** 用户取消异常 */
	public String ERROR_CANCEL = "-2";

	/** 返回结果为空 */
	public String ERROR_RESULT_NULL = "ERROR_RESULT_NULL";

	// 保存图片失败
	public String ERROR_SAVE_UPLOAD_PIC = "503";
	/**
	 * Picture upload uses 501 for success, 502 for upload failure and 503 for save failure.
	 * Feedback below uses 601 and 602.
	 */
	public String ERROR_SAVE_UPLOAD_PIC_MSG = "保存图片失败";

	public String SUCCESS_UPLOAD_PIC = "501";
	public String SUCCESS_UPLOAD_PIC_MSG = "上传图片成功";

	public String ERROR_UPLOAD_PIC = "502";
	public String ERROR_UPLOAD_PIC_MSG = "上传图片失败";

	// 反馈
	public String FEEDBACK_SUCCESS = "601";
	public String FEEDBACK_SUCCESS_MSG = "反馈成功";

	public String FEEDBACK_FAIL = "602";
	public String FEEDBACK_FAIL_MSG = "反馈失败";

	// ---------------------- 登陆接口 30010

	/** 登陆成功 */
	public String LOGIN_0 = "30010";
	/**
	 * Login uses the prefix 3001. 30010 is success and 300101 to 300106 cover missing parameters,
	 * login type, password, unbound account, member status and card state.
	 */
	public String LOGIN_0_MSG = "正常";

	// 业务异常，必填参数缺失
	public String LOGIN_01 = "300101";
	public String LOGIN_01_MSG = "业务异常,必填参数缺失";

	// 登录类型错误
	public String LOGIN_02 = "300102";
	public String LOGIN_02_MSG = "登录类型错误";

	// ---------------------- 登陆接口
	/** 密码不正确 */
	public String LOGIN_03 = "300103";
	public String LOGIN_03_MSG = "密码不正确";

	// 登录账号未绑定
	public String LOGIN_04 = "300104";
	public String LOGIN_04_MSG = "登陆账号未绑定";

	// 会员状态异常
	public String LOGIN_05 = "300105";
	public String LOGIN_05_MSG = "会员状态异常";

	// 会员卡不存在或未激活
	public String LOGIN_06 = "300106";
	public String LOGIN_06_MSG = "会员卡不存在或未激活";

	// ---------------------- 详情接口 30020
	public String SUCCESS_HISTORYCARDLEVEL = "30020";
	/**
	 * The card-level detail uses the prefix 3002: 30020 is success, 3002-1 the system error and
	 * 300212 the inactive member.
	 */
	public String SUCCESS_HISTORYCARDLEVEL_MSG = "成功";

	public String ERROR_LEVELSYSEXCEPTION = "3002-1";
	public String ERROR_LEVELSYSEXCEPTION_MSG = "系统异常";

	// 会员状态为非活动状态
	public String ERROR_YSTATUSTOINACTIVE = "300212";
	public String ERROR_YSTATUSTOINACTIVE_MSG = "会员状态为非活动状态";

	// ----------------------- 会员维护
	// ------------------------------------------------------------------------------------------------
	// ----------------------- 受让人查询接口 -----------------------
	public String NIE_REQUIREMILEAGEADD_0 = "60040";
	/**
	 * The codes from here to the end are success-only and fall in the 600x0 series: 60040, 60010,
	 * 60020 and 60050.
	 */
	public String NIE_REQUIREMILEAGEADD_0_MSG = "成功";

	// ----------------------- 受让人增加接口 -----------------------
	public String REQUIREMILEAGEADD_0 = "60010";
	public String REQUIREMILEAGEADD_0_MSG = "成功";

	// ----------------------- 查询会员卡详情 -----------------------
	public String CURRENTMILEAG_0 = "60020";
	public String CURRENTMILEAG_0_MSG = "成功";

	// -------------- 里程划转接口 -------------
	public String SUCCESS_SEGMENT = "60050";
	/**
	 * 60050 ends this series, and the group has no error codes.
	 */
	public String SUCCESS_SEGMENT_MSG = "成功";
}
