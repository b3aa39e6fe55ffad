/*
 * Shows a paged, searchable list of entries for one channel column and opens a detail screen for
 * the entry the user taps. The paged base class calls loadPage with a page number, and the SOAP
 * reply is turned into ChannelColumnInfo items that go back through setTotalCount and
 * onDataLoaded. Typing in the action-bar search box updates the shared searchText field and, after
 * a one-second pause, calls reloadFirstPage, so every later request sends the filter. onCreate
 * sets columnId before pages are loaded, and onDestroy cancels any search reload still waiting.
 */
package com.valdavo.m2.module.portal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavo.m2.common.base.PagedBaseActivity;
import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.ChannelColumnInfo;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import binding.BR;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class PortalColumnInfoActivity extends PagedBaseActivity<ChannelColumnInfo> {
    /**
     * Column whose entries are listed, read from the "id" extra in onCreate and 0 when that extra
     * is absent.
     */
    public int columnId;

    /**
     * Requests one page of ten entries using the current searchText and Mode "1"; for page 3 it
     * sends PageNum "3" and PageSize "10", and the same page number is passed back to
     * onDataLoaded.
     */
    @Override
    public void loadPage(final int page) {
        ApiClient.request(
                PortalColumnInfoActivity.this,
                new String[]{"columnID", "PageNum", "PageSize", "SearchText","Mode"},
                new String[]{columnId+"", page + "", "10", searchText,"1"},
                "GetChannelColumnInfo",
                new SoapCallback() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(SoapObject rootResponse) {
                        // A missing or non-object result is treated as an empty page with a total
                        // of zero, and so is a non-object datalist below.
                        if (rootResponse.hasProperty("GetChannelColumnInfoResult")
                                && rootResponse.getProperty("GetChannelColumnInfoResult").getClass() == SoapObject.class) {
                            SoapObject soap_result = (SoapObject) rootResponse.getProperty("GetChannelColumnInfoResult");
                            if (soap_result.getProperty("datalist").getClass() == SoapObject.class) {
                                SoapObject rootResult = (SoapObject) soap_result.getProperty("datalist");
                                if (rootResult != null) {
                                    // totalItem counts entries across all pages, not just this
                                    // one.
                                    int totalCount = SoapUtils.getInt(rootResult,"totalItem");
                                    setTotalCount(totalCount);
                                    SoapObject so = (SoapObject) rootResult.getProperty("data");
                                    List<ChannelColumnInfo> list = new ArrayList<>();
                                    // Each child of data is read as one entry, in the order the
                                    // service returned them.
                                    for (int i = 0; i < so.getPropertyCount(); i++) {
                                        SoapObject rootNote = (SoapObject) so.getProperty(i);
                                        list.add(new ChannelColumnInfo(rootNote));
                                    }
                                    onDataLoaded(page, list);
                                }
                            } else {
                                setTotalCount(0);
                                onDataLoaded(page, new ArrayList<ChannelColumnInfo>());
                            }
                        } else {
                            onDataLoaded(page, new ArrayList<ChannelColumnInfo>());
                            setTotalCount(0);
                        }

                    }

                    @Override
                    public void onTimeout() {

                    }

                    @Override
                    public void onError(SOAP_STATE state) {

                    }
                });
    }

    @Override
    public void onItemSelected(ChannelColumnInfo item) {
        // Opens the detail route, passing the entry's content id as the "conID" int extra.
        ARouter.getInstance()
                .build("/portal/detail")
                .withInt("conID", item.getConId())
                .navigation();
    }

    /**
     * Supplies the generated data-binding variable id BR.channelColumnInfo.
     */
    @Override
    public int getItemsPerPage() {
        return BR.channelColumnInfo;
    }

    @Override
    public int getSectionTag() {
        return R.layout.newportal_column_list_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        columnId=getIntent().getIntExtra("id",0);
        // Pages are numbered from 1, matching the PageNum that loadPage sends.
        setFirstPage(1);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    public final Handler handler = new Handler();
    /**
     * Filter with single quotes removed; loadPage reads it on every request, and an empty value
     * means no filter.
     */
    public String searchText = "";
    /**
     * The reload still waiting to run, kept so a newer keystroke or onDestroy can cancel it.
     */
    public Runnable pendingSearch = null;

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_newportal_column_list, menu);
        SearchView searchBar = (SearchView) menu.findItem(R.id.action_search).getActionView();
        MenuItem searchItem = menu.findItem(R.id.action_search);

        searchBar.setOnQueryTextListener(searchListener);
        searchBar.setOnQueryTextFocusChangeListener(new SearchFocusListener(searchBar,searchItem));
        return true;
    }

    public final SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting starts no search of its own; the reload scheduled by text changes covers
            // it.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Drops every single quote, so "o'neil" is sent as "oneil".
            searchText = newText.replace("'", "");
            // Debounce: each change cancels the waiting reload and schedules a new one 1000 ms
            // later, so typing "a" then "b" within a second gives one reload that uses "ab".
            if (pendingSearch != null) {
                handler.removeCallbacks(pendingSearch);
                pendingSearch = null;
            }
            pendingSearch = () -> scheduleReload();
            handler.postDelayed(pendingSearch, 1000);
            return true;
        }

        private void scheduleReload() {

            reloadFirstPage();
        }
    };

    /**
     * On losing focus, collapses the search view and empties its query; if the query held text,
     * that change goes through onQueryTextChange and schedules an unfiltered reload.
     */
    public class SearchFocusListener implements View.OnFocusChangeListener {
        public SearchView searchView;
        public MenuItem searchItem;
        public SearchFocusListener(SearchView searchView, MenuItem searchItem) {
            this.searchView = searchView;
            this.searchItem = searchItem;
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                searchItem.collapseActionView();
                searchView.setQuery("", false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops a queued reload from firing after the activity is destroyed.
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
        super.onDestroy();
    }
}
