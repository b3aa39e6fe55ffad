/*
 * Tracks file attachments in the IoFileAtt table, each row linking a fileID to an owning mode and
 * modeID plus a local path, file name and md5. update saves a row, and the two getIoFileAtt
 * overloads load either one row by fileID or all rows for a mode and modeID. isExist asks
 * FileUtility whether the file is on disk. Each database method opens and closes the app database
 * through AppDatabaseHelper and catches no exceptions.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdavo.m2.common.helper.FileUtility;

import app.database.AppDatabaseHelper;

public class IoFileAtt {
	private static String tableName = "IoFileAtt";
	private int fileID;
	private String mode;
	private String modeID;
	private String filePath;
	private String fileName;
	private String md5;

	public IoFileAtt(int fileID ,String mode,String modeID,String filePath,String fileName,String md5) {
		this.fileID = fileID;
		this.modeID = modeID;
		this.mode=mode;
		this.fileName = fileName;
		this.filePath =filePath;
		this.md5=md5;
	}


	/**
	 * 获得文件类
	 */
	public static IoFileAtt getIoFileAtt(Context context,int fileId) {
		SQLiteDatabase database = AppDatabaseHelper.getReadableDb(context);
		String str = "SELECT fileID, mode, modeID, filePath, fileName,md5 FROM " + tableName
				+ " where fileID = " + fileId;
		Cursor cursor = database.rawQuery(str, null);
		IoFileAtt ioFileAtt = null;
		// moveToFirst runs before the count check; on an empty cursor it just returns false, and
		// the method returns null.
		cursor.moveToFirst();
		if(cursor.getCount()>0){
			ioFileAtt=new IoFileAtt(cursor.getInt(0), cursor.getString(1),
					cursor.getString(2), cursor.getString(3), cursor.getString(4),cursor.getString(5));
		}
		cursor.close();
		AppDatabaseHelper.closeReadableDatabase();
		return ioFileAtt;
	}

	/**
	 * 更新
	 *
	 */
	public static void update(Context context,int fileId,String mode,String modeId, String filePath, String fileName,String md5) {

			SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);

			ContentValues cv = new ContentValues();

			cv.put("fileName", fileName);
			cv.put("filePath", filePath);
			cv.put("md5",md5);

			// mode must not be null, or equals throws. Rows for "chatMsg" are keyed by mode and
			// modeID, so a new fileID overwrites the old one for that message; every other mode is
			// keyed by fileID, and its mode and modeID are rewritten instead. Example: update with
			// fileId 9, "chatMsg" and "15" sets the row for message 15 to fileID 9, inserting it
			// if none exists.
			if (mode.equals("chatMsg")) {
				cv.put("fileID", fileId);
				// update returns the changed row count; 0 means no row had this key, so the key
				// columns are added and a row is inserted.
				if (db.update(tableName, cv, "mode=? and modeID=?", new String[] { mode, "" + modeId }) == 0) {
					cv.put("mode", mode);
					cv.put("modeID", modeId);
					db.insert(tableName, null, cv);
				}
			} else {
				cv.put("mode", mode);
				cv.put("modeID", modeId);
				if (db.update(tableName, cv,"fileID=?", new String[] { "" + fileId }) == 0) {
					cv.put("fileID", fileId);
					db.insert(tableName, null, cv);
				}
			}
			AppDatabaseHelper.closeWritableDatabase();

	}

	public int getFileID() {
		return fileID;
	}
	public String getFileName() {
		return fileName;
	}
	public String getFilePath() {
		return filePath;
	}

	public String getMd5() {
		return md5;
	}
	public String getModeID() {
		return modeID;
	}

	public boolean isExist() {
		// Checks only that fileName exists in directory filePath; the md5 is not compared.
		if (FileUtility.fileExistsInDir(fileName, filePath)){
			return true;
		}
		return false;
	}
	/**
	 * 获得文件类
	 * 获取某种类型单据的所有附件信息
	 */
	public static IoFileAtt[] getIoFileAtt(Context context,String mode,String modeId) {
		SQLiteDatabase database = AppDatabaseHelper.getReadableDb(context);
		String sql = String.format("SELECT fileID, mode, modeID, filePath, fileName,md5 FROM %s where mode = ? and modeID = ? ",tableName);
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(mode), String.valueOf(modeId) });
		// Stays null, not an empty array, when nothing matches, so callers must check for null.
		IoFileAtt[] ioFileAtts = null;
		int count = cursor.getCount();
		if(count>0){
			ioFileAtts =new IoFileAtt[count];
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				IoFileAtt ioFileAtt = new IoFileAtt(cursor.getInt(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), cursor.getString(4),cursor.getString(5));
				ioFileAtts[i] = ioFileAtt;
				// isLast stops the loop at the final row, so moveToNext is never called past it.
				if(cursor.isLast()){
					break;
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		AppDatabaseHelper.closeReadableDatabase();
		return ioFileAtts;
	}

}
