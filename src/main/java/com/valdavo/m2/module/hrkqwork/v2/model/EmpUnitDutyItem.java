/*
 * Holds one employee's duty entry for a work unit: the unit, the date, the employee and their
 * contact numbers. getInstance reads eight named properties from a ksoap2 SoapObject through
 * SoapUtils and passes them to the full constructor. After that the values are only read through
 * getters, since no setters exist. The class is Serializable, so an item can be passed whole
 * wherever Java serialization is used.
 */
package com.valdavo.m2.module.hrkqwork.v2.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class EmpUnitDutyItem implements Serializable {

    /**
     * Serialized instances written under a different serialVersionUID are rejected with
     * InvalidClassException when read back.
     */
    private static final long serialVersionUID = 2L;


    private int workUnitID;
    private String workUnitName;
    private String dutyDate;
    private int empId;
    private String empName;
    private String dutyNameAll;
    private String officeTel;
    private String empMobile;

    /**
     * Leaves every field at its default: 0 for the two ids and null for the six strings.
     */
    public EmpUnitDutyItem() {
       
    }

    /**
     * Property names must match the SOAP response exactly. What an absent property yields is up to
     * SoapUtils.getInt and getString.
     */
    public static EmpUnitDutyItem getInstance(SoapObject entity) {
        int workUnitID = SoapUtils.getInt(entity,"workUnitID") ;
        String workUnitName = SoapUtils.getString(entity,"workUnitName") ;
        String dutyDate = SoapUtils.getString(entity,"dutyDate") ;
        int empId = SoapUtils.getInt(entity,"empId") ;
        String empName = SoapUtils.getString(entity,"empName") ;

        String dutyNameAll = SoapUtils.getString(entity,"dutyNameAll") ;
        String officeTel = SoapUtils.getString(entity,"officeTel") ;
        String empMobile = SoapUtils.getString(entity,"empMobile") ;

        // Argument order matters. dutyNameAll, officeTel and empMobile are all Strings, so
        // swapping any two still compiles but stores the values in the wrong fields.
        return new EmpUnitDutyItem(workUnitID,workUnitName,dutyDate, empId, empName, dutyNameAll, officeTel, empMobile) ;
    }

    public String getDutyDate() {
        return dutyDate;
    }

    public String getDutyNameAll() {
        return dutyNameAll;
    }

    public int getEmpId() {
        return empId;
    }

    public String getEmpMobile() {
        return empMobile;
    }

    public String getEmpName() {
        return empName;
    }

    public String getOfficeTel() {
        return officeTel;
    }

    public int getWorkUnitID() {
        return workUnitID;
    }

    public String getWorkUnitName() {
        return workUnitName;
    }

    public EmpUnitDutyItem(int workUnitID, String workUnitName, String dutyDate, int empId, String empName, String dutyNameAll, String officeTel, String empMobile) {
        this.workUnitID = workUnitID;
        this.workUnitName = workUnitName;
        this.dutyDate = dutyDate;
        this.empId = empId;
        this.empName = empName;
        this.dutyNameAll = dutyNameAll;
        this.officeTel = officeTel;
        this.empMobile = empMobile;
    }


}
