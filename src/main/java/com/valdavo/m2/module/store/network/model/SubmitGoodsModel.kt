/*
 * Groups a shop id with a list of SelectedGoods entries under the annotated Gson keys.
 */
package com.valdavo.m2.module.store.network.model

import com.google.gson.annotations.SerializedName

class SubmitGoodsModel(
        @SerializedName("ShopId")
        var shopId: Int,
        @SerializedName("Goods")
        var goods: List<SelectedGoods>
)
