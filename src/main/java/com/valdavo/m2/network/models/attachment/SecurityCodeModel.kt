package com.valdavo.m2.network.models.attachment

import com.google.gson.annotations.SerializedName

/**
 * 文件外发 获取安全码
 */
class SecurityCodeModel(
    @SerializedName("TimeSpan")
    var timeSpan: String = "",
    @SerializedName("SecurityCode")
    var securityCode: String = ""
)
