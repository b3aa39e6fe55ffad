/*
 * Runs the message list screen as two tabbed pages, inbox at index 0 and outbox at 1, each a
 * MessageListFragment. A filter popup, reachable only while the inbox page is shown, sets
 * filterType, retitles the action bar and posts a MessageDetailArgs on the default EventBus. The
 * search box waits one second after the last keystroke, then posts a SearchArgs with the cleaned
 * keyword. A service setting decides whether a button for starting MessageAddActivity appears.
 * Results are routed by result code: 1 switches to the outbox page, and 2 is forwarded to the
 * fragment named in the result.
 */
package hf.iOffice.module.message.v2.avtivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hf.iOffice.R;
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity;

import hf.iOffice.helper.MenuItemWord;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.module.message.v3.activity.MessageAddActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.route.MessageDetailArgs;
import app.route.SearchArgs;

import app.response.MessageListFragment;

@SuppressLint({"CutPasteId", "InflateParams"})
@TargetApi(Build.VERSION_CODES.KITKAT)
public class MessageListActivity extends PagerSlidingTabsBaseActivity {

    // A new popup is built on each showFilterPopup call and dismissed by FilterClickListener.
    public PopupWindow filterPopup = null;
    // Holds a value from 0 to 4 that indexes filterLabels and picks the highlighted popup button.
    // Only FilterClickListener changes it.
    public int filterType = 0;
    // Title strings in filterType order, so filterType 3 shows msg_Underway.
    public int[] filterLabels = {R.string.msg
            , R.string.msg_unread
            , R.string.msg_Un
            , R.string.msg_Underway
            , R.string.msg_Finish};


    // The latest query with apostrophes removed. The delayed runnable reads this field when it
    // runs, so it posts the most recent text.
    public String searchKeyword = "";
    // The pending search, kept so that the next keystroke can cancel it. The handler is created
    // with the activity and posts to the looper of the thread that built it.
    public Runnable searchRunnable = null;
    public final Handler searchHandler = new Handler();

    public int tabIndex;

    // The fragment list position is the pager index. onActivityResult casts entries from it by
    // index.
    public ArrayList<Fragment> messageFragments;




