/*
 * Shows seven work lists as tabs, each a WorkListFragment created with a list number from 1 to 7,
 * plus a search box in the action bar. Title i and fragment i are added in the same order, so the
 * first title labels list 1 and the last labels list 7. Search text goes to a SearchQueryListener
 * tagged with this class's simple name, "WorkTabHost".
 */
package hf.iOffice.module.scheduleWork.activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.tabs.TabLayout;
import com.hf.iOffice.R;
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity;

import app.search.SearchQueryListener;
import app.work.WorkListFragment;

import java.util.ArrayList;

public class WorkTabHost extends PagerSlidingTabsBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<String> titles = new ArrayList<>();

        titles.add(getString(R.string.chengBanWork));
        titles.add(getString(R.string.executeWork));
        titles.add(getString(R.string.publishWork));
        titles.add(getString(R.string.zhiHuiWork));
        titles.add(getString(R.string.jianChaWork));
        titles.add(getString(R.string.createWork));
        titles.add(getString(R.string.allWork));

        fragments = new ArrayList<>();
        // The argument follows the title order, from 1 for the first title to 7 for the last;
        // reordering titles without the numbers would put the wrong list under a tab.
        fragments.add(WorkListFragment.newInstance(1));
        fragments.add(WorkListFragment.newInstance(2));
        fragments.add(WorkListFragment.newInstance(3));
        fragments.add(WorkListFragment.newInstance(4));
        fragments.add(WorkListFragment.newInstance(5));
        fragments.add(WorkListFragment.newInstance(6));
        fragments.add(WorkListFragment.newInstance(7));

        setupTabsWithTitleList(fragments, titles);
        // Scrollable mode lets all seven tabs keep their width and scroll sideways instead of
        // being squeezed into the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_searchview, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(getString(R.string.search));

        // The listener gets the string "WorkTabHost" as its tag, so renaming this class changes
        // the value passed.
        searchView.setOnQueryTextListener(new SearchQueryListener(WorkTabHost.class.getSimpleName()));

        // Returning true tells Android to show the inflated menu.
        return true;
    }
}
