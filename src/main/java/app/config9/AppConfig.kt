/*
 * Holds fixed settings: two server base addresses, an XML namespace, URL scheme, a 30-second
 * timeout and app name.
 */
package app.config9

object AppConfig {
    const val BASE_URL = "http://oa-vendor.example/"
    const val MOBILE_BASE_URL = "http://oa-vendor.example/mobile/"
    const val TEMPURI_NAMESPACE = "http://tempuri.org/"
    const val HTTP_SCHEME = "http"
    const val TIMEOUT_MILLIS = 30000
    const val APP_NAME = "MobileOA"
}
