/*
 * A Gson model of one car-use application record. It holds the creator and department, the
 * passengers, the time window, the places and route, driver preferences, carpool and phone
 * details, the flow and department ids, and custom fields. Gson maps every property through its
 * @SerializedName key, so renaming a Kotlin property leaves the JSON unchanged.
 */
package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.CustomField

import java.util.Date

/**
 * The other passengers travel as two comma-joined strings, OtherEmpIds and OtherEmpNames, not as
 * lists. The three times are java.util.Date, so Gson's date settings govern how they are written
 * and read. CarUseDate is a plain String, so no date format is applied to it. The property
 * AdviseMotoManIdz still maps to the key AdviseMotoManId. The custom fields use the lowercase key
 * customFields, and Gson matches keys by exact case.
 */
class CarApplyUseInfo(
        @SerializedName("UseId")
        var UseId: Int,                            //用车审批会议用户ID(修改时需要提供)

        @SerializedName("EmpId")
        var EmpId: Int,                         //创建人员工id

        @SerializedName("EmpName")
        var EmpName: String ,                   //创建人员工Name

        @SerializedName("DepName")
        var DepName: String,                    //创建人员部门Name

        @SerializedName("ProposerId")
        var ProposerId: Int,                    //创建人员工ID

        @SerializedName("EmpNum")
        var EmpNum: Int,                        //用车总人数

        @SerializedName("IsSelfDrive")
        var IsSelfDrive: Boolean,               //是否自己开车

        @SerializedName("OtherEmpIds")
        var OtherEmpIds: String,                //其他人员ID，多个人员以逗号隔开

        @SerializedName("OtherEmpNames")
        var OtherEmpNames: String,              //其他人员Name，多个名称以逗号隔开

        @SerializedName("ApplyTime")
        var ApplyTime: Date,                    //申请时间

        @SerializedName("BeginTime")
        var BeginTime: Date,                    //用车开始时间

        @SerializedName("EndTime")
        var EndTime: Date,                      //用车结束时间

        @SerializedName("CarUseDate")
        var CarUseDate: String,                 //用车日期

        @SerializedName("Departure")
        var Departure: String,                  //出发地点

        @SerializedName("Destination")
        var Destination: String,                //目的地点

        @SerializedName("Purpose")
        var Purpose: String,                    //用车事由

        @SerializedName("Route")
        var Route: String,                      //行车路线

        @SerializedName("ApplyNote")
        var ApplyNote: String,                  //备注

        @SerializedName("RecommendedDriver")
        var RecommendedDriver: String,          //申请人是否推荐司机

        @SerializedName("AdviseMotoManId")
        var AdviseMotoManIdz:Int,               //建议安排的司机Id

        @SerializedName("IsAcceptOtherDriver")
        var IsAcceptOtherDriver:Int,            //是否接受其他司机：0、不接受，1、接受，2、司机负责调整

        @SerializedName("IsCarpool")
        var IsCarpool:Boolean,                  //是否拼车

        @SerializedName("UserPhone")
        var UserPhone:String,                   //申请人电话

        @SerializedName("UsableRange")
        var UsableRange:String,                 //可用车范围

        @SerializedName("FlowId")
        var flowId: Int,                        //流程id

        @SerializedName("DepId")
        var depId: Int,                         //部门id

        @SerializedName("customFields")
        val customField: Array<CustomField>
)
