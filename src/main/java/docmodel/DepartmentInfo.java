/*
 * Pairs a department id with its name. fromSoap reads both through SoapUtils and passes them to
 * the constructor.
 */
package docmodel;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class DepartmentInfo {
    public int depId;
    public String depName;

    public DepartmentInfo(int depId, String depName) {
        this.depId = depId;
        this.depName = depName;
    }

    public static DepartmentInfo fromSoap(SoapObject item) {
        // The keys must match exactly, including "depID", which ends in upper-case ID.
        return new DepartmentInfo(SoapUtils.getInt(item, "depID"), SoapUtils.getString(item, "depName"));
    }

    public int getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }
}
