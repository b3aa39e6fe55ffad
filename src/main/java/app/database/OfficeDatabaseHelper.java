/*
 * Manages the app's local SQLite database through OrmLite: it opens the database under one name
 * and version, creates ten entity tables, and migrates older databases step by step. A shared
 * instance from getInstance hands out DAOs that are created on first request and cached in public
 * fields until close clears them. onCreate builds every table and seeds the desktop-entry table
 * with the largest row set, Set4. onUpgrade walks a chain of version steps, each of which adds,
 * drops, clears or alters tables or appends desktop rows through the desktop DAO. Most steps print
 * and swallow their own failures, so a failing step usually does not stop the steps after it.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valdavo.m2.db.sqlite.model.BranchDepEmpList;
import com.valdavo.m2.db.sqlite.model.BranchInfo;
import com.valdavo.m2.db.sqlite.model.CarLocation;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.IfForumSmile;
import com.valdavo.m2.db.sqlite.model.NotificationInfo;
import com.valdavo.m2.db.sqlite.model.TestAccount;
import com.valdavo.m2.db.sqlite.model.ThirdAppChart;
import com.valdavo.m2.db.sqlite.model.ThirdAppMsgItem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OfficeDatabaseHelper extends OrmLiteSqliteOpenHelper {

	public static final String DB_NAME = "iofficem2.db";

	/**
	 * The chain in onUpgrade ends with the step for version 18, which brings a database up to this
	 * value; raising it without adding a step after that one leaves the new version with no
	 * migration.
	 */
	public static final int DB_VERSION = 19;

	/**
	 * Shared helper, assigned only inside getInstance; since it is public, it can also be read
	 * directly, and it stays null until the first getInstance call.
	 */
	public static OfficeDatabaseHelper instance;

	/**
	 * Each DAO field starts null and is filled by its getter on first use, and close resets all of
	 * them. Because the fields are public, reading one directly before its getter has run gives
	 * null, not a DAO.
	 */
	public Dao<NotificationInfo, Integer> notificationDao;

	public Dao<DeskTopShowInfo, Integer> deskTopShowDao;

	public Dao<EmpInfo, Integer> empInfoDao;

	public Dao<IfForumSmile, Integer> ifForumSmileDao;

	public Dao<BranchDepEmpList, Integer> branchDepEmpListDao;

	public Dao<CarLocation, Integer> carLocationDao;

	public Dao<ThirdAppChart, Integer> thirdAppChartDao;

	public Dao<ThirdAppMsgItem, Integer> thirdAppMsgItemDao;

	public Dao<BranchInfo, Integer> branchInfoDao;

	public Dao<TestAccount, Integer> testAccountDao;

	public OfficeDatabaseHelper(Context context) {
		// Passing null as the cursor factory makes SQLiteOpenHelper use its default cursors;
		// DB_VERSION decides whether the framework calls onCreate or onUpgrade when the database
		// is opened.
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Returns the one shared helper, building it from the first caller's context; later calls
	 * ignore their context argument. The method itself is synchronized on the class, and the inner
	 * block takes the same class lock, so creation happens once.
	 */
	public static synchronized OfficeDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (OfficeDatabaseHelper.class) {
				if (instance == null)
					instance = new OfficeDatabaseHelper(context);
			}
		}
		return instance;
	}

	/**
	 * Asks OrmLite's getDao for the DAO once, then returns the cached reference until close clears
	 * it. A SQLException from getDao reaches the caller, and the field stays null, so the next
	 * call tries again.
	 */
	public Dao<NotificationInfo, Integer> getNotificationInfoDao() throws SQLException {
		if (notificationDao == null) {
			notificationDao = getDao(NotificationInfo.class);
		}
		return notificationDao;
	}

	public Dao<TestAccount, Integer> getTestAccountDao() throws SQLException {
		if (testAccountDao == null) {
			testAccountDao = getDao(TestAccount.class);
		}
		return testAccountDao;
	}

	/**
	 * Every seeding method below calls this, including from inside onCreate and onUpgrade, so the
	 * first seeding call is often what fills this cache.
	 */
	public Dao<DeskTopShowInfo, Integer> getDeskTopShowDao() throws SQLException {
		if (deskTopShowDao == null) {
			deskTopShowDao = getDao(DeskTopShowInfo.class);
		}
		return deskTopShowDao;
	}

	public Dao<EmpInfo, Integer> getEmpInfoDao() throws SQLException {
		if (empInfoDao == null) {
			empInfoDao = getDao(EmpInfo.class);
		}
		return empInfoDao;
	}

	public Dao<BranchInfo, Integer> getBranchInfoDao() throws SQLException {
		if (branchInfoDao == null) {
			branchInfoDao = getDao(BranchInfo.class);
		}
		return branchInfoDao;
	}

	public Dao<BranchDepEmpList, Integer> getBranchDepEmpListDao() throws SQLException {
		if (branchDepEmpListDao == null) {
			branchDepEmpListDao = getDao(BranchDepEmpList.class);
		}
		return branchDepEmpListDao;
	}

	public Dao<IfForumSmile, Integer> getIfForumSmileDao() throws SQLException {
		if (ifForumSmileDao == null) {
			ifForumSmileDao = getDao(IfForumSmile.class);
		}
		return ifForumSmileDao;
	}

	public Dao<CarLocation, Integer> getCarLocationDao() throws SQLException {
		if (carLocationDao == null) {
			carLocationDao = getDao(CarLocation.class);
		}
		return carLocationDao;
	}

	public Dao<ThirdAppChart, Integer> getThirdAppChartDao() throws SQLException {
		if (thirdAppChartDao == null) {
			thirdAppChartDao = getDao(ThirdAppChart.class);
		}
		return thirdAppChartDao;
	}

	public Dao<ThirdAppMsgItem, Integer> getThirdAppMsgItemDao() throws SQLException {
		if (thirdAppMsgItemDao == null) {
			thirdAppMsgItemDao = getDao(ThirdAppMsgItem.class);
		}
		return thirdAppMsgItemDao;
	}

	/**
	 * Creates all ten tables, then seeds the 35 rows of Set4, so a fresh install holds the same
	 * desktop rows as a database that ran upgrade step 11. The tables must exist before the seed
	 * because the seed writes through the desktop DAO. A SQLException from any create call skips
	 * the remaining creates and the seed, and is only printed.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, NotificationInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, DeskTopShowInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, EmpInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, BranchDepEmpList.class);
			TableUtils.createTableIfNotExists(connectionSource, IfForumSmile.class);
			TableUtils.createTableIfNotExists(connectionSource, CarLocation.class);
			TableUtils.createTableIfNotExists(connectionSource, ThirdAppChart.class);
			TableUtils.createTableIfNotExists(connectionSource, ThirdAppMsgItem.class);
			TableUtils.createTableIfNotExists(connectionSource, BranchInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, TestAccount.class);
			insertDeskTopShowsSet4(sqLiteDatabase);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each step runs when oldVersion equals its source version and then raises oldVersion by one,
	 * so the blocks fall through in order. A database at version 9 runs every step from 9 through
	 * 13. Versions 12 and 13 share one step that lands on 14, or on 19 when step 11 has already
	 * inserted Set4, which holds the rows of steps 14 to 18.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Drops and recreates both tables, so every notification row and desktop row stored at
		// version 1 is lost.
		if (oldVersion == 1) {
			recreateNotificationAndDeskTopTables(connectionSource);
			oldVersion = 2;
		}
		if (oldVersion == 2) {
			// The finally raises the version to 3 even when a create fails, so the chain goes on
			// instead of stopping at 2.
			try {
				TableUtils.createTableIfNotExists(connectionSource, EmpInfo.class);
				TableUtils.createTableIfNotExists(connectionSource, BranchDepEmpList.class);
				TableUtils.createTableIfNotExists(connectionSource, IfForumSmile.class);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				oldVersion = 3;
			}
		}
		if (oldVersion == 3) {
			try {
				TableUtils.createTableIfNotExists(connectionSource, CarLocation.class);
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				oldVersion = 4;
			}
		}
		// createThirdAppTables catches its own errors, so the version advances whether or not the
		// tables were made.
		if (oldVersion == 4) {
			createThirdAppTables(connectionSource);
			oldVersion = 5;
		}
		// The desktop table is dropped and refilled with Set1's 25 rows.
		if (oldVersion == 5) {
			recreateDeskTopShowTableAndInsert(sqLiteDatabase, connectionSource);
			oldVersion = 6;
		}
		if (oldVersion == 6) {
			// addEmpInfoColumns catches nothing. An SQL error there, such as a duplicate column
			// name, leaves onUpgrade by exception, and no later step runs.
			addEmpInfoColumns(sqLiteDatabase);
			oldVersion = 7;
		}
		if (oldVersion == 7) {
			try {
				TableUtils.createTableIfNotExists(connectionSource, BranchInfo.class);
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				oldVersion = 8;
			}
		}
		if (oldVersion == 8) {
			// Adds serverId to NotificationInfo and fills it from notiId on every existing row.
			copyNotiIdToServerId(sqLiteDatabase);
			oldVersion = 9;
		}
		if (oldVersion == 9) {
			// The desktop table is dropped a second time and refilled with Set2's 25 rows.
			recreateDeskTopShowTable(sqLiteDatabase, connectionSource);
			oldVersion = 10;
		}
		if (oldVersion == 10) {
			// Unlike step 9, this step keeps the table's schema and only deletes its rows before
			// writing Set3's 27 rows.
			clearAndInsertDeskTopShowsSet3(sqLiteDatabase, connectionSource);
			oldVersion = 11;
		}
		// True only when this same call ran step 11. Trace from version 10: Set3 is written, then
		// Set4, then TestAccount is rebuilt, and the jump to 19 skips every later step. From
		// version 13 the flag stays false, so steps 14 to 18 run.
		boolean deskTopSet4Inserted = false;
		if (oldVersion == 11) {
			clearAndInsertDeskTopShowsSet4(sqLiteDatabase, connectionSource);
			deskTopSet4Inserted = true;
			oldVersion = 12;
		}
		if (oldVersion == 12 || oldVersion == 13) {
			recreateTestAccountTable(sqLiteDatabase, connectionSource);
			oldVersion = deskTopSet4Inserted ? 19 : 14;
		}
		// Steps 14 to 18 append rows whose keys and order strings match rows 30 to 35 of Set4,
		// without clearing or checking the table first.
		if (oldVersion == 14) {
			insertMiveLioShows(sqLiteDatabase, connectionSource);
			oldVersion = 15;
		}
		if (oldVersion == 15) {
			insertDepAddrBookShow(sqLiteDatabase, connectionSource);
			oldVersion = 16;
		}
		if (oldVersion == 16) {
			insertIsShowMbmpShow(sqLiteDatabase, connectionSource);
			oldVersion = 17;
		}
		if (oldVersion == 17) {
			insertIsShowStoreShow();
			oldVersion = 18;
		}
		// Last step; oldVersion is not raised here because nothing reads it afterwards. newVersion
		// is never read, so the chain always runs to its end.
		if (oldVersion == 18) {
			insertIsShowNorraVexShow();
		}
	}

	/**
	 * Clears every cached DAO after super.close, so the next getter call goes through getDao again
	 * instead of returning a reference made before the close.
	 */
	@Override
	public void close() {
		super.close();
		notificationDao = null;
		deskTopShowDao = null;
		empInfoDao = null;
		ifForumSmileDao = null;
		branchDepEmpListDao = null;
		carLocationDao = null;
		thirdAppChartDao = null;
		thirdAppMsgItemDao = null;
		branchInfoDao = null;
		testAccountDao = null;
	}

	/**
	 * 替换通知公告、桌面 数据库的 表
	 * 
	 * @param connectionSource
	 */
	public final void recreateNotificationAndDeskTopTables(ConnectionSource connectionSource) {
		// Each drop passes true to ignore errors, so a missing table does not throw. All four
		// calls share one try, so a failure in the notification pair skips the desktop pair.
		try {
			TableUtils.dropTable(connectionSource, NotificationInfo.class, true);
			TableUtils.createTableIfNotExists(connectionSource, NotificationInfo.class);
			TableUtils.dropTable(connectionSource, DeskTopShowInfo.class, true);
			TableUtils.createTableIfNotExists(connectionSource, DeskTopShowInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加表 ThirdAppChart和 ThirdAppMsgItem
	 * 
	 * @param connectionSource
	 */
	public final void createThirdAppTables(ConnectionSource connectionSource) {
		// createTableIfNotExists makes a repeat run over existing tables harmless. A failure on
		// the first table skips the second.
		try {
			TableUtils.createTableIfNotExists(connectionSource, ThirdAppChart.class);
			TableUtils.createTableIfNotExists(connectionSource, ThirdAppMsgItem.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drop, create and Set1 seed run in that order. If the drop or create throws, the seed is
	 * skipped and the table may be absent or empty.
	 */
	public final void recreateDeskTopShowTableAndInsert(final SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
			TableUtils.dropTable(connectionSource, DeskTopShowInfo.class, true);
			TableUtils.createTableIfNotExists(connectionSource, DeskTopShowInfo.class);
			insertDeskTopShowsSet1(sqLiteDatabase);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 为表EmpInfo添加两个字段
	 * 
	 * @param sqLiteDatabase
	 */
	public final void addEmpInfoColumns(final SQLiteDatabase sqLiteDatabase) {
		// SQLite requires a non-null default when adding a NOT NULL column, so existing rows
		// receive 0 and the empty string.
		String sql = "alter table EmpInfo add DepSortID INTEGER NOT NULL DEFAULT 0 ";
		sqLiteDatabase.execSQL(sql);
		sql = "alter table EmpInfo add MainDepName TEXT NOT NULL default ''";
		sqLiteDatabase.execSQL(sql);
	}

	/**
	 * One try covers both statements, so if adding the column fails, for example because it
	 * already exists, the copy is skipped and the error is only printed.
	 */
	public final void copyNotiIdToServerId(SQLiteDatabase db) {
		try {
			addTextColumn(db, "NotificationInfo", "serverId");
			// Builds "update NotificationInfo set serverId = notiId". Under the column's TEXT
			// affinity a notiId of 42 is stored as '42'.
			String sql = String.format("update %s set %s = %s", "NotificationInfo", "serverId", "notiId");
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same drop-and-create shape as recreateDeskTopShowTableAndInsert, but seeds Set2.
	 */
	public final void recreateDeskTopShowTable(final SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
			TableUtils.dropTable(connectionSource, DeskTopShowInfo.class, true);
			TableUtils.createTableIfNotExists(connectionSource, DeskTopShowInfo.class);
			insertDeskTopShowsSet2(sqLiteDatabase);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Twenty-five rows with order strings "1" to "25"; only ShowPublicService passes true as the
	 * fourth argument.
	 */
	public final void insertDeskTopShowsSet1(final SQLiteDatabase sqLiteDatabase) {
		List<DeskTopShowInfo> deskTopShowInfoList = new ArrayList<>();

		deskTopShowInfoList.add(new DeskTopShowInfo("ShowNewPortal", "", "门户", false, true, "1"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowNotifaction", "", "通知公告", false, true, "2"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowFlow", "", "流程管理", false, true, "3"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowMessage", "", "普通传阅", false, true, "4"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowZenneVik", "", "院长查房", false, true, "5"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowSchedule", "", "我的日程", false, true, "6"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowHrkqWork", "", "我的排班", false, true, "7"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowCpWork", "", "工作安排", false, true, "8"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowForum", "", "工作论坛", false, true, "9"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowFileManagement", "", "文档管理", false, true, "10"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowIm", "", "即时消息", false, true, "11"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowComtactOnLine", "", "在线对话", false, true, "12"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowMT", "", "会议管理", false, true, "13"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowSatisfactionSurvey", "", "满意度调查", false, true, "14"));
		deskTopShowInfoList.add(new DeskTopShowInfo("Email", "", "电子邮件", false, true, "15"));
		deskTopShowInfoList.add(new DeskTopShowInfo("HrtrQuestionnaire", "", "问卷调查", false, true, "16"));
		deskTopShowInfoList.add(new DeskTopShowInfo("carManage", "", "车辆管理", false, true, "17"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowCmpAddrBook", "", "内部通讯录", false, true, "18"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowPersonalAddrBook", "", "个人通讯录", false, true, "19"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowHrsa", "", "薪资数据", false, true, "20"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowAppstore", "", "应用市场", false, true, "21"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowNewDoc", "", "公文管理", false, true, "22"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowPublicService", "", "公共服务", true, true, "23"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowLeaderSchedule", "", "领导行程", false, true, "24"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ProjectBoard", "", "项目看板", false, true, "25"));

		// All creates run between beginTransaction and endTransaction on the passed database. A
		// row that fails, including a failure to get the DAO, is printed and skipped, and the
		// transaction is still marked successful, so one bad row does not roll back the others.
		sqLiteDatabase.beginTransaction();
		for (int i = 0; i < deskTopShowInfoList.size(); i++) {
			try {
				getDeskTopShowDao().create(deskTopShowInfoList.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sqLiteDatabase.setTransactionSuccessful();
		sqLiteDatabase.endTransaction();
	}

	/**
	 * Twenty-five rows: compared with Set1, ShowCpDepSchedule is inserted at "7", later rows shift
	 * up by one, and ProjectBoard is absent.
	 */
	public final void insertDeskTopShowsSet2(final SQLiteDatabase sqLiteDatabase) {
		List<DeskTopShowInfo> deskTopShowInfoList = new ArrayList<>();

		deskTopShowInfoList.add(new DeskTopShowInfo("ShowNewPortal", "", "门户", false, true, "1"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowNotifaction", "", "通知公告", false, true, "2"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowFlow", "", "流程管理", false, true, "3"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowMessage", "", "普通传阅", false, true, "4"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowZenneVik", "", "院长查房", false, true, "5"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowSchedule", "", "我的日程", false, true, "6"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowCpDepSchedule", "", "科室日程", false, true, "7"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowHrkqWork", "", "我的排班", false, true, "8"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowCpWork", "", "工作安排", false, true, "9"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowForum", "", "工作论坛", false, true, "10"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowFileManagement", "", "文档管理", false, true, "11"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowIm", "", "即时消息", false, true, "12"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowComtactOnLine", "", "在线对话", false, true, "13"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowMT", "", "会议管理", false, true, "14"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowSatisfactionSurvey", "", "满意度调查", false, true, "15"));
		deskTopShowInfoList.add(new DeskTopShowInfo("Email", "", "电子邮件", false, true, "16"));
		deskTopShowInfoList.add(new DeskTopShowInfo("HrtrQuestionnaire", "", "问卷调查", false, true, "17"));
		deskTopShowInfoList.add(new DeskTopShowInfo("carManage", "", "车辆管理", false, true, "18"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowCmpAddrBook", "", "内部通讯录", false, true, "19"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowPersonalAddrBook", "", "个人通讯录", false, true, "20"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowHrsa", "", "薪资数据", false, true, "21"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowAppstore", "", "应用市场", false, true, "22"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowNewDoc", "", "公文管理", false, true, "23"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowPublicService", "", "公共服务", true, true, "24"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowLeaderSchedule", "", "领导行程", false, true, "25"));

		sqLiteDatabase.beginTransaction();
		for (int i = 0; i < deskTopShowInfoList.size(); i++) {
			try {
				getDeskTopShowDao().create(deskTopShowInfoList.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sqLiteDatabase.setTransactionSuccessful();
		sqLiteDatabase.endTransaction();
	}

	/**
	 * Twenty-seven rows: Set2 plus Exam at "18" and ProjectBoard at "27", with the rows after Exam
	 * shifted up by one.
	 */
	public final void insertDeskTopShowsSet3(final SQLiteDatabase sqLiteDatabase) {
		List<DeskTopShowInfo> deskTopShowInfoList = new ArrayList<>();

		deskTopShowInfoList.add(new DeskTopShowInfo("ShowNewPortal", "", "门户", false, true, "1"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowNotifaction", "", "通知公告", false, true, "2"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowFlow", "", "流程管理", false, true, "3"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowMessage", "", "普通传阅", false, true, "4"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowZenneVik", "", "院长查房", false, true, "5"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowSchedule", "", "我的日程", false, true, "6"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowCpDepSchedule", "", "科室日程", false, true, "7"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowHrkqWork", "", "我的排班", false, true, "8"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowCpWork", "", "工作安排", false, true, "9"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowForum", "", "工作论坛", false, true, "10"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowFileManagement", "", "文档管理", false, true, "11"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowIm", "", "即时消息", false, true, "12"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowComtactOnLine", "", "在线对话", false, true, "13"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowMT", "", "会议管理", false, true, "14"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowSatisfactionSurvey", "", "满意度调查", false, true, "15"));
		deskTopShowInfoList.add(new DeskTopShowInfo("Email", "", "电子邮件", false, true, "16"));
		deskTopShowInfoList.add(new DeskTopShowInfo("HrtrQuestionnaire", "", "问卷调查", false, true, "17"));
		deskTopShowInfoList.add(new DeskTopShowInfo("Exam", "", "考试管理", false, true, "18"));
		deskTopShowInfoList.add(new DeskTopShowInfo("carManage", "", "车辆管理", false, true, "19"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowCmpAddrBook", "", "内部通讯录", false, true, "20"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowPersonalAddrBook", "", "个人通讯录", false, true, "21"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowHrsa", "", "薪资数据", false, true, "22"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowAppstore", "", "应用市场", false, true, "23"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowNewDoc", "", "公文管理", false, true, "24"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowPublicService", "", "公共服务", true, true, "25"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowLeaderSchedule", "", "领导行程", false, true, "26"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ProjectBoard", "", "项目看板", false, true, "27"));

		sqLiteDatabase.beginTransaction();
		for (int i = 0; i < deskTopShowInfoList.size(); i++) {
			try {
				getDeskTopShowDao().create(deskTopShowInfoList.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sqLiteDatabase.setTransactionSuccessful();
		sqLiteDatabase.endTransaction();
	}

	/**
	 * Thirty-five rows, used both by onCreate and by upgrade step 11. Compared with Set3 it adds
	 * WorkLog and IfOutDir at "19" and "20" and shifts the later rows.
	 */
	public final void insertDeskTopShowsSet4(final SQLiteDatabase sqLiteDatabase) {
		List<DeskTopShowInfo> deskTopShowInfoList = new ArrayList<>();

		deskTopShowInfoList.add(new DeskTopShowInfo("ShowNewPortal", "", "门户", false, true, "1"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowNotifaction", "", "通知公告", false, true, "2"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowFlow", "", "流程管理", false, true, "3"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowMessage", "", "普通传阅", false, true, "4"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowZenneVik", "", "院长查房", false, true, "5"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowSchedule", "", "我的日程", false, true, "6"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowCpDepSchedule", "", "科室日程", false, true, "7"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowHrkqWork", "", "我的排班", false, true, "8"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowCpWork", "", "工作安排", false, true, "9"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowForum", "", "工作论坛", false, true, "10"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowFileManagement", "", "文档管理", false, true, "11"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowIm", "", "即时消息", false, true, "12"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowComtactOnLine", "", "在线对话", false, true, "13"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowMT", "", "会议管理", false, true, "14"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowSatisfactionSurvey", "", "满意度调查", false, true, "15"));
		deskTopShowInfoList.add(new DeskTopShowInfo("Email", "", "电子邮件", false, true, "16"));
		deskTopShowInfoList.add(new DeskTopShowInfo("HrtrQuestionnaire", "", "问卷调查", false, true, "17"));
		deskTopShowInfoList.add(new DeskTopShowInfo("Exam", "", "考试管理", false, true, "18"));
		deskTopShowInfoList.add(new DeskTopShowInfo("WorkLog", "", "工作日志", false, true, "19"));
		deskTopShowInfoList.add(new DeskTopShowInfo("IfOutDir", "", "人员去向", false, true, "20"));
		deskTopShowInfoList.add(new DeskTopShowInfo("carManage", "", "车辆管理", false, true, "21"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowCmpAddrBook", "", "内部通讯录", false, true, "22"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowPersonalAddrBook", "", "个人通讯录", false, true, "23"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowHrsa", "", "薪资数据", false, true, "24"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowAppstore", "", "应用市场", false, true, "25"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowNewDoc", "", "公文管理", false, true, "26"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowPublicService", "", "公共服务", true, true, "27"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowLeaderSchedule", "", "领导行程", false, true, "28"));
		deskTopShowInfoList.add(new DeskTopShowInfo("ProjectBoard", "", "项目看板", false, true, "29"));
		// Rows "30" to "35" repeat, with the same arguments, the rows that upgrade steps 14 to 18
		// append one at a time; editing one place without the other makes fresh and upgraded
		// databases differ.
		deskTopShowInfoList.add(new DeskTopShowInfo("MiveLio", "", "用车记录", false, true, "30"));
		deskTopShowInfoList.add(new DeskTopShowInfo("MiveLioStatistics", "", "用车统计", false, true, "31"));

		deskTopShowInfoList.add(new DeskTopShowInfo("ShowDepAddrBook", "", "科室通讯录", false, true, "32"));
		deskTopShowInfoList.add(new DeskTopShowInfo("IsShowMbmp", "", "数据发布", false, true, "33"));
		deskTopShowInfoList.add(new DeskTopShowInfo("IsShowStore", "", "小卖部", false, true, "34"));
		deskTopShowInfoList.add(new DeskTopShowInfo("IsShowNorraVex", "", "常用电话", false, true, "35"));
		sqLiteDatabase.beginTransaction();
		for (int i = 0; i < deskTopShowInfoList.size(); i++) {
			try {
				getDeskTopShowDao().create(deskTopShowInfoList.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sqLiteDatabase.setTransactionSuccessful();
		sqLiteDatabase.endTransaction();
	}

	/**
	 * 清空DeskTopShow表，再添加一组
	 * 
	 * @param sqLiteDatabase
	 * @param connectionSource
	 */
	public final void clearAndInsertDeskTopShowsSet3(final SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// clearTable removes rows but keeps the schema. If it throws, Set3 is not written, and the
		// old rows remain.
		try {
			TableUtils.clearTable(connectionSource, DeskTopShowInfo.class);
			insertDeskTopShowsSet3(sqLiteDatabase);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空DeskTopShow表，再添加一组
	 * 
	 * @param sqLiteDatabase
	 * @param connectionSource
	 */
	public final void clearAndInsertDeskTopShowsSet4(final SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// Same clear-then-seed shape as clearAndInsertDeskTopShowsSet3, writing the 35 rows of
		// Set4 instead.
		try {
			TableUtils.clearTable(connectionSource, DeskTopShowInfo.class);
			insertDeskTopShowsSet4(sqLiteDatabase);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重建TestAccount表
	 * 
	 * @param sqLiteDatabase
	 * @param connectionSource
	 */
	public final void recreateTestAccountTable(final SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// Dropping with errors ignored, then creating, rebuilds the table from the current
		// TestAccount mapping; every stored TestAccount row is lost.
		try {
			TableUtils.dropTable(connectionSource, TestAccount.class, true);
			TableUtils.createTableIfNotExists(connectionSource, TestAccount.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Table and column names are placed unquoted into the SQL text, so they must be plain
	 * identifiers; the one caller passes fixed names. The empty-string default lets existing rows
	 * satisfy NOT NULL.
	 */
	public final void addTextColumn(SQLiteDatabase db, String tableName, String columnName) {
		String sql = String.format("alter table %s add %s TEXT NOT NULL default ''", tableName, columnName);
		db.execSQL(sql);
	}

	/**
	 * Appends rows "30" and "31" in one transaction with the same per-row error handling as the
	 * seed sets.
	 */
	public final void insertMiveLioShows(final SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		List<DeskTopShowInfo> deskTopShowInfoList = new ArrayList<>();
		deskTopShowInfoList.add(new DeskTopShowInfo("MiveLio", "", "用车记录", false, true, "30"));
		deskTopShowInfoList.add(new DeskTopShowInfo("MiveLioStatistics", "", "用车统计", false, true, "31"));
		sqLiteDatabase.beginTransaction();
		for (int i = 0; i < deskTopShowInfoList.size(); i++) {
			try {
				getDeskTopShowDao().create(deskTopShowInfoList.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sqLiteDatabase.setTransactionSuccessful();
		sqLiteDatabase.endTransaction();
	}

	/**
	 * Appends row "32" using the same transaction and per-row error handling as the seed sets.
	 */
	public final void insertDepAddrBookShow(final SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		List<DeskTopShowInfo> deskTopShowInfoList = new ArrayList<>();
		deskTopShowInfoList.add(new DeskTopShowInfo("ShowDepAddrBook", "", "科室通讯录", false, true, "32"));
		sqLiteDatabase.beginTransaction();
		for (int i = 0; i < deskTopShowInfoList.size(); i++) {
			try {
				getDeskTopShowDao().create(deskTopShowInfoList.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sqLiteDatabase.setTransactionSuccessful();
		sqLiteDatabase.endTransaction();
	}

	/*
	 * 数据发布
	 */

	public final void insertIsShowMbmpShow(final SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// Appends row "33", the Mbmp entry, in the same way as the other single-row steps.
		List<DeskTopShowInfo> deskTopShowInfoList = new ArrayList<>();
		deskTopShowInfoList.add(new DeskTopShowInfo("IsShowMbmp", "", "数据发布", false, true, "33"));
		sqLiteDatabase.beginTransaction();
		for (int i = 0; i < deskTopShowInfoList.size(); i++) {
			try {
				getDeskTopShowDao().create(deskTopShowInfoList.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sqLiteDatabase.setTransactionSuccessful();
		sqLiteDatabase.endTransaction();
	}

	/**
	 * 添加小卖部
	 */
	public final void insertIsShowStoreShow() {
		// Step 17 writes row "34" with a single create and no transaction. Any failure, including
		// getting the DAO, is printed, and the upgrade continues.
		try {
			DeskTopShowInfo deskTopShowInfo = new DeskTopShowInfo("IsShowStore", "", "小卖部", false, true, "34");
			getDeskTopShowDao().create(deskTopShowInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Step 18 writes row "35", the last row that Set4 also contains, with the same single-create
	 * handling as insertIsShowStoreShow.
	 */
	public final void insertIsShowNorraVexShow() {
		try {
			DeskTopShowInfo deskTopShowInfo = new DeskTopShowInfo("IsShowNorraVex", "", "常用电话", false, true, "35");
			getDeskTopShowDao().create(deskTopShowInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
