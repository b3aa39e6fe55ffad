package com.valdavo.m2.network.models.attachment

import com.google.gson.annotations.SerializedName

/**
 * 文件外发model
 */
class ShareAttachmentModel(
    @SerializedName("SecurityCode")
    var securityCode: String = "",
    @SerializedName("TimeSpan")
    var timeSpan: String = "",
    @SerializedName("Mode")
    var mode: String = "",
    @SerializedName("ModeID")
    var modeID: Int = 0,
    @SerializedName("FileID")
    var fileID: Int = 0
)
