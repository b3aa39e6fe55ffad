/*
 * Holds one goods entry that Gson maps from the annotated JSON keys. Any key missing from the JSON
 * leaves its field at the zero, false or empty default.
 */
package com.valdavo.m2.module.store.network.model

import com.google.gson.annotations.SerializedName

open class GoodsModel {
    @SerializedName("BookCount")
    val count: Int = 0
    @SerializedName("ActivityTime")
    val activityTime: String = ""
    @SerializedName("Id")
    val id: Int = 0
    @SerializedName("Name")
    val name: String = ""
    @SerializedName("Price")
    val price: Float = 0f
    @SerializedName("Taken")
    var taken: Boolean = false
    @SerializedName("TakeTime")
    val takeTime: String = ""
    @SerializedName("Url")
    val url: String = ""
}
