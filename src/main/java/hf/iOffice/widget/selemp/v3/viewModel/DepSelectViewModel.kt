/*
 * Drives a department picker: loadDepartments fetches one level of the tree on an IO thread, and
 * onDepsLoaded, back on the main thread, marks entries already in selectedDeps and replaces
 * currentDeps. drillDown pushes an entry onto breadcrumbs and navigateToBreadcrumb trims them
 * back, and both reload that entry's children. addAllOption seeds the trail with a root entry.
 * selectedDeps is shared by toggleSelection, the two child activities it is passed to,
 * applySelectionResult and finishWithSelection, which returns the first selected entry to the
 * caller.
 */
package hf.iOffice.widget.selemp.v3.viewModel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModel

import app.model3.WeldaLorDepEmp2

import com.valdavo.m2.db.realm.model.WeldaLorBranchDep
import com.valdavo.m2.db.sqlite.model.BranchDepItem
import com.valdavo.m2.network.models.addressbook.WeldaLorDepEmp

import observer.ApiObserver

import app.config7.ServiceFactory
import addressbook3.toAddressBook
import rx.errors.ErrorResultMapper

import hf.iOffice.widget.selemp.v3.activity.SelectDepSearchActivity
import hf.iOffice.widget.selemp.v3.activity.SelectedDepActivity

import java.io.Serializable

class DepSelectViewModel : ViewModel() {

    /**
     * Callbacks for the screen: onDataChanged after a level finishes loading, and
     * onSelectionApplied after every applySelectionResult, even when the result carried no map.
     */
    interface DepSelectListener {
        fun onSelectionApplied()
        fun onDataChanged()
    }

    companion object {
        /**
         * objId of the root breadcrumb built by addAllOption.
         */
        const val ALL_ITEM_OBJID = -1
    }

    var listener: DepSelectListener? = null
    var searchMode = false

    /**
     * Keyed by objId. toggleSelection leaves at most one entry, but applySelectionResult copies in
     * however many the child activity returns.
     */
    var selectedDeps = HashMap<Int, WeldaLorBranchDep>()
    /**
     * Path from the root to the level on screen; only the last element has isLast set to true.
     */
    var breadcrumbs: ObservableList<WeldaLorBranchDep> = ObservableArrayList()
    var currentDeps: ObservableList<WeldaLorBranchDep> = ObservableArrayList()
    val loading = ObservableBoolean(false)
    /**
     * The value itself means nothing; it is inverted on each toggle so that bound observers always
     * see a change.
     */
    val selectionChanged = ObservableBoolean(false)

    /**
     * Entries whose objId is in selectedDeps are flagged, so a selection made earlier stays
     * visible when its level is shown again; other entries keep the isSelect the response gave
     * them.
     */
    fun onDepsLoaded(allResponse: WeldaLorDepEmp2) {
        currentDeps.clear()

        // Flags are set before addAll, so observers of currentDeps never see the list without
        // them.
        for (dep in allResponse.weldaLorBranchDepList) {
            if (selectedDeps.containsKey(dep.objId)) {
                dep.isSelect = true
            }
        }
        currentDeps.addAll(allResponse.weldaLorBranchDepList)
        loading.set(false)
        listener?.onDataChanged()
    }

    /**
     * Converts each response with toAddressBook and hands the result to onDepsLoaded.
     */
    private class DepLoadObserver(
        context: Context,
        private val viewModel: DepSelectViewModel
    ) : ApiObserver<WeldaLorDepEmp>(context) {
        override fun onNext(response: WeldaLorDepEmp) {
            super.onNext(response)
            viewModel.onDepsLoaded(response.toAddressBook())
        }
    }

    /**
     * Load departments from API
     * @param branchId 公司ID
     * @param levelId 父级ID
     */
    fun loadDepartments(branchId: Int, levelId: Int, context: Context) {
        // Cleared again only by onDepsLoaded or by doOnError.
        loading.set(true)
        val client = ServiceFactory.getFileApi(context)
        // The request runs on the IO scheduler and results arrive on the main thread, where
        // onDepsLoaded changes the bound lists; if an error still gets past ErrorResultMapper,
        // doOnError clears loading.
        client.getWeldaLorBranchDepEmp(branchId, levelId, false)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .doOnError { loading.set(false) }
            .subscribe(DepLoadObserver(context, this))
    }

    /**
     * Load root departments (top level)
     */
    fun loadRoot(context: Context) {
        // The root breadcrumb leads to the same call: its objId and branchId are both -1, so
        // either branch in navigateToBreadcrumb passes (-1, -1).
        loadDepartments(-1, -1, context)
    }

