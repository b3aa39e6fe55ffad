/*
 * Shows the paged use history of one car, whose id and sign come in as intent extras written by
 * newIntent. The activity gives DesignListBaseActivity its item list, a binding adapter and a
 * fetchPage. That fetchPage sends a GetCarUseHistory request with the car id, the page number, a
 * fixed page size of 10 and the current search text. CarUseHistoryCallback takes the reply and
 * hands it back to the activity. Submitting the search view sets emptyText and reloads, and
 * closing it clears the text and reloads.
 */
package com.valdavo.m2.module.mivelio.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu

import androidx.appcompat.widget.SearchView

import app.soap.callback.ApiClient

import adapter2.AdapterBase
import adapter2.BindingListAdapter

import car.use.MiveLio

import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.module.mivelio.R

import binding.BR

import org.ksoap2.serialization.SoapObject

class CarUseHistoryActivity : DesignListBaseActivity() {
    private val items = ArrayList<MiveLio>()
    private var adapter: BindingListAdapter<MiveLio>? = null

    override fun getItems(): List<*> = items

    /**
     * Builds the adapter on the first call and returns that same instance afterwards, so every
     * caller shares one adapter bound to items.
     */
    override fun getAdapter(): AdapterBase<*> {
        if (adapter == null) {
            adapter = BindingListAdapter(this, items, R.layout.adapter_car_use_history, BR.record)
        }
        return adapter!!
    }

    /**
     * Read lazily from the launching intent; a missing extra yields 0, which is then sent as the
     * carId parameter.
     */
    private val carId by lazy { intent.getIntExtra(EXTRA_CAR_ID, 0) }
    private val carSign by lazy { intent.getStringExtra(EXTRA_CAR_SIGN) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // carSign is null when the launching intent has no sign extra.
        supportActionBar?.title = carSign
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_car_use_searchview, menu)
        (menu?.findItem(R.id.action_search)?.actionView as SearchView?)?.apply {
            queryHint = "请输入使用人"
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

    override fun onPause() {
        super.onPause()

        ToastHelper.cancelToast(this)
    }

    /**
     * The values line up with the parameter names by position: for pageIndex 3 they are the car
     * id, "3", "10" and emptyText.
     */
    override fun fetchPage(pageIndex: Int) {
        ApiClient.request(
                this,
                arrayOf("carId", "pageIndex", "pageSize", "searchText"),
                arrayOf(carId.toString(), pageIndex.toString(), "10", emptyText),
                "GetCarUseHistory",
                CarUseHistoryCallback(pageIndex, this, "GetCarUseHistory"))
    }

    override fun parseResult(soapObject: SoapObject) {
        val array = ArrayList<MiveLio>()
        // Rows are only read when "datalist" is a nested SoapObject
        if (soapObject.getProperty("datalist").javaClass == SoapObject::class.java) {
            val dataList = soapObject.getProperty("datalist") as SoapObject
            for (i in 0 until dataList.propertyCount) {
                val obj = dataList.getProperty(i) as SoapObject
                array.add(MiveLio.fromSoap(obj))
            }
        }
        // This method only appends, so each parsed page is added after the rows already in items.
        items.addAll(array)
    }

    companion object {
        const val EXTRA_CAR_ID = "CarId"
        const val EXTRA_CAR_SIGN = "CarSign"

        /**
         * Writes the same two extra keys that the lazy carId and carSign reads look up.
         */
        fun newIntent(context: Context, carId: Int, carSign: String): Intent {
            return Intent(context, CarUseHistoryActivity::class.java).apply {
                putExtra(EXTRA_CAR_ID, carId)
                putExtra(EXTRA_CAR_SIGN, carSign)
            }
        }
    }
}
