/*
 * Gson-mapped custom field with key, value and display name; implements Serializable for Java
 * serialization.
 */
package com.valdavo.m2.network.models.flowAddUp.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CustomField(
    @SerializedName("Field")
    val field: String,
    @SerializedName("Value")
    val value: String,
    @SerializedName("Name")
    val name: String
) : Serializable
