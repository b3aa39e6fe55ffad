/*
 * Browses a document folder tree fetched from the task API. The current folder's contents show in
 * a ListView, and the path taken so far shows as a horizontal breadcrumb RecyclerView. Opening a
 * folder either reuses its cached contents or requests them, then pushes a FolderNavItem that
 * holds that folder's children. Tapping a breadcrumb or pressing back restores an earlier entry's
 * children and drops every entry after it. When started with a search text from
 * createSearchIntent, it runs a search instead of loading the root folder and hides the create and
 * search menu actions.
 */
package com.valdavo.m2.module.fm.v3.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.fm.adapter.FolderListAdapter
import app.fm.adapter.NavigationMenuAdapter
import app.fm.model.FolderDocItem2
import app.fm.model.FolderNavItem
import binding.BR
import observer.ApiObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.config7.ServiceFactory
import app.session.LoginSession
import adapter2.BindingListAdapter
import rx.errors.ErrorResultMapper

import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.module.fm.R
import com.valdavo.m2.module.fm.v2.activity.FmDocActivity
import com.valdavo.m2.module.fm.v2.activity.FmNewDocActivity
import com.valdavo.m2.network.models.folderDocInfo.FolderDocItem

import io.reactivex.disposables.Disposable

/**
 * ARouter path under which this screen is registered for routed navigation.
 */
@Route(path = "/fm/v3/index")
class FmFolderDocActivity : BaseActivity() {

    private var navigationAdapter: NavigationMenuAdapter? = null
    private var folderDocAdapter: FolderListAdapter? = null
    /**
     * Breadcrumb stack: index 0 is the root folder or the search result, and the last entry is the
     * folder on screen. Each entry keeps its children list, so going back needs no reload.
     */
    private val navigationItems = arrayListOf<FolderNavItem>()
    /**
     * Backing list of folderDocAdapter. It is mutated in place and never reassigned, so the
     * adapter sees each change after notifyDataSetChanged.
     */
    private val folderDocInfoList = ArrayList<FolderDocItem2>()
    // Loaded folder contents, keyed by folder id ("" for search results)
    private val folderDocCache = HashMap<String, ArrayList<FolderDocItem2>>()
    private var folderName: String = ""
    /**
     * Id of the folder on screen; -1 together with an empty code is the root that onCreate loads.
     */
    private var folderId: Int = -1
    private var folderCode: String = ""

    /**
     * Lazy, so the intent extras are read on first use rather than during construction; a missing
     * flag reads as 0.
     */
    private var searchTextLazy = lazy { intent.getStringExtra("searchText") }
    private var isSearchFolderLazy = lazy { intent.getIntExtra("isSearchFolder",0) }
    private var isSearchDocLazy = lazy { intent.getIntExtra("isSearchDoc",0) }

    private inner class ItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            // Ignores taps while the list is empty, such as while a request is loading.
            if (folderDocInfoList.size == 0) {
                return
            }

