/*
 * Holds one driver listed in CarApplyInfo.Drivers, with an employee id, name, phone and the
 * IsSelfDep flag.
 */
package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each field by its serialized key.
 */
class DriverInfo(
        @SerializedName("EmpId")
        var EmpId: Int,

        @SerializedName("Name")
        var Name: String,

        @SerializedName("Phone")
        var Phone: String,


        @SerializedName("IsSelfDep")
        var IsSelfDep: Boolean
)
