/*
 * Lists cars with their status page by page and lets the user search by plate number. The list
 * base class calls fetchPage, which sends a SOAP request. The RequestCallback for that request
 * passes the result back, and parseResult turns each entry of the result's datalist into a
 * CarInfoModel and appends it to items, the same list the adapter shows. The search text is kept
 * in emptyText: submitting a query stores it and reloads, and closing the search clears it and
 * reloads. Tapping a car opens its use history.
 */
package com.valdavo.m2.module.mivelio.activity

import adapter2.AdapterBase
import adapter2.BindingListAdapter
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.SearchView
import app.soap.callback.ApiClient
import binding.BR
import car.use.CarInfoModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.module.mivelio.R
import org.ksoap2.serialization.SoapObject

@Route(path = "/carUse/carStatus")
class CarStatusActivity : DesignListBaseActivity() {

    /**
     * Shared with the adapter and returned by getItems. parseResult only ever appends to it.
     */
    private val items = ArrayList<CarInfoModel>()
    private var adapter: BindingListAdapter<CarInfoModel>? = null

    private fun onItemClicked(view: View, position: Int) {
        val item = items[position]
        startActivity(CarUseHistoryActivity.newIntent(this, item.carId, item.carSign))
    }

    private fun onSearchClosed(): Boolean {
        emptyText = ""
        reload()
        // Returning false lets the SearchView go on with its default close behaviour.
        return false
    }

    override fun getAdapter(): AdapterBase<*> {
        // Created once and then reused, so every call returns the same adapter bound to items.
        if (adapter == null) {
            adapter = BindingListAdapter(this, items, R.layout.adapter_car_use_info, BR.item)
            adapter!!.setOnItemClickListener { v: View, position: Int -> onItemClicked(v, position) }
        }
        return adapter!!
    }

    override fun getItems(): MutableList<*> {
        return items
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.title = "车辆统计"
        setRefreshEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_car_use_searchview, menu)

        val searchView = menu?.findItem(R.id.action_search)?.actionView as SearchView?

        searchView?.queryHint = "请输入车牌号"

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Single quotes are stripped before the query is sent as searchText. For example,
                // AB'12 becomes AB12.
                emptyText = query.replace("'", "")
                reload()
                return true
            }

            // Typing does nothing until the query is submitted.
            override fun onQueryTextChange(newText: String?): Boolean = true
        })

        searchView?.setOnCloseListener { onSearchClosed() }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPause() {
        super.onPause()

        ToastHelper.cancelToast(this)
    }

    override fun fetchPage(pageIndex: Int) {
        // Requests page pageIndex with a fixed page size of 10 and the current search text.
        // RequestCallback keeps the page index so it can decide whether to show the refresh
        // spinner.
        ApiClient.request(this,
                arrayOf("pageIndex", "pageSize", "searchText"),
                arrayOf(pageIndex.toString(), "10", emptyText),
                "GetCarInfoAndStatusList", RequestCallback(pageIndex, this, "GetCarInfoAndStatusList"))
    }

    override fun parseResult(result: SoapObject) {

        val temp = ArrayList<CarInfoModel>()

        // datalist is read as a list only when it is a SoapObject. A value of any other type
        // leaves this page empty.
        if (result.getProperty("datalist").javaClass == SoapObject::class.java) {
            val dataListSoapObject = result.getProperty("datalist") as SoapObject
            val propertyCount = dataListSoapObject.propertyCount
            for (i in 0 until propertyCount) {
                val soapObject = dataListSoapObject.getProperty(i) as SoapObject
                val userModel = CarInfoModel.fromSoapObject(soapObject)
                temp.add(userModel)
            }
        }

        // Results are appended, so each page adds to the items already loaded.
        items.addAll(temp)
    }
}
