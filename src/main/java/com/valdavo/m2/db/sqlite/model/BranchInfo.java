package com.valdavo.m2.db.sqlite.model;

import app.soap.callback.SoapUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.ksoap2.serialization.SoapObject;

@DatabaseTable(tableName = BranchInfo.TABLE_NAME)
public class BranchInfo {
	public static final String TABLE_NAME = "BranchInfo";

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_Branch_Id = "branchId";
	public static final String COLUMN_Branch_Name = "branchName";
	public static final String COLUMN_Branch_Binded = "branchBinded";

	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;
	@DatabaseField(columnName = COLUMN_Branch_Id)
	private int branchId;
	@DatabaseField(columnName = COLUMN_Branch_Name)
	private String branchName;
	@DatabaseField(columnName = COLUMN_Branch_Binded)
	private int branchBinded;

	public BranchInfo() {
	}

	public BranchInfo(int branchId, String branchName, int branchBinded) {
		this.branchId = branchId;
		this.branchName = branchName;
		this.branchBinded = branchBinded;
	}

	public static BranchInfo getInstance(SoapObject soapObject) {
		int branchId = SoapUtils.getInt(soapObject, "branchId");
		String branchName = SoapUtils.getString(soapObject, "branchName");
		// Branches read from SOAP start unbound; setBranchBinded changes the flag later.
		return new BranchInfo(branchId, branchName, 0);
	}

	public int getBranchId() {
		return branchId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchBinded(int branchBinded) {
		this.branchBinded = branchBinded;
	}
}
