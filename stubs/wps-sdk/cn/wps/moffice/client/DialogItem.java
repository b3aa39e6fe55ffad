/*
 * Stand-in for cn.wps.moffice.client.DialogItem of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK, and WPS Office is not installed here): a dialog that WPS asks its
 * client to show, passed over WPS's AIDL interfaces as a Parcelable. The app reads none of its fields.
 */
package cn.wps.moffice.client;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogItem implements Parcelable {

    public static final Creator<DialogItem> CREATOR = new Creator<DialogItem>() {
        @Override
        public DialogItem createFromParcel(Parcel in) {
            return new DialogItem();
        }

        @Override
        public DialogItem[] newArray(int size) {
            return new DialogItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
