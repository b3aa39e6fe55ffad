/*
 * Hosts three ForumListFragment pages in a tabbed pager and talks to them through EventBus rather
 * than direct calls. Typing in the search box is debounced: each change cancels the pending task
 * and schedules a SearchArgs post one second later, so only the keyword left after a pause is
 * sent. The group menu item lists forumGroups in a single-choice dialog, and a pick stores
 * selectedForumGroupId and posts a RefreshEvent. Both values change only through the two update
 * methods, so the dialog stays empty until something calls updateForumGroups.
 */
package hf.iOffice.module.forum.v3.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hf.iOffice.R
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity
import app.route.RefreshEvent
import app.route.SearchArgs
import app.forum2.ForumGroup
import hf.iOffice.helper.Navigator
import org.greenrobot.eventbus.EventBus

class ForumTabActivity : PagerSlidingTabsBaseActivity() {

    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        /**
         * The pager's current item is passed rather than the position argument; on a selection
         * both normally refer to the same page.
         */
        override fun onPageSelected(position: Int) =
            initTabViews(viewPager.currentItem)

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    override fun getLayoutResId() = R.layout.activity_forum_tab


    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setTitle(R.string.forum)

        // The newInstance arguments 0, 1 and 2 line up with the three tab titles given below, in
        // order.
        forumFragments.add(ForumListFragment.newInstance(0))
        forumFragments.add(ForumListFragment.newInstance(1))
        forumFragments.add(ForumListFragment.newInstance(2))
        setupTabsWithStyle(forumFragments, arrayOf("最新", "热门", "全部"), "msg")

        // Only the first tab's image view is hidden, and each safe call makes this a no-op if the
        // tab or view is missing.
        tabLayout.getTabAt(0)?.customView?.findViewById<View>(R.id.image)?.visibility = View.GONE

        viewPager.addOnPageChangeListener(PageChangeListener())

        //添加话题
        findViewById<FloatingActionButton>(R.id.fabAddUp).visibility = View.VISIBLE
        findViewById<FloatingActionButton>(R.id.fabAddUp)
            .setOnClickListener { _ ->
                Navigator.openForumAdd(this)
            }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_forum_list, menu)

        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.queryHint = getString(R.string.search)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit is consumed without doing anything, because the search is driven entirely by
            // text changes.
            override fun onQueryTextSubmit(query: String): Boolean = true

            override fun onQueryTextChange(newText: String): Boolean {
                // Single quotes are removed before the keyword is stored and posted.
                searchKeyword = newText.replace("'", "")
                // Cancelling the earlier task means typing "abc" quickly posts only "abc", once,
                // after 1000 ms of no further edits.
                pendingSearchTask?.run { handler.removeCallbacks(this) }
                pendingSearchTask = Runnable { EventBus.getDefault().post(SearchArgs(searchKeyword)) }
                handler.postDelayed(pendingSearchTask!!, 1000)
                return true
            }
        })
        menu.findItem(R.id.action_add_forum).isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        if (item.itemId == R.id.action_group) {
            // -1 means no preselected row. It stays -1 when no group's id matches, including the
            // initial selectedForumGroupId of -1.
            var selectedIndex = -1
            val groupNames = forumGroups.mapIndexed { index, it ->
                if (selectedIndex == -1 && selectedForumGroupId == it.groupId) {
                    selectedIndex = index
                }
                it.name
            }.toTypedArray()

            AlertDialog.Builder(this)
                .setTitle(R.string.selectForumGroup)
                .setSingleChoiceItems(groupNames, selectedIndex)
                { di: DialogInterface, i: Int ->
                    selectedForumGroupId = forumGroups[i].groupId
                    EventBus.getDefault().post(RefreshEvent())
                    di.dismiss()
                }
                .create()
                .show()
        }

        return super.onOptionsItemSelected(item)
    }

    fun updateForumGroups(listOfForumGroup: List<ForumGroup>) {
        forumGroups = listOfForumGroup
    }

    fun updateSelectedForumGroupId(selectedForumGroupID: Int) {
        selectedForumGroupId = selectedForumGroupID
    }

    /**
     * Created with the activity on the main thread, so the no-argument Handler binds to the main
     * looper, and the delayed EventBus posts run there.
     */
    private val handler = Handler()
    private var searchKeyword = ""
    private var pendingSearchTask: Runnable? = null
    private val forumFragments = ArrayList<Fragment>()

    /**
     * The private setters confine outside writes to updateSelectedForumGroupId and
     * updateForumGroups.
     */
    var selectedForumGroupId = -1
        private set
    var forumGroups: List<ForumGroup> = ArrayList()
        private set
}
