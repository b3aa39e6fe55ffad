/*
 * Registers the app with Xiaomi push only when called from the app's main process. The main
 * process is found by matching the current pid and the application's process name against the
 * running processes.
 */
package app.push

import android.app.ActivityManager
import android.content.Context

import com.xiaomi.mipush.sdk.MiPushClient

import java.util.ArrayList

object MiPushHelper {

    const val appId = "YOUR_MIPUSH_APP_ID"

    const val appKey = "YOUR_MIPUSH_APP_KEY"


    /**
     * 注册到小米推送平台
     */
    fun register(context: Context) {
        if (isMainProcess(context)) {
            MiPushClient.registerPush(context, appId, appKey)
        }
    }

    /**
     * 是否是app的主进程
     */
    fun isMainProcess(context: Context): Boolean {
        // If the service is missing or the process list is null, an empty list is checked and the
        // answer is false, so register does nothing.
        val activityManager = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
        val runningAppProcesses = activityManager?.runningAppProcesses ?: ArrayList()
        val mainProcessName = context.applicationInfo.processName
        val pid = android.os.Process.myPid()
        runningAppProcesses.forEach {
            if (it.pid == pid && mainProcessName == it.processName) {
                return true
            }

        }
        return false
    }

}
