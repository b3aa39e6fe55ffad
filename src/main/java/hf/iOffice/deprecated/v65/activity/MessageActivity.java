/*
 * Shows message lists in tabs. The tab titles and MessageListFragment instances depend on the
 * "iMsgDetailType" extra and on the group set in ServiceSetting. The titles and fragments are
 * built in separate steps and then handed together to setupTabsWithTitleList. The search box posts
 * SearchArgs events on the default EventBus, and it collapses and clears itself when it loses
 * focus, just as the flow list screen does.
 */
package hf.iOffice.deprecated.v65.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity;

import app.route.SearchArgs;

import hf.iOffice.OaApplication;
import hf.iOffice.OaApplication.OAGroup;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.deprecated.v65.fragment.MessageListFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MessageActivity extends PagerSlidingTabsBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int iMsgDetailType = getIntent().getIntExtra("iMsgDetailType", 0);

        OaApplication.OAGroup groupNo = ServiceSetting.getInstance(MessageActivity.this).getGroup();

        ArrayList<String> titleList = new ArrayList<>();

        // Types 6, 3 and 2 get three titles. Type 0 gets four. Type 1 gets three unless the group
        // is NiOffice, in which case it gets none. Any other type gets no titles.
        switch (iMsgDetailType) {
            case 6:
                titleList.add("我发送的");
                titleList.add("我接收的");
                titleList.add("全部");
                break;
            case 3:
                titleList.add("我发送的");
                titleList.add("我接收的");
                titleList.add("全部传阅");
                break;
            case 0:
                titleList.add("未读");
                titleList.add("未确认");
                titleList.add("已确认");
                titleList.add("全部");
                break;
            case 1:
                // For the NiOffice group, type 1 adds no titles here.
                if (groupNo != OAGroup.NiOffice) {
                    titleList.add("未/已开始");
                    titleList.add("传阅中");
                    titleList.add("全部传阅");
                }
                break;
            case 2:
                titleList.add("我发送的");
                titleList.add("我接收的");
                // The third title depends on the group: NiOffice uses the plain "all" label, and
                // other groups use the circulation label.
                if (groupNo == OAGroup.NiOffice) {
                    titleList.add("全部");
                } else {
                    titleList.add("全部传阅");
                }
                break;
        }

        fragments = new ArrayList<>();

        // For NiOffice, types 1 and 7 get a single fragment with index 0. Every other case gets
        // three fragments with indices 0 to 2, and each fragment also receives the detail type.
        if (groupNo == OAGroup.NiOffice) {
            if (iMsgDetailType == 1 || iMsgDetailType == 7) {
                Fragment msgFragment = MessageListFragment.newInstance(0, iMsgDetailType);
                fragments.add(msgFragment);
            } else {
                Fragment messageListFragment1 = MessageListFragment.newInstance(0, iMsgDetailType);
                Fragment messageListFragment2 = MessageListFragment.newInstance(1, iMsgDetailType);
                Fragment messageListFragment3 = MessageListFragment.newInstance(2, iMsgDetailType);

                fragments.add(messageListFragment1);
                fragments.add(messageListFragment2);
                fragments.add(messageListFragment3);
            }
        } else {
            Fragment messageListFragment1 = MessageListFragment.newInstance(0, iMsgDetailType);
            Fragment messageListFragment2 = MessageListFragment.newInstance(1, iMsgDetailType);
            Fragment messageListFragment3 = MessageListFragment.newInstance(2, iMsgDetailType);

            fragments.add(messageListFragment1);
            fragments.add(messageListFragment2);
            fragments.add(messageListFragment3);
        }

        // Only type 0 gets a fourth fragment (index 3). For a non-NiOffice group that makes four
        // fragments to match its four titles.
        if (iMsgDetailType == 0) {
            Fragment messageListFragment4 = MessageListFragment.newInstance(3, iMsgDetailType);
            fragments.add(messageListFragment4);
        }
        setupTabsWithTitleList(fragments, titleList);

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
                EventBus.getDefault().post(new SearchArgs(query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not search. A SearchArgs event is posted only when the box is
                // cleared, so emptying it resets the list.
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
