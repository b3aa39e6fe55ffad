/*
 * Row model holding one schedule's displayed times, subject and id.
 */
package schedule.mapper

class ScheduleCell {
    var startTime: String = ""
    var endTime: String = ""
    var subject: String = ""
    var scheduleId: Int = 0
}
