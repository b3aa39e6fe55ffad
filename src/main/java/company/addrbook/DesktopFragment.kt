/*
 * Runs a desktop screen made of three parts: an ad banner pager, a three-column menu grid and a
 * toolbar with QR-scan and add actions. The banner is built from semicolon-separated image entries
 * in shared settings. The grid's adapter watches the view model's observable menu list, and counts
 * reach it through the view model's refresh callback and EventBus DataEvents. Views are looked up
 * by id once and cached until onDestroyView, which also detaches the list observer. EventBus
 * registration runs from onCreate to onDestroy, so events can arrive while no view exists.
 */
package company.addrbook

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProvider

import com.hf.iOffice.R
import com.valdavo.m2.common.helper.StringUtils
import com.valdavo.m2.common.service.QrService

import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.helper.CalendarIconHelper
import hf.iOffice.helper.ScanResultHandler
import hf.iOffice.module.lightapp.WebViewActivity
import hf.iOffice.module.login.NewStyleDesktopActivity
import hf.iOffice.widget.ScrollGridView
import com.valdavo.m2.module.torvetor.widget.cycleViewPager.CycleViewPager

import app.binding3.BaseFragment
import app.notification.DesktopViewModel
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo
import app.worklist.DeskAdapter
import app.observer.AdapterListObserver
import app.route.DataEvent

import com.alibaba.android.arouter.launcher.ARouter
import app.listener.Callback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("DefaultLocale")
class DesktopFragment : BaseFragment() {
    private lateinit var viewModel: DesktopViewModel
    /**
     * Kept so it can be detached from mMenuItems in onDestroyView; otherwise the list would keep
     * notifying an adapter bound to a destroyed layout.
     */
    private var menuObserver: AdapterListObserver<DeskTopShowInfo>? = null
    /**
     * Maps view id to a view of the current layout; filled lazily by getCachedView and emptied in
     * onDestroyView so no view of an old layout is reused.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        viewModel = ViewModelProvider(this).get(DesktopViewModel::class.java)
        viewModel.refreshListener = Callback {
            val gridMenu = getCachedView(R.id.gridMenu) as ScrollGridView
            if (gridMenu.adapter is DeskAdapter) {
                (gridMenu.adapter as DeskAdapter).updateCounts(viewModel.todoSummary)
            }
        }
        // Registered here rather than with the view, so handleData must check that a view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_desktop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupGridMenu()
        viewModel.copyFontIfNeeded(view.context)
        // Runs after setupGridMenu, so list changes made by loading already reach the adapter
        // through the observer.
        context?.let { viewModel.loadWorkModels(it) }
    }

    fun loadAdBanner() {
        val adImageUrls = ServiceSetting.getStringShared(activity!!, "adImage", "")

        if (!StringUtils.isEmpty(adImageUrls)) {
            val imageUrls = ArrayList<String>()
            // For "a.png;b.png;" the split gives a.png, b.png and a trailing empty entry that
            // dropLastWhile removes, leaving two names to turn into full URLs.
            val imageUrl = adImageUrls.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (s in imageUrl) {
                imageUrls.add(LoginInfo.getInstance(activity).getMobileImgURL(s))
            }
            // Pad with the last and the first image so the pager can wrap around
            val adViews = ArrayList<ImageView>()
            // For images A, B, C this builds the views C, A, B, C, A: five views for three URLs.
            adViews.add(CalendarIconHelper.loadBanner(activity, R.drawable.ic_pictures_no, imageUrls[imageUrls.size - 1]))
            for (i in imageUrls.indices) {
                adViews.add(CalendarIconHelper.loadBanner(activity, R.drawable.ic_pictures_no, imageUrls[i]))
            }
            adViews.add(CalendarIconHelper.loadBanner(activity, R.drawable.ic_pictures_no, imageUrls[0]))

            with(getCachedView(R.id.advertisementCycleView) as CycleViewPager) {
                setCycle(true)
                // onAdClick treats the index it receives as 1-based.
                setData(adViews, imageUrls) { url, i, _ -> onAdClick(url, i) }
                setWheel(true)
                setIndicatorCenter()
                visibility = View.VISIBLE
                isFocusable = true
                isFocusableInTouchMode = true
            }
        } else {
            (getCachedView(R.id.advertisementCycleView) as CycleViewPager).visibility = View.GONE
        }
    }

    fun setupGridMenu() {
        (getCachedView(R.id.gridMenu) as ScrollGridView).run {
            // A transparent selector removes the default highlight on pressed cells.
            selector = ColorDrawable(Color.TRANSPARENT)
            numColumns = 3
            setOnItemClickListener { _, _, position, _ ->
                viewModel.onMenuItemClick(activity!!, position)
            }
            // The adapter and the observer share the view model's list, so any change to
            // mMenuItems redraws the grid.
            adapter = DeskAdapter(activity, viewModel.mMenuItems).also {
                menuObserver = AdapterListObserver<DeskTopShowInfo>(it)
                viewModel.mMenuItems.addOnListChangedCallback(menuObserver)
            }
        }
    }

    private fun onAdClick(adUrl: String, index: Int) {
        val adImageUrls = ServiceSetting.getStringShared(activity!!, "adImageToUrls", "")
        val urls = adImageUrls.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (urls.isNotEmpty() && index <= urls.size && urls[index - 1] != "noUrl") {
            val url = urls[index - 1]
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", if (url.startsWith("http")) url else "http://$url")
            activity!!.startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            viewModel.loadWorkModels(it)
            it.invalidateOptionsMenu()
            loadAdBanner()
            if (it is NewStyleDesktopActivity) {
                viewModel.loadTodoSummary(it)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_desktop_work, menu)

        menu.findItem(R.id.action_qr)?.isVisible = true

        menu.findItem(R.id.action_new)?.let { item ->
            activity?.let {
                // The add item gets its action provider from the view model and is shown only when
                // hasCountedItems is true.
                MenuItemCompat.setActionProvider(item, viewModel.buildAddMenu(it))
                item.isVisible = viewModel.hasCountedItems(it)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_qr -> {
                // Request code 1 must match the check in onActivityResult. When no QrService is
                // found nothing opens, yet the item still counts as handled.
                ARouter.getInstance().navigation(QrService::class.java)?.scanQrCodeFromFragment(this, 1)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            activity?.let { ScanResultHandler.handleScanResult(it, resultCode, data) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleData(event: DataEvent) {
        // Events can arrive after onDestroyView because registration spans the whole fragment
        // lifetime; with no view, no cached lookups would work.
        if (view == null) return
        context?.let {
            loadAdBanner()
            viewModel.loadWorkModels(it)
            ((getCachedView(R.id.gridMenu) as ScrollGridView).adapter as DeskAdapter?)
                ?.updateCounts(viewModel.todoSummary)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun getCachedView(id: Int): View? {
        // Caches only non-null results, so a missing id is looked up again on each call, and null
        // is returned while no view exists.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the observer before the view cache is emptied, while the list outlives the
        // view.
        menuObserver?.let { viewModel.mMenuItems.removeOnListChangedCallback(it) }
        menuObserver = null
        clearViewCache()
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    // Intentionally empty.
    fun refreshData() {}
}
