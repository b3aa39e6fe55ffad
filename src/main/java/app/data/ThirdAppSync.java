/*
 * Reconciles the stored DeskTopShowInfo rows of mode "ThridApp" with a fresh ThirdAppInfo list by
 * appId: rows whose app is still listed are overwritten from it, rows whose app is gone are
 * deleted, and listed apps with no row get a new one. Each row is written by its own DAO call, so
 * an SQLException part way leaves earlier writes in place and is only printed.
 */
package app.data;

import android.content.Context;

import app.database.OfficeDatabaseHelper;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.network.models.settings.ThirdAppInfo;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdAppSync {

    public static void syncThirdApps(Context context, List<ThirdAppInfo> appInfoList) {
        final OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
        try {
            // This literal must match the mode given to the constructor below, or existing rows
            // would be missed and created again.
            final List<DeskTopShowInfo> deskTopShowInfoList = helper.getDeskTopShowDao().queryBuilder().where().eq("mode", "ThridApp").query();
            // An empty list deletes every third-party row and stops.
            if (appInfoList.size() == 0) {
                helper.getDeskTopShowDao().delete(deskTopShowInfoList);
                return;
            }
            // When two entries share an appId, the later one wins for updates.
            Map<String, ThirdAppInfo> appInfoMap = new HashMap<>();
            for (int i = 0; i < appInfoList.size(); i++) {
                ThirdAppInfo appInfo = appInfoList.get(i);
                appInfoMap.put(appInfo.getAppId(), appInfo);
            }
            Map<String, DeskTopShowInfo> deskTopShowInfoMap = new HashMap<>();
            for (int i = 0; i < deskTopShowInfoList.size(); i++) {
                DeskTopShowInfo desktop = deskTopShowInfoList.get(i);
                // Every previous row is recorded, including those deleted next, so the final loop
                // creates only apps that had no row before this sync.
                deskTopShowInfoMap.put(desktop.getAppId(), desktop);
                if (appInfoMap.containsKey(desktop.getAppId())) {
                    //copy from appInfo to desktop
                    ThirdAppInfo appInfo = appInfoMap.get(desktop.getAppId());
                    if (appInfo != null) {
                        desktop.setLogo(appInfo.getAppIcon());
                        desktop.setTitleName(appInfo.getAppName());
                        desktop.setToURL(appInfo.getAppAddress());
                        desktop.setThirdAppServer(appInfo.getThirdAppServer());
                        // Visibility follows the app's switch.
                        desktop.setShowStates(appInfo.getSwitch());
                        helper.getDeskTopShowDao().update(desktop);
                    }
                } else {
                    helper.getDeskTopShowDao().delete(desktop);
                }
            }
            //appInfoMap 当前所有最新应用表
            //deskTopShowInfoMap 此之前的所有应用桌面表
            //剩下的一部分需要新建
            for (int i = 0; i < appInfoList.size(); i++) {
                ThirdAppInfo appInfo = appInfoList.get(i);
                if (!deskTopShowInfoMap.containsKey(appInfo.getAppId())) {
                    DeskTopShowInfo desktop = new DeskTopShowInfo("ThridApp",
                            appInfo.getAppIcon(),
                            appInfo.getAppName(),
                            appInfo.getSwitch(),
                            true,
                            appInfo.getAppId(),
                            appInfo.getAppAddress(),
                            appInfo.getThirdAppServer());
                    helper.getDeskTopShowDao().create(desktop);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
