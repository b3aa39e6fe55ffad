/*
 * Holds one employee's cached leave request and stores it in the HRKQFLOWVACATION SQLite table,
 * keyed by EmpID. Callers build an instance with the twenty-argument constructor and save it with
 * hrkqFlowVacationAddUp. They read it back with getHrkqFlowVacationInfo and remove it with delete.
 * The save and the load map the same fields to the same columns, with the out-of-office flag
 * stored as 1 or 0. The save and the load each open the app database through AppDatabaseHelper and
 * close it again before returning.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.AppDatabaseHelper;

public class HrkqFlowVacationInfo {

	/**
	 * The save, load and delete methods all use this table name; the SELECT and the update spell
	 * the column names in different case, which SQLite matches case-insensitively.
	 */
	private static String tableName = "HRKQFLOWVACATION";
	private int flowID;
	private int empID;
	private String beginTime;
	private String endTime;
	private int vacationID;
	private String note;
	private Double days;

	private int oprManEmpID;
	private String operationEmpName;

	private int privateEmpID;
	private String privateEmpName;

	/**
	 * Stored in the table as the integer 1 or 0, not as a boolean.
	 */
	private boolean isOut;
	private String outLocation;
	private String empPhone;

	private Double weekHoliday;
	private Double nationalHoliday;

	private String tmpContact;
	private String tmpContactPhone;
	private int depID;
	private String attrPaths;



	/**
	 * isOut arrives as a boxed Boolean and is unboxed into the primitive field, so passing null
	 * throws a NullPointerException; the Double parameters stay boxed and may be null.
	 */
	public HrkqFlowVacationInfo(int flowID, int empID,
			String beginTime, String endTime, int vacationID, String note,Double days,
			int oprManEmpID,String operationEmpName, int privateEmpID,String privateEmpName,
			Boolean isOut, String outLocation, String empPhone,
			Double weekHoliday, Double nationalHoliday,
			String tmpContact,String tmpContactPhone,int depID,String attrPaths) {

		this.flowID = flowID;
		this.empID = empID;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.vacationID = vacationID;
		this.note = note;
		this.days = days;

		this.oprManEmpID = oprManEmpID;
		this.operationEmpName = operationEmpName;

		this.privateEmpID = privateEmpID;
		this.privateEmpName = privateEmpName;

		this.isOut = isOut;
		this.outLocation = outLocation;
		this.empPhone = empPhone;

		this.weekHoliday = weekHoliday;
		this.nationalHoliday = nationalHoliday;

		this.tmpContact = tmpContact;
		this.tmpContactPhone=tmpContactPhone;
		this.depID=depID;
		this.attrPaths=attrPaths;
	}



	public String getAttrPaths() {
		return attrPaths;
	}




	public int getDepID() {
		return depID;
	}




	public String getTmpContactPhone() {
		return tmpContactPhone;
	}




	public String getBeginTime() {
		return beginTime;
	}

	public Double getDays() {
		return days;
	}

	public int getEmpID() {
		return empID;
	}

	public String getEmpPhone() {
		return empPhone;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getFlowID() {
		return flowID;
	}

	public Double getNationalHoliday() {
		return nationalHoliday;
	}

	public String getNote() {
		return note;
	}

	public String getOperationEmpName() {
		return operationEmpName;
	}

	public int getOprManEmpID() {
		return oprManEmpID;
	}

	public String getOutLocation() {
		return outLocation;
	}

	public int getPrivateEmpID() {
		return privateEmpID;
	}

	public String getPrivateEmpName() {
		return privateEmpName;
	}

	public String getTmpContact() {
		return tmpContact;
	}

	public int getVacationID() {
		return vacationID;
	}

	public Double getWeekHoliday() {
		return weekHoliday;
	}

	public boolean isOut() {
		return isOut;
	}


	/**
	 * 添加员工个人申请假条暂存目录（按EmpID更新，无记录时插入）
	 */
	public static  long hrkqFlowVacationAddUp(Context context,HrkqFlowVacationInfo info){
		// Any exception, including a failure to open the database, is printed and swallowed, and
		// the method still returns 0.
		try {
			SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
				ContentValues cv = new ContentValues();
				// EmpID is not put here, so the update never rewrites the key it matches on; it is
				// added only for the insert below.
				cv.put("FlowID", info.getFlowID());
				cv.put("BeginTime", info.getBeginTime());
				cv.put("EndTime", info.getEndTime());
				cv.put("VacationID", info.getVacationID());
				cv.put("Note", info.getNote());
				cv.put("Days", info.getDays());
				cv.put("OperationEmpName", info.getOperationEmpName());
				cv.put("PrivateEmpName", info.getPrivateEmpName());
				cv.put("OperationEmpID", info.getOprManEmpID());
				cv.put("PrivateEmpID", info.getPrivateEmpID());
				cv.put("IsOut", info.isOut()?1:0);
				cv.put("outLocation", info.getOutLocation());
				cv.put("empPhone", info.getEmpPhone());
				cv.put("weekHoliday", info.getWeekHoliday());
				cv.put("nationalHoliday", info.getNationalHoliday());
				cv.put("tmpContact", info.getTmpContact());
				cv.put("tmpContactPhone", info.getTmpContactPhone());
				cv.put("depID", info.getDepID());
				cv.put("attrPaths", info.getAttrPaths());

				// update returns the number of rows changed, so 0 means no cached row exists for
				// this employee and a new one is inserted instead. Example: two saves for EmpID 42
				// insert on the first call and update that same row on the second.
				if (db.update(tableName, cv, "EmpID=?", new String[] { String.valueOf(info.getEmpID()) }) == 0) {
					cv.put("EMPID", info.getEmpID());
					db.insert(tableName, null, cv);
				}
				AppDatabaseHelper.closeWritableDatabase();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns 0 whether the row was updated, inserted or an exception occurred, so the result
		// says nothing about success.
		return 0;
	}

	/****
	 * 删除指定员工的缓存假单信息
	 */
	public static void delete(Context context,int empId) {
		// The int id is concatenated into the WHERE clause, and no bind arguments are passed.
		AppDatabaseHelper.deleteRows(context,tableName, "EmpID = "+empId , null);
	}

	/***
	 * 获取假单信息
	 *
	 **/
	public static HrkqFlowVacationInfo getHrkqFlowVacationInfo(Context context,int empId) {
		// The column order of this SELECT fixes the cursor indexes 0 to 19 read below, so adding
		// or moving a column shifts every later constructor argument; limit 0,1 returns at most
		// the first matching row.
		String sql="SELECT FLOWID,EMPID,BEGINTIME,ENDTIME,VACATIONID,NOTE,DAYS,OperationEmpID,OperationEmpName,PrivateEmpID,PrivateEmpName,isOut,outLocation,empPhone,weekHoliday,nationalHoliday,tmpContact,tmpContactPhone,depID,attrPaths FROM "
						+ tableName + " where EmpID = " + empId
						+ " limit 0,1 ";

		// Stays null when no row exists for the employee or when the query throws.
		HrkqFlowVacationInfo hrkqFlowVacationInfo=null;
		try {
			SQLiteDatabase db = AppDatabaseHelper.getReadableDb(context);
			Cursor cursor=db.rawQuery(sql, null);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				boolean isOut=false;
				// Only a stored 1 counts as out of office; 0 or any other number gives false.
				if(cursor.getShort(11)==1)
					isOut=true;
				// Arguments follow the SELECT order one to one, so index 7 is OperationEmpID,
				// which fills oprManEmpID, the field the save writes to that column.
				hrkqFlowVacationInfo=new HrkqFlowVacationInfo(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
						cursor.getString(3), cursor.getInt(4), cursor.getString(5), cursor.getDouble(6),
						cursor.getInt(7),cursor.getString(8), cursor.getInt(9), cursor.getString(10),
						isOut, cursor.getString(12), cursor.getString(13),
						cursor.getDouble(14), cursor.getDouble(15),
						cursor.getString(16),cursor.getString(17),cursor.getInt(18),
						cursor.getString(19));
			}
			cursor.close();
			AppDatabaseHelper.closeReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hrkqFlowVacationInfo;

	}

}
