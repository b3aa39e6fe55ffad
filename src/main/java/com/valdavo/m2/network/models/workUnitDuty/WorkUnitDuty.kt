package com.valdavo.m2.network.models.workUnitDuty

import com.google.gson.annotations.SerializedName

import androidx.annotation.NonNull

/**
 * 值班信息
 */
class WorkUnitDuty(

    /** 单位列表集合 */
    @SerializedName("workUnitList")
    @NonNull
    var workUnitItemList: List<WorkUnitItem> = ArrayList(),

    /** 人员列表集合 */
    @SerializedName("empUnitDutyItemList")
    @NonNull
    var empUnitDutyList: List<EmpUnitDuty> = ArrayList()
)
