/*
 * Carries one employee entry of a meeting's MtEmpItemList. It ties EmpID and MtID to the
 * employee's branch, department, name and note, with Attendance held as text.
 */
package com.valdavo.m2.network.models.meeting

import com.google.gson.annotations.SerializedName

class MtEmpItem (
        @SerializedName("ID")
        var ID:Int,
        @SerializedName("MtID")
        var MtID:Int,
        @SerializedName("EmpID")
        var EmpID:Int,
        @SerializedName("BranchName")
        var BranchName:String,
        @SerializedName("DepName")
        var DepName:String,
        @SerializedName("EmpName")
        var EmpName:String,
        @SerializedName("Note")
        var Note:String,
        @SerializedName("Attendance")
        var Attendance:String

)
