/*
 * Gson-serialized payload that carries a document id with its beginning and ending kilometre
 * readings. Every field defaults to zero.
 */
package com.valdavo.m2.module.carmanage.network.model

import com.google.gson.annotations.SerializedName

class UpdateKmValueModel(@SerializedName("DocId")
                         val docId: Int = 0,
                         @SerializedName("BeginKm")
                         val beginKm: Float = 0F,
                         @SerializedName("EndKm")
                         val endKm: Float = 0F)