            val item = folderDocInfoList[position]
            if (item.isFolder) {
                // A private folder opens only when its ownerId matches the session's empId;
                // otherwise a toast is shown and nothing changes.
                if (item.isPrivate && item.ownerId != LoginSession.getInstance(this@FmFolderDocActivity).empId) {
                    showToastMessage("你没有权限访问私人文件夹")
                    return
                }

                // Cache hit: the folder opens and its breadcrumb is pushed without a request. The
                // key is the id as a string, so id 12 becomes "12".
                if (folderDocCache.containsKey("" + item.id)) {
                    folderName = item.name
                    folderId = item.id
                    folderCode = item.code
                    folderDocInfoList.clear()
                    folderDocInfoList.addAll(findCachedFolderDocs(folderId)!!)
                    refreshListView()
                    navigationItems.add(FolderNavItem(folderName, folderId, folderCode, findCachedFolderDocs(folderId)))
                    // -1 keeps every entry, then reselects the new last one and picks the list or
                    // the no-data view.
                    trimNavigation(-1)
                } else {
                    // Cache miss: the breadcrumb entry is pushed only when the response arrives in
                    // onNext.
                    loadFolderDocs(item.name, item.id, item.code)
                }

            } else {
                // Joins breadcrumb names, each followed by "/", so entries "A" and "B" give
                // "A/B/".
                var path = ""
                for (i in 0 until navigationItems.size) {
                    path += navigationItems[i].name + "/"
                }

                val intent = Intent(this@FmFolderDocActivity, FmDocActivity::class.java)
                intent.putExtra(FmDocActivity.docId, item.id)
                intent.putExtra(FmDocActivity.address, path)
                intent.putExtra(FmDocActivity.docName, item.name)
                startActivity(intent)
            }
        }
    }

    private inner class ItemLongClickListener : AdapterView.OnItemLongClickListener {
        override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
            // Shows a one-button dialog titled by item kind, with the item's name as the message.
            val item = folderDocInfoList[position]
            val builderSignOut = AlertDialog.Builder(this@FmFolderDocActivity)
            if (item.isFolder) {
                builderSignOut.setTitle(R.string.fm_action_folder)
            } else {
                builderSignOut.setTitle(R.string.fm_action_doc)
            }
            builderSignOut.setMessage(item.name)
            builderSignOut.setNegativeButton(getString(R.string.confirm)) { dialog, which -> dialog.dismiss() }
            builderSignOut.create().show()
            // Returning true reports the long press as consumed.
            return true
        }
    }

    /**
     * Shows the tapped breadcrumb's saved children, or an empty list when they are null.
     */
    private fun onNavigationItemClick(view: View, position: Int) {
        val item = navigationItems[position]

        folderDocInfoList.clear()
        if (item.children != null) {
            folderDocInfoList.addAll(item.children!!)
        }
        folderName = item.name
        folderId = item.folderId
        folderCode = item.folderCode

        refreshListView()

        // Drops the entries after the tapped one. With 4 entries, tapping index 1 removes indices
        // 3 and 2, leaving index 1 last and selected.
        trimNavigation(position)
    }

    private fun initNavigation() {
        navigationAdapter = NavigationMenuAdapter(this, navigationItems)
    }

    /**
     * At the root, or with no entries, back leaves the screen. Otherwise it steps up to the
     * second-to-last entry, e.g. size 3 shows index 1 and drops index 2.
     */
    override fun onBackPressed() {
        val size = navigationItems.size
        if (size <= 1) {
            super@FmFolderDocActivity.onBackPressed()
        } else {
            folderDocInfoList.clear()
            if (size >= 2) {
                folderDocInfoList.addAll(navigationItems[size - 2].children!!)
                refreshListView()
                trimNavigation(size - 2)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_folderdoc_v3)

        initFolderDocList()
        initNavigationView()
        initNavigation()

        // An empty or missing search text means normal browsing, starting from root id -1 with an
        // empty code.
        if(TextUtils.isEmpty(searchTextLazy.value)) {
            loadFolderDocs("公用文档", -1, "")
        }else{
            searchFolderDocs()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_folderdoc_v3, menu)
        // In search mode the create and search actions are hidden.
        if(!TextUtils.isEmpty(searchTextLazy.value)){
            menu.findItem(R.id.action_new).isVisible = false
            menu.findItem(R.id.action_search).isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both actions only start another screen and still fall through to the superclass handler.
        if(item.itemId == R.id.action_new){
            val intent = Intent(this, FmNewDocActivity::class.java)
            intent.putExtra("FmNewType", FmNewDocActivity.FmNewType.FmNewPortal.mValue)
            startActivity(intent)
        }
        if(item.itemId == R.id.action_search){
            startActivity(FolderSearchActivity.createIntent(this))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The folder fields are set before the request because onNext reads them for the cache key and
     * the breadcrumb.
     */
    private fun loadFolderDocs(name: String, folderID: Int, code: String) {
        folderName = name
        folderId = folderID
        folderCode = code

        // The request runs on the io scheduler and delivers on the main thread. ErrorResultMapper
        // turns a failure into a stream result before it reaches ApiObserver.
        ServiceFactory.getTaskApi(this@FmFolderDocActivity).getFolderDocInfoList(folderID)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper<List<FolderDocItem>>())
            .subscribe(object : ApiObserver<List<FolderDocItem>>(this@FmFolderDocActivity) {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)

                    // Hides the list behind the loading view until trimNavigation shows either
                    // content or no-data.
                    findViewById<LoadingView>(R.id.loadingView).showLoading()
                    findViewById<ListView>(R.id.lvFolderDoc).visibility = View.GONE
                }

                override fun onNext(response: List<FolderDocItem>) {
                    super.onNext(response)

                    val children = arrayListOf<FolderDocItem2>()
                    folderDocInfoList.clear()
                    // For an empty response nothing is cached, the list stays cleared, and the
                    // pushed breadcrumb gets null children from findCachedFolderDocs.
                    if (!response.isEmpty()) {
                        response.mapTo(children) { FolderDocItem2(it) }

                        // Only the first response for a folder id is stored. On a repeat load, the
                        // older cached list is the one displayed.
                        if (!folderDocCache.containsKey("" + folderId)) {
                            folderDocCache[folderId.toString()] = children
                        }
                        if (folderDocCache.containsKey(folderId.toString())) {
                            folderDocInfoList.addAll(findCachedFolderDocs(folderId)!!)
                        }

                        refreshListView()
                    }

                    // The breadcrumb is pushed even for an empty folder; trimNavigation then shows
                    // the no-data view.
                    navigationItems.add(FolderNavItem(folderName, folderId, folderCode, findCachedFolderDocs(folderId)))
                    trimNavigation(-1)
                }
            })
    }

    /**
     * Returns null for a folder id that was never cached.
     */
    private fun findCachedFolderDocs(folderID: Int): List<FolderDocItem2>? {
        return folderDocCache[folderID.toString()]
    }

    private fun initFolderDocList() {
        folderDocAdapter = FolderListAdapter(this, folderDocInfoList)
        findViewById<ListView>(R.id.lvFolderDoc).adapter = folderDocAdapter
        findViewById<ListView>(R.id.lvFolderDoc).onItemClickListener = ItemClickListener()
        findViewById<ListView>(R.id.lvFolderDoc).onItemLongClickListener = ItemLongClickListener()
    }

    private fun initNavigationView() {
        // Horizontal breadcrumb bar; BindingListAdapter binds each FolderNavItem into
        // item_folder_nav through the BR.item variable.
        findViewById<RecyclerView>(R.id.navigation).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        val adapter = BindingListAdapter(this, navigationItems, R.layout.item_folder_nav, BR.item)
        findViewById<RecyclerView>(R.id.navigation).adapter = adapter
        adapter.setOnItemClickListener { view, position ->
            onNavigationItemClick(view, position)
        }
    }

    /**
     * Scrolls the list back to the top after every content change.
     */
    private fun refreshListView() {
        if (folderDocAdapter != null) {
            folderDocAdapter!!.notifyDataSetChanged()
        }
        findViewById<ListView>(R.id.lvFolderDoc)?.setSelection(0)
    }

    // Drops navigation entries after the given position (-1 keeps all) and marks the last one selected
    private fun trimNavigation(position: Int) {
        // -1 skips removal and only refreshes the selection and views.
        if (position != -1) {
            val lastIndex = navigationItems.size - 1
            // Removes from the end backwards so the remaining indices stay valid during the loop.
            for (i in lastIndex downTo position + 1) {
                navigationItems.removeAt(i)
            }
        }
        if (findViewById<RecyclerView>(R.id.navigation).adapter != null) {
            findViewById<RecyclerView>(R.id.navigation).adapter!!.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.navigation).scrollToPosition(navigationItems.size)

        // Exactly one entry, the last, ends up selected. Callers either push an entry first or
        // trim to an existing position, so the list is not empty here.
        for (item in navigationItems) {
            item.selected = false
        }
        navigationItems.last().selected = true

        // The view choice reads folderDocInfoList, so callers fill it before calling.
        if (folderDocInfoList.isEmpty()) {
            findViewById<LoadingView>(R.id.loadingView).showNoData()
            findViewById<ListView>(R.id.lvFolderDoc)?.visibility = View.GONE
        } else {
            findViewById<LoadingView>(R.id.loadingView).showSuccess()
            findViewById<ListView>(R.id.lvFolderDoc)?.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Builds the intent for search mode. A non-empty searchText makes onCreate run
         * searchFolderDocs instead of the root load.
         */
        fun createSearchIntent(context: Context, isSF:Int, isSD:Int, searchText: String):Intent
        {
            val intent = Intent(context,FmFolderDocActivity::class.java)
            intent.putExtra("isSearchFolder",isSF)
            intent.putExtra("isSearchDoc",isSD)
            intent.putExtra("searchText",searchText)
            return intent
        }
    }

    /**
     * Sends the two flags, an empty string and the search text, with a null text sent as an empty
     * string.
     */
    private fun searchFolderDocs(){
        ServiceFactory.getTaskApi(this@FmFolderDocActivity).searchFolderDocInfoList(
            isSearchFolderLazy.value,
            isSearchDocLazy.value,
            "",
            searchTextLazy.value ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper<List<FolderDocItem>>())
            .subscribe(object : ApiObserver<List<FolderDocItem>>(this@FmFolderDocActivity) {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)

                    findViewById<LoadingView>(R.id.loadingView).showLoading()
                    findViewById<ListView>(R.id.lvFolderDoc).visibility = View.GONE
                }

                override fun onNext(response: List<FolderDocItem>) {
                    super.onNext(response)

                    val children = arrayListOf<FolderDocItem2>()
                    folderDocInfoList.clear()
                    if (response.isNotEmpty()) {
                        response.mapTo(children) { FolderDocItem2(it) }

                        // Each search overwrites the single "" cache entry.
                        folderDocCache[""] = children
                        folderDocInfoList.addAll(children)

                        refreshListView()
                    }

                    // The label quotes the search text and adds a suffix. folderId and folderCode
                    // still hold their defaults, -1 and "". Children is the local list, which
                    // stays empty for an empty response.
                    navigationItems.add(FolderNavItem("'"+searchTextLazy.value+"'搜索结果", folderId, folderCode, children))
                    trimNavigation(-1)
                }
            })
    }
}
