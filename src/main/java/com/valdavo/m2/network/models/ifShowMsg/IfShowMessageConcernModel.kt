package com.valdavo.m2.network.models.ifShowMsg

import com.google.gson.annotations.SerializedName

/**
 * 待办消息是否关注 Json
 */
class IfShowMessageConcernModel(

    @SerializedName("MsgId")
    val msgId: Int,

    @SerializedName("Concern")
    val concern: Boolean

)
