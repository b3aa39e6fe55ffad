/*
 * Holds one department record, filled directly in the constructor from a SoapObject's DepId, Name,
 * BranchId, DepCode and BranchName properties through SoapUtils; the getters read the fields back.
 */
package app.car;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class DepartmentInfo {
    public int depId;
    public String name;
    public int branchId;
    public String depCode;
    public String branchName;

    /**
     * This is the only constructor, so an instance can't be created without a SoapObject to parse.
     */
    public DepartmentInfo(SoapObject info) {
        this.depId = SoapUtils.getInt(info, "DepId");
        this.name = SoapUtils.getString(info, "Name");
        this.branchId = SoapUtils.getInt(info, "BranchId");
        this.depCode = SoapUtils.getString(info, "DepCode");
        this.branchName = SoapUtils.getString(info, "BranchName");
    }

    public int getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getDepCode() {
        return depCode;
    }

    public int getDepId() {
        return depId;
    }

    public String getName() {
        return name;
    }
}