    /**
     * Navigate to a breadcrumb level
     */
    fun navigateToBreadcrumb(position: Int, context: Context) {
        // position must be a valid index into breadcrumbs.
        val dep = breadcrumbs[position]
        // Remove breadcrumbs after this position
        val newBreadcrumbs = ArrayList<WeldaLorBranchDep>()
        // A copy is needed because breadcrumbs is cleared before the kept entries are added back;
        // for example, trail [所有, A, B, C] at position 1 becomes [所有, A], and A becomes the last
        // entry.
        newBreadcrumbs.addAll(breadcrumbs)
        breadcrumbs.clear()
        for (i in 0..position) {
            breadcrumbs.add(newBreadcrumbs[i])
        }
        // Update last flags
        for (i in breadcrumbs.indices) {
            breadcrumbs[i].isLast = i == breadcrumbs.size - 1
        }

        // Type 1 entries load with their objId as the branch id and level -1; other entries load
        // children inside their branchId, with objId as the parent level.
        if (dep.type == 1) {
            loadDepartments(dep.objId, -1,context)
        } else {
            loadDepartments(dep.branchId, dep.objId,context)
        }
    }


    /**
    init with an entry point.
     */
    fun addAllOption() {
        val allOption = WeldaLorBranchDep()
        allOption.objId = ALL_ITEM_OBJID
        allOption.objName = "所有"
        allOption.branchId = -1
        breadcrumbs.add(allOption)
    }

    /**
     * Toggle selection for item at position
     */
    fun toggleSelection(position: Int) {
        // Clearing the map first makes this single-select, and tapping the already selected entry
        // leaves nothing selected.
        selectedDeps.clear()
        val dep = currentDeps[position]
        val wasSelected = dep.isSelect

        // Resets every visible flag; selections on other levels are already gone from the map.
        for (item in currentDeps) {
            item.isSelect = false
        }

        if (!wasSelected) {
            selectedDeps[dep.objId] = dep
            dep.isSelect = true
        }

        // Flip the flag to notify observers that the selection changed
        selectionChanged.set(!selectionChanged.get())
    }

    /**
     * Drill down into a department
     */
    fun drillDown(position: Int, context: Activity) {
        val dep = currentDeps[position]

        // Update breadcrumb
        for (b in breadcrumbs) {
            b.isLast = false
        }
        breadcrumbs.add(dep)
        breadcrumbs.last().isLast = true

        if (dep.type == 1) {
            loadDepartments(dep.objId, -1,context)
        } else {
            loadDepartments(dep.branchId, dep.objId,context)
        }
    }

    /**
     * Start selected department activity
     */
    fun startSelectedDepActivity(activity: Activity?) {
        // Sends the current selection under "SelDepEntities" with request code 1000;
        // applySelectionResult reads the same key back.
        val intent = Intent(activity, SelectedDepActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("SelDepEntities", selectedDeps)
        intent.putExtras(bundle)
        activity?.startActivityForResult(intent, 1000)
    }

    /**
     * Start search activity
     */
    fun startSearchActivity(activity: Activity?) {
        // Same extra as startSelectedDepActivity, but with request code 3000.
        val intent = Intent(activity, SelectDepSearchActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("SelDepEntities", selectedDeps)
        intent.putExtras(bundle)
        activity?.startActivityForResult(intent, 3000)
    }

    /**
     * Apply selection result
     */
    fun applySelectionResult(data: android.content.Intent?) {
        // A missing extra or one of another type gives null, so the selection is left as it was,
        // but the listener is still notified.
        val depMap = data?.extras?.getSerializable("SelDepEntities") as? HashMap<Int, WeldaLorBranchDep>
        if (depMap != null) {
            selectedDeps.clear()
            selectedDeps.putAll(depMap)
            // Update current deps selection state
            for (dep in currentDeps) {
                dep.isSelect = false
                if (selectedDeps.containsKey(dep.objId)) {
                    dep.isSelect = true
                }
            }
        }
        listener?.onSelectionApplied()
    }

    /**
     * Finish with selection
     */
    fun finishWithSelection(activity: Activity) {
        // Each selected entry becomes a BranchDepItem that carries branchId, type, objCode, objId
        // as text and objName, with zero or empty values in the other fields.
        val branchDepEntities = ArrayList<BranchDepItem>()

        if (selectedDeps.isNotEmpty()) {
            for ((_, value) in selectedDeps.toList()) {
                branchDepEntities.add(
                    BranchDepItem(
                        0,
                        value.branchId,
                        value.type,
                        0,
                        0,
                        0L,
                        value.objCode,
                        value.objId.toString(),
                        value.objName,
                        "",
                        "",
                        "",
                    )
                )
            }
            // Only the first converted item is returned under "branchDepEntity"; when the map
            // holds several, which one comes first follows HashMap iteration order.
            val intent = Intent()
            intent.putExtra("branchDepEntity", branchDepEntities[0] as java.io.Serializable)
            activity.setResult(android.app.Activity.RESULT_OK, intent)
        }
        // With nothing selected, no result is set, so the caller gets the default RESULT_CANCELED.
        activity.finish()
    }
}
