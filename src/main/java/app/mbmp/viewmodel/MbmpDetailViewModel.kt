/*
 * Backs a detail screen. It loads an InfoModel by id into LiveData, tracks the load state, and
 * offers delete, mark-as-read and navigation to two list screens. Each request runs on an IO
 * thread and is delivered on the main thread to a nested observer, which writes LiveData or calls
 * actionCallback. A successful delete closes the activity with RESULT_OK, while a successful
 * approve only sets readStatus to false.
 */
package app.mbmp.viewmodel

import android.app.Activity
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.config7.ServiceFactory

import observer.ApiObserver

import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.module.mbmp.activity.MbmpDetailListActivity
import com.valdavo.m2.module.mbmp.activity.MbmpEmpListActivity
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.mbmp.ActionRight
import com.valdavo.m2.network.models.mbmp.ConfirmModel
import com.valdavo.m2.network.models.mbmp.DeleteModel
import com.valdavo.m2.network.models.mbmp.InfoModel

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.disposables.Disposable

import rx.errors.ErrorResultMapper

import io.reactivex.schedulers.Schedulers

class MbmpDetailViewModel : ViewModel() {
    /**
     * Holds no value at first. Only ApproveObserver sets it, and only to false after a successful
     * approve.
     */
    var readStatus = MutableLiveData<Boolean>()
    var infoLiveData = MutableLiveData<InfoModel>()
    /**
     * Set to Loading at construction, then to SUCCESS or Error once the loadInfo response arrives.
     */
    var loadingStatus = MutableLiveData<LoadingView.ControlStatus>()
    var actionCallback: ActionCallback? = null

    /**
     * Seeds a placeholder InfoModel with empty strings, zero, false flags and a default
     * ActionRight, so bound views have data before loadInfo returns.
     */
    init {
        loadingStatus.value = LoadingView.ControlStatus.Loading
        infoLiveData.value =
            InfoModel(
                "",
                "",
                0,
                false,
                false,
                ActionRight()
            )
    }

    /**
     * Does not reset loadingStatus to Loading, so after an error a retry keeps showing Error until
     * the new response arrives.
     */
    fun loadInfo(context: Context, id: Int) {
        ServiceFactory.getContactApi(context)
            .getInfo(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(InfoObserver(context, this))
    }

    fun openDetail(context: Context, id: Int) {
        val intent = MbmpDetailListActivity.newIntent(context, id)
        context.startActivity(intent)
    }

    fun openEmpList(context: Context, id: Int) {
        val intent = MbmpEmpListActivity.newIntent(context, id)
        context.startActivity(intent)
    }

    fun delete(context: Activity, id: Int) {
        val model = DeleteModel(id)

        ServiceFactory.getContactApi(context)
            .deleteMbmp(model)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(DeleteObserver(context, this))
    }

    fun approve(context: Activity, id: Int) {
        // Sends a fixed note through the same confirm request that ConfirmViewModel uses for
        // free-text replies.
        val model = ConfirmModel(id, "已阅")

        ServiceFactory.getContactApi(context)
            .confirm(model)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(ApproveObserver(context, this))
    }

    interface ActionCallback {
        fun onStarted()
        fun onMessage(message: String)
        fun onFinished()
    }

    class ApproveObserver(private val activity: Activity, private val viewModel: MbmpDetailViewModel) : ApiObserver<CustomOperationResult>(activity) {
        override fun onNext(response: CustomOperationResult) {
            super.onNext(response)
            viewModel.actionCallback?.onMessage(response.message)

            // On success only the LiveData flag changes and the screen stays open, unlike with
            // DeleteObserver.
            if (response.status == 1) {
                viewModel.readStatus.value = false
            }
        }

        override fun onComplete() {
            super.onComplete()
            viewModel.actionCallback?.onFinished()
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            viewModel.actionCallback?.onFinished()
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            viewModel.actionCallback?.onStarted()
        }
    }

    class DeleteObserver(private val activity: Activity, private val viewModel: MbmpDetailViewModel) : ApiObserver<CustomOperationResult>(activity) {
        override fun onNext(response: CustomOperationResult) {
            super.onNext(response)
            viewModel.actionCallback?.onMessage(response.message)

            // On status 1 the caller gets RESULT_OK with no data and this screen closes. Other
            // statuses only show the message.
            if (response.status == 1) {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }

        override fun onComplete() {
            super.onComplete()
            viewModel.actionCallback?.onFinished()
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            viewModel.actionCallback?.onFinished()
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            viewModel.actionCallback?.onStarted()
        }
    }

    /**
     * Sets loadingStatus before infoLiveData, so observers see SUCCESS first. It has no
     * onSubscribe or onComplete override, so loads never touch actionCallback.
     */
    class InfoObserver(private val context: Context, private val viewModel: MbmpDetailViewModel) : ApiObserver<InfoModel>(context) {
        override fun onNext(response: InfoModel) {
            super.onNext(response)
            viewModel.loadingStatus.value = LoadingView.ControlStatus.SUCCESS
            viewModel.infoLiveData.value = response
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            // infoLiveData keeps the placeholder or the previous value when a load fails.
            viewModel.loadingStatus.value = LoadingView.ControlStatus.Error
        }
    }
}
