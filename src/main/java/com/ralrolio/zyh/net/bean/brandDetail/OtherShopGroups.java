/*
 * Plain data holder for one shop group entry, with an ID, a logo, a group name and four promotion
 * title strings, read and written only through getters and setters. Unlike Promotions, none of its
 * fields has a default, so every getter returns null until the matching setter runs, and callers
 * that display these values need to handle null. It does no parsing, validation or serialisation
 * of its own.
 */
package com.ralrolio.zyh.net.bean.brandDetail;

public class OtherShopGroups {

    /**
     * The four promotion titles are independent fields, and the class keeps no rule linking the Km
     * variants to the others.
     */
    private String promotionKmPublicityTitle;
    private String promotionPublicityTitle;
    private String promotionTitle;
    private String promotionKmTitle;
    private String shopGroupId;
    private String logo;
    private String groupName;

    public String getPromotionKmPublicityTitle() {
        return promotionKmPublicityTitle;
    }

    public void setPromotionKmPublicityTitle(String promotionKmPublicityTitle) {
        this.promotionKmPublicityTitle = promotionKmPublicityTitle;
    }

    public String getPromotionPublicityTitle() {
        return promotionPublicityTitle;
    }

    public void setPromotionPublicityTitle(String promotionPublicityTitle) {
        this.promotionPublicityTitle = promotionPublicityTitle;
    }

    public String getShopGroupId() {
        return shopGroupId;
    }

    public void setShopGroupId(String shopGroupId) {
        this.shopGroupId = shopGroupId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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
}
