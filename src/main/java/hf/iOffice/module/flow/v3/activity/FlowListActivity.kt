/*
 * Shows a two-page flow list: a pending-approval page and an own-applications page, each a
 * FlowListFragment built from the intent's flowMode and kindId. The activity steers those
 * fragments only by posting FlowSortArgs and SearchArgs on the default EventBus.
 * SettingsCache.isSpecialStyle picks one of two layouts: the special one picks the pending type
 * through a dialog on the first tab and flips time order with the sort action, while the other
 * picks the type in a drop-down popup and searches through a debounced SearchView. The fields
 * tabIndex, typeIndex and sortDesc carry the chosen type and direction between menu callbacks, the
 * popup and the dialog, and every posted event is built from them.
 */
package hf.iOffice.module.flow.v3.activity

import flow.adapter.SortExpandableAdapter
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hf.iOffice.R
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity
import com.valdavo.m2.common.helper.StringUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.network.models.common.CustomOperationResult
import app.settingscache.SettingsCache
import app.response.ResponseChoiceDialogFragment
import app.route.FlowSortArgs
import app.route.SearchArgs
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.helper.MenuItemWord
import hf.iOffice.helper.Navigator
import hf.iOffice.module.flow.v2.model.FlowSortItem
import hf.iOffice.module.flow.v2.model.Response
import hf.iOffice.module.flow.v3.fragment.FlowListFragment
import hf.iOffice.module.flow.v3.model.FlowType
import rx.errors.ErrorResultMapper
import observer.ResponseObserver
import app.config7.ServiceFactory

/**
 * viewPager, tabLayout and the setupTabs helpers are inherited from the base class, and
 * getLayoutResId supplies the layout that must hold the floating buttons looked up in setupFab.
 */
class FlowListActivity : PagerSlidingTabsBaseActivity() {

    /**
     * Holds the popup last shown so the backdrop click in TabButtonClickListener can dismiss it;
     * each showTypePopup call replaces it.
     */
    private var popupWindow: PopupWindow? = null

    private var tabIndex = 0

    /**
     * Kept across popups so a newly built adapter can start with the previous group and child
     * selected.
     */
    private var sortAdapter: SortExpandableAdapter? = null

    /**
     * Held because TabButtonClickListener repaints all three buttons after each choice; they are
     * reassigned each time the popup is inflated and stay null until the first popup.
     */
    private var todoButton: Button? = null
    private var underwayButton: Button? = null
    private var processedButton: Button? = null

    /**
     * Pending type in the special layout, 0 to 2 with the same meaning as tabIndex; the dialog
     * sets it, and toggleSort, the dialog's check mark and the search action read it.
     */
    var typeIndex = 0

    /**
     * Captured when the menu is built so toggleSort can swap its icon and text later; it is null
     * until then.
     */
    private var sortMenuItem: MenuItem? = null

    /**
     * The delayed search still waiting on handler, kept so the next keystroke can cancel it.
     */
    private var searchRunnable: Runnable? = null

    private val tabTitleIds = intArrayOf(R.string.pendingFlow, R.string.UnderwayFlow, R.string.ProcessedFlow)

    /**
     * True means newest first. toggleSort, the popup's sort list and TabButtonClickListener all
     * use it, so each FlowSortArgs they post carries one shared direction, and the rebuilt menu
     * reads it too.
     */
    private var sortDesc = true

    /**
     * Read from the intent on first use; a missing extra gives an empty string, which setupFab
     * treats as no mode.
     */
    private val flowMode: String by lazy {
        intent.getStringExtra("flowMode") ?: ""
    }

    /**
     * A missing extra gives 0; any value above 0 makes setupFab leave the add buttons hidden.
     */
    private val kindId: Int by lazy {
        intent.getIntExtra("kindId", 0)
    }

    /**
     * Latest query with apostrophes removed. The delayed runnable reads this field when it runs,
     * not when it is created, so it posts whatever was typed last.
     */
    private var searchText = ""

