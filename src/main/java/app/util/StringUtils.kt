/*
 * Null-aware emptiness checks, where only null or "" counts as empty, never blank text.
 */
package app.util

class StringUtils {

    companion object {

        fun isNotEmpty(value: String): Boolean = !isEmpty(value)

        fun isEmpty(value: String?): Boolean {
            if (value == null || "" == value) {
                return true
            }

            return false
        }

    }
}
