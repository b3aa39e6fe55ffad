package app.notification

import android.content.Context
import android.net.ConnectivityManager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.config7.ServiceFactory
import app.home.workitem.WorkItem
import app.session.LoginSession
import app.util3.CryptoUtils

import observer.ResponseObserver

import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.network.models.push.Notification
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import rx.errors.ErrorResultMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 消息通知页面 ViewModel：
 * - 负责加载消息列表
 * - 统一管理加载状态、已读状态与未读标记回调
 */
class NotificationViewModel : ViewModel() {
    var items: MutableLiveData<ArrayList<WorkItem>> = MutableLiveData()
    var status: MutableLiveData<LoadingView.ControlStatus> = MutableLiveData()
    var hasUnread: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The ViewModel holds this callback, so onCleared drops it rather than keeping the listener
     * after the ViewModel is cleared.
     */
    var onUnreadChanged: ((Boolean) -> Unit)? = null

    init {
        items.value = ArrayList()
    }

    override fun onCleared() {
        super.onCleared()
        onUnreadChanged = null
    }

    /**
     * 加载消息通知数据：
     * - 拉取消息列表并转换为 WorkItem
     * - 根据服务地址过滤特定模块
     * - 结束加载状态并推送未读标记
     *
     * @param activity 用于构造接口与订阅生命周期绑定
     */
    fun loadNotifications(activity: FragmentActivity) {
        ServiceFactory.getMeetingApi(activity)
        .getMessageClassification()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .onErrorResumeNext(ErrorResultMapper())
        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
        .subscribe(NotificationLoadObserver(activity, this))
    }

    private class NotificationLoadObserver(
        private val activity: FragmentActivity,
        private val viewModel: NotificationViewModel
    ) : ResponseObserver<List<Notification>>(activity) {
        override fun onNext(data: List<Notification>) {
            super.onNext(data)
            // hasUnread is given false on both success and error. The computed unread flag reaches
            // only onUnreadChanged.
            viewModel.hasUnread.value = false
            var list = data.map {
                WorkItem(it.title, it.content, it.cDate, it.mode, it.UnReadCount)
            }
            // NoData or SUCCESS is chosen from the list before filtering. If every item is
            // filtered out below, status stays SUCCESS with an empty list.
            if (list.isEmpty()) viewModel.status.value = LoadingView.ControlStatus.NoData else viewModel.status.value = LoadingView.ControlStatus.SUCCESS
            // When the session server address contains the decoded host, items with modCode
            // "forum" are dropped.
            val address = CryptoUtils.decodeBase64ToString("eWFuc2hpLmhvbmdmYW4uY29tLmNuOjg0Mg==")
            if (LoginSession.getInstance(activity).serverUrl.contains(address)) {
                list = list.filter { it.modCode != "forum" }
            }
            viewModel.items.value = ArrayList(list)
            // Unread is taken from the full response, so filtered-out forum items still count.
            val hasUnread = data.any { it.UnReadCount > 0 }
            viewModel.onUnreadChanged?.invoke(hasUnread)
        }

        override fun onError(e: Throwable) {
            viewModel.hasUnread.value = false
            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // A missing ConnectivityManager counts as not connected.
            val isConnected = connectivityManager?.activeNetworkInfo?.isConnected ?: false
            // The full-page NETWORK_ERROR shows only when the device reports a connection and no
            // items are held yet. For example, with 3 items already loaded, a failure only shows a
            // toast and keeps the list.
            if (isConnected && (viewModel.items.value?.size ?: 0) == 0) {
                viewModel.status.value = LoadingView.ControlStatus.NETWORK_ERROR
            } else {
                ToastHelper.showToast(activity, R.string.loading_view_network_fail)
            }
        }
    }
}
