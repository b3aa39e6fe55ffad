/*
 * Stand-in for cn.wps.moffice.client.ViewType of the WPS Office SDK, written for this project (no registry
 * here serves the WPS SDK, and WPS Office is not installed here): a view of WPS that the app opens or closes,
 * passed over WPS's AIDL interfaces as a Parcelable (its ordinal). The app names none of its constants.
 */
package cn.wps.moffice.client;

import android.os.Parcel;
import android.os.Parcelable;

public enum ViewType implements Parcelable {
    ;

    public static final Creator<ViewType> CREATOR = new Creator<ViewType>() {
        @Override
        public ViewType createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public ViewType[] newArray(int size) {
            return new ViewType[size];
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
