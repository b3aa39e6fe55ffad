/*
 * Holds one schedule entry as Gson fills it from JSON, each field bound to a server key by
 * SerializedName. Unlike ScheduleAddUpModel, dates arrive as plain strings and expenses as a costs
 * array, and no value is derived from another.
 */
package com.valdavo.m2.network.models.schedule

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class ScheduleItem {
    @JvmField
    @SerializedName("ScheduleID")
    var scheduleId = 0
    @JvmField
    @SerializedName("Subject")
    var subject: String? = null
    @JvmField
    @SerializedName("ScheType")
    var scheType: String? = null

    @SerializedName("Place")
    var place: String? = null
    @JvmField
    @SerializedName("Content")
    var content: String? = null
    @JvmField
    @SerializedName("PrivFlag")
    var privFlag = false
    @JvmField
    @SerializedName("OutGoFlag")
    var outGoFlag = false
    @JvmField
    @SerializedName("Importance")
    var importance = false
    @JvmField
    @SerializedName("FDate")
    var fDate: String? = null
    @JvmField
    @SerializedName("TDate")
    var tDate: String? = null
    @JvmField
    @SerializedName("Time")
    var time: String? = null
    @JvmField
    @SerializedName("Finished")
    var finished = false
    @JvmField
    @SerializedName("AllDayFlag")
    var allDayFlag = false
    @JvmField
    @SerializedName("SecFlag")
    var secFlag = false
    @JvmField
    @SerializedName("RemindFlag")
    var remindFlag = false
    @JvmField
    @SerializedName("RemindMinute")
    var remindMinute = 0
    @JvmField
    @SerializedName("RemindTimes")
    var remindTimes = 0
    /**
     * No SerializedName here, so Gson matches the JSON key costs by the field name itself.
     */
    @JvmField
    var costs: Array<String>? = null
    @JvmField
    @SerializedName("EmpId")
    var empID = 0
    @JvmField
    @SerializedName("EmpName")
    var empName: String? = null

    /**
     * Bound to a lowercase key, unlike the capitalised keys above.
     */
    @JvmField
    @SerializedName("editable")
    var editable = false

}
