/*
 * Has the same shape as HrkqFlowAnomaly for a fee loan flow: selectable flows, departments,
 * HrkqDetail records and custom fields.
 */
package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.Department
import com.valdavo.m2.network.models.flowAddUp.common.FlowAddUpCustomField
import com.valdavo.m2.network.models.flowAddUp.common.SelFlowItem

/**
 * The key customField is lowercase here, while HrkqFlowAnomaly reads CustomField, so each class
 * matches only its own key casing.
 */
class NewFlowFeeLoanInfo(
    @SerializedName("SelFlows")
    val selFlows : List<SelFlowItem>,
    @SerializedName("Departments")
    val departments : List<Department>,
    @SerializedName("")
    val anomalys : Array<HrkqDetail>,
    @SerializedName("customField")
    val customField : Array<FlowAddUpCustomField>
)
