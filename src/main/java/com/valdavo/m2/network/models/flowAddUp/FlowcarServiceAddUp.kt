/*
 * Holds a car service flow request that Gson maps to and from JSON by each @SerializedName key,
 * covering the car, the user, the time range, the service details and custom fields.
 */
package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.CustomField

/**
 * Every property except DepId has a default, so Kotlin callers can name only the ones they set,
 * but DepId must always be passed. Times, cost and mileage stay plain strings and are not checked
 * here.
 */
class FlowcarServiceAddUp(
    @SerializedName("FlowId")
    var FlowId: Int=0,//流程id
    @SerializedName("CarID")
    var CarID: Int=0,//车辆id
    @SerializedName("EmpID")
    var EmpID: Int=0,//相关人员(用车人)
    @SerializedName("EmpName")
    var EmpName: String?=null,//相关人员(用车人)
    @SerializedName("ApplyTime")
    var ApplyTime: String?=null, //申请时间
    @SerializedName("BeginTime")
    var BeginTime: String?=null,//开始时间
    @SerializedName("EndTime")
    var EndTime: String?=null,//结束时间
    @SerializedName("Place")
    var Place: String?=null,//还车地点
    @SerializedName("ServiceType")
    var ServiceType: String?=null,//服务类型
    @SerializedName("ServiceItem")
    var ServiceItem: String?=null, //服务项目
    @SerializedName("BudgetCost")
    var BudgetCost: String?=null, //估计费用
    @SerializedName("LastServiceKM")
    var LastServiceKM: String?=null, //上次保养总里程
    @SerializedName("ApplyNote")
    var ApplyNote: String?=null,//申请说明
    @SerializedName("customFields")
    var customFields: Array<CustomField>?=null,//自定义内容
    @SerializedName("DepId")
    var DepId: Int//发起方部门id
)
