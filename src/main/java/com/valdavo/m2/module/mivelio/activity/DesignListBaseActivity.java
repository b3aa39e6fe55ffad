/*
 * Provides a base for paged list screens loaded through SOAP calls. onCreate sets the layout,
 * binds the views, resets state, connects the adapter and listeners, then asks fetchPage for page
 * 1. Subclasses supply the item list, the adapter, the fetch and the parsing, and results go
 * through handleResponse, which clears items on page 1, parses, notifies the adapter and scrolls
 * to the top. Stopping a scroll on the last item loads the next page unless every item is loaded
 * or a load is pending. setControlStatus switches the refresh control and the LoadingView between
 * the loading, success, failure and empty states.
 */
package com.valdavo.m2.module.mivelio.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valdavo.m2.common.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.widget.LoadingView;

import adapter2.AdapterBase;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 主体布局设计的列表页基类.
 */
@Deprecated
public abstract class DesignListBaseActivity extends BaseActivity {

    //以下是下拉刷新需要用上的组件
    public boolean refreshEnabled;

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public LoadingView loadingView;
    public LinearLayoutManager layoutManager;
    public int pageIndex = 1;
    /**
     * -1 means the total is unknown; updateCountText sets it once the first count arrives.
     */
    public int totalCount = -1;
    public String emptyText = "";

    public int lastPosition = 0;//记录上次滚动位置

    /**
     * Blocks overlapping next-page requests. The scroll listener sets it, and responses, refresh
     * and failure clear it.
     */
    private boolean pageLoading = false;

    public abstract List<?> getItems();

    public abstract AdapterBase getAdapter();

    public abstract void fetchPage(int pageIndex);

    public abstract void parseResult(SoapObject resultObject);

    /**
     * 响应结果返回处理方法
     */
    public void handleResponse(SoapObject resultObject) {
        pageLoading = false;
        if (pageIndex == 1)// 如果是第一页则重新分配数据。
        {
            // Page 1 clears the items before parsing, so a refresh replaces the list instead of
            // adding to it.
            resetPaging();
        }
        if (resultObject != null) {
            try {
                // Parse exceptions are swallowed, and the adapter is still notified with whatever
                // was added.
                parseResult(resultObject);
            } catch (Exception ex) {
            }
        }
        // 刷新数据
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }

