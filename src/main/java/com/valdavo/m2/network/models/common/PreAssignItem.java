/*
 * One candidate employee, an id and a name, decoded by Gson from EmpID/EmpName or built by
 * PreAssginInfo's JSON parser.
 */
package com.valdavo.m2.network.models.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreAssignItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("EmpID")
    private int mEmpId;

    @SerializedName("EmpName")
    private String mEmpName;

    public PreAssignItem(int empId, String empName) {
        mEmpId = empId;
        mEmpName = empName;
    }

    public int getEmpId() {
        return mEmpId;
    }

    public String getEmpName() {
        return mEmpName;
    }
}
