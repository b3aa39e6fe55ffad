/*
 * Shows the NotificationItem rows of MessageViewModel in a pull-to-refresh ListView. The view
 * model lives as long as the fragment, while the adapter and two observers belong to the current
 * view. onCreateView registers a list observer that updates the adapter and a callback that
 * mirrors the loading flag into the refresh spinner, and onDestroyView unregisters both. Each
 * onResume loads notifications and starts a refresh, so returning to the page updates it.
 */
package company.addrbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.adapters.NotificationAdapter
import app.binding3.BaseFragment
import app.messaging.MessageViewModel
import app.observer.AdapterListObserver
import model.NotificationItem

/**
 * 消息页：每类应用消息一行（最新一条与未读数），点击进入该类消息。
 */
class MessageFragment : BaseFragment() {
    private lateinit var viewModel: MessageViewModel
    private var listObserver: AdapterListObserver<NotificationItem>? = null
    private var loadingCallback: Observable.OnPropertyChangedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so the same messages list is reused when the
        // view is recreated.
        viewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val refreshLayout = SwipeRefreshLayout(context)
        val listView = ListView(context)
        refreshLayout.addView(listView)
        // A pull only starts refresh. The spinner state is then driven by the loading callback
        // below.
        refreshLayout.setOnRefreshListener { viewModel.refresh(context) }
        val adapter = NotificationAdapter(context, viewModel.messages, object : NotificationAdapter.ItemActionListener {
            override fun onItemClick(view: View, position: Int) {
                viewModel.onItemClick(context, position)
            }

            override fun onItemDelete(view: View, position: Int) {
                // Deleting a row is passed to the view model as action 0 at that position.
                viewModel.onItemAction(context, position, 0)
            }
        })
        listView.adapter = adapter
        // Kept in a field so onDestroyView can unregister it. Otherwise the view model's list
        // would keep notifying an adapter whose views are gone.
        val listObserver = AdapterListObserver<NotificationItem>(adapter)
        this.listObserver = listObserver
        viewModel.messages.addOnListChangedCallback(listObserver)
        val loadingCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // The current loading value is read on every change, so the spinner follows
                // loading both when it starts and when it stops.
                refreshLayout.isRefreshing = viewModel.loading.get()
            }
        }
        this.loadingCallback = loadingCallback
        viewModel.loading.addOnPropertyChangedCallback(loadingCallback)
        return refreshLayout
    }

    override fun onDestroyView() {
        listObserver?.let { viewModel.messages.removeOnListChangedCallback(it) }
        loadingCallback?.let { viewModel.loading.removeOnPropertyChangedCallback(it) }
        listObserver = null
        loadingCallback = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // context is null when the fragment is detached, and then nothing is loaded.
        context?.let {
            viewModel.loadNotifications(it)
            viewModel.refresh(it)
        }
    }
}
