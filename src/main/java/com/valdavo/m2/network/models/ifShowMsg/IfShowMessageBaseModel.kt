package com.valdavo.m2.network.models.ifShowMsg

import com.google.gson.annotations.SerializedName

/**
 * 基础 Json 模板
 */
class IfShowMessageBaseModel(

    @SerializedName("MsgId")
    val msgId: Int

)
