/*
 * Stand-in for cn.wps.moffice.service.doc.WrapType of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK, and WPS Office is not installed here): how text wraps around a shape,
 * passed over WPS's AIDL interfaces as a Parcelable (its ordinal). Only the constants that the app names are
 * here.
 */
package cn.wps.moffice.service.doc;

import android.os.Parcel;
import android.os.Parcelable;

public enum WrapType implements Parcelable {
    TopOfText;

    public static final Creator<WrapType> CREATOR = new Creator<WrapType>() {
        @Override
        public WrapType createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public WrapType[] newArray(int size) {
            return new WrapType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