    /**
     * Created together with the activity, so it uses the main thread's looper and the search
     * runnable runs there.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // In the special style the title is fixed; otherwise a non-empty intent title wins, and a
        // missing or empty one falls back to the title for tabIndex, which is 0 at this point.
        if (SettingsCache.getInstance().isSpecialStyle(this)) {
            title = "流程管理"
        } else {
            val title = intent.getStringExtra("title")
            if (StringUtils.isNotEmpty(title)) {
                setTitle(title)
            } else {
                setTitle(tabTitleIds[tabIndex])
            }
        }

        // setupFab returns early for a list filtered by kindId or flowMode, leaving every floating
        // button hidden.
        setupFab()

        if (SettingsCache.getInstance().isSpecialStyle(this)) {
            val fragments = arrayListOf<Fragment>(
                FlowListFragment.newInstance(FlowType.Todo, "", flowMode, "", kindId),
                FlowListFragment.newInstance(FlowType.MyApplyAndApproved, "", flowMode, "", kindId)
            )
            // showSortDialog later rewrites the first header's text through setTabText when
            // another pending type is picked.
            setupTabsWithStyle(
                fragments,
                arrayOf("我的批复:待办", "我的" + getString(R.string.apply)), "new"
            )
            // Must come after the tabs are set up, since it dereferences the first tab and its
            // custom view with !!.
            setupTabClick()
        } else {
            val fragments = arrayListOf<Fragment>(
                FlowListFragment.newInstance(FlowType.Todo, "", flowMode, "", kindId),
                FlowListFragment.newInstance(FlowType.MyApplyAndApproved, "", flowMode, "", kindId))
            setupTabsWithTitleArray(
                fragments,
                arrayOf(getString(R.string.flowApprovalProcess), getString(R.string.apply))
            )
        }
        // Keeps the title, the tab header views and the sort action's visibility in step with the
        // page shown.
        viewPager.addOnPageChangeListener(PageChangeListener())
    }

    /**
     * The special menu shows the sort action as a direction toggle whose icon and text follow
     * sortDesc; the other menu adds a SearchView and shows the sort action as a filter that opens
     * the type popup.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (SettingsCache.getInstance().isSpecialStyle(this)) {
            menuInflater.inflate(R.menu.menu_flow_list_v3, menu)
            sortMenuItem = menu.findItem(R.id.action_sort)
            if (sortDesc) {
                sortMenuItem?.setIcon(R.drawable.ic_svg_night_t_earl_white_17dp)?.setTitle("时间由晚到早")
            } else {
                sortMenuItem?.setIcon(R.drawable.ic_svg_early_t_night_white_17dp)?.setTitle("时间由早到晚")
            }
            sortMenuItem?.let { MenuItemWord.show(this, it) }
        } else {
            menuInflater.inflate(R.menu.menu_searchview, menu)
            val searchView = menu.findItem(R.id.action_search).actionView as SearchView
            searchView.queryHint = getString(R.string.search)

            val searchItem = menu.findItem(R.id.action_search)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting adds nothing; searches come only from the delayed text-change path
                // below.
                override fun onQueryTextSubmit(query: String): Boolean {
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Example: typing "a" and then "b" within a second removes the first runnable,
                    // so one quiet second later a single SearchArgs("ab") is posted.
                    searchText = newText.replace("'", "")
                    // Only the last change within one second triggers a search
                    if (searchRunnable != null) {
                        handler.removeCallbacks(searchRunnable!!)
                        searchRunnable = null
                    }
                    searchRunnable = Runnable {
                        org.greenrobot.eventbus.EventBus.getDefault().post(SearchArgs(searchText))
                    }
                    handler.postDelayed(searchRunnable!!, 1000L)
                    return true
                }
            })
            // Losing focus collapses the search view and empties its query.
            searchView.setOnQueryTextFocusChangeListener(SearchFocusListener(searchView, searchItem))
            sortMenuItem = menu.findItem(R.id.action_sort)
            sortMenuItem?.setIcon(R.drawable.filtrate)
            sortMenuItem?.isVisible = true
            sortMenuItem?.let { MenuItemWord.show(this, it) }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * For the sort action, the special style flips the time order and the other style opens the
     * popup anchored at the action's toolbar view; in both cases the call then still reaches
     * super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_sort) {
            val v = findViewById<View>(R.id.action_sort)
            if (SettingsCache.getInstance().isSpecialStyle(this)) {
                toggleSort()
            } else {
                showTypePopup(v)
            }
        }
        if (item.itemId == R.id.action_search) {
            // This local tabIndex shadows the field: on page 0 it passes typeIndex, the pending
            // type picked in the dialog, and on any other page it passes 0.
            val position = viewPager.currentItem
            val tabIndex = if (position == 0) typeIndex else 0
            startActivity(FlowSearchActivity.newIntent(this, position, tabIndex))
            // Returns false after starting the search screen, without passing the item on to
            // super.
            return false
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs again after each invalidateOptionsMenu from the page listener, so the sort action is
     * visible only while page 0 is current.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.action_sort).isVisible = viewPager.currentItem == 0
        return super.onPrepareOptionsMenu(menu)
    }

    private fun toggleSort() {
        val args = if (sortDesc) {
            sortDesc = false
            when (typeIndex) {
                1 -> FlowSortArgs(FlowType.Underway, FlowSortItem.FlowSortType.FSTypeTimeASC)
                2 -> FlowSortArgs(FlowType.Finished, FlowSortItem.FlowSortType.FSTypeTimeASC)
                else -> FlowSortArgs(FlowType.Todo, FlowSortItem.FlowSortType.FSTypeTimeASC)
            }
        } else {
            sortDesc = true
            when (typeIndex) {
                1 -> FlowSortArgs(FlowType.Underway, FlowSortItem.FlowSortType.FSTypeTimeDESC)
                2 -> FlowSortArgs(FlowType.Finished, FlowSortItem.FlowSortType.FSTypeTimeDESC)
                else -> FlowSortArgs(FlowType.Todo, FlowSortItem.FlowSortType.FSTypeTimeDESC)
            }
        }
        // The icons and their words follow the same rule as onCreateOptionsMenu, so a rebuilt menu
        // keeps showing the current direction.
        if (sortDesc) {
            sortMenuItem?.setIcon(R.drawable.ic_svg_night_t_earl_white_17dp)?.setTitle("时间由晚到早")
        } else {
            sortMenuItem?.setIcon(R.drawable.ic_svg_early_t_night_white_17dp)?.setTitle("时间由早到晚")
        }
        // The event is posted only after sortDesc and the action's icon already show the new
        // direction.
        sortMenuItem?.let { MenuItemWord.show(this, it) }
        org.greenrobot.eventbus.EventBus.getDefault().post(args)
    }

    override fun getLayoutResId(): Int = R.layout.activity_flow_list

    /**
     * Asks the workflow API whether a flow may be started. Status 0 shows the returned message, or
     * a fixed one when that message is empty; any other status opens the add list. On error the
     * loading indicator is dismissed and the add list opens anyway.
     */
    @SuppressLint("AutoDispose")
    private fun requestStartFlow() {
        ServiceFactory.getWorkflowApi(this)
            .checkStartFlow()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(object : ResponseObserver<CustomOperationResult>(this) {

                override fun onNext(t: CustomOperationResult) {
                    super.onNext(t)
                    if (t.status == 0) {
                        if (t.message.isEmpty())
                            ToastHelper.showToast(this@FlowListActivity, "禁止发起流程")
                        else
                            ToastHelper.showToast(this@FlowListActivity, t.message)
                    } else {
                        Navigator.openFlowAddList(this@FlowListActivity)
                    }
                }

                override fun onError(error: Throwable) {
                    super.dismissLoading()
                    Navigator.openFlowAddList(this@FlowListActivity)
                }
            })
    }

