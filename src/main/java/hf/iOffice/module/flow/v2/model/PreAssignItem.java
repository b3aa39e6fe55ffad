/*
 * Holds one selectable person, with an employee id and name and an optional table name and id,
 * plus a selection flag owned by the caller.
 */
package hf.iOffice.module.flow.v2.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class PreAssignItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("EmpID")
    private int mEmpId;
    @SerializedName("EmpName")
    private String mEmpName;
    @SerializedName("TableName")
    public String tableName;
    @SerializedName("TableId")
    public int tableId;

    /**
     * Boxed so the five-argument constructor and setSelect can store null, which getSelect reports
     * as false.
     */
    private Boolean isSelect = false;

    /**
     * Leaves tableName null and tableId 0; this is the form the JSON path of PreAssginInfo uses.
     */
    public PreAssignItem(int empId, String empName) {
        super();
        this.mEmpId = empId;
        this.mEmpName = empName;
    }

    /**
     * isSelect is stored as given, including null.
     */
    public PreAssignItem(int empId, String empName, String tableName, int tableId, Boolean isSelect) {
        super();
        this.mEmpId = empId;
        this.mEmpName = empName;
        this.tableName = tableName;
        this.tableId = tableId;
        this.isSelect = isSelect;
    }

    public PreAssignItem(SoapObject soapObject) {
        this.mEmpId = SoapUtils.getInt(soapObject, "EmpID");
        this.mEmpName = SoapUtils.getString(soapObject, "EmpName");
        this.tableName = SoapUtils.getString(soapObject, "TableName");
        this.tableId = SoapUtils.getInt(soapObject, "TableId");
    }

    public int getEmpId() {
        return mEmpId;
    }

    public String getEmpName() {
        return mEmpName;
    }

    public Boolean getSelect() {
        return isSelect == null ? false : isSelect;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Returns the same value as getEmpId.
     */
    public int getmEmpId() {
        return mEmpId;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }
}
