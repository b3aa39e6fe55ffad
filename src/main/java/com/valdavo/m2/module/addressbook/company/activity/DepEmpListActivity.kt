/*
 * Shows a company's organization tree: a horizontal trail of departments (topDepList) sits above a
 * sectioned list of the current department's sub-departments and employees. Tapping a
 * sub-department appends it to the trail and loads its contents. Tapping a trail entry cuts the
 * trail back to that entry and reloads. loadDepData binds a locally stored result from
 * WeldaLorRepository when one exists and calls the network API only otherwise. bindDepResponse
 * refills depList and empList in place, and the two sections read those same lists.
 */
package com.valdavo.m2.module.addressbook.company.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding5.BindingRecyclerAdapter
import app.binding5.OnItemClickListener
import app.weldalor.WeldaLorRepository
import app.config7.ServiceFactory
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep
import app.model3.WeldaLorDepEmp2
import app.model3.WeldaLorEmp2
import app.section.BindingSection
import app.session.LoginSession
import app.ui.section.ModelListSection
import addressbook.toBookModel
import observer.ApiObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.helper.WatermarkDrawer
import com.valdavo.m2.common.service.AppSettingService
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.module.addressbook.R
import com.valdavo.m2.network.models.addressbook.WeldaLorDepEmp
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import binding.BR
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.schedulers.Schedulers
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import androidx.recyclerview.widget.RecyclerView
import rx.errors.ErrorResultMapper
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 组织结构
 */
@Route(path = "/addressbook/company/navigation")
class DepEmpListActivity : BaseActivity() {
    /**
     * Lazy lookups resolve on first access, so nothing may touch these views before setContentView
     * runs in onCreate.
     */
    private val depListRv by lazy { findViewById<RecyclerView>(R.id.depListRv) }
    private val depNameRv by lazy { findViewById<RecyclerView>(R.id.depNameRv) }
    private val loadingView by lazy { findViewById<LoadingView>(R.id.loadingView) }

    /**
     * Assigned in initView; bindDepResponse reads it, so no load may finish before initView has
     * built it.
     */
    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter

