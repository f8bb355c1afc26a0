/*
 * Carries the member profile returned by a query, plus a list of AlieneeldCredentialList entries,
 * and makes it a Parcelable so it can be passed between Android components. The profile holds
 * names in two forms, the redeem status, card number, tier name, the MM value, gender, birth and
 * enrolment dates, and nationality. writeToParcel writes thirteen strings and then the credential
 * list, and the private constructor, called through CREATOR, reads them back in exactly that
 * order. Adding, removing or reordering a field therefore means editing both methods. All values
 * are kept as plain strings, with no parsing or checks.
 */
package com.ralrolio.zyh.net.bean.Alienee;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QueryAlieneeResult implements Parcelable {
    private String AlieneeId;   //天合分享ID

    private String CNLastName;  //天合分享会员姓

    private String CNFirstName; //天合分享会员名

    private String LastName;    //天合分享会员姓

    private String FirstName;   //天合分享会员名

    private String AllowRedeemStatus;   //是否可兑换状态

    private String AlieneeMemberNumber; //天合分享会员卡号

    private String AlieneePrimaryTierName;  //天合分享等级名称

    private String MM;  //天合分享合格里程数

    private String Gender;  //性别

    private String DateofBirth;    //天合分享会员出生日期

    private String Nationality;   //国籍

    private String EnrollDate;  //注册日期

    /**
     * Starts as an empty list so getCredentialList is non-null on a new instance, but
     * setCredentialList can replace it with any list, including null.
     */
    private List<AlieneeldCredentialList> CredentialList = new ArrayList<AlieneeldCredentialList>();      //证件信息列表


    public String getAlieneeId() {
        return AlieneeId;
    }

    public void setAlieneeId(String alieneeId) {
        AlieneeId = alieneeId;
    }

    public String getCNLastName() {
        return CNLastName;
    }

    public void setCNLastName(String CNLastName) {
        this.CNLastName = CNLastName;
    }

    public String getCNFirstName() {
        return CNFirstName;
    }

    public void setCNFirstName(String CNFirstName) {
        this.CNFirstName = CNFirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getAllowRedeemStatus() {
        return AllowRedeemStatus;
    }

    public void setAllowRedeemStatus(String allowRedeemStatus) {
        AllowRedeemStatus = allowRedeemStatus;
    }

    public String getAlieneeMemberNumber() {
        return AlieneeMemberNumber;
    }

    public void setAlieneeMemberNumber(String alieneeMemberNumber) {
        AlieneeMemberNumber = alieneeMemberNumber;
    }

    public String getAlieneePrimaryTierName() {
        return AlieneePrimaryTierName;
    }

    public void setAlieneePrimaryTierName(String alieneePrimaryTierName) {
        AlieneePrimaryTierName = alieneePrimaryTierName;
    }

    public String getMM() {
        return MM;
    }

    public void setMM(String MM) {
        this.MM = MM;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getDateofBirth() {
        return DateofBirth;
    }

    public void setDateofBirth(String dateofBirth) {
        DateofBirth = dateofBirth;
    }

    public String getNationality() {
        return Nationality;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public String getEnrollDate() {
        return EnrollDate;
    }

    public void setEnrollDate(String enrollDate) {
        EnrollDate = enrollDate;
    }

    public List<AlieneeldCredentialList> getCredentialList() {
        // Returns the field's own list, so callers that add entries change this object's state.
        return CredentialList;
    }

    public void setCredentialList(List<AlieneeldCredentialList> credentialList) {
        // Stores the given reference as is, so later changes to the caller's list show up here and
        // are what writeToParcel will write.
        CredentialList = credentialList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(AlieneeId);
        parcel.writeString(CNLastName);
        parcel.writeString(CNFirstName);
        parcel.writeString(LastName);
        parcel.writeString(FirstName);
        parcel.writeString(AllowRedeemStatus);
        parcel.writeString(AlieneeMemberNumber);
        parcel.writeString(AlieneePrimaryTierName);
        parcel.writeString(MM);
        parcel.writeString(Gender);
        parcel.writeString(DateofBirth);
        parcel.writeString(Nationality);
        parcel.writeString(EnrollDate);
        // writeList writes the list length and then each element as a tagged value, and each
        // AlieneeldCredentialList goes through its own writeToParcel, so that class must stay
        // Parcelable.
        parcel.writeList(CredentialList);

    }

    public static final Parcelable.Creator<QueryAlieneeResult> CREATOR = new Parcelable.Creator<QueryAlieneeResult>() {
        @Override
        public QueryAlieneeResult createFromParcel(Parcel parcel) {
            return new QueryAlieneeResult(parcel);
        }

        @Override
        public QueryAlieneeResult[] newArray(int size) {
            return new QueryAlieneeResult[size];
        }
    };


    /**
     * Mirrors writeToParcel field by field; a mismatch in order shifts every later string into the
     * wrong field.
     */
    private QueryAlieneeResult(Parcel in){
        AlieneeId = in.readString();
        CNLastName = in.readString();
        CNFirstName = in.readString();
        LastName = in.readString();
        FirstName = in.readString();
        AllowRedeemStatus = in.readString();
        AlieneeMemberNumber = in.readString();
        AlieneePrimaryTierName = in.readString();
        MM = in.readString();
        Gender = in.readString();
        DateofBirth = in.readString();
        Nationality = in.readString();
        EnrollDate = in.readString();
        // The class loader of AlieneeldCredentialList is passed so the parcel can recreate the
        // credential elements by class name, and readArrayList returns an ArrayList whatever List
        // type was written.
        CredentialList = in.readArrayList(AlieneeldCredentialList.class.getClassLoader());
    }

    /**
     * Builds an empty result to be filled through the setters; the credential list starts empty
     * and every string starts null.
     */
    public QueryAlieneeResult() {

    }

}
