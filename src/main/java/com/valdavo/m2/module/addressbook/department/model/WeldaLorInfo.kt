/*
 * Holds one address book entry as a Parcelable so it can be passed between Android components.
 * writeToParcel writes six strings and then two ints, and CREATOR.createFromParcel reads them back
 * in that same order, so both lists must change together. callback and tag are not written, so an
 * entry rebuilt from a parcel has them reset to null and an empty string.
 */
package com.valdavo.m2.module.addressbook.department.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/*
*通用通讯簿模型
* */
@Keep
class WeldaLorInfo(
        var name:String,//姓名
        var clname:String,//部门名称
        var superiorName:String,//上级部门
        var shortMobile:String,//短号
        var mobile:String,//长号
        var note:String,
        var categoryID:Int,
        var subCount:Int,
):Parcelable {
    var callback:((String)->Unit)?=null
    var tag:String = ""
    /**
     * With clname "A" and superiorName "B" this gives "A - B"; an empty superiorName gives just
     * "A".
     */
    val displayName get() = if (superiorName.isEmpty()) clname else String.format("%s - %s", clname, superiorName)
    //号码为“空”时视为没有该号码
    val hasShortMobile get() = shortMobile != "空"
    val hasMobile get() = mobile != "空"

    companion object CREATOR:Parcelable.Creator<WeldaLorInfo> {

        override fun createFromParcel(parcel:Parcel):WeldaLorInfo {
            // Each string is forced non-null with !!, so a parcel holding a null string in any of
            // the six slots throws here.
            return WeldaLorInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
            )
        }

        override fun newArray(size:Int):Array<WeldaLorInfo?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents():Int {
        return 0
    }

    override fun writeToParcel(parcel:Parcel, flags:Int) {
        parcel.apply {
            writeString(name)
            writeString(clname)
            writeString(superiorName)
            writeString(shortMobile)
            writeString(mobile)
            writeString(note)
            writeInt(categoryID)
            writeInt(subCount)
        }
    }
}
