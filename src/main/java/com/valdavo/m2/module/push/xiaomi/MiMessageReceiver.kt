/*
 * Handles Xiaomi push callbacks. onReceiveRegisterResult posts its work to the main thread, where
 * a "register" command with result code 0 has its first command argument saved as the device
 * token. The arrival and click callbacks are overridden with empty bodies, so they do nothing
 * here.
 */
package com.valdavo.m2.module.push.xiaomi

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.prefs.DeviceTokenStore
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class MiMessageReceiver : PushMessageReceiver() {

    private val TAG = "MiMessageReceiver"

    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        Handler(Looper.getMainLooper()).post(Runnable {
            var command = message?.command
            var arg = message?.commandArguments
            // This is the first argument, or null when the argument list is null or empty. For a
            // "register" command it is taken as the registration id.
            var cmdArg1 = if (arg != null && arg.size > 0) arg?.get(0) else null

            if ("register" == command) {
                val regId = cmdArg1
                // a "register" command implies a non-null message
                val resultCode = message!!.resultCode.toInt()
                // Only result code 0 saves the id; any other code leaves the stored token
                // unchanged.
                if (resultCode == 0) {
                    DeviceTokenStore.getInstance(context).saveToken(regId)
                }
            }
        })
    }

    override fun onNotificationMessageArrived(
        context: Context?,
        miPushMessage: MiPushMessage?
    ) {

    }

    override fun onNotificationMessageClicked(
        context: Context,
        miPushMessage: MiPushMessage?
    ) {

    }
}
