/*
 * Stand-in for cn.wps.moffice.service.doc.MsoShapeType of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK, and WPS Office is not installed here): the kind of a shape, passed over
 * WPS's AIDL interfaces as a Parcelable (its ordinal). Only the constants that the app names are here.
 */
package cn.wps.moffice.service.doc;

import android.os.Parcel;
import android.os.Parcelable;

public enum MsoShapeType implements Parcelable {
    msoAutoShape, msoGroup, msoPicture, msoTextBox, msoTextEffect;

    public static final Creator<MsoShapeType> CREATOR = new Creator<MsoShapeType>() {
        @Override
        public MsoShapeType createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public MsoShapeType[] newArray(int size) {
            return new MsoShapeType[size];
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
