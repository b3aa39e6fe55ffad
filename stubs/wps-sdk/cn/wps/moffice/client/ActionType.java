/*
 * Stand-in for cn.wps.moffice.client.ActionType of the WPS Office SDK, written for this project (no registry
 * here serves the WPS SDK, and WPS Office is not installed here): an action that the app asks of WPS's client
 * service, passed over WPS's AIDL interfaces as a Parcelable (its ordinal). The app names none of its
 * constants.
 */
package cn.wps.moffice.client;

import android.os.Parcel;
import android.os.Parcelable;

public enum ActionType implements Parcelable {
    ;

    public static final Creator<ActionType> CREATOR = new Creator<ActionType>() {
        @Override
        public ActionType createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public ActionType[] newArray(int size) {
            return new ActionType[size];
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
