/*
 * Reads and maintains ThirdAppMsgItem rows, one summary per app holding its latest message text
 * and time. updateLastMessage finds the summary by appId and either rewrites it or, when none
 * exists, builds one from the app's DeskTopShowInfo row; describeChart produces the preview text
 * both paths store. loadMessages returns only summaries whose app is shown and checked on the
 * desktop. SQL failures are printed and turned into empty or null results.
 */
package app.data;

import android.content.Context;

import app.database.OfficeDatabaseHelper;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.db.sqlite.model.ThirdAppChart;
import com.valdavo.m2.db.sqlite.model.ThirdAppMsgItem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ThirdAppMessageRepository {

    public static void deleteMessagesByAppId(Context context, String appId) {
        try {
            OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
            DeleteBuilder<ThirdAppMsgItem, Integer> deleteBuilder = helper.getThirdAppMsgItemDao().deleteBuilder();
            deleteBuilder.where().eq("appId", appId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static List<ThirdAppMsgItem> loadMessages(Context context) {
        final ArrayList<ThirdAppMsgItem> result = new ArrayList<>();
        try {
            OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
            // The where clause on B drops rows with no matching DeskTopShowInfo, so the left join
            // acts as an inner join: only apps with showStates=1 and checkStates=1 are listed.
            GenericRawResults<ThirdAppMsgItem> rawResults = helper.getThirdAppMsgItemDao().queryRaw("select A.* from ThirdAppMsgItem A left join DeskTopShowInfo B on A.appId=B.appId where B.showStates=1 and B.checkStates=1"
                    , new RawRowMapper<ThirdAppMsgItem>() {
                        @Override
                        public ThirdAppMsgItem mapRow(String[] columnNames, String[] resultColumns) {
                            // Columns are looked up by name, so the mapping holds whatever order
                            // A.* returns them in.
                            return new ThirdAppMsgItem(
                                    resultColumns[columnIndex(columnNames, "appId")],
                                    resultColumns[columnIndex(columnNames, "logoUrl")],
                                    resultColumns[columnIndex(columnNames, "appName")],
                                    resultColumns[columnIndex(columnNames, "lastContent")],
                                    resultColumns[columnIndex(columnNames, "lastTime")]
                            );
                        }
                    });
            return rawResults.getResults();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after a failure, when the list is still empty.
        return result;
    }

    public static int columnIndex(String[] array, String value) {
        // Same lookup as indexOfColumn, under another name.
        return indexOfColumn(array, value);
    }

    /**
     * Return the index of colName in colNames list.
     */
    public static int indexOfColumn(String[] colNames, String colName) {
        // Returns -1 for a null or empty array and also when no name matches; the comparison is
        // case-sensitive and the first match wins when names repeat.
        if (colNames == null || colNames.length == 0) {
            return -1;
        }
        for (int i = 0; i < colNames.length; i++) {
            if (colNames[i].equals(colName)) {
                return i;
            }
        }
        return -1;
    }

    public ThirdAppMsgItem findMessageByAppId(Context context, String appId) {
        List<ThirdAppMsgItem> result = null;
        try {
            OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
            QueryBuilder<ThirdAppMsgItem, Integer> queryBuilder = helper.getThirdAppMsgItemDao().queryBuilder();
            queryBuilder.where().eq("appId", appId);
            result = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns the first row when several share the appId, and null both when none exist and
        // when the query failed.
        if (result != null && result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    /**
     * Preview text by type: text returns the content as is, a link is prefixed, e.g. content "abc"
     * gives "[链接]abc", an image shows only "[图片]", and any other type, including null, gives
     * "[附件]".
     */
    public final String describeChart(ThirdAppChart chart) {
        ThirdAppChart.ThirdAppChartType contentType = chart.getType();
        if (contentType == ThirdAppChart.ThirdAppChartType.TATypeText) {
            return chart.getContent();
        } else if (contentType == ThirdAppChart.ThirdAppChartType.TATypeLink) {
            return "[链接]" + chart.getContent();
        } else if (contentType == ThirdAppChart.ThirdAppChartType.TATypeImage) {
            return "[图片]";
        } else {
            return "[附件]";
        }
    }

    public void updateLastMessage(Context context, ThirdAppChart chart) {
        try {
            OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
            Dao<ThirdAppMsgItem, Integer> dao = helper.getThirdAppMsgItemDao();
            ThirdAppMsgItem item = findMessageByAppId(context, chart.getAppId());
            // An existing summary is overwritten in place with the new content and time.
            if (item != null) {
                item.setLastContent(describeChart(chart));
                item.setLastTime(chart.getcDate());
                dao.update(item);
            } else {
                OfficeDatabaseHelper dbHelper = OfficeDatabaseHelper.getInstance(context);
                QueryBuilder<DeskTopShowInfo, Integer> queryBuilder = dbHelper.getDeskTopShowDao().queryBuilder();
                queryBuilder.where().eq("appId", chart.getAppId());
                List<DeskTopShowInfo> deskTopShowInfoList = queryBuilder.query();
                // With no summary and no DeskTopShowInfo row for the app, nothing is written;
                // otherwise logo and name come from the first desktop row.
                if (deskTopShowInfoList.size() > 0) {
                    DeskTopShowInfo info = deskTopShowInfoList.get(0);
                    String lastContent = describeChart(chart);
                    ThirdAppMsgItem msgItem = new ThirdAppMsgItem(
                            chart.getAppId(),
                            info.getLogo(),
                            info.getTitleName(),
                            lastContent,
                            chart.getcDate());
                    dao.create(msgItem);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
