/*
 * Serializable Gson entry holding Name, Clname, SuperiorName, two mobile numbers, a note, a
 * CategoryID and a SubCount.
 */
package com.valdavo.m2.network.models.weldalor

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Property names copy the JSON keys, capitals included, and the String fields are non-null types.
 */
class WeldaLorInfo(

        @SerializedName("Name")
        var Name: String,
        @SerializedName("Clname")
        var Clname: String,
        @SerializedName("SuperiorName")
        var SuperiorName: String,
        @SerializedName("ShortMobile")
        var ShortMobile: String,
        @SerializedName("Mobile")
        var Mobile: String,
        @SerializedName("Note")
        var Note: String,
        @SerializedName("CategoryID")
        var CategoryID: Int,
        @SerializedName("SubCount")
        var SubCount: Int
):Serializable
