/*
 * Gson-mapped holder for one phone entry, where every field is nullable and defaults to null, so
 * absent JSON keys leave it unset. categoryId and categoryName tie the entry to a category.
 */
package com.valdavo.m2.module.addressbook.norravex.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class NorraVexNumber(

    @SerializedName("ID")
    var id: Int? = null,

    @SerializedName("PhoneName")
    var phoneName: String? = null,

    @SerializedName("PhoneNumber")
    var phoneNumber: String? = null,

    @SerializedName("CategoryID")
    var categoryId: Int? = null,

    @SerializedName("Description")
    var description: String? = null,

    @SerializedName("CategoryName")
    var categoryName: String? = null
)
