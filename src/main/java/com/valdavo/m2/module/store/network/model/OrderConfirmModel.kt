/*
 * Pairs an order id with a list of goods ids under the annotated Gson keys.
 */
package com.valdavo.m2.module.store.network.model

import com.google.gson.annotations.SerializedName

class OrderConfirmModel (
        @SerializedName("OrderId")
        val orderId: Int,
        @SerializedName("GoodIds")
        val goodIds: List<Int>
)
