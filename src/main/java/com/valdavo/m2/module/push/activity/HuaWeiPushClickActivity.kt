/*
 * Handles a tap on a pushed notification. onCreate reads the JSON "body" extra and parses it into
 * a NotificationModel, stamps it with the logged-in user's employee id, and hands it to the
 * UINavigationService obtained through ARouter. It then resets the launcher badge count to zero
 * through both the Huawei and the Honor launcher content providers and finishes, so the activity
 * never shows a screen of its own. Exceptions in these steps are caught and dropped.
 */
package com.valdavo.m2.module.push.activity

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.session.LoginSession
import app.util3.JsonUtils
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.event.NotificationModel
import com.valdavo.m2.common.service.UINavigationService
import com.alibaba.android.arouter.launcher.ARouter

class HuaWeiPushClickActivity : BaseActivity() {

    /**
     * Filled lazily by findViewCached and emptied by clearViews.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Asks the Honor launcher provider, through its "change_badge" call, to set this package's
     * badge count to 0. Any exception from the call, such as on a launcher without this provider,
     * is caught so that the caller carries on.
     */
    fun clearHonorBadge(context: Context) {
        try {

            // The bundle label lets the inner apply on the Uri pass this Bundle as the call
            // extras, while inside that block "this" is the Uri.
            Bundle().apply bundle@{
                putInt("badgenumber", 0)
                putString("package", context.packageName)
                putString("class", "hf.iOffice.module.login.FristStartActivity")
                Uri.parse("content://com.hihonor.android.launcher.settings/badge/").apply {
                    context.contentResolver.call(this, "change_badge", null, this@bundle)
                }
            }
        } catch (e: Exception) {
        }
    }

    fun clearHuaweiBadge(context: Context) {
        try {

            Bundle().apply bundle@{
                putString("package", context.packageName)
                putString("class", "hf.iOffice.module.login.FristStartActivity")
                putInt("badgenumber", 0)
                Uri.parse("content://com.huawei.android.launcher.settings/badge/").apply {
                    context.contentResolver.call(this, "change_badge", null, this@bundle)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val str = intent.getStringExtra("body")
            var model = JsonUtils.fromJson2(str, NotificationModel::class.java)
            //更新EMP_ID
            model.setEmpId(LoginSession.getInstance(this).empId)

            // If the service lookup yields null, the ?. skips opening the notification, but the
            // badges are still cleared.
            ARouter.getInstance().navigation(UINavigationService::class.java)?.apply {
                openNotification(this@HuaWeiPushClickActivity, model)
            }
            // Each badge reset catches its own exceptions, so a failure on one launcher does not
            // stop the other reset or the finish.
            clearHuaweiBadge(this)
            clearHonorBadge(this)
            finish()
        } catch (e: Exception) {
        }
    }

    fun clearViews() {
        viewCache.clear()
    }

    fun findViewCached(id: Int): View? {
        // A cache hit returns at once. On a miss, the findViewById result is stored only when it
        // is non-null, so an id with no view is searched again on every call.
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }
}
