package com.valdavo.m2.network.models.workUnitDuty

import com.google.gson.annotations.SerializedName

import androidx.annotation.NonNull

/**
 * 值班列表
 */
class WorkUnitItem(
    /** 单位ID  */
    @SerializedName("workUnitID")
    var mWorkUnitID: Int = 0,
    /** 单位名称  */
    @SerializedName("workUnitName")
    @NonNull
    var mWorkUnitName: String = "",
    /** 当前日期  */
    @SerializedName("currentDate")
    @NonNull
    var mCurrentDate: String = ""
)
