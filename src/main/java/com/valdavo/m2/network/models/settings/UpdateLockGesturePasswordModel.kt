/*
 * Wraps a lock gesture password string sent under the JSON key LockGesturePassword.
 */
package com.valdavo.m2.network.models.settings

import com.google.gson.annotations.SerializedName

class UpdateLockGesturePasswordModel(
    @SerializedName("LockGesturePassword")
    var lockGesturePassword: String = ""
)
