package constants3

/**
 *
 * @description 配置类
 */
object AppConfig {
    const val enabled = true//灰度发布用到
    /**
     * The selected-people list holds at most 10 entries.
     */
    const val maxCount = 10//选人已选列表！！！仅限最多10人！！！
    const val appType = "3"//M3：3
    const val appKey = "YOUR_APP_KEY"//OEM：导出工具用
    const val appSecret = "YOUR_APP_SECRET"//OEM：导出工具用
}
