/*
 * Parses the receiver with a SimpleDateFormat pattern in the default locale, returning null when
 * parsing fails.
 */
package app.util.date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun String.parseDate(format: String): Date? {
    var date: Date? = null
    val dateFormat = SimpleDateFormat(format, Locale.getDefault())
    try {
        date = dateFormat.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return date
}
