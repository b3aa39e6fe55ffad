/*
 * Defines and migrates the app's local SQLite database and hands out shared, reference-counted
 * connections to it. onCreate builds the base tables and then runs every upgrade step in the same
 * order that onUpgrade chains them, so a fresh install ends with the same schema as an upgraded
 * one. onUpgrade advances its oldVersion variable after each step, so the later branches run in
 * turn. The static open and close methods share one read handle and one write handle across all
 * callers. Each open must be paired with exactly one close, because the last close shuts the
 * handle.
 */
package hf.iOffice.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite 帮助类（单例模式 + 引用计数自动管理连接）
 */
public class AndroidDataHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper, which calls onUpgrade when the stored version is lower. The last
     * branch in onUpgrade only matches oldVersion 20, so raising this number needs a new branch at
     * the end of that chain.
     */
    public static final int DATABASE_VERSION = 21;
    public static final String DATABASE_NAME = "AndroidData";

    //服务器列表表名
    public static final String TABLE_SERVER_INFO = "ServerInfo";
    //通讯录表名
    @Deprecated
    public static final String TABLE_ALL_EMP_LIST = "ALLEMPList";    //普通员工表
    //分支机构通讯录表名
    @Deprecated
    public static final String TABLE_BRANCH_DEP_EMP_LIST = "BranchDepEmpList";
    //个人通信录表名
    public static final String TABLE_PERSON_BOOK_LIST = "PersonBookList";
    //消息推送选项表名
    public static final String TABLE_MSG_OPTION_INFO = "MsgOptionInfo";

    //IO相关
    //IO附件
    public static final String TABLE_IO_FILE_ATT = "IoFileAtt";

    //XJ相关
    //日程任务表名
    public static final String TABLE_CP_SCHEDULE = "CpSchedule";
    public static final String TABLE_CP_SCHEDULE_EMP = "CpScheduleEmp";
    @Deprecated
    public static final String TABLE_IF_FORUM_SMILE = "ifForumSmile";//表情表

    public static final String TABLE_HRKQ_FLOW_VACATION = "HRKQFLOWVACATION"; //请假流程
    public static final String TABLE_IF_SHOW_MSG = "ifShowMsg";//论坛"我的回复"表
    public static final String TABLE_FEE_LOAN = "FEELOAN";//支出流程借款申请流程表
    public static final String TABLE_EVEC_FLOW = "EVECFLOW";//流程出差表
    public static final String TABLE_CAR_USE = "CARUSE";//用车流程


    public static final String TABLE_HRKQ_DETAIL = "HrkqDetail";//考勤集体加班申请表
    public static final String TABLE_HRKQ_FLOW_ANOMALY = "HrkqFlowAnomaly";//考勤流程申请表
    public static final String TABLE_FLOW_ADD_UP_CUSTOM_FIELD = "FlowAddUpCustomField";//流程附加字段
    public static final String TABLE_SERVER_ASSOCIATED = "ServerAssociated";//服务器地址关联表

    public static final String TABLE_HAVE_DWR_FILE = "HaveDWRFile";//已做附件表
    public static final String TABLE_UPLOAD_DWR_FILE = "UploadDWRFile";//离线上传的附件信息表



    public static final String TABLE_DWR_ROUND_UPLOAD_SUCCESS="DeanWarRoundUploadFileToSuccess"; //司巡成功上传
    public static final String TABLE_DWR_ROUND_UPLOAD_FAIL="DeanWarRoundUploadFileToFail"; //司巡上传失败

    /**
     * Holds the single helper, built lazily by getInstance from the application context, so no
     * Activity is kept alive through it.
     */
    public static AndroidDataHelper instance = null;
    /**
     * Returns the same object on every call until resetInstance clears it. The first call creates
     * it.
     */
    public static AndroidDataHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AndroidDataHelper.class) {
                instance = new AndroidDataHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Clears only the reference, so the next getInstance builds a new helper. The static
     * readDatabase and writeDatabase handles and their counts are not touched here.
     */
    public static void resetInstance() {
        instance = null;
    }

    public AndroidDataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 清空部分本地表的数据（逐行删除）。
     */
    public static void clearAllTables(Context context) {
        // Deletes every row, since the where clause is null, from these seven tables only. Server,
        // contact and flow tables keep their rows. The write handle is taken and released through
        // the reference count, so a caller that already holds it keeps it open.
        SQLiteDatabase db = openWriteDatabase(context);
        db.delete(TABLE_IF_FORUM_SMILE, null, null);
        db.delete(TABLE_MSG_OPTION_INFO, null, null);
        db.delete(TABLE_CP_SCHEDULE, null, null);
        db.delete(TABLE_CP_SCHEDULE_EMP, null, null);
        db.delete(TABLE_IO_FILE_ATT, null, null);
        db.delete(TABLE_DWR_ROUND_UPLOAD_SUCCESS,null,null);
        db.delete(TABLE_DWR_ROUND_UPLOAD_FAIL,null,null);
        closeWriteDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    // Fresh install path. The tables created directly here are the ones the later steps alter, so
    // they must exist before the step calls below.
    db.execSQL("CREATE TABLE " + TABLE_SERVER_INFO + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "isSelected Short, "
                + "ServerAddr TEXT)");

        //创建普通员工表
        db.execSQL("CREATE TABLE " + TABLE_ALL_EMP_LIST + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "BranchID INTEGER, "
                + "EmpID INTEGER, "
                + "DepCode TEXT, "
                + "DepName TEXT, "
                + "EmpImg TEXT, "
                + "Name TEXT, "
                + "PyName TEXT, "
                + "IsActive INTEGER)");

        //创建分支机构表
        //分支机构中包括分支机构、部门、职务、员工
        db.execSQL("CREATE TABLE " + TABLE_BRANCH_DEP_EMP_LIST + " (ID INTEGER, "
                + "BranchID INTEGER, "
                + "TypeID INTEGER, "
                + "IsActive INTEGER, "
                + "ContactCount INTEGER, "
                + "ContactDate TEXT, "
                + "ObjCode TEXT, "
                + "ObjID TEXT, "
                + "ObjName TEXT, "
                + "ParentID TEXT, "
                + "PyName TEXT)");

        //创建个人通信录表
        db.execSQL("CREATE TABLE " + TABLE_PERSON_BOOK_LIST + " (ID INTEGER, "
                + "TypeID INTEGER, "
                + "ContactCount INTEGER, "
                + "ContactDate TEXT, "
                + "Email TEXT, "
                + "HomeTel TEXT, "
                + "Mobile TEXT, "
                + "ObjCode TEXT, "
                + "ObjID TEXT, "
                + "ObjName TEXT, "
                + "OfficeTel TEXT, "
                + "ParentID TEXT, "
                + "PyName TEXT)");
        // These calls must keep this order. upgradeContactTables alters ALLEMPList,
        // createFlowTables adds md5 to the IoFileAtt table that addContactColumns creates,
        // createServerTables alters ServerInfo, and addCpScheduleCostColumns alters the CpSchedule
        // table from createScheduleTables. The deletes inside these steps run on empty tables
        // here, so they change nothing.
        createForumSmileTable(db);
        upgradeContactTables(db);
        createScheduleTables(db);
        addContactColumns(db);
        addMobileColumn(db);
        createFlowTables(db);
        createServerTables(db);
        createFileAndMsgTables(db);
        createDwrFileTables(db);
        createDwrRoundUploadTables(db);
        upgradeFlowTables(db);
        addCpScheduleCostColumns(db);
    }
    /**
     * Upgrade step for version 12, which moves it to 15. FlowAddUpCustomField is created without
     * IF NOT EXISTS, so running this step a second time fails. The flow tables are dropped first
     * and rebuilt, which loses their rows.
     */
    public final void createFlowTables(SQLiteDatabase db) {
        db.execSQL("Create Table "
                + TABLE_FLOW_ADD_UP_CUSTOM_FIELD
                + " (Field Text,ModCode Text,Value Text,EmpID INTEGER)");

        db.execSQL("Drop TABLE if exists " + TABLE_EVEC_FLOW);
        //创建出差流程表
        db.execSQL("CREATE Table " + TABLE_EVEC_FLOW
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "FLOWID INTEGER," + "EMPID INTEGER," + "EvecMoeny INTEGER,"
                + "IsTicket INTEGER," + "EvecObj TEXT," + "Note TEXT,"
                + "LeavePlace TEXT, DesPlace TEXT,LeaveDate TEXT,"
                + "RetDate TEXT," + "EvecScopeID INTEGER,"
                + "EvecTrafficID INTEGER," + "Journey INTEGER,"+"DepID INTEGER)");

        db.execSQL("Drop Table if exists " + TABLE_FEE_LOAN);
        //创建借款申请流程表
        db.execSQL("Create Table "
                + TABLE_FEE_LOAN
                + " (LoanID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "FlowID INTEGER," + "EmpID INTEGER," + "Title TEXT,"
                + "LoanCost REAL," + "NeedDate TEXT," + "RDate TEXT,"
                + "Memo TEXT," + "Note TEXT"+",DepID INTEGER)");

        db.execSQL("Drop Table if exists " + TABLE_CAR_USE);
        db.execSQL("CREATE TABLE "
                + TABLE_CAR_USE
                + " (UseID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "FlowID INTEGER," + "EmpID INTEGER," + "Title TEXT,"
                + "FlowSender TEXT," + "OtherMan TEXT," + "OtherEmpIDs TEXT,"
                + "OpaMan TEXT, " + "ProposerID TEXT," + "UserNum INTERGER,"
                + "SelfDry INTERGER," + "AppDate TEXT," + "AppBeg TEXT, "
                + "AppTime TEXT," + "EndDate TEXT," + "EndTime TEXT ,"
                + "BegDate TEXT," + "BegTime TEXT ," + "Destination TEXT ,"
                + "Purpose TEXT, " + "Route TEXT ," + "AppNote TEXT, "
                + "EmpBark TEXT"+",DepID INTEGER)");

        //创建员工请假流程表
        db.execSQL("Drop Table if exists " + TABLE_HRKQ_FLOW_VACATION);
        // The drop just above removes any existing table, so IF NOT EXISTS never skips the create
        // here. upgradeFlowTables later rebuilds this table again with an extra attrPaths column.
        db.execSQL("CREATE TABLE if not exists " + TABLE_HRKQ_FLOW_VACATION
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "FLOWID INTEGER," + "EMPID INTEGER," + "BEGINTIME TEXT,"
                + "ENDTIME TEXT," + "VACATIONID INTEGER,"
                + "NOTE TEXT," + "DAYS REAL," + "OperationEmpID INTEGER,"
                + "OperationEmpName TEXT," + "PrivateEmpID INTEGER,"
                + "PrivateEmpName TEXT,isOut Short,outLocation Text,empPhone Text,weekHoliday Real,nationalHoliday Real," +
                "tmpContact Text,tmpContactPhone Text"+",DepID INTEGER)"
        );

        db.execSQL("CREATE TABLE if not exists "
                + TABLE_HRKQ_FLOW_ANOMALY
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "FlowID INTEGER," + "EmpID INTEGER," + "Comment TEXT"+",DepID INTEGER)");

        // Each detail row points at an anomaly row through AnomalyID. IF NOT EXISTS keeps an
        // existing detail table and its rows.
        db.execSQL("CREATE TABLE if not exists " + TABLE_HRKQ_DETAIL
                + " (DetailID INTEGER PRIMARY KEY,"
                + "AnomalyID INTEGER REFERENCES " + TABLE_HRKQ_FLOW_ANOMALY
                + "(ID),WDate TEXT,SelectedFlag TEXT,BeginStatus1 TEXT, "
                + "EndStatus1 TEXT,BeginStatus2 TEXT,EndStatus2 TEXT,Notes TEXT)");

        //若之前已安装此版本数据库，则需要创建 不存在的表

        db.execSQL("CREATE TABLE if not exists " + TABLE_IF_SHOW_MSG +
                " (MSGID INTEGER PRIMARY KEY AUTOINCREMENT,TITLE " +
                " TEXT,"
                + "CONTENT TEXT," +
                "RECEIVEIDS TEXT)");

        // Needs IoFileAtt to exist, as created by addContactColumns, and to have no md5 column
        // yet. Otherwise the ALTER throws and the whole step fails.
        db.execSQL("alter table IoFileAtt add md5 TEXT ");
    }

    /**
     * Upgrade step for version 15, which moves it to 16. SQLite only allows ADD COLUMN ... NOT
     * NULL when a non-null default is given, so existing ServerInfo rows receive an empty string
     * in the new columns.
     */
    public final void createServerTables(SQLiteDatabase db) {
        //服务器关联表
        db.execSQL("CREATE TABLE " + TABLE_SERVER_ASSOCIATED
                + " (objectID1 integer, objectID2 integer)");
        //服务器列表添加列(更新时间,备注)
        db.execSQL("alter table " + TABLE_SERVER_INFO + " add udate TEXT NOT NULL DEFAULT ''");
        // Runs in the same step as the udate column above, so ServerInfo gains both the udate and
        // note columns together.
        db.execSQL("alter table " + TABLE_SERVER_INFO + " add note TEXT NOT NULL DEFAULT ''");
    }

    /**
     * Upgrade step for version 16, which moves it to 17. It drops and recreates IoFileAtt, with
     * ModeID now Text and md5 in the definition, and ifShowMsg, with an added FILEATTRPATHS
     * column. Both tables lose their rows.
     */
    public final void createFileAndMsgTables(SQLiteDatabase db) {
        //创建附件信息表
        db.execSQL("Drop TABLE if exists " + TABLE_IO_FILE_ATT);
        db.execSQL("CREATE TABLE " + TABLE_IO_FILE_ATT + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, FileID INTEGER, ModeID Text, Mode Text, FileName TEXT, FilePath TEXT,md5 TEXT)");

        //创建论坛"我的回复"表
        db.execSQL("Drop TABLE if exists " + TABLE_IF_SHOW_MSG);
        db.execSQL("CREATE TABLE " + TABLE_IF_SHOW_MSG + " (MSGID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "TITLE  TEXT," +
                "CONTENT TEXT," +
                "RECEIVEIDS TEXT," +
                "FILEATTRPATHS TEXT)" +
                "");
    }


    /**
     * Upgrade step for version 17, which moves it to 18. The two offline-attachment tables it
     * builds are dropped again by the next step.
     */
    public final void createDwrFileTables(SQLiteDatabase db) {
        //dwr离线附件信息 已做表
        db.execSQL("Drop TABLE if exists " + TABLE_HAVE_DWR_FILE);
        db.execSQL("CREATE TABLE " + TABLE_HAVE_DWR_FILE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,dwrid INTEGER,fileName TEXT)");

        //dwr离线附件信息 上传表
        db.execSQL("Drop TABLE if exists " + TABLE_UPLOAD_DWR_FILE);
        db.execSQL("CREATE TABLE " + TABLE_UPLOAD_DWR_FILE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,dwrid INTEGER,filePath TEXT,time TEXT)");
    }


    /**
     * Upgrade step for version 18, which moves it to 19. Because of the two drops, HaveDWRFile and
     * UploadDWRFile do not exist in a schema that has gone through the whole chain, even though
     * their name constants remain.
     */
    public final void createDwrRoundUploadTables(SQLiteDatabase db) {
        //dwr已做附件信息表存储
        db.execSQL("Drop TABLE if exists " + TABLE_HAVE_DWR_FILE);
        //dwr离线附件上传表
        db.execSQL("Drop TABLE if exists " + TABLE_UPLOAD_DWR_FILE);
        // The success and fail tables share one column layout. clearAllTables empties both.
        db.execSQL("CREATE TABLE " + TABLE_DWR_ROUND_UPLOAD_SUCCESS + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,dwrid INTEGER,type INTEGER,fileName TEXT,filePath TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DWR_ROUND_UPLOAD_FAIL + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,dwrid INTEGER,type INTEGER,fileName TEXT,filePath TEXT)");
    }

    /**
     * Upgrade step for version 19, which moves it to 20. It drops and rebuilds the vacation,
     * anomaly, business-trip, loan and car-use tables, each with an added attrPaths column, and
     * their rows are lost. HrkqDetail is only created if missing, so its rows survive even though
     * the anomaly table they refer to is rebuilt.
     */
    public final void upgradeFlowTables(SQLiteDatabase db) {

        db.execSQL("Drop Table if exists " + TABLE_HRKQ_FLOW_VACATION);
        db.execSQL("CREATE TABLE if not exists " + TABLE_HRKQ_FLOW_VACATION
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "FLOWID INTEGER," + "EMPID INTEGER," + "BEGINTIME TEXT,"
                + "ENDTIME TEXT," + "VACATIONID INTEGER,"
                + "NOTE TEXT," + "DAYS REAL," + "OperationEmpID INTEGER,"
                + "OperationEmpName TEXT," + "PrivateEmpID INTEGER,"
                + "PrivateEmpName TEXT,isOut Short,outLocation Text,empPhone Text,weekHoliday Real,nationalHoliday Real," +
                "tmpContact Text,tmpContactPhone Text"+",DepID INTEGER,attrPaths Text)"
        );

        db.execSQL("Drop Table if exists " + TABLE_HRKQ_FLOW_ANOMALY);
        db.execSQL("CREATE TABLE if not exists "
                + TABLE_HRKQ_FLOW_ANOMALY
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "FlowID INTEGER," + "EmpID INTEGER," + "Comment TEXT"+",DepID INTEGER,attrPaths Text)");

        db.execSQL("CREATE TABLE if not exists " + TABLE_HRKQ_DETAIL
                + " (DetailID INTEGER PRIMARY KEY,"
                + "AnomalyID INTEGER REFERENCES " + TABLE_HRKQ_FLOW_ANOMALY
                + "(ID),WDate TEXT,SelectedFlag TEXT,BeginStatus1 TEXT, "
                + "EndStatus1 TEXT,BeginStatus2 TEXT,EndStatus2 TEXT,Notes TEXT)");

        db.execSQL("Drop TABLE if exists " + TABLE_EVEC_FLOW);
        //创建出差流程表
        db.execSQL("CREATE Table " + TABLE_EVEC_FLOW
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "FLOWID INTEGER," + "EMPID INTEGER," + "EvecMoeny INTEGER,"
                + "IsTicket INTEGER," + "EvecObj TEXT," + "Note TEXT,"
                + "LeavePlace TEXT, DesPlace TEXT,LeaveDate TEXT,"
                + "RetDate TEXT," + "EvecScopeID INTEGER,"
                + "EvecTrafficID INTEGER," + "Journey INTEGER,"+"DepID INTEGER,attrPaths Text)");

        db.execSQL("Drop Table if exists " + TABLE_FEE_LOAN);
        //创建借款申请流程表
        db.execSQL("Create Table "
                + TABLE_FEE_LOAN
                + " (LoanID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "FlowID INTEGER," + "EmpID INTEGER," + "Title TEXT,"
                + "LoanCost REAL," + "NeedDate TEXT," + "RDate TEXT,"
                + "Memo TEXT," + "Note TEXT"+",DepID INTEGER,attrPaths Text)");

        db.execSQL("Drop Table if exists " + TABLE_CAR_USE);
        db.execSQL("CREATE TABLE "
                + TABLE_CAR_USE
                + " (UseID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "FlowID INTEGER," + "EmpID INTEGER," + "Title TEXT,"
                + "FlowSender TEXT," + "OtherMan TEXT," + "OtherEmpIDs TEXT,"
                + "OpaMan TEXT, " + "ProposerID TEXT," + "UserNum INTERGER,"
                + "SelfDry INTERGER," + "AppDate TEXT," + "AppBeg TEXT, "
                + "AppTime TEXT," + "EndDate TEXT," + "EndTime TEXT ,"
                + "BegDate TEXT," + "BegTime TEXT ," + "Destination TEXT ,"
                + "Purpose TEXT, " + "Route TEXT ," + "AppNote TEXT, "
                + "EmpBark TEXT"+",DepID INTEGER,attrPaths Text)");
    }

    /**
     * Final step for version 20. The four cost columns are TEXT with an empty-string default, so
     * rows that already exist read an empty string, not null.
     */
    public final void addCpScheduleCostColumns(SQLiteDatabase db) {
        // 为现有 CpSchedule 表添加费用统计字段
        db.execSQL("alter table " + TABLE_CP_SCHEDULE + " add trafficCost TEXT NOT NULL DEFAULT ''");
        db.execSQL("alter table " + TABLE_CP_SCHEDULE + " add foodCost TEXT NOT NULL DEFAULT ''");
        db.execSQL("alter table " + TABLE_CP_SCHEDULE + " add liveCost TEXT NOT NULL DEFAULT ''");
        db.execSQL("alter table " + TABLE_CP_SCHEDULE + " add otherCost TEXT NOT NULL DEFAULT ''");
    }


    /**
     * Upgrade step for version 1, which moves it to 3.
     */
    public final void createForumSmileTable(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_IF_FORUM_SMILE + " (SmileID integer, ImageAddress Text)");
    }

    /**
     * Upgrade step for version 3, which moves it to 4. It empties the three contact tables so that
     * they are refilled with the new sort columns. The index name is fixed, so running this step
     * twice fails on the CREATE INDEX.
     */
    public final void upgradeContactTables(SQLiteDatabase db) {
        db.execSQL("delete from " + TABLE_ALL_EMP_LIST);
        db.execSQL("delete from " + TABLE_BRANCH_DEP_EMP_LIST);
        db.execSQL("delete from " + TABLE_PERSON_BOOK_LIST);

        db.execSQL("CREATE TABLE " + TABLE_MSG_OPTION_INFO + " (EmpID INTEGER,Name TEXT,OptionID INTEGER)");
        db.execSQL("create index index_name on " + TABLE_ALL_EMP_LIST + "(EmpID,BranchID,DepCode)");

        db.execSQL("alter table " + TABLE_ALL_EMP_LIST + " add BrSortCode TEXT null");
        db.execSQL("alter table " + TABLE_ALL_EMP_LIST + " add DepSortCode TEXT null");
        // SQLite ignores the size in int(0). The column gets integer affinity, the same as SortID
        // below.
        db.execSQL("alter table " + TABLE_ALL_EMP_LIST + " add PstSortCode int(0) ");//职务
        db.execSQL("alter table " + TABLE_ALL_EMP_LIST + " add EmpWeight TEXT null");
        db.execSQL("alter table " + TABLE_ALL_EMP_LIST + " add SortID int(0) ");
        db.execSQL("alter table " + TABLE_BRANCH_DEP_EMP_LIST + " add SortCode TEXT null ");
    }

    /**
     * Upgrade step for versions 4 to 6, which moves them to 8. Under SQLite's type-affinity rules,
     * the BOOL columns take NUMERIC affinity.
     */
    public final void createScheduleTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CP_SCHEDULE + " (scheduleID INTEGER, empID INTEGER, remindMinute INTEGER,remindtimes INTEGER, subject TEXT," +
                "place TEXT, scheType TEXT, content TEXT, fDate TEXT, tDate TEXT, importance BOOL, " +
                "secFlag BOOL, alldayFlag BOOL,privFlag BOOL,finished BOOL,outGoFlag BOOL,remindFlag BOOL)");

        db.execSQL("CREATE TABLE " + TABLE_CP_SCHEDULE_EMP + " (scheduleID INTEGER,empID INTEGER, empName TEXT, status INTEGER," +
                " confDate TEXT, note TEXT)");
    }

    /**
     * Each if tests the current oldVersion and then sets it to the next entry value, so the
     * matching steps run one after another. For example, oldVersion 12 runs createFlowTables (15),
     * createServerTables (16), createFileAndMsgTables (17), createDwrFileTables (18),
     * createDwrRoundUploadTables (19), upgradeFlowTables (20) and addCpScheduleCostColumns. The
     * values that start a step are 1, 3, 4 to 8, 11, 12 and 15 to 20. newVersion is not read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 按旧版本号逐级执行升级
        if (oldVersion == 1) {
            createForumSmileTable(db);
            oldVersion = 3;
        }
        if (oldVersion == 3) {
            upgradeContactTables(db);
            oldVersion = 4;
        }
        if (oldVersion == 4 || oldVersion == 5 || oldVersion == 6) {
            createScheduleTables(db);
            oldVersion = 8;
        }
        if (oldVersion == 7 || oldVersion == 8) {
            addContactColumns(db);
            oldVersion = 11;
        }
        if (oldVersion == 11) {
            addMobileColumn(db);
            oldVersion = 12;
        }

        if (oldVersion == 12) {
            createFlowTables(db);
            oldVersion = 15;
        }

        if (oldVersion == 15) {
            //创建服务器关联表，服务器列表添加列
            createServerTables(db);
            oldVersion = 16;
        }

        if (oldVersion == 16) {
            createFileAndMsgTables(db);
            oldVersion = 17;
        }

        if (oldVersion == 17) {
            createDwrFileTables(db);
            oldVersion = 18;
        }

        if (oldVersion == 18) {
            createDwrRoundUploadTables(db);
            oldVersion = 19;
        }

        if (oldVersion == 19) {
            upgradeFlowTables(db);
            oldVersion = 20;
        }

        // 添加 日程任务表 的费用统计字段
        if (oldVersion == 20) {
            addCpScheduleCostColumns(db);
        }

    }


    /**
     * Upgrade step for versions 7 and 8, which moves them to 11. After adding the columns it
     * empties the employee and branch tables so that they are reloaded with the new fields. It
     * also creates the first IoFileAtt, with ModeID as INTEGER, which createFileAndMsgTables later
     * replaces.
     */
    public final void addContactColumns(SQLiteDatabase db) {
        db.execSQL("alter table " + TABLE_ALL_EMP_LIST + " add ContactCount INTEGER ");//联系次数
        db.execSQL("alter table " + TABLE_ALL_EMP_LIST + " add ContactDate TEXT");//最后联系时间
        db.execSQL("alter table " + TABLE_ALL_EMP_LIST + " add EmpCode TEXT");//添加人员工号
        db.execSQL("alter table " + TABLE_ALL_EMP_LIST + " add SortName TEXT");//添加名称用于排序
        db.execSQL("delete from " + TABLE_ALL_EMP_LIST);
        db.execSQL("delete from " + TABLE_BRANCH_DEP_EMP_LIST);
        //添加IO附件表
        db.execSQL("CREATE TABLE " + TABLE_IO_FILE_ATT + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, FileID INTEGER, ModeID INTEGER, Mode Text, FileName TEXT, FilePath TEXT" + ")");

    }

    /**
     * Upgrade step for version 11, which moves it to 12. The employee table is emptied so that the
     * Mobile column is filled on the next load.
     */
    public final void addMobileColumn(SQLiteDatabase db) {
        db.execSQL("alter table " + TABLE_ALL_EMP_LIST + " add Mobile TEXT");

        db.execSQL("delete from " + TABLE_ALL_EMP_LIST);
    }

    // ==================== 数据库连接引用计数 ====================

    public static int readRefCount = 0;
    /**
     * Same bookkeeping as readRefCount, kept for writeDatabase.
     */
    public static int writeRefCount = 0;
    /**
     * Cached read handle, reused while it is open. It is set to null once its count reaches zero.
     */
    public static SQLiteDatabase readDatabase = null;
    public static SQLiteDatabase writeDatabase = null;

    /**
     * Reuses the cached handle while it is open and otherwise asks the helper for a new one. The
     * count rises on every call, including calls that reuse the handle.
     */
    public static synchronized SQLiteDatabase openReadDatabase(Context context) {
        if (readDatabase == null || !readDatabase.isOpen()) {
            readDatabase = AndroidDataHelper.getInstance(context).getReadableDatabase();
        }
        readRefCount++;
        return readDatabase;
    }

    public static synchronized void closeReadDatabase() {
        // Acts only when this close brings the count to zero or below. For example, two opens set
        // the count to 2, the first close leaves 1 and does nothing, and the second close reaches
        // 0 and releases the handle.
        if (--readRefCount <= 0) {
            // isOpen is checked because the handle may already have been closed by another path.
            // The same object may also be the write handle; it stays open while that is still held.
            if (readDatabase.isOpen() && (readDatabase != writeDatabase || writeRefCount <= 0)) {
                readDatabase.close();
            }
            // Cleared even when the close was skipped, so the next openReadDatabase fetches the
            // handle from the helper again.
            readDatabase = null;
        }
    }

    /**
     * Same pattern as openReadDatabase, but uses getWritableDatabase and writeRefCount.
     */
    public static synchronized SQLiteDatabase openWriteDatabase(Context context) {
        if (writeDatabase == null || !writeDatabase.isOpen()) {
            writeDatabase = AndroidDataHelper.getInstance(context).getWritableDatabase();
        }
        writeRefCount++;
        return writeDatabase;
    }

    public static synchronized void closeWriteDatabase() {
        // Closes and forgets the write handle only when this is the last outstanding write open.
        if (--writeRefCount <= 0) {
            writeDatabase.close();
            writeDatabase = null;
        }
    }

    /**
     * Removes every row but keeps the table and its schema. It returns the number of rows deleted.
     */
    public static int deleteTable(Context context, String tableName) {
        return deleteRows(context, tableName, null, null);
    }

    /**
     * Wraps a single delete in its own open and close pair, so any write handle the caller already
     * holds stays open. The whereArgs values fill the ? placeholders in whereClause in order, and
     * the method returns the number of rows affected.
     */
    public static int deleteRows(Context context, String tableName, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = openWriteDatabase(context);
        int result = db.delete(tableName, whereClause, whereArgs);
        closeWriteDatabase();
        return result;
    }
}
