/*
 * Stores branch, department and employee rows in the BranchDepInfo table through ORMLite and reads
 * them back as arrays. Rows arrive as a SOAP "Content" string: addBranchDepEmpList inserts them as
 * new records, and updateBranchDepEmpList merges them into existing ones, splitting the string the
 * same way. getBranchDepEmpList reads only this table. getAllEmpList combines it with the EmpInfo
 * table, orders the employee part with getOrderValue and then re-sorts the result by type. All
 * methods use the singleton OfficeDatabaseHelper and print SQL failures instead of throwing them.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import org.ksoap2.serialization.SoapObject;

import app.database.OfficeDatabaseHelper;

@DatabaseTable(tableName = BranchDepEmpList.TABLE_NAME)
public class BranchDepEmpList implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String TABLE_NAME = "BranchDepInfo";

	private static final String COLUMN_ID = "id";
	private static final String COLUMN_BRANCH_ID = "BranchID";
	private static final String COLUMN_TYPE_ID = "TypeID";
	private static final String COLUMN_IS_ACTIVE = "IsActive";
	private static final String COLUMN_CONTACT_COUNT = "ContactCount";
	private static final String COLUMN_CONTACT_DATE = "ContactDate";
	private static final String COLUMN_OBJ_CODE = "ObjCode";
	private static final String COLUMN_OBJ_ID = "ObjID";
	private static final String COLUMN_OBJ_NAME = "ObjName";
	private static final String COLUMN_PARENT_ID = "ParentID";
	private static final String COLUMN_PY_NAME = "PyName";
	private static final String COLUMN_SORT_CODE = "SortCode";

	/**
	 * Column list shared by the raw queries; its order fixes indexes 0 to 11 that both row mappers
	 * read, so reordering it requires matching changes in both mappers.
	 */
	private static final String SELECT_ALL = " " + COLUMN_ID + "," + COLUMN_BRANCH_ID + "," + COLUMN_TYPE_ID + ","
			+ COLUMN_IS_ACTIVE + "," + COLUMN_CONTACT_COUNT + "," + COLUMN_CONTACT_DATE + "," + COLUMN_OBJ_CODE + ","
			+ COLUMN_OBJ_ID + "," + COLUMN_OBJ_NAME + "," + COLUMN_PARENT_ID + "," + COLUMN_PY_NAME + ","
			+ COLUMN_SORT_CODE + " ";

	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;
	@DatabaseField(columnName = COLUMN_BRANCH_ID)
	private int branchID;
	@DatabaseField(columnName = COLUMN_TYPE_ID)
	private int typeID;
	@DatabaseField(columnName = COLUMN_IS_ACTIVE)
	private int isActive;
	@DatabaseField(columnName = COLUMN_CONTACT_COUNT)
	private int contactCount;
	@DatabaseField(columnName = COLUMN_CONTACT_DATE)
	private long contactDate;
	@DatabaseField(columnName = COLUMN_OBJ_CODE)
	private String objCode;
	@DatabaseField(columnName = COLUMN_OBJ_ID)
	private String objID;
	@DatabaseField(columnName = COLUMN_OBJ_NAME)
	private String objName;
	@DatabaseField(columnName = COLUMN_PARENT_ID)
	private String parentID;
	@DatabaseField(columnName = COLUMN_PY_NAME)
	private String pyName;
	@DatabaseField(columnName = COLUMN_SORT_CODE)
	private String sortCode;

	public BranchDepEmpList() {

	}

	public static int addBranchDepEmpList(final Context context, SoapObject soapObject) {
		String content = soapObject.getProperty("Content").toString();
		// Content holds rows separated by "|$|" and fields separated by "||". Field 0 is not read
		// here; 1 is ObjID, 2 ObjName, 3 PyName, 4 ObjCode, 5 BranchID, 6 TypeID, 7 ParentID, 8
		// IsActive and 9 SortCode.
		String[] rows = content.split("\\|\\$\\|");
		final ArrayList<BranchDepEmpList> infos = new ArrayList<BranchDepEmpList>();
		for (int i = 0; i < rows.length; i++) {
			String[] co = rows[i].split("\\|\\|");
			// Fields 5, 6 and 8 must parse as integers; otherwise NumberFormatException leaves the
			// method before anything is written.
			int branch_id = Integer.parseInt(co[5]);
			int type_id = Integer.parseInt(co[6]);
			int is_active = Integer.parseInt(co[8]);
			String obj_code = co[4];
			String obj_id = co[1];
			String obj_name = co[2];
			String parent_id = co[7];
			String py_name = co[3];
			String sort_code = co[9];
			// Passing id 0 leaves the key to the generated id column.
			BranchDepEmpList info = new BranchDepEmpList(0, branch_id, type_id, is_active, obj_code, obj_id, obj_name,
					parent_id, py_name, sort_code);
			infos.add(info);
		}
		final OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
		try {
			// All rows go in one transaction. An SQLException inside call is caught there, so the
			// transaction still completes, keeping the rows inserted before the failure.
			TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
				@Override
				public Void call() {
					try {
						Dao<BranchDepEmpList, Integer> dao = helper.getBranchDepEmpListDao();

						for (int i = 0; i < infos.size(); i++) {
							dao.createIfNotExists(infos.get(i));
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					return null;
				}
			});

		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Returns the number of parsed rows, not the number stored, because insert failures are
		// only printed.
		return rows.length;
	}

	public static void deleteAll(Context context) {
		final OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
		try {
			Dao<BranchDepEmpList, Integer> dao = helper.getBranchDepEmpListDao();
			// Removes every row of the table with one raw statement.
			dao.executeRawNoArgs("delete from " + TABLE_NAME);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static BranchDepEmpList[] getAllEmpList(Context context, String whereStr, int order) {

		// The first half takes active rows whose TypeID is not 3, with ContactCount and
		// ContactDate forced to 0 and empty padding columns. The second half takes EmpInfo rows as
		// TypeID 3, mapping Mobile to ObjCode, empID to ObjID and the matching department's ObjID
		// to ParentID. The padding keeps both halves of the union at the same column count.
		String sql = "select " + SELECT_ALL + " from ( select * from "
				+ "(SELECT ID,BranchID,TypeID,IsActive,0 as ContactCount, 0 as ContactDate,ObjCode,ObjID,ObjName,ParentID,PyName,SortCode , "
				+ "'' as BrSortCode " + ",'' as DepSortCode " + ",'' as PstSortCode" + ",'' as EmpWeight" + ",'' as SortID " + ",'' as Mobile "
				+ "FROM "
				+ TABLE_NAME
				+ " where 1=1 and IsActive=1 "
				+ " AND typeid<>3 Order by TypeID,SortCode) as tempData " + " union all "
				// 查询人员表
				+ "select * from " + "(select a.ID as ID,a.BranchID,3,a.IsActive,a.ContactCount,a.ContactDate,a.Mobile as " + " ObjCode,a.empID as ObjID,"
				+ "a.Name as ObjName,b.objID as ParentID,a.pyName,'' as " + COLUMN_SORT_CODE + " ," + "a.BrSortCode,a.DepSortCode,a.PstSortCode,a.EmpWeight,a.SortID " + ",a.Mobile  from EmpInfo as a "
				+ " left join BranchDepInfo  " + "as b on a.branchID=b.branchID  and b.objCode=a.depcode  and a.isActive=1  "
				+ getOrderValue(context, order);
		// whereStr is appended directly after "Where 1=1", so it must be empty or start with a
		// connective such as " and ". It filters the combined rows.
		String fullsql = sql + ") as tempData2 " + ") as temp Where 1=1 " + whereStr;

		List<BranchDepEmpList> list = new ArrayList<BranchDepEmpList>();

		try {
			RawRowMapper<BranchDepEmpList> mapper = new RawRowMapper<BranchDepEmpList>() {

				@Override
				public BranchDepEmpList mapRow(String[] columnNames, String[] resultColumns) {
					
					// Null or empty values in the six numeric columns become "0" before parsing;
					// for example, an empty ContactDate parses as 0 instead of throwing.
					for (int i = 0; i < 6; i++) {
						if (resultColumns[i] == null || resultColumns[i].equals("")) {
							resultColumns[i] = "0";

						}
					}
					return new BranchDepEmpList(Integer.parseInt(resultColumns[0]), Integer.parseInt(resultColumns[1]),
							Integer.parseInt(resultColumns[2]), Integer.parseInt(resultColumns[3]),
							Integer.parseInt(resultColumns[4]), Long.parseLong(resultColumns[5]), resultColumns[6],
							resultColumns[7], resultColumns[8], resultColumns[9], resultColumns[10], resultColumns[11]);
				}
			};
			
			// The raw results are assigned to list and sorted in place. On SQLException, list
			// stays empty and an empty array is returned.
			Collections.sort(
					list = OfficeDatabaseHelper.getInstance(context).getBranchDepEmpListDao().queryRaw(fullsql, mapper)
							.getResults(), new Comparator<BranchDepEmpList>() {

						@Override
						public int compare(BranchDepEmpList lhs, BranchDepEmpList rhs) {
							// TypeIDs are compared as strings, and the order is reversed when
							// either side is 3, so type-3 rows come first. For example, lhs 3 and
							// rhs 1 compares "1" to "3" and places the 3 first. Other types sort
							// ascending as strings, so "10" comes before "2". The sort is stable,
							// so rows of one type keep their SQL order.
							if (lhs.getTypeID() == 3 || rhs.getTypeID() == 3) {
								return ("" + rhs.getTypeID()).compareTo("" + lhs.getTypeID());
							}
							return ("" + lhs.getTypeID()).compareTo("" + rhs.getTypeID());
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list.toArray(new BranchDepEmpList[list.size()]);
	}

	public static BranchDepEmpList[] getBranchDepEmpList(Context context, String whereStr) {

		// whereStr follows "IsActive=1" directly and must begin with a connective such as " and ".
		String sql = "SELECT " + SELECT_ALL + " FROM " + TABLE_NAME + " where 1=1 and IsActive=1 " + whereStr;

		String fullSql = sql + " order by " + COLUMN_TYPE_ID + "," + COLUMN_SORT_CODE + " ";

		List<BranchDepEmpList> list = new ArrayList<BranchDepEmpList>();

		try {
			list = OfficeDatabaseHelper.getInstance(context).getBranchDepEmpListDao()
					.queryRaw(fullSql, new RawRowMapper<BranchDepEmpList>() {

						@Override
						public BranchDepEmpList mapRow(String[] columnNames, String[] resultColumns) {
							// ContactDate is fixed at 0 and resultColumns[5] is never read;
							// columns 0 to 4 are parsed as integers.
							return new BranchDepEmpList(Integer.parseInt(resultColumns[0]),
									Integer.parseInt(resultColumns[1]), Integer.parseInt(resultColumns[2]),
									Integer.parseInt(resultColumns[3]), Integer.parseInt(resultColumns[4]), 0,
									resultColumns[6], resultColumns[7], resultColumns[8], resultColumns[9],
									resultColumns[10], resultColumns[11]);
						}
					}).getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list.toArray(new BranchDepEmpList[list.size()]);
	}

	/**
	 * Builds the ORDER BY clause appended to the employee subquery in getAllEmpList. Order 0 sorts
	 * by ID, and orders 1 to 7 choose combinations of the branch, department, post, weight and
	 * name sort columns.
	 */
	public static String getOrderValue(Context context, int order) {
		String sb = "Order by ";
		switch (order) {
		case 0:
			sb += "ID ";
			break;
		case 1:
			sb += "BrSortCode,DepSortCode,PstSortCode,EmpWeight,SortID ";
			break;
		case 2:
			sb += "PstSortCode,EmpWeight,SortID ";
			break;
		case 3:
			sb += "BrSortCode,DepSortCode,EmpCode,SortName,SortID";
			break;
		case 4:
			sb += "EmpCode,SortName,SortID";
			break;
		case 5:
			sb += "BrSortCode,DepSortCode,SortName,SortID";
			break;
		case 6:
			sb += "SortName,SortID";
			break;
		case 7:
			sb += "BrSortCode,DepSortCode,EmpWeight,SortID";
			break;
		}
		return sb;
	}

	public static void updateBranchDepEmpList(Context context, SoapObject soapObject) {
		OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
		SQLiteDatabase database = helper.getWritableDatabase();
		// Does nothing when the writable database is not open.
		if (database.isOpen()) {
			try {
				ContentValues values = new ContentValues();
				// Uses the same Content format as addBranchDepEmpList, except that field 0 becomes
				// the explicit ID on insert.
				String content = soapObject.getProperty("Content").toString();
				String[] rows = content.split("\\|\\$\\|");

				// The transaction commits only if every row is processed. An exception skips
				// setTransactionSuccessful, so endTransaction rolls back all rows and the
				// exception is printed below.
				database.beginTransaction();
				try {

				for (int i = 0; i < rows.length; i++) {
					String[] co = rows[i].split("\\|\\|");
					values.put("ObjName", co[2]);
					values.put("PyName", co[3]);
					values.put("ObjCode", co[4]);
					values.put(COLUMN_BRANCH_ID, Integer.parseInt(co[5]));
					values.put(COLUMN_IS_ACTIVE, Integer.parseInt(co[8]));
					values.put(COLUMN_PARENT_ID, co[7]);
					values.put(COLUMN_SORT_CODE, co[9]);
					// Existing rows are matched on ObjID plus TypeID; ObjName, PyName, ObjCode,
					// BranchID, IsActive, ParentID and SortCode are replaced.
					int ret = database.update(TABLE_NAME, values, COLUMN_OBJ_ID + "=? and " + COLUMN_TYPE_ID + "=?",
							new String[] { co[1], co[6] });
					// values is reused, so it is cleared after each update and each insert to keep
					// one row's keys out of the next.
					values.clear();
					// A row with no match is inserted unless its TypeID is 3; such rows are only
					// ever updated. ContactCount starts at 0 and ContactDate is written as an
					// empty string.
					if (ret == 0 && Integer.parseInt(co[6]) != 3) {
						values.put("ID", Integer.parseInt(co[0]));
						values.put(COLUMN_OBJ_ID, co[1]);
						values.put("ObjName", co[2]);
						values.put("PyName", co[3]);
						values.put("ObjCode", co[4]);
						values.put(COLUMN_BRANCH_ID, Integer.parseInt(co[5]));
						values.put(COLUMN_TYPE_ID, Integer.parseInt(co[6]));
						values.put(COLUMN_PARENT_ID, co[7]);
						values.put(COLUMN_IS_ACTIVE, Integer.parseInt(co[8]));
						values.put(COLUMN_CONTACT_COUNT, 0);
						values.put(COLUMN_CONTACT_DATE, "");
						values.put(COLUMN_SORT_CODE, co[9]);
						database.insert(TABLE_NAME, "ID", values);
						values.clear();
					}
				}
				database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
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

	public int getId() {
		return id;
	}

	public int getIsActive() {
		return isActive;
	}

	public String getObjCode() {
		return objCode;
	}

	public String getObjID() {
		return objID;
	}

	public String getObjName() {
		return objName;
	}

	public String getParentID() {
		return parentID;
	}

	public String getPyName() {
		return pyName;
	}

	public String getSortCode() {
		return sortCode;
	}

	public int getTypeID() {
		return typeID;
	}

	/**
	 * Builds a row with ContactCount and ContactDate at 0; the parsing in addBranchDepEmpList uses
	 * it.
	 */
	public BranchDepEmpList(int id, int branchID, int typeID, int isActive, String objCode, String objID, String objName,
							String parentID, String pyName, String sortCode) {
		super();
		this.id = id;
		this.branchID = branchID;
		this.typeID = typeID;
		this.isActive = isActive;
		this.contactCount = 0;
		this.contactDate = 0;
		this.objCode = objCode;
		this.objID = objID;
		this.objName = objName;
		this.parentID = parentID;
		this.pyName = pyName;
		this.sortCode = sortCode;
	}

	/**
	 * Delegates to the ten-argument constructor, then overwrites the two contact fields with the
	 * given values.
	 */
	public BranchDepEmpList(int id, int branchID, int typeID, int isActive, int contactCount, long contactDate,
							String objCode, String objID, String objName, String parentID, String pyName, String sortCode) {
		this(id, branchID, typeID, isActive, objCode, objID, objName, parentID, pyName, sortCode);
		this.contactCount = contactCount;
		this.contactDate = contactDate;
	}
}
