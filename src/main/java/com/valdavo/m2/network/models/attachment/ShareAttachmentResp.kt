package com.valdavo.m2.network.models.attachment

import com.google.gson.annotations.SerializedName

/**
 * 文件外发model
 */
class ShareAttachmentResp(
    @SerializedName("Url")
    var shareUrl: String = "",
    @SerializedName("PostEmpName")
    var postEmpName: String = "",
    @SerializedName("FileName")
    var fileName: String = "",
    @SerializedName("Status")
    var status: Int = 0,
    @SerializedName("Message")
    var message: String = ""
)
