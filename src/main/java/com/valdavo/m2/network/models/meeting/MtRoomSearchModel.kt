/*
 * Wraps a room search response read by Gson: the room list, total count, status code and message;
 * mItems stays null when absent.
 */
package com.valdavo.m2.network.models.meeting

import com.google.gson.annotations.SerializedName

class MtRoomSearchModel {
    @SerializedName("Items")
    var mItems: List<MtRoomItem>? = null

    @SerializedName("TotalItem")
    var mTotalCount = 0

    @SerializedName("Status")
    var status: Int = 0

    @SerializedName("Message")
    var message: String = ""
}
