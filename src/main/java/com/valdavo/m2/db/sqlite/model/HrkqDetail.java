/*
 * One detail row of an attendance-anomaly record, stored in HrkqDetail and linked to its parent by
 * AnomalyID. hrkqDetailAddUp looks up the parent ID in HrkqFlowAnomaly by empID, deletes every
 * detail under that ID, then inserts the given list, so saving replaces the details rather than
 * merging them. The parent row must exist first; HrkqFlowAnomaly.hrkqFlowAnomalyAddUp calls this
 * only after its own save succeeds.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.database.AppDatabaseHelper;

public class HrkqDetail {
	private static final String tableName = "HrkqDetail";
	private int detailID;//id
	/**
	 * Holds whatever was passed in. On save, the looked-up parent ID is written instead.
	 */
	private int anomalyID;//问题ID
	private String wDate;//日期;
	private String selectedFlag;//选中标记
	private String beginStatus1;//问题开始时间
	private String endStatus1;//问题结束时间
	private String beginStatus2;//问题开始时间
	private String endStatus2 ;//问题结束时间
	private String notes; //备注

	public HrkqDetail(int detailID, int anomalyID, String wDate,
			String selectedFlag, String beginStatus1, String endStatus1,
			String beginStatus2, String endStatus2, String notes) {
		super();
		this.detailID = detailID;
		this.anomalyID = anomalyID;
		this.wDate = wDate;
		this.selectedFlag = selectedFlag;
		this.beginStatus1 = beginStatus1;
		this.endStatus1 = endStatus1;
		this.beginStatus2 = beginStatus2;
		this.endStatus2 = endStatus2;
		this.notes = notes;
	}

	/**
	 * The int anomaly ID passed by hrkqDetailAddUp widens to long here.
	 */
	private static void HrkqDetailDel(Context context, long anomalyID) {
		AppDatabaseHelper.deleteRows(context, tableName, "AnomalyID = " + anomalyID, null);
	}

	/**
	 * 考勤异常明细添加表结构
	 * @param context
	 * @param empID
	 * @param hrkqDetails
	 */
	public static void hrkqDetailAddUp(Context context, int empID, List<HrkqDetail> hrkqDetails) {
		// This lookup gives 0 when no parent row exists. The old details are then deleted, and the
		// new ones stored, under AnomalyID 0.
		int anomalyID = HrkqFlowAnomaly.getHrkqFlowAnomalyID(context, empID);
		// Runs before the writable handle is opened, because deleteRows manages its own access.
		HrkqDetailDel(context, anomalyID);
		try {
			SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
			for (HrkqDetail hrkqDetailsEntry : hrkqDetails) {
				ContentValues values = new ContentValues();
				// The entry's own DetailID is written explicitly rather than left for the table to
				// assign.
				values.put("DetailID", hrkqDetailsEntry.getDetailID());
				// The looked-up parent ID, the same for every row in this call.
				values.put("AnomalyID", anomalyID);
				values.put("WDate", hrkqDetailsEntry.getwDate());
				values.put("SelectedFlag", hrkqDetailsEntry.getSelectedFlag());
				values.put("BeginStatus1", hrkqDetailsEntry.getBeginStatus1());
				values.put("EndStatus1", hrkqDetailsEntry.getEndStatus1());
				values.put("BeginStatus2", hrkqDetailsEntry.getBeginStatus2());
				values.put("EndStatus2", hrkqDetailsEntry.getEndStatus2());
				values.put("Notes", hrkqDetailsEntry.getNotes());
				// DetailID is named as the null-column hack for insert.
				db.insert(tableName, "DetailID", values);
				values.clear();
			}
			AppDatabaseHelper.closeWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getAnomalyID() {
		return anomalyID;
	}
	public String getBeginStatus1() {
		return beginStatus1;
	}

	public String getBeginStatus2() {

		return beginStatus2;
	}
	public int getDetailID() {

		return detailID;
	}
	public String getEndStatus1() {

		return endStatus1;
	}
	public String getEndStatus2() {

		return endStatus2;
	}
	public String getNotes() {

		return notes;
	}
	public String getSelectedFlag() {

		return selectedFlag;
	}
	public String getwDate() {

		return wDate;
	}
	public void setBeginStatus1(String beginStatus1) {
		this.beginStatus1 = beginStatus1;
	}
	public void setBeginStatus2(String beginStatus2) {
		this.beginStatus2 = beginStatus2;
	}

	public void setEndStatus1(String endStatus1) {
		this.endStatus1 = endStatus1;
	}
	public void setEndStatus2(String endStatus2) {
		this.endStatus2 = endStatus2;
	}
	public void setwDate(String wDate) {
		this.wDate = wDate;
	}
}
