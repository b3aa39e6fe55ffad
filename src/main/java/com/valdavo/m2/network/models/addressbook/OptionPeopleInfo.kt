/*
 * Gson-mapped address-book entry linking an employee's id and name to an option id and department
 * name.
 */
package com.valdavo.m2.network.models.addressbook

import com.google.gson.annotations.SerializedName

class OptionPeopleInfo(
    @SerializedName("EmpId")
    var empId: Int = 0,
    @SerializedName("Name")
    var name: String = "",
    @SerializedName("OptionId")
    var optionId: Int = 0,
    @SerializedName("DepName")
    var depName: String = ""
)
