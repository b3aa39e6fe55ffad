/*
 * Shows a paged, searchable address book of department entries from the message API, filtered by a
 * category ID and a department class ID. onCreate reads those IDs from the intent; if both are
 * zero, it first fetches the department classes, picks the first and shows a chooser button,
 * otherwise it loads at once. Every reload (startup, search text or a chooser pick) goes through
 * reloadFirstPage into loadPage, which maps server records into WeldaLorInfo items wired with a
 * PhoneCallAction. Tapping an entry opens either a nested address book or a detail screen, and a
 * phone tap asks for confirmation and the CALL_PHONE permission before dialing.
 */
package com.valdavo.m2.module.addressbook.department.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.SearchView

import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.PagedBaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.widget.dialog.ChoiceDialogModel
import com.valdavo.m2.module.addressbook.R
import com.valdavo.m2.module.addressbook.department.model.WeldaLorInfo
import com.valdavo.m2.network.models.weldalor.WeldaLorDep
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose

import app.config7.ServiceFactory
import binding.BR
import dialog.ChoiceListDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ApiObserver
import observer.ResponseObserver
import app.session.LoginSession
import rx.errors.ErrorResultMapper

@Route(path = "/addressbook/department/index")
class DepAddrBookActivity : PagedBaseActivity<WeldaLorInfo>() {
    private var categoryID = 0 // 分组
    /**
     * Sent as a filter in every loadPage request; set by initData's default pick of the first
     * class and by onDepSelected.
     */
    var depClassID = 0
    /**
     * Index into deps of the chosen department; it starts at 0 to match the first-department
     * default and marks the checked row in the chooser.
     */
    var selectedIndex = 0

