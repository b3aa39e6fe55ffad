/*
 * Shows the dispatch orders for one day in a paged list and lets the user pick the day.
 * selectedDate is held as a yyyy-MM-dd string and starts at the current date. It is the only input
 * to the itinerary request in loadPage. Tapping the title opens a date picker, and the chosen date
 * rewrites selectedDate and the title, then reloads from the first page. Tapping an order opens
 * its document through the navigation service.
 */
package com.valdavo.m2.module.carmanage.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.config7.ServiceFactory
import app.dispatch.DispatchOrder
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ApiObserver
import carmanage.CarManageApi
import com.valdavo.m2.common.base.PagedBaseActivity
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.common.service.UINavigationService
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.module.carmanage.R
import binding.BR
import java.util.Date

class CarItineraryActivity :
    PagedBaseActivity<DispatchOrder>() {
    /**
     * Also shown in the title followed by a down-arrow, and onDateSelected keeps the two in step.
     */
    var selectedDate: String = DateUtils.formatDate(Date(), "yyyy-MM-dd")

    override fun getItemsPerPage(): Int {
        return BR.item
    }

    override fun getSectionTag(): Int {
        return R.layout.activity_item_car_itinerary
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_car_itinerary
    }

    private fun setEmptyStatus(isEmpty: Boolean) {
        this.loadingView.setStatus(if (isEmpty) LoadingView.ControlStatus.NoData else LoadingView.ControlStatus.SUCCESS)
    }

    /**
     * The page number is not sent. One request returns every order for selectedDate, and
     * totalCount becomes the list length, so seven orders give a totalCount of 7.
     */
    override fun loadPage(page: Int) {
        val thisActivity = this

        val api = ServiceFactory.createApi(this, CarManageApi::class.java)
        api.getItineraryData(selectedDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : ApiObserver<List<DispatchOrder>>(thisActivity) {
                override fun onNext(response: List<DispatchOrder>) {
                    super.onNext(response)

                    // An empty response switches the loading view to NoData, and any other
                    // response switches it to SUCCESS.
                    updateEmptyStatus(this@CarItineraryActivity, response.isEmpty())

                    this@CarItineraryActivity.totalCount = response.size
                    this@CarItineraryActivity.onDataLoaded(page, response)
                }
            })
    }

    override fun onItemSelected(item: DispatchOrder) {
        // Opens the order's document with its flow state, under the car type.
        ARouter.getInstance().navigation(UINavigationService::class.java)
            .openDocument(this, item.docId, item.flowState, "car", true)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.setDisplayShowTitleEnabled(true)

        val thisActivity = this

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "$selectedDate▼"
        // The activity is passed explicitly because the handlers live in the companion object and
        // hold no instance of their own.
        tvTitle.setOnClickListener({ view -> onDateButtonClick(thisActivity, view) })
    }

    companion object {
        private fun updateEmptyStatus(activity: CarItineraryActivity, isEmpty: Boolean) {
            activity.setEmptyStatus(isEmpty);
        }

        private fun onDateButtonClick(activity: CarItineraryActivity, view: View?) {
            // The picker starts at the current selectedDate and offers year, month and day only.
            ToastHelper.showDateTimePicker(
                activity,
                DateType.TYPE_YMD,
                DateUtils.parseDate(activity.selectedDate)
            ) { date: Date ->
                onDateSelected(
                    activity,
                    date
                )
            }
        }

        private fun onDateSelected(activity: CarItineraryActivity, date: Date) {
            activity.selectedDate = DateUtils.formatDate(date, "yyyy-MM-dd")
            activity.findViewById<TextView>(R.id.tvTitle).text = "${activity.selectedDate}▼"

            // Runs after selectedDate changes, so the reload requests the newly chosen day.
            activity.reloadFirstPage()
        }
    }
}
