/*
 * Fetches the opinion list for one flow and exposes it as LiveData. The request runs on io,
 * results arrive on the main thread, errors pass through ErrorResultMapper, and the subscription
 * is tied to the activity lifecycle. The nested observer copies the response items into opinions.
 */
package cityselect

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config7.ServiceFactory
import observer.ApiObserver
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.flow.FlowOpinionModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import rx.errors.ErrorResultMapper
import io.reactivex.schedulers.Schedulers

class FlowOpinionViewModel : ViewModel() {
    val opinions = MutableLiveData<List<FlowOpinionModel>>()

    class FlowOpinionObserver(
        activity: AppCompatActivity,
        val viewModel: FlowOpinionViewModel
    )
        : ApiObserver<PagedQueryResponseModel<FlowOpinionModel>>(activity) {
        override fun onNext(t: PagedQueryResponseModel<FlowOpinionModel>) {
            // Only the items of the paged response are kept, and the list is replaced, not
            // appended. setValue is valid here because delivery is on the main thread.
            viewModel.opinions.value = t.items
        }
    }

    fun loadOpinions(context: AppCompatActivity, flowId: Int) {
            val request = ServiceFactory.getCalendarApi(context)
                .getOpinionList(flowId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper())

            // Each call opens a new subscription, so overlapping calls can each overwrite opinions
            // in turn.
            request.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context)))
                .subscribe(FlowOpinionObserver(context, this))
        }
}
