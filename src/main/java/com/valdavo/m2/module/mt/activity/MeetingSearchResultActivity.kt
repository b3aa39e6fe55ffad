/*
 * Lists meetings found by searchMyMeeting for the SearchText extra in a RecyclerView built in
 * code. The observable items list is the single source: the response replaces its contents, and a
 * RecyclerListObserver passes those changes to the binding adapter. Tapping a row opens the
 * /app/mt/add route with that meeting's MtID.
 */
package com.valdavo.m2.module.mt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingRecyclerAdapter
import app.config7.ServiceFactory
import app.observer.RecyclerListObserver
import binding.BR
import com.alibaba.android.arouter.launcher.ARouter
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.module.mt.R
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.meeting.MtCalendarListItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ResponseObserver
import rx.errors.ErrorResultMapper

/**
 * My meetings whose subject holds the search text (v1/Meeting/SearchMyMeeting); a tapped one opens
 * for editing.
 */
class MeetingSearchResultActivity : BaseActivity() {

    companion object {
        fun start(context: Context, searchText: String) {
            context.startActivity(Intent(context, MeetingSearchResultActivity::class.java).putExtra("SearchText", searchText))
        }
    }

    /**
     * Shared by the adapter, the click handler and the response handler.
     */
    private val items = ObservableArrayList<MtCalendarListItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        setContentView(recyclerView)
        supportActionBar?.setTitle(R.string.search)

        val adapter = BindingRecyclerAdapter(items, R.layout.adapter_meeting_search, BR.item)
        // The position indexes items directly, which holds because the adapter shows this same
        // list.
        adapter.setOnItemClickListener { _, position ->
            ARouter.getInstance().build("/app/mt/add")
                .withInt("mtStyle", 1)
                .withInt("MtID", items[position].mtid)
                .navigation()
        }
        // Registered before the request, so the change from the response reaches the adapter.
        items.addOnListChangedCallback(RecyclerListObserver<MtCalendarListItem>(adapter))
        recyclerView.adapter = adapter

        // A missing SearchText searches for the empty string; 100 and 0 are passed as fixed
        // arguments.
        ServiceFactory.getAttendanceApi(this)
            .searchMyMeeting(intent.getStringExtra("SearchText") ?: "", 100, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(object : ResponseObserver<PagedQueryResponseModel<MtCalendarListItem>>(this) {
                override fun onNext(t: PagedQueryResponseModel<MtCalendarListItem>) {
                    super.onNext(t)
                    // Clearing before adding replaces earlier results; a null item list leaves the
                    // screen empty.
                    items.clear()
                    t.getItems()?.let { items.addAll(it) }
                }
            })
    }
}
