/*
 * A Gson model of a car-use application form's setup data. It holds the approval flow nodes,
 * departments, custom fields, the drivers offered as DriverInfo entries, and the applicant's
 * defaults for the suggested driver, accepting other drivers, self-driving, carpooling and phone.
 */
package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.Department
import com.valdavo.m2.network.models.flowAddUp.common.FlowAddUpCustomField
import com.valdavo.m2.network.models.flowAddUp.common.SelFlowItem

import java.util.ArrayList

class CarApplyInfo(
        /**
         * 流程信息/审批节点
         */
        @SerializedName("SelFlowItems")
        var selFlows: List<SelFlowItem>,

        @SerializedName("Departs")
        var departments: List<Department> = ArrayList(),

        @SerializedName("CustomFields")
        var customField: Array<FlowAddUpCustomField>,

        @SerializedName("AdviseMotoManId")
        var AdviseMotoManId:Int,

        @SerializedName("IsAcceptOther")
        var IsAcceptOther:Int,

        @SerializedName("IsSelfDrive")
        var IsSelfDrive:Boolean,

        @SerializedName("IsCarPool")
        var iscarPool:Boolean,

        @SerializedName("UserPhone")
        var UserPhone:String,

        @SerializedName("Drivers")
        val Drivers:Array<DriverInfo>,

        @SerializedName("IsShowOtherUser")
        var isShowOtherUser: Boolean = false
)
