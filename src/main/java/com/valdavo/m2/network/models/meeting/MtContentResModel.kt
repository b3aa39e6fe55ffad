/*
 * Maps one JSON object with the keys MtID, ID, Name and RNumber to an entry of contentResList.
 */
package com.valdavo.m2.network.models.meeting

import com.google.gson.annotations.SerializedName

class MtContentResModel(
        @SerializedName("MtID")
        var mtId: Int,
        @SerializedName("ID")
        var id: Int,
        @SerializedName("Name")
        var name: String,
        @SerializedName("RNumber")
        var rNumber: Int
)
