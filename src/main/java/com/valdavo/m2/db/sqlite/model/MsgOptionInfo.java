/*
 * Caches the people linked to message options in the MsgOptionInfo table, each row holding an
 * EmpID, a Name and an OptionID. addMsgOptionInfo copies a list of SOAP results into the table in
 * one transaction. getMsgOptionInfo searches the rows by name and option, and deleteAll empties
 * the table. The insert only appends rows and never replaces existing ones.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.database.AppDatabaseHelper;

public class MsgOptionInfo {

	/**
	* 人员信息 Table,记录信息标签所属人员
	*
	*/
	private static String tableName= "MsgOptionInfo";
	private int mEmpID;
	private String mName;
	private int mOptionId;



	public MsgOptionInfo(int EmpID, String name,int OptionID) {
		this.mEmpID = EmpID;
		this.mName = name;
		this.mOptionId = OptionID;
	}



	public int getEmpID() {
		return mEmpID;
	}



	public String getName() {
		return mName;
	}



	public int getOptionID() {
		return mOptionId;
	}


	/**
	 * 添加
	 */
	public static void addMsgOptionInfo(Context context,List<SoapObject> list){
		// Every SoapObject is converted before the database is opened, so a missing property or a
		// non-numeric EmpID throws before any row is written.
		ContentValues cv[]=new ContentValues[list.size()];
		for (int i = 0; i<list.size(); i++) {
			SoapObject soapObject=list.get(i);
			cv[i]=new ContentValues();
			cv[i].put("EmpID",Integer.parseInt(soapObject.getProperty("EmpID").toString()));
			cv[i].put("Name",soapObject.getProperty("Name").toString());
			cv[i].put("OptionID",soapObject.getProperty("OptionID").toString());
		}
		SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
		// All inserts share one transaction, so the batch commits at once.
		db.beginTransaction();
		for(int i=0;i<list.size();i++){
			db.insert(tableName, null, cv[i]);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		AppDatabaseHelper.closeWritableDatabase();
	}

	/****
	 * 删除所有的缓存信息
	 */
	public static void deleteAll(Context context) {
		AppDatabaseHelper.deleteAllRows(context, tableName);
	}


	/***
	 * 获取SMSOption信息
	 *
	 **/
	public static MsgOptionInfo[] getMsgOptionInfo(Context context,String name,int empId) {


		// 1=1 lets each optional filter be added with And. SELECT * means the indexes read below
		// depend on the table's columns being in the order EmpID, Name, OptionID.
		String sql="SELECT * FROM "
						+ tableName + " where 1=1  ";
		String[] args = null;
		// name must not be null; an empty name skips the LIKE filter. Example: "li" binds "%li%".
		if(name.length()>0){
			sql+=" And Name like ? ";
			args = new String[] { "%" + name + "%" };
		}
		// The empId parameter is compared with OptionID. A positive value filters to that option;
		// zero or less groups the rows by name instead, giving one row per name.
		if(empId>0){
			sql+="And OptionID="+empId;
		}
		else{
			sql += " group by name ";
		}

		SQLiteDatabase db = AppDatabaseHelper.getReadableDb(context);
		Cursor cursor  = db.rawQuery(sql, args);

		int cursorCount=cursor.getCount();
		cursor.moveToFirst();
		// With no matches the array has length 0, never null.
		MsgOptionInfo[] msgOptionInfos =new MsgOptionInfo[cursorCount];
		for (int i = 0; i < cursorCount; i++) {
			MsgOptionInfo tmp = new MsgOptionInfo(cursor.getInt(0), cursor.getString(1),cursor.getInt(2));
			msgOptionInfos[i]=tmp;
			if(cursor.isLast()){
				break;
			}
			cursor.moveToNext();

		}

		cursor.close();
		AppDatabaseHelper.closeReadableDatabase();
		return  msgOptionInfos;


	}

}
