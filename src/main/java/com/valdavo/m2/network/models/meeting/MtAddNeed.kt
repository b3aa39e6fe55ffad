package com.valdavo.m2.network.models.meeting

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.Department
import com.valdavo.m2.network.models.flowAddUp.common.FlowAddUpCustomField

/**
 * 会议新增需要的数据
 */
class MtAddNeed (
        @SerializedName("MtRoomItemList") var MtRoomItemList: Array<MtRoomItem>,

        @SerializedName("flowIdList") var flowIdList: Array<String>,
        @SerializedName("flowNameList") var flowNameList: Array<String>,
        @SerializedName("contTypeIdList") var contTypeIdList: Array<String>,
        @SerializedName("contTypeNameList") var contTypeNameList: Array<String>,
        @SerializedName("FlowAddUpCustomFieldLists") var customField: Array<Array<FlowAddUpCustomField>>,
        @SerializedName("actionRight") var actionRight: MtAddNeedActionRight,
        @SerializedName("Departments") var Departments: List<Department>,
        @SerializedName("Instructions") var instructions: String
)
