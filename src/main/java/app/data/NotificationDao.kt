/*
 * Reads and deletes stored notifications through the database helper's notification DAO. Every
 * method except loadPage restricts rows to one employee id and filters by type, and some also
 * filter by the readed flag. loadPage instead builds raw SQL from a caller-supplied condition, and
 * each row it returns is converted by mapRow. The three @JvmStatic methods catch SQLException and
 * fall back to doing nothing, returning null or returning 0. The remaining query and count methods
 * let SQLException reach the caller.
 */
package app.data

import android.content.Context
import app.database.OfficeDatabaseHelper
import app.session.LoginSession
import com.valdavo.m2.db.sqlite.model.NotificationInfo
import java.sql.SQLException
import java.util.Locale

object NotificationDao {
    const val TAG = "NotificationInfoDao"

    @JvmStatic
    fun deleteByTypes(context: Context, isIn: Boolean, vararg objects: Any) {
        val databaseHelper = OfficeDatabaseHelper.getInstance(context)
        try {
            val deleteBuilder = databaseHelper.notificationInfoDao.deleteBuilder()
            val empId = LoginSession.getInstance(context).empId
            if (isIn) {
                deleteBuilder.where().`in`("type", *objects).and().eq("empId", empId)
            } else {
                deleteBuilder.where().notIn("type", *objects).and().eq("empId", empId)
            }
            // A SQLException is only printed, so callers get no signal that the delete failed.
            deleteBuilder.delete()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns up to pageSize rows, highest id first, matching sqlWhere, which is inserted into the
     * SQL text as is and must be a valid condition.
     */
    @JvmStatic
    fun loadPage(
        context: Context?,
        currentItems: List<NotificationInfo>,
        sqlWhere: String?,
        pageSize: Int,
    ): List<NotificationInfo>? {
        val databaseHelper = OfficeDatabaseHelper.getInstance(context)
        return try {
            val notificationDao = databaseHelper.notificationInfoDao
            val sql = if (currentItems.isNotEmpty()) {
                // The last shown item's id is an exclusive upper bound: if it is 40, the next page
                // holds ids below 40. This is the smallest shown id when currentItems came from
                // earlier descending pages.
                val maxId = currentItems[currentItems.size - 1].id
                // Locale.ROOT keeps the %d numbers in ASCII digits whatever the device locale is.
                String.format(
                    Locale.ROOT,
                    "select %s,%s,%s,%s,%s,%s,%s,%s from %s where %s and %s < %d order by %s desc limit 0,%d",
                    "id", "notiId", "modeId", "type", "content",
                    "cdate", "readed", "empId", "NotificationInfo",
                    sqlWhere, "id", maxId, "id", pageSize,
                )
            } else {
                // First page: no id bound, just the newest pageSize matching rows.
                String.format(
                    Locale.ROOT,
                    "select %s,%s,%s,%s,%s,%s,%s,%s from %s where %s order by %s desc limit 0,%d",
                    "id", "notiId", "modeId", "type", "content",
                    "cdate", "readed", "empId", "NotificationInfo",
                    sqlWhere, "id", pageSize,
                )
            }
            // Raw rows arrive as strings; the select list order must match the indexes mapRow
            // reads.
            notificationDao.queryRaw(sql, { columnNames, resultColumns ->
                mapRow(columnNames, resultColumns)
            }).results
        } catch (e: SQLException) {
            e.printStackTrace()
            // Null, not an empty list, marks a failed query.
            null
        }
    }

    /**
     * Builds a NotificationInfo by column position: 0 id, 1 notiId, 2 modeId, 3 type, 4 content, 5
     * cdate, 6 readed, 7 empId. columnNames is ignored, and a non-numeric value in an integer
     * column throws NumberFormatException.
     */
    fun mapRow(columnNames: Array<String>?, resultColumns: Array<String>): NotificationInfo {
        val id = resultColumns[0].toInt()
        val notiId = resultColumns[1]
        val modeId = resultColumns[2]
        val type = resultColumns[3].toInt()
        val content = resultColumns[4]
        val cdate = resultColumns[5]
        // Only the exact value 1 counts as read; 0, 2 or any other number reads as unread.
        val readed = resultColumns[6].toInt() == 1
        val empId = resultColumns[7].toInt()
        return NotificationInfo(
            id,
            notiId,
            modeId,
            type,
            content,
            cdate,
            readed,
            empId,
        )
    }

    /**
     * Counts the employee's notifications, read or unread, whose type is none of the five listed
     * values; countOf yields a long narrowed with toInt, and any SQLException gives 0, the same as
     * an empty result.
     */
    @JvmStatic
    fun countOtherTypes(context: Context?, currentUserEmpId: Int): Int {
        val databaseHelper = OfficeDatabaseHelper.getInstance(context)
        return try {
            databaseHelper
                .notificationInfoDao
                .queryBuilder()
                .where()
                .notIn(
                    "type",
                    NotificationInfo.NotificationType.NotiTypeBord.mValue,
                    NotificationInfo.NotificationType.NotiTypeFlow.mValue,
                    NotificationInfo.NotificationType.NotiTypeMsg.mValue,
                    NotificationInfo.NotificationType.NotiTypeQuestion.mValue,
                    NotificationInfo.NotificationType.NotiTypeTorveTor.mValue,
                )
                .and()
                .eq("empId", currentUserEmpId)
                .countOf()
                .toInt()
        } catch (e: SQLException) {
            0
        }
    }

    /**
     * Lists one employee's notifications of a single type, highest id first; the orderBy set
     * before where() still applies when the query runs.
     */
    @Throws(SQLException::class)
    fun queryByType(context: Context, type: Int, empId: Int): List<NotificationInfo> {
        val notificationDao = OfficeDatabaseHelper.getInstance(context).notificationInfoDao
        val queryBuilder = notificationDao.queryBuilder()
        queryBuilder.orderBy("id", false)
        return queryBuilder.where().eq("type", type)
            .and()
            .eq("empId", empId)
            .query()
    }

    /**
     * Counts rows of this type for the employee whose readed column is 0.
     */
    @Throws(SQLException::class)
    fun countUnreadByType(context: Context, type: Int, empId: Int): Int {
        val notificationDao = OfficeDatabaseHelper.getInstance(context).notificationInfoDao
        val queryBuilder = notificationDao.queryBuilder()
        return queryBuilder.where().eq("type", type)
            .and()
            .eq("readed", 0)
            .and()
            .eq("empId", empId)
            .countOf()
            .toInt()
    }

    /**
     * Like queryByType but keeps every type not in objects, highest id first.
     */
    @Throws(SQLException::class)
    fun queryExcludingTypes(
        context: Context,
        empId: Int,
        vararg objects: Any,
    ): List<NotificationInfo> {
        val notificationDao = OfficeDatabaseHelper.getInstance(context).notificationInfoDao
        val queryBuilder = notificationDao.queryBuilder()
        queryBuilder.orderBy("id", false)
        return queryBuilder.where().notIn("type", *objects)
            .and()
            .eq("empId", empId)
            .query()
    }

    /**
     * Unread count over the employee's notifications whose type is not in objects.
     */
    @Throws(SQLException::class)
    fun countUnreadExcludingTypes(
        context: Context,
        empId: Int,
        vararg objects: Any,
    ): Int {
        val notificationDao = OfficeDatabaseHelper.getInstance(context).notificationInfoDao
        val queryBuilder = notificationDao.queryBuilder()
        return queryBuilder.where().eq("readed", 0)
            .and()
            .notIn("type", *objects)
            .and()
            .eq("empId", empId)
            .countOf()
            .toInt()
    }
}
