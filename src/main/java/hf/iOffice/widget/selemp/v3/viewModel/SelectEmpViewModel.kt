/*
 * Backs an employee picker screen: it holds the current selection, loads department and employee
 * lists for the current level, tracks the breadcrumb path and returns the chosen people to the
 * calling activity. Loads start in loadRoot, enterDepartment or navigateBreadcrumb, go through
 * loadBranch (cached data first, otherwise network) or the root request, and end in applyResponse,
 * which refills deps and emps and notifies the listener. selectedEmps is the shared state:
 * toggleEmp, selectAll, handleResult and submit change it, and each emp's isSelect flag mirrors it
 * by empID. selectMode must be set before loadInitialSelection, and the listener before any load.
 */
package hf.iOffice.widget.selemp.v3.viewModel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableList
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import observer.ApiObserver
import com.hf.iOffice.R
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep
import com.valdavo.m2.db.sqlite.model.EmpInfo
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import com.valdavo.m2.network.models.addressbook.WeldaLorDepEmp
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import hf.iOffice.helper.EmptyHelper
import hf.iOffice.widget.selemp.v3.activity.OptionPeopleActivity
import hf.iOffice.widget.selemp.v3.activity.SelectEmpSearchActivity
import hf.iOffice.widget.selemp.v3.activity.SelectedEmpActivity
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import app.weldalor.WeldaLorRepository
import app.model3.WeldaLorDepEmp2
import app.config7.ServiceFactory
import rx.errors.ErrorResultMapper
import addressbook3.toAddressBook

class SelectEmpViewModel : ViewModel() {

    /**
     * Controls two things. It decides how loadInitialSelection reads the incoming selection (0
     * reads an ID list, other values read an entity list). It also decides the result format
     * submit writes for 0, 1 and 2.
     */
    var selectMode: Int = 0
    /**
     * A value of 0 or less means no limit. In multi-select mode, submit reloads it from the
     * "maxSelectNumber" extra each time.
     */
    var maxSelectNum: Int = 0
    /**
     * Not read here. It is only passed back as "bMobileRemind" in every result intent.
     */
    var mobileRemind: Boolean = false
    var listener: Callback? = null
    /**
     * When true, a single tap on an employee replaces the selection and submits right away.
     */
    var single: Boolean = false
    /**
     * This is the source of truth for the selection. loadInitialSelection and submit may replace
     * the list instance, so other code should not keep a reference to it.
     */
    var selectedEmps: ArrayList<SelEmpEntity> = arrayListOf()

    /**
     * The path of opened levels. Only the last entry should have isLast set to true.
     */
    var breadcrumbs: ObservableList<WeldaLorBranchDep> = ObservableArrayList()
    var deps: ObservableList<WeldaLorBranchDep> = ObservableArrayList()
    var emps: ObservableList<SelEmpEntity> = ObservableArrayList()
    /**
     * Set to true when a load starts. It is reset in applyResponse or in an observer's onError, so
     * each load path must reach one of these.
     */
    val loading = ObservableBoolean(false)
    /**
     * Mirrors selectedEmps.size for binding. Code that changes the selection must set it too.
     */
    val selectedCount = ObservableInt(0)

    interface Callback {
        fun onDataChanged()
        fun onSelectionChanged()
        fun onLoadFinished()
        fun showLimitMessage(message: String)
        fun setListVisible(visible: Boolean)
    }

    /**
     * A null activity leaves single unchanged. A missing extra resets single to false.
     */
    fun initSingle(activity: Activity?) {
        val isSingle = activity?.intent?.getBooleanExtra("bSingle", false)
        isSingle?.let { single = it }
    }

    /**
     * Mode 0 looks up EmpInfo records for the passed IDs; the !! throws if that lookup returns
     * null. Other modes take the passed entity list as the selection itself.
     */
    fun loadInitialSelection(activity: FragmentActivity?) {
        when (selectMode) {
            0 -> {
                val selectedIDList = activity?.intent?.getStringArrayListExtra("SelectedEmpIDs")
                if (selectedIDList != null && selectedIDList.size > 0) {
                    val infos = EmpInfo.getEmpInfos(activity, selectedIDList)
                    for (i in infos!!.indices) {
                        val info = infos[i]
                        selectedEmps.add(SelEmpEntity.copyFromAllEmpList(info))
                    }
                }
            }
            else -> {
                val entities = activity?.intent?.getSerializableExtra("SelEmpEntities") as? ArrayList<SelEmpEntity>
                if (entities != null) {
                    selectedEmps = entities
                }
            }
        }
        selectedCount.set(selectedEmps.size)
    }

