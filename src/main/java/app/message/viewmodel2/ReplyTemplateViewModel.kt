/*
 * Keeps the reply template list for the screen in replyTemplates and changes it only from server
 * responses. Both calls fetch from the report API on an io thread and deliver results on the main
 * thread, with errors passed through ErrorResultMapper. Each call passes a nested observer that
 * holds this ViewModel and changes the list in onNext after calling super.onNext. The load
 * observer replaces the whole list; the delete observer removes one entry.
 */
package app.message.viewmodel2

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.ViewModel
import app.config7.ServiceFactory
import observer.ResponseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.ifShowMsg.ReplyTemplateModel
import rx.errors.ErrorResultMapper

/**
 * 常用回复模板页面 ViewModel。
 * 职责：加载/删除回复模板列表。
 */
class ReplyTemplateViewModel : ViewModel() {
    class ReplyTemplateListObserver(private val context: Context, private val viewModel: ReplyTemplateViewModel) :
        ResponseObserver<List<ReplyTemplateModel>>(context) {
        override fun onNext(response: List<ReplyTemplateModel>) {
            super.onNext(response)
            // The list is cleared and refilled in place, not replaced, so UI bound to this
            // ObservableArrayList instance sees the change. An empty response leaves it empty.
            viewModel.replyTemplates.clear()
            viewModel.replyTemplates.addAll(response)
        }
    }

    class ReplyTemplateDeleteObserver(
        private val context: Context,
        private val viewModel: ReplyTemplateViewModel,
        private val replyTemplateModel: ReplyTemplateModel,
    ) : ResponseObserver<CustomOperationResult>(context) {
        override fun onNext(response: CustomOperationResult) {
            super.onNext(response)
            // Only status 1 removes the entry; any other status leaves the list as it was. If the
            // model is no longer in the list, remove changes nothing.
            if (response.status == 1) {
                viewModel.replyTemplates.remove(replyTemplateModel)
            }
        }
    }

    /**
     * Reassigning this var would cut off bindings that hold the old instance; the observers only
     * change its contents.
     */
    var replyTemplates = ObservableArrayList<ReplyTemplateModel>()

    /**
     * 加载回复模板
     */
    fun loadReplyTemplates(context: Context) {
        val unfinished = ServiceFactory.getReportApi(context).getReplyTemplates()
        // subscribeOn puts the request on the io scheduler wherever it appears in the chain, and
        // observeOn makes the observer change the bound list on the main thread.
        unfinished.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(ReplyTemplateListObserver(context, this))
    }

    /**
     * 删除回复模板
     */
    fun deleteReplyTemplate(context: Context, model: ReplyTemplateModel) {
        val unfinished = ServiceFactory.getReportApi(context).deleteReplyTemplate(model)
        unfinished.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(ReplyTemplateDeleteObserver(context, this, model))
    }
}
