/*
 * Fetches a city dictionary from the vacation service and publishes the result and a loading state
 * as LiveData for the UI to observe. loadCities runs the request on an IO thread, delivers results
 * on the main thread and subscribes a nested observer. That observer writes each emitted list into
 * cities and maps subscribe, complete and error events onto loadingStatus. It writes both LiveData
 * fields with setValue, so it depends on the main-thread delivery set up in loadCities.
 */
package cityselect

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.HrkqVacationApi
import app.config7.ServiceFactory
import observer.ApiObserver
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.network.models.hrkqvacation.MrCityDictionary
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import rx.errors.ErrorResultMapper
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class CityListViewModel(application: Application) : AndroidViewModel(application) {
    var pageIndex: Int = 0
    val cities = MutableLiveData<List<MrCityDictionary>>()
    val loadingStatus = MutableLiveData<LoadingView.ControlStatus>()

    /**
     * Starts in Loading with an empty list so observers see a defined state before the first
     * request finishes.
     */
    init {
        loadingStatus.value = LoadingView.ControlStatus.Loading
        cities.value = mutableListOf()
    }
    /**
     * type and searchText are passed through unchanged, and the middle query argument is always an
     * empty string.
     */
    fun loadCities(context: Context,type: Int,searchText: String) {
        ServiceFactory.createService(context, HrkqVacationApi::class.java)
            .getCityDictionary(type, "", searchText)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(CityListObserver(context, this))
    }

    class CityListObserver(context: Context, private val viewModel: CityListViewModel) :
        ApiObserver<ArrayList<MrCityDictionary>>(context) {
        override fun onNext(response: ArrayList<MrCityDictionary>) {
            viewModel.cities.value = response
        }
        /**
         * If the stream completes without an onNext, cities keeps its previous value, which is the
         * initial empty list on the first load.
         */
        override fun onComplete() {
            super.onComplete()
            val listData = viewModel.cities.value
            // A null list falls to SUCCESS, and only a non-null list of size 0 gives NoData, so an
            // empty first response shows NoData.
            if (listData != null && listData.size == 0) {
                viewModel.loadingStatus.value = LoadingView.ControlStatus.NoData
            } else {
                viewModel.loadingStatus.value = LoadingView.ControlStatus.SUCCESS
            }
        }
        override fun onError(error: Throwable) {
            super.onError(error)
            viewModel.loadingStatus.value = LoadingView.ControlStatus.Error
        }
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            viewModel.loadingStatus.value = LoadingView.ControlStatus.Loading
        }
    }
}
