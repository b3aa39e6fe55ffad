/*
 * Holds one attendance anomaly record read by Gson, with note and selection state for local use,
 * and shows its work date in day form.
 */
package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Locale

import com.valdavo.m2.common.helper.DateUtils

/**
 * anomalyID is filled from the EmpID key.
 */
class HrkqDetail(
    @SerializedName("EmpID")
    val anomalyID: Int,
    @SerializedName("WDate")
    private var wDate: String,
    @SerializedName("BeginStatus1")
    val beginStatus1: String,
    @SerializedName("EndStatus1")
    val endStatus1: String,
    @SerializedName("BeginStatus2")
    val beginStatus2: String,
    @SerializedName("EndStatus2")
    val endStatus2: String,
    @SerializedName("DetailID")
    val detailID: Int,
    @SerializedName("id")
    var id: Int,
    //本地数据
    var note: String,
    var selectedFlag: Boolean//是否已选中
) {
    /**
     * Parses the private raw wDate with DateUtils.parseDate and formats it as yyyy-MM-dd.
     */
    val WDate: String
        get() {
            return try {
                SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(DateUtils.parseDate(wDate))
            } catch (e: Exception) {
                // Any exception from parsing or formatting returns the raw string unchanged, so
                // reading WDate never throws.
                wDate
            }
        }
}
