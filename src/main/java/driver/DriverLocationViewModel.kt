/*
 * Keeps the latest driver location in an observable field for data binding and lets the screen
 * call that driver. The startPolling method schedules fetchDriverLocation on a Timer. Each fetch
 * runs the request on the IO scheduler and hands the result to DriverLocationObserver on the main
 * thread, which writes it back into driverLocation. The callDriver method reads that same field,
 * so it does nothing until a fetch has succeeded.
 */
package driver

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.config7.ServiceFactory
import carmanage.CarManageApi
import com.tbruyelle.rxpermissions2.RxPermissions
import com.valdavo.m2.module.carmanage.network.model.DriverLocation
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import observer.ApiObserver
import rx.errors.ErrorResultMapper
import java.util.Timer
import java.util.TimerTask

class DriverLocationViewModel : ViewModel() {
    /**
     * Empty until the first successful fetch. Bound views observe it, and callDriver reads it.
     */
    var driverLocation:ObservableField<DriverLocation> = ObservableField()

    /**
     * Replaced on every startPolling call, because a cancelled Timer cannot schedule new tasks.
     */
    var timer: Timer = Timer()

    /**
     * The activity must be a FragmentActivity, or the cast throws. Nothing happens when no
     * location has arrived or its phone is null or empty.
     */
    fun callDriver(activity:Activity){
        val location = driverLocation.get()
        if(location!=null && !location.phone.isNullOrEmpty()){
            // The permission request emits true only when CALL_PHONE is granted;
            // CallPermissionObserver then places the call.
            RxPermissions(activity as FragmentActivity).request(Manifest.permission.CALL_PHONE).subscribe(CallPermissionObserver(location, activity))
        }
    }

    // Polls the driver location every 10 seconds.
    fun startPolling(context:Context, driverId:Int) {
        // A fresh Timer is needed here, because stopPolling cancels the old one for good.
        timer = Timer()
        // A delay of 0 fetches at once; after that the task runs on the Timer's background thread.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                fetchDriverLocation(context, driverId)
            }
        }, 0, 10000)
    }

    // Stops polling the driver location.
    fun stopPolling() {
        // Cancels the pending task. Later polling has to go through startPolling again.
        timer!!.cancel()
    }


    /**
     * Each call builds its API client and starts one independent request. Calls may overlap if a
     * response is slower than the polling period.
     */
    fun fetchDriverLocation(context:Context, driverId:Int){
        ServiceFactory.createApi(context, CarManageApi::class.java)
            .getDriverLocation(driverId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper<DriverLocation>())
            .subscribe(DriverLocationObserver(context, this))
    }

    /**
     * Holds a reference to its view model so that the result can be stored there.
     */
    class DriverLocationObserver(context: Context, private val viewModel: DriverLocationViewModel) : ApiObserver<DriverLocation>(context){
        override fun onNext(response: DriverLocation) {
            super.onNext(response)
            // Runs on the main thread because of observeOn in fetchDriverLocation.
            viewModel.driverLocation.set(response)
        }
    }

    class CallPermissionObserver(val location:DriverLocation, val activity: Activity) :  Observer<Boolean> {
        override fun onNext(response: Boolean) {
            // A denied permission ends silently, with no call and no message.
            if (!response) return
            // Builds a tel: URI from the phone number and starts a direct call, not the dialer.
            val call = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + location.phone))
            activity.startActivity(call)
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }

        override fun onSubscribe(d: Disposable) {

        }

    }
}
