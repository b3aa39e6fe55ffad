/*
 * Stand-in for cn.wps.moffice.service.base.print.PrintOutRange of the WPS Office SDK, written for this
 * project (no registry here serves the WPS SDK, and WPS Office is not installed here): the range of a
 * document that is printed, passed over WPS's AIDL interfaces as a Parcelable (its ordinal). Only the
 * constants that the app names are here.
 */
package cn.wps.moffice.service.base.print;

import android.os.Parcel;
import android.os.Parcelable;

public enum PrintOutRange implements Parcelable {
    wdPrintAllDocument, wdPrintFormTo;

    public static final Creator<PrintOutRange> CREATOR = new Creator<PrintOutRange>() {
        @Override
        public PrintOutRange createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public PrintOutRange[] newArray(int size) {
            return new PrintOutRange[size];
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
