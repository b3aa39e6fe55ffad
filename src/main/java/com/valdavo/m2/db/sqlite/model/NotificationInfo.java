/*
 * Stores push notifications in a local ORMLite table and offers static helpers that work on it
 * through the OfficeDatabaseHelper singleton's DAO. Incoming lists are inserted in one
 * transaction, skipping any whose server id is already stored, then read back as counts per type
 * and employee, marked read, or deleted. Delete and bulk mark-read filter on the employee id from
 * LoginSession; the count takes the employee id as an argument; single mark-read matches the local
 * id alone. The type is kept as a plain int, and read state as 0 or 1.
 */
package com.valdavo.m2.db.sqlite.model;

import app.database.OfficeDatabaseHelper;
import app.session.LoginSession;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

@DatabaseTable(tableName = NotificationInfo.TABLE_NAME)
public class NotificationInfo {
    public static final String TABLE_NAME = "NotificationInfo";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SERVER_ID = "serverId";
    public static final String COLUMN_NOTI_ID = "notiId";
    public static final String COLUMN_MODE_ID = "modeId";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_CREATE_DATE = "cdate";
    public static final String COLUMN_READED = "readed";
    public static final String COLUMN_EMP_ID = "empId";

    /**
     * Each constant's mValue equals its position in the declaration, from 0 to 20; getType depends
     * on this because it indexes values() with the stored int.
     */
    public enum NotificationType {
        /// 其他.
        NotiTypeOthers(0),
        ///流程
        NotiTypeFlow(1),
        ///公告
        NotiTypeBord(2),
        ///邮件
        NotiTypeMsg(3),
        ///讨论
        NotiTypeForum(4),
        ///日程
        NotiTypeSchedule(5),
        ///工作流
        NotiTypeBpm(6),
        ///新公文.
        NotiTypeNewDoc(7),
        ///单聊
        NotiTypeOfSingleChat(8),
        ///小助手任务
        NotiTypeHrkqWork(9),
        ///外网问答推送.
        NotiTypeQuestion(10),
        ///群聊
        NotiTypeOfGroupChat(11),

        ///77币相关通知.
        NotiTypeTorveTor(12),
        ///第三方应用要消息推送.
        NotiTypeThirdApp(13),
        ///更新服务.
        NotiTypeServiceUpdate(14),
        ///第三方模块消息提醒
        NotiTypeThirdAppUpdate(15),
        ///客户移动端自定义消息推送.
        NotiTypeCustomMenuUpdate(16),
        ///客户移动端定制打卡服务.
        NotiTypeClientPunchTheClock(17),
        NotiTypeIM(18),
        /// 会议
        NotiTypeMeeting(19),
        NotiTypePortal(20);

        /**
         * The int written to the type column by setType and compared by getNotificationTypeCount.
         */
        public int mValue;


        NotificationType(int value) {
            mValue = value;
        }
    }

    //唯一标识,本地数据库自增长
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;

    //类型;
    @DatabaseField(columnName = COLUMN_TYPE)
    @SerializedName("Type")
    private int mType;

    //内容
    @DatabaseField(columnName = COLUMN_CONTENT)
    @SerializedName("Content")
    private String mContent;


    //事务主键
    @DatabaseField(columnName = COLUMN_MODE_ID)
    @SerializedName("ModeID")
    private String mModeId;

    //时间.
    @DatabaseField(columnName = COLUMN_CREATE_DATE)
    @SerializedName("CDate")
    private String mCDate;

    //是否已读.
    @DatabaseField(columnName = COLUMN_READED)
    private int mReaded;

    //所属人唯一id
    @DatabaseField(columnName = COLUMN_EMP_ID)
    @SerializedName("EmpID")
    private int mEmpId;

    // 服务器消息id
    @DatabaseField(columnName = COLUMN_SERVER_ID)
    @SerializedName("ID")
    private String serverId;

    /**
     * Mapped to its own column but not set by any constructor or setter here, so it stays 0 on
     * rows built by this class.
     */
    @DatabaseField(columnName = COLUMN_NOTI_ID)
    private int mNotiId;

    public NotificationInfo() {

    }

    /**
     * The local id is left at 0 here so that the generated-id column gets its value from the
     * database when the row is created.
     */
    public NotificationInfo(String serverId,
                            String modeId,
                            int type,
                            String content, String cdate, boolean readed, int empId) {
        this.serverId = serverId;
        mModeId = modeId;
        mType = type;
        mContent = content;
        mCDate = cdate;
        // The column holds 1 for read and 0 for unread; isReaded tests for exactly 1.
        mReaded = readed ? 1 : 0;
        mEmpId = empId;
    }

    /**
     * Used when the local row id is already known, for example when rebuilding an object from
     * stored values.
     */
    public NotificationInfo(int id,
                            String serverId,
                            String modeId,
                            int type,
                            String content, String cdate, boolean readed, int empId) {
        this(serverId, modeId, type, content, cdate, readed, empId);
        mId = id;
    }


