/*
 * Sets up Umeng push: a pre-init on the calling thread, then full init and device registration on
 * a background thread, plus a notification click handler. A successful registration hands the
 * device token to the main thread, which saves it to DeviceTokenStore. Tapping a custom-action
 * notification parses its custom JSON into a NotificationModel, stamps the session's empId on it
 * and opens it through the UINavigationService that ARouter finds.
 */
package app.push4

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import app.prefs.DeviceTokenStore
import app.session.LoginSession
import app.util3.JsonUtils
import com.valdavo.m2.common.event.NotificationModel
import com.valdavo.m2.common.service.UINavigationService
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.entity.UMessage

object PushManager {
    //umeng
    const val appKey = "YOUR_UMENG_APP_KEY"
    const val messageSecret = "YOUR_UMENG_MESSAGE_SECRET"
    const val pushChannel = "UMPush"

    fun setup(context: Context) {
        UMConfigure.setLogEnabled(false) // 调试
        UMConfigure.preInit(context, appKey, "")

        // setup returns before registration finishes, and the token arrives later through
        // RegisterCallback.
        Thread(Runnable {
            initSdkAndRegister(context)
        }).start()

        val pushApi = PushAgent.getInstance(context)
        pushApi.setNotificationClickHandler(NotificationClickHandler())
    }

    private fun initSdkAndRegister(context: Context) {
        // 友盟推送sdk
        UMConfigure.init(context, appKey, "", UMConfigure.DEVICE_TYPE_PHONE, messageSecret)
        // 注册推送服务
        PushAgent.getInstance(context).register(RegisterCallback(context))
    }

    class NotificationClickHandler : UmengNotificationClickHandler() {
        override fun dealWithCustomAction(context: Context, msg: UMessage) {
            // Any exception from parsing or navigation is caught here, so a custom payload that is
            // not valid JSON does not crash click handling.
            try {
                val model = JsonUtils.fromJson2(msg.custom, NotificationModel::class.java)
                model.setEmpId(LoginSession.getInstance(context).empId) // 强制设置为当前用户的empId
                ARouter.getInstance()
                    .navigation(UINavigationService::class.java)?.openNotification(context, model)
            } catch (e: Exception) {
                "不是自定义消息：${msg.custom}"
            }
        }
    }

    class RegisterCallback(val context: Context) : IUmengRegisterCallback {
        override fun onSuccess(deviceToken: String?) { // 切换到主线程执行
            Handler(Looper.getMainLooper()).post { handleToken(deviceToken) }
        }

        override fun onFailure(code: String?, message: String?) {
            "获取token失败：${code} | ${message}"
        }

        private fun handleToken(deviceToken: String?) {
            "获取token成功：${deviceToken}"

            // Null or empty tokens are never saved.
            if (!deviceToken.isNullOrEmpty()) {
                // 持久化到store
                DeviceTokenStore.getInstance(context).saveToken(deviceToken)
            }
        }
    }
}