    /**
     * Does nothing when tabLayout is null.
     */
    private fun setupTabClick() {
        if (tabLayout != null) {
            val tab = tabLayout.getTabAt(0)
            val tabView = tab!!.customView
            val viewParent = tabView!!.parent as View
            // Clicking the already selected first tab opens the approval type dialog
            viewParent.setOnClickListener { v ->
                val i = v.tag as Int
                // The clicked view's tag must hold the tab position as an Int; the dialog opens
                // only when that position is 0 and the tab is already selected.
                var cl = tabLayout.getTabAt(i)
                val flag = i == 0
                if (flag && cl!!.isSelected) {
                    showSortDialog()
                }
            }
        }
    }

    /**
     * The menu and the single add button start hidden, so the early return below for a filtered
     * list leaves no floating button on screen.
     */
    @SuppressLint("RestrictedApi")
    private fun setupFab() {
        val drawableFabMenu = androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.ic_svg_fab_menu_white_24dp, theme)
        findViewById<FloatingActionMenu>(R.id.menu).menuIconView.setImageDrawable(drawableFabMenu)
        findViewById<FloatingActionMenu>(R.id.menu).setClosedOnTouchOutside(true)
        findViewById<FloatingActionMenu>(R.id.menu).visibility = View.INVISIBLE
        findViewById<FloatingActionButton>(R.id.fabAddUp).visibility = View.INVISIBLE

