package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.CustomField

/**考勤异常实体类*/
class FlowAnomalyAddUp(
    @SerializedName("FlowID") val flowID: Int,
    @SerializedName("LoginID") val loginID: String,
    @SerializedName("EmpName") val empName: String,
    @SerializedName("Comment") val comment: String,
    @SerializedName("DetailList") val detailLst:Array<HrkqDetail>,
    @SerializedName("DepID") val depId:Int,
    @SerializedName("CustomField") val customField: Array<CustomField>,
)
