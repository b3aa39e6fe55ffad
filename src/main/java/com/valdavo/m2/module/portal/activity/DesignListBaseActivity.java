/*
 * Provides a paged, pull-to-refresh list screen that subclasses fill by supplying an adapter, a
 * backing item list and a loadData(page) request. onCreate inflates the shared layout, binds
 * views, resets paging state, wires listeners and requests page 1. The subclass hands results back
 * through onDataReceived and updateTotalCount. pageNum, totalCount, loadedCount and loadingMore
 * are shared by the scroll listener, the refresh path and those callbacks. Scrolling to the last
 * row while idle asks for the next page, and a refresh goes back to page 1 with an unknown total.
 * showStatus keeps the swipe layout, the recycler and the optional LoadingView in step with the
 * load state.
 */
package com.valdavo.m2.module.portal.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valdavo.m2.common.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.widget.LoadingView;

import ui.loadmore.LoadMoreAdapter;

import androidx.annotation.NonNull;

import java.util.List;

@Deprecated
public abstract class DesignListBaseActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public LoadingView loadingView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager layoutManager;

    public boolean refreshEnabled;

    /**
     * 1-based page last requested; refreshData and resetList put it back to 1, and the scroll
     * listener pre-increments it before each next-page request.
     */
    public int pageNum = 1;
    public int totalCount = -1;
    public String emptyHint = "";

    /**
     * Called from initViews, setupListeners, showStatus(FAILED), the scroll listener and
     * updateTotalCount; initViews and setupListeners each hand it to a view, so it should return
     * the same instance every time.
     */
    public abstract LoadMoreAdapter getListAdapter();

    public abstract void addItems(List items);

    public abstract void loadData(int pageNum);

    public abstract List<?> getItems();

    /**
     * Hook run after views and listeners are ready and just before the first page request, so
     * changes made here, such as setRefreshEnabled, are in place before loading starts.
     */
    public void onSetup() {
    }

    /**
     * Runs before initViews, so anything getListAdapter depends on can be created here.
     */
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData precedes initViews because initViews already calls
        // getListAdapter, and loadPage comes last so the request starts only after the adapter and
        // listeners are attached.
        initLayout();
        initData();

        initViews();
        resetPaging();
        setupListeners();
        onSetup();
        loadPage(pageNum);
    }


    public void initLayout() {
        setContentView(R.layout.common_activity_paged_base_view);
    }

    public void initViews() {
        loadingView = findViewById(R.id.loadingView);
        if (loadingView != null) {
            loadingView.setListAdapter(getListAdapter());
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_v3));
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar_blue));

        // LOADING disables the swipe layout; setupPaging(true) right after re-enables it, so
        // pull-to-refresh is available from the start.
        showStatus(ControlStatus.LOADING);

        setupPaging(true);
    }

    public void resetPaging() {
        totalCount = -1;
        refreshEnabled = true;
    }

    public void setupListeners() {
        recyclerView.setAdapter(getListAdapter());

        swipeRefreshLayout.setOnRefreshListener(() -> {
            this.refreshData();
        });

        if (loadingView != null) {
            loadingView.setReloadListener(this::onReloadClick);
        }
    }

    /**
     * With pageNum back at 1, onDataReceived clears the old items before adding the new ones.
     */
    public void refreshData() {
        totalCount = -1;
        pageNum = 1;
        loadPage(pageNum);
    }

    /**
     * showStatus(LOADING) turns the swipe layout off, so it is re-enabled afterwards for
     * setRefreshing(true) to show the spinner while page 1 reloads; the LoadingView reload button
     * ends up here.
     */
    public void reloadData() {
        showStatus(ControlStatus.LOADING);
        if (refreshEnabled) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(true);
        }
        refreshData();
    }

    public void setRefreshEnabled(Boolean on) {
        this.refreshEnabled = on;
    }

    /**
     * Pull-to-refresh is allowed on SUCCESS when refreshEnabled is set. On FAILED it is allowed
     * only if getListAdapter().getItemCount() is also positive.
     */
    public void showStatus(ControlStatus status) {
        switch (status) {
            case LOADING:
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                recyclerView.setVisibility(View.VISIBLE);

                if (loadingView != null)
                    loadingView.setStatus(LoadingView.ControlStatus.Loading);
                break;
            case SUCCESS:
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(refreshEnabled);

                recyclerView.setVisibility(View.VISIBLE);
                if (loadingView != null)
                    loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
                break;
            case FAILED:
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(getListAdapter().getItemCount()>0 && refreshEnabled);
                if (loadingView != null)
                    loadingView.setStatus(LoadingView.ControlStatus.Error);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case EMPTY:
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);

                recyclerView.setVisibility(View.VISIBLE);
                if (loadingView != null)
                    loadingView.setStatus(LoadingView.ControlStatus.NoData);
                break;
            default:
        }
    }

    public int loadedCount = 0;
    /**
     * True while a next-page request is outstanding; set by the scroll listener and cleared by
     * onDataReceived and showStatus(FAILED), it stops repeated idle events at the bottom from
     * requesting several pages.
     */
    private boolean loadingMore;

    /**
     * setOnScrollListener replaces any listener set the same way, so calling this again does not
     * stack listeners.
     */
    public void setupPaging(boolean on) {
        refreshEnabled = on;
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stores the last visible adapter position: with 20 items, reaching the bottom
                // gives 19, and 19 + 1 == 20 satisfies the check below.
                DesignListBaseActivity.this.loadedCount = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only once scrolling stops, loadedCount + 1 equals
                // getListAdapter().getItemCount(), and totalCount differs from getDataCount(). While
                // totalCount is -1, that last check always passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (loadedCount + 1) == getListAdapter().getItemCount()) {
                    if (!loadingMore && totalCount != getListAdapter().getDataSize()) {
                        loadingMore = true;
                        // Pre-increment: with pageNum 2, page 3 is requested and pageNum stays 3
                        // when onDataReceived runs.
                        loadPage(++pageNum);
                    }
                }
            }
        });

        swipeRefreshLayout.setEnabled(refreshEnabled);
    }

    /**
     * A zero total always sets totalCount to 0, a positive one is taken only while totalCount is
     * -1, and a negative one leaves it unchanged; the footer and status are refreshed in every
     * case.
     */
    public void updateTotalCount(int total) {
        if (total > 0) {
            if (totalCount == -1)
                totalCount = total;
        } else if (total == 0) {
            totalCount = 0;
        }

        // 显示刷新加载的样式等
        {
            // Worked example: totalCount 35 with 20 items leaves 15, more than 10, so the text
            // names page 20 / 10 + 1 = 3, and the page count below is the ceiling of 35 / 10 = 4;
            // with 28 items only 7 remain and the last-page text is used.
            int remaining = totalCount - getItems().size();
            String loadingText;
            if (remaining <= 10) {
                loadingText = "正在加载最后1页......";
            } else {
                loadingText = "正在加载第" + (getItems().size() / 10 + 1) + "页......";
            }

            int pages = (totalCount % 10 != 0) ? (totalCount / 10 + 1) : totalCount / 10;
            String totalInfo = "共" + totalCount + "项，" + pages + "页";

            // The footer receives the total passed in, not totalCount, so it shows a later
            // positive total even when that total was not adopted.
            getListAdapter().setFooterInfo(total, loadingText, totalInfo);
            // Only a zero total shows EMPTY, which also disables pull-to-refresh; any other value,
            // including -1, shows SUCCESS.
            if (totalCount == 0) {
                showStatus(ControlStatus.EMPTY);
            } else {
                showStatus(ControlStatus.SUCCESS);
            }
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int total) {
        totalCount = total;
    }

    /**
     * A first-page result replaces the list and later pages append. Clearing loadingMore lets the
     * next scroll to the end fetch again, and on page 1 the refresh spinner stops and the list
     * scrolls to the top.
     */
    public void onDataReceived(List items) {
        loadingMore = false;
        if (pageNum == 1) {
            resetList();
        }
        try {
            if (items != null)
                addItems(items);
        } catch (Exception ex) {
        }

        if (getListAdapter() != null) {
            getListAdapter().notifyDataSetChanged();
        }

        if (pageNum == 1) {
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Clears the subclass list in place, so getItems must return a mutable list; pageNum and
     * loadedCount are rewound with it.
     */
    public void resetList() {
        pageNum = 1;
        loadedCount = 0;
        getItems().clear();
    }

    /**
     * Single entry point for page requests from onCreate, refreshData and the scroll listener.
     */
    public final void loadPage(int page) {
        loadData(page);
    }

    private void onReloadClick(View v) {
        reloadData();
    }

    /**
     * Load states for showStatus; value follows the declaration order, 0 to 3.
     */
    public enum ControlStatus {
        LOADING(0), SUCCESS(1), FAILED(2), EMPTY(3);

        private int value;

        ControlStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
