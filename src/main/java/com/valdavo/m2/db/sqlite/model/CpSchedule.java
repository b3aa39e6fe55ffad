/*
 * Maps calendar schedule entries between JSON (through the Gson field names), objects and the
 * CpSchedule SQLite table, with participant rows kept in CpScheduleEmp. The public getSchedule
 * overloads build a SELECT for a month, a single day or one ID, and each hands it to the private
 * getSchedule(Context, String), which turns rows into objects. Range queries compare dates as
 * "yyyy-MM-dd HH:mm:ss" text, which works because that zero-padded form sorts in time order.
 * saveSchedule upserts by ScheduleID inside one transaction. The delete methods remove schedule
 * rows and the matching participant rows together.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;
import com.valdavo.m2.common.helper.DateUtils;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.database.AppDatabaseHelper;

public class CpSchedule {
    /**
     * The SerializedName values give the JSON keys Gson uses; they differ from the field names
     * only in capitalisation.
     */
    @SerializedName("ScheduleID")
    private int scheduleID;
    @SerializedName("EmpID")
    private int empID;
    @SerializedName("RemindMinute")
    private int remindMinute;
    @SerializedName("RemindTimes")
    private int remindTimes;
    @SerializedName("Subject")
    private String subject;
    @SerializedName("Place")
    private String place;
    @SerializedName("ScheType")
    private String scheType;
    @SerializedName("Content")
    private String content;
    @SerializedName("FDate")
    private Date fDate;
    @SerializedName("TDate")
    private Date tDate;
    @SerializedName("Importance")
    private boolean importance;//1-重要，0-不重要
    @SerializedName("SecFlag")
    private boolean secFlag;//1-保密，0-不保密
    @SerializedName("AllDayFlag")
    private boolean allDayFlag; //1-全天事件，0-非全天
    @SerializedName("PrivFlag")
    private boolean privFlag;  //1-私人事件，0非私人
    @SerializedName("Finished")
    private boolean finished;//1-是，0-否
    @SerializedName("RemindFlag")
    private boolean remindFlag;//1-是，0-否
    @SerializedName("OutGoFlag")
    private boolean outGoFlag;//1-是，0-否
    /**
     * Ordered as the TrafficCost, FoodCost, LiveCost and OtherCost columns. saveSchedule reads
     * indexes 0 to 3, so the array needs at least four entries.
     */
    private String[] costs;
    /**
     * Used by the queries and deletes below; the participant table name is written out separately.
     */
    private static String tableName = "CpSchedule";

    /**
     * Empties both tables with no filter, so every schedule and every participant link is removed.
     */
    public static void deleteAll(Context context) {
        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
        db.execSQL("delete from " + tableName);
        db.execSQL("delete from CpScheduleEmp");
        AppDatabaseHelper.closeWritableDatabase();
    }

    /**
     * Removes the schedule and its participant rows in two separate statements, not inside a
     * transaction.
     */
    public static void deleteSchedule(Context context, int scheduleID) {
        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
        db.delete(tableName, "scheduleID = " + scheduleID, null);
        db.delete("CpScheduleEmp", "scheduleID = " + scheduleID, null);
        AppDatabaseHelper.closeWritableDatabase();
    }

    /**
     * month is the zero-based Calendar month, as Calendar.set expects. The window runs from
     * midnight on day 1 to that start plus the number of days DateUtils.getMaxDayOfMonth returns.
     * If it returns 31, day 1 00:00:00 moves to day 1 00:00:00 of the following month.
     */
    public static CpSchedule[] getSchedule(Context context, int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set leaves the millisecond field as it was, but the format below drops
        // milliseconds, so the bounds are still whole seconds.
        calendar.set(year, month, 1, 0, 0, 0);
        Date mDate = calendar.getTime();
        int maxDayOfMonth = DateUtils.getMaxDayOfMonth(year, month);
        calendar.add(Calendar.DAY_OF_YEAR, maxDayOfMonth);
        Date tDate = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String fromDate = format.format(mDate);
        String toDate = format.format(tDate);
        // The four OR'd tests match entries that overlap the window start, overlap its end, lie
        // inside it, or cover it. All bounds are inclusive, so an entry ending exactly at the
        // window start still matches. Results are sorted newest start first, then highest ID.
        String strSql = String.format("SELECT scheduleID,empID,remindMinute,remindtimes,subject,place,content,scheType,fDate,tDate,importance,secFlag,alldayFlag,privFlag,finished,remindFlag,outGoFlag," +
                        "trafficCost, foodCost,liveCost,otherCost FROM %s WHERE  ((fDate  <= '%s'  and  tDate >= '%s') " +
                        "or (fDate <= '%s' and tDate >= '%s') or (fDate >= '%s' and tDate <= '%s') " +
                        "or (fDate <= '%s' and tDate >= '%s')) order by fDate desc,scheduleID desc",
                tableName, fromDate, fromDate, toDate, toDate, fromDate, toDate, fromDate, toDate);
        return getSchedule(context, strSql);
    }

    /**
     * Wraps one entry in a list so it goes through the same transactional upsert.
     */
    public static void saveSchedule(Context context, CpSchedule schedule) {
        List<CpSchedule> schedules = new ArrayList<>();
        schedules.add(schedule);
        saveSchedule(context, schedules);
    }

    public boolean getAlldayFlag() {
        return allDayFlag;
    }

    public String getContent() {
        return content;
    }

    public String[] getCosts() {
        return costs;
    }

    public int getEmpID() {
        return empID;
    }

    public boolean getFinished() {
        return finished;
    }

    public boolean getImportance() {
        return importance;
    }

    public boolean getOutGoFlag() {
        return outGoFlag;
    }

    public String getPlace() {
        return place;
    }

    public boolean getPrivFlag() {
        return privFlag;
    }

    public boolean getRemindFlag() {
        return remindFlag;
    }

    public int getRemindMinute() {
        return remindMinute;
    }

    public int getRemindTimes() {
        return remindTimes;
    }

    public String getScheType() {
        return scheType;
    }

    public int getScheduleID() {
        return scheduleID;
    }

    public boolean getSecFlag() {
        return secFlag;
    }

    public String getSubject() {
        return subject;
    }

    public Date getfDate() {
        return fDate;
    }

    public Date gettDate() {
        return tDate;
    }

    /**
     * All rows are written in one transaction. setTransactionSuccessful marks it for commit, and
     * endTransaction then commits; ending without that mark would roll back. Nothing is caught
     * here, so failures reach the caller.
     */
    public static void saveSchedule(Context context, List<CpSchedule> schedules) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
        db.beginTransaction();
        for (CpSchedule schedule : schedules) {
            ContentValues values = new ContentValues();
            values.put("Subject", schedule.getSubject());
            values.put("Remindtimes", schedule.getRemindTimes());
            values.put("EmpID", schedule.getEmpID());
            values.put("RemindMinute", schedule.getRemindMinute());
            values.put("Place", schedule.getPlace());
            values.put("ScheType", schedule.getScheType());
            values.put("Content", schedule.getContent());
            // getfDate and gettDate must be non-null because they are formatted directly. The
            // stored text uses the same pattern the range queries compare against.
            values.put("fDate", format.format(schedule.getfDate()));
            values.put("tDate", format.format(schedule.gettDate()));
            // Android binds Boolean values as 1 or 0, which matches the "== 1" test used when rows
            // are read back.
            values.put("Importance", schedule.getImportance());
            values.put("SecFlag", schedule.getSecFlag());
            values.put("AlldayFlag", schedule.getAlldayFlag());
            values.put("PrivFlag", schedule.getPrivFlag());
            values.put("Finished", schedule.getFinished());
            values.put("RemindFlag", schedule.getRemindFlag());
            values.put("TrafficCost", schedule.getCosts()[0]);
            values.put("FoodCost", schedule.getCosts()[1]);
            values.put("LiveCost", schedule.getCosts()[2]);
            values.put("OtherCost", schedule.getCosts()[3]);
            values.put("OutGoFlag", schedule.getOutGoFlag());
            // Updates by ScheduleID first. When no row matches, ScheduleID is added to the values,
            // so the insert keeps the caller's ID rather than a generated one.
            int rows = db.update(tableName, values, "ScheduleID=?", new String[]{"" + schedule.getScheduleID()});
            if (rows == 0) {
                values.put("ScheduleID", schedule.getScheduleID());
                db.insert(tableName, "ScheduleID", values);
            }
            values.clear();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        AppDatabaseHelper.closeWritableDatabase();
    }

    /**
     * Truncates the given time to midnight and uses the next midnight as the end bound, e.g.
     * 15:20:07 gives 00:00:00 that day to 00:00:00 the next. It then runs the same overlap test as
     * the month query, so an entry from 23:00 the day before to 01:00 matches through the start.
     */
    public static CpSchedule[] getSchedule(Context context, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date mDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date tDate = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String fromDate = format.format(mDate);
        String toDate = format.format(tDate);
        String strSql = String.format("SELECT scheduleID,empID,remindMinute,remindtimes,subject,place,content,scheType,fDate,tDate," +
                        "importance,secFlag,alldayFlag,privFlag,finished,remindFlag,outGoFlag,trafficCost, foodCost,liveCost,otherCost FROM %s WHERE " +
                        "((fDate <= '%s' and  tDate >= '%s') or (fDate <= '%s' and tDate >= '%s') or " +
                        "(fDate >= '%s' and tDate <= '%s') or (fDate <= '%s' and tDate >= '%s'))" +
                        " order by  fDate desc,scheduleID desc",
                tableName, fromDate, fromDate, toDate, toDate, fromDate, toDate, fromDate, toDate);
        return getSchedule(context, strSql);
    }

    /**
     * Returns the first row for the ID. Returns null when no row matches or when the helper
     * returned null because the query threw.
     */
    @Nullable
    public static CpSchedule getSchedule(Context context, int scheduleId) {
        String strSql = "SELECT scheduleID,empID,remindMinute,remindtimes,subject,place,content,scheType,fDate,tDate,importance,secFlag," +
                "alldayFlag,privFlag,finished,remindFlag,outGoFlag,trafficCost, foodCost,liveCost,otherCost " +
                "FROM " + tableName + " WHERE scheduleID = " + scheduleId;
        CpSchedule[] schedules = getSchedule(context, strSql);
        if (schedules != null && schedules.length > 0) {
            return schedules[0];
        } else {
            return null;
        }
    }

    /**
     * Expects 21 columns in the order the public overloads select them. Indexes 8 and 9 are parsed
     * as dates, 10 to 16 become booleans by testing for 1, and 17 to 20 form the costs array.
     * Returns an empty array when nothing matches and null if the query itself throws. If a later
     * row fails, e.g. an unparsable date, the array is returned with null in that slot and every
     * later one.
     */
    private static CpSchedule[] getSchedule(Context context, String strSql) {
        CpSchedule[] schedules = null;
        try {
            SQLiteDatabase db = AppDatabaseHelper.getReadableDb(context);
            Cursor cursor = db.rawQuery(strSql, null);
            // Sized by the row count before reading, so each slot matches one cursor row.
            schedules = new CpSchedule[cursor.getCount()];
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                for (int i = 0; i < cursor.getCount(); i++) {
                    schedules[i] = new CpSchedule(cursor.getInt(0), cursor.getInt(1),
                            cursor.getInt(2), cursor.getInt(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), format.parse(cursor.getString(8)),
                            format.parse(cursor.getString(9)), cursor.getInt(10) == 1,
                            cursor.getInt(11) == 1, cursor.getInt(12) == 1,
                            cursor.getInt(13) == 1, cursor.getInt(14) == 1,
                            cursor.getInt(15) == 1, cursor.getInt(16) == 1,
                            new String[]{cursor.getString(17), cursor.getString(18),
                                    cursor.getString(19), cursor.getString(20)});
                    cursor.moveToNext();
                }
            }
            cursor.close();
            AppDatabaseHelper.closeReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return schedules;
    }

    /**
     * allDay is stored in allDayFlag. The costs array reference is kept as given, so later changes
     * to it show through getCosts.
     */
    public CpSchedule(int scheduleID, int empID, int remindMinute, int remindTimes,
                      String subject, String place, String content, String scheType, Date fDate,
                      Date tDate, boolean importance, boolean secFlag, boolean allDay,
                      boolean privFlag, boolean finished, boolean remindFlag, boolean outGoFlag, String[] costs) {
        this.scheduleID = scheduleID;
        this.empID = empID;
        this.remindMinute = remindMinute;
        this.remindTimes = remindTimes;
        this.subject = subject;
        this.place = place;
        this.scheType = scheType;
        this.content = content;
        this.fDate = fDate;
        this.tDate = tDate;
        this.importance = importance;
        this.secFlag = secFlag;
        this.allDayFlag = allDay;
        this.privFlag = privFlag;
        this.finished = finished;
        this.remindFlag = remindFlag;
        this.outGoFlag = outGoFlag;
        this.costs = costs;
    }
}
