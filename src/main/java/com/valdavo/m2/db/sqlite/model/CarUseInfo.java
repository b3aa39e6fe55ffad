/*
 * Holds one car-use application record and moves it between the object and the CARUSE SQLite
 * table, where rows are matched per employee by EmpID. caruseAddUp writes a record by updating the
 * employee's row and inserting one when none exists. getCarUseInfo reads the first matching row
 * back into a new object, and CarUseDel removes it together with the car-apply custom field rows.
 * Each database method opens its handle through AppDatabaseHelper and closes it on the normal
 * path. Building an object also looks up the proposer's mobile number, so both the constructor and
 * getCarUseInfo need a working Context.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.AppDatabaseHelper;

public class CarUseInfo {
    private int useID;
    private int flowID;
    private int empID;
    private String title;
    private String flowSender;
    private String oprMan;
    private String otherMan;
    private int userNum;
    private int selfDry;
    private String appDate;
    private String appBeg;
    private String endDate;
    private String startDate;
    private String destination;
    private String purpose;
    private String route;
    private String appNote;
    private int proposerID;
    private String otherEmpIDs;
    private String empBark;
    private String appTime;
    private String endTime;
    private String begTime;
    private int depID;
    /**
     * Not a column that caruseAddUp writes; it is filled only in the constructor, from the
     * proposer's employee record.
     */
    private String userPhone;
    private String attrPaths;

    /**
     * The parameter order appDate, startDate, endDate, appBeg differs from the field order.
     * getCarUseInfo passes cursor columns by position, so any reordering here must be matched
     * there. The Context is used only for the phone lookup.
     */
    public CarUseInfo(Context context, int flowID, int empID,
                      String title, String flowSender, String oprMan,
                      String otherMan, int userNum, int selfDry,
                      String appDate, String startDate, String endDate, String appBeg,
                      String destination, String purpose, String route,
                      String appNote, int proposerID, String otherEmpIDs,
                      String empBark, String appTime, String endTime,
                      String begTime, int depID, String attrPaths) {
        this.flowID = flowID;
        this.empID = empID;
        this.title = title;
        this.flowSender = flowSender;
        this.oprMan = oprMan;
        this.proposerID = proposerID;
        this.otherMan = otherMan;
        this.otherEmpIDs = otherEmpIDs;
        this.userNum = userNum;
        this.selfDry = selfDry;
        this.appDate = appDate;
        this.appBeg = appBeg;
        this.endDate = endDate;
        this.startDate = startDate;
        this.destination = destination;
        this.purpose = purpose;
        this.route = route;
        this.appNote = appNote;
        this.empBark = empBark;
        this.appTime = appTime;
        this.endTime = endTime;
        this.begTime = begTime;
        this.depID = depID;
        this.attrPaths = attrPaths;
        // Runs a lookup by proposerID each time an object is built, including for every row that
        // getCarUseInfo reads.
        this.userPhone = EmpInfo.getEmpInfo(context, proposerID).getMobile();
    }

    /**
     * Upserts by EmpID. Returns true when the update and any insert ran without throwing, and
     * false after any exception, which is printed and swallowed.
     */
    public static Boolean caruseAddUp(Context context, CarUseInfo carUse) {
        try {
            SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
            ContentValues values = new ContentValues();
            values.put("FlowID", carUse.getFlowID());
            values.put("Title", carUse.getTitle());
            values.put("FlowSender", carUse.getFlowSender());
            // The oprMan field is stored under the column name OpaMan, the same name getCarUseInfo
            // selects.
            values.put("OpaMan", carUse.getOprMan());
            values.put("ProposerID", carUse.getProposerID());
            values.put("OtherMan", carUse.getOtherMan());
            values.put("OtherEmpIDs", carUse.getOtherEmpIDs());
            values.put("UserNum", carUse.getUserNum());
            values.put("SelfDry", carUse.getSelfDry());
            values.put("AppDate", carUse.getAppDate());
            values.put("AppBeg", carUse.getAppBeg());
            values.put("EndDate", carUse.getEndDate());
            // startDate goes into BEGDATE. SQLite matches column names case-insensitively, so this
            // is the BegDate column read back at index 9.
            values.put("BEGDATE", carUse.getStartDate());
            values.put("Destination", carUse.getDestination());
            values.put("Purpose", carUse.getPurpose());
            values.put("Route", carUse.getRoute());
            values.put("AppNote", carUse.getAppNote());
            values.put("EmpBark", carUse.getEmpBark());
            values.put("AppTime", carUse.getAppTime());
            values.put("EndTime", carUse.getEndTime());
            values.put("BegTime", carUse.getBegTime());
            values.put("DepID", carUse.getDepID());
            values.put("attrPaths", carUse.getAttrPaths());

            // The update runs first so an existing application is replaced in place, and every row
            // sharing the EmpID is overwritten. EmpID stays out of values until the insert branch
            // because it is only the match key here.
            int rows = db.update("CARUSE", values, "EmpID=?", new String[]{String.valueOf(carUse.getEmpID())});
            if (rows == 0) {
                values.put("EmpID", carUse.getEmpID());
                // "UseID" is the null-column hack, which applies only to an empty values set; this
                // set always has entries.
                db.insert("CARUSE", "UseID", values);
            }
            AppDatabaseHelper.closeWritableDatabase();
            values.clear();

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns null when no row matches or when the query throws. With several matching rows, only
     * the first is used.
     */
    public static CarUseInfo getCarUseInfo(Context context, int EmpID) {
        CarUseInfo carUseInfo = null;
        // Column positions feed the constructor by index, e.g. index 9 BegDate becomes startDate
        // and index 11 AppBeg becomes appBeg. The select list and the constructor call must
        // therefore change together.
        String strSql = "select FlowID,EmpID,Title,FlowSender,OpaMan,OtherMan,UserNum,SelfDry,AppDate,BegDate,EndDate,AppBeg,Destination,Purpose,Route,AppNote,ProposerID,OtherEmpIDs,EmpBark,AppTime,EndTime,BegTime,DepID,attrPaths " +
                " from  CARUSE where EmpID=" + EmpID;
        try {
            SQLiteDatabase db = AppDatabaseHelper.getReadableDb(context);
            Cursor cursor = db.rawQuery(strSql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                carUseInfo = new CarUseInfo(context, cursor.getInt(0), cursor.getInt(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), cursor.getInt(6), cursor.getInt(7),
                        cursor.getString(8), cursor.getString(9), cursor.getString(10),
                        cursor.getString(11), cursor.getString(12), cursor.getString(13),
                        cursor.getString(14), cursor.getString(15), cursor.getInt(16),
                        cursor.getString(17), cursor.getString(18), cursor.getString(19),
                        cursor.getString(20), cursor.getString(21), cursor.getInt(22),
                        cursor.getString(23));
            }
            cursor.close();
            AppDatabaseHelper.closeReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carUseInfo;
    }

    /**
     * Has no try/catch, so database errors reach the caller. The second delete filters only on
     * ModCode, so it clears every carApplyUse custom field row, not just this employee's.
     */
    public static void CarUseDel(Context context, int EmpID){
        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
        db.delete("CARUSE", "EmpID = " + EmpID, null);
        db.delete("FlowAddUpCustomField", "ModCode = 'carApplyUse'", null);
        AppDatabaseHelper.closeWritableDatabase();
    }

    public String getAppBeg() {
        return appBeg;
    }

    public String getAppDate() {
        return appDate;
    }

    public String getAppNote() {
        return appNote;
    }

    public String getAppTime() {
        return appTime;
    }

    public String getAttrPaths() {
        return attrPaths;
    }

    public String getBegTime() {
        return begTime;
    }

    public int getDepID() {
        return depID;
    }

    public String getDestination() {
        return destination;
    }

    public String getEmpBark() {
        return empBark;
    }

    public int getEmpID() {
        return empID;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFlowID() {
        return flowID;
    }

    public String getFlowSender() {
        return flowSender;
    }

    public String getOprMan() {
        return oprMan;
    }

    public String getOtherEmpIDs() {
        return otherEmpIDs;
    }

    public String getOtherMan() {
        return otherMan;
    }

    public int getProposerID() {
        return proposerID;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getRoute() {
        return route;
    }

    public int getSelfDry() {
        return selfDry;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public int getUseID() {
        return useID;
    }

    public int getUserNum() {
        return userNum;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
