/*
 * Holds one list row that Gson reads from JSON keys such as Id, CempID and CDate.
 */
package com.valdavo.m2.network.models.mbmp

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * As a data class, two rows with equal field values compare equal and share a hash code.
 */
data class ListModel(
        @SerializedName("Id") val id: Int,
        @SerializedName("Title") val title: String,
        @SerializedName("CempID") val empId: Int,
        @SerializedName("CempName") val empName: String,
        @SerializedName("DepName") val depName: String,
        @SerializedName("Status") val status: Int,
        @SerializedName("StatusDesc") val statusDesc: String,
        @SerializedName("CDate") val createDate: Date
)
