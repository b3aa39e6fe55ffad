/*
 * Gson model for a driver that maps the JSON keys EmpId and Name.
 */
package com.valdavo.m2.module.carmanage.network.model

import com.google.gson.annotations.SerializedName

class Driver {
    @SerializedName("EmpId")
    var empId = 0
        private set

    @SerializedName("Name")
    val name = ""
}
