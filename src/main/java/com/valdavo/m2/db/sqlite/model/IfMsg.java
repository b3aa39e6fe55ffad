/*
 * Caches messages (title, content, receiver ids and attachment paths) in the ifShowMsg table keyed
 * by MSGID. addUp writes one row, updating an existing MSGID or inserting a new one. getIfMsgInfo
 * reads a row back into an IfMsg, and deleteData or deleteAll remove one row or every row. Each
 * method goes through AppDatabaseHelper, and addUp and getIfMsgInfo open and close the database
 * themselves.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.AppDatabaseHelper;

public class IfMsg {
	private int msgID;
	private String title;
	private String content;
	private String receiveIDs;
	private String attrPaths;



	public IfMsg(int msgID, String title, String content, String receiveIDs,
			String attrPaths) {
		super();
		this.msgID = msgID;
		this.title = title;
		this.content = content;
		this.receiveIDs = receiveIDs;
		this.attrPaths = attrPaths;
	}
	public String getAttrPaths() {
		return attrPaths;
	}
	public String getContent() {
		return content;
	}
	public int getMsgID() {
		return msgID;
	}
	public String getReceiveIDs() {
		return receiveIDs;
	}
	public String getTitle() {
		return title;
	}


	/**
	 * 加入缓存列表
	 */
	public static void addUp(Context context, IfMsg ifMsg) {

		// Unlike getIfMsgInfo, this method catches nothing, so database errors reach the caller.
		SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
		ContentValues cv = new ContentValues();
		cv.put("TITLE", ifMsg.getTitle());
		cv.put("CONTENT", ifMsg.getContent());
		cv.put("RECEIVEIDS", ifMsg.getReceiveIDs());
		cv.put("FILEATTRPATHS ", ifMsg.getAttrPaths());
		// A SELECT first checks for an existing row; here the id is concatenated into the SQL,
		// while the update below binds it as an argument.
		Cursor crsaSbuall = db.rawQuery(
				"SELECT  * from  ifShowMsg where MSGID = "+ifMsg.getMsgID(), null);

		int flag = crsaSbuall.getCount();
		// An existing row with this MSGID is updated; otherwise MSGID joins the values and a new
		// row is inserted.
		if (flag > 0) {
			db.update("ifShowMsg", cv, "MSGID=?", new String[] { String.valueOf(ifMsg.getMsgID()) });
		} else {
			cv.put("MSGID", ifMsg.getMsgID());
			// MSGID is passed as the null-column hack, which matters only when the values would be
			// empty; here they always contain MSGID.
			db.insert("ifShowMsg", "MSGID", cv);
		}

		crsaSbuall.close();
		AppDatabaseHelper.closeWritableDatabase();

	}

	/****
	 * 删除所有的缓存信息
	 */
	public static void deleteAll(Context context) {
		AppDatabaseHelper.deleteAllRows(context,"ifShowMsg");
	}

	/****
	 * 获取ifShowMsg表信息
	 *********/
	public static IfMsg getIfMsgInfo(Context context,int msgID) {

		// The column order here fixes the cursor indexes 0 to 4 read below.
		String sql="SELECT MSGID,TITLE,CONTENT,RECEIVEIDS,FILEATTRPATHS from  ifShowMsg where MSGID="+msgID;

		// Returned as null when no row matches or the query throws; when several rows share MSGID,
		// only the first is read.
		IfMsg ifMsg=null;
		try {
			SQLiteDatabase db = AppDatabaseHelper.getReadableDb(context);
			Cursor cursor=db.rawQuery(sql, null);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				ifMsg=new IfMsg(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3),cursor.getString(4));
			}
			cursor.close();
			AppDatabaseHelper.closeReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ifMsg;

	}
	/****
	 * 删除指定消息的缓存信息
	 */
	public static void deleteData(Context context,int msgId) {
		AppDatabaseHelper.deleteRows(context,"ifShowMsg", "MSGID="+msgId, null);
	}

}