        //判断当前页数，如果是第一页数据，滚动到第一列
        if (pageIndex == 1) {
            swipeRefreshLayout.setRefreshing(false);

            recyclerView.scrollToPosition(0);
        }

    }

    /**
     * 更新当前加载记录以及全部加载总记录 每页10条记录
     *
     * @param totalCount 总记录数
     */
    public void updateCountText(int totalCount) {
        // A positive total is recorded only while the total is still unknown, 0 forces the empty
        // state, and negative values change nothing.
        if (totalCount > 0) {
            if (this.totalCount == -1) {
                this.totalCount = totalCount;
            }
        } else if (totalCount == 0) {
            this.totalCount = 0;
        }

        String pageInfoText = "";
        // For example, a total of 35 with 20 items loaded leaves 15, which is more than 10, so the
        // text names page 1 + 20/10 = 3. The page count is 35/10 + 1 = 4, because 35 is not a
        // multiple of 10.
        if (this.totalCount - getItems().size() <= 10) {
            pageInfoText = "正在加载最后1页......";
        } else {
            pageInfoText = "正在加载第" + (1 + (getItems().size() / 10)) + "页......";
        }
        int pageCount;
        if (this.totalCount % 10 != 0) {
            pageCount = this.totalCount / 10 + 1;
        } else {
            pageCount = this.totalCount / 10;
        }

        String totalPageInfoText = "共" + this.totalCount + "项，" + pageCount + "页";

        // The footer gets the argument passed in, not the stored total.
        getAdapter().setFooterText(totalCount, pageInfoText, totalPageInfoText);
        if (this.totalCount == 0) {
            setControlStatus(ControlStatus.EMPTY);
        } else {
            setControlStatus(ControlStatus.SUCCESS);
        }
    }

    public  void resetPaging() {
        pageIndex = 1;
        lastPosition = 0;
        getItems().clear();
    }

    public final void loadPage(int pageIndex) {
        fetchPage(pageIndex);
    }

    public  int getTotalCount() {
        return totalCount;
    }

    /**
     * Clears the total so the next count is accepted, and turns pull-to-refresh back on.
     */
    public  void resetState() {
        totalCount = -1;
        refreshEnabled = true;
    }

    public  void setupAdapterAndListeners() {
        recyclerView.setAdapter(getAdapter());
        swipeRefreshLayout.setOnRefreshListener(
                () -> {
                    refresh();
                });
        if (loadingView != null) {
            loadingView.setReloadListener(v -> reload());
        }
    }

    public  void onPreCreate() {

    }

    public  void onDataInit() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: views exist only after setLayout, adapter wiring needs the bound
        // views, and the first fetch runs only after every listener is set.
        setLayout();
        onPreCreate();
        initViews();
        resetState();
        setupAdapterAndListeners();
        onDataInit();
        loadPage(pageIndex);//默认加载第一页
    }

    public void initViews() {
        loadingView = findViewById(R.id.loadingView);
        if (loadingView != null) {
            loadingView.setListAdapter(getAdapter());
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_v3));

        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar_blue));
        setControlStatus(ControlStatus.LOADING);
        setupScrollListener(true);
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
    }

    /**
     * Resets the paging counters but leaves the items alone; they are cleared when the page-1
     * response reaches handleResponse.
     */
    public void refresh() {
        pageLoading = false;
        totalCount = -1;
        pageIndex = 1;
        loadPage(pageIndex);
    }

    /**
     * Shows the loading state, turns the refresh spinner on when refresh is allowed, and then
     * starts again from page 1.
     */
    public void reload() {
        setControlStatus(ControlStatus.LOADING);
        if (this.refreshEnabled) {
            this.swipeRefreshLayout.setEnabled(true);
            this.swipeRefreshLayout.setRefreshing(true);
        }
        refresh();
    }

    public void setRefreshEnabled(Boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * 控件状态切换
     */
    public void setControlStatus(ControlStatus status) {
        switch (status) {
            case LOADING:
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                recyclerView.setVisibility(View.VISIBLE);
                if (loadingView != null) {
                    loadingView.setStatus(LoadingView.ControlStatus.Loading);
                }
                break;
            case SUCCESS:
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(refreshEnabled);
                recyclerView.setVisibility(View.VISIBLE);
                if (loadingView != null) {
                    loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
                }
                break;
            case FAILED:
                // The page that failed is asked for again by the next request.
                pageLoading = false;
                pageIndex--;
                swipeRefreshLayout.setRefreshing(false);
                // Pull-to-refresh stays available after a failure only when some items are already
                // on screen.
                swipeRefreshLayout.setEnabled((getAdapter().getItemCount() > 0) && refreshEnabled);
                if (loadingView != null) {
                    loadingView.setStatus(LoadingView.ControlStatus.Error);
                }
                recyclerView.setVisibility(View.VISIBLE);

                break;
            case EMPTY:
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                recyclerView.setVisibility(View.VISIBLE);
                if (loadingView != null) {
                    loadingView.setStatus(LoadingView.ControlStatus.NoData);
                }
                break;
        }
    }

    /**
     * Each state carries a numeric value that getValue returns; setControlStatus switches on the
     * constant itself.
     */
    public enum ControlStatus {
        LOADING(0),//加载动画中
        SUCCESS(1),//加载成功 没有刷新 显示列表
        FAILED(2),//获取服务器数据失败 1.网络错误等网络服务器异常 2.错误信息 显示错误信息并提供重加载
        EMPTY(3);//当前帐号无数据 显示emptyView

        private int value;

        ControlStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 设置RecyclerView滚动到底部时加载下一页
     *
     * @param flag 是否允许下拉刷新
     */
    public  void setupScrollListener(boolean flag) {
        refreshEnabled = flag;
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // lastPosition is updated in onScrolled. A load fires only when scrolling stops
                // with the final adapter position visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition + 1 == getAdapter().getItemCount()) {
                    // Compares the total with the adapter's data count, so an unknown total of -1
                    // still allows loading the next page.
                    if (totalCount != getAdapter().getDataCount() && !pageLoading) {
                        pageLoading = true;
                        loadPage(++pageIndex);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastPosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        // Turns the swipe control on or off to match the flag right away, before any status
        // change.
        swipeRefreshLayout.setEnabled(refreshEnabled);
    }

    /**
     * 设置主体布局，包含下拉刷新控件、加载控件和RecyclerView
     */
    public  void setLayout() {
        setContentView(R.layout.common_activity_paged_base_view);
    }

}
