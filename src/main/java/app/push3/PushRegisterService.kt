/*
 * Registers the device for push notifications through a manufacturer-specific helper chosen from
 * the lower-cased Build.MANUFACTURER, and falls back to PushManager.setup for any brand not
 * listed. It is exposed as a PushNotificationInterface under a router path. init does nothing, and
 * each helper receives the application context rather than the caller's context.
 */
package app.push3

import android.content.Context
import android.os.Build
import app.push.MiPushHelper
import app.push.oppo.OppoPushHelper
import app.push2.HuaweiPushHelper
import app.push4.PushManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.service.PushNotificationInterface
import java.util.Locale
import push.VivoPushHelper

/**
 * 按设备厂商注册推送通知
 */
@Route(path = "/push/pushRegisterService")
class PushRegisterService : PushNotificationInterface {
    override fun init(context: Context?) {

    }

    override fun registerPush(context: Context, iconRes: Int, flavor: String) {
        // Lower-casing with the default locale lets the lower-case literals below match however
        // the manufacturer name is capitalised.
        val brand = Build.MANUFACTURER.lowercase(Locale.getDefault())
        when (brand) {
            "xiaomi", "redmi" -> MiPushHelper.register(context.getApplicationContext())


            "huawei", "honor" -> HuaweiPushHelper.requestPushToken(context.getApplicationContext())

            "oppo", "oneplus", "realme" -> OppoPushHelper.registerPush(context.getApplicationContext())

            "vivo", "iqoo" -> VivoPushHelper.initPush(context.getApplicationContext())

            else -> PushManager.setup(context.getApplicationContext())
        }
    }
}
