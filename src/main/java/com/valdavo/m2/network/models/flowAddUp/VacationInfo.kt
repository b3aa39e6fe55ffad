/*
 * Holds the response used to fill a vacation request form, as parsed by Gson from keys such as
 * "SelFlows" and "VacationHaveUse". It groups flow choices, departments, the VacationHaveUse
 * entries, custom fields and profiles, together with contact text and flags that decide which
 * inputs are shown.
 */
package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName
import com.valdavo.m2.network.models.flowAddUp.common.Department
import com.valdavo.m2.network.models.flowAddUp.common.FlowAddUpCustomField
import com.valdavo.m2.network.models.flowAddUp.common.SelFlowItem

/**
 * This is a plain class, so instances compare by identity. showDestination, showCity and
 * showUrgentEmp are primitive flags that stay false when their keys are absent. The Boolean?
 * fields can be null, which is not the same as false.
 */
class VacationInfo(
    @SerializedName("SelFlows")
    val selFlows: List<SelFlowItem>,
    @SerializedName("Departments")
    val departments: List<Department>,
    @SerializedName("VacationHaveUse")
    val vacationHaveUses: Array<VacationHaveUse>,
    @SerializedName("CustomField")
    val customField: Array<FlowAddUpCustomField>,
    @SerializedName("IoSysProfiles")
    val ioSysProfile: Array<IoSysProfile>,
    @SerializedName("Phone")
    val phone: String?,
    @SerializedName("BranchName")
    val branchName: String?,
    @SerializedName("DepartmentName")
    val departmentName: String?,
    @SerializedName("ShowDestination")
    val showDestination: Boolean,
    @SerializedName("ShowCity")
    val showCity: Boolean,
    @SerializedName("ShowUrgentEmp")
    val showUrgentEmp: Boolean,
    @SerializedName("OutlandSelected")
    val outlandSelected: Boolean?,
    @SerializedName("OutlandText")
    val outlandText: String?,
    @SerializedName("SpCode")
    val spCode: String?,
    @SerializedName("ShowVehicle")
    val showVehicle: Boolean?,
    @SerializedName("Vehicles")
    val vehicles: List<String>?
)
