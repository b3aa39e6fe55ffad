/*
 * Gson-mapped selected flow: its id and name, module code, and kind id and name.
 */
package com.valdavo.m2.network.models.flowAddUp.common

import com.google.gson.annotations.SerializedName

/**
 * Only flowId and flowName are var, so they alone can be reassigned.
 */
data class SelFlowItem(
    @SerializedName("flowId")
    var flowId: String,
    @SerializedName("flowName")
    var flowName: String,
    @SerializedName("modCode")
    val modCode: String,
    @SerializedName("kindId")
    val kindId: Int,
    @SerializedName("kindName")
    val kindName: String,
)
