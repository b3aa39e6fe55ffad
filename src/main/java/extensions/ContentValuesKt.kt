/*
 * Builds ContentValues from key-value pairs, choosing each typed put overload by the value's
 * runtime type.
 */
package extensions

import android.content.ContentValues

fun contentValuesOf(vararg pairs: Pair<String, Any?>): ContentValues {
  return ContentValues(pairs.size).apply {
    pairs.forEach { (key, value) ->
      when (value) {
        // Null becomes putNull, and an unlisted type such as Char throws IllegalArgumentException
        // naming the class and the key.
        null -> putNull(key)
        is String -> put(key, value)
        is Int -> put(key, value)
        is Long -> put(key, value)
        is Boolean -> put(key, value)
        is Float -> put(key, value)
        is Double -> put(key, value)
        is ByteArray -> put(key, value)
        is Byte -> put(key, value)
        is Short -> put(key, value)
        else -> throw IllegalArgumentException("Illegal value type ${value.javaClass.canonicalName} for key \"$key\"")
      }
    }
  }
}
