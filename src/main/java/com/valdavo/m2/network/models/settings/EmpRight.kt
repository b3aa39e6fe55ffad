package com.valdavo.m2.network.models.settings

import com.google.gson.annotations.SerializedName

/**
 * @Description : 权限模型
 */
data class EmpRight(
    @SerializedName("fl1")
    val fl1: Int
)
