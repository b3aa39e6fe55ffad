/*
 * Shows a flow step's candidate employees as a sectioned, tickable list, lets the user add more
 * employees through the employee picker, and returns the chosen IDs. onCreate sets up the
 * RecyclerView, then initSections reads the PreAssginInfo extra, turns each group into a
 * PreAssignGroupSection and keeps each group's items in itemGroups, with an optional footer
 * holding the SMS reminder toggle. The "更多" menu item opens SelectEmpTabHostActivity, and
 * onActivityResult puts the picked employees into a MORE_EMP_TAG section placed before the footer.
 * In single selection, a click in the group sections clears ticks in the extra section and the
 * reverse. Confirm merges ticked IDs from both without repeats and finishes with result code 3.
 */
package hf.iOffice.module.flow.v3.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import hf.iOffice.module.base.BaseActivity
import hf.iOffice.module.flow.v2.model.PreAssginInfo
import hf.iOffice.module.flow.v2.model.PreAssignGroup
import hf.iOffice.module.flow.v2.model.PreAssignItem
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.flow.section.AssignFooterSection
import app.flow.section.PreAssignGroupSection

@SuppressLint("NotifyDataSetChanged")
class FlowStepAssignActivity : BaseActivity() {
    /**
     * Request code that onActivityResult matches to recognise the employee picker's reply.
     */
    private val REQUEST_SELECT_EMP: Int = 1113
    /**
     * ID for the menu item added in code, checked in onOptionsItemSelected.
     */
    private val MENU_MORE_ID: Int = 7742

    companion object {
        /**
         * Adapter tags: MORE_EMP_TAG keys the section of extra employees, FOOTER_TAG the SMS
         * reminder footer.
         */
        const val MORE_EMP_TAG = "moreEmp"
        const val FOOTER_TAG = "footer"

        /**
         * initSections reads the keys "info" and "isShowSMSRemindBtn", so both sides must use the
         * same names.
         */
        fun createIntent(context: Context, info: PreAssginInfo, isShowSMSRemindBtn: Boolean): Intent {
            val intent = Intent(context, FlowStepAssignActivity::class.java)
            val extras = Bundle().apply {
                putSerializable("info", info)
                putBoolean("isShowSMSRemindBtn", isShowSMSRemindBtn)
            }
            intent.putExtras(extras)
            return intent
        }
    }

    /**
     * Stays null until initSections reads the extra; while null, no sections are built and no "更多"
     * item is added.
     */
    private var info: PreAssginInfo? = null

