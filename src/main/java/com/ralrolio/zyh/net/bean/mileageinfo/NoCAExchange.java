/*
 * Holds one partner redemption record: the date, miles spent, partner code, product and channel,
 * all strings defaulting to empty. Only the date getter transforms its value.
 */
package com.ralrolio.zyh.net.bean.mileageinfo;

import com.ralrolio.zyh.tools.DateConvert;

/**
 * 非ca 航司兑换
 */
public class NoCAExchange {
	private String TransactionDate = "";// 兑换日期
	private String Miles = "";// 兑换消耗的里程
	private String PartnerCode = "";// 合作伙伴的code
	private String Product = "";// 兑换的产品
	private String Channel = "";// 渠道

	/**
	 * Tries DateConvert on the first ten characters. On any exception, including a value under ten
	 * characters or a null, it returns the stored value unchanged.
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

	public String getMiles() {
		return Miles;
	}

	public void setMiles(String miles) {
		Miles = miles;
	}

	public String getPartnerCode() {
		return PartnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		PartnerCode = partnerCode;
	}

	public String getProduct() {
		return Product;
	}

	public void setProduct(String product) {
		Product = product;
	}

	public String getChannel() {
		return Channel;
	}

	public void setChannel(String channel) {
		Channel = channel;
	}

}
