/*
 * A plain holder of string fields, each read and written through a getter and setter with no
 * checks or logic. labelText, refValue and r8 start as empty strings while every other field
 * starts as null, so a reader of those three gets "" until a setter stores something else. Any
 * setter, including those three, overwrites the field with whatever it is given, null included.
 */
package com.ralrolio.zyh.net.bean.shopHomepage;

public class ImgList {

    private String labelImgPath;
    /**
     * Defaults to "" rather than null, so callers can use it as text before any value is set.
     */
    private String labelText = "";
    private String labelType;
    private String posid;
    /**
     * Defaults to "" like labelText, so comparisons on it work before a setter runs.
     */
    private String refValue = "";
    private String refValueType;
    private String activityType;
    private String city;
    private String r5;
    private String r6;
    private String r7;
    private String salesCode;
    /**
     * The only one of r5 to r8 with an empty-string default; the others start null.
     */
    private String r8 = "";

    public String getR5() {
        return r5;
    }

    public void setR5(String r5) {
        this.r5 = r5;
    }

    public String getR6() {
        return r6;
    }

    public void setR6(String r6) {
        this.r6 = r6;
    }

    public String getR7() {
        return r7;
    }

    public void setR7(String r7) {
        this.r7 = r7;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getSalesCode() {
        return salesCode;
    }

    public void setSalesCode(String salesCode) {
        this.salesCode = salesCode;
    }

    public String getR8() {
        return r8;
    }

    public void setR8(String r8) {
        this.r8 = r8;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLabelImgPath() {
        return labelImgPath;
    }

    public void setLabelImgPath(String labelImgPath) {
        this.labelImgPath = labelImgPath;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getRefValue() {
        return refValue;
    }

    public void setRefValue(String refValue) {
        this.refValue = refValue;
    }

    public String getRefValueType() {
        return refValueType;
    }

    public void setRefValueType(String refValueType) {
        this.refValueType = refValueType;
    }

}
