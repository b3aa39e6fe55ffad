/*
 * Hosts a five-tab employee picker: action-bar tabs and a ViewPager are kept in step, and each
 * page shows one way of finding people while they all share this fragment's selection and filter
 * state. On creation it reads the launching intent's options. If a data sync is running, it shows
 * a progress dialog and waits for EventBus events before building the tabs; otherwise it builds
 * them at once. Search text is debounced and sent as a broadcast. Confirming checks the size
 * limits, then returns the chosen employees in one of three formats selected by ReturnType.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.BranchDepItem;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import app.paging.BaseFragment;
import app.route.SyncDoneEvent;
import app.route.TypeProgressArgs;
import emp.select.BranchDepAdapter;
import androidx.core.content.ContextCompat;
import hf.iOffice.helper.CalendarIconHelper;
import hf.iOffice.helper.EmptyHelper;
import hf.iOffice.service.DataSynchronizationService;
import hf.iOffice.widget.selemp.SelectEmpListFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class SelectEmpTabHostFragment extends BaseFragment implements OptionSelectListener {

    public AppCompatActivity activity;
    public ActionBar actionBar;

    /**
     * The order of these five tabs is the page order, so index 3 is empTab and index 4 is listTab;
     * selectTab, updateSelectedCount and the listeners rely on these positions.
     */
    public FrequentContactFragment commonTab = new FrequentContactFragment();
    public MsgOptionFragment customTab = new MsgOptionFragment();
    public BranchDepFragment orgTab = BranchDepFragment.newInstance(0, new BranchSelectListener());
    public SelectEmpListFragment empTab = new SelectEmpListFragment();
    public EmpSelectFragment listTab = new EmpSelectFragment();

    public ViewPager viewPager;
    public View rootView;
    public String searchText;

    public ArrayList<Fragment> fragments;

    /**
     * ReturnType from the intent decides both how preselected employees are read in initTabs and
     * how the result is packed in confirmSelection (0, 1 or 2).
     */
    public int returnType;
    public boolean singleSelect;
    /**
     * Zero means no per-call limit here, leaving only the 1000-person cap in confirmSelection.
     */
    public int maxSelectNumber;
    /**
     * The element type must be a subtype of EmpInfo, since containsEmp and removeEmp iterate it as
     * EmpInfo.
     */
    public ArrayList<SelEmpEntity> selectedEmps = new ArrayList<>();

    /**
     * These three filter fields are written by onOptionSelected and BranchSelectListener just
     * before switching to tab 3.
     */
    public int filterType = 0;
    public int branchId = 0;
    public String objCode = "";

    /**
     * Guards initTabs so that tabs and the adapter are built once, even though both sync events
     * can call it.
     */
    public boolean dataLoaded = false;

    /**
     * Toggled by the floating button and returned as bMobileRemind with every result.
     */
    public boolean mobileRemind = false;
    public ProgressDialog syncDialog = null;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregister in onDestroyView, so sync events only reach
        // a live view.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_select_emp_tab_host, container, false);
        this.activity = (AppCompatActivity) getActivity();

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        actionBar = null;
        if (appCompatActivity != null) {
            actionBar = appCompatActivity.getSupportActionBar();
        }
        // The tab mode must be set before initTabs adds action-bar tabs.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        this.viewPager = this.rootView.findViewById(R.id.vPager);

        if (this.activity.getIntent().getBooleanExtra("bChangeColor", false)) {
            CalendarIconHelper.initActionBarStyle(this.activity, R.color.torveTor_titleBar_color);
        }

        int empID = this.activity.getIntent().getIntExtra("EmpID", 0);
        this.empTab.setOwnEmpId(empID);
        this.returnType = this.activity.getIntent().getIntExtra("ReturnType", 0);
        this.singleSelect = this.activity.getIntent().getBooleanExtra("bSingle", false);
        // Single-select forces a limit of 1, ignoring any maxSelectNumber extra.
        if (this.singleSelect) {
            this.maxSelectNumber = 1;
        } else {
            this.maxSelectNumber = this.activity.getIntent().getIntExtra("maxSelectNumber", 0);
        }

        // While any sync flag is set, tab building is deferred until handleData sees the sync
        // finish; otherwise the tabs are built immediately.
        if (DataSynchronizationService.isAppUpdateRunning ||
                DataSynchronizationService.isContactSyncRunning ||
                DataSynchronizationService.isCacheSyncRunning) {

            syncDialog = new ProgressDialog(activity);
            syncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            syncDialog.setTitle("正在更新");
            syncDialog.setCancelable(true);
            syncDialog.show();
        } else {
            initTabs();
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops any debounced search still queued, so it cannot broadcast after the view is gone.
        searchHandler.removeCallbacksAndMessages(null);
        pendingSearch = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {

            confirmSelection();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Flips the remind state and swaps the button's colour, icon and toast; the check reads the
     * old value, so the visuals show the new state.
     */
    private void toggleMobileRemind(FloatingActionButton fab, View view) {
        if (!mobileRemind) {
            fab.setBackgroundTintList(buildTintList(R.color.red));
            fab.setImageResource(R.drawable.ic_action_mobile_remind_send);

            showLongToast(R.string.msg_mobile_remind);
        } else {
            fab.setBackgroundTintList(buildTintList(R.color.toolbar_blue));
            fab.setImageResource(R.drawable.ic_action_mobile_remind);

            showLongToast(R.string.msg_mobile_remind_close);
        }

        mobileRemind = !mobileRemind;
    }

    public final ColorStateList buildTintList(int resId) {
        // All four states map to the same colour, so the tint stays constant whether the button is
        // enabled, disabled, unchecked or pressed.
        int[][] state = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}, {-android.R.attr.state_checked}, {android.R.attr.state_pressed}};
        int selectedColor = ContextCompat.getColor(this.getContext(), resId);
        int[] color = {selectedColor, selectedColor, selectedColor, selectedColor};
        return new ColorStateList(state, color);
    }

    /**
     * Only acts while a sync dialog exists. Types 0, 3 and 1 update the bar and title; only type 1
     * at value 100 closes the dialog and builds the tabs. For example, type 1 at 60 just moves the
     * bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(TypeProgressArgs syncProgress) {
        if (syncDialog != null) {
            int type = syncProgress.getType();
            int value = syncProgress.getProgress();
            if (type == 0) {
                syncDialog.setProgress(value);
                syncDialog.setTitle("正在更新人员信息");
            } else if (type == 3) {
                syncDialog.setProgress(value);
                syncDialog.setTitle("正在更新分组信息");
            } else if (type == 1) {
                syncDialog.setProgress(value);
                syncDialog.setTitle("正在更新内部通讯录");
                if (value == 100) {
                    syncDialog.dismiss();

                    initTabs();
                }
            }
        }
    }

    /**
     * Unlike the progress handler, this builds the tabs even when no dialog was shown; the
     * dataLoaded guard makes repeat calls harmless.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(SyncDoneEvent syncDone) {
        if (syncDialog != null) {
            syncDialog.dismiss();
        }
        initTabs();
    }

    @SuppressLint("RestrictedApi")
    public final void initTabs(){
        // The title is applied on every call, before the once-only guard.
        if(this.activity.getIntent().hasExtra("title")){
            this.activity.setTitle(this.activity.getIntent().getStringExtra("title"));
        }
        if (this.dataLoaded) {
            return;
        }
        this.dataLoaded = true;

        // For type 0 the intent holds ID strings that are resolved through EmpInfo.getEmpInfos and
        // converted. For other types a serialized entity list replaces selectedEmps outright.
        if (returnType == 0) {
            ArrayList<String> sels = this.activity.getIntent().getStringArrayListExtra("SelectedEmpIDs");
            if (sels != null && sels.size() > 0) {
                List<EmpInfo> emps = EmpInfo.getEmpInfos(activity, sels);
                for (int i = 0; i < emps.size(); i++) {
                    selectedEmps.add(SelEmpEntity.copyFromAllEmpList(emps.get(i)));
                }
            }
        } else {
            @SuppressWarnings("unchecked")
            ArrayList<SelEmpEntity> sels = (ArrayList<SelEmpEntity>) this.activity.getIntent().getSerializableExtra("SelEmpEntities");
            if (sels != null) {
                selectedEmps = sels;
            }
        }

        String title1 = "常用";
        String title2 = "自定义";
        String title3 = "机构";
        String title4 = "人员";

        String title5;
        // With three preselected employees the fifth tab reads 已选(3).
        if (selectedEmps.size() > 0) {
            title5 = String.format(Locale.getDefault(), "已选(%d)", selectedEmps.size());
        } else {
            title5 = "已选";
        }
        // Tabs are added in the same order as the fragments list below, so a tab's position equals
        // its page index.
        actionBar.addTab(actionBar.newTab()
                .setText(title1)
                .setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab()
                .setText(title2)
                .setTabListener(tabListener));

        actionBar.addTab(actionBar.newTab()
                .setText(title3)
                .setTabListener(tabListener));

        actionBar.addTab(actionBar.newTab()
                .setText(title4)
                .setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab()
                .setText(title5)
                .setTabListener(tabListener));

        // The custom tab calls back into onOptionSelected.
        this.customTab.setListener(this);
        this.fragments = new ArrayList<>();
        this.fragments.add(this.commonTab);
        this.fragments.add(this.customTab);
        this.fragments.add(this.orgTab);
        this.fragments.add(this.empTab);
        this.fragments.add(this.listTab);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this.activity.getSupportFragmentManager(), this.fragments);

        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setCurrentItem(0);
        // A limit of 5 with five pages keeps every page alive after it is first created.
        this.viewPager.setOffscreenPageLimit(5);
        this.viewPager.setOnPageChangeListener(new TabPageChangeListener());

        // 初始化浮动按钮
        if (this.activity.getIntent().getBooleanExtra("isShowSMSRemindBtn", false)) {
            FloatingActionButton fab = this.rootView.findViewById(R.id.fabMobileRemind);
            fab.setImageResource(R.drawable.ic_action_mobile_remind);
            fab.setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.fabMobileRemindLabel).setVisibility(View.VISIBLE);

            fab.setOnClickListener(view -> toggleMobileRemind(fab, view));
        }
    }

    /**
     * Selecting a tab fires tabListener, which moves the ViewPager to the same index.
     */
    public void selectTab(int index){
        actionBar.selectTab(actionBar.getTabAt(index));
    }

    /**
     * Linear scan by employee ID.
     */
    public boolean containsEmp(int empID){
        for (EmpInfo empInfo : this.selectedEmps) {
            if (empInfo.getEmpID() == empID)
                return true;
        }

        return false;
    }

    /**
     * Removes only the first match. The break is needed because continuing the for-each after a
     * remove would throw ConcurrentModificationException.
     */
    public void removeEmp(int empID){
        for (EmpInfo empInfo : this.selectedEmps) {
            if (empInfo.getEmpID() == empID){
                this.selectedEmps.remove(empInfo);
                break;
            }
        }
    }

    /**
     * Drives the pager from the tabs; TabPageChangeListener drives the tabs from the pager. The
     * null check covers tab events fired before viewPager is set.
     */
    public final ActionBar.TabListener tabListener =
            new ActionBar.TabListener(){

                @Override
                public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                    if (null != viewPager){
                        viewPager.setCurrentItem(tab.getPosition());
                    }
                }

                @Override
                public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

                }

                @Override
                public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

                }
            };

    /**
     * When the search field loses focus, the action view collapses and the query is cleared.
     */
    public class CollapseFocusListener implements View.OnFocusChangeListener {
        public SearchView searchView = null;
        public MenuItem menuItem = null;

        public CollapseFocusListener(SearchView searchView, MenuItem menuItem) {
            this.searchView = searchView;
            this.menuItem = menuItem;
        }

        @SuppressLint("NewApi")
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                //当失去焦点 收缩搜索按钮
                menuItem.collapseActionView();
                //并清除搜索框内容
                searchView.setQuery("", false);
            }
        }
    }

    /**
     * Search results reach the pages only through this broadcast action with a searchText extra,
     * not by direct calls.
     */
    public final void broadcastSearchText(String searchText){
        Intent filterIntent = new Intent("hf.iOffice.Base.SearchTextChanged");
        filterIntent.putExtra("searchText", searchText);

        getActivity().sendBroadcast(filterIntent);
    }

    /**
     * Main-thread handler used to delay broadcasts; pendingSearch holds the one queued job.
     */
    public final Handler searchHandler = new Handler();
    public Runnable pendingSearch = null;

    public final SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {

            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Single quotes are stripped before the text is stored and broadcast.
            SelectEmpTabHostFragment.this.searchText = newText.replace("'", "");

            // Each keystroke cancels the queued broadcast, so only text left unchanged for 1000 ms
            // is sent. Typing a then b quickly broadcasts ab once.
            if (null != pendingSearch) {
                searchHandler.removeCallbacks(pendingSearch);

                pendingSearch = null;
            }
            pendingSearch = new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the job runs, which is always the latest text.
                    broadcastSearchText(SelectEmpTabHostFragment.this.searchText);
                }
            };

            searchHandler.postDelayed(pendingSearch, 1000);

            return true;
        }
    };

    /**
     * An empty selection just closes the activity and sets no result. Limits are checked in order:
     * single-select, then maxSelectNumber when above zero, then the 1000 cap. For example, a limit
     * of 5 with 6 chosen shows the limit toast and stays open.
     */
    public void confirmSelection() {
        if (this.selectedEmps.size() == 0) {
            this.activity.finish();
        } else {
            if (this.maxSelectNumber == 1 && this.selectedEmps.size() > 1) {
                showLongToastText(String.format(getString(R.string.format_select_emp_limit), this.maxSelectNumber));
            } else if (this.maxSelectNumber > 0 && this.maxSelectNumber < this.selectedEmps.size()) {
                showLongToastText(String.format(getString(R.string.format_select_emp_limit), this.maxSelectNumber));
            } else if (this.selectedEmps.size() > 1000) {
                Toast.makeText(this.activity, "每次最多只能选择1000人！", Toast.LENGTH_SHORT).show();
            } else {
                // Builds a comma-joined ID string, trimming the trailing comma; IDs 5 and 7 give
                // 5,7. It is used for the contact count and for return type 2.
                String sels = "";
                for (int i = 0; i < this.selectedEmps.size(); i++) {
                    sels = sels + this.selectedEmps.get(i).getEmpID() + ",";
                }
                if (sels.length() > 0) {
                    sels = sels.substring(0, sels.length() - 1);
                }

                EmpInfo.contactCountAddUp(this.activity, sels);
                EmptyHelper.handleCount(activity, selectedEmps.size());

                Intent intent = new Intent();
                // Each case sets result code 1 with bMobileRemind and finishes. Any other
                // returnType sets no result and leaves the activity open.
                switch (returnType) {
                    case 0:
                        ArrayList<String> sels2 = new ArrayList<>();
                        for (int i = 0; i < this.selectedEmps.size(); i++) {
                            // Type 0 returns the IDs as a string list, in selection order.
                            sels2.add("" + this.selectedEmps.get(i).getEmpID());
                        }
                        intent.putStringArrayListExtra("SelectedEmpIDs", sels2);
                        intent.putExtra("bMobileRemind", mobileRemind);
                        this.activity.setResult(1, intent);
                        this.activity.finish();
                        break;
                    case 1:
                        // Type 1 sorts selectedEmps in place with the default comparator, then
                        // returns the entity list.
                        Collections.sort(this.selectedEmps, SelEmpEntity.getDefaultComparator());

                        Bundle b = new Bundle();
                        b.putSerializable("SelEmpEntities", this.selectedEmps);
                        intent.putExtra("bMobileRemind", mobileRemind);
                        intent.putExtras(b);
                        this.activity.setResult(1, intent);
                        this.activity.finish();
                        break;
                    case 2:
                        intent.putExtra("SelectedEmpIDs", sels);
                        intent.putExtra("bMobileRemind", mobileRemind);
                        this.activity.setResult(1, intent);
                        this.activity.finish();
                        break;
                }
            }
        }
    }

    /**
     * Tab 4 is the selected-list tab; its title shows the current count, as in initTabs.
     */
    public void updateSelectedCount() {
        if (this.selectedEmps.size() > 0) {
            actionBar.getTabAt(4).setText("已选(" + selectedEmps.size() + ")");
        } else {
            actionBar.getTabAt(4).setText("已选");
        }
    }

    /**
     * Choosing a custom option clears any branch filter before jumping to tab 3, so only
     * filterType applies.
     */
    @Override
    public void onOptionSelected(int type) {
        this.filterType = type;
        this.objCode = "";
        this.branchId = 0;
        this.selectTab(3);
    }

    /**
     * Serves the fragments list by position; getCount is the list size, which is five after
     * initTabs.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Keeps the action-bar tab in step and refreshes the page now shown. Each page fragment
         * must be a SearchListFragment, or the cast fails.
         */
        @Override
        public void onPageSelected(int position) {
            actionBar.selectTab(actionBar.getTabAt(position));
            SearchListFragment fragment = (SearchListFragment) fragments.get(position);
            fragment.refreshList();
        }

    }

    /**
     * Sets the shared branch filter and jumps to tab 3.
     */
    public class BranchSelectListener implements BranchDepAdapter.OnBranchDepSelectListener {

        @Override
        public void onBranchDepSelected(BranchDepItem item) {
            // Items with TypeID 1 filter by branch ID and clear objCode. Any other type filters by
            // objCode with branchId reset to 0. Either way filterType goes back to 0.
            if (item.getTypeID() != 1) {
                SelectEmpTabHostFragment.this.branchId = 0;
                SelectEmpTabHostFragment.this.objCode = item.getObjCode();
            } else {
                SelectEmpTabHostFragment.this.branchId = item.getBranchID();
                SelectEmpTabHostFragment.this.objCode = "";
            }
            SelectEmpTabHostFragment.this.filterType = 0;
            SelectEmpTabHostFragment.this.selectTab(3);
        }
    }
}
