package com.valdavo.m2.network.models.addressbook

import com.google.gson.annotations.SerializedName

/**
 * 选人组
 *
 */
class OptionPeopleGroup(//组名
    @SerializedName("OptionName")
    var Name: String = "",//组ID
    @SerializedName("OptionId")
    var optionId: Int = 0,
    @SerializedName("Info")
    var Info: List<OptionPeopleInfo> = ArrayList()
)
