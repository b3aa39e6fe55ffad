package constants3

/**
 *
 * @description 列表类型
 */
object SearchTypes {
    const val search = "search"
    /**
     * Lowercase, so it differs from ActionNames.addUp ("AddUp").
     */
    const val addUp = "addUp"//加签专用
}
