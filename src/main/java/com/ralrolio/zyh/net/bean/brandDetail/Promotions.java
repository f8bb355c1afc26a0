/*
 * Plain data holder for one promotion: IDs, title, validity start and end, type, incentive and
 * accumulation text, logo and sequence, all stored as strings with getters and setters and no
 * logic between them. The first eight fields start as empty strings, so a fresh object returns ""
 * from those getters, while logo and sequence start as null.
 */
package com.ralrolio.zyh.net.bean.brandDetail;

public class Promotions {
    /**
     * With the empty-string defaults, callers can use these values in string operations on a new
     * instance without a null check, though a setter can still store null.
     */
    private String promotionId = "";
    private String idbrandId = "";
    private String promotionTitle = "";
    /**
     * The validity bounds are kept as raw text; nothing here parses them or compares start with
     * end.
     */
    private String validStart = "";
    private String validEnd = "";
    private String type = "";
    private String incentiveStandard = "";
    private String accumulationConditions = "";
    private String logo;
    /**
     * Sequence is a string, so comparing two values orders them by characters, not by number: "10"
     * sorts before "9".
     */
    private String sequence;

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getIdbrandId() {
        return idbrandId;
    }

    public void setIdbrandId(String idbrandId) {
        this.idbrandId = idbrandId;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public String getValidStart() {
        return validStart;
    }

    public void setValidStart(String validStart) {
        this.validStart = validStart;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public void setValidEnd(String validEnd) {
        this.validEnd = validEnd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIncentiveStandard() {
        return incentiveStandard;
    }

    public void setIncentiveStandard(String incentiveStandard) {
        this.incentiveStandard = incentiveStandard;
    }

    public String getAccumulationConditions() {
        return accumulationConditions;
    }

    public void setAccumulationConditions(String accumulationConditions) {
        this.accumulationConditions = accumulationConditions;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
}
