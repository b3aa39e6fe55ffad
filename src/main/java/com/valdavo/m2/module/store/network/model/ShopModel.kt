/*
 * Holds one shop as Gson reads it from the JSON keys Id and Name.
 */
package com.valdavo.m2.module.store.network.model

import com.google.gson.annotations.SerializedName

class ShopModel {
    @SerializedName("Id")
    val id: Int = 0
    @SerializedName("Name")
    val name: String = ""
}
