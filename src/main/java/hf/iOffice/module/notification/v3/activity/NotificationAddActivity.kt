/*
 * Builds the "new notice" form as a stack of sections in one SectionedRecyclerViewAdapter: board
 * column, title and department, recipient, content, push options, attachments and a submit row.
 * The form's values live in each section's item map and in the view model. The listeners here
 * either toggle local values or hand work to NotificationAddViewModel, passing the adapter so it
 * can read the fields and refresh the list. The employee picker's result comes back through
 * onActivityResult and is forwarded to the view model. onCreate must create the adapter before
 * initForm adds sections, and must build the form before loadBordColumns runs.
 */
package hf.iOffice.module.notification.v3.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.attachment.section.AttachmentSection
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.widget.attachment.view.AttAddDialog
import com.valdavo.m2.common.widget.attachment.view.AttachmentCallback
import com.valdavo.m2.widget.form.bean.ChoiceBean
import form.item.FormInputItem
import form.item.MultiLineInputItem
import hf.iOffice.module.base.DownloadAttFileActivity
import hf.iOffice.module.notification.v3.viewmodel.NotificationAddViewModel
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.section.MapSection
import app.flow.section.AddUpSubmitSection

class NotificationAddActivity : DownloadAttFileActivity() {

    /**
     * Assigned in onCreate; the overrides below read it, so they depend on onCreate having already
     * run.
     */
    private lateinit var viewModel: NotificationAddViewModel

    /**
     * Created in setupRecyclerView; every init method adds a section to it, so setupRecyclerView
     * must run before initForm.
     */
    private lateinit var adapter: SectionedRecyclerViewAdapter

    override fun onFileConflict(fileId: Int, fileName: String?) {
        super.onFileConflict(fileId, fileName)
        // A reported file conflict is treated as the end of a submission: after the base handling,
        // the view model's success path runs.
        viewModel.onSubmitSuccess(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded with the adapter, including REQUEST_CODE_SELECT_USER from
        // openEmpSelector, so the view model can write the chosen values into the form sections.
        viewModel.onActivityResult(this, requestCode, resultCode, data, adapter)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifi_add)
        supportActionBar?.setTitle("新增公告")

        // The provider is scoped to this activity, so the same view model instance survives
        // configuration changes.
        viewModel = ViewModelProvider(this).get(NotificationAddViewModel::class.java)
        setupRecyclerView(findViewById(R.id.recyclerView))
        initForm()
        // Board column options are loaded only after the form exists, so the view model can fill
        // the BORD_COLUMN section through the adapter.
        viewModel.loadBordColumns(this, adapter)
    }
    /**
     * Sections show in the order they are added, so this call order is the on-screen order. A
     * single full refresh follows once all sections are in place.
     */
    fun initForm() {
        initBordColumn()
        initTitle()
        initUser()
        initContent()
        initSetting()
        initAttr()
        initSubmit()
        adapter.notifyDataSetChanged()
    }

    /**
     * 推送选项分组
     */
    fun initSetting() {
        // LinkedHashMap keeps insertion order, so the rows appear as important, timely, then SMS.
        // The click positions below depend on that order.
        val items = LinkedHashMap<String, ChoiceBean>()
        val keyImportant = getString(R.string.notification_important)
        val choiceBeanImportant = ChoiceBean(0, keyImportant, false)
        items[KEY_IMPORTANT] = choiceBeanImportant

        val keyTimely = getString(R.string.notification_timely)
        val choiceBeanTimely = ChoiceBean(0, keyTimely, false)
        items[KEY_TIMELY] = choiceBeanTimely

        val keySms = getString(R.string.notification_sms)
        val choiceBeanSms = ChoiceBean(0, keySms, false)
        items[KEY_SMS] = choiceBeanSms

        val choiceSection = MapSection(items, R.layout.form_row_choice, 8)
        // The position is the row index in items, so tapping the second row (position 1) flips the
        // timely flag. Any other position changes nothing but still triggers the refresh that
        // redraws the checkboxes.
        choiceSection.setClickListener { _, position ->

            when (position) {
                0 -> choiceBeanImportant.isChecked = !choiceBeanImportant.isChecked
                1 -> choiceBeanTimely.isChecked = !choiceBeanTimely.isChecked
                2 -> choiceBeanSms.isChecked = !choiceBeanSms.isChecked
            }

            adapter.notifyDataSetChanged()
        }

        adapter.addSection(SECTION_SETTING, choiceSection)
    }

    fun initSubmit() {
        val submitSection = AddUpSubmitSection()
        // Both listener arguments are ignored. submit receives the whole adapter and collects the
        // field values from its sections.
        submitSection.submitListener = { _, _ ->

            viewModel.submit(this, adapter)
        }
        adapter.addSection(SECTION_SUBMIT, submitSection)
    }


    /**
     * 内容
     * */
    fun initContent() {
        val items = LinkedHashMap<String, MultiLineInputItem>()

        val keyContent = getString(R.string.notification_content)
        val keyContentPlaceholder = getString(R.string.notification_content_placeholder)
        // Content starts empty and shows only the placeholder until the user types.
        items[KEY_CONTENT] = MultiLineInputItem(keyContent, "", keyContentPlaceholder, 5)

        val formSection = MapSection(items, R.layout.form_row_multiple_input, 8)
        adapter.addSection(SECTION_CONTENT, formSection)
    }

    /**
     * 选择人员
     */
    fun initUser() {
        val items = LinkedHashMap<String, FormInputItem>()
        val userName = getString(R.string.notification_user)


        // Starts empty with the "请选择" placeholder. The recipients are filled in later from the
        // picker result.
        val userInputItem = FormInputItem(0, userName, "", "请选择")

        val formSection = MapSection(items, R.layout.form_row_select, 8)
        items[KEY_USER] = userInputItem

        formSection.setHasHeader(false)
        // A tap anywhere in this section opens the employee picker.
        formSection.setClickListener { _, _ ->

            openEmpSelector()
        }

        adapter.addSection(SECTION_USER, formSection)
    }



