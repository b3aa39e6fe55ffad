/*
 * Holds one employee's duty assignment within a work unit, as read from a SOAP response.
 * getInstance pulls eight named properties out of a SoapObject through SoapUtils and passes them
 * to the all-argument constructor. The getters expose the values, and no setter exists, so an
 * instance keeps the values it was built with. The class is Serializable with a fixed
 * serialVersionUID.
 */
package hf.iOffice.module.hrkqWork.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class EmpUnitDutyItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private int workUnitID;
    private String workUnitName;
    private String dutyDate;
    private int empId;
    private String empName;
    private String dutyNameAll;
    private String officeTel;
    private String empMobile;

    /**
     * Leaves every field at its Java default: 0 for the two ints and null for the six Strings.
     */
    public EmpUnitDutyItem() {
    }

    /**
     * Each key must match the element name in the response exactly, because a field is read only
     * by its property name.
     */
    public static EmpUnitDutyItem getInstance(SoapObject soapObject) {
        int workUnitID = SoapUtils.getInt(soapObject,"workUnitID");
        String workUnitName = SoapUtils.getString(soapObject,"workUnitName");
        String dutyDate = SoapUtils.getString(soapObject,"dutyDate");
        int empId = SoapUtils.getInt(soapObject,"empId");
        String empName = SoapUtils.getString(soapObject,"empName");
        String dutyNameAll = SoapUtils.getString(soapObject,"dutyNameAll");
        String officeTel = SoapUtils.getString(soapObject,"officeTel");
        String empMobile = SoapUtils.getString(soapObject,"empMobile");
        // The argument order must match the constructor's parameter order. Six of the parameters
        // are Strings, so two swapped names would still compile and would silently put values in
        // the wrong fields.
        return new EmpUnitDutyItem(workUnitID,workUnitName,dutyDate,empId,empName,dutyNameAll,officeTel,empMobile);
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

    /**
     * Assigns each parameter to the field of the same name, with no checks, so null Strings are
     * stored as they are.
     */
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
