/*
 * Holds one province, city, district or township level entry read by Gson and makes it Parcelable.
 * writeToParcel writes id, code and name, and CREATOR reads them back in that same order.
 */
package com.valdavo.m2.network.models.hrkqvacation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

/**
 * 省市区县乡镇级别
 */
@Keep
class MrCityDictionary(
    @SerializedName("Id") var id: Int,
    @SerializedName("Code") var code: String,
    @SerializedName("Name") var name: String
):Parcelable{

    /**
     * The write order must match the read order in createFromParcel, or values land in the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MrCityDictionary> {
        override fun createFromParcel(parcel: Parcel): MrCityDictionary {
            // The !! asserts throw if code or name was written as null.
            return MrCityDictionary(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MrCityDictionary?> {
            return arrayOfNulls(size)
        }
    }

}
