/*
 * Converts a stored CpSchedule into a Schedule. Its from and to dates are formatted through
 * DateUtils, and the remaining fields are passed to the Schedule constructor by position.
 */
package schedule.mapper

import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.db.sqlite.model.CpSchedule
import com.valdavo.m2.module.schedule.v3.model.Schedule

fun CpSchedule.toSchedule(): Schedule {
    val fromDate = DateUtils.formatDateTime(getfDate())
    val toDate = DateUtils.formatDateTime(gettDate())
    return Schedule(scheduleID, empID, remindMinute, remindTimes, subject, place, scheType,
            content, fromDate, toDate, importance, secFlag, alldayFlag, privFlag,
            finished, remindFlag, outGoFlag, costs)
}
