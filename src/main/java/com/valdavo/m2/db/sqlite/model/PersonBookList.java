/*
 * Keeps a contact book in a raw SQLite table reached through AppDatabaseHelper, and maps its rows
 * to PersonBookList objects. Rows come in two ways: a parsed server string inserted with
 * server-given IDs, or an object list upserted by ObjID with locally computed IDs. The readers
 * build SQL by string concatenation, walk cursors by position, and close the shared readable or
 * writable database when they finish. ContactCount and ContactDate record contact history, which
 * updateFrequentlyContactPrsAddr writes and getFrequentlyContactPrsAddr reads back.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.AppDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class PersonBookList {
    private static String tableName = "PersonBookList";
    private int id;
    private int typeID;
    private int contactCount;
    private String contactDate;
    private String email;
    private String homeTel;
    private String mobile;
    private String objCode;
    private String objID;
    private String objName;
    private String officeTel;
    private String parentID;
    private String pyName;

    /**
     * Upserts each entry by ObjID in one transaction. ObjCode, TypeID, ParentID and the contact
     * fields are forced to fixed values, so updating an existing person also resets ContactCount
     * to 0 and ContactDate to empty. The finally block ends the transaction and closes the
     * writable database even if a row fails; without setTransactionSuccessful being reached, every
     * change rolls back.
     */
    public static void addPersonBook(Context context, List<PersonBookList> list) {
        try {
            SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
            db.beginTransaction();
            try {

            ContentValues cv = new ContentValues();

            for (int j = 0; j < list.size(); j++) {
                PersonBookList personBookList = list.get(j);
                int i = getRow(db, personBookList.getObjID());
                cv.put("ObjID", personBookList.getObjID());
                cv.put("ObjName", personBookList.getObjName());
                cv.put("PyName", personBookList.getPyName());
                cv.put("ObjCode", "0");
                cv.put("TypeID", "2");
                cv.put("ParentID", "-1");
                cv.put("Mobile", personBookList.getMobile());
                cv.put("OfficeTel", personBookList.getOfficeTel());
                cv.put("HomeTel", personBookList.getHomeTel());
                cv.put("Email", personBookList.getEmail());
                cv.put("ContactCount", 0);
                cv.put("ContactDate", "");
                // getRow returns 0 when no row has this ObjID, and a new ID is taken as the
                // current maximum plus one; with a maximum of 7 the new row gets ID 8.
                if (i == 0) {
                    int id = getMaxId(context, db);
                    cv.put("ID", id + 1);
                    db.insert(tableName, null, cv);
                } else {
                    db.update(tableName, cv, "ID=? ", new String[]{i + ""});
                }
                // One ContentValues is reused across the loop, so it is cleared to keep one
                // entry's values from reaching the next.
                cv.clear();
            }
            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            AppDatabaseHelper.closeWritableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts rows as the server sends them, IDs included, with no check against existing rows.
     * Each record needs at least 11 fields, and fields 0 and 5 must parse as integers, or an
     * exception ends the method before anything is written.
     */
    public static void addPersonBookListV6(Context context, SoapObject result) {
        String content = result.getProperty("Content").toString();
        // 记录之间以 |$| 分隔, 字段之间以 || 分隔
        String[] rows = content.length() == 0 ? new String[0] : content.split("\\|\\$\\|");
        ContentValues[] valuesArray = new ContentValues[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // The limit of -1 keeps trailing empty fields, so a record ending in "||" still has an
            // element at index 10.
            String[] fields = rows[i].split("\\|\\|", -1);
            ContentValues values = new ContentValues();
            values.put("ID", Integer.valueOf(Integer.parseInt(fields[0])));
            values.put("ObjID", fields[1]);
            values.put("ObjName", fields[2]);
            values.put("PyName", fields[3]);
            values.put("ObjCode", fields[4]);
            values.put("TypeID", Integer.valueOf(Integer.parseInt(fields[5])));
            values.put("ParentID", fields[6]);
            // A field carrying the literal text "null" is stored as an empty string.
            values.put("Mobile", fields[7].equals("null") ? "" : fields[7]);
            values.put("OfficeTel", fields[8].equals("null") ? "" : fields[8]);
            values.put("HomeTel", fields[9].equals("null") ? "" : fields[9]);
            values.put("Email", fields[10].equals("null") ? "" : fields[10]);

            values.put("ContactCount", Integer.valueOf(0));
            values.put("ContactDate", "");
            valuesArray[i] = values;
        }
        SQLiteDatabase database = AppDatabaseHelper.getWritableDb(context);
        database.beginTransaction();
        for (int j = 0; j < rows.length; j++)
            database.insert(tableName, null, valuesArray[j]);
        database.setTransactionSuccessful();
        database.endTransaction();
        AppDatabaseHelper.closeWritableDatabase();
    }

    public static void deleteAll(Context context) {
        AppDatabaseHelper.deleteAllRows(context, tableName);
    }

    /**
     * Removes every row with this ObjID and closes the database handle directly, not through
     * closeWritableDatabase.
     */
    public static void deletePeople(Context context, String objId) {
        SQLiteDatabase database = AppDatabaseHelper.getWritableDb(context);
        database.execSQL("delete from " + tableName + " where ObjID=?", new Object[]{objId});
        database.close();
    }

    /**
     * Returns at most 10 type-2 contacts with a positive ContactCount, most contacted first and
     * then by PyName. The date filter compares text, which follows time order only when
     * ContactDate uses the same yyyy-MM-dd HH:mm:ss format as now.
     */
    public static List<AddrBookFrequentlyItem> getFrequentlyContactPrsAddr(Context context) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String where = "SELECT objId,parentID,objName,objCode FROM " + tableName + " where 1=1 and TypeID = 2 and ContactCount > 0  and ContactDate < " + "'" + now + "'";
        String ordered = where + " order by ContactCount desc,PyName ";
        String query = ordered + " limit 10 ";
        SQLiteDatabase database = AppDatabaseHelper.getReadableDb(context);
        Cursor cursor = database.rawQuery(query, null);
        int i = cursor.getCount();
        cursor.moveToFirst();
        List list = new ArrayList();
        // The loop stops after the row count is reached or on the last row; an empty result breaks
        // at once, so the cursor is never read.
        for (int j = 0; ; j++) {
            if (j >= i)
                break;
            // objId and parentID are read as ints here even though the table stores them as text.
            AddrBookFrequentlyItem item = new AddrBookFrequentlyItem(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3));
            list.add(item);
            if (cursor.isLast())
                break;
            cursor.moveToNext();
        }
        cursor.close();
        AppDatabaseHelper.closeReadableDatabase();
        return list;
    }

    /**
     * An aggregate such as max always returns one row; its value is the largest existing ID.
     */
    private static int getMaxId(Context context, SQLiteDatabase db) {

        Cursor cursor = db.rawQuery("select max(ID) from " + tableName + " ", null);
        int j = cursor.getCount();
        int i = 0;
        if (j > 0) {
            cursor.moveToFirst();
            int k = cursor.getInt(0);
            i = k;
        }
        cursor.close();
        return i;
    }

    /**
     * The condition is appended right after "where 1=1 ", so it must begin with "and" or be empty.
     */
    public static PersonBookList[] getPersonBookLists(Context context, String condition) {
        String select = "SELECT * FROM " + tableName + " where 1=1 " + condition;
        String query = select + " order by TypeID ASC, objId ASC";
        SQLiteDatabase database = AppDatabaseHelper.getReadableDb(context);
        Cursor cursor = database.rawQuery(query, null);
        int i = cursor.getCount();
        cursor.moveToFirst();
        PersonBookList[] personBookLists = new PersonBookList[i];
        for (int j = 0; ; j++) {
            if (j >= i)
                break;
            // Columns are read by position from SELECT *, so the table's column order must match
            // this constructor's parameter order, from id to pyName.
            personBookLists[j] = new PersonBookList(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12));
            if (cursor.isLast())
                break;
            cursor.moveToNext();
        }
        cursor.close();
        AppDatabaseHelper.closeReadableDatabase();
        return personBookLists;
    }

    /**
     * Returns the ID of the first row whose ObjID matches, or 0 when none does; callers treat 0 as
     * "not present".
     */
    private static int getRow(SQLiteDatabase database, String id) {
        Cursor cursor = database.rawQuery("select ID from " + tableName + " where ObjID=? ", new String[]{String.valueOf(id)});
        int j = cursor.getCount();
        int i = 0;
        if (j > 0) {
            cursor.moveToFirst();
            int k = cursor.getInt(0);
            i = k;
        }
        cursor.close();
        return i;
    }

    /**
     * Returns the number of rows updated: 1 when the ID exists and 0 when it does not.
     */
    public static int updateFrequentlyContactPrsAddr(Context context, int id, int contactCount, String contactDate) {
        SQLiteDatabase database = AppDatabaseHelper.getWritableDb(context);
        ContentValues values = new ContentValues();
        values.put("ContactCount", Integer.valueOf(contactCount));
        values.put("ContactDate", contactDate);
        int i = database.update(tableName, values, "ID=?", new String[]{id + ""});
        AppDatabaseHelper.closeWritableDatabase();
        return i;
    }

    public int getContactCount() {
        return this.contactCount;
    }

    public String getContactDate() {
        return this.contactDate;
    }

    public String getEmail() {
        return this.email;
    }

    public String getHomeTel() {
        return this.homeTel;
    }

    public int getId() {
        return this.id;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getObjCode() {
        return this.objCode;
    }

    public String getObjID() {
        return this.objID;
    }

    public String getObjName() {
        return this.objName;
    }

    public String getOfficeTel() {
        return this.officeTel;
    }

    public String getParentID() {
        return this.parentID;
    }

    public String getPyName() {
        return this.pyName;
    }

    public int getTypeID() {
        return this.typeID;
    }

    public PersonBookList(int id, int typeID, int contactCount, String contactDate, String email, String homeTel, String mobile, String objCode, String objID, String objName, String officeTel, String parentID, String pyName) {
        this.id = id;
        this.typeID = typeID;
        this.contactCount = contactCount;
        this.contactDate = contactDate;
        this.email = email;
        this.homeTel = homeTel;
        this.mobile = mobile;
        this.objCode = objCode;
        this.objID = objID;
        this.objName = objName;
        this.officeTel = officeTel;
        this.parentID = parentID;
        this.pyName = pyName;
    }

    /**
     * Used for entries that have not been stored yet: the local id is 0 and the contact history is
     * empty.
     */
    public PersonBookList(String objID, String objName, String pyName, String objCode, int typeID, String parentId, String mobile, String officeTel, String homeTel, String email) {
        this.id = 0;
        this.typeID = typeID;
        this.contactCount = 0;
        this.contactDate = "";
        this.email = email;
        this.homeTel = homeTel;
        this.mobile = mobile;
        this.objCode = objCode;
        this.objID = objID;
        this.objName = objName;
        this.officeTel = officeTel;
        this.parentID = parentId;
        this.pyName = pyName;
    }
}
