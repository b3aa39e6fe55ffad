/*
 * Requests the per-status counts from getEmpStatusCount for the Id extra, then fills three tabs
 * with MbmpEmpListFragment for statuses 0, 1 and 2. The tabs wait for the request to end; success
 * puts the counts in the titles, and an error still builds the same tabs with bare titles.
 */
package com.valdavo.m2.module.mbmp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.config7.ServiceFactory
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity
import com.valdavo.m2.module.mbmp.fragment.MbmpEmpListFragment
import com.valdavo.m2.network.models.mbmp.DetailStatusCount
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ApiObserver
import rx.errors.ErrorResultMapper

/**
 * The users with special rights on one published item in three tabs: unread (status 0), opened (1) and confirmed
 * (2), each titled with its count once the counts arrive.
 */
class MbmpEmpListActivity : PagerSlidingTabsBaseActivity() {

    companion object {
        fun newIntent(context: Context, id: Int): Intent {
            return Intent(context, MbmpEmpListActivity::class.java).putExtra("Id", id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.title = "特殊权限用户"
        val id = intent.getIntExtra("Id", 0)
        // Subscription happens on an io thread and delivery on the main thread, so setupTabs runs
        // where views may be touched; ErrorResultMapper handles errors before the observer.
        ServiceFactory.getContactApi(this)
            .getEmpStatusCount(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(object : ApiObserver<DetailStatusCount>(this) {
                override fun onNext(response: DetailStatusCount) {
                    super.onNext(response)
                    // With Unread 3, Opened 0 and Confirmed 7 the titles read 未读(3), 已开封(0) and
                    // 已批复(7).
                    setupTabs(id, arrayOf("未读(${response.Unread})", "已开封(${response.Opened})", "已批复(${response.Confirmed})"))
                }

                override fun onError(error: Throwable) {
                    super.onError(error)
                    setupTabs(id, arrayOf("未读", "已开封", "已批复"))
                }
            })
    }

    private fun setupTabs(id: Int, titles: Array<String>) {
        val fragments = arrayListOf<Fragment>()
        // Statuses are created in order 0, 1, 2, so tab i shows status i under title i.
        for (status in 0..2) {
            fragments.add(MbmpEmpListFragment.newInstance(id, status))
        }
        setupTabsWithTitleArray(fragments, titles)
    }
}
