/*
 * Shows a paged list of notifications fetched from the meeting service and opens a matching screen
 * when one is tapped. The companion factories put type, mode and optional search text into the
 * arguments bundle. onCreate copies them into fields, and loadPage sends those fields with every
 * request. Pages after the first are keyed by the id of the last item already in the list rather
 * than by page number. After a tap the item is marked read and the whole list is redrawn, and a
 * type of -1 also switches the row layout.
 */
package app.message.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import app.paging.PagedListFragment
import observer.ApiObserver
import rx.errors.ErrorResultMapper
import app.config7.ServiceFactory
import com.alibaba.android.arouter.launcher.ARouter
import com.hf.iOffice.R
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.push.Notification
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import hf.iOffice.helper.Navigator
import hf.iOffice.module.flow.v3.model.FlowType
import hf.iOffice.module.forum.v2.view.ForumDetailActivity
import hf.iOffice.module.questionnaire.view.HrtrQuestionnaireDetailActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NotificationFragment2 : PagedListFragment<Notification>() {

    /**
     * 类型 -1：全部
     */
    private var type = 0

    /**
     * Disposed in onDestroyView if set and still active; the request in loadPage is tied to the
     * lifecycle through AutoDispose instead.
     */
    var disposable: Disposable? = null

    /**
     * Sent as the first argument of getMessageList; overwritten from the arguments bundle in
     * onCreate when a bundle is present.
     */
    private var mode: String = "0"
    //查询时用到的SearchText
    private var searchText: String = "0"

    /**
     * Does nothing while the fragment has no context, so a page requested while detached is simply
     * not loaded.
     */
    override fun loadPage(pageIndex: Int) {
        val ctx = this.context
        if (ctx != null) {
            var lastId = 0
            // The first page, or any page requested while the list is empty, sends 0; otherwise
            // the last item's id is the cursor, e.g. items ending in id 57 with pageIndex 2 send
            // lastId 57 and ask for the next 10.
            if (items.size > 0 && pageIndex > 1) {
                lastId = items[items.size - 1].id.toInt()
            }
            // The request runs on the io scheduler and its result is observed on the main thread;
            // errors pass through ErrorResultMapper before reaching the observer, and the
            // subscription ends with the fragment's lifecycle.
            ServiceFactory.getMeetingApi(ctx)
                    .getMessageList(mode, lastId, type, 10, searchText)
                    .observeOn(
                            AndroidSchedulers.mainThread()
                    )
                    .subscribeOn(
                            Schedulers.io()
                    )
                    .unsubscribeOn(
                            Schedulers.io()
                    )
                    .onErrorResumeNext(
                            ErrorResultMapper()
                    )
                    .`as`(
                            AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))
                    )
                    .subscribe(object : ApiObserver<PagedQueryResponseModel<Notification>>(ctx) {
                        override fun onNext(response: PagedQueryResponseModel<Notification>) {
                            super.onNext(response)
                            // Stores the server's total, then hands the items to the base class
                            // under the page index they were requested for.
                            totalCount = response.totalCount
                            onDataLoaded(pageIndex, response.items)
                        }
                    })
        }
    }

    override fun onItemSelected(item: Notification) {

        val ctx = this.context
        if (ctx != null) {

            // Each mode opens its own screen with modeId converted to Int; mode "0" and unknown
            // modes open nothing.
            when (item.mode) {

                /**
                 * 工作单位审批列表
                 */
                "HrkqWork" -> {
                    Navigator.openHrkqWorkUnitDuty(ctx)
                }

                "dorraTec" -> {

                    Navigator.openNotificationDetail(ctx, item.modeId.toInt())
                }

                "newPortal" -> {
                    // Navigates through ARouter by path, passing the id as conID.
                    ARouter.getInstance().build("/portal/detail")
                            .withInt("conID", item.modeId.toInt())
                            .navigation()
                }

                /**
                 * 调研问卷
                 */
                "hrtrQuestion" -> {

                    val intent = Intent(activity, HrtrQuestionnaireDetailActivity::class.java)
                    intent.putExtra("QuestionID", item.modeId.toInt())
                    startActivity(intent)

                }

                /**
                 * 自定义的提醒类型
                 */
                "0" -> {
                }

                /**
                 * 会议
                 */
                "mt" -> {
                    Navigator.openMtAdd(ctx, 1, null, "", item.modeId.toInt())

                }

                /**
                 * 日程
                 */
                "cpsch" -> {
                    Navigator.openScheduleDetailById(ctx, item.modeId.toInt())
                }

                /**
                 * 论坛
                 */
                "forum" -> {
                    // Starts from the host activity and skips navigation if the fragment is no
                    // longer attached to one.
                    val ctx = this.activity
                    if (ctx != null) {
                        val intent = Intent(context, ForumDetailActivity::class.java)
                        intent.putExtra("PostID", item.modeId.toInt())
                        intent.putExtra("PostType", 0)
                        ctx.startActivity(intent)
                    }
                }

                /**
                 * 公告消息
                 */
                "ifShowMsg" -> {
                    Navigator.openMessageDetail(ctx, item.modeId.toInt())
                }

                /**
                 * 微办公待我审批的流程
                 */
                "wmFlowDoc" -> {

                    Navigator.openFlowByAction(ctx, item.modeId.toInt(), FlowType.Todo, "");
                }

                else -> {
                }
            }

            // Runs after every branch, so even items that open nothing are marked read; the whole
            // adapter is redrawn because the item's position is not tracked here.
            item.IsRead = true
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each new instance starts paging from page 1.
        currentPage = 1

        val args = arguments
        if (args != null) {
            type = args.getInt(TYPE_KEY)
            // Missing string arguments become empty strings and a missing type reads as 0; without
            // any bundle the field defaults stay.
            mode = args.getString(MODE_KEY) ?: ""
            searchText = args.getString(SEARCH_TEXT_KEY) ?: ""
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Only disposes a subscription that is still active.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.setBackgroundResource(R.color.background_v3)
    }

    override fun getItemLayoutId(): Int {
        //-1：全部
        return if (type == -1) R.layout.adapter_message_all else R.layout.adapter_message
    }

    override fun getItemBrId(): Int {
        return 29
    }

    companion object {

        const val TYPE_KEY = "Type"
        const val MODE_KEY = "Mode"
        const val SEARCH_TEXT_KEY = "SearchText"

        /**
         * Leaves SEARCH_TEXT_KEY unset, so onCreate reads an empty search text.
         */
        fun newInstance(type: Int, mode: String): NotificationFragment2 {

            val ret = NotificationFragment2()
            val args = Bundle()
            args.putInt(TYPE_KEY, type)
            args.putString(MODE_KEY, mode)
            ret.arguments = args
            return ret
        }

        /**
         * Same as newInstance, but also stores the search text sent with each page request.
         */
        fun newInstanceWithSearch(type: Int, mode: String, searchText: String): NotificationFragment2 {
            val ret = NotificationFragment2()
            val args = Bundle()
            args.putInt(TYPE_KEY, type)
            args.putString(MODE_KEY, mode)
            args.putString(SEARCH_TEXT_KEY, searchText)
            ret.arguments = args
            return ret
        }
    }
}
