/*
 * Fetches an HMS push token on a new background thread each time requestPushToken is called, and
 * saves it in DeviceTokenStore only when it is not empty.
 */
package app.push2

import android.content.Context
import android.text.TextUtils
import com.huawei.hms.aaid.HmsInstanceId
import app.prefs.DeviceTokenStore

object HuaweiPushHelper {

    const val TAG: String = "HuaweiPushHelper"

    fun requestPushToken(context: Context) {
        TokenFetchThread(context).start()
    }

    class TokenFetchThread(private val context: Context) : Thread() {

        override fun run() {
            try {
                // getToken blocks, so it runs here instead of on the caller's thread.
                val token = HmsInstanceId.getInstance(context).getToken("HMS_APP_ID", "HCM")
                if (!TextUtils.isEmpty(token)) {
                    DeviceTokenStore.getInstance(context).saveToken(token)
                }
            } catch (e: Exception) {
                // no token is stored when the request fails
            }
        }
    }
}
