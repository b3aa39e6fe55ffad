/*
 * Stand-in for cn.wps.moffice.service.doc.XlChartType of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK, and WPS Office is not installed here): the type of a chart, passed over
 * WPS's AIDL interfaces as a Parcelable (its ordinal). The app names none of its constants.
 */
package cn.wps.moffice.service.doc;

import android.os.Parcel;
import android.os.Parcelable;

public enum XlChartType implements Parcelable {
    ;

    public static final Creator<XlChartType> CREATOR = new Creator<XlChartType>() {
        @Override
        public XlChartType createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public XlChartType[] newArray(int size) {
            return new XlChartType[size];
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
