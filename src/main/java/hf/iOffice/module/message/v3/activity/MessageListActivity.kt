/*
 * Hosts the message inbox and outbox as two swipeable tabs, each a MessageListFragment, plus a
 * floating button menu for starting new messages and opening the concern list. Tapping the already
 * selected inbox tab opens a status choice dialog. The choice updates filterIndex and the inbox
 * tab text, and is posted as a MessageDetailArgs event on the default EventBus. filterIndex is
 * shared with the dialog, which marks the current choice, and with the search menu item, which
 * passes it on to MessageSearchActivity. Results from the add screen either switch to the outbox
 * page or are forwarded to one of the list fragments.
 */
package hf.iOffice.module.message.v3.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.hf.iOffice.R
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.network.models.common.CustomOperationResult
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.module.flow.v2.model.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.config7.ServiceFactory
import rx.errors.ErrorResultMapper
import observer.ResponseObserver
import org.greenrobot.eventbus.EventBus
import androidx.core.content.res.ResourcesCompat
import app.route.MessageDetailArgs
import app.response.MessageListFragment
import app.response.ResponseChoiceDialogFragment

class MessageListActivity : PagerSlidingTabsBaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_message_list
    }

    /**
     * Position of the current status in the list built by showFilterDialog (0 all, 1 unread, 2
     * unconfirmed, 3 circulating, 4 completed). It starts at 0 to match the initial inbox tab
     * title.
     */
    private var filterIndex = 0

    fun onAddUpClick(v: View) {
        // Closes the floating menu, with animation, before another screen is started.
        findViewById<FloatingActionMenu>(R.id.menu)
                .close(true)

        if("dtb" == "xiehe"){
            checkAndAddMessage();
        }
        else {
            val intent = MessageAddActivity.createIntent(this)
            // Uses request code 1, but onActivityResult below branches on the result code, not on
            // this request code.
            startActivityForResult(intent, 1)
        }
    }

    fun onConcernClick(v: View) {
        findViewById<FloatingActionMenu>(R.id.menu)
                .close(true)
        navigateTo(MessageConcernListActivity::class.java)
    }

    fun onAddClick(v: View) {
        val intent = MessageAddActivity.createIntent(this)
        // Used by the single floating button shown for older service versions; unlike onAddUpClick
        // there is no menu to close here.
        startActivityForResult(intent, 1)
    }

    /**
     * 按所选状态筛选收件箱
     */
    private fun applyFilter(title: String?, data: String?) {
        // Each branch sets detailType and tabHostIndex for the posted event, plus filterIndex,
        // which must equal the option's position in showFilterDialog so the dialog marks it next
        // time. Example: picking "传阅中" gives detailType 2, tabHostIndex 1, filterIndex 3 and tab
        // text "收件箱:传阅中".
        var detailType = 0;
        var tabHostIndex = 0;
        when (title) {
            "全部" -> {
                detailType = 0
                tabHostIndex = 3
                filterIndex = 0
                setTabText(0, "收件箱:全部")
            }
            "未读" -> {
                detailType = 0
                tabHostIndex = 0
                filterIndex = 1
                setTabText(0, "收件箱:未读")
            }
            "已完成" -> {
                detailType = 3
                tabHostIndex = 1
                filterIndex = 4
                setTabText(0, "收件箱:已完成")
            }
            "传阅中" -> {
                detailType = 2
                tabHostIndex = 1
                filterIndex = 3
                setTabText(0, "收件箱:传阅中")
            }
            "未确认" -> {
                detailType = 0
                tabHostIndex = 1
                filterIndex = 2
                setTabText(0, "收件箱:未确认")
            }
            else -> {
                // An unknown title posts detailType 0 and tabHostIndex 0 but leaves filterIndex
                // and the tab text as they were.
                detailType = 0
                tabHostIndex = 0
            }
        }
        // This method does not call the inbox fragment directly; the event post is the only way
        // the choice leaves it.
        var event = MessageDetailArgs(detailType, tabHostIndex);
        ////消息刷新
        EventBus.getDefault().post(event);
    }

    /**
     * tab的点击
     */
    private fun onTabClick(v: View) {
        // The clicked view's tag must hold the tab position as an Int. Only tab 0, and only when
        // it is already selected, opens the dialog; otherwise nothing happens here.
        var tag = v.tag as Int;
        if (tag == 0) {
            var select = tabLayout.getTabAt(tag)?.isSelected!!
            if (select) {
                //展示状态筛选
                showFilterDialog();
            }
        }
    }

    /**
     * 展示收件箱状态
     * 弹窗选择
     */
    private fun showFilterDialog() {
        val list = ArrayList<Response>()
        list.add(Response("全部", false))
        list.add(Response("未读", false))
        list.add(Response("未确认", false))
        list.add(Response("传阅中", false))
        list.add(Response("已完成", false))
        // Marks only the entry at filterIndex, so the dialog shows the current status. The order
        // of entries must stay in step with the filterIndex values set in applyFilter.
        for (index in 0 until list.size) {
            list[index].icon = index == filterIndex
        }
        var dialog = ResponseChoiceDialogFragment.newInstance(list, "状态:")
        // The selected entry's title drives applyFilter, so the titles here must match the strings
        // compared there exactly.
        dialog.setListener { title: String?, data: String? -> applyFilter(title, data) }
        dialog.show(supportFragmentManager, "MessageDialog");
    }

    /**
     * Holds the pages in tab order: index 0 is the inbox and index 1 the outbox. onActivityResult
     * indexes into it.
     */
    private val messageFragments: ArrayList<Fragment> = ArrayList()

    /**
     *反馈
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1 switches the pager to the outbox page. Result code 2 forwards the result
        // to the fragment named by the fragmentIndex extra, which defaults to 0 (the inbox) when
        // the extra or the intent is absent.
        when (resultCode) {
            1 -> viewPager.setCurrentItem(1)
            2 -> {
                val index = data?.getIntExtra("fragmentIndex", 0) ?: 0
                val fragment = messageFragments[index] as MessageListFragment
                fragment.onActivityResult(requestCode, resultCode, data)

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.apply {
            setTitle(R.string.msg)
        }
        //收件箱
        messageFragments.add(MessageListFragment.newInstance(0, 3, 0))
        //发件箱
        messageFragments.add(MessageListFragment.newInstance(1, 2, 1))

        setupTabsWithStyle(messageFragments, arrayOf("收件箱:全部", getString(R.string.msg_Outbox)), "msg")
        //收件箱tab点击监听
        bindTabClick();
        setupFabMenu()
        viewPager.addOnPageChangeListener(PageChangeListener())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_msg_search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                // Both the current page and the inbox status filter are handed to the search
                // screen.
                val currentIndex = viewPager.currentItem
                startActivity(MessageSearchActivity.createIntentWithStatus(this, currentIndex, filterIndex))
            }
        }
        return super.onOptionsItemSelected(item)

    }

    @SuppressLint("AutoDispose")
    fun checkAndAddMessage() {
        // Asks the workflow service whether a new message may be started. The work runs on the io
        // scheduler, results arrive on the main thread, and errors are mapped by
        // ErrorResultMapper.
        var service = ServiceFactory.getWorkflowApi(this);
        service.getAddUpMessage().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorResultMapper())
                .subscribe(object : ResponseObserver<CustomOperationResult>(this) {
                    // On failure the loading indicator is dismissed and the add screen opens
                    // anyway.
                    override fun onError(error: Throwable) {
                        super.dismissLoading();
                        val intent = MessageAddActivity.createIntent(this@MessageListActivity)
                        startActivityForResult(intent, 1)
                    }

                    override fun onNext(result: CustomOperationResult) {
                        super.onNext(result)
                        var status = result.status;
                        // Status 0 blocks the add: an empty server message shows the fixed
                        // "禁止发起传阅" toast, and otherwise the server's own message is shown. Any
                        // other status opens the add screen.
                        if (status == 0 && result.message.isEmpty()) {
                            ToastHelper.showToast(this@MessageListActivity, "禁止发起传阅");
                        } else if (status == 0) {
                            ToastHelper.showToast(this@MessageListActivity, result.message);
                        } else {
                            val intent = MessageAddActivity.createIntent(this@MessageListActivity)
                            startActivityForResult(intent, 1)
                        }
                    }
                })
    }

    /**
     * 重新设置第一个tab的点击回调
     */
    private fun bindTabClick() {
        if (tabLayout != null) {
            val xwTabTitle = tabLayout.getTabAt(0);
            if (xwTabTitle != null) {
                (xwTabTitle.customView?.parent as View).setOnClickListener {
                    onTabClick(it)
                }
            }
        }
    }

    /**
     * 悬浮按钮菜单
     *
     */
    @SuppressLint("RestrictedApi")
    private fun setupFabMenu() {
        // Service versions of 30000 or above get the multi-button floating menu; lower versions
        // get a single floating button.
        val versionCode = LoginInfo.getInstance(this).webserviceVersion;
        if (versionCode >= 30000) {
            val draw = ResourcesCompat.getDrawable(resources, R.drawable.ic_svg_fab_menu_white_24dp, theme)
            findViewById<FloatingActionMenu>(R.id.menu).apply {
                menuIconView.setImageDrawable(draw)
                visibility = View.VISIBLE
                setIconAnimated(false)
                setClosedOnTouchOutside(true)
            }
            findViewById<View>(R.id.lblMenu).visibility = View.VISIBLE
            // The add-up button appears only when the msgAddUp service setting is on. The concern
            // button always gets its icon and click handler in this branch.
            if (ServiceSetting.getInstance(this).msgAddUp) {
                findViewById<FloatingActionButton>(R.id.fabMenuAddUp).apply {
                    visibility = View.VISIBLE
                    setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_svg_add_white_17dp, theme))
                    setOnClickListener { onAddUpClick(it) }
                }
            } else
                findViewById<FloatingActionButton>(R.id.fabMenuAddUp).visibility = View.GONE

            findViewById<FloatingActionButton>(R.id.fabMenuConcern).apply {
                setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_svg_action_concern_white_20dp, theme))
                setOnClickListener { onConcernClick(it) }
            }
        } else {
            // Older versions hide the menu and the single button, then show the button and its
            // label only when msgAddUp is on.
            findViewById<FloatingActionMenu>(R.id.menu).visibility = View.INVISIBLE
            findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.fabAddUp).visibility = View.INVISIBLE
            if (ServiceSetting.getInstance(this).msgAddUp) {
                findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.fabAddUp).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { onAddClick(it) }
                }
                findViewById<View>(R.id.fabAddUpLabel).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only page selection is handled; both scroll callbacks are empty.
     */
    inner class PageChangeListener : ViewPager.OnPageChangeListener {


        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // The listener reads viewPager.currentItem rather than the position argument.
            initTabViews(viewPager.currentItem)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }
}
