/*
 * Holds a department id, name and check-all flag read from a SOAP object; parse converts "depID"
 * and "depBoolCheckAll" with Integer.parseInt and keeps "depName" as text.
 */
package app.soapmodel;

import org.ksoap2.serialization.SoapObject;

public class DepartmentInfo {

    public int depId;
    public String depName;
    public int depBoolCheckAll;


    public DepartmentInfo (int depId, String depName, int depBoolCheckAll) {

        this.depId = depId;
        this.depName = depName;
        this.depBoolCheckAll = depBoolCheckAll;
    }

    public static DepartmentInfo parse(SoapObject soap) {
        // A non-numeric id or flag throws NumberFormatException before the constructor runs, so no
        // partly filled object is returned.
        int depId = Integer.parseInt(soap.getProperty("depID").toString());
        String depName = soap.getProperty("depName").toString();
        int depBoolCheckAll = Integer.parseInt(soap.getProperty("depBoolCheckAll").toString());

        return new DepartmentInfo(depId, depName, depBoolCheckAll);
    }

    public int getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }
}
