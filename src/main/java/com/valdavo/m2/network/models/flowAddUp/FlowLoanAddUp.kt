package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.CustomField

/**借款，费用成本实体类*/
class FlowLoanAddUp(
    @SerializedName("FlowID") val flowID: Int,
    @SerializedName("LoanID") val loanID: Int,
    @SerializedName("EmpName") val empName: String,
    @SerializedName("Title") val title: String,
    @SerializedName("NeedDate") val needDate: String,
    @SerializedName("LoanCost") val loanCost: Double,
    @SerializedName("CEmpID") val cEmpID: Int,
    @SerializedName("CEmpName") val cEmpName: String,
    @SerializedName("Memo") val memo: String,
    @SerializedName("RDate") val rDate: String,
    @SerializedName("Note") val note: String,

    @SerializedName("Status") val status:Int = 0,
    @SerializedName("DocID") val docID:Int = 0,
    @SerializedName("CustomFieldList") val CustomFieldList: Array<CustomField>?=null,
    @SerializedName("DepID") val depID:Int = 0)
