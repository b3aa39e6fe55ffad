/*
 * Gson-mapped car record: id, number, third-party flag, motorman id.
 */
package com.valdavo.m2.network.models.car

import com.google.gson.annotations.SerializedName

class Car {

    @SerializedName("Id") var carId:Int = 0
    @SerializedName("Number") var number:String? = null
    @SerializedName("IsThirdPartyCar") var isThirdPartyCar:Boolean = false
    @SerializedName("MotormanId") var motormanId:Int=0
    /**
     * Lacks SerializedName, so Gson uses key driverPhone.
     */
    var driverPhone:String?=null
}