        val drawableFabMenuFl1 =
            androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.ic_svg_action_concern_white_20dp, theme)
        val drawableFabMenuAddUp = androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.ic_svg_add_white_17dp, theme)
        // A list opened with a kindId above 0 or a non-empty flowMode stops here, with no icons or
        // listeners set on the menu entries.
        if (kindId > 0 || flowMode.isNotEmpty()) return

        findViewById<com.github.clans.fab.FloatingActionButton>(R.id.fabMenuFl1).setImageDrawable(drawableFabMenuFl1)
        // Each menu entry closes the menu with animation before navigating.
        findViewById<com.github.clans.fab.FloatingActionButton>(R.id.fabMenuFl1).setOnClickListener {
            findViewById<FloatingActionMenu>(R.id.menu).close(true)
            navigateTo(Fl1ListActivity::class.java)
        }
        findViewById<com.github.clans.fab.FloatingActionButton>(R.id.fabMenuAddUp).setImageDrawable(drawableFabMenuAddUp)
        findViewById<com.github.clans.fab.FloatingActionButton>(R.id.fabMenuAddUp).setOnClickListener {
            findViewById<FloatingActionMenu>(R.id.menu).close(true)
            if ("dtb" == "xiehe") {
                requestStartFlow()
            } else {
                Navigator.openFlowAddList(this)
            }
        }
        findViewById<FloatingActionButton>(R.id.fabAddUp).setOnClickListener {
            if ("dtb" == "xiehe") {
                requestStartFlow()
            } else {
                Navigator.openFlowAddList(this)
            }
        }

        // A client profile item IsShowFl1 with value "1" switches to the expandable menu holding
        // both entries; any other value, or no such item, shows the single add button instead. In
        // both layouts the add action appears only when ServiceSetting.flowAddUp is true.
        val clientSetting = SettingsCache.getInstance().getSetting(this).ioSysProfiles
            .firstOrNull { it.mode == "Client" && it.item == "IsShowFl1" }
        if (clientSetting != null && clientSetting.itemValue == "1") {
            findViewById<com.github.clans.fab.FloatingActionButton>(R.id.fabMenuFl1).visibility = View.VISIBLE
            if (ServiceSetting.getInstance(this).flowAddUp)
                findViewById<com.github.clans.fab.FloatingActionButton>(R.id.fabMenuAddUp).visibility = View.VISIBLE
            else
                findViewById<com.github.clans.fab.FloatingActionButton>(R.id.fabMenuAddUp).visibility = View.GONE
            findViewById<FloatingActionMenu>(R.id.menu).visibility = View.VISIBLE
            findViewById<View>(R.id.lblMenu).visibility = View.VISIBLE
        } else {
            if (ServiceSetting.getInstance(this).flowAddUp)
                findViewById<FloatingActionButton>(R.id.fabAddUp).visibility = View.VISIBLE
            else
                findViewById<FloatingActionButton>(R.id.fabAddUp).visibility = View.GONE
            // The label copies the button's final visibility, so both end up VISIBLE or both GONE.
            findViewById<View>(R.id.lblAddUp).visibility = findViewById<View>(R.id.fabAddUp).visibility
        }
    }

    /**
     * Builds the type popup afresh on every call. Its three buttons and its backdrop share
     * TabButtonClickListener, which reads popupWindow to close it.
     */
    private fun showTypePopup(view: View) {
        val layoutInflater = LayoutInflater.from(this)
        val popupView = layoutInflater.inflate(R.layout.popwindow_flow_type, null)
        todoButton = popupView.findViewById<Button>(R.id.popwindow_flowTodo)
        underwayButton = popupView.findViewById<Button>(R.id.popwindow_flowInProcess)
        processedButton = popupView.findViewById<Button>(R.id.popwindow_flowProcessed)
        val onclick = popupView.findViewById<RelativeLayout>(R.id.popwindow_flow_type_bank)

        val wv = LoginInfo.getInstance(this).webserviceVersion
        // Only servers at or above this webservice version also get the time sort list in the
        // popup.
        if (wv >= 21000) {
            val expand = popupView.findViewById<ExpandableListView>(R.id.popwindow_flow_time_ExpandableListView)
            expand.visibility = View.VISIBLE
            val line = popupView.findViewById<View>(R.id.popwindow_flow_line)
            line.visibility = View.VISIBLE
            var selectedGroup = 0
            var selectedChild = 0
            // Carries over the previous adapter's selection so reopening the popup highlights the
            // direction chosen before; on the first popup it is group 0, child 0.
            if (sortAdapter != null) {
                selectedGroup = sortAdapter!!.selectedGroup
                selectedChild = sortAdapter!!.selectedChild
            }

            // One group with two children. A child's type is later used as an index into
            // FlowSortType.values(), so each value stored here must equal its constant's ordinal.
            var timeItem = ArrayList<List<FlowSortItem>>()
            var dateSortItems = ArrayList<FlowSortItem>()
            dateSortItems.add(FlowSortItem("时间由晚到早", FlowSortItem.FlowSortType.FSTypeTimeDESC.value))
            dateSortItems.add(FlowSortItem("时间由早到晚", FlowSortItem.FlowSortType.FSTypeTimeASC.value))
            timeItem.add(dateSortItems)

            val groupDatas = arrayListOf("排序")
            sortAdapter = SortExpandableAdapter(this, groupDatas, timeItem, selectedGroup, selectedChild)

            expand.setAdapter(sortAdapter)
            expand.setGroupIndicator(null)
            expand.expandGroup(0)
            // Tapping the row that is already selected returns true at once and posts nothing.
            expand.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
                sortAdapter!!.let { adapter ->
                    if (adapter.selectedGroup == groupPosition && adapter.selectedChild == childPosition) return@setOnChildClickListener true

                    adapter.setSelection(groupPosition, childPosition)
                    adapter.notifyDataSetChanged()
                    // The sort is sent for the type chosen in this popup (tabIndex), not for
                    // typeIndex.
                    val type = when (tabIndex) {
                        1 -> FlowType.Underway
                        2 -> FlowType.Finished
                        else -> FlowType.Todo
                    }
                    val args = FlowSortArgs(type)
                    val sortType = timeItem[groupPosition][childPosition].type
                    args.sortType = FlowSortItem.FlowSortType.values()[sortType]
                    // Storing the direction makes later type choices in TabButtonClickListener
                    // post with it as well.
                    sortDesc = args.sortType == FlowSortItem.FlowSortType.FSTypeTimeDESC
                    org.greenrobot.eventbus.EventBus.getDefault().post(args)
                }
                true
            }
        }

        // Only the button for the current tabIndex is painted as selected; the other two keep the
        // look from the layout.
        when (tabIndex) {
            0 -> {
                todoButton!!.setTextColor(Color.WHITE)
                todoButton!!.setBackgroundResource(R.drawable.yuanjiao_5_shi_red)
            }
            1 -> {
                underwayButton!!.setTextColor(Color.WHITE)
                underwayButton!!.setBackgroundResource(R.drawable.yuanjiao_5_shi_red)
            }
            2 -> {
                processedButton!!.setTextColor(Color.WHITE)
                processedButton!!.setBackgroundResource(R.drawable.yuanjiao_5_shi_red)
            }
        }
        todoButton!!.setOnClickListener(TabButtonClickListener())
        underwayButton!!.setOnClickListener(TabButtonClickListener())
        processedButton!!.setOnClickListener(TabButtonClickListener())
        onclick.setOnClickListener(TabButtonClickListener())

        // A new PopupWindow each time. The last constructor argument makes it focusable, and it is
        // set outside-touchable so touches beyond its content reach it.
        popupWindow = null
        val popup = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow = popup
        popup.isTouchable = true
        popup.isOutsideTouchable = true
        popup.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))
        popup.contentView.isFocusableInTouchMode = true
        popup.contentView.isFocusable = true
        popup.animationStyle = R.style.popup_anim_style
        // Drops down from the sort action's view with no offset.
        popup.showAsDropDown(view, 0, 0)
    }

    /**
     * The backdrop only dismisses the popup, and a button for the type already chosen returns at
     * once. A new type updates tabIndex and the title, repaints the buttons, adds the current
     * direction and posts the event. The popup stays open after a type choice.
     */
    inner class TabButtonClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            var args = FlowSortArgs(FlowType.Todo, FlowSortItem.FlowSortType.FSTypeTimeDESC)
            when (view.id) {
                R.id.popwindow_flowInProcess -> {
                    if (tabIndex == 1) return
                    args = FlowSortArgs(FlowType.Underway)
                    tabIndex = 1
                    supportActionBar!!.setTitle(tabTitleIds[tabIndex])
                }
                R.id.popwindow_flowProcessed -> {
                    if (tabIndex == 2) return
                    args = FlowSortArgs(FlowType.Finished)
                    tabIndex = 2
                    supportActionBar!!.setTitle(tabTitleIds[tabIndex])
                }
                R.id.popwindow_flowTodo -> {
                    if (tabIndex == 0) {
                        return
                    }
                    args = FlowSortArgs(FlowType.Todo)
                    tabIndex = 0
                    supportActionBar!!.setTitle(tabTitleIds[tabIndex])
                }
                R.id.popwindow_flow_type_bank -> {
                    popupWindow!!.dismiss()
                    return
                }
            }
            // All three buttons go grey first, and then the chosen one turns red, so exactly one
            // stays highlighted.
            val color = androidx.core.content.ContextCompat.getColor(this@FlowListActivity, R.color.dimgrey)
            todoButton!!.setTextColor(color)
            todoButton!!.setBackgroundResource(R.drawable.yuanjiao_5_shi_weixingray)
            underwayButton!!.setTextColor(color)
            underwayButton!!.setBackgroundResource(R.drawable.yuanjiao_5_shi_weixingray)
            processedButton!!.setTextColor(color)
            processedButton!!.setBackgroundResource(R.drawable.yuanjiao_5_shi_weixingray)

            when (tabIndex) {
                0 -> {
                    todoButton!!.setTextColor(Color.WHITE)
                    todoButton!!.setBackgroundResource(R.drawable.yuanjiao_5_shi_red)
                }
                1 -> {
                    underwayButton!!.setTextColor(Color.WHITE)
                    underwayButton!!.setBackgroundResource(R.drawable.yuanjiao_5_shi_red)
                }
                2 -> {
                    processedButton!!.setTextColor(Color.WHITE)
                    processedButton!!.setBackgroundResource(R.drawable.yuanjiao_5_shi_red)
                }
            }
            // Example: switching to Finished after choosing oldest first in the sort list posts
            // Finished with FSTypeTimeASC.
            if (sortDesc) {
                args.sortType = FlowSortItem.FlowSortType.FSTypeTimeDESC
            } else {
                args.sortType = FlowSortItem.FlowSortType.FSTypeTimeASC
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(args)
        }
    }

    /**
     * Lists the three pending types and marks the one in typeIndex. A choice stores the new index,
     * rewrites the first tab's text and posts FlowSortArgs built with only the type. Any text
     * other than the first two labels falls into the last branch, index 2 and Finished.
     */
    private fun showSortDialog() {
        val items = arrayListOf(
            Response("待办", false),
            Response("在办", false),
            Response("已办", false)
        )
        for (i in 0 until items.size)
            // The icon flag is true only for the entry whose position equals typeIndex.
            items[i].icon = i == typeIndex
        val dialog = ResponseChoiceDialogFragment.newInstance(items, "我的批复:")
        dialog.setListener { text, popup ->
            if (text == "待办") {
                typeIndex = 0
                setTabText(0, "我的批复:待办")
                org.greenrobot.eventbus.EventBus.getDefault().post(FlowSortArgs(FlowType.Todo))
            } else if (text == "在办") {
                typeIndex = 1
                setTabText(0, "我的批复:在办")
                org.greenrobot.eventbus.EventBus.getDefault().post(FlowSortArgs(FlowType.Underway))
            } else {
                typeIndex = 2
                setTabText(0, "我的批复:已办")
                org.greenrobot.eventbus.EventBus.getDefault().post(FlowSortArgs(FlowType.Finished))
            }
        }
        dialog.show(supportFragmentManager, "MessageDialog")
    }

    /**
     * When the SearchView loses focus, collapses the action view and clears the query without
     * submitting it.
     */
    class SearchFocusListener(var searchView: SearchView, var searchMenuItem: MenuItem) : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, b: Boolean) {
            if (!b) {
                searchMenuItem.collapseActionView()
                searchView.setQuery("", false)
            }
        }
    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        /**
         * Rebuilding the menu re-runs onPrepareOptionsMenu. On page 0 the special style sets the
         * fixed title and refreshes the header views for page 0, and the other style shows the
         * title for tabIndex. On other pages the title becomes R.string.flowApply, and the special
         * style refreshes the headers for page 1.
         */
        override fun onPageSelected(position: Int) {
            invalidateOptionsMenu()
            if (viewPager.currentItem == 0) {
                if (SettingsCache.getInstance().isSpecialStyle(this@FlowListActivity)) {
                    supportActionBar!!.title = "流程管理"
                    initTabViews(0)
                } else {
                    supportActionBar!!.setTitle(tabTitleIds[tabIndex])
                }
            } else {
                supportActionBar!!.setTitle(R.string.flowApply)
                if (SettingsCache.getInstance().isSpecialStyle(this@FlowListActivity)) {
                    initTabViews(1)
                }
            }
        }
    }
}
