/*
 * Holds one meeting as exchanged in JSON: its room, subject, start and end dates, two money
 * amounts, closing state and flow, plus the staff tied to it. Each staff role comes as a pair of
 * an employee ID and a name, such as HolderEmpID with HolderName or LeaderEmpID with LeaderName.
 * Nested collections bring in participants as MtEmpItem, leadership entries as MtLeadership and
 * content entries as MtContentResModel. Participant and content entries each carry their own MtID.
 */
package com.valdavo.m2.network.models.meeting

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every property is a var, so a record can be edited after it is built. Each SerializedName must
 * match its JSON key exactly, case included, as with the lowercase "closedate" and "flowId" beside
 * "CDate". Only usersMax and the last four properties are nullable. The four defaults
 * (contactPhone and users as empty text, usersMax as null, attendQuantity as 0) apply when Kotlin
 * code calls this constructor and leaves those arguments out.
 */
class MtContentItem (
        @SerializedName("MtID")
        var MtID:Int,
        @SerializedName("RoomID")
        var RoomID:Int,
        @SerializedName("RoomName")
        var RoomName:String,
        @SerializedName("Subject")
        var Subject:String,
        @SerializedName("FDate")
        var FDate:Date,
        @SerializedName("TDate")
        var TDate:Date,
        @SerializedName("Unit")
        var Unit:String,
        @SerializedName("ContType")
        var ContType:String,
        @SerializedName("Note")
        var Note:String,
        @SerializedName("HolderEmpID")
        var HolderEmpID:Int,
        @SerializedName("HolderName")
        var HolderName:String,
        @SerializedName("Place")
        var Place:String,
        @SerializedName("Purveyor")
        var Purveyor:String,
        @SerializedName("ExecuterEmpID")
        var ExecuterEmpID:Int,
        @SerializedName("ExecuterName")
        var ExecuterName:String,
        @SerializedName("Status")
        var Status:Int,
        @SerializedName("ReportorEmpID")
        var ReportorEmpID:Int,
        @SerializedName("ReportorName")
        var ReportorName:String,
        @SerializedName("LeaderEmpID")
        var LeaderEmpID:Int,
        @SerializedName("LeaderName")
        var LeaderName:String,
        @SerializedName("DrafterEmpID")
        var DrafterEmpID:Int,
        @SerializedName("DrafterName")
        var DrafterName:String,
        @SerializedName("CEmpID")
        var CEmpID:Int,
        @SerializedName("CEmpName")
        var CEmpName:String,
        @SerializedName("SummaryNo")
        var SummaryNo:String,
        @SerializedName("Closed")
        var Closed:Boolean,
        @SerializedName("CDate")
        var CDate:Date,
        @SerializedName("closedate")
        var closedate:Date,
        @SerializedName("PersonNum")
        var PersonNum:Int,
        @SerializedName("MtMoney")
        var MtMoney:Double,
        @SerializedName("ActualMoney")
        var ActualMoney:Double,
        @SerializedName("MtEmpItemList")
        var MtEmpItemList:Array<MtEmpItem>,
        @SerializedName("flowId")
        var flowId:Int,
        @SerializedName("flowName")
        var flowName:String,
        @SerializedName("showAtt")
        var showAtt:Boolean,
        @SerializedName("DepartmentName")
        var DepartmentName:String,
        @SerializedName("ContactPhone")
        var contactPhone: String="",
        @SerializedName("Users")
        var users:String="",
        @SerializedName("UsersMax")
        var usersMax: String?=null,
        @SerializedName("AttendQuantity")
        var attendQuantity: Int=0,
        @SerializedName("ActionRight")
        var actionRight:MtAddNeedActionRight,
        @SerializedName("Leadership")
        var leadership:Boolean?,
        @SerializedName("LeadershipList")
        var leadershipList: List<MtLeadership>?,
        @SerializedName("ShakedownTest")
        var shakedownTest:Boolean?,
        @SerializedName("ContentResList")
        var contentResList: List<MtContentResModel>?


)
