/*
 * Shows the user's employee groups as collapsible list sections, lets the user pick employees from
 * them, and hands the picks back to the launching screen. onCreate reads the "single" flag and
 * adjusts the layout, then starts an asynchronous group request and reads any preselected
 * employees from the "SelEmpEntities" extra. The groups arrive on the main thread after onCreate
 * returns, so buildSections can mark preselected members. selectedEmps is the shared selection:
 * header checks, item taps and the result from SelectedEmpActivity all change it, matching
 * employees by empID. Every exit writes it back under "SelEmpEntities".
 */
package hf.iOffice.widget.selemp.v3.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.config7.ServiceFactory
import com.hf.iOffice.R
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import com.valdavo.m2.network.models.addressbook.OptionPeopleGroup
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import decoration.DividerDecoration
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.module.base.BaseActivity
import people.adapter.SelectEmpAdapter
import app.binding5.OnItemClickListener
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ApiObserver
import rx.errors.ErrorResultMapper
import watermark.WaterMarkUtil
import androidx.recyclerview.widget.RecyclerView
import com.valdavo.m2.common.widget.LoadingView

@SuppressLint("SetTextI18n")
class OptionPeopleActivity : BaseActivity() {
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val loadingView by lazy { findViewById<LoadingView>(R.id.loadingView) }

    /**
     * Working selection. It is replaced by the list passed in the intent, so edits go to that
     * deserialized list, and it is what every result carries.
     */
    private var selectedEmps: ArrayList<SelEmpEntity> = arrayListOf()
    private var isSingleMode = false
    /**
     * Filled only by addAll in onNext and never cleared; section keys are built from these
     * indices.
     */
    private val groups = ArrayList<OptionPeopleGroup>()

