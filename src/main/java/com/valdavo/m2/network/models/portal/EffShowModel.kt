/*
 * Maps one pending item from JSON and builds labeled display strings from its fields, each made by
 * putting a fixed prefix before the value.
 */
package com.valdavo.m2.network.models.portal

import app.util3.DateUtils
import com.google.gson.annotations.SerializedName
import java.util.Date

class EffShowModel(
    @SerializedName("Id") val id: Int,
    @SerializedName("Title") val title: String,
    @SerializedName("Name") val name: String,
    @SerializedName("CountDay") val countDay: String,
    @SerializedName("AllowDay") val allowDay: String,
    @SerializedName("CreateDate") val date: Date
) {

    /**
     * 获取待办人文字
     */
    fun getNameText(): String {
        return "待办人:$name"
    }

    /**
     * 获取时间文字
     */
    fun getDateText(): String {
        // Formatting of CreateDate is left to DateUtils.formatDateTime; this method only adds the
        // label.
        return "到达时间:${DateUtils.formatDateTime(date)}"
    }

    /**
     * 获取超期文字
     */
    fun getCountDayText(): String {
        return "超期:$countDay"
    }

    /**
     * Puts the label before the raw AllowDay string, with no number formatting.
     */
    fun getAllowDayText(): String {
        return "允许天数:$allowDay"
    }
}
