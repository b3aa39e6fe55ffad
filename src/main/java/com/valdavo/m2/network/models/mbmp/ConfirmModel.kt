package com.valdavo.m2.network.models.mbmp

import com.google.gson.annotations.SerializedName

//公告确认
data class ConfirmModel(

    @SerializedName("Id")
    var id: Int,

    @SerializedName("Content")
    var content : String = ""
)
