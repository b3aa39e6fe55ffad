/*
 * Declares the version-one store endpoints for Retrofit: notifications, goods, submitting, orders,
 * confirming receipt and shops. Each method returns a cold Observable, so its request is sent only
 * when it is subscribed. The list endpoints take a pageIndex and pageSize and return a
 * PagedQueryResponseModel. The write endpoints post a model body and return a
 * CustomOperationResult.
 */
package store

import com.valdavo.m2.module.store.network.model.GoodsModel
import com.valdavo.m2.module.store.network.model.OrderConfirmModel
import com.valdavo.m2.module.store.network.model.OrderModel
import com.valdavo.m2.module.store.network.model.ShopModel
import com.valdavo.m2.module.store.network.model.ShopNotificationModel
import com.valdavo.m2.module.store.network.model.SubmitGoodsModel
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * V1版本商城接口
 */
interface StoreApi {

    //商店内的提醒
    @GET("v1/Store/Notification")
    fun fetchShopNotification(@Query("shopId")shopId:Int):Observable<ShopNotificationModel>

    //商品
    @GET("v1/Store/Goods")
    fun fetchGoods(@Query("shopId")shopId:Int,@Query("typeId")typeId:Int,@Query("pageIndex")pageIndex:Int,@Query("pageSize")pageSize:Int):Observable<PagedQueryResponseModel<GoodsModel>>

    //提交商品
    @POST ("v1/Store/Submit")
    /**
     * Retrofit serializes the model into the request body with the converter that was set on its
     * builder.
     */
    fun submitGoods(@Body model: SubmitGoodsModel):Observable<CustomOperationResult>

    //根据Id获取工单详情
    @GET ("v1/Store/Order")
    /**
     * The orderId is sent as a query parameter rather than as part of the path.
     */
    fun fetchOrder(@Query("orderId")orderId:Int):Observable<OrderModel>

    //工单确认收货
    @POST ("v1/Store/ConfirmOrder")
    /**
     * Returns only an operation result. The caller must fetch the order again to see its new
     * state.
     */
    fun confirmOrder(@Body model: OrderConfirmModel):Observable<CustomOperationResult>

    //根据当前的账号获取订单列表
    @GET("v1/Store/Orders")
    fun fetchOrders(@Query("pageIndex")pageIndex: Int, @Query("pageSize")pageSize: Int, @Query("searchText") searchText:String):Observable<PagedQueryResponseModel<OrderModel>>

    //获取商店列表
    @GET ("v1/Store/Shops")
    /**
     * The searchText is non-null, so Retrofit always sends it, even when it is empty.
     */
    fun fetchShops(@Query("pageIndex")pageIndex: Int, @Query("pageSize")pageSize: Int, @Query("searchText") searchText:String):Observable<PagedQueryResponseModel<ShopModel>>
}
