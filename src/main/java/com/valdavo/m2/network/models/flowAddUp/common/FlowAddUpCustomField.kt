/*
 * Gson-mapped definition of a custom field shared across flows, with its id, name, type code,
 * required flag, key, default and current value; value is the only var, so it can change after
 * parsing.
 */
package com.valdavo.m2.network.models.flowAddUp.common

import com.google.gson.annotations.SerializedName

//公共自定义字段
class FlowAddUpCustomField(
    @SerializedName("FieldId")
    val fieldId: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Type")
    val type: Int,
    @SerializedName("MustFlag")
    val mustFlag: Boolean,
    @SerializedName("Field")
    val field: String,
    @SerializedName("Value")
    var value: String,
    @SerializedName("DefaultValue")
    val defaultValue: String,
    @SerializedName("isHour")
    val isHour: Boolean
) {
    /**
     * Type codes 0 to 5; the type property holds the plain Int, which can be compared with
     * getmValue().
     */
    enum class CustomFieldType(var mValue: Int) {
        CFTypeBoolean(0), CFTypeSingle(1), CFTypeEnum(2), CFTypeNum(3), CFTypeDate(4), CFTypeDuohang(
            5
        );

        fun getmValue(): Int {
            return mValue
        }
    }

}
