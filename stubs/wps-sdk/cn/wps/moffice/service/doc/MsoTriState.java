/*
 * Stand-in for cn.wps.moffice.service.doc.MsoTriState of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK, and WPS Office is not installed here): a yes/no value of a shape
 * property, passed over WPS's AIDL interfaces as a Parcelable (its ordinal). Only the constants that the app
 * names are here.
 */
package cn.wps.moffice.service.doc;

import android.os.Parcel;
import android.os.Parcelable;

public enum MsoTriState implements Parcelable {
    msoTrue, msoFalse;

    public static final Creator<MsoTriState> CREATOR = new Creator<MsoTriState>() {
        @Override
        public MsoTriState createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public MsoTriState[] newArray(int size) {
            return new MsoTriState[size];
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
