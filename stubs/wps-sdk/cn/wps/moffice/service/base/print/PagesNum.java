/*
 * Stand-in for cn.wps.moffice.service.base.print.PagesNum of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK, and WPS Office is not installed here): pages printed per sheet, passed
 * over WPS's AIDL interfaces as a Parcelable (its ordinal). Only the constants that the app names are here.
 */
package cn.wps.moffice.service.base.print;

import android.os.Parcel;
import android.os.Parcelable;

public enum PagesNum implements Parcelable {
    num1, num2, num4, num6, num8, num9, num16;

    public static final Creator<PagesNum> CREATOR = new Creator<PagesNum>() {
        @Override
        public PagesNum createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public PagesNum[] newArray(int size) {
            return new PagesNum[size];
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
