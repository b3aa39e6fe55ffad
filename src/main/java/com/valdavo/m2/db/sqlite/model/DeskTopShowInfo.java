/*
 * ORMLite-mapped row for one desktop entry: a mode string, logo, title, appId, target URL, server,
 * and two flags stored as 1 or 0. The static helpers each take the singleton OfficeDatabaseHelper
 * from a Context, get its DeskTopShowInfo DAO and run one create, update, delete or query. They
 * print any SQLException (update catches any Exception) and return normally, so failures show up
 * only as null, false or an unchanged table. The nested comparator orders lists for display:
 * numeric appIds ascending, with rows in the listed special modes placed after them.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.Context;

import app.database.OfficeDatabaseHelper;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

@DatabaseTable(tableName = "DeskTopShowInfo")
public class DeskTopShowInfo {

    public static final String MODE_MBMP = "IsShowMbmp";
    public static final String MODE_STORE = "IsShowStore";
    public static final String MODE_PUBLIC_PHONE = "IsShowNorraVex";
    public static final String MODE_IFOUTDIR = "IfOutDir";

    public static final String MODE_Im = "ShowIm";
    public static final String MODE_Message = "ShowMessage";
    public static final String MODE_Appstore = "ShowAppstore";
    public static final String MODE_FileManagement = "ShowFileManagement";
    public static final String MODE_Notifaction = "ShowNotifaction";
    public static final String MODE_Schedule = "ShowSchedule";
    public static final String MODE_Flow = "ShowFlow";
    public static final String MODE_Forum = "ShowForum";
    public static final String MODE_NewDoc = "ShowNewDoc";
    public static final String MODE_Portal = "ShowNewPortal";
    public static final String MODE_Hrsa = "ShowHrsa";
    public static final String MODE_SatisfactionSurvey = "ShowSatisfactionSurvey";
    public static final String MODE_CmpAddrBook = "ShowCmpAddrBook";
    public static final String MODE_DepAddrBook = "ShowDepAddrBook";
    public static final String MODE_PersonalAddrBook = "ShowPersonalAddrBook";
    public static final String MODE_CpDepSchedule = "ShowCpDepSchedule";
    public static final String MODE_LeaderSchedule = "ShowLeaderSchedule";
    public static final String MODE_PublicService = "ShowPublicService";
    public static final String MODE_ComtactOnLine = "ShowComtactOnLine";
    public static final String MODE_ZenneVik = "ShowZenneVik";
    public static final String MODE_HrkqWork = "ShowHrkqWork";
    public static final String MODE_CpWork = "ShowCpWork";
    public static final String MODE_UserDefinedMode = "ShowUserDefinedMode";
    public static final String MODE_NewPortal_Channel = "NewPortalChannel";
    public static final String MODE_NewPortal_Column = "NewPortalColumn";
    public static final String MODE_FLOWMODE = "FlowMode";
    public static final String MODE_THRIDAPP = "ThridApp";
    /**
     * MODE_FLOW_KIND below has this same string, so rows saved under either constant match queries
     * on both, and the comparator treats them as one mode.
     */
    public static final String MODE_CLIENT_FLOW_KIND = "clientFlowKind";
    public static final String MODE_FLOW_KIND = "clientFlowKind";
    public static final String MODE_EXAM = "Exam";
    public static final String MODE_SETTING = "Setting";
    public static final String MODE_LOGIN_OFF = "LoginOff";
    public static final String MODE_EMAIL = "Email";
    public static final String MODE_HRTRQUESTIONNAIRE = "HrtrQuestionnaire";
    public static final String MODE_WORKLOG = "WorkLog";
    public static final String MODE_MT = "ShowMT";
    public static final String MODE_CAR_MANAGE = "carManage";
    public static final String MODE_CAR_USE_RECORD = "MiveLio";
    public static final String MODE_CAR_USE_RECORD_STATISTICS = "MiveLioStatistics";
    public static final String MODE_PROJECT_BOARD = "ProjectBoard";
    public static final String Mode_Custom = "custom";
    /**
     * These column names are used both in the field annotations and in the query builders below,
     * so changing one string changes the schema and every query that filters on it.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_APP_ID = "appId";
    public static final String COLUMN_MODE = "mode";
    public static final String COLUMN_LOGO = "logo";
    public static final String COLUMN_TITLE_NAME = "titleName";
    public static final String COLUMN_SHOW_STATES = "showStates";
    public static final String COLUMN_CHECK_STATES = "checkStates";
    public static final String COLUMN_TO_URL = "toURL";
    public static final String COLUMN_THIRDAPP_SERVER = "thirdAppServer";
    /**
     * Assigned by the database on insert, and ORMLite writes it back into the object after create;
     * update and delete find the row by this value.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id;
    @DatabaseField(columnName = COLUMN_MODE)
    private String mode;
    @DatabaseField(columnName = COLUMN_LOGO)
    private String logo;
    @DatabaseField(columnName = COLUMN_TITLE_NAME)
    private String titleName;
    /**
     * Kept as an int, not a boolean: queries filter on the literal 1, and the readers below treat
     * only 1 as true.
     */
    @DatabaseField(columnName = COLUMN_SHOW_STATES)
    private int showStates;
    @DatabaseField(columnName = COLUMN_CHECK_STATES)
    private int checkStates;
    @DatabaseField(columnName = COLUMN_APP_ID)
    private String appId;
    @DatabaseField(columnName = COLUMN_TO_URL)
    private String toURL;
    @DatabaseField(columnName = COLUMN_THIRDAPP_SERVER)
    private String thirdAppServer;

    /**
     * ORMLite needs a no-argument constructor to build objects from rows it reads.
     */
    public DeskTopShowInfo() {

    }

    public DeskTopShowInfo(String mode, String logo, String titleName, boolean isShow, boolean isCheck) {
        super();
        this.mode = mode;
        this.logo = logo;
        this.titleName = titleName;
        this.showStates = isShow ? 1 : 0;
        this.checkStates = isCheck ? 1 : 0;
        // appId, toURL and thirdAppServer default to an empty string rather than null, so equality
        // queries on these columns can match rows created here.
        this.appId = "";
        this.toURL = "";
        this.thirdAppServer = "";
    }

    public DeskTopShowInfo(String mode, String logo, String titleName,
                           boolean isShow, boolean isCheck, String appId) {
        super();
        this.mode = mode;
        this.logo = logo;
        this.titleName = titleName;
        this.showStates = isShow ? 1 : 0;
        this.checkStates = isCheck ? 1 : 0;
        this.appId = appId;
        this.toURL = "";
        this.thirdAppServer = "";
    }

    /**
     * Chains to the six-argument constructor, then replaces the empty toURL and thirdAppServer
     * with the given values, which may be null.
     */
    public DeskTopShowInfo(String mode, String logo, String titleName,
                           boolean isShow, boolean isCheck, String appId, String toURL,
                           String thirdAppServer) {
        this(mode, logo, titleName, isShow, isCheck, appId);
        this.toURL = toURL;
        this.thirdAppServer = thirdAppServer;
    }

    public static void add(Context context, DeskTopShowInfo desktopInfo) {
        OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
        try {

            // Inserts a new row even if an equal entry exists; on failure nothing is stored and
            // the caller is not told.
            helper.getDeskTopShowDao().create(desktopInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void update(Context context, DeskTopShowInfo deskTopShowInfo) {
        OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
        try {
            // Matches the row by id, so the object must come from a query or have had setId called
            // with an existing id.
            helper.getDeskTopShowDao().update(deskTopShowInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void del(Context context, DeskTopShowInfo deskTopShowInfo) {
        OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
        try {

            helper.getDeskTopShowDao().delete(deskTopShowInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void delByMode(Context context, List<String> modes) {
        OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
        try {
            DeleteBuilder<DeskTopShowInfo, Integer> deleteBuilder = helper.getDeskTopShowDao().deleteBuilder();
            // Builds a single IN clause, so every row whose mode is any listed value is removed in
            // one statement.
            deleteBuilder.where().in(COLUMN_MODE, modes);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteByMode(Context context, String mode) {
        OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
        try {
            DeleteBuilder<DeskTopShowInfo, Integer> deleteBuilder = helper.getDeskTopShowDao().deleteBuilder();
            // Removes every row with this mode, not just the first; for MODE_THRIDAPP that is all
            // third-party entries.
            deleteBuilder.where().eq(COLUMN_MODE, mode);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static DeskTopShowInfo findByAppid(Context context, String appid) {
        OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
        List<DeskTopShowInfo> infos = null;
        try {
            // Only rows in the third-party mode are searched, so a matching appId under another
            // mode is ignored.
            infos = helper.getDeskTopShowDao().queryBuilder().where().eq(COLUMN_APP_ID, appid)
                    .and().eq(COLUMN_MODE, MODE_THRIDAPP).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null here means no match or a failed query; with several matches the first row returned
        // is used, since the query sets no order.
        if (infos != null && infos.size() > 0) {
            return infos.get(0);
        } else {
            return null;
        }
    }

    public static DeskTopShowInfo getDeskTopShowInfo(Context context, String mode) {
        DeskTopShowInfo deskTopInfo = null;
        OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
        try {
            // queryForFirst yields the first matching row or null, and null is also returned when
            // the query throws.
            deskTopInfo = helper.getDeskTopShowDao().queryBuilder().where()
                    .eq(COLUMN_MODE, mode).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deskTopInfo;
    }

    public static DeskTopShowInfo getDeskTopShowInfo(Context context, String mode, String appId) {
        DeskTopShowInfo deskTopInfo = null;
        OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
        try {
            deskTopInfo = helper.getDeskTopShowDao().queryBuilder().where().eq(COLUMN_MODE, mode)
                    .and().eq(COLUMN_APP_ID, appId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deskTopInfo;
    }

    public static DeskTopShowInfo getFollowedAppByAppId(Context context, String appId) {
        List<DeskTopShowInfo> infos = null;
        OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
        try {
            // Requires both flags to be 1, so a third-party app that exists but is hidden or
            // unchecked returns null.
            infos = helper.getDeskTopShowDao().queryBuilder().where()
                    .eq(COLUMN_SHOW_STATES, 1).and().eq(COLUMN_CHECK_STATES, 1).and()
                    .eq(COLUMN_MODE, MODE_THRIDAPP).and().eq(COLUMN_APP_ID, appId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (infos != null && infos.size() > 0) {
            return infos.get(0);
        } else {
            return null;
        }
    }

    public static boolean isExistCustomItem(Context context, String appId, String toURL) {
        OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
        List<DeskTopShowInfo> deskInfos = null;
        try {
            // Matches on appId and toURL in any mode.
            deskInfos = helper.getDeskTopShowDao().queryBuilder().where().eq(COLUMN_APP_ID, appId)
                    .and().eq(COLUMN_TO_URL, toURL).query();
        } catch (SQLException e) {
            e.printStackTrace();
            // Errors also give false, so the caller cannot tell a failed lookup from a missing
            // item.
            return false;
        }
        return deskInfos != null && deskInfos.size() > 0;
    }

    public String getAppId() {
        return appId;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getMode() {
        return mode;
    }

    public String getThirdAppServer() {
        return thirdAppServer;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getToURL() {
        // Rows read with a NULL toURL are normalized on first read and the empty string is stored
        // back in the field, so later reads and updates see "" rather than null.
        if (toURL == null) {
            toURL = "";
        }
        return toURL;
    }

    public boolean isCheckStates() {
        // Any stored value other than 1 reads as false.
        return checkStates == 1;
    }

    public boolean isShowStates() {
        return showStates == 1;
    }

    public void setCheckStates(boolean isCheck) {
        this.checkStates = isCheck ? 1 : 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setShowStates(boolean isShow) {
        this.showStates = isShow ? 1 : 0;
    }

    public void setThirdAppServer(String thirdAppServer) {
        this.thirdAppServer = thirdAppServer;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setToURL(String toURL) {
        this.toURL = toURL;
    }

    /**
     * Orders items by numeric app id; items of the special modes go last, grouped by mode.
     */
    public static class DeskTopShowInfoComparator implements Comparator<DeskTopShowInfo> {

        /**
         * List order matters: compare uses indexOf, and a larger index sorts earlier, giving
         * clientFlowKind, then FlowMode, then ThridApp, then custom.
         */
        private ArrayList<String> specialModes;

        public DeskTopShowInfoComparator() {
            specialModes = new ArrayList<>();
            specialModes.add(Mode_Custom);
            specialModes.add(MODE_THRIDAPP);
            specialModes.add(MODE_FLOWMODE);
            specialModes.add(MODE_FLOW_KIND);
        }

        private boolean isNumeric(String str) {
            // The pattern also accepts the empty string, and any digit string too long for an int
            // passes; both make parseInt throw, which compare catches.
            Pattern pattern = Pattern.compile("[0-9]*");
            return pattern.matcher(str).matches();
        }

        @Override
        public int compare(DeskTopShowInfo item1, DeskTopShowInfo item2) {
            // Integer.MAX_VALUE is the fallback, so an appId that is null, empty, non-digit or too
            // large sorts after every parsed appId among ordinary rows.
            int n1 = Integer.MAX_VALUE;
            int n2 = Integer.MAX_VALUE;
            try {
                // A null appId makes the matcher throw; that is inside the try, so the value
                // simply stays at the fallback.
                if (isNumeric(item1.getAppId())) {
                    n1 = Integer.parseInt(item1.getAppId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (isNumeric(item2.getAppId())) {
                    n2 = Integer.parseInt(item2.getAppId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A special-mode row always goes after an ordinary row, whatever their appIds.
            if (specialModes.contains(modeOf(item1)) && !specialModes.contains(modeOf(item2))) {
                return 1;
            } else if (specialModes.contains(modeOf(item2)) && !specialModes.contains(modeOf(item1))) {
                return -1;
            } else if (specialModes.contains(modeOf(item2)) && specialModes.contains(modeOf(item1))) {
                if (modeOf(item1).equals(modeOf(item2))) {
                    // Within one special mode the larger id comes first: ids 5 and 9 give 1 when
                    // item1 is 5, so 9 precedes 5; equal ids give 1, not 0.
                    return idOf(item1) > idOf(item2) ? -1 : 1;
                } else {
                    // Different special modes: for FlowMode (index 2) against ThridApp (index 1)
                    // this returns -1, so FlowMode rows come first.
                    return specialModes.indexOf(modeOf(item1)) > specialModes.indexOf(modeOf(item2)) ? -1 : 1;
                }
            } else {

                // Ordinary rows compare by parsed appId: "3" against "12" gives -1, "" against "7"
                // gives 1 (MAX_VALUE beats 7), and two unparsable appIds tie at 0.
                if (n1 == n2) {
                    return 0;
                } else if (n1 <= n2) {
                    return -1;
                } else {
                    return 1;
                }
            }

        }
    }

    public static List<DeskTopShowInfo> sort(List<DeskTopShowInfo> deskTopShowInfos) {
        // Sorts the given list in place, so it must be modifiable; the returned list is that same
        // list.
        Collections.sort(deskTopShowInfos, new DeskTopShowInfoComparator());
        return deskTopShowInfos;
    }

    /**
     * Static accessors that give the comparator the private id and mode without going through the
     * getters.
     */
    public static int idOf(DeskTopShowInfo item) {
        return item.id;
    }

    public static String modeOf(DeskTopShowInfo item) {
        return item.mode;
    }
}
