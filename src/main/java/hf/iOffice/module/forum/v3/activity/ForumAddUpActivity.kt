/*
 * Builds the form for a new forum post as a vertical list of sections in a
 * SectionedRecyclerViewAdapter: a board column picker, a subject picker, a title field, a
 * multi-line content field, an optional attachment block and a submit row. The view model holds
 * the form's data and receives the adapter whenever it shows a picker dialog, changes attachments,
 * loads options or submits. onCreate has to create the adapter before any section is added to it.
 * It also adds all sections before asking the view model to load the forum options.
 */
package hf.iOffice.module.forum.v3.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachment.section.AttachmentSection
import com.hf.iOffice.R
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.widget.attachment.view.AttAddDialog
import com.valdavo.m2.common.widget.attachment.view.AttachmentCallback
import form.item.FormInputItem
import form.item.MultiLineInputItem
import app.section.MapSection
import app.forum3.ForumPostViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.settingscache.SettingsCache
import app.flow.section.AddUpSubmitSection

class ForumAddUpActivity : BaseActivity() {

    /**
     * Section tags passed to addSection, each paired with the key of the single item stored in
     * that section's map.
     */
    companion object {
        const val BORD_COLUMN_SECTION: String = "BordColumn"
        const val BORD_COLUMN_KEY: String = "key_bord_column"

        const val SUBJECT_SECTION: String = "subject"
        const val SUBJECT_KEY: String = "key_subject"

        const val TITLE_SECTION: String = "title"
        const val TITLE_KEY: String = "key_title"

        const val CONTENT_SECTION: String = "section_content"
        const val CONTENT_KEY: String = "key_content"

        const val SUBMIT_SECTION: String = "section_submit"
        const val ATTACHMENT_SECTION: String = "section_attachment"
    }

    /**
     * Assigned in setupRecyclerView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: SectionedRecyclerViewAdapter

    lateinit var viewModel: ForumPostViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forum_add)
        supportActionBar?.title = getString(R.string.forum_add)
        viewModel = ViewModelProvider(this).get(ForumPostViewModel::class.java)

        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        // Must run before initSections, because every init method adds its section to the adapter
        // created here.
        setupRecyclerView(recyclerView)

        initSections()
        // Runs after the sections exist, so the view model can work with the adapter's sections.
        viewModel.loadForumOptions(this, adapter)
    }

    fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SectionedRecyclerViewAdapter()
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hide the keyboard as soon as the user starts dragging the list
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ToastHelper.hideKeyboard(this@ForumAddUpActivity)
                }
            }
        })
    }

    /**
     * addSection appends, so the order of these calls is the order of the rows on screen. A single
     * notifyDataSetChanged afterwards redraws the whole list once.
     */
    fun initSections() {
        initBordColumn()
        initSubject()
        initTitle()
        initContent()
        initAttr()
        initSubmit()
        adapter.notifyDataSetChanged()
    }

    fun initBordColumn() {
        // LinkedHashMap keeps items in insertion order, which matters if a section ever holds more
        // than one item.
        val map = LinkedHashMap<String, FormInputItem>()
        map[BORD_COLUMN_KEY] = FormInputItem(
            0,
            getString(R.string.forum_chose_forumName),
            "",
            getString(R.string.forum_chose_forumName_placeholder)
        )
        val section = MapSection(map, R.layout.form_row_select, 8)
        section.isAlwaysShowSeparator = true
        // Tapping the row opens the board column dialog, which is handed the adapter so the chosen
        // value can be shown.
        section.setClickListener { _, _ ->
            viewModel.showForumColumnDialog(this@ForumAddUpActivity, adapter)
        }
        section.isClickable = false
        adapter.addSection(BORD_COLUMN_SECTION, section)
    }

