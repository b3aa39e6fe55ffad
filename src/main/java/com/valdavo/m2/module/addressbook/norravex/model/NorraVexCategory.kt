/*
 * Gson-mapped holder for one address-book category, binding the JSON keys CategoryID, Name and
 * Note to nullable properties.
 */
package com.valdavo.m2.module.addressbook.norravex.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class NorraVexCategory(
    @SerializedName("CategoryID")
    var categoryId: Int? = null,

    @SerializedName("Name")
    var name: String? = null,

    @SerializedName("Note")
    var note: String? = null
)
