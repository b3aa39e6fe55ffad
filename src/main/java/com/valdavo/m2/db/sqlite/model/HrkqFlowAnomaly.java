/*
 * Attendance-anomaly header for one empID, stored in HrkqFlowAnomaly with its detail rows in
 * HrkqDetail, joined on ID = AnomalyID. Saving updates or inserts the header by EmpID, then
 * replaces the details through HrkqDetail. Reading joins the two tables and builds the header plus
 * its detail list. getHrkqFlowAnomalyID is the shared lookup that ties details to the header, so
 * details can be placed only once the header row exists.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.database.AppDatabaseHelper;

public class HrkqFlowAnomaly {

	private static final String tableName = "HrkqFlowAnomaly";
	private int id;//id
	private int flowID;//关联表流程表主键
	private int empID;//流程ID
	private String comment;//问题说明
	/**
	 * Stored as the reference passed in, without copying.
	 */
	private List<HrkqDetail> listDetails;
	private int depID; //部门ID
	private String attrPaths; //附件路径

	public HrkqFlowAnomaly(int id, int flowID, int empID, String comment,List<HrkqDetail> listDetails,int depID,String attrPaths) {
		this.id = id;
		this.flowID= flowID;
		this.empID= empID;
		this.comment = comment;
		this.listDetails = listDetails;
		this.depID = depID;
		this.attrPaths = attrPaths;
	}

	/**
	 * The ID is read before the header is deleted, because afterwards the lookup would return 0
	 * and the details would not be found.
	 */
	public static void HrkqFlowAnomalyDel(Context context, int empID) {
		int hrkqFlowAnomalyID = getHrkqFlowAnomalyID(context, empID);
		SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
		db.delete(tableName, "empID = " + empID, null);
		db.delete("HrkqDetail", "AnomalyID = " + hrkqFlowAnomalyID, null);
		AppDatabaseHelper.closeWritableDatabase();
	}
	/**
	 * 取得考勤异常ID
	 * @param context
	 * @param empID
	 *
	 */
	public static int getHrkqFlowAnomalyID(Context context, int empID){
		// Returns 0 when no row matches or the query throws. If several rows match, the first
		// one's ID is returned.
		int rs = 0;
		String sql = "SELECT ID "
				+ "FROM HrkqFlowAnomaly where EmpID=" + empID;
		try {
			SQLiteDatabase db = AppDatabaseHelper.getReadableDb(context);
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.getCount() > 0){
				cursor.moveToFirst();
				rs= cursor.getInt(0);
			}
			cursor.close();
			AppDatabaseHelper.closeReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}


	/**
	 * 取得考勤
	 * @param context
	 * @param empID
	 * @return
	 */
	public static HrkqFlowAnomaly getHrkqFlowAnomalyInf(Context context, int empID){
		HrkqFlowAnomaly result = null;
		// Because this is an inner join, a header with no detail rows yields no rows, and the
		// method returns null.
		String sql = "SELECT a.ID,a.FlowID,a.EmpID,a.Comment,d.DetailID,d.WDate,"
				+ "d.SelectedFlag,d.BeginStatus1,d.EndStatus1,d.BeginStatus2,"
				+ "d.EndStatus2,d.Notes,a.DepID,a.attrPaths "
				+ "FROM HrkqFlowAnomaly a "
				+ "INNER JOIN HrkqDetail d on a.ID=d.AnomalyID "
				+ "where a.EmpID=" + empID + " order by d.WDate asc";
		try {
			SQLiteDatabase db = AppDatabaseHelper.getReadableDb(context);
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.getCount() > 0){
				List<HrkqDetail> details = new ArrayList<HrkqDetail>();

				// Each joined row becomes one detail. Rows are ordered by WDate as text,
				// ascending.
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);

					// DetailID is column 4 and AnomalyID is column 0, the header ID.
					HrkqDetail detail = new HrkqDetail(cursor.getInt(4),
							cursor.getInt(0),
							cursor.getString(5),
							cursor.getString(6),
							cursor.getString(7),
							cursor.getString(8),
							cursor.getString(9),
							cursor.getString(10),
							cursor.getString(11));

					details.add(detail);

				}
				// The cursor is now on the last row. Header columns repeat on every joined row, so
				// any row gives the same values. empID comes from the parameter.
				result = new HrkqFlowAnomaly(cursor.getInt(0),
						cursor.getInt(1),
						empID,
						cursor.getString(3),
						details,
						cursor.getInt(12),
						cursor.getString(13));
			}
			cursor.close();
			AppDatabaseHelper.closeReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 保存考勤异常
	 * @param context
	 * @param hrkqFlowAnomaly
	 * @return
	 */
	public static Boolean hrkqFlowAnomalyAddUp(Context context,
			HrkqFlowAnomaly hrkqFlowAnomaly) {
		// Stays true unless the header save throws; the detail save does not change it.
		Boolean haveChange = true;
		try {
			SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
			ContentValues values = new ContentValues();
			values.put("FlowID", hrkqFlowAnomaly.getFlowID());
			values.put("Comment", hrkqFlowAnomaly.getComment());
			values.put("DepID", hrkqFlowAnomaly.getDepID());
			values.put("attrPaths", hrkqFlowAnomaly.getAttrPaths());

			// Same update-then-insert pattern as FeeLoanInfo. EmpID is added only for the insert,
			// because it is the match key.
			if (db.update(tableName, values, "EmpID=?",
					new String[] { String.valueOf(hrkqFlowAnomaly.getEmpID()) }) == 0) {
				// 本地不存在时插入
				values.put("EmpID", hrkqFlowAnomaly.getEmpID());
				db.insert(tableName, "ID", values);
			}
			AppDatabaseHelper.closeWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			haveChange = false;
		}

		// Details are written only after the header row exists, since hrkqDetailAddUp finds the
		// parent ID by empID.
		if (haveChange) {
			HrkqDetail.hrkqDetailAddUp(context, hrkqFlowAnomaly.getEmpID(), hrkqFlowAnomaly.getListDetails());
		}
		return haveChange;
	}



	public String getAttrPaths() {
		return attrPaths;
	}

	public String getComment() {
		return comment;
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
	public int getId() {
		return id;
	}
	public List<HrkqDetail> getListDetails() {
		return listDetails;
	}
}
