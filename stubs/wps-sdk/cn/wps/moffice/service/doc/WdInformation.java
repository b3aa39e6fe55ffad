/*
 * Stand-in for cn.wps.moffice.service.doc.WdInformation of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK, and WPS Office is not installed here): the kind of information asked of a
 * selection, passed over WPS's AIDL interfaces as a Parcelable (its ordinal). Only the constants that the app
 * names are here.
 */
package cn.wps.moffice.service.doc;

import android.os.Parcel;
import android.os.Parcelable;

public enum WdInformation implements Parcelable {
    wdHorizontalPositionRelativeToPage, wdVerticalPositionRelativeToPage;

    public static final Creator<WdInformation> CREATOR = new Creator<WdInformation>() {
        @Override
        public WdInformation createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public WdInformation[] newArray(int size) {
            return new WdInformation[size];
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
