/*
 * Holds one employee record: fromSoap reads EmpId, Name, Phone, IsSelfDep and IsThirdPartyMan
 * through SoapUtils and passes them to the constructor in that order.
 */
package app.car;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class EmployeeInfo {

    public int empId;
    public String name;
    public String phone;
    public boolean selfDep;
    /**
     * Has no getter; callers read the public field directly.
     */
    public boolean thirdPartyMan;

    /**
     * name and phone are both Strings, and selfDep and thirdPartyMan are both booleans, so
     * swapping either pair compiles and stores the values in the wrong fields.
     */
    public EmployeeInfo(int empId, String name, String phone, boolean selfDep, boolean thirdPartyMan) {
        this.empId = empId;
        this.name = name;
        this.phone = phone;
        this.selfDep = selfDep;
        this.thirdPartyMan = thirdPartyMan;
    }

    public static EmployeeInfo fromSoap(SoapObject info) {
        int empId = SoapUtils.getInt(info, "EmpId");
        String name = SoapUtils.getString(info, "Name");
        String phone = SoapUtils.getString(info, "Phone");
        boolean selfDep = SoapUtils.getBoolean(info, "IsSelfDep");
        boolean thirdPartyMan = SoapUtils.getBoolean(info, "IsThirdPartyMan");
        return new EmployeeInfo(empId, name, phone, selfDep, thirdPartyMan);
    }

    public int getEmpId() {
        return empId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isSelfDep() {
        return selfDep;
    }
}
