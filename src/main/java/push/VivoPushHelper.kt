/*
 * Starts the Vivo push client and turns push on. When the callback reports state 0, it stores the
 * client's registration id through DeviceTokenStore.
 */
package push

import android.content.Context
import app.prefs.DeviceTokenStore
import com.vivo.push.PushClient

object VivoPushHelper {
    const val TAG = "VivoPushHelper"

    fun onPushStateChanged(context: Context, state: Int) {
        if (state == 0) {
            val regId = PushClient.getInstance(context).regId

            // Only ids longer than 18 characters are saved; null, empty and shorter ids are
            // dropped.
            if (!(regId == null || regId.isEmpty()) && regId.length > 18) {
                DeviceTokenStore.getInstance(context).saveToken(regId)
            }
        }
    }

    fun initPush(context: Context) {
        // The client is initialized before push is turned on.
        PushClient.getInstance(context).initialize()
        //打开push开关
        PushClient.getInstance(context).turnOnPush { state -> onPushStateChanged(context, state) }
    }
}
