/*
 * Models a mileage statement response: a type, a message and a list of MileageBillResult entries.
 * Each entry has a statement ID, begin and end strings, and an ActMileage.BillResult carrying the
 * figures and activity rows. It reuses the BillResult shape from ActMileage instead of defining
 * its own, so changes to that class change this one too.
 */
package com.ralrolio.zyh.net.bean.mileagebill;

import java.util.ArrayList;
import java.util.List;

public class MileageBill {

    private String type;

    private String msg;

    private List<MileageBillResult> result = new ArrayList<MileageBillResult>();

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

    public List<MileageBillResult> getResult() {
        return result;
    }

    public void setResult(List<MileageBillResult> result) {
        this.result = result;
    }



    /**
     * As a non-static inner class, each instance keeps a reference to its enclosing MileageBill.
     */
    public class MileageBillResult {

        private String statementBegin;

        private String statementEnd;

        private String statementId;

    	/**
    	 * BillResult is an inner class of ActMileage, so a separate ActMileage is created here
    	 * only to supply the enclosing instance; this keeps getBillResult non-null on a new
    	 * object.
    	 */
    	private ActMileage.BillResult billResult = new ActMileage().new BillResult();

		public ActMileage.BillResult getBillResult() {
			return billResult;
		}

		public void setBillResult(ActMileage.BillResult billResult) {
			this.billResult = billResult;
		}

		public String getStatementBegin() {
            return statementBegin;
        }

        public void setStatementBegin(String statementBegin) {
            this.statementBegin = statementBegin;
        }

        public String getStatementEnd() {
            return statementEnd;
        }

        public void setStatementEnd(String statementEnd) {
            this.statementEnd = statementEnd;
        }

        public String getStatementId() {
            return statementId;
        }

        public void setStatementId(String statementId) {
            this.statementId = statementId;
        }

    }

}
