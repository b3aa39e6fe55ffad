/*
 * Shows a three-column grid of work menu entries, optionally topped by an auto-playing ad banner,
 * with an options menu that offers a QR scan action and an add action. DesktopViewModel loads the
 * entries when the view is created, on each resume and on each DataEvent posted to EventBus. List
 * changes reach the grid through an AdapterListObserver and through the view model's
 * refreshListener. Grid views are looked up through a per-view cache that is emptied when the view
 * is destroyed. A scan started from the menu with request code 1 comes back through
 * onActivityResult.
 */
package hf.iOffice.module.main.v3.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.hf.iOffice.R
import com.valdavo.m2.common.helper.StringUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.service.QrService
import com.squareup.picasso.Picasso
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader

import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.helper.ScanResultHandler
import hf.iOffice.module.login.NewStyleDesktopActivity
import hf.iOffice.module.main.v2.widget.HeaderGridView
import hf.iOffice.module.main.v2.widget.IndicatorView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.alibaba.android.arouter.launcher.ARouter
import app.listener.Callback
import app.route.DataEvent
import app.notification.DesktopViewModel
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo
import app.observer.AdapterListObserver
import addressbook2.DeskListAdapter
import app.paging.BaseFragment

class ModuleFragment : BaseFragment() {

    /**
     * Created only when ad images are configured, so it stays null otherwise, as do banner and
     * indicator.
     */
    private var adContainer: RelativeLayout? = null

    private var banner: Banner? = null

    private var indicator: IndicatorView? = null

