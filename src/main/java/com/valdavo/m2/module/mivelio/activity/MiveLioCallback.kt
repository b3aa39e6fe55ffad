/*
 * Receives GetMiveLio replies for one page of MiveLioActivity and passes the result object and its
 * totalItem count to the activity. On a timeout or an error it shows a toast and marks the list
 * FAILED instead. For the first page it also drives the swipe refresh indicator, switching it on
 * in onStart and off again on failure.
 */
package com.valdavo.m2.module.mivelio.activity

import app.soap.callback.SoapCallback
import app.soap.callback.SoapUtils

import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.network.webservice.model.SOAP_STATE

import org.ksoap2.serialization.SoapObject

internal class MiveLioCallback(
        private val pageIndex: Int,
        private val activity: MiveLioActivity,
        private val requestName: String) : SoapCallback {
    override fun onTimeout() {
        if (pageIndex == 1) activity.swipeRefreshLayout.isRefreshing = false
        ToastHelper.showToast(activity, "数据请求超时！")
        activity.setControlStatus(DesignListBaseActivity.ControlStatus.FAILED)
    }

    override fun onResponse(rootDocument: SoapObject) {
        val result = rootDocument.getProperty("${requestName}Result") as SoapObject
        val count = SoapUtils.getInt(result, "totalItem")
        activity.handleResponse(result)
        activity.updateCountText(count)

        // After page 1 arrives, the menu is rebuilt so the return-car item reflects the new first
        // record.
        if (pageIndex == 1) activity.invalidateOptionsMenu()
    }

    override fun onStart() {
        if (pageIndex == 1) activity.swipeRefreshLayout.isRefreshing = true
    }

    override fun onError(soapState: SOAP_STATE?) {
        if (pageIndex == 1) activity.swipeRefreshLayout.isRefreshing = false
        ToastHelper.showToast(activity, "数据加载失败！")
        activity.setControlStatus(DesignListBaseActivity.ControlStatus.FAILED)
    }

}
