/*
 * Pairs an employee id with a name. fromSoap reads both through SoapUtils and passes them to the
 * constructor.
 */
package docmodel;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class EmployeeInfo {
    public int empId;
    public String empName;

    public EmployeeInfo(int empId, String empName) {
        this.empId = empId;
        this.empName = empName;
    }

    public static EmployeeInfo fromSoap(SoapObject item) {
        // The keys must match exactly, including the upper-case ID in "empID".
        return new EmployeeInfo(SoapUtils.getInt(item, "empID"), SoapUtils.getString(item, "empName"));
    }

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }
}