    /**
     * Filled lazily by findCachedView and emptied by clearViews, so it only holds views of the
     * current hierarchy.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private lateinit var viewModel: DesktopViewModel
    private var menuObserver: AdapterListObserver<DeskTopShowInfo>? = null

    /**
     * Runs on the main thread; the event's content is ignored and it only triggers a reload,
     * skipped while the fragment has no context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleData(event: DataEvent) {
        context?.let { viewModel.loadWorkModels(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the one passed to scanQrCodeFromFragment in
        // onOptionsItemSelected; other codes are only handed to the superclass.
        if (requestCode == 1) {
            activity?.let {
                ScanResultHandler.handleScanResult(it, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(DesktopViewModel::class.java)
        // The callback can fire after onDestroyView, which is why it checks for a missing view
        // before touching the grid.
        viewModel.refreshListener = object : Callback {
            override fun onDataChanged() {
                // Nothing to refresh while no view exists.
                if (view == null) return
                val adapter = (findCachedView(R.id.gridView) as HeaderGridView).adapter
                // Once a header view is added, the grid may report a HeaderViewGridAdapter instead
                // of the DeskListAdapter set in initAdBanner, so both cases are notified.
                when (adapter) {
                    is HeaderGridView.HeaderViewGridAdapter -> {
                        with((findCachedView(R.id.gridView) as HeaderGridView).adapter as HeaderGridView.HeaderViewGridAdapter) {
                            notifyDataSetChanged()
                        }
                    }
                    is DeskListAdapter -> {
                        with((findCachedView(R.id.gridView) as HeaderGridView).adapter as DeskListAdapter) {
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        setHasOptionsMenu(true)

        // Paired with the unregister call in onDestroy, so events are delivered for the fragment's
        // whole lifetime, even while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_desktop_work, menu)
        val menuItem = menu.findItem(R.id.action_qr)
        menuItem?.isVisible = true
        val menuDojo = menu.findItem(R.id.action_new)
        if (menuDojo != null && activity != null) {
            MenuItemCompat.setActionProvider(menuDojo, viewModel.buildAddMenu(activity!!))
            if ("tenant_a" == "tenant_b") {
                menuDojo.isVisible = false
            }else{
                // Visibility is recomputed each time onResume calls invalidateOptionsMenu.
                menuDojo.isVisible = viewModel.hasCountedItems(activity!!)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_module, container, false)

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_qr -> {
                val qrService = ARouter.getInstance().navigation(QrService::class.java)
                // If no QrService is found the call is skipped, but the item is still reported as
                // handled.
                qrService?.scanQrCodeFromFragment(this@ModuleFragment, 1)
                return true
            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the grid and the options menu reflect any changes made while
        // the fragment was hidden.
        activity?.let {
            viewModel.loadWorkModels(it)
            it.invalidateOptionsMenu()

            if (it is NewStyleDesktopActivity) {
                viewModel.loadTodoSummary(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Auto-play is started and stopped in step with onStart and onStop; when no banner was
        // built both calls do nothing.
        banner?.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        banner?.stopAutoPlay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The banner header and the grid adapter are set up before the first load of work models.
        initAdBanner()

        viewModel.copyFontIfNeeded(view.context)
        context?.let { viewModel.loadWorkModels(it) }
    }

    fun initAdBanner() {
        // The setting holds image names separated by semicolons; when it is empty, the banner,
        // container and indicator are not created and only the grid is set up.
        val imgAd = ServiceSetting.getStringShared(activity!!, "adImage", "")
        if (StringUtils.isNotEmpty(imgAd)) {
            // Trailing empty pieces are dropped, so "a;b;" gives two entries, while an empty piece
            // in the middle, as in "a;;b", is kept.
            val urlImgAry = imgAd.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val imageUrls = ArrayList<String>()
            for (urlImg in urlImgAry) {
                imageUrls.add(LoginInfo.getInstance(activity).getMobileImgURL(urlImg))
            }

            adContainer = RelativeLayout(context)

            val wm = activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm)

            // The integer division runs first, so a width of 1080 gives 1080 / 16 = 67, then 67 *
            // 9 = 603 pixels, close to a 16:9 banner.
            val bannerHeight = dm.widthPixels / 16 * 9
            adContainer?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight)

            (findCachedView(R.id.gridView) as HeaderGridView).addHeaderView(adContainer)

            banner = Banner(context)
            banner?.apply {
                setDelayTime(10000)
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setImageLoader(PicassoImageLoader())
                setBannerAnimation(Transformer.Default)
                setIndicatorGravity(6)
                setBannerStyle(1)
                setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                    // Keeps the separate IndicatorView in step with the page the banner shows.
                    override fun onPageSelected(position: Int) {
                        this@ModuleFragment.indicator?.setCurrentIndicator(position)
                    }
                })
                // The clicked position is passed to the view model, which opens the matching ad
                // image.
                setOnBannerListener { position -> this@ModuleFragment.context?.let { viewModel.openAdImage(it, position) } }
                adContainer?.addView(this)
            }

            // The indicator is placed at the bottom centre of the container, 10 dp above its edge,
            // on top of the banner that fills the container.
            indicator = IndicatorView(context).apply {
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    this.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    this.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    this.setMargins(0, 0, 0, ToastHelper.dpToPx(10f, this@ModuleFragment.context))
                }
                layoutParams = params
            }
            // One dot per image URL, matching the list handed to the banner below.
            indicator?.setIndicatorCount(imageUrls.size)
            adContainer?.addView(indicator)

            banner?.setImages(imageUrls)
            banner?.start()
        }

        (findCachedView(R.id.gridView) as HeaderGridView).selector = ColorDrawable(Color.TRANSPARENT)
        (findCachedView(R.id.gridView) as HeaderGridView).numColumns = 3
        (findCachedView(R.id.gridView) as HeaderGridView).setOnItemClickListener { parent, view, position, id ->

            val adapter = (findCachedView(R.id.gridView) as HeaderGridView).adapter

            // The listener reads the grid's current adapter on each click, so it follows whichever
            // wrapping is in place at that moment.
            when (adapter) {
                is HeaderGridView.HeaderViewGridAdapter -> {
                    // the header row takes the first three positions
                    viewModel.onMenuItemClick(activity!!, position - 3)
                }
                is DeskListAdapter -> {
                    viewModel.onMenuItemClick(activity!!, position)
                }
            }
        }

        // The adapter shows viewModel.workModels, and the observer registered below passes changes
        // in mMenuItems on to it.
        val adapter = DeskListAdapter(context = context!!, items = viewModel.workModels)
        menuObserver = AdapterListObserver<DeskTopShowInfo>(adapter)
        // Removed again in onDestroyView, so an adapter from an earlier view does not keep
        // receiving list changes.
        viewModel.mMenuItems.addOnListChangedCallback(menuObserver)
        (findCachedView(R.id.gridView) as HeaderGridView).adapter = adapter

    }

    override fun clearViews() {
        viewCache.clear()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(id: Int): T {
        // If the id is neither cached nor found in the current view, nothing is cached and the
        // result is cast from null.
        return (viewCache[id] ?: view?.findViewById<View>(id)?.also { if (it != null) viewCache[id] = it }) as T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before the view is gone so the view model's list no longer holds the observer
        // of a destroyed adapter; the cache is cleared afterwards for the same reason.
        menuObserver?.let { viewModel.mMenuItems.removeOnListChangedCallback(it) }
        menuObserver = null
        clearViews()
    }

    inner class PicassoImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            // Only String paths are loaded; any other path type leaves the ImageView unchanged.
            if (path is String)
                Picasso.with(context).load(path).into(imageView)
        }
    }

}
