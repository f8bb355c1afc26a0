/*
 * Holds a member card-level response: a type and msg pair plus a list of CardLevelResult entries.
 * Each entry gives member info, a CRM member id and a list of TierList records. All values are
 * strings, read and written through plain getters and setters.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

public class CardLevel {
	 private String type;
	 private String msg;
	 /**
	  * Package-private and starts as an empty list, so getResult returns a non-null list until
	  * setResult is given null.
	  */
	 List<CardLevelResult> result=new ArrayList<CardLevelResult>();
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<CardLevelResult> getResult() {
		return result;
	}
	public void setResult(List<CardLevelResult> result) {
		this.result = result;
	}
	/**
	 * A non-static inner class, so each instance is tied to an enclosing CardLevel and can only be
	 * created through one.
	 */
	public class CardLevelResult{
		 private String MemberInfo;
		 private String CRMMemberId;
		 /**
		  * Empty by default, like result in the outer class.
		  */
		 List<TierList> tierList=new ArrayList<TierList>();


		public String getMemberInfo() {
			return MemberInfo;
		}
		public void setMemberInfo(String MemberInfo) {
			this.MemberInfo = MemberInfo;
		}
		public String getCRMMemberId() {
			return CRMMemberId;
		}
		/**
		 * The parameter differs from the field only in case, so the plain assignment targets the
		 * field without needing this.
		 */
		public void setCRMMemberId(String cRMMemberId) {
			CRMMemberId = cRMMemberId;
		}
		public List<TierList> getTierList() {
			return tierList;
		}
		public void setTierList(List<TierList> tierList) {
			this.tierList = tierList;
		}
		/**
		 * One tier record, also a non-static inner class, nested inside CardLevelResult. Its first
		 * field shares the name TierList with the class itself, and the dates are kept as strings
		 * in whatever format the response uses.
		 */
		public class TierList{
			private String  TierList;
			private String 	Tier;
			private String 	Active;
			private String 	TierName;
			private String  ProcessDate;
			private String 	StartDate;
			private String  EndDate;
			private String 	ChangeReason;
			private String ChangeSubReason;


			public String getTierList() {
				return TierList;
			}
			public void setTierList(String tierList) {
				TierList = tierList;
			}
			public String getTier() {
				return Tier;
			}
			public void setTier(String tier) {
				Tier = tier;
			}
			public String getActive() {
				return Active;
			}
			public void setActive(String active) {
				Active = active;
			}
			public String getTierName() {
				return TierName;
			}
			public void setTierName(String tierName) {
				TierName = tierName;
			}
			public String getProcessDate() {
				return ProcessDate;
			}
			public void setProcessDate(String processDate) {
				ProcessDate = processDate;
			}
			public String getStartDate() {
				return StartDate;
			}
			public void setStartDate(String startDate) {
				StartDate = startDate;
			}
			public String getEndDate() {
				return EndDate;
			}
			public void setEndDate(String endDate) {
				EndDate = endDate;
			}
			public String getChangeReason() {
				return ChangeReason;
			}
			public void setChangeReason(String changeReason) {
				ChangeReason = changeReason;
			}
			public String getChangeSubReason() {
				return ChangeSubReason;
			}
			public void setChangeSubReason(String changeSubReason) {
				ChangeSubReason = changeSubReason;
			}

		}
	}
}
