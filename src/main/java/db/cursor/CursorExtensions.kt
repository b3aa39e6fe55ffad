/*
 * Null-aware Cursor getters: each checks isNull on the column first and returns null for a SQL
 * NULL, otherwise the ordinary getter's value, so a missing value can be told apart from a stored
 * 0 or empty value.
 */
package db.cursor

import android.database.Cursor

/**
 * 如果索引位置的值为null，则返回null
 */
fun Cursor.getBlobOrNull(index: Int): ByteArray? {
    // The index must be a valid column of the cursor's current row, since both calls read the same
    // position.
    if (isNull(index)) {
        return null
    }
    return getBlob(index)
}

/**
 * 如果索引位置的值为null，则返回null
 */
fun Cursor.getDoubleOrNull(index: Int): Double? {
    if (isNull(index)) {
        return null
    }
    return getDouble(index)
}

/**
 * 如果索引位置的值为null，则返回null
 */
fun Cursor.getFloatOrNull(index: Int): Float? {
    if (isNull(index)) {
        return null
    }
    return getFloat(index)
}

/**
 * 如果索引位置的值为null，则返回null
 */
fun Cursor.getIntOrNull(index: Int): Int? {
    if (isNull(index)) {
        return null
    }
    return getInt(index)
}

/**
 * 如果索引位置的值为null，则返回null
 */
fun Cursor.getLongOrNull(index: Int): Long? {
    if (isNull(index)) {
        return null
    }
    return getLong(index)
}


/**
 * 如果索引位置的值为null，则返回null
 */
fun Cursor.getShortOrNull(index: Int): Short? {
    if (isNull(index)) {
        return null
    }
    return getShort(index)
}


/**
 * 如果索引位置的值为null，则返回null
 */
fun Cursor.getStringOrNull(index: Int): String? {
    if (isNull(index)) {
        return null
    }
    return getString(index)
}
