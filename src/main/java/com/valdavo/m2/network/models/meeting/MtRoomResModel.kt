/*
 * Holds one meeting-room resource read by Gson, plus local selection state; Event carries a list
 * of them.
 */
package com.valdavo.m2.network.models.meeting

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MtRoomResModel(
    @SerializedName("ID") var id: Int,
    @SerializedName("RoomID") var roomId: Int,
    @SerializedName("Name") var name: String,
    @SerializedName("Number") var number: Int,
    @SerializedName("Unit") var unit: String,
    @SerializedName("Status") var status: String,
    @SerializedName("Note") var note: String
) {
    var checked = false
    var count = 1

    /**
     * Gson can call this no-argument constructor, so checked and count get their initial values
     * instead of zero defaults.
     */
    private constructor() : this(0, 0, "", 0, "", "", "")

    class Event(val data: List<MtRoomResModel>)
}