    companion object {
        private const val PARAM_CATEGORY_ID = "categoryID"
        private const val PARAM_DEP_CLASS_ID = "depClassID"
        private const val PARAM_CLASS_NAME = "ClassName"

        /**
         * 以指定分类和科室打开通讯录
         */
        fun start(
            context: Context,
            categoryID: Int,
            depClassID: Int,
            className: String
        ) {
            // The class name is stored under a literal key that must stay equal to
            // PARAM_CLASS_NAME, because readArguments reads it by that constant.
            val intent = Intent(context, DepAddrBookActivity::class.java).apply {
                putExtra(PARAM_CATEGORY_ID, categoryID)
                putExtra(PARAM_DEP_CLASS_ID, depClassID)
                putExtra("ClassName", className)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 当前加载的科室
     */
    var deps: Array<WeldaLorDep> = arrayOf()

    /**
     * Sent with each page request; onQueryTextChange stores it with single quotes removed, so
     * "O'Neil" is searched as "ONeil".
     */
    var searchText = ""
    private val handler = Handler()
    private val pageItems = ArrayList<WeldaLorInfo>()
    /**
     * The delayed reload posted on handler for the latest keystroke, kept so that the next
     * keystroke can cancel it.
     */
    private var pendingSearch: Runnable? = null

    override fun getLayoutResId(): Int = R.layout.addressbook_activity_department
    override fun getSectionTag(): Int = R.layout.addressbook_adapter_comm_book_dep
    override fun getItemsPerPage(): Int = BR.info
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Looks up a view once and caches it by ID; null results are not cached, so a missing view is
     * searched again on the next call.
     */
    protected fun findCachedView(i: Int): View? {
        var view = this.viewCache[i]
        if (view == null) {
            view = findViewById(i)
            if (view != null) {
                this.viewCache[i] = view
            }
        }
        return view
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        resetDivider()
        // Arguments must be read before initData, which decides from categoryID and depClassID
        // whether the class list has to be fetched first.
        readArguments()
        initData()
    }

    private fun readArguments() {
        // A missing extra gives 0, which initData treats as not given.
        this.categoryID = this.intent.getIntExtra(PARAM_CATEGORY_ID, 0)
        this.depClassID = this.intent.getIntExtra(PARAM_DEP_CLASS_ID, 0)
        var tempClassName = intent.getStringExtra(PARAM_CLASS_NAME)
        // A missing or empty name falls back to a fixed default title.
        if (tempClassName.isNullOrEmpty()) {
            tempClassName = "科室通讯录"
        }

        supportActionBar?.title = tempClassName
        // Sets the page size that loadPage sends with every request.
        pageSize = 20
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(
            R.menu.address_book_menu_searchview,
            menu
        )
        val searchMenuItem =
            menu.findItem(R.id.action_search)
        searchMenuItem.isVisible = true
        val searchView = searchMenuItem.actionView as SearchView

        // 设置搜索监听
        searchView.setOnQueryTextListener(searchListener)
        searchView.queryHint = this.getString(R.string.search)
        searchView.setOnQueryTextFocusChangeListener(
            SearchFocusListener(
                searchView,
                searchMenuItem
            )
        )
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Collapses the search action and clears its text once the search field loses focus.
     */
    class SearchFocusListener(var searchView: SearchView, var searchMenuItem: MenuItem) :
        View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (!hasFocus) {
                searchMenuItem.collapseActionView()
                searchView.setQuery("", false)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        ToastHelper.cancelToast(this)
    }

    override fun onItemSelected(item: WeldaLorInfo) {
        this.openDetail(item)
    }

    private fun initData() {
        // If either filter is given, the first page loads directly and the chooser stays hidden
        // because deps is still empty.
        if (categoryID != 0 || depClassID != 0) {
            this.setupDepButton()
            this.reloadFirstPage()
        } else {
            ServiceFactory.getMessageApi(
                this
            ).getMobileDepClass()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorResultMapper<Array<WeldaLorDep>>())
                .autoDispose(AndroidLifecycleScopeProvider.from(this))
                .subscribe(object : ResponseObserver<Array<WeldaLorDep>>(this) {
                    override fun onNext(response: Array<WeldaLorDep>) {
                        super.onNext(response)
                        deps = response
                        // With an empty class list, nothing is loaded and the chooser stays
                        // hidden.
                        if (deps.isNotEmpty()) {
                            depClassID = deps[0].ID // 默认取第一科室
                            setupDepButton()
                            reloadFirstPage()
                        }
                    }
                })

        }
    }

    /**
     * Shows the chooser button and arrow only when deps has entries, labelling the button with the
     * first department to match selectedIndex 0; otherwise it hides both.
     */
    private fun setupDepButton() {
        if  (deps.isEmpty()) {
            (findCachedView(R.id.rv_button) as RelativeLayout).visibility = View.GONE;
            (findCachedView(R.id.image_arrow) as ImageView).visibility = View.GONE;
        }else {
            (findCachedView(R.id.rv_button) as RelativeLayout).visibility = View.VISIBLE;
            (findCachedView(R.id.image_arrow) as ImageView).visibility = View.VISIBLE;
            (findCachedView(R.id.btn_chooseDep) as Button).text = deps[0].Name
            (findCachedView(R.id.btn_chooseDep) as Button).setOnClickListener { v ->
            this@DepAddrBookActivity.onDepButtonClick(
                v
            )
        }
        }

    }

    val searchListener = object : SearchView.OnQueryTextListener {

        override fun onQueryTextChange(newText: String): Boolean {
            this@DepAddrBookActivity.searchText = newText.replace("'", "")
            // Each change cancels the pending reload and schedules a new one 1000 ms later, so
            // only a pause in typing sends a request: typing "ab" quickly gives one reload for
            // "ab".
            if (this@DepAddrBookActivity.pendingSearch != null) {
                this@DepAddrBookActivity.handler.removeCallbacks(this@DepAddrBookActivity.pendingSearch!!)
                this@DepAddrBookActivity.pendingSearch = null
            }
            this@DepAddrBookActivity.pendingSearch = Runnable { this@DepAddrBookActivity.reloadFirstPage() }
            this@DepAddrBookActivity.handler.postDelayed(this@DepAddrBookActivity.pendingSearch!!, 1000)
            return true
        }

        // Submitting adds nothing, because every text change already schedules the reload.
        override fun onQueryTextSubmit(query: String): Boolean {
            return true
        }
    }

    override fun loadPage(page: Int) {
        // The request asks for page + 1, so page 0 fetches the server's page 1.
        ServiceFactory.getMessageApi(this).getMobileDepList(
            (page + 1),
            this.pageSize,
            this.searchText,
            this.depClassID,
            this.categoryID
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper<PagedQueryResponseModel<com.valdavo.m2.network.models.weldalor.WeldaLorInfo>>())
            .autoDispose(AndroidLifecycleScopeProvider.from(this))
            .subscribe(object: ApiObserver<PagedQueryResponseModel<com.valdavo.m2.network.models.weldalor.WeldaLorInfo>>(this) {
                override fun onNext(response: PagedQueryResponseModel<com.valdavo.m2.network.models.weldalor.WeldaLorInfo>) {
                    super.onNext(response)
                    // pageItems is reused, so it is cleared first to hold only this response; a
                    // null or empty item list reaches onDataLoaded as an empty page.
                    pageItems.clear()
                    if (response.items != null && response.items!!.isNotEmpty()) {
                        response.items!!.mapTo(pageItems, fun (sel): WeldaLorInfo {
                            // Empty short and full numbers become the placeholder text that
                            // showCallDialog refuses to dial.
                            val promoteNum = if(sel.ShortMobile==""){ "空" }else{ sel.ShortMobile }
                            val mobile = if(sel.Mobile==""){ "空" }else{ sel.Mobile }
                            val weldaLorInfo = WeldaLorInfo(
                                sel.Name,
                                sel.Clname,
                                sel.SuperiorName,
                                promoteNum,
                                mobile,
                                sel.Note,
                                sel.CategoryID,
                                sel.SubCount
                            )
                            // Routes a phone tap on this item back into showCallDialog.
                            weldaLorInfo.callback = PhoneCallAction(this@DepAddrBookActivity)
                            return weldaLorInfo
                        })
                    }
                    // The total is stored before the page is handed to onDataLoaded.
                    totalCount = response.totalCount
                    onDataLoaded(page, pageItems)
                }
            })

    }

    private fun onDepButtonClick(view: View) {
        this.showDepChooser(this@DepAddrBookActivity.deps)
    }

    private fun showDepChooser(arr: Array<WeldaLorDep>) {
        /**
         * 显示对话框。
         */
        val list: ArrayList<ChoiceDialogModel> = ArrayList()
        // Rows keep the order of arr, so a row index equals the department index.
        for (i in arr.indices) {
            val name = arr[i].Name
            list.add(ChoiceDialogModel(name, false))
        }

        // Only the row at selectedIndex gets the icon mark.
        for (b in list.indices) {
            list[b].isIcon = b == selectedIndex
        }

        val dialog = ChoiceListDialog.newInstance(list, "科室:")
        // The click passes the row's name rather than its index, and onDepSelected looks the
        // department up by that name again.
        dialog.setOnItemClickListener { which ->
            onDepSelected(arr, dialog, list[which].content, null)
        }
        dialog.show(this.supportFragmentManager, "MessageDialog")

    }

    private fun onDepSelected(
        arr: Array<WeldaLorDep>,
        dialog: ChoiceListDialog,
        name: String?,
        _msg: String?
    ) {
        // Every matching name overwrites the choice, so with duplicate names the last one wins; if
        // none matches, the previous selection and depClassID stay.
        for (i in arr.indices) {
            if (name == arr[i].Name) {
                selectedIndex = i
                this@DepAddrBookActivity.depClassID = arr[i].ID
            }
        }

        (findCachedView(R.id.btn_chooseDep) as Button).text = arr[selectedIndex].Name
        dialog.dismiss()
        // Reloads from the first page with the new depClassID.
        this@DepAddrBookActivity.reloadFirstPage()
    }

    @SuppressLint("MissingPermission")
    fun showCallDialog(phone: String) {
        // Empty numbers and the placeholder set in loadPage return without showing a dialog.
        if ("" == phone || "空" == phone) {
            return
        }

        // The CALL_PHONE permission is requested only after the user confirms; if it is denied,
        // nothing happens.
        AlertDialog.Builder(this)
            .setTitle("是否呼叫$phone？")
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(
                "呼叫"
            ) { dialog , which ->
                RxPermissions(this@DepAddrBookActivity)
                    .request(Manifest.permission.CALL_PHONE)
                    .autoDispose(AndroidLifecycleScopeProvider.from(this@DepAddrBookActivity))
                    .subscribe { granted ->
                        if (granted) {
                            // ACTION_CALL dials the number directly instead of opening the dialer.
                            val intent = Intent(
                                "android.intent.action.CALL",
                                Uri.parse("tel:$phone")
                            )
                            this@DepAddrBookActivity.startActivity(intent)
                        }
                    }
            }
            .show()
    }

    private fun openDetail(sel: WeldaLorInfo) {
        val LgSession = LoginSession.getInstance(this)
        var webver:Int = LgSession.getWebserviceVersion()
        // An entry with sub-entries opens another instance of this screen, scoped to its
        // categoryID and titled with its name, but only when the web service version is at least
        // 30500; otherwise the entry is shown on the detail screen.
        if(sel.subCount > 0 && webver >= 30500){
            start(this, sel.categoryID, this.depClassID, sel.name)
        }else {
            val intent = Intent()
            val bundle = Bundle()
            // The detail screen receives the item as a Parcelable under the key "Response".
            bundle.putParcelable("Response", sel)
            intent.putExtras(bundle)
            intent.setClass(this, WeldaLorDepInfoActivity::class.java)
            this.startActivity(intent)
        }
    }

}
