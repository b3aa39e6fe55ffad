/*
 * Receives vivo push registration ids and stores an accepted one as the device token in
 * DeviceTokenStore.
 */
package com.valdavo.m2.module.push.vivo

import android.content.Context
import app.prefs.DeviceTokenStore
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class VivoMessageReceiver : OpenClientPushMessageReceiver() {
    private val TAG = "VivoMessageReceiver"

    override fun onReceiveRegId(context: Context?, regId: String?) {
        // A null context or a null id is dropped without saving, and so is any id of 18 or fewer
        // characters.
        if (context != null && regId != null && !regId.isEmpty() && regId.length > 18) {
            DeviceTokenStore.getInstance(context).saveToken(regId)
        }

    }
}
