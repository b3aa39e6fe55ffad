/*
 * Order record filled from JSON by Gson, with each field mapped to the key named in its
 * SerializedName annotation.
 */
package order

import com.google.gson.annotations.SerializedName
import java.util.Date

class OrderInfo {
    // 订单id
    @SerializedName("OrderId")
    var orderId: Int = 0
        /**
         * Private setters leave these fields to be filled by Gson through reflection; status alone
         * can be changed from outside.
         */
        private set
    // 店铺id
    @SerializedName("ShopId")
    var shopId: Int = 0
        private set
    // 状态
    @SerializedName("Status")
    var status: Int = 0
    // 员工id
    @SerializedName("CEmpId")
    var empId: Int = 0
        private set
    // 合计金额
    @SerializedName("TotalPrice")
    var totalPrice: Float = 0f
        private set
    @SerializedName("ShopName")
    val shopName: String = ""
    @SerializedName("OrderTime")
    val orderTime: Date = Date()
    @SerializedName("Goods")
    val goods: MutableList<CheckableGoods> = arrayListOf<CheckableGoods>()
}
