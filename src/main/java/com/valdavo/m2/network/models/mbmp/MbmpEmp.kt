/*
 * Describes one employee entry that Gson maps from EmpId, Name, DepName, Desc and ConfDate.
 */
package com.valdavo.m2.network.models.mbmp

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only confDate is nullable, so callers must handle entries where it is absent.
 */
data class MbmpEmp(
        @SerializedName("EmpId") val empId: Int,
        @SerializedName("Name") val name: String,
        @SerializedName("DepName") val depName: String,

        @SerializedName("Desc") val desc: String,

        @SerializedName("ConfDate") val confDate: Date?)
