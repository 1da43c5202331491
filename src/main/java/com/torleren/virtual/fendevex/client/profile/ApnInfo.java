/*
 * Pairs an APN string with an mccMnc string and sends them across Android Parcels. The Parcel
 * constructor reads the two strings in the same order that writeToParcel writes them.
 */
package com.torleren.virtual.fendevex.client.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class ApnInfo implements Parcelable {
    private String mApn;
    private String mMccMnc;

    /**
     * Android's Parcel looks up this static CREATOR to rebuild instances. newArray only allocates
     * an array of the given size with every slot null.
     */
    public static final Creator<ApnInfo> CREATOR = new Creator<ApnInfo>() {
        @Override
        public ApnInfo createFromParcel(Parcel in) {
            return new ApnInfo(in);
        }

        @Override
        public ApnInfo[] newArray(int size) {
            return new ApnInfo[size];
        }
    };

    public ApnInfo(String apn, String mccMnc) {
        mApn = apn;
        mMccMnc = mccMnc;
    }

    public String getApn() {
        return mApn;
    }

    public String getMccMnc() {
        return mMccMnc;
    }

    /**
     * Reads apn first and mccMnc second. If this order differs from the order in writeToParcel,
     * the two values come back swapped.
     */
    public ApnInfo(Parcel in) {
        mApn = in.readString();
        mMccMnc = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "ApnInfo{"
                + "apn='" + mApn + '\''
                + ", mccMnc='" + mMccMnc + '\''
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mApn);
        dest.writeString(mMccMnc);
    }
}
