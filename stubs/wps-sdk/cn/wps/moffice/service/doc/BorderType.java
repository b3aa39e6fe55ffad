/*
 * Stand-in for cn.wps.moffice.service.doc.BorderType of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK, and WPS Office is not installed here): which border of a range, passed
 * over WPS's AIDL interfaces as a Parcelable (its ordinal). The app names none of its constants.
 */
package cn.wps.moffice.service.doc;

import android.os.Parcel;
import android.os.Parcelable;

public enum BorderType implements Parcelable {
    ;

    public static final Creator<BorderType> CREATOR = new Creator<BorderType>() {
        @Override
        public BorderType createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public BorderType[] newArray(int size) {
            return new BorderType[size];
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
