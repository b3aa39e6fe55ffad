/*
 * Saves, lists and wipes TestAccount rows through the shared OfficeDatabaseHelper DAO, turning
 * each SQLException into a printed trace, an empty list or no effect instead of throwing.
 */
package app.data;

import android.content.Context;

import app.database.OfficeDatabaseHelper;
import com.valdavo.m2.db.sqlite.model.TestAccount;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AccountRepository {


    public static void saveAccounts(Context context, List<TestAccount> data) {
        // An empty list returns at once without opening a transaction.
        if (data.size() > 0) {
            try {
                final OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
                // One transaction makes the batch all-or-nothing; a failure rolls back the rows
                // already inserted.
                TransactionManager.callInTransaction(helper.getConnectionSource(), () -> insertAccounts(helper, data));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearAccounts(Context context) {
        OfficeDatabaseHelper helper = OfficeDatabaseHelper.getInstance(context);
        try {
            DeleteBuilder<TestAccount, Integer> deleteBuilder = helper.getTestAccountDao().deleteBuilder();
            // With no where clause, this deletes every row.
            deleteBuilder.delete();
        } catch (SQLException e) {
        }
    }

    public static List<TestAccount> loadAccounts(Context context) {
        OfficeDatabaseHelper dbHelper = OfficeDatabaseHelper.getInstance(context);
        try {
            QueryBuilder<TestAccount, Integer> queryBuilder = dbHelper.getTestAccountDao().queryBuilder();
            return queryBuilder.query();
        } catch (SQLException e) {
            // A failed query yields an empty list, not null.
            return new ArrayList<>();
        }
    }

    public static Void insertAccounts(OfficeDatabaseHelper helper, List<TestAccount> data) throws Exception {
        Dao<TestAccount, Integer> testAccountDao = helper.getTestAccountDao();
        for (int i = 0, len = data.size(); i < len; i++) {
            // createIfNotExists skips an account whose id already has a row, so repeated saves
            // don't duplicate.
            testAccountDao.createIfNotExists(data.get(i));
        }
        return null;
    }
}
