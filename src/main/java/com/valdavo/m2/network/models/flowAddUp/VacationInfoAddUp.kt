/*
 * Holds one vacation record that Gson maps from JSON by the SerializedName keys. Equality and
 * hashing are written by hand so that the customField array is compared by its elements rather
 * than by its reference. Both methods route the scalar properties through scalarFields and handle
 * the array on its own.
 */
package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.CustomField

data class VacationInfoAddUp(
    @SerializedName("IID") val id: Int,
    @SerializedName("BeginTime") val beginTime: String,
    @SerializedName("EndTime") val endTime: String,
    @SerializedName("Note") val note: String,
    @SerializedName("VacationID") val vacationID: Int,
    @SerializedName("OperationEmpID") val operationEmpID: Int,
    @SerializedName("OperationEmpName") val operationEmpName: String,
    @SerializedName("PrivateEmpID") val privateEmpID: Int,
    @SerializedName("PrivateEmpName") val privateEmpName: String,
    @SerializedName("Days") val days: Double,
    @SerializedName("Originator") val originator: Int,
    @SerializedName("DocID") val docID: String,
    @SerializedName("FlowID") val flowID: String,
    @SerializedName("IsOut") val isOut: Boolean,
    @SerializedName("OutLocation") val outLocation: String,
    @SerializedName("EmpPhone") val empPhone: String,
    @SerializedName("TmpContact") val tmpContact: String,
    @SerializedName("TmpContactPhone") val tmpContactPhone: String,
    @SerializedName("WeekHoliday") val weekHoliday: String,
    @SerializedName("NationalHoliday") val nationalHoliday: String,
    @SerializedName("DepID") val depID: Int,
    @SerializedName("customField") val customField: Array<CustomField>,
    @SerializedName("City") val city: String,
    @SerializedName("Destination") val destination: Int,
    @SerializedName("DrpLeaveTraffic") val drpLeaveTraffic: Int
) {
    /**
     * Every property decides equality here; customField counts as equal when both arrays hold
     * equal elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a mismatch here, so it returns false.
        if (javaClass != other?.javaClass) return false

        other as VacationInfoAddUp

        // List equality calls equals on each boxed value in turn. days therefore compares as a
        // boxed Double, so 0.0 and -0.0 differ and NaN equals NaN.
        if (scalarFields() != other.scalarFields()) return false
        if (!customField.contentEquals(other.customField)) return false

        return true
    }

    /**
     * Hashes every property, with customField by its contents, so that objects equal under equals
     * always share a hash code.
     */
    override fun hashCode(): Int {
        // The list hash and the array content hash are mixed with 31. For example, hashes 7 and 2
        // give 31*7+2 = 219.
        return 31 * scalarFields().hashCode() + customField.contentHashCode()
    }

    /**
     * Any property added to the constructor is ignored by equals and hashCode unless it is listed
     * here too. customField stays out because a List holding an Array would compare it by
     * reference.
     */
    private fun scalarFields(): List<Any> = listOf(
        id, beginTime, endTime, note, vacationID, operationEmpID, operationEmpName, privateEmpID,
        privateEmpName, days, originator, docID, flowID, isOut, outLocation, empPhone, tmpContact,
        tmpContactPhone, weekHoliday, nationalHoliday, depID, city, destination, drpLeaveTraffic
    )
}
