/*
 * Holds a response with a type string, a message string and a list of StoreResult entries. Each
 * entry carries seven String values with getters and setters and no other logic. StoreResult is a
 * non-static inner class, so each entry needs an enclosing StoreList instance.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

public class StoreList {

	private String type;
	
	private String msg;
	
	/**
	 * Package-private and started as an empty ArrayList, so getResult returns an empty list rather
	 * than null until setResult replaces the reference.
	 */
	List<StoreResult> result=new ArrayList<StoreResult>();
	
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

	public List<StoreResult> getResult() {
		return result;
	}

	public void setResult(List<StoreResult> result) {
		this.result = result;
	}

	/**
	 * Created from outside as list.new StoreResult(), because a non-static inner class needs its
	 * outer instance.
	 */
	public class StoreResult{
		
		/**
		 * All seven fields stay null until set, and their getters return them unchanged, with no
		 * trimming or defaults.
		 */
		private String brandCommon;
		
		private String firstchoicePromotion;
		
		private String groupName;
		
		private String logo;
		
		private String promotionKmTitle;
		
		private String promotionTitle;
		
		private String shopGroupId;	
		
		public String getFirstchoicePromotion() {
			return firstchoicePromotion;
		}
		public void setFirstchoicePromotion(String firstchoicePromotion) {
			this.firstchoicePromotion = firstchoicePromotion;
		}
		public String getLogo() {
			return logo;
		}
		public void setLogo(String logo) {
			this.logo = logo;
		}
		public String getShopGroupId() {
			return shopGroupId;
		}
		public void setShopGroupId(String shopGroupId) {
			this.shopGroupId = shopGroupId;
		}
		public String getGroupName() {
			return groupName;
		}
		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}
		public String getPromotionKmTitle() {
			return promotionKmTitle;
		}
		public void setPromotionKmTitle(String promotionKmTitle) {
			this.promotionKmTitle = promotionKmTitle;
		}
		public String getPromotionTitle() {
			return promotionTitle;
		}
		public void setPromotionTitle(String promotionTitle) {
			this.promotionTitle = promotionTitle;
		}
		public String getBrandCommon() {
			return brandCommon;
		}
		public void setBrandCommon(String brandCommon) {
			this.brandCommon = brandCommon;
		} 
		
	}

}
