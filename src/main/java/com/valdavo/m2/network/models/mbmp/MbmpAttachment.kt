/*
 * Carries an attachment's local-save flag and preview link for Gson.
 */
package com.valdavo.m2.network.models.mbmp

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin can build an instance with no arguments.
 */
class MbmpAttachment(@SerializedName("FileSaveToLocal") var fileSaveToLocal: Boolean = true,
                     @SerializedName("PreviewUrl") var previewUrl: String = "") {
}
