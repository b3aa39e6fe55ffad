/*
 * Opens the target of a tapped Xiaomi notification. onCreate reads "pushData" from the intent,
 * parses it into a NotificationModel, sets the current employee id, and asks UINavigationService
 * from ARouter to open it. onResume then finishes the activity regardless of the outcome, so it
 * acts only as a pass-through.
 */
package com.valdavo.m2.module.push.xiaomi

import android.os.Bundle
import android.view.View
import app.session.LoginSession
import app.util3.JsonUtils
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.event.NotificationModel
import com.valdavo.m2.common.service.UINavigationService
import com.alibaba.android.arouter.launcher.ARouter

class MiClickActivity : BaseActivity() {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    val TAG = "MiClickActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // An absent extra falls back to "", and the check below then skips all handling.
            val str = intent.getStringExtra("pushData") ?: ""
            if (str.isNotEmpty()) {
                var model =
                    JsonUtils.fromJson2(str, NotificationModel::class.java)
                //更新EMP_ID
                model.setEmpId(LoginSession.getInstance(this).empId)

                ARouter.getInstance().navigation(UINavigationService::class.java)?.apply {
                    openNotification(this@MiClickActivity, model)
                }
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * onResume calls finish, so the screen closes once the navigation request from onCreate has
     * been made.
     */
    override fun onResume() {
        super.onResume()
        finish()
    }

    fun clearViews() {
        viewCache.clear()
    }

    fun findViewCached(id: Int): View? {
        // Caches only found views; a miss with no view returns null and is not stored.
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }
}