    /**
     * Replaces both lists with the response, then marks each employee already in selectedEmps.
     * Data taken from the cache passes isSave=false so it is not written back. The listener is
     * notified after loading is cleared.
     */
    fun applyResponse(response: WeldaLorDepEmp2, isSave: Boolean = true) {
        deps.clear()
        emps.clear()
        deps.addAll(response.weldaLorBranchDepList)
        val list = SelEmpEntity.copyFromWeldaLorEmp(response.weldaLorEmpList)
        emps.addAll(list)
        // Only sets flags to true, so entities start with whatever isSelect the copy produced. The
        // nested loop costs emps × selectedEmps comparisons.
        for (emp in emps) {
            for (selected in selectedEmps) {
                if (selected.empID == emp.empID) {
                    emp.isSelect = true
                }
            }
        }
        if (isSave) {
            WeldaLorRepository.saveWeldaLorDepEmp(response)
        }
        listener?.setListVisible(emps.isNotEmpty())
        loading.set(false)
        listener?.onDataChanged()
        listener?.onLoadFinished()
    }

    /**
     * Adds a synthetic first crumb whose objId and branchId are both -1.
     */
    fun addAllDepartment() {
        val all = WeldaLorBranchDep()
        all.objName = "所有"
        all.objId = -1
        all.branchId = -1
        breadcrumbs.add(all)
    }

    fun loadRoot(context: FragmentActivity) {
        loadRootDeps(context, "")
    }

