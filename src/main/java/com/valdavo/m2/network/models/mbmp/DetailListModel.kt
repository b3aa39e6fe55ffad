package com.valdavo.m2.network.models.mbmp

import com.google.gson.annotations.SerializedName

import java.util.Date

//公告查看记录列表
data class DetailListModel(
    @SerializedName("EmpId")
    val empId: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("OpenDate")
    val openDate: Date?,
    @SerializedName("ConfirmDate")
    val confirmDate: Date?,
    @SerializedName("ConfirmNote")
    var confirmNote: String? = ""
)
