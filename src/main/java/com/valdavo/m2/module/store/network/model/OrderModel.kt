/*
 * Describes one order as Gson parses it: shop, creator, totals, a numeric status and its goods
 * entries. It also turns that status into a display label.
 */
package com.valdavo.m2.module.store.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

class OrderModel {
    @SerializedName("CEmpId")
    val createEmpId: Int = 0
    @SerializedName("OrderId")
    val orderId: Int = 0
    @SerializedName("OrderTime")
    val orderTime: Date = Date()
    @SerializedName("ShopId")
    val shopId: Int = 0
    @SerializedName("ShopName")
    val shopName: String = ""
    @SerializedName("Status")
    val status: Int = 0
    @SerializedName("TotalCount")
    val totalCount: Int = 0
    @SerializedName("TotalPrice")
    val totalPrice: Float = 0f
    @SerializedName("Goods")
    var goods: List<GoodsModel> = mutableListOf()

    /**
     * Maps status codes 0, 1 and 2 to fixed Chinese labels. Any other code, such as 3 or -1,
     * returns an empty string.
     */
    fun getStatusDesc(): String {
        if (status == 0) {
            return "待取"
        } else if (status == 1) {
            return "已取部分"
        } else if (status == 2) {
            return "已完成"
        } else {
            return ""
        }
    }
}
