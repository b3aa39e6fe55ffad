/*
 * Hosts a flow list fragment chosen by an action code carried in the launching intent. The
 * companion builds those intents: newIntent stores the sentinel for no code, and newIntentWithCode
 * stores the given one. onCreate reads the code back and sets the action bar title. It then asks
 * the navigation service, obtained through ARouter, for a matching fragment and places it in the
 * container.
 */
package com.valdavo.m2.module.carmanage.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter

import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.service.UINavigationService
import com.valdavo.m2.module.carmanage.R

class CarFlowListActivity : BaseActivity() {
    companion object IntentFactory {
        private val ACTION_CODE_EXTRA: String = "actionCode"
        /**
         * This is a sentinel string, not a null value. An intent lacking the extra yields null
         * from getStringExtra, and null matches no branch below.
         */
        private val NO_ACTION_CODE: String = "null"

        fun newIntent(context: Context): Intent {
            val intent = Intent(context, CarFlowListActivity::class.java)
            intent.putExtra(ACTION_CODE_EXTRA, NO_ACTION_CODE)
            return intent
        }

        fun newIntentWithCode(context: Context, actionCode: String): Intent {
            val intent = Intent(context, CarFlowListActivity::class.java)
            intent.putExtra(ACTION_CODE_EXTRA, actionCode)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hrtr_questionnaire_list)

        val actionCode = this.intent.getStringExtra(ACTION_CODE_EXTRA)
        val uiServices = ARouter.getInstance().navigation(UINavigationService::class.java)
        var listFragment: Fragment? = null
        // Each known code sets a title and a fragment. Any other code, including a missing extra,
        // leaves the title unchanged and the fragment null.
        when (actionCode) {
            "CarBack" -> {
                supportActionBar?.setTitle(R.string.journey_confirm)
                listFragment = uiServices.getFlowListFragment(0, "CarBack","","",0, "")
            }
            "SendCar" -> {
                supportActionBar?.setTitle("派车")
                listFragment = uiServices.getFlowListFragment(0, "SendCar","","",0, "")
            }
            NO_ACTION_CODE -> {
                supportActionBar?.setTitle("审批")
                // With no code, carApplyUse goes as the third argument, and the other three codes
                // are joined into one comma-separated string as the fourth.
                listFragment = uiServices.getFlowListFragment(0, "","carApplyUse","CarBack,SendCar,evaluateDriver",0, "")
            }
            "evaluateDriver" -> {
                supportActionBar?.setTitle(R.string.evaluateDriver)
                listFragment = uiServices.getFlowListFragment(0, "evaluateDriver","","",0, "")
            }
            else -> {}
        }
        // Skipped when no branch matched, so the container stays empty.
        if (listFragment != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.hrtrquest_main_layout, listFragment)
                .commit()
        }
    }
}
