/*
 * Backs a two-level city picker with LiveData. loadCities fetches the top-level list into cities,
 * selects its first entry and then calls searchCities with that entry's code, which puts the
 * matching entries into searchResults; selectCity repeats that second step for an entry the user
 * picks. Both requests run on the io scheduler, deliver on the main thread and pass errors through
 * ErrorResultMapper before the observers see them. Both observers write to the one shared
 * loadingStatus: Loading on subscribe, SUCCESS on completion and Error on failure.
 */
package cityselect

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.HrkqVacationApi
import app.config7.ServiceFactory
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.network.models.hrkqvacation.MrCityDictionary
import rx.errors.ErrorResultMapper
import io.reactivex.disposables.Disposable
import observer.ApiObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CityViewModel(application: Application) : AndroidViewModel(application) {
    var selectedType = 0

    val cities = MutableLiveData<List<MrCityDictionary>>()
    val loadingStatus = MutableLiveData<LoadingView.ControlStatus>()
    val searchResults = MutableLiveData<List<MrCityDictionary>>()
    var selectedName = MutableLiveData<String>()

    /**
     * The name changes at once, before the new search results arrive.
     */
    fun selectCity(context: Context, type: Int, item: MrCityDictionary) {
        selectedName.value = item.name
        searchCities(context, type, item.code)
    }

    /**
     * Gives every LiveData a starting value, so observers see empty lists and an empty name
     * instead of null before the first load.
     */
    init {
        loadingStatus.value = LoadingView.ControlStatus.Loading
        cities.value = ArrayList()
        searchResults.value = ArrayList()
        selectedName.value = ""
    }

    fun loadCities(context: Context, type: Int) {
        // subscribeOn makes the request run on io wherever it stands in the chain, while observeOn
        // sends the results and status updates to the main thread.
        ServiceFactory.createService(context, HrkqVacationApi::class.java!!)
                .getProvinces(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorResultMapper())
                .subscribe(FirstCityObserver(context, this, type))
    }

    fun searchCities(context: Context, type: Int, codeFilter: String) {
        ServiceFactory.createService(context, HrkqVacationApi::class.java!!)
                .getCityDictionary(type, codeFilter, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorResultMapper())
                .subscribe(CitiesLoadObserver(context, this))
    }

    /**
     * Used for the second-level request; its results replace searchResults as a whole.
     */
    internal class CitiesLoadObserver(private val context: Context, private val viewModel: CityViewModel) : ApiObserver<ArrayList<MrCityDictionary>>(context) {

        override fun onNext(response: ArrayList<MrCityDictionary>) {
            viewModel.searchResults.value = response
        }

        /**
         * super runs first, then the status is set.
         */
        override fun onComplete() {
            super.onComplete()
            viewModel.loadingStatus.value = LoadingView.ControlStatus.SUCCESS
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

    internal class FirstCityObserver(private val context: Context, private val viewModel: CityViewModel, private val type: Int) : ApiObserver<ArrayList<MrCityDictionary>>(context) {
        /**
         * An empty response leaves selectedName and searchResults as they were and starts no
         * second request.
         */
        override fun onNext(response: ArrayList<MrCityDictionary>) {
            viewModel.cities.value = response
            if (response.size > 0) {
                val city = response[0]
                viewModel.selectedName.value = city.name
                // The chained request goes through CitiesLoadObserver, whose onSubscribe sets
                // loadingStatus back to Loading.
                viewModel.searchCities(context, type, city.code)
            }
        }

        override fun onComplete() {
            super.onComplete()
            viewModel.loadingStatus.value = LoadingView.ControlStatus.SUCCESS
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
