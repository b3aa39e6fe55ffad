/*
 * Stores and deletes ThirdAppChart rows by app, keeping each app's ThirdAppMsgItem summary in step
 * after a save; SQL errors are printed, not thrown.
 */
package app.data;

import android.content.Context;

import app.database.OfficeDatabaseHelper;
import com.valdavo.m2.db.sqlite.model.ThirdAppChart;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class ChartRepository {

    /**
     * 保存聊天对话记录
     */
    public static void saveChart(Context context, ThirdAppChart chart) {
        try {
            OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
            helper.getThirdAppChartDao().create(chart);
            // Runs only after the create succeeds, so the summary's last content and time reflect
            // the chart just stored.
            new ThirdAppMessageRepository().updateLastMessage(context, chart);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除聊天对话，按应用ID删除
     */
    public static void deleteChartsByAppId(Context context, String appId) {
        try {
            OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
            DeleteBuilder<ThirdAppChart, Integer> deleteBuilder = helper.getThirdAppChartDao().deleteBuilder();
            // Matches every chart with this appId, so the app's whole conversation is removed.
            deleteBuilder.where().eq("appId", appId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
