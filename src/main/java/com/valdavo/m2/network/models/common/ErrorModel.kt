/*
 * Holds an error code and two messages; private setters block outside writes, but Gson fills them
 * by reflection and absent keys stay 0 or null.
 */
package com.valdavo.m2.network.models.common

import com.google.gson.annotations.SerializedName

class ErrorModel {
    @SerializedName("ErrorCode")
    var errorCode: Int = 0
        private set
    @SerializedName("ErrorMessage")
    var errorMessage: String? = null
        private set
    @SerializedName("DetailMessage")
    var detailMessage: String? = null
        private set
}
