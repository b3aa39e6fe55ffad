/*
 * Describes one third-party app entry that can be filled in two ways: Gson sets the mutable
 * properties from JSON keys, and getInstance copies the same keys out of a ksoap2 SoapObject. Both
 * paths start from the no-argument constructor's defaults.
 */
package com.valdavo.m2.network.models.settings

import com.google.gson.annotations.SerializedName

import app.soap.callback.SoapUtils.getBooleanOr
import app.soap.callback.SoapUtils.getIntOr
import app.soap.callback.SoapUtils.getString

import org.ksoap2.serialization.SoapObject

class ThirdAppInfo() {
    @SerializedName("DeviceType")
    var deviceType: Int = 0

    @SerializedName("Switch")
    var switch: Boolean = false

    @SerializedName("AppId")
    var appId: String = ""

    @SerializedName("AppIcon")
    var appIcon: String = ""

    @SerializedName("AppName")
    var appName: String = ""

    @SerializedName("AppAddress")
    var appAddress: String = ""

    /**
     * 第三方app的服务地址
     */
    @SerializedName("ThirdAppServer")
    var thirdAppServer: String = ""

    companion object {
        /**
         * Builds a new instance on each call and reads each key through the SoapUtils helpers.
         */
        fun getInstance(soapObject: SoapObject): ThirdAppInfo {
            val info = ThirdAppInfo()
            info.appId = getString(soapObject, "AppId")
            info.appIcon = getString(soapObject, "AppIcon")
            info.appName = getString(soapObject, "AppName")
            info.appAddress = getString(soapObject, "AppAddress")
            // A SOAP reply without DeviceType gives -1, whereas a JSON-built instance without it
            // keeps 0.
            info.deviceType = getIntOr(soapObject, "DeviceType", -1)
            info.switch = getBooleanOr(soapObject, "Switch", false)
            info.thirdAppServer = getString(soapObject, "ThirdAppServer")
            return info
        }
    }
}
