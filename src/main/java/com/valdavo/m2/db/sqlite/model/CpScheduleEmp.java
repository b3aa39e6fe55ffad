/*
 * Stores and reads the participants of a schedule in the CpScheduleEmp table: for each schedule
 * and employee, the participant's name, status, confirmation time and note. saveSacheduleEmp
 * writes a missing confirmation time as an empty string, and getScheduleEmp turns that back into
 * null.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.database.AppDatabaseHelper;

public class CpScheduleEmp {
    private int scheduleID;
    private int empID;
    private String empName;
    private int status;
    private Date confDate;
    private String note;

    private static String tableName = "CpScheduleEmp";

    /**
     * Deletes every participant row for the schedule and returns what AppDatabaseHelper.deleteRows
     * returns. Here the ID is passed as a bound argument instead of being joined into the SQL
     * text.
     */
    public static int deleteSacheduleEmp(Context context, int scheduleID) {
        return AppDatabaseHelper.deleteRows(context, tableName, "scheduleID=?", new String[]{"" + scheduleID});
    }

    /**
     * Never returns null. The list is empty when no rows match or the query throws. A failure
     * partway through, such as an unparsable confDate, returns the rows read so far.
     */
    public static ArrayList<CpScheduleEmp> getScheduleEmp(Context context, int scheduleId) {
        ArrayList<CpScheduleEmp> emps = new ArrayList<CpScheduleEmp>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            SQLiteDatabase db = AppDatabaseHelper.getReadableDb(context);
            String strSql = "SELECT scheduleID,empID,empName,status,confDate,note FROM " + tableName + " WHERE scheduleID = " + scheduleId;
            Cursor cursor = db.rawQuery(strSql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Date confDate = null;
                    // An empty string marks an unconfirmed participant, matching what
                    // saveSacheduleEmp writes for a null date.
                    if (!cursor.getString(4).equals("")) {
                        confDate = format.parse(cursor.getString(4));
                    }
                    emps.add(new CpScheduleEmp(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), confDate, cursor.getString(5)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            AppDatabaseHelper.closeReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emps;
    }

    /**
     * Each entry is a plain insert with no update step, and all of them run in one transaction.
     * One ContentValues is reused and cleared after each row, so no column carries over to the
     * next. Returns true only when the loop and commit finish without an exception; an empty list
     * still commits and returns true.
     */
    public static Boolean saveSacheduleEmp(Context context, List<CpScheduleEmp> scheemps) {
        Boolean result = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (int i = 0; i < scheemps.size(); i++) {
                CpScheduleEmp scheemp = scheemps.get(i);
                values.put("scheduleID", scheemp.getScheduleID());
                values.put("empID", scheemp.getEmpID());
                values.put("empName", scheemp.getEmpName());
                values.put("status", scheemp.getStatus());
                // A null date becomes "", so this column never receives NULL from this method.
                values.put("confDate", scheemp.getConfDate() == null ? "" : format.format(scheemp.getConfDate()));
                values.put("note", scheemp.getNote());
                db.insert(tableName, null, values);
                values.clear();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            AppDatabaseHelper.closeWritableDatabase();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Date getConfDate() {
        return confDate;
    }

    public int getEmpID() {
        return empID;
    }

    public String getEmpName() {
        return empName;
    }

    public String getNote() {
        return note;
    }

    public int getScheduleID() {
        return scheduleID;
    }

    public int getStatus() {
        return status;
    }

    public CpScheduleEmp(int scheduleID, int empID, String empName, int status, Date confDate, String note) {
        this.scheduleID = scheduleID;
        this.empID = empID;
        this.empName = empName;
        this.status = status;
        this.confDate = confDate;
        this.note = note;
    }
}
