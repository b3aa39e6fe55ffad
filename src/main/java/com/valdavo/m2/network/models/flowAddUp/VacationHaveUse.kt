/*
 * Holds one vacation entry parsed by Gson from JSON keys such as "VacationID" and "Days", and lets
 * Android pass it between components as a Parcelable. All day counts are kept as strings, exactly
 * as they arrive. After parsing, removeNull can be called to swap any null field for a default
 * value. writeToParcel and CREATOR must read and write the fields in the same order, because
 * Parcel stores values by position, not by name.
 */
package com.valdavo.m2.network.models.flowAddUp

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class VacationHaveUse(
    @SerializedName("VacationID")
    var id: Int,
    @SerializedName("Name")
    var name: String,
    @SerializedName("Days")
    var days: String,
    @SerializedName("MyDays")
    var myDays: String,
    @SerializedName("Disdays")
    var disdays: String,
    @SerializedName("LastDays")
    var lastDays: String,
    @SerializedName("LastDisdays")
    var lastDisdays: String,
    @SerializedName("Note")
    var note: String,
    @SerializedName("IsDisplay")
    var isDisplay: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VacationHaveUse> =
            object : Parcelable.Creator<VacationHaveUse> {
                // Reads values in exactly the order writeToParcel writes them: the id, then the
                // seven strings, then the flag. Changing the order on one side only would shift
                // every later value. Each readString()!! throws if that string was written as
                // null.
                override fun createFromParcel(parcel: Parcel): VacationHaveUse {
                    return VacationHaveUse(
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                // Returns a null-filled array of the requested size, which the Parcelable
                // machinery then fills.
                override fun newArray(size: Int): Array<VacationHaveUse?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * The fields are declared non-null, but reflection-based parsing can still store null in
         * them at runtime, so these helpers check anyway.
         */
        private fun Int?.notNullInt(): Int {
            return if (this == null) {
                0
            } else {
                this
            }
        }

        private fun String?.notNullString(): String {
            return this ?: ""
        }

        private fun Boolean?.notNullBool(): Boolean {
            return if (this == null) {
                false
            } else {
                this
            }
        }
    }

    /**
     * Replaces any null left in a field: 0 for id, "" for the seven strings and false for
     * isDisplay. Values that are not null stay as they are.
     */
    fun removeNull() {
        id = id.notNullInt()
        name = name.notNullString()
        days = days.notNullString()
        myDays = myDays.notNullString()
        disdays = disdays.notNullString()
        lastDays = lastDays.notNullString()
        lastDisdays = lastDisdays.notNullString()
        note = note.notNullString()
        isDisplay = isDisplay.notNullBool()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(id)
            writeString(name)
            writeString(days)
            writeString(myDays)
            writeString(disdays)
            writeString(lastDays)
            writeString(lastDisdays)
            writeString(note)
            // A parcel has no boolean write here, so true becomes 1 and false becomes 0, which
            // createFromParcel turns back with != 0.
            writeInt(if (isDisplay) 1 else 0)
        }
    }
}
