/*
 * Loads the repair records for one flow document step and publishes them through LiveData.
 * loadRepairRecords runs the request on the io scheduler, delivers on the main thread and maps
 * errors through ErrorResultMapper. It binds the subscription to the activity lifecycle, and the
 * nested observer writes the response items into repairRecords.
 */
package cityselect

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config7.ServiceFactory
import observer.ApiObserver
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.flow.FlowOpinionRepairModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import rx.errors.ErrorResultMapper
import io.reactivex.schedulers.Schedulers

class FlowOpinionRepairViewModel : ViewModel() {
    val repairRecords = MutableLiveData<List<FlowOpinionRepairModel>>()

    class FlowOpinionRepairObserver(
        activity: AppCompatActivity,
        val viewModel: FlowOpinionRepairViewModel
    )
        : ApiObserver<PagedQueryResponseModel<FlowOpinionRepairModel>>(activity) {
        override fun onNext(t: PagedQueryResponseModel<FlowOpinionRepairModel>) {
            // setValue must run on the main thread, which observeOn(mainThread) ensures for
            // onNext. Each successful load replaces the previous list.
            viewModel.repairRecords.value = t.items
        }
    }

    fun loadRepairRecords(context: AppCompatActivity, docId: Int, docStepId: Int) {
        val request = ServiceFactory.getCalendarApi(context)
            .getOpinionRepairList(docId, docStepId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper())

        // AutoDispose ends the subscription at the matching lifecycle event, so onNext does not
        // reach the view model after the activity is gone.
        request.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context)))
            .subscribe(FlowOpinionRepairObserver(context, this))
    }
}
