/*
 * Holds one parameter setting for a report column: column id, parameter index, display text and
 * type, an equal/equalValue pair, a data affiliation, a checked flag and empCode. Unlike the
 * report classes it has no SOAP parser; objects are filled through the constructor or the public
 * fields, and toString lists every field.
 */
package com.valdavo.m2.module.portal.model;

import java.io.Serializable;

/**
 * description: 报表单项设置实体类
 */
public class NewportalSettingItem implements Serializable{
	private static final long serialVersionUID = 1L;

	public int columnID;

	public int parmIndex;

	public String parmDisplay;

	public int parmType;

	public String equal;

	public String equalValue;

	public String dataAffiliation;

	public boolean isCheck;

	public String empCode;
	
	/**
	 * The no-argument constructor leaves strings null, ints zero and isCheck false.
	 */
	public NewportalSettingItem() {
	}

	/**
	 * 构造函数
	 * @param columnID
	 * @param parmIndex
	 * @param parmDisplay
	 * @param parmType
	 * @param equal
	 * @param equalValue
	 * @param dataAffiliation
	 * @param isCheck
	 * @param empCode
	 */
	public NewportalSettingItem(int columnID, int parmIndex,
			String parmDisplay, int parmType, String equal, String equalValue,
			String dataAffiliation, boolean isCheck, String empCode) {
		super();
		this.columnID = columnID;
		this.parmIndex = parmIndex;
		this.parmDisplay = parmDisplay;
		this.parmType = parmType;
		this.equal = equal;
		this.equalValue = equalValue;
		this.dataAffiliation = dataAffiliation;
		this.isCheck = isCheck;
		this.empCode = empCode;
	}

	public int getColumnID() {
		return columnID;
	}

	public String getDataAffiliation() {
		return dataAffiliation;
	}

	public String getEmpCode() {
		return empCode;
	}

	public String getEqual() {
		return equal;
	}

	public String getEqualValue() {
		return equalValue;
	}

	public String getParmDisplay() {
		return parmDisplay;
	}

	public int getParmIndex() {
		return parmIndex;
	}

	public int getParmType() {
		return parmType;
	}

	public boolean isCheck() {
		return isCheck;
	}
	
	/**
	 * isCheck, equal and equalValue are the only fields with setters; the rest are set at
	 * construction or through their public fields.
	 */
	public void setCheck(boolean isCheck){
		this.isCheck = isCheck;
	}
	
	public void setEqual(String equal) {
		this.equal = equal;
	}
	
	public void setEqualValue(String equalValue) {
		this.equalValue = equalValue;
	}
	
	/**
	 * Prints each field by name; a null string shows as the word null.
	 */
	@Override
	public String toString() {
		return "NewportalSettingItem [columnID=" + columnID + ", parmIndex="
				+ parmIndex + ", parmDisplay=" + parmDisplay + ", parmType="
				+ parmType + ", equal=" + equal + ", equalValue=" + equalValue
				+ ", dataAffiliation=" + dataAffiliation + ", isCheck="
				+ isCheck + ", empCode=" + empCode + "]";
	}
}
