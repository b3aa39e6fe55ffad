/*
 * Holds one employee's duty entry for a work unit. Gson fills it from JSON through the serialized
 * names, and Android passes it between components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, so adding or moving a field
 * means changing both together.
 */
package com.valdavo.m2.network.models.workUnitDuty

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import androidx.annotation.NonNull

/**
 * 值班详情
 */
@Keep
class EmpUnitDuty(

    /** 值班单位id */
    @SerializedName("workUnitID")
    val workUnitID: Int = 0,
    /** 值班单位  */
    @SerializedName("workUnitName")
    @NonNull
    val workUnitName: String = "",
    /** 值班日期  */
    @SerializedName("dutyDate")
    @NonNull
    val dutyDate: String = "",
    /** 员工Id  */
    @SerializedName("empId")
    val empId: Int = 0,
    /** 员工姓名  */
    @SerializedName("empName")
    @NonNull
    val empName: String = "",
    /** 职责岗位  */
    @SerializedName("dutyNameAll")
    @NonNull
    val dutyNameAll: String = "",
    /** 办公电话  */
    @SerializedName("officeTel")
    @NonNull
    val officeTel: String = "",
    /** 移动电话  */
    @SerializedName("empMobile")
    @NonNull
    val empMobile: String = "",
    /** 值班时间  */
    @SerializedName("dutyTime")
    @NonNull
    val dutyTime: String = "",
    /** 值班地点  */
    @SerializedName("location")
    @NonNull
    val location: String = ""
) : Parcelable {

    /**
     * True only when location is the empty string, which is also its default when JSON omits it.
     */
    fun getLocationEmpty(): Boolean {
        return location.isEmpty()
    }

    /**
     * Prefixes the label to the raw location, so "Room 3" gives "值班地点:Room 3". An empty location
     * still yields the bare label.
     */
    fun getLocationText(): String {
        return "值班地点:$location"
    }

    /**
     * Zero marks that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes two ints and eight strings in constructor order: workUnitID, workUnitName, dutyDate,
     * empId, then the six remaining strings.
     */
    override fun writeToParcel(@NonNull parcel: Parcel, flags: Int) {
        parcel.writeInt(workUnitID)
        parcel.writeString(workUnitName)
        parcel.writeString(dutyDate)
        parcel.writeInt(empId)
        parcel.writeString(empName)
        parcel.writeString(dutyNameAll)
        parcel.writeString(officeTel)
        parcel.writeString(empMobile)
        parcel.writeString(dutyTime)
        parcel.writeString(location)
    }

    companion object {
        @NonNull
        @JvmField
        val CREATOR = object : Parcelable.Creator<EmpUnitDuty> {
            @NonNull
            override fun createFromParcel(@NonNull parcel: Parcel): EmpUnitDuty {
                // Reads the values back in the exact order written. Each !! throws if that
                // position holds a null string.
                return EmpUnitDuty(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            @NonNull
            override fun newArray(size: Int): Array<EmpUnitDuty?> {
                return arrayOfNulls(size)
            }
        }
    }
}
