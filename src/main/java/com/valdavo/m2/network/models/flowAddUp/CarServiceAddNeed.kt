/*
 * A Gson model for a car-service request form. It carries the approval flow nodes, car entries,
 * custom fields and departments. The car details come as five separate string arrays, one each for
 * ids, names, service types, places and items.
 */
package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.Department
import com.valdavo.m2.network.models.flowAddUp.common.FlowAddUpCustomField
import com.valdavo.m2.network.models.flowAddUp.common.SelFlowItem

/**
 * The class does not link entries across the five car arrays. Any pairing between them by position
 * is up to the code that reads them.
 */
class CarServiceAddNeed(

        @SerializedName("SelFlowItems")
        var selFlows: List<SelFlowItem>,                //流程信息/审批节点

        @SerializedName("carIdList")
        var caridList: Array<String>,                    //车辆集合

        @SerializedName("carNameList")
        var carNameList: Array<String>,                    //车辆名称集合

        @SerializedName("carServiceTypeList")
        var carServiceTypeList: Array<String>,                    //车辆服务类型集合

        @SerializedName("carServicePlaceList")
        var carServicePlaceList: Array<String>,                    //车辆服务地点集合

        @SerializedName("carServiceItemList")
        var carServiceItemList: Array<String>,                    //车辆服务项目集合

        @SerializedName("CustomFields")
        var customField: Array<FlowAddUpCustomField>,

        @SerializedName("Departments")
        var Departments: List<Department>
)
