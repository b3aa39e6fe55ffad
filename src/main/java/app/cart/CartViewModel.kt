/*
 * Holds a shopping cart: items with counts, plus an observable total price and an observable shop
 * announcement for the screen to bind. Each add or replace of goods recomputes the total from the
 * whole list. The notice fetch and the order submission run on an io thread and deliver on the
 * main thread. Their results go to nested observers, which write back into this view model and
 * into the caller's callbacks.
 */
package app.cart

import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.config7.ServiceFactory
import observer.ApiObserver
import observer.ResponseObserver
import com.valdavo.m2.common.helper.StringUtils
import com.valdavo.m2.module.store.network.model.GoodsModel
import com.valdavo.m2.module.store.network.model.SelectedGoods
import com.valdavo.m2.module.store.network.model.ShopNotificationModel
import com.valdavo.m2.module.store.network.model.SubmitGoodsModel
import com.valdavo.m2.network.exception.ApiException
import com.valdavo.m2.network.models.common.CustomOperationResult
import io.reactivex.schedulers.Schedulers
import order.CartItem
import rx.errors.ErrorResultMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import store.StoreApi

class CartViewModel : ViewModel() {

    var announcement :ObservableField<String> = ObservableField()
    var cartItems   :ArrayList<CartItem>  = arrayListOf()
    var totalPrice  :ObservableField<Float> = ObservableField()

    init {
        totalPrice.set(0f)
        announcement.set("没有新公告")
    }

    fun addGoods(good: GoodsModel){
        // Items are matched by good id, so adding the same good twice yields one item with count 2
        // rather than two items.
        var targetItem = cartItems.firstOrNull { a -> a.good.id == good.id }
        if (null == targetItem){
            var item = CartItem(good,1)
            cartItems.add(item)
        }else{
            targetItem.also { it.count += 1 }
        }
        // 更新金额
        totalPrice.set(calculateTotalPrice())
    }

    /**
     * Fetches the shop's announcement; failures pass through ErrorResultMapper before reaching
     * ShopNoticeSubscriber.
     */
    fun loadShopNotice(context: Context,shopId:Int){
        ServiceFactory.createApi(context, StoreApi::class.java)
                .fetchShopNotification(shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper())
                .subscribe(ShopNoticeSubscriber(context,this))
    }

    fun getTotalCount() : Int{
        var total = 0
        cartItems.forEach { i -> total += i.count }
        return total
    }

    /**
     * Sums count times unit price over all items: 2 × 1.5 plus 1 × 4.0 gives 7.0, and an empty
     * cart gives 0.
     */
    fun calculateTotalPrice() : Float{
        var total = 0f
        cartItems.forEach { i -> total += (i.count * i.good.price) }
        return total
    }

    fun submitOrder(context: Context,shopId: Int,successBlock:(status:Int)->Unit, errorBlock:(message:String)->Unit){
        // 执行提交逻辑
        val goods = cartItems.map { i -> SelectedGoods(i.good.id,i.count) }
        // An empty cart sends nothing and calls neither callback.
        if (goods.isEmpty()){
            return
        }
        val model = SubmitGoodsModel(shopId = shopId, goods = goods)

        ServiceFactory.createApi(context, StoreApi::class.java)
                .submitGoods(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper())
                .subscribe(SubmitOrderSubscriber(context,this,successBlock,errorBlock))
    }

    fun replaceGoods(goods: List<CartItem>){
        cartItems.clear()
        cartItems.addAll(goods)
        totalPrice.set(calculateTotalPrice())
    }

    class ShopNoticeSubscriber(context: Context,  val viewModel: CartViewModel) : ApiObserver<ShopNotificationModel>(context){
        override fun onNext(response: ShopNotificationModel) {
            super.onNext(response)
            // Empty content leaves the previous text in place, which starts as the default
            // no-announcement message.
            if (StringUtils.isNotEmpty(response.content)){
                viewModel.announcement.set(response.content)
            }
        }
    }

    class SubmitOrderSubscriber(context: Context,val viewModel: CartViewModel,val successBlock:(status:Int)->Unit, val errorBlock:(message:String)->Unit) : ResponseObserver<CustomOperationResult>(context){
        override fun onNext(response: CustomOperationResult) {
            super.onNext(response)
            // A positive status means success. The cart is emptied, which also resets totalPrice
            // to 0, before successBlock runs; otherwise the server's message goes to errorBlock.
            if (response.status>0){
                // 清空所有的购买项目
                viewModel.replaceGoods(arrayListOf())
                // 提交成功
                successBlock(response.status)
            }else{
                errorBlock(response.message)
            }
        }

        /**
         * Errors reported to this observer give errorBlock a fixed retry message rather than a
         * server message.
         */
        override fun onError(ex: ApiException?) {
            super.onError(ex)
            errorBlock("订单提交失败，请重试。")
        }
    }

}
