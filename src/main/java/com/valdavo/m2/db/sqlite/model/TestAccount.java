/*
 * An ORMLite-mapped record of a login id, a password and a display name, stored in the TestAccount
 * table.
 */
package com.valdavo.m2.db.sqlite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import androidx.annotation.ColorInt;

@DatabaseTable(tableName = TestAccount.TABLE_NAME)
public class TestAccount  {
	public static final String TABLE_NAME = "TestAccount";

	/* 列名 */
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_LOGIN_ID = "loginId";
	private static final String COLUMN_PASSWORD = "password";
	private static final String COLUMN_NAME = "name";
	
	/**
	 * The database assigns id on insert, so the three-argument constructor leaves it at zero.
	 */
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;
	
	@DatabaseField(columnName = COLUMN_LOGIN_ID)
	private String loginId;

	@DatabaseField(columnName = COLUMN_PASSWORD)
	private String password;

	@DatabaseField(columnName = COLUMN_NAME)
	private String name;
	
	
	/**
	 * backgroundColor has no DatabaseField, so it is not stored and only holds what the caller
	 * sets.
	 */
	@ColorInt
	public int backgroundColor;
	public String getLoginId(){
		return loginId;
	}
	public String getName(){
		return name;
	}
	public String getPassword(){
		return password;
	}
	/**
	 * ORMLite needs this no-argument constructor to build objects from rows.
	 */
	public TestAccount(){
	}
	public TestAccount(String loginId,String password,String name){
		this();
		this.loginId = loginId;
		this.password = password;
		this.name = name;
	}
}
