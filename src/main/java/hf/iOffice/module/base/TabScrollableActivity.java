/*
 * Hosts fragments in a ViewPager driven by action-bar tabs and broadcasts the search text typed
 * into a SearchView. Swiping to a page selects the matching tab through PageChangeListener, and
 * tapping a tab moves the pager through tabListener, which keeps the two in step. Search input is
 * debounced by one second on searchHandler before sendSearchBroadcast sends it, and
 * ListBaseFragment's receiver then restarts its list. The fragments list is read by selectFragment
 * but is not filled here.
 */
package hf.iOffice.module.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hf.iOffice.R;

import java.util.ArrayList;

@Deprecated
public abstract class TabScrollableActivity extends SoapBaseActivity {
    public ArrayList<Fragment> fragments;
    public ActionBar actionBar;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager);
        actionBar = getSupportActionBar();
        // Tab navigation mode is required for getTabAt in onPageSelected and for tabListener to
        // receive tab events.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        viewPager = findViewById(R.id.vPager);

        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            actionBar.selectTab(actionBar.getTabAt(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public void setupSearchView(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_searchview, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(searchView, item));
    }

    public String searchText;
    public final Handler searchHandler = new Handler();
    public Runnable searchRunnable = null;

    public final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Apostrophes are stripped before the text is stored.
            searchText = newText.replace("'", "");

            // Any pending search is cancelled, so only the last text typed before a one-second
            // pause is sent. Typing "a" and then "ab" 300 ms apart broadcasts only "ab", 1000 ms
            // after the second change.
            if (searchRunnable != null) {
                searchHandler.removeCallbacks(searchRunnable);
                searchRunnable = null;
            }

            searchRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reads the field when it runs, so it sends the latest text.
                    sendSearchBroadcast(searchText);
                }
            };

            searchHandler.postDelayed(searchRunnable, 1000);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String arg0) {
            // A submit is consumed without sending anything; searches only go out through the
            // delayed text-change path.
            return true;
        }
    };

    /**
     * Thiet lap vi tri cua fragment trong TabView
     *
     * @param fragment fragment hien tai can focus vao
     */
    public void selectFragment(Fragment fragment) {
        // Compares by identity; if the fragment is absent, i ends equal to fragments.size().
        int i = 0;
        while (i < fragments.size()) {
            if (fragment == fragments.get(i))
                break;
            i++;
        }

        viewPager.setCurrentItem(i);
    }

    public final void sendSearchBroadcast(String searchText) {
        // The action and the "searchText" extra must match
        // ListBaseFragment.ListBaseBroadcastReceiver.
        Intent intent = new Intent("hf.iOffice.Base.SearchTextChanged");
        intent.putExtra("searchText", searchText);
        sendBroadcast(intent);
    }

    /**
     * Tab listener implementation.
     */
    public final ActionBar.TabListener tabListener = new ActionBar.TabListener() {

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Moving the pager fires onPageSelected, which selects the same tab again; that
            // reaches onTabReselected, which ignores it.
            if (viewPager != null)
                viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            // do nothing
        }
    };

    public class FragmentTabAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments;

        /**
         * Leaves fragments null, so the list must be assigned before the pager calls getCount.
         */
        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
