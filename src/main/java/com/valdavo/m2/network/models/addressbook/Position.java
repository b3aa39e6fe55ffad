/*
 * Organisation entry whose full name holds an organisation name and a department path, split at
 * the first "/".
 */
package com.valdavo.m2.network.models.addressbook;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Position implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("OrganizeId")
  private int organizeId;
  @SerializedName("OrganizeFullName")
  private String organizeFullName;
  @SerializedName("OrganizePath")
  private String organizePath;

  public String getDepartmentPath() {
    // For "Branch/Sales/East" this returns "Sales/East". A name with no "/" gives "".
    if (this.organizeFullName.contains("/")) {
      int index = getOrganizeFullName().indexOf("/");
      return this.organizeFullName.substring(index + 1, this.organizeFullName.length());
    } else
      return "";
  }

  public String getOrganizeFullName() {
    return organizeFullName;
  }

  public int getOrganizeId() {
    return organizeId;
  }

  public String getOrganizeName() {
    // For "Branch/Sales/East" this returns "Branch". With no "/", the whole name is returned.
    if (this.organizeFullName.contains("/")) {
      int index = getOrganizeFullName().indexOf("/");
      return this.organizeFullName.substring(0, index);
    } else
      return this.organizeFullName;
  }

  public String getOrganizePath() {
    return organizePath;
  }

  public void setOrganizeFullName(String organizeFullName) {
    this.organizeFullName = organizeFullName;
  }
}
