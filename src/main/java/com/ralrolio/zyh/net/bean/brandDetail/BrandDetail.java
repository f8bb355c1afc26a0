/*
 * Holds a brand detail reply of type, message and one BrandDetailResult. That result carries id,
 * name, logo and brandCommon strings plus two lists, promotions and otherShopGroups. The class
 * only stores values and neither fetches nor orders the lists.
 */
package com.ralrolio.zyh.net.bean.brandDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Title: BrandDetail.java
* @Package com.ralrolio.zyh.net.bean.brandDetail
* @Description: 品牌详情：品牌信息、促销和同类品牌
 */
public class BrandDetail {

	private String type;
	private String msg;
	/**
	 * Null until set, unlike the lists inside it, so callers must check it first.
	 */
	private BrandDetailResult result;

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

	public BrandDetailResult getResult() {
		return result;
	}

	public void setResult(BrandDetailResult result) {
		this.result = result;
	}

	public class BrandDetailResult {

		/**
		 * Kept as a string here, while AdaptStorl.Contents keeps shop_group_id as an int, so
		 * comparing the two needs a conversion.
		 */
		private String shopGroupId;
		private String groupName;
		private String logo;
		private String brandCommon;
		/**
		 * Both lists start empty, so their getters are non-null unless null is set.
		 */
		private List<Promotions> promotions = new ArrayList<Promotions>();
		private List<OtherShopGroups> otherShopGroups = new ArrayList<OtherShopGroups>();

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

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getBrandCommon() {
			return brandCommon;
		}

		public void setBrandCommon(String brandCommon) {
			this.brandCommon = brandCommon;
		}

		public List<Promotions> getPromotions() {
			return promotions;
		}

		public void setPromotions(List<Promotions> promotions) {
			this.promotions = promotions;
		}

		public List<OtherShopGroups> getOtherShopGroups() {
			return otherShopGroups;
		}

		public void setOtherShopGroups(List<OtherShopGroups> otherShopGroups) {
			this.otherShopGroups = otherShopGroups;
		}
	}
}
