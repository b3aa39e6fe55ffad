/*
 * Holds the SignDataId key, stored in property Status, and QrCode, both nullable.
 */
package com.valdavo.m2.network.models.flow

import com.google.gson.annotations.SerializedName

class AddSignJobData{
    @SerializedName("SignDataId")
    var Status:String?=null
    @SerializedName("QrCode")
    var qrCode:String?=null
}
