/*
 * Holds four permission flags that Gson fills from the capitalized JSON keys.
 */
package com.valdavo.m2.network.models.mbmp

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves its flag false.
 */
data class ActionRight(
    @SerializedName("Export")
    var export: Boolean = false,

    @SerializedName("Confirm")
    var confirm: Boolean = false,

    @SerializedName("MbmpConfirm")
    var mbmpConfirm: Boolean = false,

    @SerializedName("Delete")
    var delete: Boolean = false
)
