/*
 * Carries one meeting record as a single Gson-mapped object: flow, status and document numbers,
 * room and schedule, the people in each role, costs and attendance. Its JSON keys come from the
 * @SerializedName annotations, not from the property names.
 */
package com.valdavo.m2.network.models.meeting

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.CustomField

/**
 * Several properties are renamed from their keys, such as customField to customFields and
 * ContentRes to contentRes, so JSON must use the annotated key. Only customFields is nullable and
 * defaults to null, so Kotlin callers must pass every other argument. Gson does not run this
 * constructor when parsing, so a key missing from the JSON leaves its property null even where the
 * type is non-null. Each of the holder, leader, executer, drafter and reportor roles is held as a
 * name and an EmpID string.
 */
class MtContentAddUp(
    @SerializedName("FlowID") var FlowID:Int,
    @SerializedName("iStatus") var iStatus:Int,
    @SerializedName("docid") var docid:Int,
    @SerializedName("customField") var customFields: Array<CustomField>?=null,
    @SerializedName("Mtid") var Mtid: String,
    @SerializedName("RoomID") var RoomID: String,
    @SerializedName("RoomName") var RoomName: String,
    @SerializedName("Subject") var Subject: String,//主题
    @SerializedName("Fdate") var Fdate: String,     //开始时间
    @SerializedName("Tdate") var Tdate: String,//结束时间
    @SerializedName("Conttype") var Conttype: String,//内容
    @SerializedName("Place") var Place: String,
    @SerializedName("Purveyor") var Purveyor: String,//外部机构
    @SerializedName("Unit") var Unit: String,//外部单位
    @SerializedName("Summaryno") var Summaryno: String,//会议纪要
    @SerializedName("Note") var Note: String,//会议事项
    @SerializedName("HolderName") var HolderName: String,//保管人
    @SerializedName("HolderEmpID") var HolderEmpID: String,//保管人
    @SerializedName("LeaderName") var LeaderName: String,//责任人
    @SerializedName("LeaderEmpID") var LeaderEmpID: String,
    @SerializedName("ExecuterName") var ExecuterName: String,//经办人
    @SerializedName("ExecuterEmpID") var ExecuterEmpID: String,
    @SerializedName("DrafterName") var DrafterName: String,//起草人
    @SerializedName("DrafterEmpID") var DrafterEmpID: String,
    @SerializedName("ReportorName") var ReportorName: String,//登记人
    @SerializedName("ReportorEmpID") var ReportorEmpID: String,
    @SerializedName("Cempname") var Cempname: String,//责任部门
    @SerializedName("PersonNum") var PersonNum: Int,//人数
    @SerializedName("MtMoney") var MtMoney: String,//预算费用
    @SerializedName("ActualMoney") var ActualMoney: String,//实际费用
    @SerializedName("ContactPhone") var ContactPhone: String,//拟稿人联系电话
    @SerializedName("empIds") var empIds: String,//参与人员id
    @SerializedName("DepID") var DepID: Int,
    @SerializedName("AttendQuantity") var AttendQuantity: Int,
    @SerializedName("LeadershipEmpIds") var leadershipEmpIds: String,
    @SerializedName("ContentRes") var contentRes: List<MtContentResModel>,
    @SerializedName("ShakedownTest") var shakedownTest: Boolean,//是否召开
    @SerializedName("Leadership") var leadership: Boolean//是否有领导参加
)
