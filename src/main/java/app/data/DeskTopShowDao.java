/*
 * Stores workspace module entries, DeskTopShowInfo rows keyed by a mode string, through the
 * ORMLite DAO from OfficeDatabaseHelper, and filters them for display. Each row has a showStates
 * flag, which syncShowStates sets from the server, and a checkStates flag, which only the filtered
 * queries read here. The query methods combine these flags with include or exclude lists of modes
 * picked by a type code of 0, 1 or 2. syncThirdApps reconciles rows of mode "ThridApp" with a SOAP
 * list of third-party apps by appId. Errors are printed and swallowed, so queries fall back to
 * null or an empty list.
 */
package app.data;

import android.content.Context;

import app.database.OfficeDatabaseHelper;
import app.session.LoginSession;
import app.soap.callback.SoapUtils;
import app.util3.CryptoUtils;

import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.network.models.settings.ThirdAppInfo;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import androidx.annotation.Nullable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class DeskTopShowDao {

    public static String TAG = "DeskTopShowInfoDao";

    public static void insert(Context context, DeskTopShowInfo d) {
        OfficeDatabaseHelper h = OfficeDatabaseHelper.getInstance(context);

        try {
            // create inserts the row as given; a SQLException is printed and not passed on to the
            // caller.
            h.getDeskTopShowDao().create(d);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public static DeskTopShowInfo queryByMode(Context context, String mode) {
        DeskTopShowInfo deskTopShowInfo = null;
        try {
            OfficeDatabaseHelper h = OfficeDatabaseHelper.getInstance(context);
            QueryBuilder<DeskTopShowInfo, Integer> qb = h.getDeskTopShowDao().queryBuilder();
            Where<DeskTopShowInfo, Integer> where = qb.where();
            where.eq("mode", mode);

            // The where clause is prepared into a PreparedQuery so that queryForFirst can run it
            // and stop at one row.
            PreparedQuery<DeskTopShowInfo> pq = qb.prepare();
            deskTopShowInfo = h.getDeskTopShowDao().queryForFirst(pq);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return deskTopShowInfo;
    }

    /**
     * modes goes straight into the IN clause. The result holds only rows that are both shown and
     * checked and whose mode is one of the given values.
     */
    public static List<DeskTopShowInfo> queryByModes(Context context, Object... modes) {

        List<DeskTopShowInfo> l = new ArrayList<>();
        try {
            OfficeDatabaseHelper h = OfficeDatabaseHelper.getInstance(context);
            QueryBuilder<DeskTopShowInfo, Integer> qb = h.getDeskTopShowDao().queryBuilder();
            Where<DeskTopShowInfo, Integer> where = qb.where();

            where.eq("showStates", 1)
                    .and()
                    .eq("checkStates", 1)
                    .and()
                    .in("mode", modes);

            l = qb.query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On any exception the empty list created above is returned.
        return l;
    }


    public static List<DeskTopShowInfo> queryByType(Context context, int type) {

        List<DeskTopShowInfo> l = new ArrayList<>();
        try {
            OfficeDatabaseHelper h = OfficeDatabaseHelper.getInstance(context);

            // Types other than 0, 1 and 2 skip every case and return an empty list. Each case
            // keeps rows with showStates 1 and excludes a fixed set of modes, and checkStates is
            // not tested here, unlike in queryVisibleByTypeChecked.
            switch (type) {
                case 0:
                    l = h.getDeskTopShowDao().queryBuilder().where()
                            .eq("showStates", 1).and().notIn("mode", new Object[]{"ShowSatisfactionSurvey", "ShowZenneVik", "ShowNewDoc", "ShowHrkqWork", "ShowPublicService", "ShowAppstore"})
                            .query();
                    break;
                case 1:
                    // Type 1 excludes the fewest modes, only ShowNewDoc, ShowPublicService and
                    // ShowAppstore. It keeps the survey, ZenneVik and HrkqWork modules that types
                    // 0 and 2 drop.
                    l = h.getDeskTopShowDao().queryBuilder().where()
                            .eq("showStates", 1).and().notIn("mode", new Object[]{"ShowNewDoc", "ShowPublicService", "ShowAppstore"})
                            .query();
                    break;
                case 2:
                    // Type 2 keeps ShowNewDoc and ShowPublicService, which type 0 drops, and it
                    // also excludes ShowNotifaction, ShowSchedule and ShowCmpAddrBook.
                    l = h.getDeskTopShowDao().queryBuilder().where()
                            .eq("showStates", 1).and().notIn("mode", new Object[]{"ShowSatisfactionSurvey", "ShowZenneVik", "ShowHrkqWork", "ShowAppstore", "mode", "ShowNotifaction", "mode", "ShowSchedule", "mode", "ShowCmpAddrBook"})
                            .query();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return l;

    }

    /**
     * 获取所有可显示且已勾选的模块
     */
    public static List<DeskTopShowInfo> queryVisibleByTypeChecked(Context context, int type) {
        OfficeDatabaseHelper h = OfficeDatabaseHelper.getInstance(context);
        List<DeskTopShowInfo> l = new ArrayList<>();

        try {
            switch (type) {
                case 0:
                    l = h.getDeskTopShowDao().queryBuilder().where()
                            .eq("showStates", 1).and().eq("checkStates", 1).and().notIn("mode", new Object[]{"ShowHrsa", "ShowPersonalAddrBook", "ShowCmpAddrBook", "ShowSatisfactionSurvey", "ShowZenneVik", "ShowNewDoc", "ShowHrkqWork", "ShowPublicService", "ShowAppstore", "Email","ShowDepAddrBook","IsShowMbmp"})
                            .query();
                    break;
                case 1:
                    l = h.getDeskTopShowDao().queryBuilder().where()
                            .eq("showStates", 1).and().eq("checkStates", 1).and().notIn("mode", new Object[]{"ShowHrsa", "ShowPersonalAddrBook", "ShowCmpAddrBook", "ShowNewDoc", "ShowPublicService", "ShowAppstore","ShowDepAddrBook"})
                            .query();
                    break;
                case 2:
                    l = h.getDeskTopShowDao().queryBuilder().where()
                            .eq("showStates", 1).and().eq("checkStates", 1).and().notIn("mode", new Object[]{"ShowHrsa", "ShowPersonalAddrBook", "ShowCmpAddrBook", "ShowSatisfactionSurvey", "ShowZenneVik", "ShowHrkqWork", "ShowAppstore", "Email","ShowDepAddrBook","IsShowMbmp"})
                            .query();
                    break;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * 获取所有可显示的模块
     */
    public static List<DeskTopShowInfo> queryVisibleByType(Context context, int type) {
        OfficeDatabaseHelper h = OfficeDatabaseHelper.getInstance(context);
        List<DeskTopShowInfo> l = new ArrayList<>();

        try {
            switch (type) {
                case 0:
                    // All three cases exclude ShowHrsa, ShowPersonalAddrBook, ShowCmpAddrBook and
                    // ShowAppstore. Types 0 and 2 differ only in ShowNewDoc and ShowPublicService,
                    // which type 0 excludes and type 2 keeps.
                    l = h.getDeskTopShowDao().queryBuilder().where()
                            .eq("showStates", 1).and().notIn("mode", new Object[]{"ShowHrsa", "ShowPersonalAddrBook", "ShowCmpAddrBook", "ShowSatisfactionSurvey", "ShowZenneVik", "ShowNewDoc", "ShowHrkqWork", "ShowPublicService", "ShowAppstore", "Email"})
                            .query();
                    break;
                case 1:
                    // Type 1 keeps ShowSatisfactionSurvey, ShowZenneVik, ShowHrkqWork and Email,
                    // which the other two types exclude.
                    l = h.getDeskTopShowDao().queryBuilder().where()
                            .eq("showStates", 1).and().notIn("mode", new Object[]{"ShowHrsa", "ShowPersonalAddrBook", "ShowCmpAddrBook", "ShowNewDoc", "ShowPublicService", "ShowAppstore"})
                            .query();
                    break;
                case 2:
                    l = h.getDeskTopShowDao().queryBuilder().where()
                            .eq("showStates", 1).and().notIn("mode", new Object[]{"ShowHrsa", "ShowPersonalAddrBook", "ShowCmpAddrBook", "ShowSatisfactionSurvey", "ShowZenneVik", "ShowHrkqWork", "ShowAppstore", "Email"})
                            .query();
                    break;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * 第三方应用同步
     */
    public static void syncThirdApps(Context context, SoapObject thirdApps) {
        List<ThirdAppInfo> thirdAppInfoList = new ArrayList<>();
        Map<String, DeskTopShowInfo> deskTopShowMap = new HashMap<>();
        Map<String, ThirdAppInfo> soapMap = new HashMap<>();

        // Each SOAP child must be a SoapObject for the cast, and this loop runs outside the try
        // block, so a failure here is not caught. The list keeps server order, and soapMap indexes
        // the same entries by appId; a later duplicate appId replaces an earlier one in the map.
        for (int j = 0; j < thirdApps.getPropertyCount(); j++) {
            SoapObject so = (SoapObject) thirdApps.getProperty(j);
            ThirdAppInfo thirdAppInfo = ThirdAppInfo.Companion.getInstance(so);
            thirdAppInfoList.add(thirdAppInfo);
            soapMap.put(thirdAppInfo.getAppId(), thirdAppInfo);
        }

        OfficeDatabaseHelper h = OfficeDatabaseHelper.getInstance(context);
        try {
            // Only rows whose mode is exactly "ThridApp" take part, which is the same mode string
            // given to new rows below.
            List<DeskTopShowInfo> deskTopShowInfoList = h.getDeskTopShowDao().queryBuilder().where().eq("mode", "ThridApp").query();

            // An empty server list removes every local third-party row in one call, and nothing is
            // created.
            if (thirdAppInfoList.size() == 0) {
                h.getDeskTopShowDao().delete(deskTopShowInfoList);
            } else {
                // For example, local appIds A and B with server appIds B and C delete A, update B
                // from the server values and create C.
                for (int i = 0; i < deskTopShowInfoList.size(); i++) {
                    DeskTopShowInfo thridApp = deskTopShowInfoList.get(i);
                    // deskTopShowMap collects every local appId seen, so the create loop below
                    // adds only server apps that had no local row at all.
                    deskTopShowMap.put(thridApp.getAppId(), thridApp);
                    if (soapMap.containsKey(thridApp.getAppId())) {
                        ThirdAppInfo thirdAppInfo = soapMap.get(thridApp.getAppId());
                        if (thirdAppInfo != null) {
                            // The server values overwrite the icon, name, URL, server and shown
                            // state, and the row is saved at once.
                            thridApp.setLogo(thirdAppInfo.getAppIcon());
                            thridApp.setTitleName(thirdAppInfo.getAppName());
                            thridApp.setToURL(thirdAppInfo.getAppAddress());
                            thridApp.setThirdAppServer(thirdAppInfo.getThirdAppServer());
                            thridApp.setShowStates(thirdAppInfo.getSwitch());
                            h.getDeskTopShowDao().update(thridApp);
                        }
                    } else {
                        // A local row whose appId the server no longer lists is deleted.
                        h.getDeskTopShowDao().delete(thridApp);
                    }
                }
                for (int i = 0; i < thirdAppInfoList.size(); i++) {
                    ThirdAppInfo thirdAppInfo = thirdAppInfoList.get(i);
                    if (!deskTopShowMap.containsKey(thirdAppInfo.getAppId())) {
                        // The new row gets the same "ThridApp" mode so that the next sync will
                        // find it again.
                        DeskTopShowInfo deskTopShowInfo = new DeskTopShowInfo("ThridApp", thirdAppInfo.getAppIcon(), thirdAppInfo.getAppName(), thirdAppInfo.getSwitch(), true, thirdAppInfo.getAppId(), thirdAppInfo.getAppAddress(), thirdAppInfo.getThirdAppServer());//添加记录
                        h.getDeskTopShowDao().create(deskTopShowInfo);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 工作台显示同步
     */
    public static void syncShowStates(Context context, SoapObject result, int serverVersion) {
        OfficeDatabaseHelper h = OfficeDatabaseHelper.getInstance(context);
        try {
            // Loads every module row. Each row is written back at the end of its iteration,
            // including rows whose mode matches no branch, which are saved unchanged.
            List<DeskTopShowInfo> deskTopShowInfoList = h.getDeskTopShowDao().queryForAll();
            if (deskTopShowInfoList != null) {
                for (int index = 0; index < deskTopShowInfoList.size(); index++) {
                    // Each mode maps to one server key. Most keys are "Is" plus the mode, but
                    // several differ: ShowDepAddrBook reads IsShowMobileDepList,
                    // ShowLeaderSchedule reads ShowLeaderSchedule, ProjectBoard reads
                    // IsShowPrjBoard and carManage reads IsShowCarManage. A new module therefore
                    // needs its exact server key added here.
                    String mode = deskTopShowInfoList.get(index).getMode();
                    if (mode.equals("ShowSchedule")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowSchedule");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowPersonalAddrBook")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowPersonalAddrBook");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowDepAddrBook")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowMobileDepList");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowNotifaction")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowNotifaction");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowNewPortal")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowNewPortal");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowMessage")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowMessage");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowIm")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowIm");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowForum")) {  //ShowForum
                        // The forum module is forced hidden when the stored server URL contains
                        // the string decoded from this Base64 constant; otherwise the server flag
                        // decides.
                        String decoded = CryptoUtils.decodeBase64ToString("eWFuc2hpLmhvbmdmYW4uY29tLmNuOjg0Mg==");
                        if (LoginSession.getInstance(context).getServerUrl().contains(decoded)) {
                            deskTopShowInfoList.get(index).setShowStates(false);
                        } else {

                            boolean isShow = SoapUtils.getBoolean(result, "IsShowForum");
                            deskTopShowInfoList.get(index).setShowStates(isShow);
                        }
                    } else if (mode.equals("ShowFlow")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowFlow");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowComtactOnLine")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowComtactOnLine");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowCmpAddrBook")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowCmpAddrBook");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowHrsa")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowHrsa");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowCpWork")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowCpWork");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowHrkqWork")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowHrkqWork");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowZenneVik")) { //院长查房
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowZenneVik");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowFileManagement")) { //文件管理
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowFileManagement");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowMT")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowMT");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowAppstore")) { //应用商店
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowAppstore");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowSatisfactionSurvey")) { //满意度调查
                        // For example, serverVersion 69 hides the survey whatever the server
                        // sends, while 70 or higher reads IsShowSatisfactionSurvey.
                        if (serverVersion >= 70) {
                            boolean isShow = SoapUtils.getBoolean(result, "IsShowSatisfactionSurvey");
                            deskTopShowInfoList.get(index).setShowStates(isShow);
                        } else {
                            deskTopShowInfoList.get(index).setShowStates(false);
                        }
                    } else if (mode.equals("ShowNewDoc")) { //新文档
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowNewDoc");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowLeaderSchedule")) {
                        boolean isShow = SoapUtils.getBoolean(result, "ShowLeaderSchedule");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ProjectBoard")) { //项目任务看板
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowPrjBoard");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("Email")) { //邮件
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowEmail");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("HrtrQuestionnaire")) { //问卷调查
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowQuestionnaire");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("carManage")) { //车辆管理
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowCarManage");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("ShowCpDepSchedule")) { //科室日程
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowCpDepSchedule");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("Exam")) { //考试
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowExam");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("WorkLog")) { //工作日志
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowWorkLog");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("IfOutDir")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowIfOutDir");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("IsShowStore")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowStore");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("IsShowNorraVex")) {
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowNorraVex");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("MiveLio")) { //车辆使用登记
                        boolean isShow = SoapUtils.getBoolean(result, "IsShowMiveLio");
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    } else if (mode.equals("MiveLioStatistics")) { //车辆使用登记统计
                        // This is the only key here with an explicit default: a missing
                        // IsShowMiveLioStatistics gives false. The ternary returns the same
                        // boolean it tests.
                        boolean isShow = SoapUtils.getBooleanOr(result, "IsShowMiveLioStatistics", false)?true:false;//如果 服务器端没有设置，则默认设置为false，不显示
                        deskTopShowInfoList.get(index).setShowStates(isShow);
                    }
                    // Rows are written one at a time, and the catch is outside the loop. A
                    // SQLException therefore stops the loop, leaving the earlier rows saved and
                    // the later ones with their old values.
                    h.getDeskTopShowDao().update(deskTopShowInfoList.get(index));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新记录
     */
    public static void updateShowStates(Context context, String mode, int showStates) {
        try {
            OfficeDatabaseHelper h = OfficeDatabaseHelper.getInstance(context);
            //开始拼接 UPDATE语句使用的 UpdateBuilder
            UpdateBuilder<DeskTopShowInfo, Integer> updateBuilder = h.getDeskTopShowDao().updateBuilder();
            updateBuilder.where().eq("mode", mode);
            //开始设置UPDATE的字段与值,第一个参数为set的key,第二参数为set的值
            updateBuilder.updateColumnValue("showStates", showStates);
            //执行更新操作
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
