/*
 * Sends the login type to the server through the inventory API and ignores the outcome. request
 * runs the call on the io scheduler and delivers the result on the main thread to ResultObserver.
 * ResultObserver passes successes to ApiObserver and drops errors.
 */
package hf.iOffice.helper

import android.content.Context
import app.config7.ServiceFactory
import com.valdavo.m2.network.exception.ApiException
import com.valdavo.m2.network.models.common.CustomOperationResult
import io.reactivex.schedulers.Schedulers
import observer.ApiObserver
import io.reactivex.android.schedulers.AndroidSchedulers

class SubscriptionHelper {
    companion object {
        /**
         * Each call subscribes once and does not keep the subscription, so the request cannot be
         * cancelled from here.
         */
        fun request(context: Context, type: Int) {
            ServiceFactory
                .getInventoryApi(context)
                .updateLoginType(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultObserver(context))
        }

        class ResultObserver(private val context: Context) :
            ApiObserver<CustomOperationResult>(context) {
            override fun onNext(response: CustomOperationResult) {
                super.onNext(response)
            }

            /**
             * Leaving this override empty means ApiException failures give no toast or log.
             */
            override fun onError(ex: ApiException?) {
            }
        }
    }
}
