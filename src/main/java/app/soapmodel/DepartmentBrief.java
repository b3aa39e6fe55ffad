/*
 * parse reads "depID" with Integer.parseInt and "depName" as text; an id such as "5" becomes 5,
 * and a non-numeric id throws NumberFormatException.
 */
package app.soapmodel;

import org.ksoap2.serialization.SoapObject;

/**
 * Department id and name parsed from a web service result.
 */
public class DepartmentBrief {


    public int depId;
    public String depName;

    public DepartmentBrief (int depId, String depName) {
        this.depId = depId;
        this.depName = depName;
    }

    public static DepartmentBrief parse(SoapObject soap) {
        int depId = Integer.parseInt(soap.getProperty("depID").toString());
        String depName = soap.getProperty("depName").toString();
        return new DepartmentBrief(depId, depName);
    }

    public int getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }
}
