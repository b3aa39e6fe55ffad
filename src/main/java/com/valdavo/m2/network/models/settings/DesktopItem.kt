package com.valdavo.m2.network.models.settings

import com.google.gson.annotations.SerializedName

/**
 * @Description : 工作桌面项目
 */
data class DesktopItem(
    /**
     * logo地址
     */
    @SerializedName("logoUrl")
    val logoUrl: String,
    /**
     * 项目名称
     */
    @SerializedName("name")
    val name: String,
    /**
     * 模块代码
     */
    @SerializedName("modCode")
    val modCode: String,
    /**
     * 模块ID
     */
    @SerializedName("modId")
    val modId: String,
    /**
     * 提示信息
     */
    @SerializedName("note")
    val note: String
)
