/*
 * Shows the notification list held by a fragment-scoped NotificationViewModel and keeps the host
 * desktop's message-tab badge in step with its unread state. onCreate makes the view model and
 * hooks its unread callback, and onViewCreated binds the list, pull-to-refresh and LiveData
 * observers. onResume reloads, so data is fetched each time the page comes back.
 */
package hf.iOffice.module.main.v3.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding5.BindingRecyclerAdapter
import app.home.workitem.WorkItem
import app.notification.NotificationViewModel
import app.paging.BaseFragment
import com.hf.iOffice.R
import hf.iOffice.helper.Navigator
import hf.iOffice.module.login.NewStyleDesktopActivity

/**
 * 消息页：按模块分类的推送消息，点击进入该模块的消息列表。
 */
class SystemMessageFragment : BaseFragment() {

    private lateinit var viewModel: NotificationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(NotificationViewModel::class.java)
        // Only a NewStyleDesktopActivity host gets a badge change; under any other host the
        // callback does nothing.
        viewModel.onUnreadChanged = { hasUnread ->
            (activity as? NewStyleDesktopActivity)?.let {
                if (hasUnread) it.showBadgeCircle(it.getMsgPageIndex()) else it.hideBadgeCircle(it.getMsgPageIndex())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_system_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // The layout must place the RecyclerView directly inside a SwipeRefreshLayout, or this
        // cast throws.
        val swipeRefresh = recyclerView.parent as SwipeRefreshLayout
        val adapter = BindingRecyclerAdapter<WorkItem>(viewModel.items.value, R.layout.sys_message_item, 33)
        adapter.setOnItemClickListener { _, position ->
            viewModel.items.value?.getOrNull(position)?.let { item -> activity?.let { Navigator.openMessageItem(it, item) } }
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        swipeRefresh.setOnRefreshListener { activity?.let { viewModel.loadNotifications(it) } }
        viewModel.items.observe(viewLifecycleOwner) { adapter.updateItems(it) }
        // Any status value ends the refresh spinner, whatever the outcome of the load.
        viewModel.status.observe(viewLifecycleOwner) { swipeRefresh.isRefreshing = false }
    }

    override fun onResume() {
        super.onResume()
        // loadNotifications needs the Activity, so nothing loads while activity is null.
        activity?.let { viewModel.loadNotifications(it) }
    }
}
