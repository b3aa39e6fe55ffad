/*
 * Holds the unread, opened and confirmed counts that Gson reads from the JSON keys of the same
 * names.
 */
package com.valdavo.m2.network.models.mbmp

import com.google.gson.annotations.SerializedName

data class DetailStatusCount (
    @SerializedName("Unread")
    val Unread:Int,
    @SerializedName("Opened")
    val Opened:Int,
    @SerializedName("Confirmed")
    val Confirmed:Int
)
