package com.valdavo.m2.network.models.push

import com.google.gson.annotations.SerializedName

/**
 *  消息通知
 */
class AppMessage(
        @SerializedName("Items")
        var notifications: Array<Notification>,

        @SerializedName("TotalCount")
        var totalCount: Int
)
