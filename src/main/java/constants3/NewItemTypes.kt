/*
 * Holds four new-item labels as constants, whose values are Chinese display text.
 */
package constants3

/**
 *
 * @description 选择类型
 */
object NewItemTypes {
    const val newFlow = "新增流程"
    const val newReading = "新增传阅"
    const val newSchedule = "新增日程"
    const val newMeeting = "新增会议"
}
