/*
 * Runs a block inside a SQLite transaction, marking it successful only when the block returns
 * normally and ending the transaction in every case.
 */
package app.db.transaction

import android.database.sqlite.SQLiteDatabase

inline fun <T> SQLiteDatabase.withTransaction(exclusive: Boolean = true, body: SQLiteDatabase.() -> T): T {
    if (exclusive) beginTransaction() else beginTransactionNonExclusive()

    try {
        val result = body()
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}
