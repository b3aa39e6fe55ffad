package com.valdavo.m2.network.models.mbmMeeting

import com.google.gson.annotations.SerializedName

//会议OA,会议详情总览
class MbmMeetZongData (
        @SerializedName("DocId") val docId:Int, //文档ID
        @SerializedName("Body") val body:Boolean, //是否只读
        @SerializedName("Type") val type:Boolean //权限类型
)
