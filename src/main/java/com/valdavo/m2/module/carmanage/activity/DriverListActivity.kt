/*
 * Shows drivers in a paged list and opens DriverLocationActivity for the tapped driver, passing
 * its empId and name. loadPage fetches the whole driver list through CarManageApi. It sets
 * totalCount to the list size and then hands the list to PagedBaseActivity with the requested page
 * number.
 */
package com.valdavo.m2.module.carmanage.activity

import android.content.Intent
import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import app.config7.ServiceFactory
import binding.BR
import carmanage.CarManageApi
import com.valdavo.m2.common.base.PagedBaseActivity
import com.valdavo.m2.module.carmanage.R
import com.valdavo.m2.module.carmanage.network.model.Driver
import rx.errors.ErrorResultMapper
import observer.ApiObserver
import io.reactivex.schedulers.Schedulers

class DriverListActivity : PagedBaseActivity<Driver>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.title = "司机列表"

        setupDivider()
    }

    override fun getItemsPerPage(): Int {
        return BR.driver
    }

    override fun getSectionTag(): Int {
        return R.layout.adapter_driver
    }

    override fun onItemSelected(item: Driver) {
        val driverLocationIntent = Intent(this, DriverLocationActivity::class.java)
        // The extras keys "driverId" and "name" have to match the keys DriverLocationActivity
        // reads.
        driverLocationIntent.putExtra("driverId", item.empId)
        driverLocationIntent.putExtra("name", item.name)
        startActivity(driverLocationIntent)
    }

    override fun loadPage(pageNumber: Int) {
        ServiceFactory.createApi(this, CarManageApi::class.java)
                .getDrivers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper())
                .subscribe(object : ApiObserver<List<Driver>>(this) {
                    override fun onNext(response: List<Driver>) {
                        super.onNext(response)
                        // totalCount is set before onDataLoaded, so it already holds this
                        // response's size when the base class handles the page; an empty response
                        // gives 0.
                        this@DriverListActivity.totalCount = response.size
                        onDataLoaded(pageNumber, response)
                    }
                })
    }
}
