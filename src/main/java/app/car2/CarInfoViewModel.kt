/*
 * Holds one CarUseModel for a car-information screen and fills it from a GetCarInfo SOAP request,
 * then sends CarUseOrReturn to mark that car as used or returned. loadCarInfo has to succeed
 * first, because only its response sets carId, and updateCarUse does nothing while carId is 0.
 * Fetch progress goes through the model's showProgress flag, while the use/return request reports
 * through the optional UseCallback. Errors and timeouts in both requests clear the loading state
 * and show a toast.
 */
package app.car2

import android.content.Context

import androidx.lifecycle.ViewModel

import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.webservice.model.SOAP_STATE

import org.ksoap2.serialization.SoapObject

import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback
import app.soap.callback.SoapUtils

import car.use.CarUseModel

class CarInfoViewModel : ViewModel() {
    interface UseCallback {
        fun showLoading()
        fun hideLoading()
        fun onUseSuccess()
    }

    /**
     * Every call on it uses a safe call, so with no callback set the use/return request still runs
     * and toasts, but gives no loading or success signal.
     */
    private var callback: UseCallback? = null

    private val carInfo = CarUseModel()

    fun getCallback(): UseCallback? {
        return callback
    }

    fun getCarInfo(): CarUseModel {
        return carInfo
    }

    fun setCallback(callback: UseCallback?) {
        this.callback = callback
    }

    fun loadCarInfo(context: Context, carId: Int) {
        // Parameter names and values are passed as parallel arrays built by splitting comma
        // strings; here each array has one element, "carId" and the id text.
        ApiClient.request(context, ("carId").toString().split(",").toTypedArray(), (carId.toString()).split(",").toTypedArray(), "GetCarInfo", object : SoapCallback {
            override fun onStart() {
                getCarInfo().showProgress.set(true)
            }
            override fun onResponse(rootDocument: SoapObject) {
                getCarInfo().showProgress.set(false)
                getCarInfo().showCardView.set(true)
                // The id is stored only on a successful response, which is what lets updateCarUse
                // send requests.
                getCarInfo().carId = carId
                // The payload sits under the method name plus "Result", so GetCarInfoResult here.
                val resultObject: SoapObject = rootDocument.getProperty(("GetCarInfo") + "Result") as SoapObject
                // 车牌说明
                var value: String = SoapUtils.getString(resultObject, "CarSign")
                getCarInfo().carSign.set(value)
                // 车型
                value = SoapUtils.getString(resultObject, "CarType")
                getCarInfo().carType.set(value)
                // 载人量
                val carryMan: Int = SoapUtils.getInt(resultObject, "MaxCarryMan")
                getCarInfo().maxCarryMan.set(carryMan)
                // 车身颜色
                value = SoapUtils.getString(resultObject, "CarColor")
                getCarInfo().carColor.set(value)
            }

            override fun onError(soapState: SOAP_STATE?) {
                getCarInfo().showProgress.set(false)
                ToastHelper.showToast(context, "数据加载失败！")
            }

            override fun onTimeout() {
                getCarInfo().showProgress.set(false)
                ToastHelper.showToast(context, "数据请求超时！")
            }
        })
    }

    fun updateCarUse(context: Context, isUse: Boolean) {
        // 0 is the model's initial id, meaning no car has loaded yet, so no request is sent.
        if (carInfo.carId == 0) { //carId无效
            return
        }
        // For carId 12 and isUse true, the values split into ["12", "true"] and pair by position
        // with ["carId", "isUse"].
        ApiClient.request(context, ("carId,isUse").toString().split(",").toTypedArray(),
                (carInfo.carId.toString() + "," + isUse.toString()).split(",").toTypedArray(),
                "CarUseOrReturn",
                object : SoapCallback {
                    override fun onStart() {
                        callback?.showLoading()
                    }
                    override fun onResponse(rootDocument: SoapObject) {
                        callback?.hideLoading()
                        val resultObject: SoapObject = rootDocument.getProperty(("CarUseOrReturn") + "Result") as SoapObject
                        val result: CustomOperationResult = CustomOperationResult(resultObject)
                        ToastHelper.showToast(context, result.message)
                        // The server message is always toasted, but only a positive status counts
                        // as success; 0 or a negative status shows only the message.
                        if (result.status > 0) {
                            callback?.onUseSuccess()
                        }
                    }

                    override fun onError(soapState: SOAP_STATE?) {
                        callback?.hideLoading()
                        ToastHelper.showToast(context, "数据加载失败！")
                    }

                    override fun onTimeout() {
                        callback?.hideLoading()
                        ToastHelper.showToast(context, "数据请求超时！")
                    }
                })
    }
}
