/*
 * Holds two channel code strings as constants for shared use.
 */
package constants3

/**
 *
 * @description 渠道编号
 */
object ChannelCodes {
    const val primaryCode = "whzxyy"
    const val secondaryCode = "hyt"

}
