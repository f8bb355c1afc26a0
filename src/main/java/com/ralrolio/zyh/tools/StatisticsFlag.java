/*
 * Holds only public String constants and no logic, and Statistics sends whatever flag it is given
 * unchanged as "flag", so the value, not the field name, is what counts. Most values repeat the
 * constant name with underscores turned into hyphens. They are grouped as a section code followed
 * by numbered -p, -T or -F variants. A few break the pattern: game is the bare "360", yytj has no
 * prefix, and SY_FWSC pairs an uppercase name with a lowercase value.
 */
package com.ralrolio.zyh.tools;

/**
 * Never instantiated here; every field is read statically.
 */
public class StatisticsFlag {
	//开屏离店流量
	public static final String KD_lqdcq = "KD-lqdcq";
	
	//首页
	public static final String SH_sy = "SH-sy";
	
	//首页-P1,P2....
	public static final String SH_p1 = "SH-p1";
	/**
	 * The p-series continues to p5, and only the trailing digit changes in each value.
	 */
	public static final String SH_p2 = "SH-p2";
	public static final String SH_p3 = "SH-p3";
	public static final String SH_p4 = "SH-p4";
	public static final String SH_p5 = "SH-p5";
	
	//首页-附近全球
	public static final String SH_fjqy = "SH-fjqy";
	
	//首页-会员卡、码
	public static final String SH_hklmk = "SH-hklmk";
	/**
	 * These three append -T1 to -T3 to the SH-hklmk value.
	 */
	public static final String SH_hklmk_T1 = "SH-hklmk-T1";
	public static final String SH_hklmk_T2 = "SH-hklmk-T2";
	public static final String SH_hklmk_T3 = "SH-hklmk-T3";
	
	//首页-活期理财
	public static final String SH_hqlc = "SH-hqlc";
	
	//首页-优惠折扣
	public static final String SH_yhzk = "SH-yhzk";
	
	//首页-餐饮
	public static final String SH_cy = "SH-cy";
	/**
	 * Six tab variants, each the section value plus -T1 to -T6.
	 */
	public static final String SH_cy_T1 = "SH-cy-T1";
	public static final String SH_cy_T2 = "SH-cy-T2";
	public static final String SH_cy_T3 = "SH-cy-T3";
	public static final String SH_cy_T4 = "SH-cy-T4";
	public static final String SH_cy_T5 = "SH-cy-T5";
	public static final String SH_cy_T6 = "SH-cy-T6";
	
	//首页-商圈
	public static final String SH_sh = "SH-sh";
	/**
	 * The same six-tab scheme is used for the SH-sh section.
	 */
	public static final String SH_sh_T1 = "SH-sh-T1";
	public static final String SH_sh_T2 = "SH-sh-T2";
	public static final String SH_sh_T3 = "SH-sh-T3";
	public static final String SH_sh_T4 = "SH-sh-T4";
	public static final String SH_sh_T5 = "SH-sh-T5";
	public static final String SH_sh_T6 = "SH-sh-T6";
	
	//首页-百货
	public static final String SH_zc = "SH-zc";
	/**
	 * The same six-tab scheme is used for SH-zc.
	 */
	public static final String SH_zc_T1 = "SH-zc-T1";
	public static final String SH_zc_T2 = "SH-zc-T2";
	public static final String SH_zc_T3 = "SH-zc-T3";
	public static final String SH_zc_T4 = "SH-zc-T4";
	public static final String SH_zc_T5 = "SH-zc-T5";
	public static final String SH_zc_T6 = "SH-zc-T6";
	
	//首页-异国惠购
	public static final String SH_yhjf = "SH-yhjf";
	/**
	 * The same six-tab scheme is used for SH-yhjf.
	 */
	public static final String SH_yhjf_T1 = "SH-yhjf-T1";
	public static final String SH_yhjf_T2 = "SH-yhjf-T2";
	public static final String SH_yhjf_T3 = "SH-yhjf-T3";
	public static final String SH_yhjf_T4 = "SH-yhjf-T4";
	public static final String SH_yhjf_T5 = "SH-yhjf-T5";
	public static final String SH_yhjf_T6 = "SH-yhjf-T6";
	
	//首页-娱乐
	public static final String SH_ds = "SH-ds";
	/**
	 * The same six-tab scheme is used for SH-ds.
	 */
	public static final String SH_ds_T1 = "SH-ds-T1";
	public static final String SH_ds_T2 = "SH-ds-T2";
	public static final String SH_ds_T3 = "SH-ds-T3";
	public static final String SH_ds_T4 = "SH-ds-T4";
	public static final String SH_ds_T5 = "SH-ds-T5";
	public static final String SH_ds_T6 = "SH-ds-T6";
	
	//首页-景点
	public static final String SH_jd = "SH-jd";
	/**
	 * The same six-tab scheme is used for SH-jd.
	 */
	public static final String SH_jd_T1 = "SH-jd-T1";
	public static final String SH_jd_T2 = "SH-jd-T2";
	public static final String SH_jd_T3 = "SH-jd-T3";
	public static final String SH_jd_T4 = "SH-jd-T4";
	public static final String SH_jd_T5 = "SH-jd-T5";
	public static final String SH_jd_T6 = "SH-jd-T6";
	
	//首页游戏
	public final static String game = "360";
	
	//首页游玩金典环游-首页
	public static final String HD_sy = "HD-sy";
	
	//首页游玩金典环游-T1,T2,T3,T4,T5，方式说明
	public static final String HD_syjdt_T1 = "HD-syjdt-T1";
	/**
	 * Five variants under HD-syjdt; unlike the SH sections, no bare HD-syjdt constant exists.
	 */
	public static final String HD_syjdt_T2 = "HD-syjdt-T2";
	public static final String HD_syjdt_T3 = "HD-syjdt-T3";
	public static final String HD_syjdt_T4 = "HD-syjdt-T4";
	public static final String HD_syjdt_T5 = "HD-syjdt-T5";
	
	//首页账户信息-首页
	public static final String SY_FWSC = "SY-fwsc";
	
	//首页账户信息-F1,F2,F3,F4
	public static final String HD_flrk_F1 = "HD-flrk-F1";
	/**
	 * These use an -F suffix instead of -T and stop at F4.
	 */
	public static final String HD_flrk_F2 = "HD-flrk-F2";
	public static final String HD_flrk_F3 = "HD-flrk-F3";
	public static final String HD_flrk_F4 = "HD-flrk-F4";
	
	//首页账户信息-期别类型
	public static final String HD_qblx = "HD-qblx";
	
	//首页预约统计
	public static final String yytj = "yytj";
	
}