    /**
     * These lists are handed to the sections once and only cleared and refilled afterwards, never
     * reassigned, so the sections keep seeing current data.
     */
    private val depList = ArrayList<WeldaLorBranchDep>()
    private val empList = ArrayList<WeldaLorEmp2>()
    //当前部门列表
    private val topDepList = ArrayList<WeldaLorBranchDep>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.addressbook_layout_depemp_list)
        initView()
    }

    /**
     * The order matters here: loadDepData can bind a stored result synchronously, and that needs
     * both sections already registered, so the load at the end must stay last.
     */
    private fun initView() {
        applyDepListBackground()
        loadingView.setStatus(LoadingView.ControlStatus.Loading)
        //顶级部门列表
        depNameRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val depNameAdapter = BindingRecyclerAdapter<WeldaLorBranchDep>(topDepList, R.layout.addressbook_item_depemp_top, BR.item)
        depNameRv.adapter = depNameAdapter
        //顶级部门列表
        val allDep = WeldaLorBranchDep()
        allDep.objName = "所有"
        allDep.objId = -1
        allDep.branchId = -1
        topDepList.add(allDep)

        supportActionBar?.title = "组织架构"

        depNameAdapter.setOnItemClickListener { _, position ->
            val dep = topDepList[position]

            // The trail is copied first because it is cleared before re-adding. For example, trail
            // [所有, A, B, C] and a tap at position 1 gives [所有, A], and only A gets isLast = true.
            val tempList = ArrayList<WeldaLorBranchDep>()
            tempList.addAll(topDepList)
            //将组织架构赋值为目的位置前的所有部门
            topDepList.clear()
            for (i in 0..position) {
                topDepList.add(tempList[i])
            }
            //重置最后一项标识
            topDepList.forEachIndexed { index, weldaLorBranchDep ->
                weldaLorBranchDep.isLast = index == topDepList.size - 1
            }

            depNameAdapter.notifyDataSetChanged()
            // Type 1 entries pass their objId as the branch with depId -1. Other entries pass
            // their branchId and use objId as depId.
            if (dep.type == 1){
                loadDepData(dep.objId, -1)
            }else{
                loadDepData(dep.branchId, dep.objId)
            }
        }

        //部门列表
        depListRv.layoutManager = LinearLayoutManager(this)
        sectionAdapter = SectionedRecyclerViewAdapter()
        depListRv.adapter = sectionAdapter
        val depSection = BindingSection(
            depList, "", R.layout.addressbook_item_depemp_dep, BR.item
        )
        depSection.showSeparator = false
        // depList is still empty here, so the header starts hidden; bindDepResponse sets it again
        // after each load.
        depSection.setHasHeader(depList.isNotEmpty())
        depSection.setHasFooter(false)
        // Each tap clears every isLast flag, appends the tapped department as the new last trail
        // entry and loads its contents.
        depSection.setClickListener { _, position ->
            val dep = depList[position]
            for (item in topDepList) {
                item.isLast = false
            }
            topDepList.add(dep)
            topDepList.last().isLast = true
            depNameRv.adapter?.notifyDataSetChanged()
            if (dep.type == 1) {
                loadDepData(dep.objId, -1)
            } else {
                loadDepData(dep.branchId, dep.objId)
            }
            // Scrolls the trail so the newly appended entry is visible.
            depNameRv.scrollToPosition(depNameAdapter.itemCount - 1)
        }

        val empBuilder = SectionParameters.builder()
            .itemResourceId(R.layout.addressbook_item_depemp_emp)
            .build()
        val empSection = ModelListSection(empList, empBuilder)
        // Records the tapped employee as commonly used by the logged-in employee, then opens the
        // info page with its EmpID.
        empSection.itemClickListener = OnItemClickListener { _, position ->
            //更新最后访问
            val empId = LoginSession.getInstance(this).empId
            WeldaLorRepository.updateCommonlyUsedEmps(empId, empList[position].empId.toString())

            //开启联系人新页面
            val param = ARouter.getInstance().build("/addressbook/company/info")
            param.withInt("EmpID", empList[position].empId).navigation()
        }
        empSection.setHasHeader(false)
        empSection.setHasFooter(false)
        // An empty mobile shows a tip. Otherwise a confirmation dialog appears, CALL_PHONE is
        // requested only after the user confirms, and the call starts only if the permission is
        // granted.
        empSection.phoneClickListener = OnItemClickListener { _, position ->
            if (empList[position].mobile.isEmpty()) {
                showMessage(getString(R.string.no_phone_tips))
                return@OnItemClickListener
            }
            val phoneNum = empList[position].mobile
            AlertDialog.Builder(this)
                .setTitle("是否呼叫$phoneNum？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("呼叫") { _, _ ->
                    val request = RxPermissions(this)
                        .request(Manifest.permission.CALL_PHONE)
                    // The permission request is tied to the activity lifecycle, so its result is
                    // dropped once the activity goes away.
                    request.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                        .subscribe { aBoolean ->
                            if (aBoolean!!) {
                                //拨打电话
                                startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNum")))
                            }
                        }
                }.show()
        }
        // SMS asks for SEND_SMS straight away, without a dialog. After the permission is granted
        // it opens a compose screen with an empty body.
        empSection.smsClickListener = OnItemClickListener { _, position ->
            if (empList[position].mobile.isEmpty()) {
                showMessage(getString(R.string.no_phone_tips))
                return@OnItemClickListener
            }
            val request = RxPermissions(this)
                .request(Manifest.permission.SEND_SMS)
            request.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe { aBoolean ->
                    if (aBoolean!!) {
                        val mobile = empList[position].mobile
                        val intentSMS = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$mobile"))
                        intentSMS.putExtra("sms_body", "")
                        // Checks that some activity handles the smsto intent before starting it,
                        // and shows a toast when none does.
                        val apps = packageManager.queryIntentActivities(intentSMS, 0)
                        if (apps.isEmpty()) {
                            ToastHelper.showToast(this, "未找到短信程序")
                        } else {
                            startActivity(intentSMS)
                        }
                    }
                }

        }

        // bindDepResponse looks up the department section by this key and casts it to
        // BindingSection.
        sectionAdapter.addSection(depSectionKey, depSection)
        sectionAdapter.addSection(empSectionKey, empSection)

        //传入部门编码，显示指定部门
        val depCode = intent.getStringExtra("depCode") ?: ""
        if (TextUtils.isEmpty(depCode)) {
            // The root is the only trail entry at this point, so it is marked last.
            topDepList[0].isLast = true
            loadDepData(-1, -1)
        } else {
            loadDepListByCode(depCode)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The search menu is shown unless the caller passes isShowSearch = false.
        val isShowSearch = intent.getBooleanExtra("isShowSearch", true)
        if (isShowSearch) {
            menuInflater.inflate(R.menu.addressbook_menu_company_address_book, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens the search page and still lets the superclass handle the item.
        if (item.itemId == R.id.action_search) {
            ARouter.getInstance()
                .build("/addressbook/company/search")
                .navigation()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns without changing the background when no AppSettingService is found.
     */
    private fun applyDepListBackground() {
        val service = ARouter.getInstance()
            .navigation(AppSettingService::class.java) ?: return
        // When isFirstLaunch returns true, the list is watermarked with the employee name and app
        // version; otherwise it gets a plain white background.
        if (service.isFirstLaunch(this)) {
            val empName = LoginSession.getInstance(this).empName
            val appVersion = service.getAppVersion(this)
            WatermarkDrawer.applySingleLineWatermarkDefaultColor(depListRv, empName, appVersion)
        } else {
            depListRv.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Fetches the department for a code and binds its contents. The departments above it are
     * appended to the trail after the root entry.
     */
    private fun loadDepListByCode(depCode: String) {
        ServiceFactory.getFileApi(this)
            .getCurrentDep(depCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<WeldaLorDepEmp>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ApiObserver<WeldaLorDepEmp>(this) {
                override fun onNext(t: WeldaLorDepEmp) {
                    super.onNext(t)
                    val depEmp2 = t.toBookModel()
                    bindDepResponse(depEmp2)

                    // These entries are appended as received, and their isLast flags are not set
                    // here.
                    topDepList.addAll(depEmp2.higherDepListDepList)
                    depNameRv.adapter?.let {
                        it.notifyDataSetChanged()
                        depNameRv.scrollToPosition(it.itemCount - 1)
                    }
                }
            })
    }

    /**
     * @param branchId 顶级部门
     * @param depId 子部门
     */
    private fun loadDepData(branchId: Int, depId: Int) {
        // The list stays hidden behind the loading state until bindDepResponse makes it visible.
        loadingView.setStatus(LoadingView.ControlStatus.Loading)
        depListRv.visibility = View.GONE
        // A stored result is bound with isSave = false so it is not written again, and the method
        // returns before any network call.
        val realmResults = WeldaLorRepository.findBranchDeps(branchId, depId)
        if (!realmResults.isEmpty()) {
            val depEmp2 = realmResults.first()
            if (null != depEmp2) {
                bindDepResponse(depEmp2, false)
                return
            }
        }
        ServiceFactory.getFileApi(this)
            .getWeldaLorBranchDepEmp(branchId, depId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<WeldaLorDepEmp>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ApiObserver<WeldaLorDepEmp>(this) {
                override fun onNext(t: WeldaLorDepEmp) {
                    super.onNext(t)
                    //记录 选中的父级对象
                    t.apply {
                        // Stamps the requested ids on the response before it is converted and
                        // saved.
                        parentBranchId = branchId
                        parentDepId = depId
                    }
                    bindDepResponse(t.toBookModel())
                }
            })
    }

    /**
     * Replaces both lists' contents, shows the department header only when departments exist,
     * saves when isSave is true, then refreshes, scrolls to the top and shows the list.
     */
    private fun bindDepResponse(depEmp: WeldaLorDepEmp2, isSave: Boolean = true) {
        depList.clear()
        empList.clear()
        depList.addAll(depEmp.weldaLorBranchDepList)
        // This cast relies on the department section having been registered under depSectionKey in
        // initView.
        val depSection = sectionAdapter.getSection(depSectionKey) as BindingSection<*>
        depSection.setHasHeader(depList.isNotEmpty())
        empList.addAll(depEmp.weldaLorEmpList)
        if (isSave) {
            WeldaLorRepository.saveWeldaLorDepEmp(depEmp)
        }
        sectionAdapter.notifyDataSetChanged()
        loadingView.setStatus(LoadingView.ControlStatus.SUCCESS)
        depListRv.scrollToPosition(0)
        depListRv.visibility = View.VISIBLE
    }

    companion object {
        const val depSectionKey = "section_dep"
        const val empSectionKey = "section_emp"
    }
}
