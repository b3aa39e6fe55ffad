/*
 * Shows the details of one record, chosen by an integer id from the launching intent, as a list of
 * form sections in a SectionedRecyclerViewAdapter. onCreate sets up the view model observers and
 * the binding, seeds the list with a title section, and then asks the view model to load the
 * record. When the loaded model arrives, onInfoLoaded fills the title and appends setting, memo,
 * users and confirmation-note sections according to the logged-in employee and the model's rights
 * flags. It also rebuilds the options menu so delete can appear. The primary button approves or
 * opens a confirm screen for a result, and the secondary button downloads a CSV once the storage
 * permission is granted.
 */
package com.valdavo.m2.module.mbmp.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.service.DownloadService
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.module.mbmp.R
import com.valdavo.m2.network.models.mbmp.InfoModel
import com.valdavo.m2.widget.form.bean.ChoiceBean
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.mbmp.viewmodel.MbmpDetailViewModel
import form.item.FormInputItem
import form.item.MultiLineInputItem
import app.section.MapSection
import app.binding2.ActivityMbmpInfoBinding
import app.session.LoginSession
import binding.BR
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alibaba.android.arouter.launcher.ARouter
import decoration.DividerDecoration
import app.util3.CryptoUtils

/**
 * Reachable through the router path or through newIntent; both need the record id under the "id"
 * extra.
 */
@Route(path = "/mbmp/info")
class MbmpInfoActivity : BaseActivity() {

    companion object {

        /**
         * Stores the id under the same "id" key that the lazy id property reads back.
         */
        fun newIntent(context: Context, id: Int): Intent {
            return Intent(context, MbmpInfoActivity::class.java).apply {
                putExtra("id", id)
            }
        }

        /**
         * Tags under which sections are registered in the adapter; onInfoLoaded uses TITLE_SECTION
         * to fetch the title section again.
         */
        const val TITLE_SECTION = "TitleSection"
        const val MEMO_SECTION = "MemoSection"
        const val SETTING_SECTION = "SettingSection"
        const val USERS_SECTION = "UsersSection"
        const val CONFIRM_SECTION = "ConfirmSection"
    }

    lateinit var binder: ActivityMbmpInfoBinding
    lateinit var viewModel: MbmpDetailViewModel

