/*
 * Builds SelEmpEntity objects, an EmpInfo subtype used for picking employees, in two ways: by
 * copying fields from several network and record types, or by running raw SQL against the EmpInfo
 * table. Every query method assembles a SELECT with the same nine columns in the same order and
 * hands it to getEntities, which maps each row by position through the private nine-argument
 * constructor. Column order and constructor parameters must therefore stay in step. Callers pass
 * where and order fragments that are concatenated verbatim after the built-in filters. The
 * transient fields hold selection and sorting state and are not serialized.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.network.models.addressbook.WeldaLorEmp;
import com.valdavo.m2.network.models.addressbook.OptionPeopleInfo;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.database.OfficeDatabaseHelper;
import app.model3.WeldaLorEmp2;
import app.model3.EmpAccessRecord;

import app.util3.CryptoUtils;

@Keep
public class SelEmpEntity extends EmpInfo implements Comparable<SelEmpEntity>, Serializable {
    /**
     * A fixed version id, so serialized instances stay readable as long as the non-transient
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Java serialization skips transient fields, and field initializers of a Serializable class do
     * not run on deserialization. A deserialized instance therefore has null here and false or 0
     * in the fields below, and compareTo tolerates that null.
     */
    public transient
    String nameFirstLetter = "";
    /**
     * 是否选中
     */
    public transient
    boolean isSelect = false;
    /**
     * Set only by the list form of copyFromOptionPeopleInfo; it stays 0 on every other
     * construction path.
     */
    public transient
    int optionId = 0;

    /**
     * Minimal contact: only EmpID and Name are filled in. The superclass gets isActive 1 and zero
     * or empty values everywhere else.
     */
    public SelEmpEntity(int empID, String Name) {
        super(0, 0, empID, "", "", Name, "", 1, "", "", 0, "", 0, 0, 0, "", "", "", "", 0, "");
        this.type = TYPE_CONTACT;
    }

    /**
     * Builds an empty entity through the private nine-argument constructor, then overrides the
     * TYPE_CONTACT that constructor set.
     */
    public SelEmpEntity(int type) {
        this(0, "", "", 1, "", "", "", 0, "");
        this.type = type;
    }

    /**
     * Row constructor used by getEntities. Its parameters follow the SELECT column order, the
     * first value (the BranchID column) becomes the superclass's second argument, and isActive is
     * fixed at 1.
     */
    private SelEmpEntity(int DepID, String DepCode, String DepName, int EmpID, String EmpName, String SortName, String PyName_, int DepSortID, String MainDepName) {
        super(0, DepID, EmpID, DepCode, DepName, EmpName, "", 1, "", "", 0, "", 0, 0, 0, "", SortName, "", PyName_, DepSortID, MainDepName);
        this.type = TYPE_CONTACT;
    }

    /**
     * Full constructor that passes each value to the superclass in order, with an empty string in
     * the nineteenth superclass position. All the single-item copy factories use it.
     */
    private SelEmpEntity(int ID, int DepID, int EmpID, String DepCode, String DepName, String Name, String PyName_, int isActive, String brSortCode,
                         String depSortCode, int pstSortCode, String empWeight, int sortID, int contactCount, long contactDate, String empCode, String SortName,
                         String Mobile, int DepSortID, String MainDepName) {
        super(ID, DepID, EmpID, DepCode, DepName, Name, PyName_, isActive, brSortCode, depSortCode, pstSortCode, empWeight, sortID,
                contactCount, contactDate, empCode, SortName, Mobile, "", DepSortID, MainDepName);
        this.type = TYPE_CONTACT;
    }

    /**
     * 过时
     */
    @Deprecated
    public static final transient int TYPE_CONTACT = 0;

    /**
     * 过时
     */
    @Deprecated
    public static final transient int TYPE_SEPERATE = 1;

    /**
     * 过时
     */
    @Deprecated
    public transient int type;

    /**
     * All ids other than EmpID are 0 and isActive is 0. The position name goes into the PyName_
     * slot, so getPyName() on the result returns the position.
     */
    public static SelEmpEntity copyFromWeldaLorEmp(WeldaLorEmp2 weldaLorEmp2) {
        return new SelEmpEntity(0, 0,
                weldaLorEmp2.getEmpId(), "",
                weldaLorEmp2.getDepName(), weldaLorEmp2.getEmpName(),
                weldaLorEmp2.getPositionName(), 0, "",
                "", 0, "", 0, 0, 0, "", "",
                weldaLorEmp2.getMobile(), 0, "");
    }

    /**
     * Same layout as the WeldaLorEmp2 copy plus DepCode; the position name again lands in the
     * PyName_ slot.
     */
    public static SelEmpEntity copyFromCommonlyEmp(EmpAccessRecord empAccessRecord) {
        return new SelEmpEntity(0, 0,
                empAccessRecord.getEmpId(), empAccessRecord.getDepCode(),
                empAccessRecord.getDepName(), empAccessRecord.getEmpName(),
                empAccessRecord.getPositionName(), 0, "",
                "", 0, "", 0, 0, 0, "", "",
                empAccessRecord.getMobile(), 0, "");
    }

    /**
     * Copies a WeldaLorEmp and decrypts name and department when the source flags itself as
     * encrypted. Mobile and position are not carried over.
     */
    public static SelEmpEntity copyFromWeldaLorEmp(WeldaLorEmp weldaLorEmpV2) {
        // isEncrypted() returns a Boolean that may be null, and unboxing null would throw, so null
        // counts as not encrypted.
        boolean isEncrypted = weldaLorEmpV2.isEncrypted() != null ? weldaLorEmpV2.isEncrypted() : false;
        if (isEncrypted) {
            String empName = weldaLorEmpV2.getEmpName();
            String depName = weldaLorEmpV2.getDepName();
            if (!TextUtils.isEmpty(empName)) {
                try {
                    // Each field is decrypted on its own. On an exception the value keeps its raw
                    // source text, while the other field may still be decrypted; empty values are
                    // never passed in.
                    empName = CryptoUtils.decryptDes(empName, "YOUR_DES_KEY");
                } catch (Exception e) {

                }
            }
            if (!TextUtils.isEmpty(depName)) {
                try {
                    depName = CryptoUtils.decryptDes(depName, "YOUR_DES_KEY");
                } catch (Exception e) {

                }
            }
            return new SelEmpEntity(0, 0, weldaLorEmpV2.getEmpId(), "", depName, empName, "", 0, "", "", 0, "", 0, 0, 0, "", "", "", 0, "");
        } else {
            return new SelEmpEntity(0, 0, weldaLorEmpV2.getEmpId(), "", weldaLorEmpV2.getDepName(), weldaLorEmpV2.getEmpName(), "", 0, "", "", 0, "", 0, 0, 0, "", "", "", 0, "");

        }
    }

    /**
     * Only EmpID, DepName and Name are copied. optionId is left at 0 here, and the list overload
     * fills it.
     */
    public static SelEmpEntity copyFromOptionPeopleInfo(OptionPeopleInfo optionPeopleInfo) {
        return new SelEmpEntity(0, 0,
                optionPeopleInfo.getEmpId(), "",
                optionPeopleInfo.getDepName(), optionPeopleInfo.getName(),
                "", 0, "",
                "", 0, "", 0, 0, 0, "", "",
                "", 0, "");
    }

    /**
     * The list overloads build a new ArrayList in source order, one entry per element; an empty
     * list gives an empty result.
     */
    public static ArrayList<SelEmpEntity> copyFromCommonlyEmp(List<EmpAccessRecord> empList) {
        ArrayList<SelEmpEntity> selEmpEntityList = new ArrayList<>();
        for (EmpAccessRecord entity : empList) {
            selEmpEntityList.add(copyFromCommonlyEmp(entity));
        }
        return selEmpEntityList;
    }

    public static ArrayList<SelEmpEntity> copyFromWeldaLorEmp(List<WeldaLorEmp2> weldaLorEmp2List) {
        ArrayList<SelEmpEntity> selEmpEntityList = new ArrayList<>();
        for (WeldaLorEmp2 entity : weldaLorEmp2List) {
            selEmpEntityList.add(copyFromWeldaLorEmp(entity));
        }
        return selEmpEntityList;
    }

    /**
     * Named copyFromWeldaLorEmps because a List<WeldaLorEmp> overload of copyFromWeldaLorEmp would
     * have the same erasure as the List<WeldaLorEmp2> one.
     */
    public static ArrayList<SelEmpEntity> copyFromWeldaLorEmps(List<WeldaLorEmp> weldaLorEmpListV2) {
        ArrayList<SelEmpEntity> selEmpEntityList = new ArrayList<>();
        for (WeldaLorEmp entity : weldaLorEmpListV2) {
            selEmpEntityList.add(copyFromWeldaLorEmp(entity));
        }
        return selEmpEntityList;
    }

    public static ArrayList<SelEmpEntity> copyFromOptionPeopleInfo(List<OptionPeopleInfo> optionPeopleInfoList) {
        ArrayList<SelEmpEntity> selEmpEntityList = new ArrayList<>();
        for (OptionPeopleInfo info : optionPeopleInfoList) {
            SelEmpEntity entity = copyFromOptionPeopleInfo(info);
            // The single-item factory leaves optionId at 0, so it is copied here from the source.
            entity.optionId = info.getOptionId();
            selEmpEntityList.add(entity);
        }
        return selEmpEntityList;
    }

    /**
     * 从所有人员中复制出新的SelEmpEntity
     *
     * @param empInfo 人员信息
     * @return SelEmpEntity
     */
    public static SelEmpEntity copyFromAllEmpList(EmpInfo empInfo) {
        // getBranchID() feeds the second, DepID-named constructor parameter; every other value is
        // copied field for field.
        return new SelEmpEntity(empInfo.getId(), empInfo.getBranchID(), empInfo.getEmpID(),
                empInfo.getDepCode(), empInfo.getDepName(),
                empInfo.getName(), empInfo.getPyName(),
                empInfo.getIsActive(), empInfo.getBrSortCode(),
                empInfo.getDepSortCode(), empInfo.getPstSortCode(),
                empInfo.getEmpWeight(), empInfo.getSortID(),
                empInfo.getContactCount(), empInfo.getContactDate(),
                empInfo.getEmpCode(), empInfo.getSortName(),
                empInfo.getMobile(), empInfo.getDepSortID(),
                empInfo.getMainDepName());
    }

    /**
     * 从所有人员中按条件获取包括SortName、DepSortID、MainDepName的SelEmpEntity.
     *
     * @param context              Context
     * @param whereEmpIDin         1,4,78
     * @param orderBy              order by Weight
     * @param outAnyDepDirtyFields and BranchID||DepCode||EmpID not in (select BranchID||DepCode||EmpID from AnyDepDirtyField)
     * @return ArrayList<SelEmpEntity>
     */
    public static ArrayList<SelEmpEntity> getAllEmpListByOption(Context context, String whereEmpIDin, String orderBy, String outAnyDepDirtyFields) {
        // The dirty-field fragment follows 'Where 1=1', so it must start with a connector such as
        // ' and'. With whereEmpIDin '1,4,78' the tail becomes ' And EmpID in(1,4,78)  and
        // IsActive=1 group by EmpID '. whereEmpIDin and orderBy must be non-null because length()
        // is called on them.
        String where = outAnyDepDirtyFields;
        if (whereEmpIDin.length() > 0) {
            where = where + " And EmpID in(" + whereEmpIDin + ") ";
        }
        where += " and IsActive=1 group by EmpID ";
        // The CASE yields MainDepName when it is non-empty, otherwise DepName, or '' when DepCode
        // is also empty. For example, MainDepName '', DepCode 'A1' and DepName 'Sales' give
        // 'Sales'.
        String sql = "SELECT BranchID,DepCode,DepName,EmpID,Name,SortName,LoginId,DepSortID," +
                "case MainDepName when '' then (case DepCode when '' then '' else DepName end) else  MainDepName  end as MainDepName " +
                " FROM EmpInfo Where 1=1 " + where;
        // orderBy is appended after group by, so it must carry its own ' order by ' keyword.
        if (orderBy.length() > 0) {
            sql += orderBy;
        }
        return getEntities(context, sql);
    }

    /**
     * 获取某个分公司的员工
     *
     * @param context  Context
     * @param BranchID branch id
     * @param where    where条件
     * @param orderBy  orderBy
     * @return SelEmpEntity
     */
    public static ArrayList<SelEmpEntity> getBranchEmployees(Context context, int BranchID, String where, String orderBy) {
        // COLLATE LOCALIZED is the Android SQLite collation that sorts by the device locale.
        if (StringUtils.isEmpty(orderBy)) {
            orderBy = " order by Name COLLATE LOCALIZED ASC";
        }
        // Returns only active employees of that branch whose MainDepName is empty. The where
        // fragment follows '1=1' and should start with ' and'; orderBy lands after group by.
        String sql = String.format(Locale.getDefault(), "SELECT BranchID,DepCode,DepName,EmpID,Name,SortName,LoginId, DepSortID," +
                "case  MainDepName when '' then (case DepCode when '' then '' else DepName end) else MainDepName  end as MainDepName" +
                //sql select
                " FROM %s where 1=1 %s" +
                //sql where
                " and isActive = 1 and mainDepName = ''" +
                " and  branchId = %d " +
                //sql groupby orderby
                " group by EmpID %s ", "EmpInfo", where, BranchID, orderBy);
        return getEntities(context, sql);
    }

    /**
     * 默认的comparator
     *
     * @return comparator by Name
     */
    public static Comparator<SelEmpEntity> getDefaultComparator() {
        return new Comparator<SelEmpEntity>() {
            @Override
            public int compare(SelEmpEntity e1, SelEmpEntity e2) {
                // Plain String.compareTo, so the order follows UTF-16 code units rather than the
                // locale.
                return e1.getName().compareTo(e2.getName());
            }
        };
    }

    /**
     * 获取某个部门的员工
     *
     * @param context Context
     * @param DepCode MTA30300
     * @param where   where条件
     * @param orderBy orderBy
     * @return entities
     */
    public static ArrayList<SelEmpEntity> getDepartmentEmployees(Context context, String DepCode, String where, String orderBy) {
        if (StringUtils.isEmpty(orderBy)) {
            orderBy = " order by Name COLLATE LOCALIZED ASC";
        }
        // 转义单引号，避免拼接到SQL中出错
        String escapedDepCode = DepCode != null ? DepCode.replace("'", "''") : null;
        // like 'X%' is a prefix match: DepCode 'MTA30300' also returns employees whose code only
        // begins with it, such as 'MTA3030001'. The %% in the format string emits a literal %.
        String sql = String.format(Locale.getDefault(), "SELECT BranchID,DepCode,DepName,EmpID,Name,SortName,LoginId, DepSortID," +
                        " case MainDepName when '' then (case DepCode when '' then '' else DepName end) else MainDepName end as MainDepName" +
                        //sql select
                        " FROM %s where 1=1 %s" +
                        //sql where
                        " and isActive = 1" +
                        " and depCode like '%s%%'" +
                        //sql orderby & groupby
                        " group by EmpID %s",
                "EmpInfo", where, escapedDepCode, orderBy);
        return getEntities(context, sql);
    }

    /**
     * Unlike getDepartmentEmployees, this matches DepCode exactly. A branchID of 0 or less means
     * no branch filter, and a null or empty depCode means no department filter. The where fragment
     * is appended raw.
     */
    public static ArrayList<SelEmpEntity> getEmpList(Context context, int branchID, String depCode,
                                                     String where, String order) {
        String sql = " and IsActive=1 ";
        if (branchID > 0) {
            // Rebuilds the string rather than appending, so IsActive=1 appears only once.
            sql = " and IsActive=1 " + " and BranchID = " + branchID;
        }
        if (depCode != null && !depCode.equals("")) {
            sql += " and DepCode = '" + depCode.replace("'", "''") + "' ";
        }

        sql += where;

        String srtsql = "SELECT BranchID,DepCode,DepName,EmpID,Name,SortName,LoginId,DepSortID,case MainDepName when '' then (case DepCode when '' then '' else DepName end) else  MainDepName  end  as MainDepName FROM EmpInfo where 1=1 " + sql;
        srtsql += " group by EmpID ";
        // order must be non-null, and an empty string selects the localized name sort.
        srtsql += order.equals("") ? " order by Name COLLATE LOCALIZED ASC" : order;
        return getEntities(context, srtsql);
    }

    /**
     * 获取员工的姓名 - max 10个员工.
     *
     * @param selEmpEntities list
     * @return 以逗号分隔的姓名
     */
    public static String getEmpNames(ArrayList<SelEmpEntity> selEmpEntities) {
        // Joins the names of at most the first ten entries with commas and no trailing comma.
        // Twelve entries give names 0 through 9, three entries give 'a,b,c', and null or empty
        // input gives ''.
        String selectedEmpNames = "";
        if (selEmpEntities == null || selEmpEntities.size() == 0) {
            selectedEmpNames = "";
        } else if (selEmpEntities.size() == 1) {
            selectedEmpNames = selEmpEntities.get(0).getName();
        } else if (selEmpEntities.size() > 1) {
            StringBuilder sb = new StringBuilder();

            // max is clamped to the list size so the loop never reads past the end, and the last
            // appended item skips the comma.
            int max = 10;

            if (selEmpEntities.size() <= max) {
                max = selEmpEntities.size();
            }

            for (int i = 0; i < max; i++) {
                if (i != max - 1) {
                    sb.append(selEmpEntities.get(i).getName());
                    sb.append(",");
                } else {
                    sb.append(selEmpEntities.get(i).getName());
                }
            }
            selectedEmpNames = sb.toString();
        }

        return selectedEmpNames;
    }

    /**
     * 获取员工的empIds - max10个员工
     *
     * @param selEmpEntities list
     * @return 以逗号分隔的empId
     */
    public static String getEmpIds(ArrayList<SelEmpEntity> selEmpEntities) {
        // Same ten-item cap and joining as getEmpNames, applied to EmpID; for example, ids 1, 4
        // and 78 give '1,4,78'.
        String selectedEmpIds = "";
        if (selEmpEntities == null || selEmpEntities.size() == 0) {
            selectedEmpIds = "";
        } else if (selEmpEntities.size() == 1) {
            selectedEmpIds = "" + selEmpEntities.get(0).getEmpID();
        } else if (selEmpEntities.size() > 1) {
            StringBuilder sb = new StringBuilder();

            int max = 10;

            if (selEmpEntities.size() <= max) {
                max = selEmpEntities.size();
            }

            for (int i = 0; i < max; i++) {
                if (i != max - 1) {
                    sb.append(selEmpEntities.get(i).getEmpID());
                    sb.append(",");
                } else {
                    sb.append(selEmpEntities.get(i).getEmpID());
                }
            }
            selectedEmpIds = sb.toString();
        }

        return selectedEmpIds;
    }

    /**
     * 获取entity
     *
     * @param context Context
     * @param sql     sql
     * @return ArrayList<SelEmpEntity>
     */
    private static ArrayList<SelEmpEntity> getEntities(Context context, String sql) {

        // Runs the raw query through the EmpInfo DAO of OfficeDatabaseHelper and maps columns by
        // position, ignoring columnNames. On a SQLException the trace is printed and the empty
        // list is returned.
        ArrayList<SelEmpEntity> entities = new ArrayList<SelEmpEntity>();
        try {
            GenericRawResults<SelEmpEntity> results =
                    OfficeDatabaseHelper.getInstance(context).getEmpInfoDao().queryRaw(sql, new RawRowMapper<SelEmpEntity>() {
                        @Override
                        public SelEmpEntity mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                            // Index mapping: 0 BranchID, 1 DepCode, 2 DepName, 3 EmpID, 4 Name, 5
                            // SortName, 6 LoginId into PyName_, 7 DepSortID, 8 MainDepName.
                            // Columns 0, 3 and 7 go through Integer.parseInt, so each calling
                            // SELECT must list exactly these nine columns in this order.
                            SelEmpEntity entity = new SelEmpEntity(Integer.parseInt(resultColumns[0]),
                                    resultColumns[1], resultColumns[2],
                                    Integer.parseInt(resultColumns[3]), resultColumns[4], resultColumns[5],
                                    resultColumns[6], Integer.parseInt(resultColumns[7]), resultColumns[8]);
                            return entity;
                        }
                    });

            // getResults reads every row into memory at once.
            entities.addAll(results.getResults());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return entities;
    }

    /**
     * 按联系次数/姓名组合排序获取员工
     *
     * @param context Context
     * @param where   条件
     * @param top     最大数量
     * @return ArrayList
     */
    public static ArrayList<SelEmpEntity> getFrequentlyContactCmpAddrNew(Context context, String where, int top) {
        // Only active employees with at least one recorded contact are considered.
        String sqlSel = "SELECT BranchID,DepCode,DepName,EmpID,Name,SortName,LoginId,DepSortID,case MainDepName when '' then (case DepCode when '' then '' else DepName end) else  MainDepName  end  as MainDepName FROM EmpInfo where IsActive=1 and ContactCount > 0 ";
        if (where.length() > 0) {
            sqlSel = sqlSel + where;
        }
        // Sorts the most-contacted first and breaks ties by PyName. The limit caps the rows at
        // top, so top 5 returns at most five employees.
        sqlSel = sqlSel + " group by empID order by ContactCount desc,PyName ";
        return getEntities(context, sqlSel + " limit " + top);
    }

    /**
     * Carries EmpID, Name, PyName, Mobile and DepName back. For entities built from WeldaLorEmp2,
     * the PyName slot holds the position name, so the position round-trips there.
     */
    public WeldaLorEmp2 toWeldaLorEmp() {
        return new WeldaLorEmp2(this.getEmpID(), this.getName(), this.getPyName(), this.getMobile(),
                this.getDepName(), false);
    }

    @Override
    public String toString() {
        // Returns just the name, so any string-based display shows the employee name.
        return this.getName();
    }

    @Override
    public int compareTo(SelEmpEntity e) {
        // When either side is null, as after deserialization, the pair compares as equal.
        if (this.nameFirstLetter != null && e.nameFirstLetter != null)
            return this.nameFirstLetter.compareTo(e.nameFirstLetter);
        return 0;
    }
}
