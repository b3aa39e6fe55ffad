/*
 * Turns a SOAP response into a list of branches and a list of departments and holds both for
 * callers. parse reads the optional "BranchList" and "DepList" children, builds one BranchInfo or
 * DepartmentInfo per child, and passes both lists to the two-argument constructor. A missing list,
 * or one that is not a SoapObject, gives an empty list, so after parse neither getter returns
 * null; the no-argument constructor leaves both fields null.
 */
package app.branch;

import com.valdavo.m2.db.sqlite.model.BranchInfo;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.car.DepartmentInfo;

public class BranchDepartments {


    public List<BranchInfo> branches;
    public List<DepartmentInfo> departments;

    public static BranchDepartments parse(SoapObject soapObject) {
        List<BranchInfo> branches = new ArrayList<BranchInfo>();
        // The class check skips a value that is not a SoapObject, such as a primitive, which the
        // cast below would reject with ClassCastException.
        if (soapObject.hasProperty("BranchList") && soapObject.getProperty("BranchList").getClass() == SoapObject.class) {
            SoapObject branchList = (SoapObject) soapObject.getProperty("BranchList");
            for (int i = 0; i < branchList.getPropertyCount(); i++) {
                // Each child is cast directly, so a child of any other type throws
                // ClassCastException and parse returns nothing.
                SoapObject branchSoap = (SoapObject) branchList.getProperty(i);
                branches.add(BranchInfo.getInstance(branchSoap));
            }
        }

        List<DepartmentInfo> departments = new ArrayList<DepartmentInfo>();
        if (soapObject.hasProperty("DepList") && soapObject.getProperty("DepList").getClass() == SoapObject.class) {
            SoapObject departmentList = (SoapObject) soapObject.getProperty("DepList");
            for (int i=0; i < departmentList.getPropertyCount(); i++) {
                SoapObject departSoap = (SoapObject)departmentList.getProperty(i);
                departments.add(new DepartmentInfo(departSoap));
            }
        }
        return new BranchDepartments(branches, departments);
    }
    public BranchDepartments() {}
    public BranchDepartments(List<BranchInfo> branches, List<DepartmentInfo> departments) {
        this.branches = branches;
        this.departments = departments;
    }

    public List<BranchInfo> getBranches() {
        return branches;
    }

    public List<DepartmentInfo> getDepartments() {
        return departments;
    }

    public void setDepartments(List<DepartmentInfo> departments) {
        this.departments = departments;
    }
}
