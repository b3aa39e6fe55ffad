/*
 * Opinion record with Gson keys for id, title, content, creator and creation time, kept as text;
 * Serializable, and every property is String or Int.
 */
package com.valdavo.m2.network.models.flow

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FlowOpinionModel(
        @SerializedName("Id")
        var id: Int,
        @SerializedName("Title")
        var title: String,
        @SerializedName("Content")
        var content: String,
        @SerializedName("Creator")
        var creator: String,
        @SerializedName("CreationTime")
        var creationTime: String


):Serializable