    fun initContent() {
        val map = LinkedHashMap<String, MultiLineInputItem>()
        map[CONTENT_KEY] = MultiLineInputItem(
            getString(R.string.forum_content),
            "",
            getString(R.string.forum_content_placeholder),
            5
        )
        val section = MapSection(map, R.layout.form_row_multiple_input, 8)
        adapter.addSection(CONTENT_SECTION, section)
    }

    fun initTitle() {
        val map = LinkedHashMap<String, FormInputItem>()
        val item = FormInputItem(
            0,
            getString(R.string.forum_title),
            "",
            getString(R.string.forum_title_placeholder)
        )
        map[TITLE_KEY] = item
        val section = MapSection(map, R.layout.form_row_input, 8)
        // Set after the section is built, but on the same item object that is stored in the map,
        // so the section still sees it.
        item.hasInputType = true
        section.apply {
            isAlwaysShowSeparator = true
            isClickable = false
            showMore = false
        }
        adapter.addSection(TITLE_SECTION, section)
    }

    fun initSubject() {
        val map = LinkedHashMap<String, FormInputItem>()
        map[SUBJECT_KEY] = FormInputItem(
            0,
            getString(R.string.forum_subject),
            "",
            getString(R.string.forum_theme_please)
        )
        val section = MapSection(map, R.layout.form_row_select, 8)
        section.isAlwaysShowSeparator = true
        // Same pattern as the board column row, but this row opens the subject dialog instead.
        section.setClickListener { _, _ ->
            viewModel.showSubjectDialog(this@ForumAddUpActivity, adapter)
        }
        section.apply {
            isClickable = false
            showMore = false
        }
        adapter.addSection(SUBJECT_SECTION, section)
    }

    /**
     * When uploads are not allowed, the method returns before adding anything, so the list then
     * has no attachment section between content and submit.
     */
    fun initAttr() {
        // The attachment section is only shown when the current setting enables it
        val currentIConfigureKey = SettingsCache.getInstance()
            .getSetting(this)
        val isENABLE = currentIConfigureKey.isAllowClientUploadAttr
        if (!isENABLE) return

        // A fresh empty list is stored in the view model and then read back. That same list is
        // handed to the section, so the view model and the section share one instance.
        viewModel.attachmentList.value = ArrayList()
        val attachmentList = viewModel.attachmentList.value ?: return

        val section = AttachmentSection(this, "wmFlowDoc", "", attachmentList)
        section.let { attachmentSection ->
            attachmentSection.setHasHeader(true)
            attachmentSection.setModes(true, true)
            attachmentSection.headerData.isRequired = true
            // The clicked view's id and the item position are passed on, so the view model can
            // remove the entry and refresh the adapter.
            attachmentSection.onItemClickListener = { view, position ->
                viewModel.removeAttachment(view.id, position, adapter)
            }
            // Tapping the header flips the expanded flag and redraws the whole adapter so the
            // change shows.
            attachmentSection.rootClickListener = {
                attachmentSection.headerData.isExpanded = !attachmentSection.headerData.isExpanded
                adapter.notifyDataSetChanged()
            }
            // The dialog receives the paths already attached. Files picked in it go to
            // applyAttachmentSelection together with the adapter.
            attachmentSection.onViewClickListener = {
                AttAddDialog.show(
                    this@ForumAddUpActivity,
                    supportFragmentManager,
                    viewModel.getAttachmentPaths(),
                    "forum",
                    object : AttachmentCallback {
                        override fun onFilesSelected(files: List<String>) {
                            viewModel
                                .applyAttachmentSelection(files, adapter, this@ForumAddUpActivity)
                        }
                    }
                )
            }
        }
        adapter.addSection(ATTACHMENT_SECTION, section)
    }

    /**
     * Added last, so the submit row always sits at the bottom of the list. Tapping it hands the
     * activity and the adapter to submitForumPost.
     */
    fun initSubmit() {
        val submit = AddUpSubmitSection()
        submit.submitListener = { _, _ ->
            viewModel.submitForumPost(this, adapter)
        }
        adapter.addSection(SUBMIT_SECTION, submit)
    }
}
