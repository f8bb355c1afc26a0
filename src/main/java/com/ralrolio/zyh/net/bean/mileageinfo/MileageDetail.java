/*
 * Wraps a mileage-detail reply: a message, a type and a list of result groups. Each
 * MineageDetailResult group holds seven lists, one per record kind: accrual and redemption for CA
 * and non-CA carriers, awards, adjustments and upgrades. Every list starts empty and is returned
 * and replaced by reference.
 */
package com.ralrolio.zyh.net.bean.mileageinfo;

import java.util.ArrayList;
import java.util.List;

public class MileageDetail {
	private String msg;
	private String type;
	/**
	 * Starts empty, so getResult returns an empty list until setResult replaces it. Passing null
	 * to the setter removes that guarantee.
	 */
	private List<MineageDetailResult> result = new ArrayList<MineageDetailResult>();
	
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
	public List<MineageDetailResult> getResult() {
		return result;
	}
	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setResult(List<MineageDetailResult> result) {
		this.result = result;
	}
	/**
	 * 里程信息明细 bean 类
	 */
	public class MineageDetailResult{
		/**
		 * Each of the seven lists starts empty, so its getter returns an empty list rather than
		 * null until a setter replaces it. A field and its list element type can share a name,
		 * such as CAAccumulate; inside these methods the plain name refers to the field, and the
		 * type name still works where a type is expected.
		 */
		private List<CAAccumulate> CAAccumulate = new ArrayList<CAAccumulate>();
		private List<NoCAAcumulate> NoCAAcumulate = new ArrayList<NoCAAcumulate>();
		private List<CAExchange> CAExchange = new ArrayList<CAExchange>();
		private List<NoCAExchange> NoCAExchange = new ArrayList<NoCAExchange>();
		private List<AwardMileage> awardMileage = new ArrayList<AwardMileage>();
		private List<AdjustMileage> adjustMileage = new ArrayList<AdjustMileage>();
		private List<Upgrade> upgrade = new ArrayList<Upgrade>();
		
		/**
		 * Every getter here returns the live list and every setter stores the given reference.
		 * Changes therefore flow both ways between this object and its callers.
		 */
		public List<CAAccumulate> getCAAccumulate() {
			return CAAccumulate;
		}
		public void setCAAccumulate(List<CAAccumulate> cAAccumulate) {
			CAAccumulate = cAAccumulate;
		}
		public List<NoCAAcumulate> getNoCAAcumulate() {
			return NoCAAcumulate;
		}
		public void setNoCAAcumulate(List<NoCAAcumulate> noCAAcumulate) {
			NoCAAcumulate = noCAAcumulate;
		}
		public List<CAExchange> getCAExchange() {
			return CAExchange;
		}
		public void setCAExchange(List<CAExchange> cAExchange) {
			CAExchange = cAExchange;
		}
		public List<NoCAExchange> getNoCAExchange() {
			return NoCAExchange;
		}
		public void setNoCAExchange(List<NoCAExchange> noCAExchange) {
			NoCAExchange = noCAExchange;
		}
		public List<AwardMileage> getAwardMileage() {
			return awardMileage;
		}
		public void setAwardMileage(List<AwardMileage> awardMileage) {
			this.awardMileage = awardMileage;
		}
		public List<AdjustMileage> getAdjustMileage() {
			return adjustMileage;
		}
		public void setAdjustMileage(List<AdjustMileage> adjustMileage) {
			this.adjustMileage = adjustMileage;
		}
		public List<Upgrade> getUpgrade() {
			return upgrade;
		}
		public void setUpgrade(List<Upgrade> upgrade) {
			this.upgrade = upgrade;
		}
		
		
	}
}
