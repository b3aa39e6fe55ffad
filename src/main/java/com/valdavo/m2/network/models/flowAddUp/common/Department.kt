/*
 * Gson-mapped department record giving its id, name and code with its branch's id and name.
 */
package com.valdavo.m2.network.models.flowAddUp.common

import com.google.gson.annotations.SerializedName

/**
 * Data class, so equality compares all five fields.
 */
data class Department(
    @SerializedName("DepId")
    val depId: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("BranchId")
    val branchId: Int,
    @SerializedName("BranchName")
    val branchName: String,
    @SerializedName("DepCode")
    val depCode: String
)
