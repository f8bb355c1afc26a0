/*
 * Holds a type, a message, a category list, a v_category string and a PromoteResult, each behind a
 * getter and setter with no logic. cds starts as an empty ArrayList, so getCds returns a list
 * until setCds is handed null. setCds keeps the caller's list object itself rather than copying
 * it.
 */
package com.ralrolio.zyh.net.bean.shopHomepage;

import java.util.ArrayList;
import java.util.List;

public class NonAirPromote {
    private String type;
    private String msg;
    private List<CategoryResult> cds = new ArrayList<CategoryResult>();

    public String getV_category() {
        return v_category;
    }

    public void setV_category(String v_category) {
        this.v_category = v_category;
    }

    /**
     * Declared after its accessors; field order does not affect behaviour in Java.
     */
    private String v_category;
    private PromoteResult result;

    public List<CategoryResult> getCds() {
        return cds;
    }

    public void setCds(List<CategoryResult> cds) {
        this.cds = cds;
    }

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

    public PromoteResult getResult() {
        return result;
    }

    public void setResult(PromoteResult result) {
        this.result = result;
    }

}
