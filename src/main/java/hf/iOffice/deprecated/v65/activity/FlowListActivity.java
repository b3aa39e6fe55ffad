/*
 * Shows three tabs of flow lists chosen by the "iFlowDetailType" extra. Type 0 gives the pending,
 * in-progress and done lists (FlowListFragment2 kinds 0 to 2). Type 1 gives the sent, approved and
 * returned application lists (kinds 3 to 5). The search box in the menu posts SearchArgs events on
 * the default EventBus, and it collapses and clears itself when it loses focus.
 */
package hf.iOffice.deprecated.v65.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity;

import app.route.SearchArgs;

import hf.iOffice.deprecated.v65.fragment.FlowListFragment2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class FlowListActivity extends PagerSlidingTabsBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int type = getIntent().getIntExtra("iFlowDetailType", 0);
        fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // Any other type value leaves both the titles and the fragments empty.
        switch (type) {
            case 0:
                titles.add("待办流程");
                titles.add("在办流程");
                titles.add("已办流程");
                fragments.add(FlowListFragment2.newInstance(0));
                fragments.add(FlowListFragment2.newInstance(1));
                fragments.add(FlowListFragment2.newInstance(2));
                // A limit of 3 keeps all three pages alive instead of rebuilding them while the
                // user swipes.
                viewPager.setOffscreenPageLimit(3);
                break;
            case 1:
                titles.add("发出申请");
                titles.add("审毕申请");
                titles.add("被退申请");
                fragments.add(FlowListFragment2.newInstance(3));
                fragments.add(FlowListFragment2.newInstance(4));
                fragments.add(FlowListFragment2.newInstance(5));
                viewPager.setOffscreenPageLimit(3);
                break;
        }

        setupTabsWithTitleList(fragments, titles);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_searchview, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting posts the query, and returning true marks the submit as handled.
                EventBus.getDefault().post(new SearchArgs(query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not search. A SearchArgs event is posted only when the box is
                // cleared, so emptying it resets the search.
                if (newText.isEmpty()) {
                    EventBus.getDefault().post(new SearchArgs(newText));
                }
                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(searchView, searchItem));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * When the search field loses focus, the action view is collapsed and the query cleared. The
     * false flag clears the text without submitting it.
     */
    public class SearchFocusListener implements View.OnFocusChangeListener {

        public MenuItem menuItem;
        public SearchView searchView;

        public SearchFocusListener(SearchView sv, MenuItem mItem) {
            this.searchView = sv;
            this.menuItem = mItem;
        }

        @SuppressLint("NewApi")
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                menuItem.collapseActionView();
                searchView.setQuery("", false);
            }
        }
    }
}
