/*
 * Loads an order through StoreApi, copies it into an observable OrderInfo, and lets a user who did
 * not create the order confirm which goods were taken. loadOrder must run first: it fills
 * orderDetail and decides canConfirm. submitOrderConfirm then sends the ids of the checked goods,
 * and on success marks them taken and recomputes the status through updateSelection. The view
 * binds to loadingStatus, canConfirm and orderDetail, and callback receives error and result
 * messages. Both requests subscribe on the io scheduler and deliver results on the main thread.
 */
package app.cart

import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.module.store.network.model.OrderConfirmModel
import com.valdavo.m2.module.store.network.model.OrderModel
import com.valdavo.m2.network.models.common.CustomOperationResult
import app.config7.ServiceFactory
import rx.errors.ErrorResultMapper
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ApiObserver
import observer.ResponseObserver
import order.OrderInfo
import app.session.LoginSession
import store.StoreApi
import app.util3.JsonUtils

class OrderConfirmViewModel : ViewModel() {
    /**
     * Starts as Loading so the view shows progress before any response arrives.
     */
    var loadingStatus = ObservableField<LoadingView.ControlStatus>(LoadingView.ControlStatus.Loading)
    var canConfirm = ObservableField<Boolean>(false)
    /**
     * Starts with an empty OrderInfo rather than null, so bindings have an object to read before
     * the load finishes.
     */
    var orderDetail = ObservableField<OrderInfo>().apply { set(OrderInfo()) }
    var callback: MessageCallback? = null

    fun loadOrder(context: Context, orderId: Int) {
        val storeApi = ServiceFactory.createApi(context, StoreApi::class.java)
        storeApi.fetchOrder(orderId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper<OrderModel>())
            .subscribe(object : ApiObserver<OrderModel>(context) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    loadingStatus.set(LoadingView.ControlStatus.Loading)
                }

                override fun onNext(response: OrderModel) {
                    super.onNext(response)
                    loadingStatus.set(LoadingView.ControlStatus.SUCCESS)
                    // Converts the response by a JSON round trip through JsonUtils, and the result
                    // replaces the placeholder OrderInfo.
                    orderDetail.set(JsonUtils.fromJson2(JsonUtils.toJson2(response), OrderInfo::class.java))
                    // The creator of the order can never confirm it. For anyone else,
                    // updateSelection derives status and canConfirm from the goods' taken flags.
                    if (response.createEmpId == LoginSession.getInstance(context)
                            .getEmpId()) //判断是否是自己的订单
                        canConfirm.set(false)
                    else updateSelection()
                }

                override fun onError(error: Throwable) {
                    // Does not call super, and every failure shows the same fixed message whatever
                    // the cause.
                    loadingStatus.set(LoadingView.ControlStatus.Error)
                    callback?.showMessage("没有访问权限")
                }
            })
    }

    fun submitOrderConfirm(context: Context, successBlock: () -> Unit) {
        // Does nothing if orderDetail is null. It is non-null from construction, so normally the
        // request goes out.
        orderDetail.get()?.let {
            // Only checked goods are sent. With nothing checked, the request still goes out with
            // an empty id list.
            val goods = it.goods.filter { it.checked }.map { it.id }
            val storeApi = ServiceFactory.createApi(context, StoreApi::class.java)
            storeApi.confirmOrder(OrderConfirmModel(it.orderId, goods))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorResultMapper<CustomOperationResult>())
                .subscribe(object : ResponseObserver<CustomOperationResult>(context) {
                    override fun onNext(response: CustomOperationResult) {
                        super.onNext(response)
                        // Only status 1 counts as success. Otherwise the goods stay as they were
                        // and successBlock is skipped, but the message is still shown below.
                        if (response.status == 1) {
                            // The confirmed goods become taken and unchecked, so a later submit
                            // sends only goods checked afterwards.
                            it.goods.filter { it.checked }.forEach {
                                it.checked = false
                                it.taken = true
                            }
                            updateSelection()
                            successBlock()
                        }
                        callback?.showMessage(response.message)
                    }
                })
        }
    }

    /**
     * Sets status to 2 when no good is untaken, which includes an empty goods list. It sets 0 when
     * none is taken and 1 otherwise, and canConfirm is true only while something is still untaken.
     * Example: with three goods, one of them taken, status becomes 1 and canConfirm becomes true.
     */
    private fun updateSelection() {
        orderDetail.get()?.also {
            val checked = it.goods.find { !it.taken }
            when {
                checked == null -> {//全部拿取
                    it.status = 2
                    canConfirm.set(false)
                }
                it.goods.find { it.taken } == null -> {//全部未拿
                    it.status = 0
                    canConfirm.set(true)
                }
                else -> { //部分拿取
                    it.status = 1
                    canConfirm.set(true)
                }
            }
        }
    }
}
