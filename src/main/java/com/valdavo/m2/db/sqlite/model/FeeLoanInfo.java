/*
 * Holds one fee-loan record and stores it in the local SQLite table FEELOAN. Every static method
 * finds rows by the EmpID column. Saving tries an update first and inserts only when nothing
 * matched, so an EmpID normally has one row. Each method opens the database through
 * AppDatabaseHelper and, when no exception occurs, closes it before returning.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.AppDatabaseHelper;

public class FeeLoanInfo {
	/**
	 * Only delete uses this name; the other methods write the literal "FEELOAN".
	 */
	private static String tableName = "FEELOAN";
	/**
	 * The constructor never sets this, so it stays 0 in every instance. The column of the same
	 * name serves only as the null-column hack on insert.
	 */
	private  int loanID; //id
	private  int flowID;//关联表流程表主键
	private int empID;//流程ID
	private  String title;//标题
	private  Double loanCost;//借款金额
	private  String needDate;//日期;
	private  String rDate;//涉及日期
	private  String memo;//涉及内容
	private  String note ;//备注
	private int depID; //借用部门
	private String attrPaths; //附件

	/**
	 * Takes every stored column except loanID. The parameter order matches the column order of the
	 * SELECT in getFeeLoanInf, with flowID first.
	 */
	public FeeLoanInfo(int flowID,int empID,String title,Double loanCost,String needDate,
			String rDate,String memo, String note,int depID,String attrPaths) {
		this.flowID = flowID;
		this.empID= empID;
		this.title = title;
		this.loanCost= loanCost;
		this.needDate= needDate;
		this.rDate= rDate;
		this.memo= memo;
		this.note = note;
		this.depID = depID;
		this.attrPaths = attrPaths;
	}
	/**
	 * Removes only the FEELOAN rows for this EmpID. Unlike feeLoanDel, it leaves the custom-field
	 * rows in place.
	 */
	public static void delete(Context context, int empID) {
		AppDatabaseHelper.deleteRows(context, tableName, "EmpID = " + empID, null);
	}
	/**
	 * 保存费用借款
	 * @param context
	 * @param feeLoan
	 * @return
	 */
	public static Boolean feeLoanAddUp(Context context, FeeLoanInfo feeLoan) {
		// Stays true unless any step below throws; an exception sets it to false.
		Boolean haveChange = true;
		try {
			SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
			ContentValues values = new ContentValues();
			values.put("FLOWID", feeLoan.getFlowID());
			values.put("TITLE", feeLoan.getTitle());
			values.put("LOANCOST", feeLoan.getLoanCost());
			values.put("NEEDDATE", feeLoan.getNeedDate());
			values.put("RDATE", feeLoan.getrDate());
			values.put("MEMO", feeLoan.getMemo());
			values.put("NOTE", feeLoan.getNote());
			values.put("DepID", feeLoan.getDepID());
			values.put("attrPaths", feeLoan.getAttrPaths());

			// update returns the number of rows changed. Zero means no row has this EmpID, so
			// EmpID is added to the values and a new row is inserted. EmpID is left out of the
			// update because it is the match key.
			if (db.update("FEELOAN", values, "EmpID=?",new String []{String.valueOf(feeLoan.getEmpID())}) == 0) {
                // 本地不存在时插入
                values.put("EmpID", feeLoan.getEmpID());
                db.insert("FEELOAN", "loanID", values);
            }

			// Reached only when nothing above threw.
			AppDatabaseHelper.closeWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			haveChange = false;
		}

		return haveChange;
	}

	/**
	 * 删除费用借款
	 * @param context
	 * @param empID
	 */
	public static void feeLoanDel(Context context, int empID){
		SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
		db.delete("FEELOAN", "EmpID = " + empID, null);
		// Matches on ModCode alone, so it removes the 'feeloan' custom fields of every EmpID, not
		// only this one.
		db.delete("FlowAddUpCustomField",
				"ModCode = 'feeloan'", null);
        AppDatabaseHelper.closeWritableDatabase();
	}

	/**
	 * 取得费用借款
	 * @param context
	 * @param empID
	 */
	public static FeeLoanInfo getFeeLoanInf(Context context, int empID){
		// Stays null when no row matches or the query throws.
		FeeLoanInfo re = null;
		String sql = "SELECT FLOWID,EMPID,TITLE,LOANCOST,NEEDDATE,RDATE,"
				+ "MEMO,NOTE,DepID,attrPaths FROM FEELOAN "
				+ "where EmpID = " + empID;
		try {
			SQLiteDatabase db = AppDatabaseHelper.getReadableDb(context);
			Cursor cursor = db.rawQuery(sql, null);
			// If several rows share the EmpID, only the first one is read.
			if (cursor.getCount() > 0){
				cursor.moveToFirst();

				re = new FeeLoanInfo(cursor.getInt(0),
						cursor.getInt(1),
						cursor.getString(2),
						cursor.getDouble(3),
						cursor.getString(4),
						cursor.getString(5),
						cursor.getString(6),
						cursor.getString(7),
						cursor.getInt(8),
						cursor.getString(9));

			}
			cursor.close();
			AppDatabaseHelper.closeReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	public String getAttrPaths() {
		return attrPaths;
	}
	public int getDepID() {
		return depID;
	}
	public int getEmpID() {
		return empID;
	}
	public int getFlowID() {
		return flowID;
	}
	public Double getLoanCost() {
		return loanCost;
	}
	public String getMemo() {

		return memo;
	}
	public String getNeedDate() {
		return needDate;
	}
	public String getNote() {
		return note;
	}


	public String getTitle() {
		return title;
	}

	public String getrDate() {
		return rDate;
	}

}
