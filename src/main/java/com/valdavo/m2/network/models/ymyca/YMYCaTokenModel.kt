package com.valdavo.m2.network.models.ymyca

import com.google.gson.annotations.SerializedName

import androidx.annotation.NonNull

/**
 * 获取Token
 */

class YMYCaTokenModel(

    @SerializedName("Status")
    val status: Int = 0,

    @SerializedName("Message")
    @NonNull
    val message: String = "",

    @SerializedName("Token")
    @NonNull
    val token: String = ""
)
