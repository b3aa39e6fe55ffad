/*
 * Stores one business-trip flow record per employee in the EVECFLOW table, using raw SQLite calls
 * through AppDatabaseHelper. evecFlowAddUp writes the object's fields as an update, falling back
 * to an insert, keyed on EmpID. getEvecFlowInf reads the first matching row back into a new
 * object. EvecFlowDel removes the employee's record along with FlowAddUpCustomField rows for
 * module code hrkqEve. Each static method closes the helper's database once its work completes
 * without an exception.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.AppDatabaseHelper;

/**
 * 出差流程信息表
 */
public class EvecFlowInfo {
	private int id;
	// 流程ID
	private int flowID;
	// 申请人ID
	private int empID;
	// 出差补助
	private int evecMoney;
	// 是否提供机票
	private int isTicket;
	// 出发地
	private String leavePlace;
	// 目的地
	private String desPlace;
	// 出发时间
	private String leaveDate;
	// 回来时间
	private String retDate;
	// 出差目的
	private String evecObj;
	// 出差范围ID
	private int evecScopeID;
	// 交通工具ID
	private int evecTrafficeID;
	private String note;
	// 程数
	private int journey;
	// 部门ID
	private int depID;
	// 附件路径
	private String attrPaths;

	/**
	 * The note parameter sits fifth, after isTicket, not in field order; getEvecFlowInf depends on
	 * this position when it builds an object from a cursor.
	 */
	public EvecFlowInfo(int flowID, int empID, int evecMoney, int isTicket, String note, 
			String leavePlace, String desPlace, String leaveDate, String retDate, 
			String evecObj,	int evecScopeID, int evecTrafficeID, int journey, int depID, 
			String attrPaths) {
		this.flowID = flowID;
		this.empID = empID;
		this.evecMoney = evecMoney;
		this.isTicket = isTicket;
		this.leavePlace = leavePlace;
		this.desPlace = desPlace;
		this.leaveDate = leaveDate;
		this.retDate = retDate;
		this.evecObj = evecObj;
		this.evecScopeID = evecScopeID;
		this.evecTrafficeID = evecTrafficeID;
		this.note = note;
		this.journey = journey;
		this.depID = depID;
		this.attrPaths = attrPaths;
	}

	public static void EvecFlowDel(Context context, int empID) {
		SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
		// The custom-field delete is not filtered by employee, so every hrkqEve row is removed,
		// whichever empID is passed.
		db.delete("EVECFLOW", "EmpID = " + empID, null);
		db.delete("FlowAddUpCustomField", "ModCode = 'hrkqEve'", null);
		AppDatabaseHelper.closeWritableDatabase();
	}

	/**
	 * Returns false only when an exception is thrown, and true otherwise.
	 */
	public static Boolean evecFlowAddUp(Context context, EvecFlowInfo evecFlowInfo) {
		try {
			SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
			ContentValues cv = new ContentValues();
			cv.put("FlowID", evecFlowInfo.getFlowID());
			// The column name used here must stay identical to the one in the SELECT of
			// getEvecFlowInf, spelling included.
			cv.put("EvecMoeny", evecFlowInfo.getEvecMoney());
			cv.put("IsTicket", evecFlowInfo.getIsTicket());
			cv.put("EvecObj", evecFlowInfo.getEvecObj());
			cv.put("Note", evecFlowInfo.getNote());
			cv.put("LeavePlace", evecFlowInfo.getLeavePlace());
			cv.put("DesPlace", evecFlowInfo.getDesPlace());
			cv.put("LeaveDate", evecFlowInfo.getLeaveDate());
			cv.put("RetDate", evecFlowInfo.getRetDate());
			cv.put("EvecScopeID", evecFlowInfo.getEvecScopeID());
			cv.put("EvecTrafficID", evecFlowInfo.getEvecTrafficeID());
			cv.put("Journey", evecFlowInfo.getJourney());
			cv.put("DepID", evecFlowInfo.getDepID());
			cv.put("attrPaths", evecFlowInfo.getAttrPaths());
			
			// EmpID is left out of the values for the update, because it is the WHERE key, and is
			// added only for the insert when no row matched.
			int updateCount = db.update("EVECFLOW", cv, "EmpID=?", new String[] {String.valueOf(evecFlowInfo.getEmpID())});
			if (updateCount == 0) {
				cv.put("EmpID", evecFlowInfo.getEmpID());
				db.insert("EVECFLOW", "ID", cv);
			}
			cv.clear();

			AppDatabaseHelper.closeWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static EvecFlowInfo getEvecFlowInf(Context context, int empId) {
		EvecFlowInfo evecFlowInfo = null;
		// Columns are selected in constructor parameter order, so Note comes fifth, and the cursor
		// indexes below follow that order.
		String sql = "SELECT FlowID,EmpID,EvecMoeny,IsTicket,Note,LeavePlace,DesPlace,LeaveDate,"
										    + "RetDate,EvecObj,EvecScopeID,EvecTrafficID,Journey,"
										    + "DepID,attrPaths FROM EVECFLOW where empID = " + empId;
		
		try {
			SQLiteDatabase db = AppDatabaseHelper.getReadableDb(context);
			Cursor result = db.rawQuery(sql, null);
			// Only the first row is read; when there is none, the method returns null, as it does
			// after an exception.
			if (result.getCount() > 0) {
				result.moveToFirst();
				evecFlowInfo = new EvecFlowInfo(result.getInt(0), result.getInt(1),
												result.getInt(2), result.getInt(3),
												result.getString(4), result.getString(5),
												result.getString(6), result.getString(7),
												result.getString(8), result.getString(9),
												result.getInt(10), result.getInt(11),
												result.getInt(12), result.getInt(13),
												result.getString(14));
			}
			result.close();
			AppDatabaseHelper.closeReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return evecFlowInfo;
	}

	public String getAttrPaths() {
		return attrPaths;
	}
	
	public int getDepID() {
		return depID;
	}
	
	public String getDesPlace() {
		return desPlace;
	}
	
	public int getEmpID() {
		return empID;
	}
	
	public int getEvecMoney() {
		return evecMoney;
	}
	
	public String getEvecObj() {
		return evecObj;
	}
	
	public int getEvecScopeID() {
		return evecScopeID;
	}
	
	public int getEvecTrafficeID() {
		return evecTrafficeID;
	}
	
	public int getFlowID() {
		return flowID;
	}
	
	public int getId() {
		return id;
	}
	
	public int getIsTicket() {
		return isTicket;
	}
	
	public int getJourney() {
		return journey;
	}
	
	public String getLeaveDate() {
		return leaveDate;
	}
	
	public String getLeavePlace() {
		return leavePlace;
	}
	
	public String getNote() {
		return note;
	}
	
	public String getRetDate() {
		return retDate;
	}
	
}
