/*
 * Keeps server addresses in groups using the ServerAssociated table. Each row pairs a group's
 * manager (objectID1) with one member (objectID2), so a group is one manager plus one row per
 * member. Linking either creates a group, adds a server to an existing one, or merges two groups
 * under a single manager. Unlinking detaches whichever server is not the currently selected one,
 * and the read methods walk from a server to its manager and siblings. Each method opens the
 * database through AppDatabaseHelper and closes it before returning, and ids are formatted
 * directly into the SQL.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.database.AppDatabaseHelper;

public class ServerAssociated {
    /**
     * Used by the delete and read queries; associatServerAddress writes the table name out
     * literally.
     */
    private static String tableName = "ServerAssociated";

    /**
     * Does nothing when isAssociated already reports the two servers linked, whether directly or
     * through a shared manager. The two counts show whether each id appears in any row, and that
     * picks one of four cases.
     */
    public static void associatServerAddress(Context context, int objectID1, int objectID2) {
        if (isAssociated(context, objectID1, objectID2))
            return;

        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);

        String sql1 = String.format("select count(*) from ServerAssociated where objectID1 = %d or objectID2 = %d"
                , objectID1, objectID1);
        String sql2 = String.format("select count(*) from ServerAssociated where objectID1 = %d or objectID2 = %d"
                , objectID2, objectID2);

        Cursor countResult1 = db.rawQuery(sql1, null);
        Cursor countResult2 = db.rawQuery(sql2, null);

        countResult1.moveToFirst();
        countResult2.moveToFirst();

        // Neither server is grouped, so a new group is created with objectID1 as manager.
        if (countResult1.getInt(0) == 0 && countResult2.getInt(0) == 0) {
            db.execSQL(String.format("Insert into ServerAssociated('objectID1','objectID2') values(%d,%d)", objectID1, objectID2));

        } else if (countResult1.getInt(0) > 0 && countResult2.getInt(0) == 0) {
            String isMasterSql = String.format("select objectID1 from ServerAssociated where objectID1 = %d or objectID2 = %d"
                    , objectID1, objectID1);
            Cursor isMasterResult = db.rawQuery(isMasterSql, null);
            isMasterResult.moveToFirst();

            if (isMasterResult.getInt(0) == objectID1)
                db.execSQL(String.format("Insert into ServerAssociated('objectID1','objectID2') values(%d,%d)", objectID1, objectID2));
            else
                db.execSQL(String.format("Insert into ServerAssociated('objectID1','objectID2') values(%d,%d)", isMasterResult.getInt(0), objectID2));

            isMasterResult.close();
        } else if (countResult1.getInt(0) == 0 && countResult2.getInt(0) >= 0) {
            String isMasterSql = String.format("select objectID1 from ServerAssociated where objectID1 = %d or objectID2 = %d"
                    , objectID2, objectID2);
            Cursor isMasterResult = db.rawQuery(isMasterSql, null);
            isMasterResult.moveToFirst();

            if (isMasterResult.getInt(0) == objectID2)
                db.execSQL(String.format("Insert into ServerAssociated('objectID1','objectID2') values(%d,%d)", objectID2, objectID1));
            else
                db.execSQL(String.format("Insert into ServerAssociated('objectID1','objectID2') values(%d,%d)", isMasterResult.getInt(0), objectID1));

            isMasterResult.close();
        } else {
            String selectCount1 = String.format("select count(*) from ServerAssociated where objectID1 = %d", objectID1);
            String selectCount2 = String.format("select count(*) from ServerAssociated where objectID1 = %d", objectID2);

            Cursor cur1 = db.rawQuery(selectCount1, null);
            Cursor cur2 = db.rawQuery(selectCount2, null);

            cur1.moveToFirst();
            cur2.moveToFirst();

            // Both are managers: objectID2 becomes a member of objectID1, and its members are
            // moved to objectID1.
            if (cur1.getInt(0) > 0 && cur2.getInt(0) > 0) {
                db.execSQL(String.format("Insert into ServerAssociated('objectID1','objectID2') values(%d,%d)", objectID1, objectID2));
                db.execSQL(String.format("Update ServerAssociated set objectID1 = %d where objectID1 = %d", objectID1, objectID2));
            } else if (cur1.getInt(0) > 0 && cur2.getInt(0) == 0) {
                // objectID1 manages and objectID2 is a member. objectID2's manager is linked under
                // objectID1, and that manager's members, objectID2 included, are moved to
                // objectID1.
                String getObject1Sql = String.format("select objectID1 from ServerAssociated where objectID2 = %d", objectID2);
                Cursor getObject = db.rawQuery(getObject1Sql, null);
                getObject.moveToFirst();
                int manager = getObject.getInt(0);
                getObject.close();

                db.execSQL(String.format("Insert into ServerAssociated('objectID1','objectID2') values(%d,%d)", objectID1, manager));
                db.execSQL(String.format("Update ServerAssociated set objectID1 = %d where objectID1 = %d", objectID1, manager));

            } else if (cur1.getInt(0) == 0 && cur2.getInt(0) > 0) {
                // Mirror case: objectID2 is the surviving manager and absorbs objectID1's manager
                // and its members.
                String getObject1Sql = String.format("select objectID1 from ServerAssociated where objectID2 = %d", objectID1);
                Cursor getObject = db.rawQuery(getObject1Sql, null);
                getObject.moveToFirst();
                int manager = getObject.getInt(0);
                getObject.close();

                db.execSQL(String.format("Insert into ServerAssociated('objectID1','objectID2') values(%d,%d)", objectID2, manager));
                db.execSQL(String.format("Update ServerAssociated set objectID1 = %d where objectID1 = %d", objectID2, manager));
            } else {
                //双方都不是管理者，则查询双方的管理者，分别赋值
                String getObject1Sql = String.format("select objectID1 from ServerAssociated where objectID2 = %d", objectID1);
                // Example: groups 1{2,3} and 4{5} linked through ids 2 and 5 end as rows (1,2),
                // (1,3), (1,4) and (1,5).
                Cursor getObject1 = db.rawQuery(getObject1Sql, null);
                getObject1.moveToFirst();
                int manager1 = getObject1.getInt(0);
                getObject1.close();

                String getObject2Sql = String.format("select objectID1 from ServerAssociated where objectID2 = %d", objectID2);
                Cursor getObject2 = db.rawQuery(getObject2Sql, null);
                getObject2.moveToFirst();
                int manager2 = getObject2.getInt(0);
                getObject2.close();

                db.execSQL(String.format("Insert into ServerAssociated('objectID1','objectID2') values(%d,%d)", manager1, manager2));
                db.execSQL(String.format("Update ServerAssociated set objectID1 = %d where objectID1 = %d", manager1, manager2));
            }
        }


        // Closed after every insert path; the early return happens before the database is opened.
        AppDatabaseHelper.closeWritableDatabase();
    }

    /**
     * Removes the link between two servers. It first looks for a direct manager-member row between
     * them in either direction; otherwise it treats both as members of one manager.
     */
    public static void deleteAssociatedServerAddress(Context context, int objectID1, int objectID2) {
        ServerInfo currentServer = ServerInfo.getSelectedServerAddr(context);
        SQLiteDatabase db = AppDatabaseHelper.getWritableDb(context);

        String selSql = String.format("select objectID1,objectID2 from %s where (objectID1 = %d and objectID2 = %d) or (objectID1 = %d and objectID2 = %d)"
                , tableName, objectID1, objectID2, objectID2, objectID1);
        Cursor existsCursor = db.rawQuery(selSql, null);
        existsCursor.moveToFirst();

        // Direct link: the row is deleted. If the selected server is the manager, the update only
        // reassigns rows managed by account over to manager. Otherwise the manager's remaining
        // members are moved to account.
        if (existsCursor.getCount() > 0) {
            int manager = existsCursor.getInt(0);
            int account = existsCursor.getInt(1);
            db.execSQL(String.format("delete from ServerAssociated where (objectID1 = %d and objectID2 = %d) or (objectID1 = %d and objectID2 = %d)", objectID1, objectID2, objectID2, objectID1));

            if (currentServer.getID() == manager) {
                db.execSQL(String.format("Update ServerAssociated set objectID1 = %d where objectID1 = %d", manager, account));
            } else {
                db.execSQL(String.format("Update ServerAssociated set objectID1 = %d where objectID1 = %d", account, manager));
            }
        } else {
            // No direct row: the member row of whichever id is not the selected server is deleted.
            // For example, with selected server 7, the call (7, 9) deletes the row whose objectID2
            // is 9.
            String delSql = objectID1 == currentServer.getID()
                    ? String.format("delete from ServerAssociated where objectID2 = %d", objectID2)
                    : String.format("delete from ServerAssociated where objectID2 = %d", objectID1);

            db.execSQL(delSql);

        }
        AppDatabaseHelper.closeWritableDatabase();
    }

    /**
     * Returns the ServerInfo rows grouped with ID, excluding ID itself. A manager yields all its
     * members, a member yields its manager plus the manager's other members, and an ungrouped id
     * yields an empty list.
     */
    public static ArrayList<ServerInfo> getAssociatedServerAddressed(Context context, int ID) {
        ArrayList<ServerInfo> associatedServers = new ArrayList<>();
        ArrayList<Integer> idString = new ArrayList<>();

        SQLiteDatabase db = AppDatabaseHelper.getReadableDb(context);
        String selectManager = String.format("select objectID2 from %s where objectID1 = %d", tableName, ID);
        Cursor cur = db.rawQuery(selectManager, null);
        cur.moveToFirst();
        if (cur.getCount() > 0) {
            //说明该服务器本身就是管理员
            for (int i = 0; i < cur.getCount(); i++) {
                cur.moveToPosition(i);
                idString.add(cur.getInt(0));
            }
        } else {
            //该服务器不是管理员，则查询该服务器的管理员
            selectManager = String.format("select objectID1 from %s where objectID2 = %d", tableName, ID);
            cur = db.rawQuery(selectManager, null);
            cur.moveToFirst();
            if (cur.getCount() > 0) {
                // Only the first manager row found is used.
                int manager = cur.getInt(0);
                idString.add(manager);
                String selectAccounts = String.format("select objectID2 from %s where objectID1 = %d", tableName, manager);
                cur = db.rawQuery(selectAccounts, null);
                cur.moveToFirst();
                if (cur.getCount() > 0) {
                    for (int i = 0; i < cur.getCount(); i++) {
                        cur.moveToPosition(i);
                        if (cur.getInt(0) != ID)
                            idString.add(cur.getInt(0));
                    }
                }
            }
        }

        // The ids are joined with commas for the IN clause, with the trailing comma removed, so
        // [3,5] gives '3,5'.
        if (idString.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < idString.size(); i++) {
                sb.append(String.valueOf(idString.get(i)) + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
            cur = db.rawQuery(String.format("select id,isSelected,ServerAddr,note,udate from %s where id in (%s)", "ServerInfo", sb.toString()), null);
            if (cur.getCount() > 0) {

                for (int i = 0; i < cur.getCount(); i++) {
                    cur.moveToPosition(i);
                    // Column order matches the select: id, isSelected read as a short, ServerAddr,
                    // note and udate.
                    associatedServers.add(new ServerInfo(cur.getInt(0), cur.getShort(1), cur.getString(2), cur.getString(3), cur.getString(4)));
                }
            }
        }

        cur.close();
        AppDatabaseHelper.closeReadableDatabase();
        return associatedServers;
    }

    /**
     * True when a row links the two ids in either direction, or when both appear as members and
     * their first manager rows name the same manager, as with members 2 and 3 of manager 1. A
     * manager paired with a member of another group, or ids never stored, give false.
     */
    public static boolean isAssociated(Context context, int id1, int id2) {
        boolean associated = false;
        SQLiteDatabase db = AppDatabaseHelper.getReadableDb(context);
        String sqlExists = String.format("select count(*) from %s where (objectID1 = %d and objectID2 = %d) or (objectID1 = %d and objectID2 = %d)", tableName, id1, id2, id2, id1);

        Cursor myExistsCursor = db.rawQuery(sqlExists, null);
        myExistsCursor.moveToFirst();

        if (myExistsCursor.getInt(0) > 0)
            associated = true;
        else {
            String selectManager = String.format("select objectID1 from %s where objectID2 = %d", tableName, id1);
            Cursor firstManagerCur = db.rawQuery(selectManager, null);
            firstManagerCur.moveToFirst();

            if (firstManagerCur.getCount() > 0) {
                int firstManager = firstManagerCur.getInt(0);
                String selectManager2 = String.format("select objectID1 from %s where objectID2 = %d", tableName, id2);
                Cursor secondManagerCur = db.rawQuery(selectManager2, null);
                secondManagerCur.moveToFirst();

                if (secondManagerCur.getCount() > 0) {
                    int secondManager = secondManagerCur.getInt(0);

                    associated = firstManager == secondManager;
                }
            }
        }

        AppDatabaseHelper.closeReadableDatabase();
        return associated;
    }
}
