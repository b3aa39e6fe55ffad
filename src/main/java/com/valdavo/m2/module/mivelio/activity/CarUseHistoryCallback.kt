/*
 * Handles the GetCarUseHistory reply for one page of CarUseHistoryActivity. The result object
 * named after requestName plus "Result" goes to the activity with its totalItem count, while a
 * timeout or an error shows a toast and marks the list FAILED. Only the first page turns the
 * refresh indicator on.
 */
package com.valdavo.m2.module.mivelio.activity

import app.soap.callback.SoapCallback
import app.soap.callback.SoapUtils

import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.network.webservice.model.SOAP_STATE

import org.ksoap2.serialization.SoapObject

internal class CarUseHistoryCallback(private val pageIndex: Int, private val activity: CarUseHistoryActivity, private val requestName: String) : SoapCallback {
    override fun onTimeout() {
        ToastHelper.showToast(activity, "数据请求超时！")
        activity.setControlStatus(DesignListBaseActivity.ControlStatus.FAILED)
    }

    override fun onResponse(rootDocument: SoapObject) {
        // With requestName "GetCarUseHistory" this reads the property "GetCarUseHistoryResult".
        val result = rootDocument.getProperty("${requestName}Result") as SoapObject
        val count = SoapUtils.getInt(result, "totalItem")
        activity.handleResponse(result)
        activity.updateCountText(count)
    }

    override fun onStart() {
        if (pageIndex == 1) activity.swipeRefreshLayout.isRefreshing = true
    }

    override fun onError(soapState: SOAP_STATE?) {
        ToastHelper.showToast(activity, "数据加载失败！")
        activity.setControlStatus(DesignListBaseActivity.ControlStatus.FAILED)
    }
}
