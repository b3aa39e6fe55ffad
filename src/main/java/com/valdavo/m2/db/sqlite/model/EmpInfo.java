/*
 * Keeps a local SQLite copy of the employee directory and each employee's contact history, mapped
 * through ORMLite and reached through OfficeDatabaseHelper. Server lists of SoapObject entries
 * come in through two writers: addEmpInfos only adds missing (EmpID, DepCode) rows, while
 * updateAllEmpList rewrites rows by EmpID and inserts the rest. updateAllMainDepName derives
 * MainDepName for secondary-department rows from the employee's DepSortID 1 row. contactCountAddUp
 * and resetContactInfo maintain the ContactCount and ContactDate columns that
 * getFrequentlyContactCmpAddrNew ranks by, and the other static readers build lookups, index
 * letters and lists. Each database method prints and swallows its SQL errors, so callers get
 * empty, placeholder or null results instead of exceptions.
 */
package com.valdavo.m2.db.sqlite.model;

import app.session.LoginSession;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.soap.callback.SoapUtils;

import com.valdavo.m2.common.helper.PinyinUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.table.DatabaseTable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.ksoap2.serialization.SoapObject;

import app.weldalor.WeldaLorRepository;
import app.database.OfficeDatabaseHelper;

/**
 * An employee may occupy several rows, one per department, so EmpID alone does not identify a row;
 * the generated id does.
 */
