package com.valdavo.m2.network.models.push

import com.google.gson.annotations.SerializedName

/**
 *  消息通知 - Items
 */
class Notification(
    @SerializedName("ID")
    var id: String,

    @SerializedName("Type")
    var type: Int,

    @SerializedName("Title")
    var title: String,

    @SerializedName("Content")
    var content: String,

    @SerializedName("ModeID")
    var modeId: String,

    @SerializedName("Mode")
    var mode: String,

    @SerializedName("CDate")
    var cDate: String,

    @SerializedName("IsNotifiPrompt")
    var Isnotif: Boolean,

    @SerializedName("UnreadCount")
    var UnReadCount: Int,

    @SerializedName("IsRead")
    var IsRead: Boolean
)
