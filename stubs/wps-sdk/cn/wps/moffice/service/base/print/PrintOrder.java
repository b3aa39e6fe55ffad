/*
 * Stand-in for cn.wps.moffice.service.base.print.PrintOrder of the WPS Office SDK, written for this project
 * (no registry here serves the WPS SDK, and WPS Office is not installed here): the order of pages on a sheet,
 * passed over WPS's AIDL interfaces as a Parcelable (its ordinal). Only the constants that the app names are
 * here.
 */
package cn.wps.moffice.service.base.print;

import android.os.Parcel;
import android.os.Parcelable;

public enum PrintOrder implements Parcelable {
    left2Right, repeat;

    public static final Creator<PrintOrder> CREATOR = new Creator<PrintOrder>() {
        @Override
        public PrintOrder createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public PrintOrder[] newArray(int size) {
            return new PrintOrder[size];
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
