/*
 * Describes one meeting room as Gson reads it from the JSON keys, with its place, capacity, note
 * and default flow; usersMax is the only nullable field.
 */
package com.valdavo.m2.network.models.meeting

import com.google.gson.annotations.SerializedName

 class MtRoomItem(
    @SerializedName("RoomID") var RoomID: Int,
    @SerializedName("Name") var Name: String,
    @SerializedName("place") var place: String,
    @SerializedName("users") var users: Int,//容量
    @SerializedName("UsersMax") var usersMax: String?=null,//参会人数
    @SerializedName("Note") var Note: String,
    @SerializedName("defaultFlowName") var defaultFlowName: String,
    @SerializedName("defaultFlowId") var defaultFlowId: Int
)
