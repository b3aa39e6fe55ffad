/*
 * Handles the SOAP responses for CarStatusActivity's list requests. On success it unwraps the
 * element named after the method plus Result, hands it to the activity and updates the total count
 * from totalItem. Timeouts and errors show a toast and mark the list as failed.
 */
package com.valdavo.m2.module.mivelio.activity

import app.soap.callback.SoapCallback
import app.soap.callback.SoapUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import org.ksoap2.serialization.SoapObject

class RequestCallback(private val pageIndex: Int,
                      private val activity: CarStatusActivity,
                      private val methodName: String) : SoapCallback {

    override fun onTimeout() {
        ToastHelper.showToast(activity, "数据请求超时！")
        activity.setControlStatus(DesignListBaseActivity.ControlStatus.FAILED)
    }

    override fun onResponse(soapObject: SoapObject) {
        // For GetCarInfoAndStatusList the element read is GetCarInfoAndStatusListResult. A value
        // that is not a SoapObject makes this cast throw.
        val result = soapObject.getProperty(methodName + "Result") as SoapObject
        val totalCount = SoapUtils.getInt(result, "totalItem")

        activity.handleResponse(result)
        activity.updateCountText(totalCount)
    }

    override fun onStart() {
        // Only the first page turns on the pull-to-refresh spinner, and later pages load without
        // it.
        if (pageIndex == 1) {
            activity.swipeRefreshLayout.isRefreshing = true
        }
    }

    override fun onError(soapState: SOAP_STATE?) {
        ToastHelper.showToast(activity, "数据加载失败！")
        activity.setControlStatus(DesignListBaseActivity.ControlStatus.FAILED)
    }
}
