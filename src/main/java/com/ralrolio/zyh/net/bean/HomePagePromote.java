/*
 * Holds a home-page promotion entry: first-level name, merchant id and distinguish type strings,
 * plus a list of SecondLevel pairs of brand id and brand name.
 */
package com.ralrolio.zyh.net.bean;

import java.util.ArrayList;
import java.util.List;

public class HomePagePromote {
	private String FisrtLevel;
	private String MerchantID;
	private String DistinguishType;
	/**
	 * Package-private and empty by default, so getResult returns a list even before setResult is
	 * called.
	 */
	List<SecondLevel> result=new ArrayList<SecondLevel>();
	
	public String getFisrtLevel() {
		return FisrtLevel;
	}
	public void setFisrtLevel(String fisrtLevel) {
		FisrtLevel = fisrtLevel;
	}
	public String getMerchantID() {
		return MerchantID;
	}
	public void setMerchantID(String merchantID) {
		MerchantID = merchantID;
	}
	public String getDistinguishType() {
		return DistinguishType;
	}
	public void setDistinguishType(String distinguishType) {
		DistinguishType = distinguishType;
	}
	public List<SecondLevel> getResult() {
		return result;
	}
	public void setResult(List<SecondLevel> result) {
		this.result = result;
	}
	/**
	 * Non-static inner class; its instances belong to an enclosing HomePagePromote.
	 */
	public class SecondLevel{
		private String BrandID;
		
		private String Brand;
		
		public String getBrand() {
			return Brand;
		}
		public void setBrand(String brand) {
			Brand = brand;
		}
		public String getBrandID() {
			return BrandID;
		}
		public void setBrandID(String brandID) {
			BrandID = brandID;
		}
			
		
	}
	

}
