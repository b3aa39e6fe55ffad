/*
 * Gson-mapped car-use flow record bundling ids, begin and end times, user phone, chosen car and
 * motorman, other employees, lists of cars and drivers, and third-party car fields.
 */
package com.valdavo.m2.network.models.car

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Only cars and drivers have defaults (empty lists), so Kotlin callers must supply every other
 * argument. The ids, employee count and times accept null, while otherEmpId is a String rather
 * than an Int.
 */
class UpdateCarFlowInfoModel(
    @SerializedName("UseId") var useId : Int?,
    @SerializedName("Docid") var docId : Int?,
    @SerializedName("EmpNum") var empNum : Int?,
    @SerializedName("IsShowOtherUser") var isShowOtherUser : Boolean,
    @SerializedName("BeginTime") var beginTime : Date?,
    @SerializedName("EndTime") var endTime : Date?,
    @SerializedName("UserPhone") var userPhone : String,
    @SerializedName("CarSign") var carSign : String,
    @SerializedName("MotormanName") var motormanName : String,
    @SerializedName("MotormanId") var motormanId : Int,
    @SerializedName("OtherEmpName") var otherEmpName : String,
    @SerializedName("OtherEmpId") var otherEmpId : String,
    @SerializedName("CarId") var carId : Int,
    @SerializedName("Cars") var cars  : ArrayList<Car> = ArrayList()  ,
    @SerializedName("DriverInfos") var drivers  : ArrayList<Driver> = ArrayList(),
    @SerializedName("ThirdCarNum") var thirdCarNum : String,
    @SerializedName("ThirdMotorman") var thirdMotorman : String,
    @SerializedName("ThirdPhone") var thirdPhone : String,
    @SerializedName("IsThird") var isThird : Boolean
)
