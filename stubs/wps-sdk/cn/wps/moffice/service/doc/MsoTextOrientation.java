/*
 * Stand-in for cn.wps.moffice.service.doc.MsoTextOrientation of the WPS Office SDK, written for this project
 * (no registry here serves the WPS SDK, and WPS Office is not installed here): the orientation of text in a
 * text box, passed over WPS's AIDL interfaces as a Parcelable (its ordinal). Only the constants that the app
 * names are here.
 */
package cn.wps.moffice.service.doc;

import android.os.Parcel;
import android.os.Parcelable;

public enum MsoTextOrientation implements Parcelable {
    msoTextOrientationDownward;

    public static final Creator<MsoTextOrientation> CREATOR = new Creator<MsoTextOrientation>() {
        @Override
        public MsoTextOrientation createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public MsoTextOrientation[] newArray(int size) {
            return new MsoTextOrientation[size];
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
