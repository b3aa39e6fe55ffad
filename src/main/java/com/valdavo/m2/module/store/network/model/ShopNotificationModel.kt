/*
 * Holds a shop id and a content string, each defaulting when absent from the JSON.
 */
package com.valdavo.m2.module.store.network.model

import com.google.gson.annotations.SerializedName

class ShopNotificationModel {
    @SerializedName("ShopId")
    val shopId: Int = 0
    @SerializedName("Content")
    val content: String = ""
}
