/*
 * Wraps an order for display, building labelled order-time and status text.
 */
package order

import com.valdavo.m2.common.helper.DateUtils
import java.util.Date

class OrderSummary(val shopName: String, val totalPrice: Float, private val orderTime: Date,private val status:Int) {
    val orderTimeText:String
    get() {
        return "下单时间："+ DateUtils.formatDate(orderTime, "yyyy-MM-dd HH:mm:ss")
    }

    val statusText:String
        get() {
            // Status 0 means awaiting pickup, 1 partly picked up and 2 completed; any other code
            // yields only the label.
            return "状态："+when(status){
                0->"待取"
                1->"已取部分"
                2->"已完成"
                else->""
            }
        }
}
