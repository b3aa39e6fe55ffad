/*
 * Holds one meeting-room booking from the staff schedule, read from JSON by Gson, and derives
 * display text from it: a room-and-time line and an extra-info line whose emptiness sets a view's
 * visibility.
 */
package com.valdavo.m2.network.models.meeting

import android.view.View

import com.google.gson.annotations.SerializedName

import java.util.Date

import app.util3.DateUtils

/**
 * 员工日程会议室安排
 */
class MtCalendarListItem(
    @SerializedName("Subject")
    var subject: String = "",  //会议室预定名称
    @SerializedName("FDate")
    var fDate: Date = Date(),  //开始时间
    @SerializedName("TDate")
    var tDate: Date = Date(),  //结束时间
    @SerializedName("mtid")
    var mtid: Int = 0,  //会议标识
    @SerializedName("RoomName")
    var roomName: String = "",  //会议室名称
    @SerializedName("Leadership")var leadership: Boolean?,// 是否有领导与会
    @SerializedName("ShakedownTest")var shakedownTest: Boolean?,// 是否需要调试/技术支持
){

    /**
     * Adds only flags that are true, so null or false adds nothing; with both set the result is
     * 有领导与会  |  需要调试/技术支持.
     */
    val moreInfo: String get() {
        val list = mutableListOf<String>()

        if(leadership == true) list.add("有领导与会")
        if(shakedownTest == true) list.add("需要调试/技术支持")

        return list.joinToString("  |  ")
    }

    val timeTextAndRoom: String get(){
        // Same calendar day shows hours only, such as 09:00 - 10:30; otherwise both ends also show
        // month and day.
        return if(fDate.year == tDate.year && fDate.month == tDate.month && fDate.date == tDate.date){
            "$roomName  ${DateUtils.formatDate(fDate, "HH:mm")} - ${DateUtils.formatDate(tDate, "HH:mm")}"
        }else{
            "$roomName  ${DateUtils.formatDate(fDate, "MM-dd HH:mm")} - ${DateUtils.formatDate(tDate, "MM-dd HH:mm")}"
        }
    }

    /**
     * Only the start carries the month and day.
     */
    val timeTextAndRoomSearch: String get(){
        return "$roomName  ${DateUtils.formatDate(fDate, "MM-dd HH:mm")} - ${DateUtils.formatDate(tDate, "HH:mm")}"
    }

    /**
     * Rebuilds moreInfo on every call.
     */
    fun showMoreInfo(): Int = if(moreInfo.isEmpty()) View.GONE else View.VISIBLE


}
