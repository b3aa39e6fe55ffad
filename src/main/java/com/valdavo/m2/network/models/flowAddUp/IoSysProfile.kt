package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName

/**
 * 系统参数
 */
class IoSysProfile(
    //系统参数定义
    @SerializedName("Item")
    val item: String,
    //系统参数值
    @SerializedName("ItemValue")
    val itemValue: String
)
