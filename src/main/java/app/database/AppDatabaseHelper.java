/*
 * Keeps the app's local SQLite schema and hands out shared database handles. A new database gets
 * the four base tables in onCreate, then runs every step method in the same order that onUpgrade
 * runs them from version 1. onUpgrade enters a fall-through switch at the stored version and runs
 * each later step. Callers get handles through the static getReadableDb and getWritableDb, which
 * share one open handle of each kind and count its holders. Each get must be paired with the
 * matching close, and the last close releases the handle; clearData and deleteRows do their own
 * get and close around their deletes.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 注意，这个东西可能会被多线程访问
 */

public class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper stores this number in the database file, and opening a file with a lower
     * stored number calls onUpgrade with that number. Raising it needs a case for the current
     * value at the end of onUpgrade and the same step appended to onCreate, since new installs
     * never run onUpgrade.
     */
    public static final int DATABASE_VERSION = 21;
    /**
     * File name given to SQLiteOpenHelper; every table below lives in this one file.
     */
    public static final String DATABASE_NAME = "AndroidData";
    /**
     * 以下是表名
     */
    @Deprecated
    public static final String ALL_EMP_LIST_TABLE = "ALLEMPList";//所有员工
    @Deprecated
    public static final String BRANCH_DEP_EMP_LIST_TABLE = "BranchDepEmpList";//通讯录
    public static final String PERSON_BOOK_LIST_TABLE = "PersonBookList";//个人通讯录
    public static final String SERVER_INFO_TABLE = "ServerInfo";//服务器信息
    public static final String MSG_OPTION_INFO_TABLE = "MsgOptionInfo";//信息提醒方式
    public static final String IO_FILE_ATT_TABLE = "IoFileAtt";//附件表
    public static final String CP_SCHEDULE_TABLE = "CpSchedule";//安排表
    public static final String CP_SCHEDULE_EMP_TABLE = "CpScheduleEmp";//安排参与人
    @Deprecated
    public static final String IF_FORUM_SMILE_TABLE = "ifForumSmile";//讨论区表情表

    public static final String HRKQ_FLOW_VACATION_TABLE = "HRKQFLOWVACATION";
    public static final String IF_SHOW_MSG_TABLE = "ifShowMsg";
    public static final String FEE_LOAN_TABLE = "FEELOAN";
    public static final String EVEC_FLOW_TABLE = "EVECFLOW";
    public static final String CAR_USE_TABLE = "CARUSE";
    public static final String HRKQ_DETAIL_TABLE = "HrkqDetail";
    public static final String HRKQ_FLOW_ANOMALY_TABLE = "HrkqFlowAnomaly";
    public static final String FLOW_ADD_UP_CUSTOM_FIELD_TABLE = "FlowAddUpCustomField";
    public static final String SERVER_ASSOCIATED_TABLE = "ServerAssociated";

    public static final String HAVE_DWR_FILE_TABLE = "HaveDWRFile";
    public static final String UPLOAD_DWR_FILE_TABLE = "UploadDWRFile";
    public static final String DEAN_WAR_ROUND_UPLOAD_SUCCESS_TABLE = "DeanWarRoundUploadFileToSuccess";
    public static final String DEAN_WAR_ROUND_UPLOAD_FAIL_TABLE = "DeanWarRoundUploadFileToFail";

    /**
     * Process-wide helper, built lazily by getInstance and cleared by resetInstance. The handle
     * fields below come from whichever helper was current when they were opened.
     */
    public static AppDatabaseHelper instance;
    /**
     * Shared read handle: null until the first getReadableDb, and null again after the last
     * closeReadableDatabase.
     */
    public static SQLiteDatabase readableDb;
    /**
     * Number of getReadableDb calls not yet matched by closeReadableDatabase. In this class it
     * changes only inside the synchronized static methods, which all lock the class object.
     */
    public static int readableRefCount;
    public static SQLiteDatabase writableDb;
    /**
     * closeReadableDatabase also reads this count, so a reader's close leaves the handle open
     * while any writer is still counted.
     */
    public static int writableRefCount;

    /**
     * Drops only the reference to the helper. Handles already opened stay in readableDb and
     * writableDb with their counts, and the next getInstance builds a new helper.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Empties seven tables on one writable handle, then releases it. No transaction is opened
     * here, so each table is cleared on its own. The contact tables and ServerInfo keep their
     * rows.
     */
    public static void clearData(Context context) {
        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);
        // Same name as IF_FORUM_SMILE_TABLE, written as a literal.
        db.delete("ifForumSmile", null, null);
        db.delete(MSG_OPTION_INFO_TABLE, null, null);
        db.delete(CP_SCHEDULE_TABLE, null, null);
        db.delete(CP_SCHEDULE_EMP_TABLE, null, null);
        db.delete(IO_FILE_ATT_TABLE, null, null);
        db.delete(DEAN_WAR_ROUND_UPLOAD_SUCCESS_TABLE, null, null);
        db.delete(DEAN_WAR_ROUND_UPLOAD_FAIL_TABLE, null, null);
        AppDatabaseHelper.closeWritableDatabase();
    }

    /**
     * Passes the fixed name and version and a null cursor factory; SQLiteOpenHelper opens the file
     * only on the first get*Database call, not in the constructor.
     */
    public AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Step run from old version 12. Tables made with plain CREATE throw SQLException if they
     * already exist, so this runs once per database. The alter at the end needs the IoFileAtt
     * table made by addContactColumns, and it fails if md5 is already there.
     */
    public final void createFlowTables(SQLiteDatabase db) {
        db.execSQL("Create Table " + FLOW_ADD_UP_CUSTOM_FIELD_TABLE +
                " (Field Text,ModCode Text,Value Text,EmpID INTEGER)");

        // Drop before create makes the next four tables start empty whether or not they existed;
        // upgradeFlowTables later rebuilds them again with an attrPaths column.
        db.execSQL("Drop TABLE if exists " + EVEC_FLOW_TABLE);
        db.execSQL("CREATE Table " + EVEC_FLOW_TABLE +
                " (ID INTEGER PRIMARY KEY AUTOINCREMENT,FLOWID INTEGER," +
                "EMPID INTEGER,EvecMoeny INTEGER,IsTicket INTEGER,EvecObj TEXT," +
                "Note TEXT,LeavePlace TEXT, DesPlace TEXT,LeaveDate TEXT,RetDate TEXT," +
                "EvecScopeID INTEGER,EvecTrafficID INTEGER,Journey INTEGER,DepID INTEGER)");
        db.execSQL("Drop Table if exists " + FEE_LOAN_TABLE);

        db.execSQL("Create Table " + FEE_LOAN_TABLE + " (LoanID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "FlowID INTEGER,EmpID INTEGER,Title TEXT,LoanCost REAL,NeedDate TEXT," +
                "RDate TEXT,Memo TEXT,Note TEXT,DepID INTEGER)");

        db.execSQL("Drop Table if exists " + CAR_USE_TABLE);
        db.execSQL("CREATE TABLE " + CAR_USE_TABLE +
                " (UseID INTEGER PRIMARY KEY AUTOINCREMENT,FlowID INTEGER,EmpID INTEGER," +
                "Title TEXT,FlowSender TEXT,OtherMan TEXT,OtherEmpIDs TEXT,OpaMan TEXT, ProposerID TEXT," +
                "UserNum INTERGER,SelfDry INTERGER,AppDate TEXT,AppBeg TEXT, AppTime TEXT,EndDate TEXT," +
                "EndTime TEXT ,BegDate TEXT,BegTime TEXT ,Destination TEXT ,Purpose TEXT," +
                " Route TEXT ,AppNote TEXT, EmpBark TEXT,DepID INTEGER)");
        db.execSQL("Drop Table if exists " + HRKQ_FLOW_VACATION_TABLE);
        db.execSQL("CREATE TABLE if not exists " + HRKQ_FLOW_VACATION_TABLE +
                " (ID INTEGER PRIMARY KEY AUTOINCREMENT,FLOWID INTEGER," +
                "EMPID INTEGER,BEGINTIME TEXT,ENDTIME TEXT,VACATIONID INTEGER," +
                "NOTE TEXT,DAYS REAL,OperationEmpID INTEGER,OperationEmpName TEXT,PrivateEmpID INTEGER," +
                "PrivateEmpName TEXT,isOut Short,outLocation Text,empPhone Text,weekHoliday Real," +
                "nationalHoliday Real,tmpContact Text,tmpContactPhone Text,DepID INTEGER)");
        // The anomaly, detail and ifShowMsg tables are created only if missing, so rows already in
        // them survive. HrkqDetail.AnomalyID names HrkqFlowAnomaly(ID) as its parent.
        db.execSQL("CREATE TABLE if not exists " + HRKQ_FLOW_ANOMALY_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "FlowID INTEGER,EmpID INTEGER,Comment TEXT,DepID INTEGER)");
        db.execSQL("CREATE TABLE if not exists " + HRKQ_DETAIL_TABLE + " (" +
                "DetailID INTEGER PRIMARY KEY," +
                "AnomalyID INTEGER REFERENCES HrkqFlowAnomaly(ID)," +
                "WDate TEXT," +
                "SelectedFlag TEXT," +
                "BeginStatus1 TEXT, EndStatus1 TEXT," +
                "BeginStatus2 TEXT,EndStatus2 TEXT," +
                "Notes TEXT)");

        db.execSQL("CREATE TABLE if not exists " + IF_SHOW_MSG_TABLE + " (MSGID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "TITLE  TEXT,CONTENT TEXT,RECEIVEIDS TEXT)");

        // SQLite rejects adding a column that already exists. This must therefore run before
        // createIoFileAndShowMsgTables rebuilds the table with md5 built in.
        db.execSQL("alter table " + IO_FILE_ATT_TABLE + " add md5 TEXT ");

    }

    /**
     * Step run from old version 15. SQLite requires a non-null default when ALTER TABLE adds a NOT
     * NULL column, so each existing ServerInfo row gets '' for udate and note.
     */
    public final void createServerAssociated(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + SERVER_ASSOCIATED_TABLE + " (objectID1 integer, objectID2 integer)");
        db.execSQL("alter table " + SERVER_INFO_TABLE + " add udate TEXT NOT NULL DEFAULT ''");
        db.execSQL("alter table " + SERVER_INFO_TABLE + " add note TEXT NOT NULL DEFAULT ''");
    }

    /**
     * Step run from old version 16. Both tables are dropped first, so every stored attachment and
     * message row is lost. IoFileAtt comes back with ModeID as Text instead of INTEGER and with
     * md5, and ifShowMsg gains FILEATTRPATHS.
     */
    public final void createIoFileAndShowMsgTables(SQLiteDatabase db) {
        //附件表
        db.execSQL("Drop TABLE if exists " + IO_FILE_ATT_TABLE);
        // id, fileid, modeid mode filename filepath
        db.execSQL("CREATE TABLE " + IO_FILE_ATT_TABLE +
                " (ID INTEGER PRIMARY KEY AUTOINCREMENT, FileID INTEGER, ModeID Text, " +
                "Mode Text, FileName TEXT, FilePath TEXT,md5 TEXT)");
        db.execSQL("Drop TABLE if exists " + IF_SHOW_MSG_TABLE);
        db.execSQL("CREATE TABLE " + IF_SHOW_MSG_TABLE + " (MSGID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "TITLE  TEXT,CONTENT TEXT,RECEIVEIDS TEXT,FILEATTRPATHS TEXT)");

    }
    /**
     * Step run from old version 17: drop-then-create gives two empty tables keyed by an
     * autoincrement ID. The next step, createDeanWarRoundUploadTables, drops both again, so
     * neither table exists after onCreate or a full upgrade.
     */
    public final void createDwrFileTables(SQLiteDatabase db){
        db.execSQL("Drop TABLE if exists " + HAVE_DWR_FILE_TABLE);
        db.execSQL("CREATE TABLE " + HAVE_DWR_FILE_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,dwrid INTEGER,fileName TEXT)");
        db.execSQL("Drop TABLE if exists " + UPLOAD_DWR_FILE_TABLE);
        db.execSQL("CREATE TABLE " + UPLOAD_DWR_FILE_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,dwrid INTEGER,filePath TEXT,time TEXT)");
    }

    /**
     * Step run from old version 18: removes the two DWR tables and adds the success and fail
     * tables, which share one column layout. These use plain CREATE, so they must not exist yet;
     * clearData empties both.
     */
    public final void createDeanWarRoundUploadTables(SQLiteDatabase db) {
        db.execSQL("Drop TABLE if exists " + HAVE_DWR_FILE_TABLE);
        db.execSQL("Drop TABLE if exists " + UPLOAD_DWR_FILE_TABLE);
        db.execSQL("CREATE TABLE " + DEAN_WAR_ROUND_UPLOAD_SUCCESS_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,dwrid INTEGER,type INTEGER,fileName TEXT,filePath TEXT)");
        db.execSQL("CREATE TABLE " + DEAN_WAR_ROUND_UPLOAD_FAIL_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,dwrid INTEGER,type INTEGER,fileName TEXT,filePath TEXT)");
    }

    /**
     * Step run from old version 19: rebuilds the five flow tables with an extra attrPaths Text
     * column, and dropping them discards their rows. HrkqDetail is created only if missing, so its
     * rows stay while the HrkqFlowAnomaly rows their AnomalyID values point at are dropped.
     */
    public final void upgradeFlowTables(SQLiteDatabase db) {
        db.execSQL("Drop Table if exists " + HRKQ_FLOW_VACATION_TABLE);
        db.execSQL("CREATE TABLE if not exists " + HRKQ_FLOW_VACATION_TABLE +
                " (ID INTEGER PRIMARY KEY AUTOINCREMENT,FLOWID INTEGER," +
                "EMPID INTEGER,BEGINTIME TEXT,ENDTIME TEXT,VACATIONID INTEGER," +
                "NOTE TEXT,DAYS REAL,OperationEmpID INTEGER,OperationEmpName TEXT,PrivateEmpID INTEGER," +
                "PrivateEmpName TEXT,isOut Short,outLocation Text,empPhone Text,weekHoliday Real," +
                "nationalHoliday Real,tmpContact Text,tmpContactPhone Text,DepID INTEGER,attrPaths Text)");
        db.execSQL("Drop Table if exists " + HRKQ_FLOW_ANOMALY_TABLE);
        db.execSQL("CREATE TABLE if not exists " + HRKQ_FLOW_ANOMALY_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "FlowID INTEGER,EmpID INTEGER,Comment TEXT,DepID INTEGER,attrPaths Text)");
        db.execSQL("CREATE TABLE if not exists " + HRKQ_DETAIL_TABLE + " (" +
                "DetailID INTEGER PRIMARY KEY," +
                "AnomalyID INTEGER REFERENCES HrkqFlowAnomaly(ID)," +
                "WDate TEXT," +
                "SelectedFlag TEXT," +
                "BeginStatus1 TEXT, EndStatus1 TEXT," +
                "BeginStatus2 TEXT,EndStatus2 TEXT," +
                "Notes TEXT)");
        db.execSQL("Drop TABLE if exists " + EVEC_FLOW_TABLE);
        db.execSQL("CREATE Table " + EVEC_FLOW_TABLE +
                " (ID INTEGER PRIMARY KEY AUTOINCREMENT,FLOWID INTEGER," +
                "EMPID INTEGER,EvecMoeny INTEGER,IsTicket INTEGER,EvecObj TEXT," +
                "Note TEXT,LeavePlace TEXT, DesPlace TEXT,LeaveDate TEXT,RetDate TEXT," +
                "EvecScopeID INTEGER,EvecTrafficID INTEGER,Journey INTEGER,DepID INTEGER,attrPaths Text)");
        db.execSQL("Drop Table if exists " + FEE_LOAN_TABLE);

        db.execSQL("Create Table " + FEE_LOAN_TABLE + " (LoanID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "FlowID INTEGER,EmpID INTEGER,Title TEXT,LoanCost REAL,NeedDate TEXT," +
                "RDate TEXT,Memo TEXT,Note TEXT,DepID INTEGER,attrPaths Text)");

        db.execSQL("Drop Table if exists " + CAR_USE_TABLE);
        db.execSQL("CREATE TABLE " + CAR_USE_TABLE +
                " (UseID INTEGER PRIMARY KEY AUTOINCREMENT,FlowID INTEGER,EmpID INTEGER," +
                "Title TEXT,FlowSender TEXT,OtherMan TEXT,OtherEmpIDs TEXT,OpaMan TEXT, ProposerID TEXT," +
                "UserNum INTERGER,SelfDry INTERGER,AppDate TEXT,AppBeg TEXT, AppTime TEXT,EndDate TEXT," +
                "EndTime TEXT ,BegDate TEXT,BegTime TEXT ,Destination TEXT ,Purpose TEXT," +
                " Route TEXT ,AppNote TEXT, EmpBark TEXT,DepID INTEGER,attrPaths Text)");
    }

    /**
     * Step run from old version 20. NOT NULL with DEFAULT '' lets ALTER TABLE add these columns to
     * a table that already has rows, and each of those rows then reads ''. Needs CpSchedule from
     * createCpScheduleTables.
     */
    public final void addCostColumnsToCpSchedule(SQLiteDatabase db) {
        db.execSQL("alter table " + CP_SCHEDULE_TABLE + " add trafficCost TEXT NOT NULL DEFAULT ''");
        db.execSQL("alter table " + CP_SCHEDULE_TABLE + " add foodCost TEXT NOT NULL DEFAULT ''");
        db.execSQL("alter table " + CP_SCHEDULE_TABLE + " add liveCost TEXT NOT NULL DEFAULT ''");
        db.execSQL("alter table " + CP_SCHEDULE_TABLE + " add otherCost TEXT NOT NULL DEFAULT ''");
    }

    /**
     * Step run from old version 1; it uses plain CREATE, so it runs once per database.
     */
    public final void createIfForumSmileTable(SQLiteDatabase db) {
        db.execSQL("create table " + IF_FORUM_SMILE_TABLE + " (SmileID integer, ImageAddress Text)");
    }

    /**
     * Step run from old version 3. The three contact tables must already exist; onCreate ensures
     * this by building them before calling this step.
     */
    public final void upgradeEmpTables(SQLiteDatabase db) {
        db.execSQL("delete from " + ALL_EMP_LIST_TABLE);
        db.execSQL("delete from " + BRANCH_DEP_EMP_LIST_TABLE);
        db.execSQL("delete from " + PERSON_BOOK_LIST_TABLE);
        db.execSQL("CREATE TABLE " + MSG_OPTION_INFO_TABLE + " (EmpID INTEGER,Name TEXT,OptionID INTEGER)");

        // Index names are global within an SQLite database, so no other index may use index_name.
        db.execSQL("create index index_name on " + ALL_EMP_LIST_TABLE + "(EmpID,BranchID,DepCode)");
        db.execSQL("alter table " + ALL_EMP_LIST_TABLE + " add BrSortCode TEXT null");
        db.execSQL("alter table " + ALL_EMP_LIST_TABLE + " add DepSortCode TEXT null");
        // SQLite ignores the size in int(0); the column gets integer affinity.
        db.execSQL("alter table " + ALL_EMP_LIST_TABLE + " add PstSortCode int(0) ");
        db.execSQL("alter table " + ALL_EMP_LIST_TABLE + " add EmpWeight TEXT null");
        db.execSQL("alter table " + ALL_EMP_LIST_TABLE + " add SortID int(0) ");
        db.execSQL("alter table " + BRANCH_DEP_EMP_LIST_TABLE + " add SortCode TEXT null ");
    }

    /**
     * Step run from old versions 4 to 6. Neither table has a primary key or unique constraint, so
     * duplicate rows for the same scheduleID and empID are accepted.
     */
    public final void createCpScheduleTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + CP_SCHEDULE_TABLE + " (scheduleID INTEGER, empID INTEGER, remindMinute INTEGER," +
                "remindtimes INTEGER, " + "subject TEXT,place TEXT, " + "scheType TEXT, content TEXT, fDate TEXT," +
                " tDate TEXT, importance BOOL, secFlag BOOL, alldayFlag BOOL,privFlag BOOL,finished BOOL,outGoFlag BOOL,remindFlag BOOL)");

        db.execSQL("CREATE TABLE " + CP_SCHEDULE_EMP_TABLE + " (scheduleID INTEGER,empID INTEGER, empName TEXT, status INTEGER, confDate TEXT, note TEXT)");
    }

    /**
     * Runs only when the file has no schema yet. The order of steps matters: upgradeEmpTables
     * needs the contact tables, createFlowTables alters the IoFileAtt table from
     * addContactColumns, and addCostColumnsToCpSchedule alters the table from
     * createCpScheduleTables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + SERVER_INFO_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, isSelected Short, ServerAddr TEXT)");
        db.execSQL("CREATE TABLE " + ALL_EMP_LIST_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, BranchID INTEGER, EmpID INTEGER, DepCode TEXT, DepName TEXT, EmpImg TEXT, Name TEXT," +
                " PyName TEXT, IsActive INTEGER)");
        db.execSQL("CREATE TABLE " + BRANCH_DEP_EMP_LIST_TABLE + " (ID INTEGER, BranchID INTEGER, TypeID INTEGER," +
                " IsActive INTEGER, ContactCount INTEGER, ContactDate TEXT, ObjCode TEXT, ObjID TEXT, ObjName TEXT, ParentID TEXT, PyName TEXT)");
        db.execSQL("CREATE TABLE " + PERSON_BOOK_LIST_TABLE + " (ID INTEGER, TypeID INTEGER, ContactCount INTEGER, ContactDate TEXT, Email TEXT," +
                " HomeTel TEXT, Mobile TEXT, ObjCode TEXT, ObjID TEXT, ObjName TEXT, OfficeTel TEXT, ParentID TEXT, PyName TEXT)");
        createIfForumSmileTable(db);
        upgradeEmpTables(db);
        createCpScheduleTables(db);
        addContactColumns(db);
        addMobileColumn(db);
        createFlowTables(db);

        createServerAssociated(db);

        createIoFileAndShowMsgTables(db);

        createDwrFileTables(db);
        createDeanWarRoundUploadTables(db);

        upgradeFlowTables(db);
        addCostColumnsToCpSchedule(db);
    }

    /**
     * Called when the stored version is below DATABASE_VERSION. SQLiteOpenHelper runs it inside
     * one transaction, so a step that throws rolls back every step and leaves the old version
     * stored.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int v = oldVersion;
        // Cases have no break, so control enters at oldVersion and falls through every later step.
        // Example: oldVersion 17 runs createDwrFileTables, createDeanWarRoundUploadTables,
        // upgradeFlowTables and addCostColumnsToCpSchedule.
        switch (v) {
            case 1:
                createIfForumSmileTable(db);
                v = 3;
            case 3:
                upgradeEmpTables(db);
                v = 4;
            case 4:
            // Old versions 4, 5 and 6 share this entry; entering at 7 or 8 skips
            // createCpScheduleTables and starts at addContactColumns.
            case 5:
            case 6:
                createCpScheduleTables(db);
                v = 8;
            case 7:
            case 8:
                addContactColumns(db);
                v = 11;
            case 11:
                addMobileColumn(db);
                v = 12;
            case 12:
                createFlowTables(db);
                v = 15;
            case 15:
                createServerAssociated(db);
                v = 16;
            case 16:
                createIoFileAndShowMsgTables(db);
                v = 17;
            case 17:
                createDwrFileTables(db);
                v = 18;
            case 18:
                createDeanWarRoundUploadTables(db);
                v = 19;
            case 19:
                upgradeFlowTables(db);
                v = 20;
            // Last step; a database stored at version 20 runs only this one.
            case 20:
                addCostColumnsToCpSchedule(db);
        }
    }

    /**
     * Step run from old versions 7 and 8, and reached by fall-through from 4 to 6. It creates the
     * first IoFileAtt layout, with INTEGER ModeID and no md5; createFlowTables and
     * createIoFileAndShowMsgTables later change that layout.
     */
    public final void addContactColumns(SQLiteDatabase db) {
        db.execSQL("alter table " + ALL_EMP_LIST_TABLE + " add ContactCount INTEGER ");
        db.execSQL("alter table " + ALL_EMP_LIST_TABLE + " add ContactDate TEXT");
        db.execSQL("alter table " + ALL_EMP_LIST_TABLE + " add EmpCode TEXT");
        db.execSQL("alter table " + ALL_EMP_LIST_TABLE + " add SortName TEXT");
        db.execSQL("delete from " + ALL_EMP_LIST_TABLE);
        db.execSQL("delete from " + BRANCH_DEP_EMP_LIST_TABLE);
        db.execSQL("CREATE TABLE " + IO_FILE_ATT_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, FileID INTEGER, ModeID INTEGER, Mode Text, FileName TEXT, FilePath TEXT)");
    }

    /**
     * Step run from old version 11: adds Mobile, then deletes every ALLEMPList row, so the table
     * is empty after this step.
     */
    public final void addMobileColumn(SQLiteDatabase db) {
        db.execSQL("alter table " + ALL_EMP_LIST_TABLE + " add Mobile TEXT");
        db.execSQL("delete from " + ALL_EMP_LIST_TABLE);
    }

    /**
     * Returns the process-wide helper, built from the application context so it does not keep the
     * caller's Context.
     */
    public static AppDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabaseHelper.class) {
                instance = new AppDatabaseHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Reuses the shared read handle while it is open, otherwise asks the helper for one, and
     * counts the caller as a holder. Example: two calls return the same object and leave
     * readableRefCount at 2. Closing the returned object directly would close it for every other
     * holder, so callers release it through closeReadableDatabase.
     */
    public synchronized static SQLiteDatabase getReadableDb(Context context) {
        if (readableDb == null || !readableDb.isOpen()) {
            readableDb = getInstance(context).getReadableDatabase();
        }

        readableRefCount++;

        return readableDb;
    }

    /**
     * Must follow a matching getReadableDb. Example: with readableRefCount at 2, the first call
     * leaves 1 and the handle open. The second reaches 0, closes the handle if writableRefCount is
     * 0 or less, and clears readableDb either way, so the next getReadableDb asks the helper
     * again.
     */
    public synchronized static void closeReadableDatabase() {
        readableRefCount--;

        // The shared handle is closed only when the last holder releases it. A count at or below
        // zero also closes it, unless a writer still holds the same handle.
        if (readableRefCount <= 0) {
            if (readableDb.isOpen() && writableRefCount <= 0) {
                readableDb.close();
            }

            readableDb = null;
        }
    }

    /**
     * Same pattern as getReadableDb, for the writable handle. Whichever get first reaches the
     * helper opens the file, and that is when SQLiteOpenHelper runs onCreate or onUpgrade.
     */
    public synchronized static SQLiteDatabase getWritableDb(Context context) {
        if (writableDb == null || !writableDb.isOpen()) {
            writableDb = getInstance(context).getWritableDatabase();
        }

        writableRefCount++;

        return writableDb;
    }

    /**
     * Must follow a matching getWritableDb. The handle is closed as soon as the writer count
     * reaches 0; readableRefCount is not consulted. Example: clearData raises the count from 0 to
     * 1, and its close brings it back to 0, closing and clearing writableDb.
     */
    public synchronized static void closeWritableDatabase() {
        writableRefCount--;

        if (writableRefCount <= 0) {
            writableDb.close();

            writableDb = null;
        }
    }

    /**
     * The null where clause is what makes the delete cover all rows; returns how many rows were
     * removed.
     */
    public static int deleteAllRows(Context context, String table) {
        return deleteRows(context, table, null, null);
    }

    /**
     * Gets, deletes and releases in one call, so callers need no handle of their own. whereArgs
     * bind to the ? placeholders in whereClause in order. The result is the count of deleted rows
     * from SQLiteDatabase.delete, which is 0 when nothing matches.
     */
    public static int deleteRows(Context context, String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDb(context);
        int rows = db.delete(table, whereClause, whereArgs);
        closeWritableDatabase();

        return rows;
    }
}
