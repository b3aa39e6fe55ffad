/*
 * Shows a company address book screen as one list with two sections: a top section of entry groups
 * (organization, the user's departments, and the personal and department books when enabled) and a
 * bottom section of the user's commonly used employees with call and SMS actions.
 * onActivityCreated must run first. It reads the display flags, then builds the adapter, draws the
 * top groups and starts a web service request whose callback fills companyContactInfo and rebuilds
 * the groups. onResume refreshes the employee section each time the screen returns.
 */
package hf.iOffice.module.main.v3.fragment

import app.binding5.OnItemClickListener
import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.network.models.addressbook.CompanyEmpContactInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import app.binding3.BaseFragment

import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.helper.Utility
import hf.iOffice.helper.Navigator
import hf.iOffice.module.addrBookPersonal.v2.activity.PersonalAddrBookList
import hf.iOffice.service.DataSynchronizationService

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.realm.Realm

import kotlin.properties.Delegates

import addressbook2.ContactSectionAdapter
import addressbook2.TopSectionAdapter

import app.data.DeskTopShowDao
import app.home.workitem.AddressBookGroup
import app.model3.EmpAccessRecord
import app.weldalor.WeldaLorRepository
import database.RealmProvider

class CompanyAddressBookFragment : BaseFragment() {
    companion object {
        /**
         * Keys under which the two sections are registered in sectionAdapter; BOTTOM_TAG is also
         * used to check whether the employee section already exists.
         */
        const val TOP_TAG = "top"
        const val BOTTOM_TAG = "bottom"
    }
    /**
     * Caches findViewById results per id. Kotlin's getOrPut treats a stored null as missing, so a
     * failed lookup is retried on the next call rather than cached.
     */
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()
    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter
    /**
     * Backs the top section. It is cleared and refilled in place, so it stays the same list object
     * that was handed to TopSectionAdapter.
     */
    private val sectionItems = arrayListOf<AddressBookGroup>()
    private var showPersonalAddrBook = false
    private var showDepAddrBook = false
    private var companyContactInfo: CompanyEmpContactInfo? = null
    /**
     * Backs the bottom section; like sectionItems, it is refilled in place rather than replaced.
     */
    private val employees = arrayListOf<EmpAccessRecord>()
    /**
     * Must be set by initRealm before any read; reading it earlier throws IllegalStateException.
     * It is closed in onDestroy.
     */
    private var realm: Realm by Delegates.notNull()


    private fun loadContactInfo() {
        val loginInfo =LoginInfo.getInstance(activity)
        // req and value are parallel arrays: EmpID is paired with the logged-in employee's id and
        // LoginType with "3". The method name is passed again to the callback, which uses it to
        // find the result property.
        val req = arrayOf("EmpID", "LoginType")
        val value = arrayOf("${loginInfo.empId}", "3")
        Utility.callWebService(context, req, value,"GetCompanyEmpContactInfo",ContactInfoCallback("GetCompanyEmpContactInfo", this))
    }

    internal fun setCompanyContactInfo(contactInfo: CompanyEmpContactInfo) {
        this.companyContactInfo = contactInfo
    }


    /**
     * Flags are only ever switched on here, never reset to false. This must run before
     * setupRecyclerView so that the first rebuildSections already sees them.
     */
    private fun loadDisplayOptions() {
        DeskTopShowDao.queryByMode(context, "ShowPersonalAddrBook")?.let {
            if (it.isShowStates) {
                showPersonalAddrBook = true
            }
        }
        DeskTopShowDao.queryByMode(context, "ShowDepAddrBook")?.let {
            if (it.isShowStates) {
                showDepAddrBook = true
            }
        }
    }

    private fun initRealm() {
        realm = RealmProvider.getDefaultRealm()
    }

    /**
     * Order is fixed: organization, then one entry per department, then personal, then department
     * book. For example, two departments with both flags on give 5 items; with no contact info yet
     * and both flags off, it gives 1. Requires sectionAdapter to be initialized.
     */
    internal fun rebuildSections() {
        sectionItems.clear()
        sectionItems.add(AddressBookGroup(getString(R.string.addrBookOrganization), 0))
        companyContactInfo?.let {
            it.departments?.forEach { child ->
                sectionItems.add(AddressBookGroup(child.objName, -1, child.objCode))
            }
        }
        if (showPersonalAddrBook) {
            sectionItems.add(AddressBookGroup(getString(R.string.addrBookPersonal), 2))
        }
        if (showDepAddrBook) {
            sectionItems.add(AddressBookGroup(getString(R.string.AddrBook_Dep), 3))
        }

        sectionAdapter.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true)

        rv(R.id.contactRv).layoutManager = LinearLayoutManager(activity)
        sectionAdapter = SectionedRecyclerViewAdapter()
        rv(R.id.contactRv).adapter = sectionAdapter

        val topSectionAdapter = TopSectionAdapter(sectionItems)
        topSectionAdapter.clickListener = OnItemClickListener { view,position -> onSectionItemClick(view,position) }
        sectionAdapter.addSection(TOP_TAG, topSectionAdapter)

