/*
 * Driver record of employee id, name, phone and two flags.
 */
package com.valdavo.m2.network.models.car

class Driver {


    var empId:Int = 0
    var name:String? = null
    var phone:String? = null
    var isSelfDep : Boolean = false
    var isThirdPartyMan : Boolean = false
}
