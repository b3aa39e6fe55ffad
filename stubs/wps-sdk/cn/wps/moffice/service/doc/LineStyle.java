/*
 * Stand-in for cn.wps.moffice.service.doc.LineStyle of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK, and WPS Office is not installed here): the line style of a border, passed
 * over WPS's AIDL interfaces as a Parcelable (its ordinal). The app names none of its constants.
 */
package cn.wps.moffice.service.doc;

import android.os.Parcel;
import android.os.Parcelable;

public enum LineStyle implements Parcelable {
    ;

    public static final Creator<LineStyle> CREATOR = new Creator<LineStyle>() {
        @Override
        public LineStyle createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public LineStyle[] newArray(int size) {
            return new LineStyle[size];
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
