/*
 * Lists trip records fetched by a SOAP call and takes each one through a start, navigate and end
 * flow. Each resume calls onRefresh, which leads to loadData; its response goes to the base
 * class's onDataLoaded and is parsed by parseData into the items list the adapter shows. Starting
 * a trip may first ask for the odometer reading, then opens the AMap route page with a
 * NaviCallback. Leaving navigation after it began, or using the end action in the list, opens the
 * end dialog; it posts the return reading and routes to the car-back screen with request code 1,
 * and a successful result there clears back to CarMenuActivity.
 */
package com.valdavo.m2.module.carmanage.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import adapter2.AdapterBase
import io.reactivex.android.schedulers.AndroidSchedulers
import app.config7.ServiceFactory
import carmanage.CarManageApi
import app.carmanage.adapter.CarOutAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.INaviInfoCallback
import com.amap.api.navi.model.AMapNaviLocation
import com.valdavo.m2.common.db.Preference
import com.valdavo.m2.common.helper.DateUtils.parseDate
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.service.LocationService
import com.valdavo.m2.module.carmanage.R
import com.valdavo.m2.module.carmanage.network.model.UpdateKmValueModel
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import rx.errors.ErrorResultMapper
import java.util.Date
import observer.ApiObserver
import observer.ResponseObserver
import org.ksoap2.serialization.SoapObject
import io.reactivex.schedulers.Schedulers
import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback
import app.dispatch.TripRecord

@Route(path = "/carManage/carOut")
class CarOutListActivity : DesignListBaseActivity() {

    /**
     * The same list instance is handed to CarOutAdapter and filled by parseData, so it has to be
     * changed in place; assigning a new list would leave the adapter showing the old one.
     */
    private var items: MutableList<TripRecord> = mutableListOf()

