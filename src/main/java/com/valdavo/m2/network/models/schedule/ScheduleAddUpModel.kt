package com.valdavo.m2.network.models.schedule

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * ScheduleID	    日程ID
 * Subject	        主题
 * ScheType	    日程类型
 * Place	        地点
 * Content	        内容
 * PrivFlag	    是否为个人日程
 * OutGoFlag	    是否外出
 * Importance	    是否为重要
 * FDate	        开始日期
 * TDate	        结束日期
 * Finished	    是否已完成
 * AllDayFlag	    是否全天
 * SecFlag	        是否保密
 * RemindFlag	    是否启用提醒
 * RemindMinute	提醒时间
 * RemindTimes	    提醒次数
 * Jtfair	        交通费用
 * Cffair	        餐饮费用
 * Jsfair	        住宿费用
 * Otherfair	    其他费用
 * EmpIDList	    日程安排人员
 */
data class ScheduleAddUpModel(
    @SerializedName("ScheduleID")
    val scheduleId: Int,

    @SerializedName("Subject")
    val subject: String,

    @SerializedName("ScheType")
    val type: String,

    @SerializedName("Place")
    val place: String,

    @SerializedName("Content")
    val content: String,

    @SerializedName("PrivFlag")
    val privFlag: Boolean,

    @SerializedName("OutGoFlag")
    val outGoFlag: Boolean,

    @SerializedName("Importance")
    val importance: Boolean,

    @SerializedName("FDate")
    val fDate: Date,

    @SerializedName("TDate")
    val tDate: Date,

    @SerializedName("Finished")
    val finished: Boolean,

    @SerializedName("AllDayFlag")
    val allDayFlag: Boolean,

    @SerializedName("SecFlag")
    val secFlag: Boolean,

    @SerializedName("RemindFlag")
    val remindFlag: Boolean,

    @SerializedName("RemindMinute")
    val remindMinute: Int,

    @SerializedName("RemindTimes")
    val remindTimes: Int,

    @SerializedName("Jtfair")
    val jtfair: Double,

    @SerializedName("Cffair")
    val cffair: Double,

    @SerializedName("Jsfair")
    val jsfair: Double,

    @SerializedName("Otherfair")
    val otherfair: Double,

    @SerializedName("EmpIDList")
    val empIDList: String
) {
    /**
     * Computed once from remindTimes when the object is built and sent as "MobileRemind"; 0 gives
     * false, 2 gives true. Being outside the constructor, it is left out of equals, hashCode and
     * toString.
     */
    @SerializedName("MobileRemind")
    val mobileRemind: Boolean = remindTimes > 0
}
