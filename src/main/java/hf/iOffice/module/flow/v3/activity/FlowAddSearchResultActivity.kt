/*
 * Lists the flows whose names contain a search text, taken from a list handed over before launch,
 * and opens the add screen that the picked flow's module code selects. createIntent posts the list
 * as a sticky EventBus event and puts the text in the intent. loadPage later reads that event,
 * filters it and hands the matches to the base class. onCreate starts a request whose message
 * decides which vacation screen "hrkqout" opens, so a tap before the request returns gets the
 * default screen.
 */
package hf.iOffice.module.flow.v3.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import observer.ResponseObserver
import com.hf.iOffice.R
import com.valdavo.m2.common.base.PagedBaseActivity
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import decoration.DividerDecoration
import hf.iOffice.helper.Navigator
import hf.iOffice.module.flow.v2.model.addup.SelFlowItem
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import app.flow.model2.FlowAddUpListItem
import app.config7.ServiceFactory
import io.reactivex.schedulers.Schedulers
import rx.errors.ErrorResultMapper
import api.SettingApi

class FlowAddSearchResultActivity : PagedBaseActivity<SelFlowItem>() {

    /**
     * Set by fetchFlowMessage and reset to empty on error; openFlowByModCode treats null or empty
     * as having no message.
     */
    private var resultMessage: String? = ""

    /**
     * Empty when the extra is absent, and an empty text matches every name because contains("") is
     * true.
     */
    private val searchText: String by lazy {
        intent.getStringExtra("SearchText") ?: ""
    }

    companion object IntentFactory {

        /**
         * Call this before starting the activity, because the list reaches it only through the
         * sticky event and not through the intent.
         */
        fun createIntent(context: Context, searchText: String, items: List<FlowAddUpListItem>): Intent {
            val intent = Intent(context, FlowAddSearchResultActivity::class.java)
            EventBus.getDefault().postSticky(items)
            intent.putExtra("SearchText", searchText)
            return intent
        }
    }

    override fun loadPage(pageIndex: Int) {
        // When no sticky list is found, onDataLoaded is never called for this page.
        val items = EventBus.getDefault().getStickyEvent(ArrayList<FlowAddUpListItem>().javaClass)
        if (items != null) {
            val flows: MutableList<SelFlowItem> = mutableListOf()
            for (item in items) {
                // An item without sub-items is matched on its own module name and becomes one
                // entry built from that name and its module code.
                if (item.subItems.isEmpty()) {
                    if (item.modName.contains(searchText)) {
                        val selFlowItem = SelFlowItem(0, item.modName, item.modCode, 0)
                        selFlowItem.modName = item.modName
                        flows.add(selFlowItem)
                    }
                } else {
                    // For an item with sub-items, only the sub-items whose flow name matches are
                    // added, and each of them gets the parent's module name written in. For
                    // example, a parent "A" with sub-items "x1" and "y1" and the text "x" yields
                    // only "x1", labelled "A".
                    val flowsT = item.subItems.map { it ->
                        it.modName = item.modName
                        it
                    }.filter {
                        it.flowName.contains(searchText)
                    }
                    flows.addAll(flowsT)
                }
            }
            // All matches are passed in one call for the requested page index.
            onDataLoaded(pageIndex, flows)
        }
    }

    /**
     * 加载定制信息，用于选择考勤请假流程页面
     */
    fun fetchFlowMessage() {
        // The result is handled on the main thread, and the subscription is tied to this
        // activity's lifecycle.
        ServiceFactory.createService(this, SettingApi::class.java).getSpCode()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ResponseObserver<CustomOperationResult>(this) {
                override fun onNext(result: CustomOperationResult) {
                    resultMessage = result.message
                }

                override fun onError(e: Throwable) {
                    dismissLoadingDialog()
                    resultMessage = ""
                }
            })
    }

    /**
     * 根据模块代码打开对应流程
     */
    fun openFlowByModCode(modCode: String, flowId: Int) {
        when (modCode) {
            "wm" -> {
                // The flowId goes in a bundle under the same "flowId" key that the other branches
                // put directly on the intent.
                val intent = Navigator.buildFlowGeneralAddUpIntent(this)
                val bundle  = Bundle()
                bundle.putInt("flowId", flowId)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            "mt" -> {
                Navigator.openMtAdd(this, 0, null, null, 0, flowId)
            }

            "ifoutdir" -> {
                Navigator.openIfOutDirAddUp(this, 0)
            }

            "carapplyuse" -> {
                startFlowActivity(flowId, HrcarAppFlowActivity::class.java)
            }
            "carservice" -> {
                startFlowActivity(flowId, CarServiceAddActivity::class.java)
            }
            "hrkqout" -> {
                // Only the exact message "hyt" selects the Sp1 screen; null, empty or any other
                // message opens HrkqFlowVacationActivity.
                if (!resultMessage.isNullOrEmpty()) {
                    if (resultMessage == "hyt") {
                        startFlowActivity(flowId, HrkqFlowVacationSp1Activity::class.java)
                    } else {
                        startFlowActivity(flowId, HrkqFlowVacationActivity::class.java)
                    }
                } else {
                    startFlowActivity(flowId, HrkqFlowVacationActivity::class.java)
                }
            }

            "hrkqlate" -> {
                startFlowActivity(flowId, HrkqFlowAnomalyActivity::class.java)
            }

            "hrkqeve" -> {
                startFlowActivity(flowId, FlowEvecAddUpActivity::class.java)
            }

            "feeloan" -> {
                startFlowActivity(flowId, FlowFeeLoanAddUpActivity::class.java)
            }
            else -> {
                val intent = Intent(this, FlowUdfAddUpActivity::class.java)
                intent.putExtra("flowId", flowId)
                startActivity(intent)
            }
        }
    }

    fun startFlowActivity(flowId: Int, cls: Class<*>) {
        val intent = Intent(this, cls)
        intent.putExtra("flowId", flowId)
        startActivity(intent)
    }

    override fun onItemSelected(item: SelFlowItem) {
        openFlowByModCode(item.modCode, item.flowId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both views are looked up by ids from the base layout, and the safe calls skip them if
        // they are absent. Pull-to-refresh is disabled.
        findViewById<RecyclerView>(com.valdavo.m2.db.R.id.recyclerView)?.addItemDecoration(DividerDecoration(this, R.color.divider))
        findViewById<SwipeRefreshLayout>(com.valdavo.m2.db.R.id.swipeRefreshLayout)?.isEnabled = false
        // Started at creation so the message can be ready when an item is tapped.
        fetchFlowMessage()
    }

    override fun onDestroy() {
        // Skipped on configuration changes, so a recreated instance can still read the list in
        // loadPage.
        if (isFinishing) {
            EventBus.getDefault().removeStickyEvent(ArrayList<FlowAddUpListItem>().javaClass)
        }
        super.onDestroy()
    }

    override fun getItemsPerPage(): Int = 29

    override fun getSectionTag(): Int = R.layout.item_flow_add_search_list
}