    /**
     * Created on the first getAdapter call and reused after that.
     */
    private var adapter: AdapterBase<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.run { title = getString(R.string.car_out) }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first display and returns from the route page or
        // the car-back screen.
        onRefresh()
    }

    /**
     * Builds the adapter only once; its listener sends the start action to a confirmation dialog
     * and the end action to showEndDialog.
     */
    override fun getAdapter(): AdapterBase<*> {
        if (adapter == null) {
            adapter = CarOutAdapter(
                this,
                items,
                object : CarOutAdapter.OnCarOutActionListener {
                    override fun onStart(carOut: TripRecord) {
                        // Records flagged needInputKm need a starting odometer reading before
                        // navigation, while others only need a confirmation.
                        if (carOut.needInputKm) {
                            val etInputKm = EditText(this@CarOutListActivity)
                            etInputKm.hint = "请输入车辆当前码表数"
                            etInputKm.inputType = InputType.TYPE_CLASS_NUMBER
                            val dialog = AlertDialog.Builder(this@CarOutListActivity)
                                .setTitle("出车确认")
                                .setCancelable(false)
                                .setMessage("车辆使用人：${carOut.name}，车牌号码：${carOut.carSign}，出发前请输入车辆当前码表数。")
                                .setView(etInputKm)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.confirm, null)
                                .create()
                            // The positive listener is set on the button after show() because
                            // getButton returns the button only once the dialog is shown, and a
                            // builder listener would always close the dialog; this way empty input
                            // keeps it open.
                            dialog.show()
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                                if (etInputKm.text.toString().isEmpty()) {
                                    showMessage("请输入车辆当前码表数")
                                    return@setOnClickListener
                                }
                                // The input type allows digits only, so for example "12345" parses
                                // to 12345.0.
                                val beginKm = etInputKm.text.toString().toDouble()
                                // The reading and start time are stored on the local record, and
                                // navigation starts without waiting for the submitBeginKm
                                // response.
                                carOut.beginKm = beginKm
                                carOut.factBeginTime = Date()
                                submitBeginKm(carOut.docId, beginKm.toFloat())
                                dismissLoadingDialog()
                                startNavigation(carOut)
                                dialog.dismiss()
                            }
                        } else {
                            AlertDialog.Builder(this@CarOutListActivity)
                                .setTitle("出车确认")
                                .setCancelable(false)
                                .setMessage("车辆使用人：${carOut.name}，车牌号码：${carOut.carSign}。")
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.confirm, { _, _ ->
                                    startNavigation(carOut)
                                })
                                .create()
                                .show()
                        }
                    }

                    override fun onEnd(item: TripRecord) {
                        showEndDialog(item.docId)
                    }
                })
        }
        return adapter!!
    }

    override fun getDataList(): List<TripRecord> {
        return items
    }

    /**
     * Calls the GetCarOutList SOAP method with no properties; only onResponse acts, and the start,
     * timeout and error callbacks do nothing.
     */
    override fun loadData(pageIndex: Int) {
        val properties = arrayOf<String>()
        val arguments = arrayOf<String>()
        ApiClient.request(this, properties, arguments, "GetCarOutList", object : SoapCallback {
            override fun onStart() {}

            override fun onTimeout() {}

            override fun onError(soapState: SOAP_STATE) {}

            override fun onResponse(soapResponse: SoapObject) {
                // The type of the first property decides the case: a nested SoapObject means a
                // result list, whose child count goes to updateFooter, and anything else is
                // treated as no data, passing null and 0.
                val firstProperty = soapResponse.getProperty(0)
                if (firstProperty.javaClass == SoapObject::class.java) {
                    // The result node is found by the method name with "Result" appended.
                    val dataList = soapResponse.getProperty("GetCarOutList" + "Result") as SoapObject
                    val pageTotalCount = dataList.propertyCount

                    onDataLoaded(dataList)
                    updateFooter(pageTotalCount)
                } else {
                    onDataLoaded(null)
                    updateFooter(0)
                }
            }
        })
    }

    override fun parseData(data: SoapObject) {
        items.apply {
            // Each child of the result node becomes one TripRecord, and the range is empty when
            // propertyCount is 0.
            for (i in 0..(data.propertyCount - 1)) {
                add(TripRecord(data.getProperty(i) as SoapObject))
            }
        }
    }

    /**
     * Opens the AMap route page in driving mode with no start point or waypoints. The destination
     * POI is built from item.destination, and a NaviCallback bound to the docId follows the
     * session.
     */
    private fun startNavigation(item: TripRecord) {
        val endPointPosition = LatLng(0.0, 0.0)
        val poi = Poi(item.destination, endPointPosition, "")

        val params = AmapNaviParams(null, null, poi, AmapNaviType.DRIVER)
        AmapNaviPage.getInstance().showRouteActivity(this, params,
            NaviCallback(this, item.docId))
    }

    /**
     * Collects the return odometer reading, which unlike the start dialog also accepts decimals,
     * and posts it with a begin value of 0. Only status 1 closes the dialog and opens the car-back
     * route with the docId and the current time as EndTime, using request code 1. Any other status
     * shows the server message and leaves the dialog open so the user can try again.
     */
    private fun showEndDialog(docId: Int) {
        val etInputKm = EditText(this)
        etInputKm.hint = "请输入车辆当前码表数"
        etInputKm.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        val dialog = AlertDialog.Builder(this@CarOutListActivity)
            .setTitle("提示")
            .setCancelable(false)
            .setMessage("出车结束，请输入车辆当前码表数。")
            .setView(etInputKm)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm, null)
            .create()
        dialog.show()
        // Set on the button after show() so a failed or empty submit does not close the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            if (etInputKm.text.toString().isEmpty()) {
                showMessage("请输入车辆当前码表数")
                return@setOnClickListener
            }
            // Accepts a decimal reading, for example "12.5" gives 12.5f.
            val backKm = etInputKm.text.toString().toFloat()
            ServiceFactory.createApi(this, CarManageApi::class.java)
                .updateKmValue(UpdateKmValueModel(docId, 0f, backKm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper())
                .subscribe(object : ResponseObserver<CustomOperationResult>(this) {
                    override fun onNext(response: CustomOperationResult) {
                        super.onNext(response)
                        if (response.status == 1) {
                            ARouter.getInstance().build("/app/carBack")
                                .withInt("docId", docId)
                                .withSerializable("EndTime", Date())
                                .navigation(this@CarOutListActivity, 1)
                            dialog.dismiss()
                        } else {
                            ToastHelper.showToast(this@CarOutListActivity, response.message)
                        }
                    }
                })
        }
    }

    /**
     * Sends the begin reading with 0 as the return value, the reverse of showEndDialog;
     * ApiObserver's default onNext handles the response.
     */
    private fun submitBeginKm(docId: Int, beginKm: Float) {
        ServiceFactory.createApi(this, CarManageApi::class.java)
            .updateKmValue(UpdateKmValueModel(docId, beginKm, 0f))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(object : ApiObserver<CustomOperationResult>(this) {
                override fun onNext(response: CustomOperationResult) {
                    super.onNext(response)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the car-back navigation in showEndDialog. FLAG_ACTIVITY_CLEAR_TOP
        // removes the activities above an existing CarMenuActivity so the user lands back on the
        // menu.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            var intent = Intent(this, CarMenuActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    /**
     * Follows one navigation session for a single docId; only onStartNavi and onExitPage act, and
     * the other callbacks are empty or return null for no custom view.
     */
    private inner class NaviCallback(private val context: Context, private val docId: Int)
        : INaviInfoCallback {
        /**
         * Set only when navigation actually starts, so leaving the route page before that does not
         * ask about arrival.
         */
        private var navigationStarted = false

        // 1970-01-01 means no begin time has been stored yet
        private var beginTime: Date by Preference(context, "CarManage_BeginTime",
            parseDate("1970-01-01 00:00:00"))

        override fun onArriveDestination(p0: Boolean) {

        }

        override fun onStrategyChanged(p0: Int) {

        }

        override fun onStartNavi(p0: Int) {
            navigationStarted = true
            // Passes the docId to the LocationService obtained through ARouter as navigation
            // starts.
            ARouter.getInstance().navigation(LocationService::class.java)
                .locateDocument(docId)

            // Only the first start replaces the default, so a later restart of navigation keeps
            // the earlier begin time.
            if (beginTime == parseDate("1970-01-01 00:00:00"))
                beginTime = Date()
        }

        override fun getCustomNaviView(): View? {
            return null
        }

        override fun onExitPage(p0: Int) {
            // Only exit code 2 after a started session is handled. It restarts location updates
            // and asks whether the destination was reached, and confirming opens the end dialog
            // for the same docId.
            if (p0 == 2 && navigationStarted) {
                ARouter.getInstance().navigation(LocationService::class.java).startLocationUpdates()

                val builder = AlertDialog.Builder(context)
                builder.setTitle("提示")
                builder.setMessage("是否已经到达目的地？")
                builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                builder.setPositiveButton(R.string.confirm) { dialog, which ->
                    dialog.dismiss()

                    showEndDialog(docId)
                }

                builder.create().show()
            }
        }

        override fun onReCalculateRoute(p0: Int) {

        }

        override fun onLocationChange(aMapNaviLocation: AMapNaviLocation) {

        }

        override fun onGetNavigationText(s: String) {

        }

        override fun onInitNaviFailure() {

        }

        override fun onStopSpeaking() {

        }

        override fun onCalculateRouteSuccess(ints: IntArray) {

        }

        override fun onArrivedWayPoint(p0: Int) {

        }

        override fun onMapTypeChanged(p0: Int) {

        }

        override fun onNaviDirectionChanged(p0: Int) {

        }

        override fun onDayAndNightModeChanged(p0: Int) {

        }

        override fun onBroadcastModeChanged(p0: Int) {

        }

        override fun onScaleAutoChanged(p0: Boolean) {

        }

        override fun getCustomMiddleView(): View? {
            return null
        }

        override fun onCalculateRouteFailure(p0: Int) {

        }

        override fun getCustomNaviBottomView(): View? {
            return null
        }
    }
}
