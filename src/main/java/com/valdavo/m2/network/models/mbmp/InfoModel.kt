package com.valdavo.m2.network.models.mbmp

import com.google.gson.annotations.SerializedName

//公告
data class InfoModel(

    @SerializedName("Title")
    var title: String,

    @SerializedName("Memo")
    var memo: String,

    @SerializedName("CEmpId")
    var cEmpId: Int,

    @SerializedName("IsDep")
    var isDep: Boolean,

    @SerializedName("ShowMbmpEmp")
    var showMbmpEmp: Boolean,

    @SerializedName("ActionRight")
    var actionRight: ActionRight,

    @SerializedName("Attachment")
    var attachment: MbmpAttachment? = null,

    @SerializedName("ConfirmNote")
    var confirmNote: String? = null
)
