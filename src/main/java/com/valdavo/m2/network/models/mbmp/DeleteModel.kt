package com.valdavo.m2.network.models.mbmp

import com.google.gson.annotations.SerializedName

//公告信息编辑删除
data class DeleteModel(

    @SerializedName("Id")
    val id: Int
)
