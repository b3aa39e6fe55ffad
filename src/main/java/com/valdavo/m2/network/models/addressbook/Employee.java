/*
 * Employee record that can be filled in two ways. Gson uses the SerializedName keys, and the SOAP
 * constructor reads its own keys, some of which differ, such as "Sex" and "StatusId". Positions
 * list the organisations the employee belongs to, and getPosition finds one by organisation id.
 */
package com.valdavo.m2.network.models.addressbook;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class Employee implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("EmpId")
  private int empId;
  @SerializedName("Name")
  private String name;
  @SerializedName("LoginName")
  private String loginName;
  @SerializedName("Gender")
  private boolean gender;
  @SerializedName("Email")
  private String email;
  @SerializedName("Mobile")
  private String mobile;
  @SerializedName("OfficeTel")
  private String officeTel;
  @SerializedName("HomeAddress")
  private String homeAddress;
  @SerializedName("QQ")
  private String qq;
  @SerializedName("WeChat")
  private String weChat;
  @SerializedName("Birthday")
  private Date birthday;
  @SerializedName("Status")
  private int statusId;


  /**
   * transient keeps the selection flag out of Java serialization, and Gson skips transient fields
   * by default.
   */
  private transient boolean isSelected;
  @SerializedName("Positions")
  private Position[] positions;


  /**
   * 服务器获取到系统用户的信息
   */
  public Employee(SoapObject soapObject) {
    this.empId = SoapUtils.getInt(soapObject, "EmpId");
    this.name = SoapUtils.getString(soapObject, "Name");
    this.gender = SoapUtils.getBoolean(soapObject, "Sex");
    this.email = SoapUtils.getString(soapObject, "Email");
    this.mobile = SoapUtils.getString(soapObject, "Mobile");
    this.statusId = SoapUtils.getInt(soapObject, "StatusId");
    // SOAP data yields exactly one position with organisation id 0, and its full name joins branch
    // and department with "/", for example "Branch/Dept".
    this.positions = new Position[1];
    this.positions[0] = new Position();
    this.positions[0].setOrganizeFullName(SoapUtils.getString(soapObject, "BranchName") + "/" + SoapUtils.getString(soapObject, "DepFullName"));
  }

  /**
   * This constructor sets only the id and name. Every other field keeps its default, and positions
   * stays null.
   */
  public Employee(int empId, String name) {
    this.empId = empId;
    this.name = name;
  }

  public Date getBirthday() {
    return birthday;
  }

  public String getEmail() {
    return email;
  }

  public boolean getGender() {
    return gender;
  }

  public String getHomeAddress() {
    return homeAddress;
  }

  public int getId() {
    return empId;
  }

  public String getLoginName() {
    return loginName;
  }

  public String getMobile() {
    return mobile;
  }

  public String getName() {
    return name;
  }

  public String getOfficeTel() {
    return officeTel;
  }

  /**
   * Returns the first position with a matching organisation id, or null when none matches.
   */
  public Position getPosition(int organizeId) {
    for (Position p : positions) {
      if (p.getOrganizeId() == organizeId)
        return p;
    }
    return null;
  }

  public Position[] getPositions() {
    return positions;
  }

  public String getQq() {
    return qq;
  }

  public int getStatusId() {
    return statusId;
  }

  public String getWeChat() {
    return weChat;
  }

  public boolean isMan() {
    return gender;
  }

  public boolean isSelected() {
    return isSelected;
  }

}
