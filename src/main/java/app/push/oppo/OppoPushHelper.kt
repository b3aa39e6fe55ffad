/*
 * Registers the device with Heytap push when the device supports it. Setup first enables the app
 * notification switch, then registers with the app key and secret. The callback saves a non-empty
 * register ID through DeviceTokenStore, and it asks for the register ID again after failures. Any
 * exception thrown during setup is swallowed, so push registration never interrupts the caller.
 */
package app.push.oppo

import android.content.Context

import app.prefs.DeviceTokenStore

import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService

object OppoPushHelper {
    const val TAG = "OppoPushHelper"
    const val APP_KEY = "YOUR_OPPO_APP_KEY"
    const val APP_SECRET = "YOUR_OPPO_APP_SECRET"

    fun registerPush(context: Context) {
        try {
            if (HeytapPushManager.isSupportPush(context)) {
                // Init is called before the switch and register calls that follow it.
                HeytapPushManager.init(context, false)
                HeytapPushManager.enableAppNotificationSwitch { code ->
                    if (code != 0) {
                        "enableAppNotificationSwitch：应用通知开启失败：" + code
                    }
                }
                HeytapPushManager.register(context, APP_KEY, APP_SECRET, RegisterCallback(context))
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * 注册回调：注册失败或出错时最多重试 5 次，成功后保存 regId
     */
    class RegisterCallback(val context: Context) : ICallBackResultService {
        /**
         * This counter is shared by onRegister failures and onError, so together they trigger at
         * most five getRegister retries per callback instance. For example, once retry reaches 5,
         * later failures do nothing. Each registerPush call creates a new callback, which starts
         * the count at 0 again.
         */
        var retry = 0

        override fun onRegister(code: Int, registerId: String?) {
            if (code == 0) {
                // A success code with a null or empty ID saves nothing and does not retry.
                if (!registerId.isNullOrEmpty()) {
                    "regId：${registerId}"
                    DeviceTokenStore.getInstance(context).saveToken(registerId)
                }
            } else {
                if (retry < 5) {
                    retry++
                    HeytapPushManager.getRegister()
                }
            }
        }

        /**
         * The remaining status callbacks are ignored.
         */
        override fun onUnRegister(code: Int) {}
        override fun onGetPushStatus(code: Int, status: Int) {}
        override fun onSetPushTime(code: Int, time: String?) {}
        override fun onGetNotificationStatus(code: Int, status: Int) {}
        override fun onError(code: Int, message: String?) {
            if (retry < 5) {
                retry++
                HeytapPushManager.getRegister()
            }
        }
    }
}
