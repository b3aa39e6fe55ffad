package com.valdavo.m2.network.models.addressbook

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * 通讯录 员工

 */
class WeldaLorEmp {

    @SerializedName("EmpId")
    var empId: Int = 0

    @SerializedName("IsEncrypted")
    var isEncrypted: Boolean? = null

    @SerializedName("Name")
    var empName: String = ""

    @SerializedName("positionName")
    var positionName: String = ""

    @SerializedName("Mobile")
    var mobile: String = ""

    @SerializedName("DepFullName")
    var depName: String = ""

    /**
     * This is true only when positionName is non-empty. An empty position yields false.
     */
    fun isShowPosition(): Boolean {
        return !TextUtils.isEmpty(positionName)
    }

}
