/*
 * Groups one address book level for Gson: higher departments, child departments and employees,
 * plus parentBranchId and parentDepId, which Gson matches by their own names and default to 0.
 */
package com.valdavo.m2.network.models.addressbook

import com.google.gson.annotations.SerializedName

open class WeldaLorDepEmp(
    @SerializedName("HigherDepList")
    open var higherDepList: ArrayList<WeldaLorBranchDep> = ArrayList(),

    @SerializedName("DepList")
    open var weldaLorBranchDepList: ArrayList<WeldaLorBranchDep> = ArrayList(),

    @SerializedName("EmpList")
    open var weldaLorEmpList: ArrayList<WeldaLorEmp> = ArrayList(),

    open var parentBranchId: Int = 0,

    open var parentDepId: Int = 0,

    @SerializedName("id")
    open var id: String = ""

)
