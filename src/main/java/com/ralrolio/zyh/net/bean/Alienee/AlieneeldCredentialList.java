/*
 * Holds one credential entry (an ID, a type and a number, all strings) and lets it travel between
 * Android components as a Parcelable. writeToParcel writes the three strings in a fixed order, and
 * the private Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * the two must change together. The public no-argument constructor leaves every field null until
 * the setters fill it.
 */
package com.ralrolio.zyh.net.bean.Alienee;

import android.os.Parcel;
import android.os.Parcelable;

public class AlieneeldCredentialList implements Parcelable {
    private String CredentialId;        //证件ID

    private String CredentialType ;      //证件类型

    private String CredentialNumber ;    //证件号码

    public String getCredentialId() {
        return CredentialId;
    }

    public void setCredentialId(String credentialId) {
        CredentialId = credentialId;
    }

    public String getCredentialType() {
        return CredentialType;
    }

    public void setCredentialType(String credentialType) {
        CredentialType = credentialType;
    }

    public String getCredentialNumber() {
        return CredentialNumber;
    }

    public void setCredentialNumber(String credentialNumber) {
        CredentialNumber = credentialNumber;
    }



    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the contents flags are
        // zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order of these writes is the parcel format, and it must match the reads in the
        // private constructor exactly.
        parcel.writeString(CredentialId);
        parcel.writeString(CredentialType);
        parcel.writeString(CredentialNumber);
    }

    public static final Parcelable.Creator<AlieneeldCredentialList> CREATOR = new Parcelable.Creator<AlieneeldCredentialList>() {
        @Override
        public AlieneeldCredentialList createFromParcel(Parcel parcel) {
            return new AlieneeldCredentialList(parcel);
        }

        @Override
        public AlieneeldCredentialList[] newArray(int size) {
            return new AlieneeldCredentialList[size];
        }
    };

    /**
     * Reads the strings back in the order writeToParcel wrote them; reordering either side
     * silently swaps values between fields.
     */
    private AlieneeldCredentialList(Parcel in){
        CredentialId = in.readString();
        CredentialType = in.readString();
        CredentialNumber = in.readString();
    }

    public AlieneeldCredentialList() {

    }

}