    /**
     * Holds the same PreAssignItem lists handed to the group sections, so setting select here
     * changes what those sections show; the extra-employee section is not in it.
     */
    private val itemGroups = ArrayList<ArrayList<PreAssignItem>>()
    /**
     * Assigned in setupRecyclerView, which onCreate runs before initSections and before any menu
     * or result callback can use it.
     */
    private lateinit var adapter: SectionedRecyclerViewAdapter

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SectionedRecyclerViewAdapter()
        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ToastHelper.hideKeyboard(this@FlowStepAssignActivity)
                }
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_EMP) {
            // Only result code 1 counts as a selection; any other code leaves the list unchanged.
            if (resultCode == 1) {
                val selectedEmpList = SelectEmpTabHostActivity.getSelEmpEntities(data)

                // An empty or null pick drops the extra section, so nothing picked earlier stays
                // ticked.
                if (selectedEmpList == null || selectedEmpList.isEmpty()) {
                    adapter.removeSection(MORE_EMP_TAG)

                } else {
                    // In single selection the new pick must be the only tick, so every group item
                    // is cleared first.
                    if (info?.isSingleSel == true) {
                        //单选
                        for (group in itemGroups) {
                            for (item in group) {
                                item.select = false
                            }
                        }

                    }
                    // Each picked employee becomes an already-ticked item labelled with name and
                    // department, e.g. "张三（办公室）".
                    val empItems = ArrayList<PreAssignItem>(selectedEmpList.size)
                    for (e in selectedEmpList) {
                        empItems.add(
                            PreAssignItem(
                                e.empID, e.name + "（" + e.depName + "）").apply { select = true }
                        )
                    }

                    // Reusing the section replaces its models wholesale, so employees from an
                    // earlier pick that were not picked again disappear.
                    if (adapter.getCopyOfSectionsMap().containsKey(MORE_EMP_TAG)) {
                        // previous section exists, update it
                        val previousSection =
                            adapter.getSection(MORE_EMP_TAG) as PreAssignGroupSection
                        previousSection.models.clear()
                        previousSection.models.addAll(empItems)
                    } else {
                        val section = createMoreEmpSection(empItems)
                       // insert more emp section
                        if (adapter.getCopyOfSectionsMap().containsKey(FOOTER_TAG)) {
                           // remove footer
                            val footerSection = adapter.getSection(FOOTER_TAG) as AssignFooterSection
                            // The adapter shows sections in the order they were added, so the
                            // footer is taken out and put back to keep it below the new section.
                            adapter.removeSection(FOOTER_TAG)
                           // add more emp section
                            adapter.addSection(MORE_EMP_TAG, section)
                           // add footer back
                            adapter.addSection(FOOTER_TAG, footerSection)
                        } else {
                            adapter.addSection(MORE_EMP_TAG, section)
                        }
                    }
                }

                // One full refresh covers all three branches above.
                adapter.notifyDataSetChanged()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_flow_step_assign_new)

        setupRecyclerView()
        initSections()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The "更多" item appears only when info allows extra users; the confirm menu is inflated
        // either way.
        if (info?.isCanSelMoreUser == true) {
            menu.add(0, MENU_MORE_ID, 0, "更多").also {
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        }
        menuInflater.inflate(R.menu.menu_confirm, menu)
        // The shared confirm menu carries a search action this screen does not use.
        menu.findItem(R.id.action_search).isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == MENU_MORE_ID) {
            // Ticked extra employees are passed to the picker so it opens with them already
            // chosen.
            val selectedEmps = ArrayList<SelEmpEntity>()
            if (adapter.getCopyOfSectionsMap().containsKey(MORE_EMP_TAG)) {
                val section = adapter.getSection(MORE_EMP_TAG) as PreAssignGroupSection

                for (item in section.models) {
                    if (item.select) {
                        selectedEmps.add(SelEmpEntity(item.empId, item.empName))
                    }
                }
            }

            val intent = SelectEmpTabHostActivity.createIntentWithEntities(
                this,
                selectedEmps,
                if (info?.isSingleSel == true) 1 else 0,
                SelectEmpTabHostActivity.ReturnType.Entities
            )
            startActivityForResult(intent, REQUEST_SELECT_EMP)
        } else if (id == R.id.action_confirm) {

            // Group items are collected first, as strings of their IDs.
            val selectedIds = ArrayList<String>()

            for (group in itemGroups) {
                for (childItem in group) {
                    if (childItem.select) {
                        selectedIds.add(childItem.getmEmpId().toString())
                    }
                }
            }

            // An extra employee is added only if its ID is not already listed; e.g. with 42 ticked
            // in a group and in the extra section, "42" appears once.
            for (moreEmp in getEmpItems()) {
                if (moreEmp.select) {
                    var isDupChecked = false;
                    for (id in selectedIds) {
                        if (moreEmp.empId == id.toInt()) {
                            isDupChecked = true
                            break;
                        }
                    }

                    if (!isDupChecked) {
                        selectedIds.add(moreEmp.empId.toString())
                    }
                }
            }

            // With nothing ticked, confirm neither sets a result nor closes the screen.
            if (selectedIds.size > 0) {
                val result = Intent().apply {
                    putStringArrayListExtra("SelectedEmpIDs", selectedIds)

                    if (adapter.getCopyOfSectionsMap().containsKey(FOOTER_TAG)) {
                        val footerSection = adapter.getSection(FOOTER_TAG) as AssignFooterSection
                        // Reports the footer's toggle; without a footer the reminder is false.
                        putExtra("bMobileRemind", footerSection.selectState.isSelect)
                    } else {
                        putExtra("bMobileRemind", false)
                    }
                }
                setResult(3, result)
                finish()
            }

        }


        // Reached for every item, handled or not.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Wraps the extra employees under a made-up group "moreEmp" titled "更多", marked selected, and
     * passes true for the last flag as the first group section does.
     */
    private fun createMoreEmpSection(empList: List<PreAssignItem>): PreAssignGroupSection {

        val moreEmpGroup = PreAssignGroup("moreEmp", 0, "更多").apply {
            select = true
        }

        val section = PreAssignGroupSection(
            this,
            ArrayList(empList),
            moreEmpGroup,
            info?.isSingleSel == true, true
        ).apply {
            showSeparator = false
        }
        section.selectAllListener = {
            adapter.notifyDataSetChanged()
        }
        // In single selection a click here clears every group item, keeping one tick across all
        // sections.
        section.itemClickListener = { _, _ ->
            if (info?.isSingleSel == true) {
                for (group in itemGroups) {
                    for (childItem in group) {
                        childItem.select = false
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }

        return section
    }

    /**
     * Returns the section's live models, so setting select on them changes the section; without
     * the section it returns a new empty list.
     */
    private fun getEmpItems(): List<PreAssignItem> {
        if (adapter.getCopyOfSectionsMap().containsKey(MORE_EMP_TAG)) {
            val section = adapter.getSection(MORE_EMP_TAG) as PreAssignGroupSection
            return section.models
        }
        return ArrayList()
    }
    
    private fun initSections() {
        // as? yields null when the extra is missing or of another type, which skips building any
        // section.
        @Suppress("DEPRECATION")
        this.info = intent.getSerializableExtra("info") as? PreAssginInfo

        val isShowSMSRemindBtn = intent.getBooleanExtra("isShowSMSRemindBtn", false)

        // A local copy lets the compiler smart-cast it to non-null below.
        val info = this.info
        if (info != null) {
            supportActionBar?.title = if (info.isSingleSel) "候选人（单选）" else "候选人（多选）"

            // create sections
            val preAssignGroups = info.getmPreAssignGroups()
            // An "emp" group takes every item whose tableName is "emp", whatever its tableId; any
            // other group takes items matching both tableName and tableId, e.g. group "dept"/5
            // takes only "dept" items with tableId 5.
            for ((idx, group) in preAssignGroups.withIndex()) {
                val groupItems = ArrayList<PreAssignItem>()

                // all items
                val preAssignItems = info.preAssignItems
                for (item in preAssignItems) {
                    if (group.tableName == "emp") {
                        if (item.tableName == "emp") {
                            groupItems.add(item)
                        }
                    } else {
                        if (group.tableName == item.tableName && group.id == item.tableId) {
                            groupItems.add(item)
                        }
                    }
                }


                // Key is tableName plus id, e.g. "dept" and 5 give "dept5".
                val sectionId = group.tableName + group.id
                // Only the first group (idx 0) gets true for the last flag.
                val section = PreAssignGroupSection(
                    this,
                    groupItems,
                    group,
                  info.isSingleSel, idx == 0
                ).apply {
                    showSeparator = false
                }
                section.selectAllListener = {
                    adapter.notifyDataSetChanged()
                }
                // In single selection a click in a group clears all ticks in the extra section.
                section.itemClickListener = { _, _ ->
                   if (this@FlowStepAssignActivity.info?.isSingleSel == true) {
                       for (moreEmp in getEmpItems()) {
                           moreEmp.select = false
                       }
                   }
                    adapter.notifyDataSetChanged()
                }

                adapter.addSection(sectionId, section)
                // itemGroups keeps the same order as the group sections.
                itemGroups.add(groupItems)
            }

            // Added after all groups, so the footer sits at the end of the list.
            if (isShowSMSRemindBtn) {
                val footer = AssignFooterSection(adapter)
                adapter.addSection(FOOTER_TAG, footer)
            }

            adapter.notifyDataSetChanged()
        }
    }

}
