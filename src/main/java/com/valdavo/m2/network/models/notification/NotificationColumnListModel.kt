/*
 * Maps one notification board entry from JSON keys to its id, name, code and isWrite flag.
 */
package com.valdavo.m2.network.models.notification

import com.google.gson.annotations.SerializedName

class NotificationColumnListModel(
    @SerializedName("BordID") val mBordID: Int,
    @SerializedName("Name") val mBordName: String,
    @SerializedName("BordCode") val mBordCode: String,
    @SerializedName("isWrite") val mIsWrite: Boolean
)
