/*
 * Holds one detail entry; time may be null; display pattern is month-day, hour-minute.
 */
package list

import java.util.Date

data class DetailListModel(
    val empId: Int,
    val name: String,
    val depName: String,
    val note: String,
    val time: Date?
) {
    val timeFormat = "MM-dd HH:mm"
}
