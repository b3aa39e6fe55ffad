/*
 * Holds one business-trip flow record whose properties map to JSON keys through Gson's
 * SerializedName annotations, with custom fields kept as a CustomField array. Equals and hashCode
 * are written by hand, so equality depends only on that array's contents.
 */
package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.CustomField

data class EvecFlowInfo(

    @SerializedName("FlowID")
    val flowID:Int,
    @SerializedName("EmpID")
    val empID:Int,
    @SerializedName("EmpName")
    val EmpName:String,
    @SerializedName("LoginID")
    val loginID:String,
    @SerializedName("Purpose")
    val purpose:String,
    @SerializedName("Journey")
    val journey:Int,
    @SerializedName("Scope")
    val scope:String,
    @SerializedName("LeavePlace")
    val leavePlace:String,
    @SerializedName("Destionation")
    val destination:String,
    @SerializedName("LeaveDate")
    val leaveDate:String,
    @SerializedName("ReturnDate")
    val returnDate:String,
    @SerializedName("LeaveTraffic")
    val leaveTraffic:Int,
    @SerializedName("boolTicket")
    val boolTicket:Boolean,
    @SerializedName("PrepareCase")
    val prepareCase:Int,
    @SerializedName("Note")
    val note:String,
    @SerializedName("customField")
    val customField: Array<CustomField>,
    @SerializedName("DepID")
    val depID:Int,
    val evecScopeID:Int = 0,
    val evecTrafficeID:Int = 0,

    private val id:Int = 0
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as EvecFlowInfo

        // Only customField is compared, element by element; flowID, names, dates and every other
        // property are ignored, so records differing only in those count as equal.
        if (!customField.contentEquals(other.customField)) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the array contents so that arrays which are contentEquals give the same hash,
        // keeping this consistent with equals.
        return customField.contentHashCode()
    }

}
