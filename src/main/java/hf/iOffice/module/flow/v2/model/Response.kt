/*
 * Parcelable holder for a text and an icon flag. writeToParcel and createFromParcel must keep the
 * same field order: the content string first, then icon as an int.
 */
package hf.iOffice.module.flow.v2.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class Response(var content: String, var icon: Boolean = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        // The boolean is stored as 1 or 0, and reading treats any non-zero value as true.
        parcel.writeInt(if (icon) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Response> {
        override fun createFromParcel(parcel: Parcel): Response {
            return Response(parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Response?> {
            return arrayOfNulls(size)
        }
    }

}
