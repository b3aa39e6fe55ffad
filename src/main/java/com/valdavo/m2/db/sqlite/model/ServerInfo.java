/*
 * Keeps a list of server addresses in the ServerInfo SQLite table and marks one of them as the
 * current selection. Rows come back as ServerInfo value objects. Each static method opens the
 * database through AppDatabaseHelper and closes it before returning. addServerInfo and
 * updateServerInfo both match rows by address: they count matching rows, then update them or
 * insert a new one. getServerInfos sizes its array from count before it queries, and
 * getSelectedServerAddr returns the newest selected row.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.AppDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ServerInfo {
	private int id;
	private Short isSelected;
	private String serverAddr;
	private String note;
	private String udate;
	/**
	 * Used by the formatted queries, while other statements spell ServerInfo out literally, so a
	 * rename must change both.
	 */
	static private String tableName="ServerInfo";
	/**
	 * 构造函数
	 */
	public ServerInfo(int id,Short isSelected,String serverAddr,String note,String udate){
		this.id=id;this.isSelected=isSelected;this.serverAddr=serverAddr;this.note=note;this.udate=udate;
	}
	/**
	 * 添加SERVER并设为当前选择
	 * @return
	 */
	static public ServerInfo  addServerInfo(Context context,String serverAddr){
		// The null note keeps any note already stored for an existing address.
		return addServerInfo(context,serverAddr,null,true);
	}
	
	/***
	 * 添加SERVER
	 * @return
	 */
	static public ServerInfo  addServerInfo(Context context,String serverAddr,String note,boolean select){
		// Addresses are stored lowercased, and a null address throws here, outside the try, so
		// that exception reaches the caller.
		serverAddr=serverAddr.toLowerCase();
		ServerInfo retServerInfo=null;
		Cursor cursor;
		try {
			SQLiteDatabase db=AppDatabaseHelper.getWritableDb(context);
			if(select){//设置所有ServerInfoselect为false.
				// Because every row is cleared first, only the rows matching this address are left
				// selected once the call ends.
				db.execSQL("update ServerInfo set isSelected = 0");
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String now = dateFormat.format(Calendar.getInstance().getTime());
			String rigthServerAddr=serverAddr;
			cursor = db.rawQuery(String.format("Select count(*) from %s where ServerAddr like ?",tableName), new String[]{serverAddr});
			cursor.moveToFirst();
			// For an existing address only isSelected and udate change, and the note too when one
			// is given. A new address is inserted with an empty string for a null note, and its
			// udate is not set here.
			if(cursor.getInt(0)>0){
				if(note==null)
					db.execSQL("Update ServerInfo set isSelected=?,udate =? where ServerAddr like ?", new Object[]{select?1:0,now,serverAddr});
				else
					db.execSQL("Update ServerInfo set note=?,isSelected=?,udate = ? where ServerAddr like ?", new Object[]{note,select?1:0,now,serverAddr});
			}
			else{
				
				db.execSQL("Insert into ServerInfo('isSelected','ServerAddr','note') values(?,?,?)", new Object[]{select?1:0,serverAddr,note==null ? "" : note});
			}
			// Reads the row back so that the returned object carries the id the database assigned.
			cursor=db.rawQuery(String.format("select id,isSelected,ServerAddr,note,udate from %s where ServerAddr like ?",tableName), new String[]{rigthServerAddr});
			cursor.moveToFirst();
			retServerInfo=new ServerInfo(cursor.getInt(0), cursor.getShort(1), cursor.getString(2), cursor.getString(3),cursor.getString(4));
			cursor.close();
			AppDatabaseHelper.closeWritableDatabase();
		} catch (Exception e) {
			// Any database error is printed, and the method then returns null.
			e.printStackTrace();
		}
		
		return retServerInfo;
	}
	
	
	/***
	 * 获取当前选择的SERVER
	 * @return
	 */
	static public ServerInfo getSelectedServerAddr(Context context){
		ServerInfo serverInfo=null;
		// Picks the selected row with the highest id. If no row is selected the cursor is empty
		// and null is returned.
		Cursor cursor=AppDatabaseHelper.getReadableDb(context).rawQuery(String.format("Select id,isSelected,ServerAddr,note,udate from %s where isSelected != 0 order by id desc limit 0,1",tableName), null);
		cursor.moveToFirst();
		if(cursor.getCount()>0)
			serverInfo=new ServerInfo(cursor.getInt(0), cursor.getShort(1), cursor.getString(2), cursor.getString(3),cursor.getString(4));
		
		cursor.close();
		AppDatabaseHelper.closeReadableDatabase();
		return serverInfo;
	}
	
	/***
	 * 获取所有SERVER
	 * @return
	 */
	static public ServerInfo[] getServerInfos(Context context,int maxCount){
		// The row count sizes the result array. With 5 rows and maxCount 3, count becomes 3 and
		// limit 0,3 is added, while a maxCount of 0 or less reads all 5.
		int count=count(context);
		String sql="SELECT id,isSelected,ServerAddr,note,udate FROM "+tableName+" order by udate desc, id desc ";
		if(maxCount>0){
			maxCount=count>maxCount?maxCount:count;
			count=maxCount;
			sql+=" limit 0,"+count;
		}
		ServerInfo[] ret=null;
		// An empty table gives null, not an empty array.
		if(count>0){
			Cursor cursor=AppDatabaseHelper.getReadableDb(context).rawQuery(sql, null);
			cursor.moveToFirst();
			ret=new ServerInfo[count];
			for(int x=0;x<count;x++){
				ret[x]=new ServerInfo(cursor.getInt(0), cursor.getShort(1), cursor.getString(2), cursor.getString(3),cursor.getString(4));
				cursor.moveToNext();
			}
			cursor.close();
			AppDatabaseHelper.closeReadableDatabase();
		}
		
		return ret;
	}
	
	/***
	 * 取得条数
	 * @param context
	 * @return
	 */
	static public int count(Context context){
		SQLiteDatabase db=AppDatabaseHelper.getReadableDb(context);
		// Counts by loading every row and asking the cursor for its size.
		Cursor cursor=db.rawQuery("Select * from "+tableName, null);
		int ret=cursor.getCount();
		cursor.close();
		AppDatabaseHelper.closeReadableDatabase();
		return ret;
	}
	/***
	 * 修改SERVER
	 * @param serverInfo
	 */
	static public void updateServerInfo(Context context, ServerInfo serverInfo){
		SQLiteDatabase db=AppDatabaseHelper.getWritableDb(context);
		// String.valueOf turns a null address into the text null, which is then matched and stored
		// as given.
		Cursor cursor = db.rawQuery(String.format("Select count(*) from %s where ServerAddr like ?",tableName), new String[]{String.valueOf(serverInfo.getServerAddr())});
		cursor.moveToFirst();
		if(cursor.getInt(0)>0){
			// Only note and isSelected change here. udate keeps its old value, and the object's id
			// is not used.
			db.execSQL("Update ServerInfo set note=?,isSelected=? where ServerAddr like ?", new Object[]{serverInfo.getNote(),serverInfo.getIsSelected(),String.valueOf(serverInfo.getServerAddr())});
		}
		else{
			db.execSQL("Insert into ServerInfo('isSelected','ServerAddr','note') values(?,?,?)", new Object[]{serverInfo.getIsSelected(),String.valueOf(serverInfo.getServerAddr()),serverInfo.getNote()});
		}
		cursor.close();
		AppDatabaseHelper.closeWritableDatabase();
	}
	
	public int getID(){
		return this.id;
	}
	public Short getIsSelected(){
		return this.isSelected;
	}
	public String getNote(){
		return this.note;
	}
	public String getServerAddr(){
		return this.serverAddr;
	}
	public String getUdate(){
		return this.udate;
	}
	
	public void setNote(String NoteContent){
		this.note = NoteContent;
	}
	

	
}
