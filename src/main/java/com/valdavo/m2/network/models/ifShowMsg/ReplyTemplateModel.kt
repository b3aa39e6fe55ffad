package com.valdavo.m2.network.models.ifShowMsg

import com.google.gson.annotations.SerializedName

/**
 * 回复模板 模型类
 */
class ReplyTemplateModel(
    @SerializedName("id")
    val id: Int,

    @SerializedName("content")
    val content: String
)
