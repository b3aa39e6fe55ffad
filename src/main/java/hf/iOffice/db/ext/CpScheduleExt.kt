/*
 * Converts a CpSchedule database row into the schedule module's Schedule model. Its start and end
 * dates become formatted date-time text, and every other field is copied across as it is.
 */
package hf.iOffice.db.ext

import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.db.sqlite.model.CpSchedule
import hf.iOffice.module.schedule.v2.model.Schedule

@Deprecated("已迁移到module_schedule中，日程模块代码完全迁移后可以删除")
fun CpSchedule.toSchedule(): Schedule {
    val fDateText = DateUtils.formatDateTime(getfDate())
    val tDateText = DateUtils.formatDateTime(gettDate())
    // Values are passed by position, so this argument order must stay in step with the Schedule
    // constructor's parameter order.
    return Schedule(
        scheduleID,
        empID,
        remindMinute,
        remindTimes,
        subject,
        place,
        scheType,
        content,
        fDateText,
        tDateText,
        importance,
        secFlag,
        alldayFlag,
        privFlag,
        finished,
        remindFlag,
        outGoFlag,
        costs,
    )
}
