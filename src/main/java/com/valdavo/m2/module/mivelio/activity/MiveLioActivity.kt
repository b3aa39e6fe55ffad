/*
 * Lists car use records page by page, lets the user return a car that is still in use, and is
 * reached through the "/carUse/record" route. On creation it asks GetMiveLioActionRight whether
 * the statistics entry may be shown. fetchPage sends GetMiveLio requests whose replies come back
 * through MiveLioCallback, and parseResult turns the datalist rows into MiveLio items. The options
 * menu depends on hasActionRight and on the first item's status, so each reply that changes either
 * calls invalidateOptionsMenu to rebuild it. Returning a car goes through a confirm dialog and a
 * CarUseOrReturn request, after which the matching record is updated in place.
 */
package com.valdavo.m2.module.mivelio.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView

import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.module.mivelio.R
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.webservice.model.SOAP_STATE

import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback
import app.soap.callback.SoapUtils
import hf.iOffice.helper.Navigator

import adapter2.AdapterBase
import adapter2.BindingListAdapter

import car.use.MiveLio

import binding.BR

import org.ksoap2.serialization.SoapObject

import java.util.Date

@Route(path = "/carUse/record")
class MiveLioActivity : DesignListBaseActivity() {
    private val items = ArrayList<MiveLio>()
    private var adapter: BindingListAdapter<MiveLio>? = null

    override fun getItems(): List<*> = items

    /**
     * Created once and reused; it is bound to the same items list that parseResult fills, and
     * useOrReturnCar refreshes it after changing a record.
     */
    override fun getAdapter(): AdapterBase<*> {
        if (adapter == null) {
            adapter = BindingListAdapter(this, items, R.layout.adapter_car_use_record, BR.record)
        }
        return adapter!!
    }

    /**
     * Stays false until GetMiveLioActionRight answers, so the statistics item is hidden until
     * then, and for good if that request fails.
     */
    private var hasActionRight = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.title = "用车记录"

        // Fires before the menu exists; the reply calls invalidateOptionsMenu, so the menu is
        // built again with the answer.
        getMiveLioActionRight()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_car_use_record, menu)
        menu?.findItem(R.id.action_statistics)?.isVisible = hasActionRight
        // The return action is only offered while the first record's car is still in use
        menu?.findItem(R.id.action_return_car)?.run {
            isVisible = false
            if (items.isNotEmpty() && !items[0].status) isVisible = true
        }
        (menu?.findItem(R.id.action_search)?.actionView as SearchView?)?.apply {
            queryHint = "请输入车牌号"
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // Single quotes are stripped from the search text before it is sent
                    emptyText = query.replace("'", "")
                    reload()
                    return true
                }

                override fun onQueryTextChange(newText: String?) = true
            })
            setOnCloseListener {
                emptyText = ""
                reload()
                false
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_statistics -> {
                Navigator.startActivityOfClass(this, CarStatusActivity::class.java)
                return true
            }

            R.id.action_return_car -> {
                // Checks the same condition that made the item visible, this time against the
                // current list; with an empty list or a returned first record nothing happens.
                if (items.isNotEmpty() && !items[0].status) {
                    // Confirming calls useOrReturnCar with isUse false for the first record's
                    // carId.
                    AlertDialog.Builder(this)
                            .setMessage(String.format("车辆[%s]正在使用，是否要进行还车操作？", items[0].carSign))
                            .setPositiveButton(R.string.confirm) { _, _ -> useOrReturnCar(items[0].carId, false) }
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                }
            }
        }
        // The return-car branch does not return true, so that selection also reaches the
        // superclass handler.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        ToastHelper.cancelToast(this)
    }

    fun getMiveLioActionRight() {
        // Empty name and value arrays send the request without parameters.
        ApiClient.request(this, emptyArray(), emptyArray(), "GetMiveLioActionRight", object : SoapCallback {
            override fun onStart() {
            }

            override fun onTimeout() {
            }

            override fun onResponse(rootDocument: SoapObject) {
                hasActionRight = SoapUtils.getBooleanOr(rootDocument, "GetMiveLioActionRightResult", false)
                // Makes Android call onCreateOptionsMenu again, which then reads the new
                // hasActionRight.
                invalidateOptionsMenu()
            }

            override fun onError(soapState: SOAP_STATE?) {
            }
        })
    }

    /**
     * isUse is sent as the text "true" or "false"; in this screen the only caller is the
     * return-car dialog, which passes false.
     */
    fun useOrReturnCar(carId: Int, isUse: Boolean) {
        ApiClient.request(this,
                arrayOf("carId", "isUse"),
                arrayOf(carId.toString(), isUse.toString()),
                "CarUseOrReturn",
                object : SoapCallback {
                    override fun onTimeout() {
                        // Every outcome callback dismisses the loading dialog that onStart shows.
                        dismissLoadingDialog()
                        ToastHelper.showToast(this@MiveLioActivity, "数据请求超时！")
                    }

                    override fun onResponse(rootDocument: SoapObject) {
                        dismissLoadingDialog()
                        // The CarUseOrReturnResult object is wrapped in CustomOperationResult, and
                        // its message is shown whatever the status.
                        val result = CustomOperationResult(rootDocument.getProperty("CarUseOrReturnResult") as SoapObject)
                        ToastHelper.showToast(this@MiveLioActivity, result.message)
                        // When the server reports success (a positive status), only the first
                        // record with this carId is marked finished, stamped with the current
                        // time. The menu is then rebuilt, which hides the return action for it.
                        if (result.status > 0) items.firstOrNull { it.carId == carId }?.let {
                            it.status = true
                            it.endTime = Date()
                            adapter?.notifyDataSetChanged()
                            invalidateOptionsMenu()
                        }
                    }

                    override fun onStart() {
                        showDefaultLoadingDialog()
                    }

                    override fun onError(soapState: SOAP_STATE?) {
                        dismissLoadingDialog()
                        ToastHelper.showToast(this@MiveLioActivity, "数据加载失败！")
                    }
                })
    }

    /**
     * The page size is fixed at "10"; for pageIndex 2 the values are "2", "10" and the current
     * emptyText.
     */
    override fun fetchPage(pageIndex: Int) {
        ApiClient.request(
                this,
                arrayOf("pageIndex", "pageSize", "searchText"),
                arrayOf(pageIndex.toString(), "10", emptyText),
                "GetMiveLio",
                MiveLioCallback(pageIndex, this, "GetMiveLio"))
    }

    override fun parseResult(soapObject: SoapObject) {
        val array = ArrayList<MiveLio>()
        // Rows are only read when "datalist" is a nested SoapObject
        if (soapObject.getProperty("datalist").javaClass == SoapObject::class.java) {
            val dataList = soapObject.getProperty("datalist") as SoapObject
            // datalist children are read by index and each is cast to SoapObject; a datalist with
            // 4 children adds 4 records.
            for (i in 0 until dataList.propertyCount) {
                val obj = dataList.getProperty(i) as SoapObject
                array.add(MiveLio.fromSoap(obj))
            }
        }
        // Only appends, so items[0], which the menu and the return dialog check, is the earliest
        // record added.
        items.addAll(array)
    }
}