@DatabaseTable(tableName = EmpInfo.TABLE_NAME)
public class EmpInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Used by the annotation and by the platform SQLite calls in updateAllEmpList, but the raw SQL
	 * strings elsewhere spell EmpInfo literally, so a rename has to touch both.
	 */
	public static final String TABLE_NAME = "EmpInfo";
	public static final String COLUMN_ID = "id";// 通讯录ID
	/**
	 * Column names double as the SoapObject property names read from server entries, so renaming
	 * one changes both the schema and the parsing.
	 */
	private static final String COLUMN_BRANCH_ID = "BranchID";
	private static final String COLUMN_EMP_ID = "EmpID";// 员工ID
	private static final String COLUMN_DEP_CODE = "DepCode";
	private static final String COLUMN_DEP_NAME = "DepName";
	private static final String COLUMN_EMP_NAME = "Name";// 员工姓名
	private static final String COLUMN_PY_NAME = "PyName";// 员工姓名拼音
	private static final String COLUMN_IS_ACTIVE = "IsActive";
	private static final String COLUMN_BR_SORT_CODE = "BrSortCode";
	private static final String COLUMN_DEP_SORT_CODE = "DepSortCode";
	private static final String COLUMN_PST_SORT_CODE = "PstSortCode";
	private static final String COLUMN_EMP_WEIGHT = "EmpWeight";
	private static final String COLUMN_SORT_ID = "SortID";
	private static final String COLUMN_CONTACT_COUNT = "ContactCount";
	private static final String COLUMN_CONTACT_DATE = "ContactDate";
	private static final String COLUMN_EMP_CODE = "EmpCode";// 工号
	private static final String COLUMN_SORT_NAME = "SortName";
	private static final String COLUMN_MOBILE = "Mobile";// 移动电话
    private static final String COLUMN_LOGINID = "LoginId";// 登录ID
	public static final String COLUMN_DEPSORTID = "DepSortID";// 部门序号，为1时表示主部门
	public static final String COLUMN_MAINDEPNAME = "MainDepName";// 主部门名称

	/**
	 * Shared by all department rows of one employee; it is the lookup key for getEmpInfo(int),
	 * contactCountAddUp and updateAllEmpList.
	 */
	@DatabaseField(columnName = COLUMN_EMP_ID)
	private int empID;// 员工ID
	/**
	 * Assigned by the database on insert; addEmpInfos passes 0 so the generated value is used.
	 */
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;// 通讯录ID
	@DatabaseField(columnName = COLUMN_BRANCH_ID)
	private int branchID;// 分支机构ID
	@DatabaseField(columnName = COLUMN_DEP_CODE)
	private String depCode;
	@DatabaseField(columnName = COLUMN_DEP_NAME)
	private String depName;
	@DatabaseField(columnName = COLUMN_EMP_NAME)
	private String name;// 员工姓名
	@DatabaseField(columnName = COLUMN_PY_NAME)
	private String pyName;// 员工姓名拼音
	/**
	 * Only rows equal to 1 appear in the index letters and in the frequent-contact list.
	 */
	@DatabaseField(columnName = COLUMN_IS_ACTIVE)
	private int isActive;
	@DatabaseField(columnName = COLUMN_BR_SORT_CODE)
	private String brSortCode;
	@DatabaseField(columnName = COLUMN_DEP_SORT_CODE)
	private String depSortCode;
	@DatabaseField(columnName = COLUMN_PST_SORT_CODE)
	private int pstSortCode;
	/**
	 * Stored as text and used as the second sort key in getEmpInfos, after BrSortCode.
	 */
	@DatabaseField(columnName = COLUMN_EMP_WEIGHT)
	private String empWeight;
	@DatabaseField(columnName = COLUMN_SORT_ID)
	private int sortID;
	/**
	 * Incremented by contactCountAddUp and zeroed by resetContactInfo; only rows above 0 enter the
	 * frequent-contact list.
	 */
	@DatabaseField(columnName = COLUMN_CONTACT_COUNT)
	private int contactCount;
	/**
	 * Epoch milliseconds of the last contactCountAddUp call that named this employee.
	 */
	@DatabaseField(columnName = COLUMN_CONTACT_DATE)
	private long contactDate;
	@DatabaseField(columnName = COLUMN_EMP_CODE)
	private String empCode;// 工号
	/**
	 * Built by getEmpNameGroup from the name; its leading character drives
	 * getEmpInfoCharacterIndexs.
	 */
	@DatabaseField(columnName = COLUMN_SORT_NAME)
	private String sortName;
	@DatabaseField(columnName = COLUMN_MOBILE)
	private String mobile;// 移动电话
    @DatabaseField(columnName = COLUMN_LOGINID)
    private String loginId;// 登录ID
    /**
     * Of the two server writers, only addEmpInfos sets this; updateAllEmpList leaves the stored
     * value as it is.
     */
    @DatabaseField(columnName = COLUMN_DEPSORTID, defaultValue = "0")
    private int depSortID;
    /**
     * Filled for secondary rows by updateAllMainDepName, or taken from the server entry in
     * updateAllEmpList.
     */
    @DatabaseField(columnName = COLUMN_MAINDEPNAME, defaultValue = "")
	private String mainDepName;
	public EmpInfo() {
	}

	/**
	 * Placeholder holding only empID, which getEmpInfo(int) returns when no row matches.
	 */
	public EmpInfo(int empID) {
		this.empID = empID;
	}


	/**
	 * Full constructor; addEmpInfos calls it with id 0 and zero contact counters, so new rows
	 * start with no usage history.
	 */
	public EmpInfo(int id, int branchID, int empID, String depCode,
				   String depName, String name, String pyName, int isActive,
				   String brSortCode, String depSortCode, int pstSortCode,
				   String empWeight, int sortID, int contactCount,
				   long contactDate, String empCode, String sortName,
				   String mobile, String loginId,int depSortID,String mainDepName) {
		super();
		this.id = id;
		this.branchID = branchID;
		this.empID = empID;
		this.depCode = depCode;
		this.depName = depName;
		this.name = name;
		this.pyName = pyName;
		this.isActive = isActive;
		this.brSortCode = brSortCode;
		this.depSortCode = depSortCode;
		this.pstSortCode = pstSortCode;
		this.empWeight = empWeight;
		this.sortID = sortID;
		this.contactCount = contactCount;
		this.contactDate = contactDate;
		this.empCode = empCode;
		this.sortName = sortName;
		this.mobile = mobile;
		this.loginId = loginId;
		this.depSortID = depSortID;
		this.mainDepName = mainDepName;
	}

	/**
	 * Variant without the department-order fields: it delegates with depSortID 0 and an empty
	 * mainDepName, matching the column defaults.
	 */
	public EmpInfo(int id, int branchID, int empID, String depCode,
				   String depName, String name, String pyName, int isActive,
				   String brSortCode, String depSortCode, int pstSortCode,
				   String empWeight, int sortID, int contactCount,
				   long contactDate, String empCode, String sortName,
				   String mobile, String loginId) {
		this(id, branchID, empID, depCode, depName, name, pyName, isActive,
				brSortCode, depSortCode, pstSortCode, empWeight, sortID,
				contactCount, contactDate, empCode, sortName, mobile, loginId,
				0,"");
	}


	public String getBrSortCode() {
		return brSortCode;
	}

	public int getBranchID() {
		return branchID;
	}

	public int getContactCount() {
		return contactCount;
	}

	public long getContactDate() {
		return contactDate;
	}

	public String getDepCode() {
		return depCode;
	}

	public String getDepName() {
		return depName;
	}


	public String getDepSortCode() {
		return depSortCode;
	}

	public int getDepSortID() {
		return depSortID;
	}

	public String getEmpCode() {
		return empCode;
	}

	public int getEmpID() {
		return empID;
	}
	
	public String getEmpWeight() {
		return empWeight;
	}

	public int getId() {
		return id;
	}

	public int getIsActive() {
		return isActive;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getMainDepName() {
		return mainDepName;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * Never returns null, so callers can use the name in string operations without a check.
	 */
	@NonNull
	public String getName() {
		return this.name == null ? "" : this.name;
	}

	public int getPstSortCode() {
		return pstSortCode;
	}

	public String getPyName() {
		return pyName;
	}

	public int getSortID() {
		return sortID;
	}

	public String getSortName() {
		return sortName;
	}

	/**
	 * 将服务端返回的员工列表在一个事务中逐条插入（已存在则跳过）
	 */
	public static void addEmpInfos(Context context, List<SoapObject> infos) {
		// All entries are parsed before the transaction opens, so a non-numeric BranchID or EmpID
		// throws NumberFormatException out of the method before any row is written.
		final List<EmpInfo> empInfos = new ArrayList<EmpInfo>();
		for (int i = 0; i < infos.size(); i++) {
			SoapObject entry = infos.get(i);
			int branchID = Integer.parseInt(entry.getProperty(COLUMN_BRANCH_ID).toString());
			int empID = Integer.parseInt(entry.getProperty(COLUMN_EMP_ID).toString());
			String depCode = entry.getProperty(COLUMN_DEP_CODE).toString();
			String depName = SoapUtils.getString(entry, COLUMN_DEP_NAME);
			String name = SoapUtils.getString(entry, COLUMN_EMP_NAME);
			String pyName = SoapUtils.getString(entry, COLUMN_PY_NAME);
			int isActive = SoapUtils.getInt(entry, COLUMN_IS_ACTIVE);
			String brSortCode = SoapUtils.getString(entry, COLUMN_BR_SORT_CODE);
			String depSortCode = SoapUtils.getString(entry, COLUMN_DEP_SORT_CODE);
			int pstSortCode = SoapUtils.getInt(entry, COLUMN_PST_SORT_CODE);
			String empWeight = SoapUtils.getString(entry, COLUMN_EMP_WEIGHT);
			int sortID = SoapUtils.getInt(entry, COLUMN_SORT_ID);
			String empCode = SoapUtils.getString(entry, COLUMN_EMP_CODE);
			// SortName is derived from the Name property by getEmpNameGroup.
			String sortName = getEmpNameGroup(entry.getProperty(COLUMN_EMP_NAME).toString());
			String mobile = SoapUtils.getString(entry, COLUMN_MOBILE);
			String loginId = SoapUtils.getString(entry, COLUMN_LOGINID);
			// DepSortID is optional in the entry and defaults to 0 when it is absent.
			int depSortID = entry.hasProperty(COLUMN_DEPSORTID) ? SoapUtils.getInt(entry, COLUMN_DEPSORTID) : 0;
			// Contact counters start at 0 and MainDepName starts empty.
			empInfos.add(new EmpInfo(0, branchID, empID, depCode, depName, name, pyName, isActive,
					brSortCode, depSortCode, pstSortCode, empWeight, sortID, 0, 0L, empCode,
					sortName, mobile, loginId, depSortID, ""));
		}
		final OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
		try {
			// Running the existence checks and the inserts in one transaction makes the whole
			// batch a single commit.
			TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
				@Override
				public Void call() {
					try {
						Dao<EmpInfo, Integer> empDao = helper.getEmpInfoDao();
						for (int i = 0; i < empInfos.size(); i++) {
							EmpInfo empInfo = empInfos.get(i);
							// The skip key is the (EmpID, DepCode) pair: an employee gains a row
							// for each new department, existing rows are never updated, and a pair
							// repeated within infos is inserted once, because the count sees the
							// earlier create.
							if (empDao.queryBuilder().where().eq(COLUMN_EMP_ID, empInfo.empID)
									.and().eq(COLUMN_DEP_CODE, empInfo.depCode).countOf() == 0) {
								empDao.create(empInfo);
							}
						}
					} catch (SQLException e) {
						// The SQLException is caught inside the callable, so the transaction still
						// commits the rows created before the failure.
						e.printStackTrace();
					}
					return null;
				}
			});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录通讯录每条记录的联系次数
	 * 
	 * @param empID 以逗号分隔的员工ID
	 */
	public static void contactCountAddUp(Context context, String empID) {
		try {
			OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
			Dao<EmpInfo, Integer> dao = helper.getEmpInfoDao();
			// For "12, 34", splitIds gives ["12","34"] and placeholders(2) gives "?,?", so each id
			// is bound as a parameter value.
			String[] empIDs = splitIds(empID);
			// ifnull treats a NULL count as 0; every row of a named employee, one per department,
			// is bumped and stamped with the same millisecond time.
			dao.executeRaw("update EmpInfo set ContactCount = ifnull(ContactCount,0) + 1, ContactDate = "
					+ System.currentTimeMillis() + " Where empID in (" + placeholders(empIDs.length) + ")", empIDs);
            // WeldaLorRepository then receives the same comma-separated string for the logged-in
            // employee; this step is not reached if the update throws.
            LoginSession loginSession = LoginSession.getInstance(context);
            WeldaLorRepository.Queries.updateCommonlyUsedEmps(loginSession.getEmpId(),empID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits on commas and trims each part; String.split drops trailing empty parts, so "1,2,"
	 * gives two ids while "1,,2" keeps an empty middle one.
	 */
	private static String[] splitIds(String ids) {
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	/**
	 * Builds count comma-separated ? markers, for example "?,?,?" for 3 and an empty string for 0.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

	/**
	 * Removes every directory row, contact counts included; errors are only printed.
	 */
	public static void deleteAll(Context context) {
		try {
			OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
			helper.getEmpInfoDao().executeRawNoArgs("delete from EmpInfo");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Never returns null: on no match or on SQLException it returns a placeholder holding only
	 * empID, so a non-null result does not mean the employee was found. With several department
	 * rows, the first row the query returns is used, and no ordering is applied.
	 */
	@NonNull
	public static EmpInfo getEmpInfo(Context context, int empID) {
		EmpInfo empInfo = null;
		try {
			OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
			Dao<EmpInfo, Integer> contactDao = helper.getEmpInfoDao();
			empInfo = contactDao.queryBuilder().where()
					.eq(COLUMN_EMP_ID, empID).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (empInfo == null) {
			empInfo = new EmpInfo(empID);
		}
		return empInfo;
	}
	
	/**
	 * Builds the alphabetic index for active employees: the leading character of each distinct
	 * SortName group, converted by PinyinUtils.toPinyin, in SortName order, with "$" put first
	 * whenever any letter exists. empIdExt and depCode must be non-null, and an empty string skips
	 * that filter.
	 */
	public static ArrayList<String> getEmpInfoCharacterIndexs(Context context, String empIdExt, int branchID, String depCode, String sChars){
		ArrayList<String> result = new ArrayList<String>();
		List<String> args = new ArrayList<String>();
		String sql = "select substr(SortName,0,2) as charname from EmpInfo Where 1=1 " + " and IsActive=1 ";
		if(empIdExt.length() > 0){
			String[] empIds = splitIds(empIdExt);
			// The id placeholders come before the DepCode one, matching the order in which values
			// are added to args.
			sql = "select substr(SortName,0,2) as charname from EmpInfo Where 1=1 " + " and IsActive=1 " + "And EmpID in(" + placeholders(empIds.length) + ") ";
			for (String id : empIds) {
				args.add(id);
			}
		}
		if(branchID >0){
			sql +=  "And BranchID in(" + branchID + ") ";
		}
		if(depCode.length() > 0){
			sql +=   "And DepCode in(?) ";
			args.add(depCode);
		}
		// sChars is appended as raw SQL directly before group by, so it must supply its own
		// leading And and a trailing space.
		sql += sChars;
		sql += "group by charname order by SortName ";
		try{
			OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
			Dao<EmpInfo, Integer> contactDao = helper.getEmpInfoDao();
			List<String> values = contactDao.queryRaw(sql, new RawRowMapper<String>(){
				public String mapRow(String[] columnNames, String[] resultColumns)
						throws SQLException {
					return PinyinUtils.toPinyin(resultColumns[0]);
				}}, args.toArray(new String[0])).getResults();
			// "$" is added only for a non-empty result, so no matches give an empty list.
			if(values.size() > 0){
				result.add("$");
			}
			result.addAll(values);
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns one row per EmpID among the given ids, sorted by BrSortCode and then EmpWeight; it
	 * returns null, not an empty list, if the query fails.
	 */
	public static List<EmpInfo> getEmpInfos(Context context,
			ArrayList<String> empIDList) {
		List<EmpInfo> empInfos = null;
		try {
			OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
			Dao<EmpInfo, Integer> contactDao = helper.getEmpInfoDao();
			empInfos = contactDao.queryBuilder().distinct()
					.groupBy(COLUMN_EMP_ID).orderBy(COLUMN_BR_SORT_CODE, true)
					.orderBy(COLUMN_EMP_WEIGHT, true).where()
					.in(COLUMN_EMP_ID, empIDList).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return empInfos;
	}
	
	/**
	 * Builds the sort key. Each character from U+4E00 to U+9FA5 becomes its lower-case first
	 * pinyin from PinyinUtils, a space and the character itself. A leading digit or underscore is
	 * prefixed with '#', and every other character is copied unchanged.
	 */
	private static String getEmpNameGroup(String empName) {
		char[] cs = empName.toCharArray();
		String empNameSub = "";
		for (int i = 0; i < cs.length; i++) {
			String empNameChar = String.valueOf(cs[i]);
			if (empNameChar.matches("[\\u4E00-\\u9FA5]+")) {
				try {
					empNameSub += PinyinUtils.getFirstPinyinLower(empNameChar)
							+ " " + cs[i];
				} catch (Exception e) {
					// When PinyinUtils throws, that character is left out of the key entirely.
					e.printStackTrace();
				}

			} else if (i == 0 && empNameChar.matches("^[0-9_]+$")) {
				empNameSub = "#" + cs[i];
			} else {
				empNameSub += cs[i];
			}
		}

		return empNameSub;
	}
	

		
	/**
	 * Lists up to size active employees whose ContactCount is above 0, one per empID, highest
	 * count first, with PyName breaking ties; unlike getEmpInfos, it returns an empty list on
	 * failure.
	 */
	public static List<AddrBookFrequentlyItem> getFrequentlyContactCmpAddrNew(Context context, int size){

		String sql = "SELECT empID, Name, Mobile,depName "
				+ "FROM EmpInfo where 1=1 and IsActive=1 and ContactCount > 0 group by empID order by ContactCount desc,PyName  limit " +size;
		List<AddrBookFrequentlyItem> newResults = new ArrayList<AddrBookFrequentlyItem>();
		try{
			OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
			Dao<EmpInfo, Integer> empDao = helper.getEmpInfoDao();
			List<AddrBookFrequentlyItem> results = empDao.queryRaw(sql,
					new RawRowMapper<AddrBookFrequentlyItem>() {
						public AddrBookFrequentlyItem mapRow(String[] columnNames,
								String[] resultColumns) throws SQLException {
							// Columns are read by position, so they must follow the SELECT order
							// empID, Name, Mobile, depName.
							int empID = Integer.parseInt(resultColumns[0]);
							String name = resultColumns[1];
							String mobile = resultColumns[2];
							String depName = resultColumns[3];
							return new AddrBookFrequentlyItem(empID, 0, name, mobile, depName);
						}
					}).getResults();
			newResults.addAll(results);
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return newResults;
	}

	/**
	 * Clears all usage history, which empties getFrequentlyContactCmpAddrNew, since that list
	 * requires ContactCount above 0.
	 */
	public static void resetContactInfo(Context context) {
		try {
			OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
			helper.getEmpInfoDao().executeRawNoArgs("update EmpInfo set ContactCount = 0, ContactDate = ''");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Unlike the int overload, this returns null when no row has the login id or when the query
	 * fails.
	 */
	public static EmpInfo getEmpInfo(Context context, String loginId) {
		EmpInfo empInfo = null;
		try {
			OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
			Dao<EmpInfo, Integer> contactDao = helper.getEmpInfoDao();
			empInfo = contactDao.queryBuilder().where()
					.eq(COLUMN_LOGINID, loginId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return empInfo;
	}


	/**
	 * Upserts server entries through the platform SQLite API inside one transaction: each entry
	 * first updates the rows with its EmpID and is inserted only if none matched. Nothing happens
	 * if the database is null or closed.
	 */
	public static void updateAllEmpList(Context context, final List<SoapObject> infos) {
		SQLiteDatabase db = OfficeDatabaseHelper.getInstance(context).getWritableDatabase();
		ContentValues cv = new ContentValues();
		if (db != null && db.isOpen()) {
			try {
				db.beginTransaction();// 开启事务
				// Any exception, including a failed integer parse, skips setTransactionSuccessful,
				// so endTransaction rolls back every entry of this call before the outer catch
				// prints the error.
				try {
					// 按EmpID更新员工信息，没有对应记录时插入
					for (int i = 0; i < infos.size(); i++) {
						SoapObject entry = infos.get(i);

						cv.put(EmpInfo.COLUMN_BRANCH_ID, Integer.parseInt(entry.getProperty(EmpInfo.COLUMN_BRANCH_ID).toString()));
						cv.put(EmpInfo.COLUMN_DEP_CODE, entry.getProperty(EmpInfo.COLUMN_DEP_CODE).toString());
						cv.put(EmpInfo.COLUMN_DEP_NAME, entry.getProperty(EmpInfo.COLUMN_DEP_NAME).toString());
						String empName = entry.getProperty(EmpInfo.COLUMN_EMP_NAME).toString();
						cv.put(EmpInfo.COLUMN_EMP_NAME, empName);
						cv.put(EmpInfo.COLUMN_PY_NAME, entry.getProperty(EmpInfo.COLUMN_PY_NAME).toString());
						cv.put(EmpInfo.COLUMN_IS_ACTIVE, Integer.parseInt(entry.getProperty(EmpInfo.COLUMN_IS_ACTIVE).toString()));
						cv.put(EmpInfo.COLUMN_BR_SORT_CODE, SoapUtils.getStringOr(entry,EmpInfo.COLUMN_BR_SORT_CODE,""));
						cv.put(EmpInfo.COLUMN_DEP_SORT_CODE, SoapUtils.getStringOr(entry,EmpInfo.COLUMN_DEP_SORT_CODE, ""));
						cv.put(EmpInfo.COLUMN_PST_SORT_CODE, SoapUtils.getInt(entry,EmpInfo.COLUMN_PST_SORT_CODE));
						cv.put(EmpInfo.COLUMN_EMP_WEIGHT, SoapUtils.getStringOr(entry,EmpInfo.COLUMN_EMP_WEIGHT , ""));
						int nSortID = SoapUtils.getInt(entry,EmpInfo.COLUMN_SORT_ID);
						cv.put(EmpInfo.COLUMN_SORT_ID, nSortID);
						cv.put(EmpInfo.COLUMN_EMP_CODE, SoapUtils.getStringOr(entry,EmpInfo.COLUMN_EMP_CODE, ""));
						cv.put(EmpInfo.COLUMN_SORT_NAME, EmpInfo.getEmpNameGroup(entry.getProperty(EmpInfo.COLUMN_EMP_NAME).toString()));
						cv.put(EmpInfo.COLUMN_MOBILE, SoapUtils.getStringOr(entry,EmpInfo.COLUMN_MOBILE, ""));
						cv.put(EmpInfo.COLUMN_LOGINID, SoapUtils.getStringOr(entry,EmpInfo.COLUMN_LOGINID, ""));
						// MainDepName is optional and is stored as an empty string when missing.
						if(entry.hasProperty(EmpInfo.COLUMN_MAINDEPNAME)){
							cv.put(EmpInfo.COLUMN_MAINDEPNAME, entry.getProperty(EmpInfo.COLUMN_MAINDEPNAME).toString());
						}else{
							cv.put(EmpInfo.COLUMN_MAINDEPNAME, "");
						}

						// Every row with this EmpID, across all its departments, receives this
						// entry's values, DepCode included. ContactCount, ContactDate and
						// DepSortID are not among the values, so those stored columns survive the
						// update.
						int updateCount = db.update(
								EmpInfo.TABLE_NAME,
								cv,
								EmpInfo.COLUMN_EMP_ID + "=?",
								new String[] { entry.getProperty(EmpInfo.COLUMN_EMP_ID)
										.toString() });
						// cv is reused across iterations, so it is cleared after the update and
						// again after the insert, which keeps one entry's values out of the next.
						cv.clear();
						if (updateCount == 0) {

							cv.put(EmpInfo.COLUMN_BRANCH_ID, Integer.parseInt(entry.getProperty(EmpInfo.COLUMN_BRANCH_ID).toString()));
							cv.put(EmpInfo.COLUMN_EMP_ID, Integer.parseInt(entry.getProperty(EmpInfo.COLUMN_EMP_ID).toString()));
							cv.put(EmpInfo.COLUMN_DEP_CODE, entry.getProperty(EmpInfo.COLUMN_DEP_CODE).toString());
							cv.put(EmpInfo.COLUMN_DEP_NAME, entry.getProperty(EmpInfo.COLUMN_DEP_NAME).toString());
							String empNameNew = entry.getProperty(EmpInfo.COLUMN_EMP_NAME).toString();
							cv.put(EmpInfo.COLUMN_EMP_NAME, empNameNew);
							cv.put(EmpInfo.COLUMN_PY_NAME, entry.getProperty(EmpInfo.COLUMN_PY_NAME).toString());
							cv.put(EmpInfo.COLUMN_IS_ACTIVE, Integer.parseInt(entry.getProperty(EmpInfo.COLUMN_IS_ACTIVE).toString()));
							cv.put(EmpInfo.COLUMN_BR_SORT_CODE, SoapUtils.getStringOr(entry,EmpInfo.COLUMN_BR_SORT_CODE, ""));
							cv.put(EmpInfo.COLUMN_DEP_SORT_CODE, SoapUtils.getStringOr(entry,EmpInfo.COLUMN_DEP_SORT_CODE, ""));
							cv.put(EmpInfo.COLUMN_PST_SORT_CODE, SoapUtils.getInt(entry,EmpInfo.COLUMN_PST_SORT_CODE));
							cv.put(EmpInfo.COLUMN_EMP_WEIGHT, SoapUtils.getStringOr(entry,EmpInfo.COLUMN_EMP_WEIGHT, ""));
							int nSortIDnew = SoapUtils.getInt(entry,EmpInfo.COLUMN_SORT_ID);
							cv.put(EmpInfo.COLUMN_SORT_ID, nSortIDnew);
							cv.put(EmpInfo.COLUMN_EMP_CODE, SoapUtils.getStringOr(entry,EmpInfo.COLUMN_EMP_CODE, ""));
							cv.put(EmpInfo.COLUMN_SORT_NAME, EmpInfo.getEmpNameGroup(entry.getProperty(EmpInfo.COLUMN_EMP_NAME).toString()));
							// An inserted row starts with no usage history.
							cv.put(EmpInfo.COLUMN_CONTACT_COUNT, "0");
							cv.put(EmpInfo.COLUMN_CONTACT_DATE, "0");
							cv.put(EmpInfo.COLUMN_MOBILE, SoapUtils.getStringOr(entry,EmpInfo.COLUMN_MOBILE, ""));
							cv.put(EmpInfo.COLUMN_LOGINID, SoapUtils.getStringOr(entry,EmpInfo.COLUMN_LOGINID, ""));
							if(entry.hasProperty(EmpInfo.COLUMN_MAINDEPNAME)){
								cv.put(EmpInfo.COLUMN_MAINDEPNAME, entry.getProperty(EmpInfo.COLUMN_MAINDEPNAME).toString());
							}else{
								cv.put(EmpInfo.COLUMN_MAINDEPNAME, "");
							}


							db.insert(EmpInfo.TABLE_NAME, "ID", cv);

							cv.clear();

						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * Derives MainDepName from each employee's DepSortID 1 row; the two statements must run in
	 * this order.
	 */
	public static void updateAllMainDepName(Context context) {

		try {
			OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
			Dao<EmpInfo, Integer> empDao = helper.getEmpInfoDao();
			// For every row whose DepSortID is not 1, the subquery picks DepName from a row with
			// the same EmpID and DepSortID 1, or NULL when the employee has no such row; rows with
			// DepSortID 1 keep their value. Example: EmpID 7 with Sales (1) and Ops (2) leaves the
			// Sales row alone and sets Ops to "Sales".
			empDao.executeRawNoArgs("UPDATE EmpInfo SET MainDepName = " +
					"(select DepName as tempdepName from EmpInfo temp1 inner join " +
					"(select EmpID from EmpInfo group by EmpID) as temp2 on temp1.EmpID=temp2.EmpID " +
					"  and temp1.DepSortID = 1 and EmpInfo.EmpID=temp2.EmpID ) where DepSortID!=1");
			// A secondary row whose own DepName equals its main department name is cleared; for
			// example, a second Sales row set to "Sales" above ends as an empty string.
			empDao.executeRawNoArgs("update EmpInfo set MainDepName='' where MainDepName=DepName");
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
}
