/*
 * Builds the system settings screen as one RecyclerView backed by a sectioned adapter.
 * setupRecyclerView wires up the view and then adds the sections in display order. The login and
 * password section comes first. The CA section is added only when a HebcaService can be found. The
 * general settings section comes last. Each section's click handler maps the tapped row to a
 * screen or a route.
 */
package hf.iOffice.module.setting.activity.v3

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.content.ContextCompat
import com.hf.iOffice.R
import com.valdavo.m2.common.service.HebcaService
import decoration.DividerDecoration
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.module.base.BaseActivity
import hf.iOffice.module.setting.activity.ChangePwdActivity
import hf.iOffice.module.setting.activity.CheckSamActivity
import hf.iOffice.module.setting.activity.SecurityActivity
import hf.iOffice.module.setting.activity.SelectEmpSetting
import hf.iOffice.module.setting.activity.ServerAssociateActivity
import hf.iOffice.module.setting.activity.TextSizeActivity
import hf.iOffice.widget.EmptyRecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.model5.MenuItem2
import com.alibaba.android.arouter.launcher.ARouter
import section.ListSection
import fingerprint.FingerPrintChecker

class SystemSettingActivity : BaseActivity() {

    /**
     * A single adapter is shared by all sections; the order of the addSection calls sets their
     * on-screen order.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recyclerview)
        setupRecyclerView()
    }

    private fun initFirstSection() {
        val info = LoginInfo.getInstance(this)
        val items = mutableListOf<MenuItem2>()
        items.add(MenuItem2(R.drawable.ic_svg_setting_change_pwd, "登录验证"))
        // The password check entry appears only when the recorded webservice version is at least
        // 21500.
        if (info.getWebserviceVersion() >= 21500) {
            items.add(MenuItem2(R.drawable.ic_svg_setting_change_check_sam, "验证密码"))
        }

        val section = ListSection(
            items,
            40,
            R.layout.section_setting_personal_center,
            R.layout.section_setting_personal_header
        )

        // Clicks are dispatched on the row's icon rather than its position, so an optional row
        // that is left out does not shift the other targets.
        section.onItemClickListener = { _, position ->
            val item = items[position]
            when (item.iconResId) {
                R.drawable.ic_svg_setting_change_pwd -> {
                    openActivity(SecurityActivity::class.java)
                }

                R.drawable.ic_svg_setting_change_check_sam -> {
                    // The second argument is passed as false. When the check returns true,
                    // CheckSamActivity opens; otherwise the password change screen opens.
                    if (FingerPrintChecker.isFingerPrintEnabled(this, false)) {
                        Intent(this, CheckSamActivity::class.java).apply {
                            startActivity(this)
                        }
                    } else {
                        Intent(this, ChangePwdActivity::class.java).apply {
                            // The extra changePwdType = 1 is what sets this entry apart from other
                            // ways of opening ChangePwdActivity.
                            putExtra("changePwdType", 1)
                            startActivity(this)
                        }
                    }
                }
            }
        }
        sectionAdapter.addSection(section)
    }

    /**
     * The CA section holds only a password change row and is dispatched by position, so row 0
     * navigates to the "/hebca/changePassword" route.
     */
    private fun initHebcaSection() {
        val items = mutableListOf<MenuItem2>()
        items.add(MenuItem2(R.drawable.ic_svg_setting_change_pwd, "修改CA密码"))

        val section = ListSection(
            items,
            40,
            R.layout.section_setting_personal_center,
            R.layout.section_setting_personal_header
        )
        // With no header, this section sits directly under the first one.
        section.setHasHeader(false)
        section.onItemClickListener = { _, position ->
            when (position) {
                0 -> {
                    ARouter.getInstance().build("/hebca/changePassword").navigation()
                }

                1 -> {
                    ARouter.getInstance().build("/hebca/delay").navigation()
                }
            }
        }
        sectionAdapter.addSection(section)
    }

    /**
     * The adapter is attached before any sections are added, and the init calls that follow fill
     * it in display order.
     */
    private fun setupRecyclerView() {
        findViewById<EmptyRecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@SystemSettingActivity)
            addItemDecoration(DividerDecoration(context, R.color.background).apply {
                setDividerHeight(1f)
            })
            setBackgroundColor(ContextCompat.getColor(context, R.color.background))
            adapter = sectionAdapter
        }

        initFirstSection()
        // A null lookup means no HebcaService is available, so the CA section is skipped entirely.
        if (ARouter.getInstance().navigation(HebcaService::class.java) != null) {
            initHebcaSection()
        }
        initSecondSection()
    }

    private fun initSecondSection() {
        val items = mutableListOf<MenuItem2>()

        items.add(MenuItem2(R.drawable.ic_svg_setting_select_emp_config, "选人设置"))
        items.add(MenuItem2(R.drawable.ic_svg_setting_server_associate, "服务器关联"))
        // The text size row is shown only when the service setting enables it. Because dispatch is
        // by icon, the other two rows keep working either way.
        if (ServiceSetting.getInstance(this).isShowTextSize) {
            items.add(MenuItem2(R.drawable.ic_svg_setting_text_size, "字体大小"))
        }

        // No header layout is passed here, unlike the first section's constructor call.
        val section = ListSection(
            items,
            40,
            R.layout.section_setting_personal_center,
        )

        section.onItemClickListener = { _, position ->
            val item = items[position]
            when (item.iconResId) {
                R.drawable.ic_svg_setting_select_emp_config -> {
                    openActivity(SelectEmpSetting::class.java)
                }

                R.drawable.ic_svg_setting_server_associate -> {
                    openActivity(ServerAssociateActivity::class.java)
                }

                R.drawable.ic_svg_setting_text_size -> {
                    openActivity(TextSizeActivity::class.java)
                }
            }
        }
        sectionAdapter.addSection(section)
    }
}
