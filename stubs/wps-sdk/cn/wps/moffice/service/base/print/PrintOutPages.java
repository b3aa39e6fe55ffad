/*
 * Stand-in for cn.wps.moffice.service.base.print.PrintOutPages of the WPS Office SDK, written for this
 * project (no registry here serves the WPS SDK, and WPS Office is not installed here): which pages of a range
 * are printed, passed over WPS's AIDL interfaces as a Parcelable (its ordinal). Only the constants that the
 * app names are here.
 */
package cn.wps.moffice.service.base.print;

import android.os.Parcel;
import android.os.Parcelable;

public enum PrintOutPages implements Parcelable {
    wdPrintAllPages, wdPrintEvenPagesOnly;

    public static final Creator<PrintOutPages> CREATOR = new Creator<PrintOutPages>() {
        @Override
        public PrintOutPages createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public PrintOutPages[] newArray(int size) {
            return new PrintOutPages[size];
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