    /**
     * Errors are passed through ErrorResultMapper instead of ending the chain. AutoDispose ends
     * the subscription with the context's lifecycle, so a result that arrives late does not reach
     * a finished screen.
     */
    fun loadRootDeps(context: FragmentActivity, depCode: String) {
        loading.set(true)
        ServiceFactory.getFileApi(context)
            .getCurrentDep(depCode)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper<WeldaLorDepEmp>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context)))
            .subscribe(RootLoadObserver(context, this))
    }

    /**
     * pId is -1 when a whole branch is opened. A cache hit applies its data synchronously and
     * returns, so no network refresh happens.
     */
    fun loadBranch(context: FragmentActivity, bId: Int, pId: Int) {
        loading.set(true)

        // 1. 尝试从 Realm 获取缓存数据
        val cacheData = WeldaLorRepository.findBranchDeps(bId, pId)

        // 2. 如果有缓存数据，直接解析并应用
        if (!cacheData.isEmpty()) {
            // When several cached records match, only the first one is used.
            val cachedDepEmp = cacheData.first()!!
            applyResponse(cachedDepEmp, false)
            return
        }

        // 3. 如果没有缓存数据，发起网络请求
        ServiceFactory.getFileApi(context)
            .getWeldaLorBranchDepEmp(bId, pId)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper<WeldaLorDepEmp>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context)))
            .subscribe(BranchLoadObserver(context, bId, pId, this))
    }

    /**
     * In multi mode the entity is removed from or added to selectedEmps first, and isSelect is
     * flipped afterwards so that it matches the new state. On removal, only the last entry with
     * the same empID is dropped.
     */
    fun toggleEmp(position: Int, activity: Activity?) {
        val emp = emps[position]

        if (single) {
            selectedEmps.clear()
            selectedEmps.add(emp)
            submit(activity)
        } else {
            if (emp.isSelect) {
                var removeIdx = -1
                for (i in selectedEmps.indices) {
                    val se = selectedEmps[i]
                    if (se.empID == emp.empID) {
                        removeIdx = i
                    }
                }
                if (removeIdx != -1) {
                    selectedEmps.removeAt(removeIdx)
                }
            } else {
                selectedEmps.add(emp)
            }
            selectedCount.set(selectedEmps.size)
            emp.isSelect = !emp.isSelect
            listener?.onSelectionChanged()
        }
    }

    /**
     * Clears isLast on every crumb before appending, so only the new crumb is marked. A type of 1
     * is loaded as branch objId with parent -1; any other type is loaded as (branchId, objId).
     */
    fun enterDepartment(context: FragmentActivity, position: Int) {
        val dep = deps[position]
        for (b in breadcrumbs) {
            b.isLast = false
        }
        breadcrumbs.add(dep)
        breadcrumbs.last().isLast = true

        if (dep.type == 1) {
            loadBranch(context, dep.objId, -1)
        } else {
            loadBranch(context, dep.branchId, dep.objId)
        }
    }

    /**
     * Resets every flag first, so employees removed in another screen show as unselected. Unlike
     * applyResponse, it does not touch selectedCount.
     */
    fun syncSelection() {
        for (emp in emps) {
            emp.isSelect = false
            for (selected in selectedEmps) {
                if (selected.empID == emp.empID) {
                    emp.isSelect = true
                }
            }
        }
        listener?.onSelectionChanged()
    }

    /**
     * If the returned intent has no entity list under "SelEmpEntities", the current selection is
     * kept unchanged.
     */
    fun handleResult(data: Intent?) {
        var selectedEmpList: ArrayList<SelEmpEntity>? = null
        if (data != null) {
            val extras = data.extras
            if (extras != null) {
                val obj = extras.getSerializable("SelEmpEntities")
                if (obj is ArrayList<*>) {
                    selectedEmpList = obj as ArrayList<SelEmpEntity>
                }
            }
        }
        if (selectedEmpList != null) {
            selectedEmps.clear()
            selectedEmps.addAll(selectedEmpList)
            selectedCount.set(selectedEmps.size)
            syncSelection()
        }
    }

    /**
     * isCheck=true removes every employee of the current list from the selection and keeps picks
     * made at other levels. For example, selected {1,5} with emps {1,2} becomes {5}. isCheck=false
     * adds the missing ones instead, giving {1,5,2}.
     */
    fun selectAll(isCheck: Boolean) {
        if (isCheck) {
            val selExist = ArrayList<SelEmpEntity>()
            for (emp in emps) {
                emp.isSelect = false
            }
            for (selected in selectedEmps) {
                var exist = false
                for (emp in emps) {
                    if (emp.empID == selected.empID) {
                        exist = true
                    }
                }
                if (!exist) {
                    selExist.add(selected)
                }
            }
            selectedEmps.clear()
            selectedEmps.addAll(selExist)
        } else {
            for (emp in emps) {
                if (selectedEmps.none { it.empID == emp.empID }) {
                    selectedEmps.add(emp)
                }
                emp.isSelect = true
            }
        }
        listener?.onSelectionChanged()
        selectedCount.set(selectedEmps.size)
    }

    /**
     * Single mode skips the limit check at the top, because one tap always holds exactly one
     * entity.
     */
    fun submit(activity: Activity?) {
        val intent: Intent
        if (!single) {
            val num = activity?.intent?.getIntExtra("maxSelectNumber", 0)
            if (num != null) {
                maxSelectNum = num
            }
            // Going over the limit shows a toast and returns, so the selection stays for the user
            // to adjust.
            if (maxSelectNum > 0 && selectedEmps.size > maxSelectNum) {
                Toast.makeText(activity, "选择不能超过" + maxSelectNum + "个人", Toast.LENGTH_SHORT).show()
                return
            }
        }
        // Removes duplicates by empID and keeps the first one. For example, IDs [3,7,3] become
        // [3,7]. The deduplicated list then replaces selectedEmps.
        val dataList = ArrayList<SelEmpEntity>()
        for (entity in selectedEmps) {
            var containsId = true
            for (e in dataList) {
                if (e.empID == entity.empID) {
                    containsId = false
                }
            }
            if (containsId) {
                dataList.add(entity)
            }
        }
        selectedEmps = dataList
        // Every deduplicated selection is saved to the repository before the checks below run,
        // including when a check then blocks the result.
        val weldaLorEmps = selectedEmps.mapTo(ArrayList(selectedEmps.size)) { it.toWeldaLorEmp() }

        WeldaLorRepository.saveWeldaLorEmps(weldaLorEmps)

        // These two limit branches, like the 1000 cap, show a message and return no result. In
        // multi mode they cannot be reached after the check above, so they only apply to the value
        // maxSelectNum already holds.
        if (maxSelectNum == 1 && selectedEmps.size > 1) {
            if (listener != null) {
                val format = activity!!.getString(R.string.format_select_emp_limit)
                val str = String.format(format, maxSelectNum)
                listener!!.showLimitMessage(str)
            }
        } else if (maxSelectNum > 0 && maxSelectNum < selectedEmps.size) {
            if (listener != null) {
                val format = activity!!.getString(R.string.format_select_emp_limit)
                val str = String.format(format, maxSelectNum)
                listener!!.showLimitMessage(str)
            }
        } else if (selectedEmps.size > 1000) {
            Toast.makeText(activity, "每次最多只能选择1000人！", Toast.LENGTH_SHORT).show()
        } else {
            var contactEmpIds: String?
            val size = selectedEmps.size.coerceAtMost(10)
            val list = selectedEmps.subList(0, size)
            contactEmpIds = list.joinToString(",") { it.empID.toString() }
            EmpInfo.contactCountAddUp(activity, contactEmpIds)
            EmptyHelper.handleCount(activity, selectedEmps.size)

            intent = Intent()
            // Every mode returns result code 1 and finishes the activity. Mode 0 returns an ID
            // list, mode 1 returns the entities sorted with the default comparator, and mode 2
            // returns a single comma-joined ID string.
            when (selectMode) {
                0 -> {
                    val empIDList = ArrayList<String>()
                    var i = 0
                    val empSize = selectedEmps.size
                    while (i < empSize) {
                        val selEmpEntity = selectedEmps[i]
                        empIDList.add(selEmpEntity.empID.toString())
                        i++
                    }
                    intent.putStringArrayListExtra("SelectedEmpIDs", empIDList)
                    intent.putExtra("bMobileRemind", mobileRemind)
                    activity?.setResult(1, intent)
                    activity?.finish()
                }
                1 -> {
                    Collections.sort(selectedEmps, SelEmpEntity.getDefaultComparator())
                    val bundle = Bundle()
                    bundle.putSerializable("SelEmpEntities", selectedEmps as Serializable)
                    intent.putExtra("bMobileRemind", mobileRemind)
                    intent.putExtras(bundle)
                    activity?.setResult(1, intent)
                    activity?.finish()
                }
                2 -> {
                    contactEmpIds = selectedEmps.joinToString(",") { selectedEntity -> selectedEntity.empID.toString() }
                    intent.putExtra("SelectedEmpIDs", contactEmpIds)
                    intent.putExtra("bMobileRemind", mobileRemind)
                    activity?.setResult(1, intent)
                    activity?.finish()
                }
            }
        }
    }

    /**
     * Cuts the path after the tapped crumb, re-marks the new last one and reloads it. For example,
     * [A,B,C,D] with position 1 becomes [A,B], and B is marked last and loaded.
     */
    fun navigateBreadcrumb(context: FragmentActivity, position: Int) {
        val dep = breadcrumbs[position]
        val temp = ArrayList<WeldaLorBranchDep>()
        temp.addAll(breadcrumbs)
        breadcrumbs.clear()
        for (i in 0 until position + 1) {
            breadcrumbs.add(temp[i])
        }

        var idx = 0
        for (b in breadcrumbs) {
            b.isLast = idx == breadcrumbs.size - 1
            idx++
        }
        if (dep.type == 1) {
            loadBranch(context, dep.objId, -1)
        } else {
            loadBranch(context, dep.branchId, dep.objId)
        }
    }

    /**
     * The request codes 1000, 2000 and 3000 tell the three child screens' results apart in the
     * caller's onActivityResult.
     */
    fun openSelectedList(activity: Activity?) {
        val intent = Intent(activity, SelectedEmpActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("SelEmpEntities", selectedEmps as Serializable)
        intent.putExtras(bundle)
        activity?.startActivityForResult(intent, 1000)
    }

    fun openOptionPeople(activity: Activity?) {
        val intent = Intent(activity, OptionPeopleActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("SelEmpEntities", selectedEmps as Serializable)
        intent.putExtras(bundle)
        intent.putExtra("single", single)
        activity?.startActivityForResult(intent, 2000)
    }

    fun openSearch(activity: Activity?) {
        val intent = Intent(activity, SelectEmpSearchActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("SelEmpEntities", selectedEmps as Serializable)
        intent.putExtras(bundle)
        intent.putExtra("single", single)
        activity?.startActivityForResult(intent, 3000)
    }

    /**
     * Drops the screen callback so the ViewModel keeps no reference to a view after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        listener = null
    }

    /**
     * Handles a branch request from the network. The parent ids used for the request are stamped
     * on the response before conversion, so the converted data carries them into applyResponse and
     * the saved record.
     */
    class BranchLoadObserver(
        private val activity: FragmentActivity,
        private val parentBranchId: Int,
        private val parentDepId: Int,
        private val model: SelectEmpViewModel
    ) : ApiObserver<WeldaLorDepEmp>(activity) {

        override fun onNext(response: WeldaLorDepEmp) {
            super.onNext(response)
            response.parentBranchId = parentBranchId
            response.parentDepId = parentDepId
            val addressBook = response.toAddressBook()
            model.applyResponse(addressBook)
        }

        /**
         * On failure only the loading flag is cleared. The lists keep the content they had before.
         */
        override fun onError(error: Throwable) {
            super.onError(error)
            model.loading.set(false)
        }
    }

    /**
     * The root response also provides the higher-level path. Its entries are appended after any
     * crumbs that already exist, such as the one from addAllDepartment.
     */
    class RootLoadObserver(
        private val activity: FragmentActivity,
        private val model: SelectEmpViewModel
    ) : ApiObserver<WeldaLorDepEmp>(activity) {

        override fun onNext(response: WeldaLorDepEmp) {
            super.onNext(response)
            val addressBook = response.toAddressBook()
            model.breadcrumbs.addAll(addressBook.higherDepListDepList)
            model.applyResponse(addressBook)
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            model.loading.set(false)
        }
    }
}
