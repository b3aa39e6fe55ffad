/*
 * Gson model of a class entry: the ClassID key maps to the property ID, alongside ClassCode and
 * Name.
 */
package com.valdavo.m2.network.models.weldalor

import com.google.gson.annotations.SerializedName

class WeldaLorDep(
        @SerializedName("ClassID")
        var ID: Int,
        @SerializedName("ClassCode")
        var ClassCode: String,
        @SerializedName("Name")
        var Name: String
)
