/*
 * Holds one department row, filled in the constructor from the DepId, Name, BranchId, DepCode and
 * BranchName properties of a SOAP object; the getters only return those values, and nothing
 * changes them afterwards except writes to the public fields.
 */
package app.dispatch;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class DepartmentInfo
{
	public int depId;

	public String name;

	public int branchId;

	public String depCode;

	public String branchName;

	public DepartmentInfo(SoapObject soapObject) {
		depId = SoapUtils.getInt(soapObject, "DepId");
		name = SoapUtils.getString(soapObject, "Name");
		branchId = SoapUtils.getInt(soapObject, "BranchId");
		depCode = SoapUtils.getString(soapObject, "DepCode");
		branchName = SoapUtils.getString(soapObject, "BranchName");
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
