/*
 * Contact record for an employee, read from a SOAP response on top of the fields the Employee
 * constructor reads. Most string getters replace a null or empty value with "" on first call and
 * store it, so callers get a non-null value. getDepName falls back to the first position's
 * combined "branch/department" name when DepName is empty.
 */
package com.valdavo.m2.network.models.addressbook;

import android.text.TextUtils;

import app.soap.callback.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.util3.StringUtils;

public class CompanyEmpContactInfo extends Employee {

  private String officeTelName;
  private String mEmpCode;//Code
  private String mOfficeTel;
  private String mOfficeFax;
  private String mMobile1;
  private String mMobile2;
  private String mHTel1;
  private String mHTel2;
  private String mDepName;
  private String mPositionName;
  private String bjDepName;
  private String basNote;
  private String depCode;

  private List<WeldaLorBranchDep> departments;

  public CompanyEmpContactInfo(SoapObject soapObject) {
    super(soapObject);
    officeTelName = SoapUtils.getString(soapObject, "OfficeTelName");
    mEmpCode = SoapUtils.getString(soapObject, "EmpCode");
    mOfficeTel = SoapUtils.getString(soapObject, "OfficeTel");
    mOfficeFax = SoapUtils.getString(soapObject, "OfficeFax");
    mMobile1 = SoapUtils.getString(soapObject, "Mobile1");
    mMobile2 = SoapUtils.getString(soapObject, "Mobile2");
    mHTel1 = SoapUtils.getString(soapObject, "HTel1");
    mHTel2 = SoapUtils.getString(soapObject, "HTel2");
    mDepName = SoapUtils.getString(soapObject, "DepName");
    mPositionName = SoapUtils.getString(soapObject, "PositionName");
    bjDepName = SoapUtils.getString(soapObject, "BjDepName");
    basNote = SoapUtils.getString(soapObject, "BasNote");
    depCode=SoapUtils.getString(soapObject, "depCode");

    // Departments are parsed only when the property is itself a SoapObject. Otherwise the list
    // stays null until getDepartments replaces it with an empty list.
    if (soapObject.hasProperty("Departments")) {
      if (soapObject.getProperty("Departments").getClass() == SoapObject.class) {
        departments = new ArrayList<>();
        SoapObject marks = (SoapObject) soapObject.getProperty("Departments");
        for (int j = 0; j < marks.getPropertyCount(); j++) {
          SoapObject soapItem = (SoapObject) marks.getProperty(j);
          // Each child is assumed to be a SoapObject. Any other property type fails at the cast on
          // the line above.
          WeldaLorBranchDep item = WeldaLorBranchDep.Companion.getInstance(soapItem);
          departments.add(item);
        }
      }
    }

  }

  public String getBasNote() {
    return basNote;
  }

  public String getBjDepName() {
    return bjDepName;
  }

  public String getDepCode() {
    if(StringUtils.isEmpty(depCode)){
      depCode="";
    }
    return depCode;
  }

  public String getDepName() {
    if (StringUtils.isEmpty(mDepName)) {
      // The Employee SOAP constructor always makes one position whose full name is
      // "BranchName/DepFullName", so this fallback fills the department from those two fields.
      if (getPositions().length > 0) {
        mDepName = getPositions()[0].getOrganizeFullName();
      }
    }
    return mDepName;
  }

  public List<WeldaLorBranchDep> getDepartments() {
    if (departments == null) {
      departments = new ArrayList<>();
    }
    return departments;
  }

  public String getEmpCode() {
    if(StringUtils.isEmpty(mEmpCode)){
      mEmpCode="";
    }
    return mEmpCode;
  }

  public String getHTel1() {
    if(StringUtils.isEmpty(mHTel1)){
      mHTel1="";
    }
    return mHTel1;
  }

  public String getHTel2() {
    if(StringUtils.isEmpty(mHTel2)){
      mHTel2="";
    }
    return mHTel2;
  }

  public String getMobile1() {
    if(StringUtils.isEmpty(mMobile1)){
      mMobile1="";
    }
    return mMobile1;
  }

  public String getMobile2() {
    if(StringUtils.isEmpty(mMobile2)){
      mMobile2="";
    }
    return mMobile2;
  }

  public String getOfficeFax() {
    if(StringUtils.isEmpty(mOfficeFax)){
      mOfficeFax="";
    }
    return mOfficeFax;
  }

  @Override
  public String getOfficeTel() {
    if(StringUtils.isEmpty(mOfficeTel)){
      mOfficeTel="";
    }
    return mOfficeTel;
  }

  public String getOfficeTelName() {
    // An empty label is not stored. The getter returns a fixed default label each time instead.
    if(TextUtils.isEmpty(officeTelName))
      return "办公电话";
    else
      return officeTelName;
  }

  public String getPositionName() {
    if(StringUtils.isEmpty(mPositionName)){
      mPositionName="";
    }
    return mPositionName;
  }
}
