/*
 * Immutable Gson payload carrying a document id, a step id and a content string.
 */
package com.valdavo.m2.network.models.flow

import com.google.gson.annotations.SerializedName

class CossSignModel(
        @SerializedName("DocId")
        val docId: Int,
        @SerializedName("StepId")
        val stepId: Int,
        @SerializedName("Content")
        val content: String
)