    /**
     * Lazy, so the intent is read on first use; a missing extra yields 0, which is then passed to
     * every view model call.
     */
    private val id by lazy { intent.getIntExtra("id", 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initRecyclerView, which reads infoLiveData for the title. LiveData
        // delivers to these observers only once the activity is started, so binder is assigned
        // before onInfoLoaded can run.
        initViewModel()

        binder = DataBindingUtil.setContentView(this, R.layout.activity_mbmp_info)
        // Lets LiveData-backed expressions in the layout update with this activity's lifecycle.
        binder.lifecycleOwner = this

        bindReloadListener()
        initRecyclerView()

        binder.btnSecondary.setOnClickListener(::onExportClick)
        binder.btnPrimary.setOnClickListener(::onConfirmClick)

        viewModel.loadInfo(this, id)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menuInflater.inflate(R.menu.menu_mbmp_info, menu)

        // Before the model loads the value is null, so the delete item keeps its state from the
        // menu resource; onInfoLoaded calls invalidateOptionsMenu to run this again with loaded
        // rights.
        val canDelete = viewModel.infoLiveData.value?.actionRight?.delete ?: false
        if (canDelete) menu?.findItem(R.id.action_delete)?.setVisible(true)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> {
                viewModel.delete(this, id)
                // The delete request is handed to the view model, and the event is not passed on
                // to the superclass.
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun initViewModel() {
        viewModel = ViewModelProvider(this)[MbmpDetailViewModel::class.java]
        viewModel.infoLiveData.observe(this, ::onInfoLoaded)
        viewModel.loadingStatus.observe(this, ::onLoadingStatus)
        // The view model reports progress of its actions through this callback, which drives the
        // loading dialog and messages.
        viewModel.actionCallback = object : MbmpDetailViewModel.ActionCallback {
            override fun onStarted() {
                showDefaultLoadingDialog()
            }

            override fun onFinished() {
                dismissLoadingDialog()
            }

            override fun onMessage(message: String) {
                showMessage(message)
            }
        }
        // readStatus also sets the primary button, so whichever of this and onInfoLoaded runs last
        // decides its enabled state.
        viewModel.readStatus.observe(this, ::onProcessingChanged)
    }

    private fun reloadData(view: View) {
        viewModel.loadInfo(this, id)
    }

    private fun onLoadingStatus(status: LoadingView.ControlStatus?) {
        status?.let { binder.setControlStatus(it) }
    }

    private fun onInfoLoaded(model: InfoModel?) {
        if (model == null) return

        // Either confirm right enables the primary button; onConfirmClick decides which action
        // runs.
        binder.setPrimaryEnabled(model.actionRight.confirm || model.actionRight.mbmpConfirm)
        binder.setSecondaryEnabled(model.actionRight.export)

        // Relies on initRecyclerView having installed this adapter type.
        val adapter = binder.recyclerView.adapter as SectionedRecyclerViewAdapter

        // With a zero cEmpId only the title section is filled, and no further sections are added.
        if (model.cEmpId != 0) {
            val titleSection =
                adapter.getSection(TITLE_SECTION) as MapSection<MultiLineInputItem>

            // The title section was built before loading, usually with an empty value, so its item
            // is updated in place here.
            titleSection.models["title"]?.value = model.title

            // Sections are appended in call order, so the list reads title, setting, memo, users,
            // then confirmation note.
            if (LoginSession.getInstance(this@MbmpInfoActivity).empId == model.cEmpId)
                showDepSetting(model.isDep)

            showMemo(model.memo)

            val loginEmpId= LoginSession.getInstance(this@MbmpInfoActivity).empId
            // Adds the users section for the matching employee or when showMbmpEmp is set; the
            // second row exists only when showMbmpEmp is true.
            if (loginEmpId == model.cEmpId || model.showMbmpEmp) {
                // show user selected

                val userMap = mutableMapOf<String, Any>()
                val userSection = MapSection(
                    userMap,
                    R.layout.form_row_select,
                    BR.item
                ).apply {
                    setClickListener(this@MbmpInfoActivity::onUserRowClick)
                }
                userMap["emp"] = FormInputItem(0, "成员列表", "", "")
                if (model.showMbmpEmp) userMap["mbmpEmp"] = FormInputItem(0, "特殊权限用户", "", "")
                (binder.recyclerView.adapter as SectionedRecyclerViewAdapter)
                    .addSection(USERS_SECTION, userSection)
            }

            // A null or empty confirmNote adds no section.
            model.confirmNote.let {
                if (it.isNullOrEmpty().not())
                    showConfirmNote(it!!)
            }

            // Re-invokes onCreateOptionsMenu now that actionRight.delete is available.
            invalidateOptionsMenu()

        }
    }

    /**
     * Also called from onActivityResult after the list is on screen, which is why this method
     * alone refreshes the adapter.
     */
    fun showConfirmNote(content: String) {
        val confirmSection = MapSection(
            mutableMapOf<String, Any>(
                "memo" to MultiLineInputItem(
                    "确认信息",
                    content,
                    "",
                    5,
                    isEnabled = false
                )
            ),
            R.layout.form_row_multiple_input,
            BR.item
        ).apply {
            isAlwaysShowSeparator = false
        }

        (binder.recyclerView.adapter as SectionedRecyclerViewAdapter).apply {
            addSection(CONFIRM_SECTION, confirmSection)
            notifyDataSetChanged()
        }
    }

    fun showMemo(value: String) {
        val memoSection =
            MapSection(
                mutableMapOf<String, Any>(
                    "memo" to MultiLineInputItem(
                        "备注",
                        value,
                        "",
                        5,
                        isEnabled = false
                    )
                ),
                R.layout.form_row_multiple_input,
                BR.item
            ).apply {
                isAlwaysShowSeparator = false
            }
        (binder.recyclerView.adapter as SectionedRecyclerViewAdapter).addSection(MEMO_SECTION, memoSection)
    }

    /**
     * Wraps the flag in a ChoiceBean row under a section titled "设置".
     */
    fun showDepSetting(value: Boolean) {
        val settingSection = MapSection(
            mutableMapOf<String, Any>(
                "isDep" to ChoiceBean(
                    0,
                    "科主任看到整个科室",
                    value
                )
            ),
            R.layout.form_row_choice,
            BR.item,
            title = "设置"
        ).apply {
            this.isAlwaysShowSeparator = false
        }
        (binder.recyclerView.adapter as SectionedRecyclerViewAdapter).addSection(SETTING_SECTION, settingSection)
    }

    /**
     * Index 0 opens the detail view and index 1 opens the employee list; any other index does
     * nothing.
     */
    private fun onUserRowClick(view: View, index: Int) {
        if (index == 0) {
            viewModel.openDetail(this, id)
        } else if (index == 1) {
            viewModel.openEmpList(this, id)
        }
    }

    private fun onProcessingChanged(ing: Boolean?) {
        if (ing != null) {
            // The button is enabled exactly when the reported status is true.
            binder.setPrimaryEnabled(ing)
        }
    }

    private fun onExportClick(view: View) {
        // The subscriber receives true when the permission is granted and false when it is
        // refused.
        RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe {
                downloadCsv(this@MbmpInfoActivity, it)
            }
    }

    private fun downloadCsv(context: Context, granted: Boolean) {
        if (granted) {
            // For id 12 and empId 7, the text "mbmp-12-7" is hashed, the dashes are removed and
            // ".csv" is appended. The same record and user therefore always give the same file
            // name.
            val filename = CryptoUtils.md5Dashed("%s-%d-%d".format("mbmp", id, LoginSession.getInstance(context).empId)).replace("-", "") + ".csv"
            // If the router returns no service, the safe call below skips the download without
            // feedback.
            val service = ARouter.getInstance().navigation(DownloadService::class.java)
            // without loaded attachment info: no preview url, save to local
            val attachment = viewModel.infoLiveData.value?.attachment
            // With no loaded attachment, the preview url is empty and the file is saved locally.
            val previewUrl = if (attachment != null) attachment.previewUrl else ""
            val fileSaveToLocal = if (attachment != null) attachment.fileSaveToLocal else true
            service?.downloadFileV15(
                context,
                0,
                "mbmp",
                id,
                filename,
                "",
                previewUrl,
                fileSaveToLocal
            )
        } else {
            ToastHelper.showToast(context, "获取权限失败！")
        }
    }

    private fun onConfirmClick(view: View) {
        // Nothing happens until the model has loaded. When both rights are set, mbmpConfirm wins
        // and the record is approved directly.
        viewModel.infoLiveData.value?.let { model ->
            model.actionRight?.let {
                when {
                    it.mbmpConfirm -> {
                        viewModel.approve(this, id)
                    }
                    it.confirm -> {
                        // Request code 1 is the one onActivityResult checks for.
                        this.startActivityForResult(MbmpConfirmActivity.newIntent(this, id), 1)
                    }
                }
            }
        }
    }

    fun bindReloadListener() {
        binder.loadingView.setReloadListener(::reloadData)
    }

    fun initRecyclerView() {
        binder.recyclerView.addItemDecoration(DividerDecoration(this, R.color.divider).apply {
            setMarginRes(R.dimen.margin_8)
        })
        binder.recyclerView.layoutManager =
            LinearLayoutManager(this)

        val adapter = SectionedRecyclerViewAdapter()

        val titleSection = MapSection(
            mutableMapOf<String, Any>(
                "title" to MultiLineInputItem(
                    "标题",
                    viewModel.infoLiveData.value?.title ?: "",
                    "",
                    isEnabled = false
                )
            ),
            R.layout.form_row_multiple_input,
            BR.item
        ).apply {
            isAlwaysShowSeparator = false
        }

        adapter.addSection(TITLE_SECTION, titleSection)

        binder.recyclerView.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A missing "Note" extra still adds a confirmation section, with empty text.
            val memoString = data?.getStringExtra("Note") ?: ""
            showConfirmNote(memoString)
            // After a successful confirm the primary action is turned off.
            binder.setPrimaryEnabled(false)
        }
    }

}
