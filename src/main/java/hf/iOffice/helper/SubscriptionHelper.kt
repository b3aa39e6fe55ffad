package hf.iOffice.helper

import android.content.Context
import app.config7.ServiceFactory
import com.valdavo.m2.network.exception.ApiException
import com.valdavo.m2.network.models.common.CustomOperationResult
import mainthread.MainScheduler
import rxobserver.ApiObserver
import schedulers.IoScheduler

class SubscriptionHelper {
    companion object {
        fun request(context: Context, type: Int) {
            ServiceFactory
                .getInventoryApi(context)
                .submit(type = type)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(ResultObserver(context))
        }

        class ResultObserver(private val context: Context) :
            ApiObserver<CustomOperationResult>(context) {
            override fun onNext(response: CustomOperationResult) {
                super.onNext(response)
            }

            override fun onError(ex: ApiException?) {
            }
        }
    }
}