    public void setContent(String content) {
        mContent = content;
    }

    public void setReaded() {
        mReaded = 1;
    }

    public void setEmpId(int empId) {
        mEmpId = empId;
    }

    public void setType(NotificationType type) {
        mType = type.mValue;
    }

    public String getContent() {
        return mContent;
    }

    public boolean isReaded() {
        return mReaded == 1;
    }

    public int getId() {
        return mId;
    }

    public int getEmpId() {
        return mEmpId;
    }

    public String getCDate() {
        return mCDate;
    }

    public String getModeId() {
        return mModeId;
    }

    /**
     * Maps the stored int back by ordinal: 3 gives NotiTypeMsg, while -1 or 25 fall outside 0..20
     * and give NotiTypeOthers.
     */
    public NotificationType getType() {
        NotificationType[] types = NotificationType.values();
        return mType >= 0 && mType < types.length ? types[mType] : NotificationType.NotiTypeOthers;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * An empty list returns at once without opening the database. The whole loop runs inside one
     * ORMLite transaction, so a failure rolls back every insert from this call, and the
     * SQLException is only printed.
     */
    public static void addUp(Context context, final List<NotificationInfo> results) {
        if (results.size() > 0) {
            try {
                final OfficeDatabaseHelper databaseHelper = OfficeDatabaseHelper
                        .getInstance(context);

                TransactionManager.callInTransaction(databaseHelper.getConnectionSource(),
                        new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                Dao<NotificationInfo, Integer> notificationInfoDao =
                                        databaseHelper.getNotificationInfoDao();
                                for (int i = 0, size = results.size(); i < size; i++) {
                                    // Deduplicates by server id: an entry is created only when no
                                    // stored row has the same serverId, so sending the same list
                                    // twice adds nothing the second time.
                                    if (notificationInfoDao.queryBuilder()
                                            .where()
                                            .eq(NotificationInfo.COLUMN_SERVER_ID, results.get(i).getServerId())
                                            .query().size() == 0)
                                        notificationInfoDao.createIfNotExists(results.get(i));
                                }
                                return null;
                            }

                        });
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes only rows whose local id is in the list and that belong to the employee now in
     * LoginSession; ids owned by other employees are left alone. SQL errors are swallowed.
     */
    public static void delMsgs(Context context, final List<Integer> ids) {
        OfficeDatabaseHelper databaseHelper = OfficeDatabaseHelper
                .getInstance(context);
        try {
            final DeleteBuilder<NotificationInfo, Integer> db =
                    databaseHelper.getNotificationInfoDao().deleteBuilder();
            db.where().in(COLUMN_ID, ids)
                    .and().eq(NotificationInfo.COLUMN_EMP_ID, LoginSession.getInstance(context).getEmpId());

            db.delete();
        } catch (SQLException e) {

        }
    }

    /**
     * Counts every row of the given type for the given employee, read or unread. Returns 0 when
     * nothing matches or when the query throws.
     */
    public static int getNotificationTypeCount(Context context, int empID, NotificationType notificationType) {
        OfficeDatabaseHelper databaseHelper = OfficeDatabaseHelper
                .getInstance(context);
        int count = 0;
        try {
            QueryBuilder<NotificationInfo, Integer> qb =
                    databaseHelper.getNotificationInfoDao().queryBuilder();

            qb.where().
                    eq(NotificationInfo.COLUMN_TYPE, notificationType.mValue).and()
                    .eq(NotificationInfo.COLUMN_EMP_ID, empID);

            count = (int) qb.countOf();

        } catch (SQLException e) {
        }
        return count;
    }

    /**
     * 全部标志已读
     *
     */
    public static void setMsgModeReadeds(Context context, List<Integer> types) {
        OfficeDatabaseHelper databaseHelper = OfficeDatabaseHelper
                .getInstance(context);
        try {
            UpdateBuilder<NotificationInfo, Integer> ub =
                    databaseHelper.getNotificationInfoDao().updateBuilder();


            ub.updateColumnValue(NotificationInfo.COLUMN_READED, 1);
            ub.where().eq(NotificationInfo.COLUMN_EMP_ID, LoginSession.getInstance(context).getEmpId())
                    .and().in(NotificationInfo.COLUMN_TYPE, types);
            ub.update();
        } catch (Exception e) {
        }
    }

    /**
     * 设置消息为已读.
     */
    public static void setMsgReaded(Context context, final int id) {
        OfficeDatabaseHelper databaseHelper = OfficeDatabaseHelper
                .getInstance(context);
        try {
            final UpdateBuilder<NotificationInfo, Integer> ub =
                    databaseHelper.getNotificationInfoDao().updateBuilder();
            ub.updateColumnValue(NotificationInfo.COLUMN_READED, 1);
            ub.where().eq(NotificationInfo.COLUMN_ID, id);
            ub.update();
        } catch (SQLException e) {

        }
    }
}
