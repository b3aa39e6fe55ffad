/*
 * Builds a forum reply form as one sectioned list: a subject input, a five-line content input and
 * a submit section, added to a single SectionedRecyclerViewAdapter in that order. onCreate sets
 * the title from the quote flag, obtains the ReplySubmitter view model, then creates the adapter
 * before the sections are added, because every init method writes into the lateinit adapter. On
 * submit, the whole adapter goes to the view model, so it can reach the current values of every
 * section. Callers open the screen through the companion start method, which packs its arguments
 * into intent extras.
 */
package hf.iOffice.module.forum.v3.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import form.item.FormInputItem
import form.item.MultiLineInputItem
import app.section.MapSection
import app.forum3.ReplySubmitter
import hf.iOffice.module.base.BaseActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.flow.section.AddUpSubmitSection

class ForumReplyActivity : BaseActivity() {

    private lateinit var viewModel: ReplySubmitter
    private lateinit var adapter: SectionedRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forum_add)

        // A missing extra counts as false, which gives the plain reply title.
        val isQuote = intent.getBooleanExtra("IsQuote", false)
        supportActionBar?.run {
            setTitle(if (isQuote) "引用回复" else "回复话题")
        }
        // Scoped to this activity, so the same ReplySubmitter instance is returned after a
        // configuration change recreates the activity.
        viewModel = ViewModelProvider(this@ForumReplyActivity)
            .get(ReplySubmitter::class.java)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // This must run before setupSections. The adapter is assigned in here, and the init
        // methods would throw UninitializedPropertyAccessException on the unassigned lateinit.
        setupRecyclerView(recyclerView)
        setupSections()
    }

    private fun initSubject() {
        // The field is prefilled with the passed subject, and an absent extra leaves it empty.
        val subject = intent.getStringExtra("Subject") ?: ""
        val items = mutableMapOf<String, FormInputItem>()
        items[SUBJECT_KEY] = FormInputItem(
            0,
            title = getString(R.string.forum_subject),
            value = subject,
            placeholder = getString(R.string.forum_theme_please)
        ).apply {
            hasInputType = true
        }

        val section = MapSection(items, R.layout.form_row_input, 8)
        // Only this section forces its separator and drops its header and footer. The content
        // section keeps MapSection's own settings.
        section.isAlwaysShowSeparator = true
        section.setClickListener { view, i -> onSubjectChanged(view, i) }
        section.setHasFooter(false)
        section.setHasHeader(false)
        adapter.addSection(SECTION_SUBJECT, section)
    }

    private fun initContent() {
        val items = mutableMapOf<String, MultiLineInputItem>()
        items[CONTENT_KEY] =
            MultiLineInputItem(
                title = getString(R.string.forum_content),
                value = "",
                placeholder = getString(R.string.forum_content_placeholder),
                lines = 5
            )

        val section = MapSection(items, R.layout.form_row_multiple_input, 8)
        adapter.addSection(CONTENT_SECTION, section)
    }

    private fun initSubmit() {
        val section = AddUpSubmitSection()
        // Both listener arguments are ignored. The adapter is handed over whole, so the submitter
        // works from whatever the sections hold at click time.
        section.submitListener = { _, _ ->
            viewModel.submitReply(this@ForumReplyActivity, adapter)
        }
        adapter.addSection(SUBMIT_SECTION, section)
    }

    private fun setupSections() {
        initSubject()
        initContent()
        initSubmit()
        // One full refresh runs after all three sections are registered, so there is no redraw per
        // section.
        adapter.notifyDataSetChanged()
    }

    private fun setupRecyclerView(rv: RecyclerView) {

        rv.layoutManager = LinearLayoutManager(this)
        adapter = SectionedRecyclerViewAdapter()
        rv.adapter = adapter
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // hide the keyboard once the list starts being dragged
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    ToastHelper.hideKeyboard(this@ForumReplyActivity)
            }
        })
    }

    private fun onSubjectChanged(view: View, pos: Int) {

    }

    companion object {
        /**
         * Key constants name entries inside a section's item map, and section constants tag
         * sections in the adapter. Both kinds must stay distinct strings to avoid collisions.
         */
        const val SUBJECT_KEY = "key_subject"
        const val SECTION_SUBJECT = "subject"
        const val CONTENT_SECTION = "section_content"
        const val CONTENT_KEY = "key_content"
        const val SUBMIT_SECTION = "section_submit"

        fun start(
            context: Context,
            subject: String,
            postId: Int,
            forumId: Int,
            isQuote: Boolean,
            anonnymousFlag: Boolean
        ) {
            // These extra names must match the ones read back here, such as "Subject" in
            // initSubject and "IsQuote" in onCreate, or those reads fall back to their defaults.
            Intent(context, ForumReplyActivity::class.java).apply {
                putExtra("Subject", subject)
                putExtra("PostID", postId)
                putExtra("ForumID", forumId)
                putExtra("IsQuote", isQuote)
                putExtra("AnonnymousFlag", anonnymousFlag)
                context.startActivity(this)
            }
        }
    }

}
