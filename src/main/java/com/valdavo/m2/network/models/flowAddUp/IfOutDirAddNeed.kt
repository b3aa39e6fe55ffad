/*
 * Says whether extra signers are added, lists them as SelFlowItem entries and carries a ConMeth
 * string, all read by Gson.
 */
package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.SelFlowItem

class IfOutDirAddNeed(
    @SerializedName("isAddFlow")
    val isAddFlow: Boolean,//是否加签
    @SerializedName("list")
    val list: Array<SelFlowItem>,//签字列表
    @SerializedName("ConMeth")
    val ConMeth: String
)