    // Inflates a fresh popup each time and highlights the button matching filterType with white
    // text (-1 is opaque white) on a red background.
    public final void showFilterPopup(View view) {
        View popuView = LayoutInflater.from(this).inflate(R.layout.popwindow_msg_type, null);

        Button ButtonAll = popuView.findViewById(R.id.popwindow_msg_type_All);
        Button Buttonunread = popuView.findViewById(R.id.popwindow_msg_type_unread);
        Button ButtonUn = popuView.findViewById(R.id.popwindow_msg_type_Un);
        Button ButtonUnderway = popuView.findViewById(R.id.popwindow_msg_type_Underway);
        Button ButtonFinish = popuView.findViewById(R.id.popwindow_msg_type_Finish);
        LinearLayout msg_type_bank = popuView.findViewById(R.id.popwindow_msg_type_bank);

        if (filterType == 0) {
            ButtonAll.setTextColor(-1);
            ButtonAll.setBackgroundResource(R.drawable.yuanjiao_5_shi_red);
        } else if (filterType == 1) {
            Buttonunread.setTextColor(-1);
            Buttonunread.setBackgroundResource(R.drawable.yuanjiao_5_shi_red);
        } else if (filterType == 2) {
            ButtonUn.setTextColor(-1);
            ButtonUn.setBackgroundResource(R.drawable.yuanjiao_5_shi_red);
        } else if (filterType == 3) {
            ButtonUnderway.setTextColor(-1);
            ButtonUnderway.setBackgroundResource(R.drawable.yuanjiao_5_shi_red);
        } else if (filterType == 4) {
            ButtonFinish.setTextColor(-1);
            ButtonFinish.setBackgroundResource(R.drawable.yuanjiao_5_shi_red);
        }

        // All six views share one listener type, which tells them apart by view id. The
        // msg_type_bank view only dismisses the popup.
        ButtonAll.setOnClickListener(new FilterClickListener());
        Buttonunread.setOnClickListener(new FilterClickListener());
        ButtonUn.setOnClickListener(new FilterClickListener());
        ButtonUnderway.setOnClickListener(new FilterClickListener());
        ButtonFinish.setOnClickListener(new FilterClickListener());
        msg_type_bank.setOnClickListener(new FilterClickListener());

        filterPopup=null;
        // A focusable, full-screen popup. Setting a background drawable together with
        // outside-touchable lets taps outside the content dismiss it.
        filterPopup = new PopupWindow(popuView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        //点击外部可收起.
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        filterPopup.setAnimationStyle(R.style.popup_anim_style);
        // Shown below the view passed in, which is the filter menu item's view.
        filterPopup.showAsDropDown(view, 0, 0);

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 shows the outbox page. Result code 2 reads fragmentIndex (default 0) from
        // data and hands the result to that fragment, so data must be non-null in that case.
        if (resultCode == 1) {
            viewPager.setCurrentItem(1);
        } else if (resultCode == 2) {
            int fragment = data.getIntExtra("fragmentIndex", 0);
            ((MessageListFragment) messageFragments.get(fragment)).onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 初始化页卡内容区
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            // The start title uses filterType 0.
            getSupportActionBar().setTitle(filterLabels[filterType]);
        }
        String[] titles = new String[]{getString(R.string.msg_Inbox), getString(R.string.msg_Outbox)};

        messageFragments = new ArrayList<>();
        // The order must match titles, so the inbox fragment is first and the outbox fragment
        // second.
        messageFragments.add(MessageListFragment.newInstance(0, 3, 0));
        messageFragments.add(MessageListFragment.newInstance(1, 2, 1));

        setupTabsWithTitleArray(messageFragments, titles);

        FloatingActionButton fab_add_up = (FloatingActionButton) findViewById(com.valdavo.m2.db.R.id.fabAddUp);
        ServiceSetting vtssetting = ServiceSetting.getInstance(this);
        // When msgAddUp is set, the add button and its label are shown and a tap starts
        // MessageAddActivity.
        if (vtssetting.msgAddUp) {
            fab_add_up.setVisibility(View.VISIBLE);
            findViewById(com.valdavo.m2.db.R.id.txtAddUp).setVisibility(View.VISIBLE);
            fab_add_up.setOnClickListener(view -> startAddActivity(view));
        } else {
            fab_add_up.setVisibility(View.GONE);
        }
        // Registered so that each page change refreshes the menu and the title.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_searchview, menu);

        MenuItem searchMenu = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenu.getActionView();

        // Typing drives the debounced search, and losing focus collapses and clears the box.
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(searchView, searchMenu));

        MenuItem moreSearchMenu = menu.findItem(R.id.action_more);
        // The filter item gets a filter icon. onPrepareOptionsMenu decides its visibility.
        moreSearchMenu.setIcon(R.drawable.ic_svg_filter_white_17dp);
        moreSearchMenu.setVisible(true);
        MenuItemWord.show(this, moreSearchMenu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem submenu = menu.findItem(R.id.action_more);
        // The filter applies only to the inbox page. onPageSelected invalidates the menu, so this
        // check runs again on every page change.
        if (viewPager.getCurrentItem() == 0) {
            submenu.setVisible(true);
        }else{
            submenu.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_more) {
            // Looks up the on-screen view by the menu item's id so the popup can anchor under it.
            View v = findViewById(R.id.action_more);
            showFilterPopup(v);
        }
        return super.onOptionsItemSelected(item);
    }

    // Turns the tapped button into filterType, msgDetailType and tabHostIndex. For example,
    // Underway gives filterType 3, posts (2, 1) and sets the title to msg_Underway.
    public class FilterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int btnid = v.getId();
            int msgDetailType = 0;
            int tabHostIndex = 0;

            if (btnid == R.id.popwindow_msg_type_All) {
                filterType = 0;
                msgDetailType = 0;
                tabHostIndex = 3;
            } else if (btnid == R.id.popwindow_msg_type_unread) {
                filterType = 1;
                msgDetailType = 0;
                tabHostIndex = 0;
            } else if (btnid == R.id.popwindow_msg_type_Un) {
                filterType = 2;
                msgDetailType = 0;
                tabHostIndex = 1;
            } else if (btnid == R.id.popwindow_msg_type_Underway) {
                filterType = 3;
                msgDetailType = 2;
                tabHostIndex = 1;
            } else if (btnid == R.id.popwindow_msg_type_Finish) {
                filterType = 4;
                msgDetailType = 3;
                tabHostIndex = 1;
            }else if (btnid == R.id.popwindow_msg_type_bank) {
                filterPopup.dismiss();
                return;
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(filterLabels[filterType]);
            }

            // Subscribers on the default EventBus receive the chosen message type and tab index.
            EventBus.getDefault().post(new MessageDetailArgs(msgDetailType, tabHostIndex));
            filterPopup.dismiss();
        }

    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //tab
            supportInvalidateOptionsMenu();
            if (getSupportActionBar() != null) {
                // The outbox page always shows the first title. filterType is left as it is, so
                // returning to the inbox restores the filter's title.
                if(viewPager.getCurrentItem()==0){
                    getSupportActionBar().setTitle(filterLabels[filterType]);
                }else{
                    getSupportActionBar().setTitle(filterLabels[0]);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    public class SearchFocusListener implements View.OnFocusChangeListener {
        public SearchView searchView;
        public MenuItem menuItem;

        public SearchFocusListener(SearchView searchView, MenuItem menuItem) {
            this.searchView = searchView;
            this.menuItem = menuItem;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // When focus is lost, the search item collapses and the query is cleared without
            // submitting it.
            if (!hasFocus) {
                menuItem.collapseActionView();
                searchView.setQuery("", false);
            }
        }

    }

    public final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            // Removes every apostrophe, so "o'neil" is searched as "oneil".
            s = s.replace("'", "");
            searchKeyword = s;
            //开始计时，1秒后开始搜索
            if (MessageListActivity.this.searchRunnable != null) {
                searchHandler.removeCallbacks(MessageListActivity.this.searchRunnable);
                MessageListActivity.this.searchRunnable = null;
            }
            MessageListActivity.this.searchRunnable = () -> {
                EventBus.getDefault().post(new SearchArgs(searchKeyword));
            };
            searchHandler.postDelayed(MessageListActivity.this.searchRunnable, 1000);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            // Submitting does nothing extra. Returning true marks the event as handled.
            return true;
        }
    };


    private void startAddActivity(View view) {
        Intent to = MessageAddActivity.createIntent(this);
        // Request code 1. onActivityResult branches on the result code, not the request code.
        startActivityForResult(to, 1);
    }
}