        // Draws the groups known so far; the departments arrive later through ContactInfoCallback,
        // which calls rebuildSections again.
        rebuildSections()
        loadContactInfo()
    }

    /**
     * Position indexes sectionItems directly. The branch is chosen by the group's topIconRes, not
     * by its place in the list.
     */
    private fun onSectionItemClick(view: View, position: Int) {
        when (sectionItems[position].topIconRes) {
            R.drawable.ic_address_book_top_company -> {
                // 组织架构
                ARouter.getInstance().build("/addressbook/company/navigation").navigation()
            }
            R.drawable.ic_address_book_top_dep -> {
                // 本部通讯录
                ARouter.getInstance().build("/addressbook/department/index").navigation()
            }
            R.drawable.ic_address_book_top_personal -> {
                // 个人通讯录
                if (DataSynchronizationService.isSettingsSyncRunning) {
                    showAlert(R.string.systemIsUpdatingPleaseWait)
                    return
                }
                // RxPermissions emits a single true only when both contact permissions are
                // granted. AutoDispose ties the subscription to this fragment's lifecycle.
                RxPermissions(activity!!).request(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                        .subscribe(object : Observer<Boolean> {
                            override fun onNext(t: Boolean) {
                                if (t) {
                                    // On denial nothing happens, and errors are ignored.
                                    navigateTo(PersonalAddrBookList::class.java)
                                }
                            }

                            override fun onComplete() {
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onSubscribe(d: Disposable) {
                            }
                        })
            }
            R.drawable.ic_address_book_top_section -> {
                // 某部门
                ARouter.getInstance().build("/addressbook/company/navigation")
                        .withString("depCode", sectionItems[position].code)
                        .navigation()
            }
        }
    }

    /**
     * The employee section is added only the first time the list is non-empty. Later calls refill
     * the same list and notify; an empty list leaves any existing section in place.
     */
    private fun loadEmployeeList() {
        employees.clear()
        context?.let {
            employees.addAll(WeldaLorRepository.getCommonlyUsedEmps(LoginInfo.getInstance(it).empId))
        }

        val anySelected = employees.isNotEmpty()
        if (anySelected) {
            // 创建员工选择的adapter
            if (sectionAdapter.getSection(BOTTOM_TAG) == null) {
                val contactAdapter = ContactSectionAdapter(
                        employees,
                        SectionParameters.builder()
                                .headerResourceId(R.layout.layout_select_emp_list_item_head)
                                .itemResourceId(R.layout.layout_select_emp_list_item)
                                .build()
                )
                contactAdapter.itemListener = OnItemClickListener { view, position ->
                    onFavoriteClick(view, position)
                }
                contactAdapter.phoneListener = OnItemClickListener { view, position ->
                    onCallClick(view, position)
                }
                contactAdapter.smsListener = OnItemClickListener { view, position ->
                    onSmsItemClick(view, position)
                }
                sectionAdapter.addSection(BOTTOM_TAG, contactAdapter)
            }
        }
        sectionAdapter.notifyDataSetChanged()
    }

    /**
     * Records the employee as commonly used for the current user before opening their company
     * info. Position is used as a direct index into employees.
     */
    fun onFavoriteClick(view: View, position: Int) {
        context?.let {
            val empId = LoginInfo.getInstance(it).empId
            WeldaLorRepository.updateCommonlyUsedEmps(empId, employees[position].empId.toString())
            Navigator.openCompanyInfo(employees[position].empId)
        }
    }

    /**
     * An empty mobile number only shows a tip. Otherwise the user first confirms in a dialog, the
     * CALL_PHONE permission is requested only after confirming, and the dial starts only if it is
     * granted.
     */
    fun onCallClick(view: View, position: Int) {
        if (employees[position].mobile.isEmpty()) {
            showAlertText(getString(R.string.no_phone_tips))
        } else {
            val mobile = employees[position].mobile
            AlertDialog.Builder(activity)
                    .setTitle("是否呼叫${mobile}？")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton("呼叫") { _, _ ->
                        RxPermissions(activity!!).request(Manifest.permission.CALL_PHONE)
                                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                                .subscribe {
                                    if (it) {
                                        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:${mobile}")))
                                    }
                                }
                    }
                    .show()
        }
    }

    fun onSmsItemClick(view: View, position: Int) {
        if (employees[position].mobile.isEmpty()) {
            showAlertText(getString(R.string.no_phone_tips))
        } else {
            // The host activity is captured once as non-null, so the later permission callback can
            // use it without re-reading the fragment's activity.
            val activity = activity ?: return
            RxPermissions(activity).request(Manifest.permission.SEND_SMS)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe {
                        if (it) {
                            val phoneNumber = employees[position].mobile
                            val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:${phoneNumber}"))
                            val packageManager = activity.packageManager
                            // Checks that some app can handle the smsto intent first, because
                            // startActivity with no matching handler throws
                            // ActivityNotFoundException.
                            val appList = packageManager.queryIntentActivities(smsIntent, 0)
                            if (!appList.isEmpty()) {
                                startActivity(smsIntent)
                            } else {
                                ToastHelper.showToast(activity, "未找到短信程序")
                            }
                        }
                    }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Order matters: the flags must be loaded before setupRecyclerView builds the first
        // sections.
        initRealm()
        loadDisplayOptions()
        setupRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_company_address_book, menu)
        // Forces the search item visible regardless of its state in the menu resource.
        menu.findItem(R.id.action_search)?.isVisible = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a non-null root and no attach flag, inflate attaches the layout to the new
        // RelativeLayout and returns that RelativeLayout as the fragment's view.
        return LayoutInflater.from(activity).inflate(R.layout.fragment_addrbook_v3, RelativeLayout(activity))
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            ARouter.getInstance().build("/addressbook/company/search").navigation()
        }
        // Search opens its route but still returns the superclass result rather than true.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        loadEmployeeList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that a recreated view is not served references from the destroyed one.
        clearViewCache()
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Call only after the view exists; a missing view makes the cast fail.
     */
    private fun rv(@IdRes id: Int): RecyclerView {
        return getCachedView(id) as RecyclerView
    }

    private fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id)
        }
    }
}
