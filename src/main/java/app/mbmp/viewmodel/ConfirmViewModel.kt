/*
 * Sends a reply with the given content for an item id to the contact API on an IO thread and
 * delivers the outcome on the main thread. ConfirmObserver forwards the subscribe, message,
 * complete and error events to the view model's listener. When the status is 1, it hands the
 * content back to the calling activity under the "Note" extra and closes that activity.
 */
package app.mbmp.viewmodel

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.ViewModel

import app.config7.ServiceFactory

import observer.ApiObserver

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.mbmp.ConfirmModel

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.disposables.Disposable

import rx.errors.ErrorResultMapper

import io.reactivex.schedulers.Schedulers

class ConfirmViewModel : ViewModel() {
    /**
     * Optional UI hook. Each callback is skipped while this is null, so progress and messages are
     * simply not reported when it is unset.
     */
    var listener: ConfirmCallback? = null

    /**
     * 批复
     */
    fun confirm(context:Activity,id: Int, content: String) {
        val model = ConfirmModel(id,content)

        // Because results are observed on the main thread, every observer callback runs on the UI
        // thread, including finish().
        ServiceFactory.getContactApi(context)
            .confirm(model)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn( Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(ConfirmObserver(context,this,content))
    }

    interface ConfirmCallback {
        fun onStarted()
        fun onMessage(message: String)
        fun onFinished()
    }

    /**
     * Keeps the activity passed to confirm, so the result is set on, and finish is called for,
     * that same screen.
     */
    class ConfirmObserver(private val activity: Activity, private val viewModel: ConfirmViewModel, private val content:String) : ApiObserver<CustomOperationResult>(activity) {
        override fun onNext(response: CustomOperationResult) {
            super.onNext(response)
            viewModel.listener?.onMessage(response.message)

            // Only status 1 counts as success. Any other status just shows the message and leaves
            // the screen open.
            if (response.status == 1) {
                val intent = Intent()
                intent.putExtra("Note",content)
                activity.setResult(Activity.RESULT_OK,intent)
                activity.finish()
            }
        }

        override fun onComplete() {
            super.onComplete()
            viewModel.listener?.onFinished()
        }

        /**
         * Errors end progress the same way completion does, so onFinished fires on both terminal
         * paths.
         */
        override fun onError(error: Throwable) {
            super.onError(error)
            viewModel.listener?.onFinished()
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            viewModel.listener?.onStarted()
        }
    }
}