    fun openEmpSelector() {
        val intent = Intent(this, SelectEmpTabHostActivity::class.java)
        intent.putExtra("ReturnType", 1)
        // The picker's answer comes back to onActivityResult under REQUEST_CODE_SELECT_USER.
        startActivityForResult(intent, REQUEST_CODE_SELECT_USER)
    }

    fun initTitle() {
        val items = LinkedHashMap<String, FormInputItem>()

        val keyTitle = getString(R.string.notification_title)
        val keyTitlePlaceholder = getString(R.string.notification_title_placeholder)
        val formInputItem = FormInputItem(0, keyTitle, "", keyTitlePlaceholder)
        items[KEY_TITLE] = formInputItem
        // Both title and department set hasInputType, but only the title row is marked expanded.
        formInputItem.hasInputType = true
        formInputItem.isExpanded = true

        val keyDep = getString(R.string.notification_dep)
        val keyDepPlaceholder = getString(R.string.notification_dep_placeholder)
        val formInputItemDep = FormInputItem(0, keyDep, "", keyDepPlaceholder)
        items[KEY_DEP] = formInputItemDep
        formInputItemDep.hasInputType = true

        val formSection = MapSection(items, R.layout.form_row_input, 8)
        formSection.isAlwaysShowSeparator = true
        formSection.setHasHeader(false)

        adapter.addSection(SECTION_TITLE, formSection)
    }

    /**
     * 付件
     * */
    fun initAttr() {
        // A new empty list is stored, and the let block passes the value read back to the section.
        // The attachment section is added only when that value is not null.
        viewModel.mIoFileAtts.value = ArrayList()

        viewModel.mIoFileAtts.value?.let { attachments ->

            val attachmentSection = AttachmentSection(
                this,
                "wmFlowDoc",
                "",
                attachments
            )
            attachmentSection.setHasHeader(true)
            attachmentSection.setModes(true, true)
            attachmentSection.headerData.isEditable = true
            // Item taps send the view id and the position to removeAttachment, which gets the
            // adapter so it can refresh the list.
            attachmentSection.onItemClickListener = { view, position ->

                viewModel.removeAttachment(view.id, position, adapter)
            }
            // Tapping the header flips its expanded flag, and the full refresh then shows or hides
            // the attachment rows.
            attachmentSection.rootClickListener = {

                attachmentSection.headerData.isExpanded = !attachmentSection.headerData.isExpanded
                adapter.notifyDataSetChanged()
            }
            // Opens the add dialog with the paths that are already attached. Files picked there go
            // to addAttachments together with the adapter.
            attachmentSection.onViewClickListener = {

                val fragmentManager = supportFragmentManager
                AttAddDialog.show(this,
                    fragmentManager,
                    viewModel.getAttachmentPaths(),
                    "dorraTec",
                    object : AttachmentCallback {

                        override fun onFilesSelected(files: List<String>) {

                            viewModel.addAttachments(files, adapter, this@NotificationAddActivity)
                        }
                    })
            }
            adapter.addSection(SECTION_ATTACHMENT, attachmentSection)
        }
    }

    /**
     * 栏目
     */
    fun initBordColumn() {
        val items = LinkedHashMap<String, FormInputItem>()

        val keyTitle = getString(R.string.notification_bord_column)
        val keyTitlePlaceholder = getString(R.string.notification_bord_column_placeholder)
        val formInputItem = FormInputItem(0, keyTitle, "", keyTitlePlaceholder)
        items[KEY_BORD_COLUMN] = formInputItem

        val formSection = MapSection(items, R.layout.form_row_select, 8)
        formSection.isAlwaysShowSeparator = true
        // Tapping the row opens the view model's board dialog. That dialog receives the adapter so
        // it can update this row.
        formSection.setClickListener { section, position ->

            viewModel.showBordDialog(this, adapter)
        }
        formSection.setHasFooter(false)
        adapter.addSection(BORD_COLUMN, formSection)
    }

    fun setupRecyclerView(rv: androidx.recyclerview.widget.RecyclerView) {
        rv.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this)
        adapter = SectionedRecyclerViewAdapter()
        rv.adapter = adapter

        // Hides the soft keyboard as soon as the user starts dragging the list, so a keyboard
        // opened by a text row does not stay over the form while scrolling.
        rv.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING) {
                    ToastHelper.hideKeyboard(this@NotificationAddActivity)
                }
            }
        })
    }

    /**
     * SECTION_* and BORD_COLUMN name the sections added to the adapter, while KEY_* name rows
     * inside a section's item map.
     */
    companion object {
        const val REQUEST_CODE_SELECT_USER = 1000
        const val KEY_TITLE = "key_title"
        const val KEY_CONTENT = "key_content"
        const val SECTION_TITLE = "title"
        const val SECTION_CONTENT = "section_content"

        const val KEY_USER = "key_user"
        const val SECTION_USER = "section_user"

        const val KEY_IMPORTANT = "key_important"
        const val KEY_TIMELY = "key_timely"
        const val KEY_SMS = "key_sms"
        const val SECTION_SETTING = "section_setting"

        const val SECTION_ATTACHMENT = "section_attachment"
        const val REQUEST_CODE_ATTACHMENT = 2000

        const val BORD_COLUMN = "BordColumn"
        const val KEY_BORD_COLUMN = "key_bord_column"

        const val KEY_DEP = "key_dep"
        const val SECTION_SUBMIT = "section_submit"
    }
}
