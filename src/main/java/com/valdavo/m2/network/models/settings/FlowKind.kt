package com.valdavo.m2.network.models.settings

import com.google.gson.annotations.SerializedName

/**
 * @Description : 流程种类模型
 */
data class FlowKind(
    /**
     * ID
     */
    @SerializedName("Id")
    val id: Int,
    /**
     * 流程种类名称
     */
    @SerializedName("Name")
    val name: String,
    /**
     * 种类ID
     */
    @SerializedName("KindId")
    val kindId: Int,
    /**
     * 文件ID
     */
    @SerializedName("FileId")
    val fileId: Int
)
