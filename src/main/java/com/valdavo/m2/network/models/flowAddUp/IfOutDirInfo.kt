package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName

/**
 * 外出流程信息
 */
class IfOutDirInfo(
    @SerializedName("ifOutDirAddNeed")
    var ifOutDirAddNeed: IfOutDirAddNeed,//加签列表
    @SerializedName("cFlowId")
    var cFlowId: Int,//流程id
    @SerializedName("docId")
    val docId: Int,
    @SerializedName("ifOutDirId")
    var ifOutDirId: Int=0,
    @SerializedName("empId")
    val empId: Int,
    @SerializedName("empName")
    val empName: String ,
    @SerializedName("subject")
    val subject: String ,
    @SerializedName("place")
    val place: String ,

    @SerializedName("fDate")
    val fDate: String,
    @SerializedName("fTime")
    val fTime: String ,
    @SerializedName("tDate")
    val tDate: String,
    @SerializedName("tTime")
    val tTime: String,
    @SerializedName("FinishFlag")
    val FinishFlag: Boolean ,
    @SerializedName("AllDayFlag")
    val AllDayFlag: Boolean ,
    @SerializedName("conMeth")
    val conMeth: String ,
    @SerializedName("content")
    val content: String ,
    @SerializedName("iodStatus")
    val iodStatus: Int,
    @SerializedName("chkSch")
    val chkSch: Boolean,
    @SerializedName("CName")
    val CName: String,
    @SerializedName("Place")
    val desPlace: String, //目的地
    @SerializedName("redmindEmps")
    val redmindEmps: String
)
