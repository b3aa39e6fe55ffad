/*
 * Groups the data an attendance anomaly flow form is loaded with: the selectable flows, the
 * departments, the anomaly records as HrkqDetail and the custom field definitions, each read by
 * Gson under its own JSON key.
 */
package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.Department
import com.valdavo.m2.network.models.flowAddUp.common.FlowAddUpCustomField
import com.valdavo.m2.network.models.flowAddUp.common.SelFlowItem

class HrkqFlowAnomaly(
    @SerializedName("SelFlows")
    val selFlows: List<SelFlowItem>,//可选流程列表
    @SerializedName("Departments")
    val departments: List<Department>, //部门信息
    @SerializedName("Anomalys")
    val anomalys: Array<HrkqDetail>,//考勤异常信息
    @SerializedName("CustomField")
    val customField: Array<FlowAddUpCustomField>//自定义字段
)
