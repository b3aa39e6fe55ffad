/*
 * Records upload outcomes for files tied to a dwrid in two SQLite tables, one for successes and
 * one for failures, each row holding dwrid, type, fileName and filePath. Every method opens the
 * database through AppDatabaseHelper.getWritableDb, runs one insert, delete or query, and closes
 * it with closeWritableDatabase before returning, so no connection is kept between calls. Insert
 * and delete methods report success as a boolean, and query methods read columns by their position
 * in the requested column array. A failed upload can be stored with insertFail, listed with
 * queryAllFail or queryFail, and removed with deleteFail.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.AppDatabaseHelper;

import com.valdavo.m2.db.sqlite.model.DeanWarRoundDB;

import java.util.ArrayList;
import java.util.List;

public class DeanWarRoundUploadDao {

    /**
     * 上传成功后插入到数据库
     */
    public static boolean insertSuccess(Context context, DeanWarRoundDB deanWarRoundDB) {
        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);


        ContentValues cv = new ContentValues();
        cv.put("dwrid", deanWarRoundDB.getDwrId());
        cv.put("type", deanWarRoundDB.getType());
        cv.put("fileName", deanWarRoundDB.getFileName());
        cv.put("filePath", deanWarRoundDB.getFilePath());
        // SQLiteDatabase.insert returns the new row ID, or -1 on error, so id > 0 is the success
        // test.
        long id = db.insert("DeanWarRoundUploadFileToSuccess", null, cv);

        AppDatabaseHelper.closeWritableDatabase();

        return id > 0;
    }


    /**
     * 上传成功后插入到数据库，类型固定为2
     */
    public static boolean insertSuccessByName(Context context, int dwrId, String fileName, String path) {
        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);


        ContentValues cv = new ContentValues();
        cv.put("dwrid", dwrId);
        cv.put("type", 2);
        cv.put("fileName", fileName);
        cv.put("filePath", path);

        long id = db.insert("DeanWarRoundUploadFileToSuccess", null, cv);

        // The database is closed right after the insert, so this method must not be called while a
        // cursor from the same helper is still being read.
        AppDatabaseHelper.closeWritableDatabase();

        return id > 0;
    }

    /**
     * 从失败表删除指定记录
     */
    public static boolean deleteFail(Context context, int dwrId, String path) {
        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);

        String whereClause = "dwrid=? and filePath=?";
        // The int dwrId is turned into a string because selection arguments are bound as strings.
        // Both dwrid and filePath must match for a row to be removed.
        String[] whereArgs = {dwrId + "", path};

        int count = db.delete("DeanWarRoundUploadFileToFail", whereClause, whereArgs);

        AppDatabaseHelper.closeWritableDatabase();
        // delete returns the number of rows removed, so true means at least one row matched. Every
        // row with the same dwrid and path is removed, not just one.
        return count > 0;
    }

    /**
     * 查询成功表中类型为1或3的文件名
     */
    public static List<String> querySuccessFileNames(Context context, int dwrId) {
        List<String> result = new ArrayList();

        // Queries also go through getWritableDb, and they close the database afterwards like the
        // write methods do.
        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
        String[] column = {
                "ID",
                "dwrid",
                "type",
                "fileName",
                "filePath"
        };
        String whereClause = "dwrid=?  and fileName!=? and (type=? or type=?)";
        // The empty-string argument drops rows with an empty fileName. For example, rows of type 1
        // "a.jpg", type 2 "b.jpg" and type 3 "" give only ["a.jpg"].
        String[] whereArgs = {dwrId + "", "", "1", "3"};
        Cursor cursor = db.query("DeanWarRoundUploadFileToSuccess", column, whereClause, whereArgs, null, null, null, null);

        while (cursor.moveToNext()) {
            // Index 3 is fileName in the column array above, so reordering that array changes what
            // is read.
            String fileName = cursor.getString(3);
            result.add(fileName);
        }
        cursor.close();
        AppDatabaseHelper.closeWritableDatabase();
        return result;
    }

    public static List<String> querySuccessFileNamesOfType2(Context context, int dwrId) {
        List<String> result = new ArrayList();

        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
        String[] column = {"ID", "dwrid", "type", "fileName", "filePath"};
        // Unlike querySuccessFileNames, this query does not filter out empty fileName values.
        String whereClause = "dwrid=? and type=?";
        String[] whereArgs = {dwrId + "", "2"};

        Cursor cursor = db.query("DeanWarRoundUploadFileToSuccess", column, whereClause, whereArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            String fileName = cursor.getString(3);
            result.add(fileName);
        }

        cursor.close();
        AppDatabaseHelper.closeWritableDatabase();
        return result;
    }

    /**
     * 查询失败表
     */
    public static DeanWarRoundDB queryFail(Context context, int dwrId, String path) {
        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);

        String[] column = {
                "ID",
                "dwrid",
                "type",
                "fileName",
                "filePath"
        };
        String whereClause = "dwrid=? and filePath=?";
        String[] whereArgs = {dwrId + "", path};

        Cursor cursor = db.query("DeanWarRoundUploadFileToFail", column, whereClause, whereArgs, null, null, null, null);

        // If no row matches, the caller gets this fresh object with default field values rather
        // than null. If several rows match, the loop leaves the values of the last one read.
        DeanWarRoundDB info = new DeanWarRoundDB();
        while (cursor.moveToNext()) {
            info.setID(cursor.getInt(0));
            info.setDwrId(cursor.getInt(1));
            info.setType(cursor.getInt(2));
            info.setFileName(cursor.getString(3));
            info.setFilePath(cursor.getString(4));
        }

        cursor.close();
        AppDatabaseHelper.closeWritableDatabase();
        return info;
    }

    /**
     * 查询失败表
     */
    public static List<DeanWarRoundDB> queryAllFail(Context context) {
        List<DeanWarRoundDB> result = new ArrayList();
        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);

        String[] column = {
                "ID",
                "dwrid",
                "type",
                "fileName",
                "filePath"};

        // No selection is given, so every row of the failure table is returned.
        Cursor cursor = db.query("DeanWarRoundUploadFileToFail", column, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            DeanWarRoundDB dwrUploadFile = new DeanWarRoundDB();
            dwrUploadFile.setID(cursor.getInt(0));
            dwrUploadFile.setDwrId(cursor.getInt(1));
            dwrUploadFile.setType(cursor.getInt(2));
            dwrUploadFile.setFileName(cursor.getString(3));
            dwrUploadFile.setFilePath(cursor.getString(4));
            // Each failed record gets the same fixed note text, which is set here and not read
            // from the table.
            dwrUploadFile.setNote("来自手机OA上传");

            result.add(dwrUploadFile);
        }

        cursor.close();
        AppDatabaseHelper.closeWritableDatabase();
        return result;
    }

    /**
     * 上传失败后插入到数据库
     */
    public static boolean insertFail(Context context, DeanWarRoundDB dwrUploadFile) {
        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);

        ContentValues cv = new ContentValues();
        cv.put("dwrid", dwrUploadFile.getDwrId());
        cv.put("type", dwrUploadFile.getType());
        cv.put("fileName", dwrUploadFile.getFileName());
        cv.put("filePath", dwrUploadFile.getFilePath());
        // Only the four data columns are written; no ID value is put, so the stored row ID comes
        // from the table itself.
        long id = db.insert("DeanWarRoundUploadFileToFail", null, cv);

        AppDatabaseHelper.closeWritableDatabase();

        return id > 0;
    }
}
