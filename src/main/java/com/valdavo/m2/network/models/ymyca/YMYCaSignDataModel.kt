package com.valdavo.m2.network.models.ymyca

import com.google.gson.annotations.SerializedName

import androidx.annotation.NonNull

/**
 * CA签章接口
 */

class YMYCaSignDataModel(

    @SerializedName("Data")
    @NonNull
    val data: String = "",

    @SerializedName("Token")
    @NonNull
    val token: String = ""
)
