/*
 * Base activity for screens made of swipeable fragment pages under a tab strip. onCreate inflates
 * getLayoutResId(), installs the layout's Toolbar as the action bar, and binds the pager, tab
 * layout, app bar and add button. A subclass then calls one of the setupTabs methods, which store
 * the fragment list, give the ViewPager a TabPagerAdapter and link the TabLayout to it. The stored
 * fragments list is what selectFragment searches. The activity listens for app-bar offset changes
 * only between onResume and onPause.
 */
package com.valdavo.m2.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valdavo.m2.common.R;

import java.util.ArrayList;

public abstract class PagerSlidingTabsBaseActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Holds the list given to the latest setupTabs call; it stays null until one of them runs.
     */
    public ArrayList<Fragment> fragments;

    public ViewPager viewPager;
    public AppBarLayout appBarLayout;
    public TabLayout tabLayout;
    public FloatingActionButton addButton;
    public String pageTitle;
    /**
     * Read through isShowTabArrow when tab views are built, so it must be set before
     * setupTabsWithStyle.
     */
    public boolean showTabArrow = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    /**
     * Pages come straight from fragmentList by position, and titles are read from the parallel
     * titles array.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, String[] titles) {
            super(fm);
            this.titles = titles;
            this.fragmentList = fragmentList;
        }


        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public ArrayList<Fragment> fragmentList;
        public String[] titles;

        public View createTabView(int position) {
            // An empty titles array yields no custom view; otherwise the array must have an entry
            // at position.
            if (titles.length > 0) {
                View view = LayoutInflater.from(PagerSlidingTabsBaseActivity.this).inflate(R.layout.common_tab_layout_item, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_need);
                tv.setText(titles[position]);

                ImageView imageView = (ImageView) view.findViewById(R.id.image);

                // Only the first tab can show the down-arrow, and only while showTabArrow is true.
                if (position == 0 && isShowTabArrow(PagerSlidingTabsBaseActivity.this)) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ic_svg_tab_arrow_down_blue_14dp);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                return view;
            } else {
                return null;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end of titles get an empty label. For example, three fragments
            // with two titles leave the third tab blank.
            if (titles.length <= position) {
                return "";
            } else {
                return titles[position];
            }
        }
    }

    public void setTabText(int index, String text) {
        // Only works after setupTabsWithStyle, because only that method gives tabs a custom view
        // containing tv_need.
        TextView mText = (TextView) getTabLayout().getTabAt(index).getCustomView().findViewById(R.id.tv_need);
        mText.setText(text);
    }

    public void initTabViews(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView mText = (TextView) getTabLayout().getTabAt(i).getCustomView().findViewById(R.id.tv_need);
            ImageView mImage = (ImageView) getTabLayout().getTabAt(i).getCustomView().findViewById(R.id.image);
        }
    }

    public int getLayoutResId() {
        return R.layout.common_activity_base_tab_page;
    }

    public void initViews() {
        // The layout must be set before initToolbar and bindViews, which look up views by id in
        // it.
        setContentView(getLayoutResId());
        initToolbar();
        bindViews();
    }

    public void setupTabsWithTitleList(ArrayList<Fragment> fragments, ArrayList<String> strings) {
        // Existing tabs are cleared and the pager is detached first, so calling this again does
        // not stack old tabs.
        getTabLayout().removeAllTabs();
        getTabLayout().setupWithViewPager(null);
        this.fragments = fragments;
        String[] titles = new String[0];
        // An empty title list hides the tab strip and leaves the adapter a zero-length titles
        // array.
        if (strings.size() > 0) {
            titles = new String[strings.size()];
            for (int i = 0; i < strings.size(); i++) {
                titles[i] = strings.get(i);
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            }
            tabLayout.setVisibility(View.VISIBLE);
        } else
            tabLayout.setVisibility(View.GONE);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), this.fragments, titles);
        // Each call hands the pager the new adapter, so a later call shows its own fragments and
        // titles.
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every fragment stays alive instead of
        // being recreated on swipe.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // Linking the tab layout rebuilds its tabs from the adapter's page titles.
        getTabLayout().setupWithViewPager(viewPager);

    }

    public void setupTabsWithTitleArray(ArrayList<Fragment> fragments, String[] titles) {
        this.fragments = fragments;
        // Unlike the list version, existing tabs are not removed first; the later
        // setupWithViewPager call rebuilds the tabs from the adapter.
        for (String str : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(str));
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), this.fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        getTabLayout().setupWithViewPager(viewPager);
        getTabLayout().setTabsFromPagerAdapter(adapter);

    }

    public void setupTabsWithStyle(ArrayList<Fragment> fragments, String[] titles, String from) {
        this.fragments = fragments;
        for (String str : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(str));
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), this.fragments, titles);

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        getTabLayout().setupWithViewPager(viewPager);
        getTabLayout().setTabsFromPagerAdapter(adapter);

        // Runs after the tabs are rebuilt from the adapter, so each final tab gets a custom view.
        // For example, with titles {"A","B"}, tab 0 shows "A" with the arrow and tab 1 shows "B".
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                View customView = adapter.createTabView(i);
                tabAt.setCustomView(customView);
                // 首个标签文字高亮
                TextView tv = (TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_need);
                tv.setTextColor(getResources().getColor(R.color.toolbar_blue));

                if (tabAt.getCustomView() != null) {
                    // The custom view's parent is the tab's own view, which is tagged with its
                    // index i, for example 0 for the first tab.
                    View tabView = (View) tabAt.getCustomView().getParent();
                    tabView.setTag(i);
                }
            }

        }
    }

    public void initToolbar() {
        // The layout's Toolbar becomes the action bar and gets the same back-arrow and "back"
        // title settings as BaseActivity applies.
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowTitleEnabled(true);
            bar.setTitle(getString(R.string.back));
        }

    }

    public void bindViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The add button is optional in the layout, so its icon is set only when the button
        // exists.
        addButton = (FloatingActionButton) findViewById(R.id.fabAddUp);
        if (addButton != null)
            addButton.setImageResource(R.drawable.ic_svg_add_white_17dp);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (fragments != null && fragments.size() > 0) {
            for (Fragment f : fragments) {
            }
        }
    }

    public void selectFragment(final Fragment fragment) {
        // Matches by identity, not equals. If the fragment is not in the list, i ends at
        // fragments.size(), and ViewPager clamps it to the last page.
        int i = 0;
        for (; i < fragments.size(); i++) {
            if (fragment == fragments.get(i)) {
                break;
            }
        }
        viewPager.setCurrentItem(i);
    }

    public void setShowTabArrow(boolean showTabArrow) {
        this.showTabArrow = showTabArrow;
    }

    /**
     * Static accessor used by the inner adapter to read the outer activity's flag.
     */
    public static boolean isShowTabArrow(PagerSlidingTabsBaseActivity activity) {
        return activity.showTabArrow;
    }
}
