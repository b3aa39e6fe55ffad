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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val refreshLayout = SwipeRefreshLayout(context)
        val listView = ListView(context)
        refreshLayout.addView(listView)
        refreshLayout.setOnRefreshListener { viewModel.refresh(context) }
        val adapter = NotificationAdapter(context, viewModel.messages, object : NotificationAdapter.ItemActionListener {
            override fun onItemClick(view: View, position: Int) {
                viewModel.onItemClick(context, position)
            }

            override fun onItemDelete(view: View, position: Int) {
                viewModel.onItemAction(context, position, 0)
            }
        })
        listView.adapter = adapter
        viewModel.messages.addOnListChangedCallback(AdapterListObserver<NotificationItem>(adapter))
        viewModel.loading.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                refreshLayout.isRefreshing = viewModel.loading.get()
            }
        })
        return refreshLayout
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            viewModel.loadNotifications(it)
            viewModel.refresh(it)
        }
    }
}
