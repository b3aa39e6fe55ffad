package com.valdavo.m2.network.models.settings

import com.google.gson.annotations.SerializedName

/**
 * @Description : 流程模型
 */
data class FlowMod(
    @SerializedName("flowMode")
    val flowMode: String,
    /**
     * 名称
     */
    @SerializedName("flowName")
    val flowName: String,
    @SerializedName("logoURL")
    val logoURL: String
)