    /**
     * Back press still returns the current selection, but with RESULT_FIRST_USER instead of
     * RESULT_OK, so the caller can tell it apart from a submit.
     */
    override fun onBackPressed() {
        finishWithResult(RESULT_FIRST_USER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_option_people)
        val actionBar = supportActionBar
        if (actionBar != null) actionBar.title = "我的分组"
        // The lazy recyclerView lookup needs the layout set above, so these calls must come after
        // setContentView.
        applyWatermark()
        readSingleMode()
        // Reads isSingleMode, so it must run after readSingleMode.
        adjustLayoutForSingleMode()
        loadGroups()
        loadSelectedFromIntent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finishWithResult(RESULT_FIRST_USER)
        }
        return true
    }

    private fun loadSelectedFromIntent() {
        val bundle = intent.extras
        if (bundle != null) {
            val selectedObjs = bundle.getSerializable("SelEmpEntities") as ArrayList<SelEmpEntity>
            selectedEmps = selectedObjs
        }
        findViewById<TextView>(R.id.tvSelectCount).text = "已选" + selectedEmps.size + "人"
    }

    private fun loadGroups() {
        loadingView.showLoading()
        // ErrorResultMapper turns a failed request into the observer's error handling. AutoDispose
        // drops the subscription with the lifecycle, so onNext never touches a destroyed activity.
        ServiceFactory.getFileApi(this).getOptionPeopleGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper<List<OptionPeopleGroup>>())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : ApiObserver<List<OptionPeopleGroup>>(this) {
                    override fun onNext(response: List<OptionPeopleGroup>) {
                        groups.addAll(response)
                        buildSections()
                    }
                })
    }

    /**
     * In single mode the selected-count bar is hidden and the list's bottom margin, which leaves
     * room for that bar, is set to 0.
     */
    private fun adjustLayoutForSingleMode() {
        if (isSingleMode) {
            findViewById<RelativeLayout>(R.id.rvSelected).visibility = View.GONE
            val layoutParams = recyclerView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.bottomMargin = 0
            recyclerView.layoutParams = layoutParams
        }
    }

    private fun readSingleMode() {
        isSingleMode = intent.getBooleanExtra("single", false)
    }

    /**
     * Builds one section per group with the key "<index>_empSection". syncSelectionToAdapter looks
     * sections up by the same format. The submit and selected-bar listeners are set here, so they
     * exist only once groups have loaded.
     */
    private fun buildSections() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        val dataAdapter = SectionedRecyclerViewAdapter()
        recyclerView.adapter = dataAdapter
        for ((index, group) in groups.withIndex()) {
            // Members are copied and then flagged. For example, if selectedEmps holds empID 7, the
            // copy of empID 7 in each group containing it gets isSelect = true.
            val empListCopy = SelEmpEntity.copyFromOptionPeopleInfo(group.Info)
            for (emp in empListCopy) {
                for (selEmp in selectedEmps) {
                    if (selEmp.empID == emp.empID) {
                        emp.isSelect = true
                    }
                }
            }
            val selectEmpSection = SelectEmpAdapter(empListCopy, group.Name)
            dataAdapter.addSection(index.toString() + "_empSection", selectEmpSection)

            // Header tap only flips the expand state and redraws; it does not change the
            // selection.
            selectEmpSection.rootClickListener2 = {
                val expanded = selectEmpSection.headerState.isExpand
                selectEmpSection.headerState.isExpand = !expanded
                dataAdapter.notifyDataSetChanged()
            }

            // Passes the header's current isSelect state with this group's optionId, so
            // updateSelection can tell a check from an uncheck.
            selectEmpSection.allCheckListener = {
                updateSelection(selectEmpSection.headerState.isSelect, selectEmpSection.items, group.optionId)
            }

            // The position is used as an index into this section's items.
            selectEmpSection.itemClickListener = OnItemClickListener { it, position ->
                toggleEmployee(selectEmpSection.items[position])
            }
        }

        findViewById<RelativeLayout>(R.id.rvSelected).setOnClickListener { openSelectedEmpActivity() }
        findViewById<View>(R.id.btnSubmit).setOnClickListener { finishWithResult(RESULT_OK) }
        val dividerDecoration = DividerDecoration(this, R.color.divider)
        recyclerView.addItemDecoration(dividerDecoration)
        // An empty group list shows the no-data view instead of the list.
        if (groups.isEmpty()) {
            loadingView.showNoData()
        } else {
            loadingView.showSuccess()
        }
    }

    private fun applyWatermark() {
        val setting = ServiceSetting.getInstance(this)
        if (setting.IsShowWaterMark) {
            WaterMarkUtil.addWaterMark(recyclerView)
        } else {
            recyclerView.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * A checked group is unchecked and its members picked from this option are removed;
     * otherwise every member of the group is selected.
     */
    private fun updateSelection(isSelect: Boolean, items: List<SelEmpEntity>, optionId: Int) {
        // Unchecking removes a selected entry only if its empID is in this group and its own
        // optionId equals the group's optionId. Example: optionId 3 with member 7 removes a
        // selected 7 whose optionId is 3, but keeps a 7 whose optionId is 5. An optionId of 0
        // removes nothing, though the flags are still cleared.
        if (isSelect) {
            val newSelectedList: ArrayList<SelEmpEntity> = arrayListOf()
            for (item in items) {
                item.isSelect = false
            }
            for (empEntity in selectedEmps) {
                var retain = true
                for (emp in items) {
                    if (emp.empID == empEntity.empID) {
                        if (empEntity.optionId == optionId && optionId != 0) {
                            retain = false
                            break
                        }
                    }
                }
                if (retain) {
                    newSelectedList.add(empEntity)
                }
            }
            selectedEmps.clear()
            selectedEmps.addAll(newSelectedList)
        } else {
            // Checking adds the section's own item objects and skips any empID already selected,
            // so no employee appears twice.
            for (emp in items) {
                val find = selectedEmps.find { it.empID == emp.empID }
                if (find == null) {
                    selectedEmps.add(emp)
                }
                emp.isSelect = true
            }
        }
        findViewById<TextView>(R.id.tvSelectCount).text = "已选" + selectedEmps.size + "人"
        recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun toggleEmployee(emp: SelEmpEntity) {
        // Single mode makes the tapped employee the only selection and returns at once with
        // RESULT_OK.
        if (isSingleMode) {
            selectedEmps.clear()
            selectedEmps.add(emp)
            finishWithResult(RESULT_OK)
        } else {
            if (emp.isSelect) {
                // Only one entry is removed: the last one whose empID matches.
                var pos = -1
                selectedEmps.forEachIndexed { index, selEmp ->
                    if (selEmp.empID == emp.empID) {
                        pos = index
                    }
                }
                if (pos != -1) {
                    selectedEmps.removeAt(pos)
                }
            } else {
                selectedEmps.add(emp)
            }
            // Flipped after the list update, because the branch above depends on the old value.
            emp.isSelect = !emp.isSelect
            recyclerView.adapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.tvSelectCount).text = "已选" + selectedEmps.size + "人"
        }
    }

    private fun openSelectedEmpActivity() {
        val intent = Intent(this, SelectedEmpActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("SelEmpEntities", selectedEmps)
        intent.putExtras(bundle)
        startActivityForResult(intent, REQUEST_CODE_SELECT)
    }

    /**
     * Puts the selection into the activity's own launch intent and returns that intent as the
     * result data.
     */
    private fun finishWithResult(resultCode: Int) {
        val bundle = Bundle()
        bundle.putSerializable("SelEmpEntities", selectedEmps)
        intent.putExtras(bundle)
        setResult(resultCode, intent)
        finish()
    }

    /**
     * Needs buildSections to have run, because it casts the adapter and looks up one section for
     * each group index. Every item is cleared and then set again only if its empID is in
     * selectedEmps, so removals made on the other screen show up here.
     */
    private fun syncSelectionToAdapter() {
        val mAdapter = recyclerView.adapter as SectionedRecyclerViewAdapter

        for (index in groups.indices) {
            val selectEmpAdapter = mAdapter.getSection(index.toString() + "_empSection") as SelectEmpAdapter
            for (item in selectEmpAdapter.items) {
                item.isSelect = false
                for (selectedEmp in selectedEmps) {
                    if (selectedEmp.empID == item.empID) {
                        item.isSelect = true
                    }
                }
            }
        }
        recyclerView.adapter?.notifyDataSetChanged()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT) {
            val bundle = data?.extras
            // If there is no data or no list, the method returns and the current selection is
            // kept.
            val list = bundle?.getSerializable("SelEmpEntities") as? ArrayList<SelEmpEntity> ?: return
            selectedEmps.clear()
            selectedEmps.addAll(list)
            findViewById<TextView>(R.id.tvSelectCount).text = "已选" + selectedEmps.size + "人"
            syncSelectionToAdapter()
        }
    }

    companion object {
        /**
         * Request code that identifies the SelectedEmpActivity result in onActivityResult.
         */
        const val REQUEST_CODE_SELECT = 2000
    }
}
