/*
 * Lists meeting leaders in one of two modes, chosen by the "enable" extra. Read-only mode renders
 * the leaders passed as JSON in "selectedLeadership". Selection mode fetches all leaders from the
 * attendance API, pre-checks those whose id matches a passed-in leader, and adds a save item.
 * Saving posts the checked leaders as an MtLeadership.Event and closes the screen, while
 * LoadingView shows the request as loading, error, no data or success.
 */
package com.valdavo.m2.module.mt.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.module.mt.R
import meeting.adapter.LeadershipAdapter
import com.valdavo.m2.network.exception.ApiException
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.meeting.MtLeadership
import androidx.recyclerview.widget.DividerItemDecoration
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.config7.ServiceFactory
import observer.ApiObserver
import org.greenrobot.eventbus.EventBus
import rx.errors.ErrorResultMapper
import app.util3.JsonUtils

@SuppressLint("NotifyDataSetChanged")
@Route(path = "/meeting_manage/leadership")
class MeetingLeadershipActivity : BaseActivity() {
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }

    private val loadingView: LoadingView by lazy { findViewById(R.id.loadingView) }

    /**
     * Parsed on first use. In selection mode it only supplies ids to pre-check; in read-only mode
     * it is the list shown.
     */
    private val selectedLeadership : List<MtLeadership> by lazy { JsonUtils.fromJsonList(intent.getStringExtra("selectedLeadership"), MtLeadership::class.java) }

    /**
     * Defaults to false when the extra is absent, which gives read-only mode.
     */
    private val enable by lazy { intent.getBooleanExtra("enable", false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meeting_activity_leadership)

        supportActionBar?.title = if (enable) "选择与会领导" else "与会领导"

        if (enable) {
            loadLeadership()
        } else {
            renderList(selectedLeadership)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (enable) {
            menu?.add(Menu.NONE, 2304, 0, "保存")?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // If no adapter exists yet, for example while the request is still loading, saving does
        // nothing and the screen stays open.
        if (item.itemId == 2304) {
            recyclerView.adapter?.also {
                val selectedLeaderships = (it as LeadershipAdapter)
                    .items
                    .filter { item ->
                        item.checked
                    }

                // Only checked leaders are posted, copied into an ArrayList. An empty selection
                // still posts an event.
                EventBus.getDefault().post(MtLeadership.Event(ArrayList(selectedLeaderships)))
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadLeadership() {
        loadingView.setStatus(LoadingView.ControlStatus.Loading)

        // AutoDispose ends the subscription with this activity's lifecycle, and ErrorResultMapper
        // converts errors before they reach ApiObserver.
        ServiceFactory.getAttendanceApi(this)
            .getMeetLeadership()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object: ApiObserver<PagedQueryResponseModel<MtLeadership>>(this) {
                override fun onApiError(ex: ApiException?) {
                    super.onApiError(ex)
                    loadingView.setStatus(LoadingView.ControlStatus.Error)
                }

                override fun onNext(response: PagedQueryResponseModel<MtLeadership>) {
                    // A null or empty items list shows the no-data state and renders nothing.
                    if (response.items.isNullOrEmpty()) {
                        loadingView.setStatus(LoadingView.ControlStatus.NoData)
                    } else {
                        loadingView.setStatus(LoadingView.ControlStatus.SUCCESS)

                        // Each item is reset to unchecked, then checked if any passed-in leader
                        // has the same id. For example, fetched ids 1, 2 and 3 with selected id 2
                        // leave only item 2 checked.
                        response.items.forEach { item ->
                            item.checked = false
                            selectedLeadership.forEach { selected ->
                                if (item.id == selected.id) {
                                    item.checked = true
                                }
                            }
                        }
                        renderList(response.items)
                    }
                }
            })
    }

    /**
     * The adapter, layout manager and divider are created only on the first call; later calls just
     * notify the existing adapter.
     */
    private fun renderList(items: List<MtLeadership>) {
        if (recyclerView.adapter == null) {
            val adapter = LeadershipAdapter(items, enable)

            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
            recyclerView.adapter = adapter
        } else {
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }
}
