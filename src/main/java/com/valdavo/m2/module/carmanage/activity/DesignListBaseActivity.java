/*
 * Runs a paged list screen that fetches ten rows per page from a SOAP service and shows them in a
 * RecyclerView with pull-to-refresh. onCreate runs fixed setup hooks in order and then asks the
 * subclass to load page 1. onDataLoaded takes a response, clears the list when on page 1, lets
 * parseData fill it and redraws the adapter. A scroll listener asks for the next page when the
 * last item is on screen and the adapter's data count has not reached the total. pageIndex,
 * totalCount and loadingMore are shared by these paths and decide between reset, append and stop.
 */
package com.valdavo.m2.module.carmanage.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter2.AdapterBase;

import androidx.annotation.NonNull;

import com.valdavo.m2.common.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.widget.LoadingView;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * desc 针对每页10条的模式基类封装
 * <p>
 * 分页加载，此类不再维护
 */
@Deprecated
public abstract class DesignListBaseActivity extends BaseActivity {

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public LoadingView loadingView;
    /**
     * Page last requested; while it is 1, onDataLoaded treats the response as a replacement for
     * the whole list instead of an addition to it.
     */
    public int pageIndex = 1;
    /**
     * -1 means the total is not yet known; updateFooter sets it from the first positive size, and
     * the scroll listener stops paging once the adapter's data count equals it.
     */
    public int totalCount = -1;
    public String emptyText = "";
    public LinearLayoutManager layoutManager;
    public int loadedCount = 0; // 滑动时记录的可见item位置
    /**
     * Whether pull-to-refresh may be switched on; setControlStatus and reload check it before they
     * enable the swipe layout.
     */
    public boolean refreshEnabled;
    /**
     * Stops a second next-page request while one is pending; the scroll listener sets it, and
     * onDataLoaded, onRefresh and the FAILED status clear it.
     */
    private boolean loadingMore;

    /**
     * Called many times, so the list only shows updates if it returns the same adapter that
     * bindListeners gave the RecyclerView.
     */
    public abstract AdapterBase getAdapter();

    /**
     * Rows loaded so far; resetPaging calls clear() on it, so it must be mutable, and its size
     * drives the footer page text.
     */
    public abstract List<?> getDataList();

    /**
     * 初始化之前需要进行的操作
     */
    public void onPreInit() {

    }
    /**
     * 数据初始化，如传值的保存，从上一个界面传入参数
     */
    public void onSetupData() {
    }
    /**
     * 加载当前页数据
     */
    public abstract void loadData(int pageIndex);

    /**
     * 解析数据
     */
    public abstract void parseData(SoapObject response);

    /**
     * Hides the loading view, then starts again from page 1 through reload.
     */
    private void onReloadClicked(View view) {
        loadingView.setVisibility(View.INVISIBLE);
        reload();
    }
    public int getTotalCount() {
        return totalCount;
    }
    /**
     * A positive size sets the total only while it is still unknown, so later pages don't
     * overwrite it; 0 forces an empty total, and a negative size leaves it unchanged.
     */
    public void updateFooter(int size) {
        if (size > 0) {
            if (totalCount == -1) {
                totalCount = size;
            }
        } else if (size == 0){
            totalCount = 0;
        }

        // Example: with totalCount 23 and 10 rows loaded, remain is 13, so the text names page
        // 10/10+1 = 2; pageCount is 23/10+1 = 3 because 23 % 10 is 3.
        int remain = totalCount - getDataList().size();
        //每页10行数据
        String loadingDesc = remain <= 10 ? "正在加载最后1页......" : "正在加载第" + (getDataList().size() / 10 + 1) + "页......";
        int pageCount = totalCount % 10 == 0 ? (totalCount / 10) : ((totalCount / 10) + 1);
        String statusDesc = "共" + totalCount + "项，" + pageCount + "页";
        getAdapter().setFooterText(size, loadingDesc, statusDesc);
        // Only a total of 0 shows the no-data state; any other value, including an unknown -1,
        // shows success.
        if(totalCount == 0){
            setControlStatus(ControlStatus.EMPTY);
        }else{
            setControlStatus(ControlStatus.SUCCESS);
        }

    }
        /**
         * Sets pageIndex and loadedCount back to their start values before a first page is parsed.
         */
        public void resetPaging() {
        pageIndex = 1;
        loadedCount = 0;
        getDataList().clear();
    }

