/*
 * Pairs a goods id with a count, both mutable, under the annotated Gson keys.
 */
package com.valdavo.m2.module.store.network.model

import com.google.gson.annotations.SerializedName

class SelectedGoods (
        @SerializedName("GoodsId")
        var goodsId: Int,
        @SerializedName("Count")
        var count: Int
)
