/*
 * Reads Status, Message and OtherMessage out of a ksoap2 SoapObject reply at construction time.
 */
package com.valdavo.m2.network.models.common

import app.soap.callback.SoapUtils

import com.google.gson.annotations.SerializedName

import org.ksoap2.serialization.SoapObject

class CustomOperationResult(soapObject: SoapObject){
    @SerializedName("Status")
    var status:Int = SoapUtils.getInt(soapObject,"Status")
    @SerializedName("OtherMessage")
    var otherMessage:String?
    @SerializedName("Message")
    var message:String = SoapUtils.getString(soapObject,"Message")

    /**
     * Runs after the status and message initializers, because Kotlin initializes in declaration
     * order.
     */
    init {
        otherMessage = SoapUtils.getString(soapObject,"OtherMessage")
    }
}
