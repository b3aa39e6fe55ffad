package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.Department
import com.valdavo.m2.network.models.flowAddUp.common.FlowAddUpCustomField
import com.valdavo.m2.network.models.flowAddUp.common.SelFlowItem

/**流程的信息实体类*/
class FlowEvectionAddUpInfo(
    @SerializedName("SelFlows") val selFlows: List<SelFlowItem>,
    @SerializedName("Departments") val departments:List<Department>,
    @SerializedName("EvectionScopes") val evectionScopes:Array<EvectionScope>,
    @SerializedName("CustomField") val customField: Array<FlowAddUpCustomField>,

    @SerializedName("TrafficData") val trafficData:Array<String>? =null,
    @SerializedName("TrafficDefaultValue") val trafficDefaultValue:Int? =null,
)
