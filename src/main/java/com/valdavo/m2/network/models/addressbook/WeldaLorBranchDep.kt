/*
 * Holds one department or branch node of the address book, filled either by Gson through the
 * SerializedName keys or from a SOAP response through getInstance. isLast has no SerializedName,
 * so Gson matches it by its own name. The SOAP path fills fewer fields than Gson does.
 */
package com.valdavo.m2.network.models.addressbook

import com.google.gson.annotations.SerializedName
import org.ksoap2.serialization.SoapObject
import app.soap.callback.SoapUtils

/**
 * 功能：通讯录 部门

 */
class WeldaLorBranchDep constructor(
    @SerializedName("objId")
    var objId: Int = 0,
    @SerializedName("parentId")
    var parentId: Int = 0,
    @SerializedName("objCode")
    var objCode: String = "",
    @SerializedName("objName")
    var objName: String = "",
    @SerializedName("branchId")
    var branchId: Int = 0,
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("isManager")
    var isManager: Boolean = false,
    @SerializedName("PeopleNum")
    var peopleNum: String = "",
    @SerializedName("fullName")
    var fullName: String? = "",
    @SerializedName("IsEncrypted")
    var isEncrypted: Boolean? = null,
    var isLast: Boolean = false
) {

    companion object {
        /**
         * The arguments are positional and map in order to objId, parentId, objCode, objName,
         * branchId, type and isManager, so peopleNum, fullName, isEncrypted and isLast keep their
         * defaults.
         */
        fun getInstance(soapObject: SoapObject): WeldaLorBranchDep {
            return WeldaLorBranchDep(
                SoapUtils.getInt(soapObject, "objId"),
                SoapUtils.getInt(soapObject, "parentId"),
                SoapUtils.getString(soapObject, "objCode"),
                SoapUtils.getString(soapObject, "objName"),
                SoapUtils.getInt(soapObject, "branchId"),
                SoapUtils.getInt(soapObject, "type"),
                SoapUtils.getBoolean(soapObject, "isManager")
            )
        }
    }
}