    /**
     * The first load, a refresh and scroll paging all reach the subclass's loadData through here.
     */
    public final void loadPage(int pageIndex) {
        loadData(pageIndex);
    }

    /**
     * Runs after initViews, which has already set refreshEnabled through setLoadMoreEnabled, and
     * marks the total unknown for the first load.
     */
    public void initPaging() {
        totalCount = -1;
        refreshEnabled = true;
    }

    /**
     * Needs the views found in initViews; the loading view may be absent from the layout, so its
     * listener is set only when it exists.
     */
    public void bindListeners() {
        recyclerView.setAdapter(getAdapter());
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        if (loadingView != null)
            loadingView.setReloadListener(this::onReloadClicked);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayout must come before initViews because the views are looked up in that content
        // view; onSetupData runs before the first loadPage so subclass parameters are ready when
        // page 1 is requested.
        setLayout();
        onPreInit();
        initViews();
        initPaging();
        bindListeners();
        onSetupData();
        loadPage(pageIndex);
    }
    public void initViews() {

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        if (loadingView != null){
            loadingView.setListAdapter(getAdapter());
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_v3));
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar_blue));
        //设置在页面初始化的时候，先启用loading
        setControlStatus(ControlStatus.LOADING);
        // This runs after the LOADING status turned the swipe layout off, and it turns the layout
        // back on because it sets refreshEnabled to true.
        setLoadMoreEnabled(true);
    }

    /**
     * Resetting totalCount lets updateFooter take the new total, and clearing loadingMore lets
     * scroll paging work again even if an earlier page never finished.
     */
    public void onRefresh() {
        totalCount = -1;
        loadingMore = false;
        pageIndex = 1;
        loadPage(1);
    }
    /**
     * 重新加载数据
     */
    public void reload() {
        //刷新UI顺序，先吧错误页面的展示替换成loading状态
        setControlStatus(ControlStatus.LOADING);
        // LOADING has just turned the swipe layout off, so it is turned back on here to show the
        // spinner while page 1 reloads.
        if (refreshEnabled) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    public void setControlStatus(ControlStatus status) {
        switch (status) {
            case LOADING:
                // The pull gesture is off during the first load.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case FAILED:
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                // After an error, refresh stays possible only if rows are already shown and
                // refresh is allowed; an empty list that failed depends on the loading view's
                // reload listener.
                swipeRefreshLayout.setEnabled(getAdapter().getItemCount() > 0 && refreshEnabled);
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
            case SUCCESS:
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(refreshEnabled);
                recyclerView.setVisibility(View.VISIBLE);
                if (loadingView != null)
                    loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
                break;
            default:
                break;
        }
    }

    /**
     * setOnScrollListener replaces any listener set before, so calling this again does not stack
     * listeners.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        refreshEnabled = enabled;
        //loadMore
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                // Example: with 11 adapter items this fires when the last visible position is 10
                // and the data count differs from totalCount; pageIndex is raised before the call,
                // so loadData gets the next page number.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadedCount + 1 == getAdapter().getItemCount()
                        && totalCount != getAdapter().getDataCount() && !loadingMore) {
                    loadingMore = true;
                    loadPage(++pageIndex);
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The idle check compares this position with the item count; it is -1 while no
                // item is visible.
                loadedCount = layoutManager.findLastVisibleItemPosition();
            }
        });
        swipeRefreshLayout.setEnabled(refreshEnabled);
    }

    public void setLayout() {
        setContentView(R.layout.common_activity_paged_base_view);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void onDataLoaded(SoapObject response) {
        loadingMore = false;
        // Clearing before parsing makes a page-1 response replace the old rows.
        if (pageIndex == 1) {
            resetPaging();
        }
        // A null response skips parsing but the adapter is still redrawn, so a first page then
        // shows an empty list.
        if (response != null) {
            try {
                parseData(response);
            } catch (Exception ex) {

            }
        }
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        // Only a first page stops the spinner and jumps to the top; later pages keep the scroll
        // position.
        if (pageIndex == 1) {
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * States that setControlStatus handles; each carries an int code read through getValue.
     */
    public static enum ControlStatus {
        LOADING(0), SUCCESS(1), FAILED(2), EMPTY(3);

        private int value = 0;

        private ControlStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
