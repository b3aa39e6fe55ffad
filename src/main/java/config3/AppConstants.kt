/*
 * Compile-time constants: a news page address and a debug flag.
 */
package config3

object AppConstants {

    const val NEWS_URL = "http://www.vendor.example/newsinfo/1863022.html"
    const val DEBUG_MODE = false
}
