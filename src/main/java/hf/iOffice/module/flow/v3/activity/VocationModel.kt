package hf.iOffice.module.flow.v3.activity

/**
 * Day counts are kept as strings, so this class does no arithmetic on them.
 */
data class VocationModel(
    val name: String,
    val days: String, // 今年可休
    val myDays: String, // 我的假期
    val disdays: String, // 今年抵消
    val lastDays: String, // 上年可休
    val lastDisdays: String, // 上年抵消
    val note: String // 备注
)
