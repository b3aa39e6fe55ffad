package com.valdavo.m2.network.models.meeting

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 取消会议请求体
 */
@Keep
class MtCancelBody(
    @SerializedName("MtId")
    var mtId: Int, // 会议编号
    @SerializedName("LoginId")
    var loginId: String, // 登录员工编号
    @SerializedName("EmpName")
    var empName: String, // 登录员工姓名
)
