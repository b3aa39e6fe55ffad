/*
 * Holds the fields of a board post to publish, mapped by Gson under the given keys; every field
 * starts as false, zero or empty.
 */
package com.valdavo.m2.network.models.notification

import com.google.gson.annotations.SerializedName

class PublishBord{
    @SerializedName("Attflag")
    var attflag = false

    @SerializedName("BordID")
    var bordID: Int = 0

    @SerializedName("Important")
    var important = false

    @SerializedName("InsInfRemindFlag")
    var insInfRemindFlag = false

    @SerializedName("MsgRemindFlag")
    var msgRemindFlag = false

    @SerializedName("Subject")
    var subject:String = ""

    /**
     * Content is the only nullable field here.
     */
    @SerializedName("Content")
    var content: String? = ""

    @SerializedName("EmpIDs")
    var empIDs:String = ""

    @SerializedName("DepName")
    var depName:String = ""
}
