/*
 * Carries one IsShow flag from JSON, false when not set.
 */
package com.valdavo.m2.network.models.notification

import com.google.gson.annotations.SerializedName

class PublishBordPermission(
    @SerializedName("IsShow") var isShow: Boolean = false
)
