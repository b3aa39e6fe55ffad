/*
 * Receives refreshed push tokens from Huawei HMS and saves each non-empty one in DeviceTokenStore.
 * Null or empty tokens are ignored and leave the stored token as it was.
 */
package com.valdavo.m2.module.push.huawei

import android.os.Bundle
import app.prefs.DeviceTokenStore
import com.huawei.hms.push.HmsMessageService

class HuaweiMessageService : HmsMessageService() {

    val TAG = "HuaweiMessageService"

    override fun onNewToken(token: String?, bundle: Bundle?) {
        if (!token.isNullOrEmpty()) {
            DeviceTokenStore.getInstance(applicationContext).saveToken(token)
        }
    }
}
