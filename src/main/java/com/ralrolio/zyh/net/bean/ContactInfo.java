/*
 * Holds a contact-info response: a code, a submit_person string, and a ContactInfoResult with
 * marketing, ad, partner and baidu_table_id strings.
 */
package com.ralrolio.zyh.net.bean;

public class ContactInfo {
	private String code;
	/**
	 * Null until setConstant_value is called; the outer class creates no default.
	 */
	private ContactInfoResult constant_value;
	private String submit_person;
	public String getSubmit_person() {
		return submit_person;
	}

	public void setSubmit_person(String submit_person) {
		this.submit_person = submit_person;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ContactInfoResult getConstant_value() {
		return constant_value;
	}

	public void setConstant_value(ContactInfoResult constant_value) {
		this.constant_value = constant_value;
	}

	/**
	 * Non-static inner class, so an instance needs an enclosing ContactInfo.
	 */
	public class ContactInfoResult {
		private String marketing;
		private String ad;
		private String partner;
		private String baidu_table_id;

		public String getBaidu_table_id() {
			return baidu_table_id;
		}

		public void setBaidu_table_id(String baidu_table_id) {
			this.baidu_table_id = baidu_table_id;
		}

		public String getMarketing() {
			return marketing;
		}

		public void setMarketing(String marketing) {
			this.marketing = marketing;
		}

		public String getAd() {
			return ad;
		}

		public void setAd(String ad) {
			this.ad = ad;
		}

		public String getPartner() {
			return partner;
		}

		public void setPartner(String partner) {
			this.partner = partner;
		}

		/**
		 * Lists marketing, ad and partner only; baidu_table_id and the outer fields are not
		 * included.
		 */
		@Override
		public String toString() {
			return "ContactInfoResult [marketing=" + marketing + ", ad=" + ad
					+ ", partner=" + partner + "]";
		}
	}
}
