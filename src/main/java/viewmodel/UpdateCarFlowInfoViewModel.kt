/*
 * Both calls run on an IO thread, deliver on the main thread and pass errors through
 * ErrorResultMapper before an ApiObserver receives them. load posts the fetched model to
 * modelLiveData so the screen can edit it. submit sends the edited model and reports the outcome
 * through messageLiveData and finishLiveData.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config7.ServiceFactory
import com.valdavo.m2.network.models.car.UpdateCarFlowInfoModel
import com.valdavo.m2.network.models.common.CustomOperationResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ApiObserver
import rx.errors.ErrorResultMapper

/**
 * Loads the car-use data of one car flow and saves the edited copy; finishLiveData fires when the
 * server accepts it (Status above 0), messageLiveData carries the server's message.
 */
class UpdateCarFlowInfoViewModel : ViewModel() {
    val modelLiveData = MutableLiveData<UpdateCarFlowInfoModel>()
    val messageLiveData = MutableLiveData<String>()
    val finishLiveData = MutableLiveData<Boolean>()

    fun load(context: Context, docId: Int) {
        ServiceFactory.getOrderApi(context)
            .getCarApplyUseFlowData(docId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<UpdateCarFlowInfoModel>())
            .subscribe(object : ApiObserver<UpdateCarFlowInfoModel>(context) {
                override fun onNext(response: UpdateCarFlowInfoModel) {
                    // setValue is safe to call directly here because observeOn has already moved
                    // delivery to the main thread.
                    modelLiveData.value = response
                }
            })
    }

    fun submit(context: Context, model: UpdateCarFlowInfoModel) {
        ServiceFactory.getOrderApi(context)
            .updateCarApplyUseFlowData(model)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<CustomOperationResult>())
            .subscribe(object : ApiObserver<CustomOperationResult>(context) {
                override fun onNext(response: CustomOperationResult) {
                    // The message is posted for every response, success or not, before the status
                    // is checked.
                    messageLiveData.value = response.message
                    // A status of 0 or below only shows the message and leaves finishLiveData
                    // untouched.
                    if (response.status > 0) {
                        finishLiveData.value = true
                    }
                }
            })
    }
}
