/*
 * Base for paged list screens whose data comes from SOAP responses. onCreate runs a fixed setup
 * order and then requests page 1. onSuccess2 unpacks the "datalist" object, fixes the total once,
 * passes the items to subclass handlers through handleResponse, and lets updateCountText set the
 * footer and the load status. Stopping a scroll on the last item fetches the next page, while
 * pull-to-refresh, the reload button and search changes all restart at page 1. The listeners and
 * the response handlers share page, total, scrollPosition and canLoadMore, and the RecyclerView
 * tag marks whether a request is in flight.
 */
package hf.iOffice.module.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hf.iOffice.R;
import com.valdavo.m2.common.widget.LoadingView;

import hf.iOffice.helper.Utility;
import hf.iOffice.widget.EmptyRecyclerView;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

import ui.loadmore.LoadMoreAdapter;

@Deprecated
public abstract class DesignListBaseActivity extends SoapBaseActivity {

    /**
     * Last visible adapter position, refreshed on every scroll event and compared with the item
     * count when scrolling stops.
     */
    public int scrollPosition = 0;
    public Runnable searchRunnable = null;

    public LoadingView loadingView;
    public ProgressBar progressBar;
    public EmptyRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager layoutManager;
    public boolean canLoadMore;

    public int page = 1;        //当前加载的页码
    /**
     * -1 means unknown: onSuccess2 then reads totalItem from the response, and later pages keep
     * that value until reloadFirstPage resets it.
     */
    public int total = -1;        //要加载的信息条数
    public int pendingCount;
    public String searchText = "";
    //手机关键字搜索功能。

    public final Handler handler = new Handler();

    // Debounce search input: refresh one second after the last change.
    public final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Single quotes are removed from the query before any request sees it.
            searchText = newText.replace("'", "");
            // Each keystroke replaces the pending runnable, so typing three characters within a
            // second yields a single refreshList call.
            if (searchRunnable != null) {
                handler.removeCallbacks(searchRunnable);
                searchRunnable = null;
            }
            searchRunnable = () -> refreshList();
            handler.postDelayed(searchRunnable, 1000L);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submit does nothing of its own; the delayed refresh from onQueryTextChange already
            // covers the final text.
            return true;
        }
    };

    /**
     * Receives a response that is not a SoapObject, cast to List; called after page 1 has cleared
     * the list.
     */
    public abstract void handleListData(List list);

    public abstract void handleSoapObject(SoapObject datalist);

    /**
     * Must start the request for the given page; loadPage marks the list as loading before calling
     * it.
     */
    public abstract void loadData(int page);

    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter();

    /**
     * Must return the mutable list behind the adapter: resetList clears it and updateCountText
     * counts it.
     */
    public abstract List<?> getDataList();

    public void setContentLayout() {
        setContentView(R.layout.fragment_list_base);
    }

    public void onPreInit() {

    }

    public void initViews() {
        // The loading view is optional in the layout, so every use of it is null-checked.
        loadingView = (LoadingView) findViewById(com.valdavo.m2.db.R.id.loadingView);
        if (loadingView != null) {
            loadingView.setListAdapter(getAdapter());
        }
        recyclerView = (EmptyRecyclerView) findViewById(com.valdavo.m2.db.R.id.recyclerView);
        // Kept as a field because the scroll listener asks it for the last visible position.
        layoutManager = new LinearLayoutManager(this.recyclerView.getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.valdavo.m2.db.R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar_blue));
        // LOADING disables pull-to-refresh, and setupScrollListener(true) then enables it again,
        // so this order leaves pulling allowed.
        showStatus(ControlStatus.LOADING);
        setupScrollListener(true);
    }

    public void bindListeners() {
        recyclerView.setAdapter(getAdapter());
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        if (loadingView != null) {
            loadingView.setReloadListener(this::onReloadClick);
        }
    }

    public void onDataReady() {

    }

    private void onRefresh() {
        reloadFirstPage();
    }

    private void onReloadClick(View view) {
        refreshList();
    }

    @Override
    public void onTimeout(String methodName) {
        showStatus(ControlStatus.FAILED);
    }

    public void resetPaging() {
        total = -1;
        canLoadMore = true;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before bindListeners and loadPage, which use the views it assigns;
        // onPreInit runs before the view lookup and onDataReady before the first request.
        setContentLayout();
        onPreInit();
        initViews();
        resetPaging();
        bindListeners();
        onDataReady();
        loadPage(page);
    }

    public void onCountUpdated(int total, String footerText, String summaryText) {

    }

    public void reloadFirstPage() {
        // Resetting total makes the next response supply totalItem again, and page 1 makes
        // handleResponse clear the old rows.
        total = -1;
        page = 1;
        loadPage(page);
    }

    public final void loadPage(int targetPage) {
        // LoadingMore marks a request in flight; handleResponse sets the tag back to Normal.
        recyclerView.setTag(Utility.ListViewStatus.LoadingMore);
        loadData(targetPage);
    }

    public void resetList() {
        page = 1;
        scrollPosition = 0;
        recyclerView.setTag(Utility.ListViewStatus.Normal);
        getDataList().clear();
    }

    public void refreshList() {
        showStatus(ControlStatus.LOADING);
        // The pull spinner is shown only when pulling is allowed, since LOADING has just disabled
        // it.
        if (canLoadMore) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(true);
        }
        reloadFirstPage();
    }

    public void setCanLoadMore(Boolean isCanLoadMore) {
        canLoadMore = isCanLoadMore;
    }

    public void setTotal(int size) {
        total = size;
    }

    public void showStatus(ControlStatus status) {
        switch (status) {
            case LOADING: {
                swipeRefreshLayout.setRefreshing(false);;
                swipeRefreshLayout.setEnabled(false);
                recyclerView.setVisibility(View.VISIBLE);
                if (loadingView != null) {
                    loadingView.setStatus(LoadingView.ControlStatus.Loading);
                }
                break;
            }
            case SUCCESS: {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(canLoadMore);
                recyclerView.setVisibility(View.VISIBLE);
                if (loadingView != null) {
                    loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
                }
                break;
            }
            case FAILED: {
                swipeRefreshLayout.setRefreshing(false);
                // After a failure, pulling stays on only if rows are already shown, for example
                // when page 2 fails with 10 rows on screen.
                boolean isPullEnabled = getAdapter().getItemCount() > 0 && canLoadMore;
                swipeRefreshLayout.setEnabled(isPullEnabled);
                if (loadingView != null) {
                    loadingView.setStatus(LoadingView.ControlStatus.Error);
                }
                recyclerView.setVisibility(View.VISIBLE);
                break;
            }
            case EMPTY: {
                swipeRefreshLayout.setRefreshing(false);;
                swipeRefreshLayout.setEnabled(false);
                recyclerView.setVisibility(View.VISIBLE);
                if (loadingView != null) {
                    loadingView.setStatus(LoadingView.ControlStatus.NoData);
                }
                break;
            }
        }
    }

    public void setupScrollListener(boolean scrollingEnabled) {
        canLoadMore = scrollingEnabled;
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: total 25, 20 rows loaded, last visible position one below the item
                    // count, so page goes from 1 to 2 before the request. The cast requires the
                    // adapter to be a LoadMoreAdapter.
                    if (scrollPosition + 1 == getAdapter().getItemCount() && total != ((LoadMoreAdapter) getAdapter()).getDataSize()) {
                        loadPage(++page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollPosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        // Matches pull-to-refresh to the scrolling flag just stored.
        swipeRefreshLayout.setEnabled(canLoadMore);
    }

    public void handleResponse(Object dataObject) {
        // A page 1 response replaces the list instead of appending to it.
        if (page == 1) {
            resetList();
        }
        try {
            // A null response skips both handlers, but the adapter is still notified and the tag
            // still reset below.
            if (dataObject != null) {
                // Only an exact SoapObject class goes to handleSoapObject; any other object is
                // cast to List.
                if (dataObject.getClass() == SoapObject.class) {
                    handleSoapObject((SoapObject) dataObject);
                } else {
                    handleListData((List) dataObject);
                }
            }
        } catch (Exception e) {

        }
        // 刷新list数据
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        // 重置list状态
        recyclerView.setTag(Utility.ListViewStatus.Normal);
        // 首页重置list
        if (page == 1) {
            // A fresh first page stops the spinner and jumps back to the top.
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.scrollToPosition(0);
        }
    }

    public void updateCountText(int messageCount) {
        // A positive count sets total only while it is unknown, zero forces total to 0, and a
        // negative count leaves total unchanged.
        if (messageCount > 0) {
            if (total == -1)
                total = messageCount;
        } else if (messageCount == 0) {
            total = 0;
        }
        String footerText;
        // Pages hold 10 items. With total 35 and 20 loaded, 15 remain, so the footer reads page
        // 20/10+1 = 3; with 28 loaded only 7 remain, so it reads last page.
        if (total - getDataList().size() <= 10)
            footerText = "正在加载最后1页......";
        else
            footerText = "正在加载第" + (getDataList().size() / 10 + 1) + "页......";
        // Ceiling division: total 35 gives 4 pages and total 30 gives 3.
        int pageCount = total % 10 == 0 ? (total / 10) : (total / 10 + 1);
        String summaryText = "共" + total + "项，" + pageCount + "页";

        // A LoadMoreAdapter takes the footer texts directly; other adapters get them through the
        // onCountUpdated hook.
        if (getAdapter() instanceof LoadMoreAdapter) {
            ((LoadMoreAdapter)getAdapter()).setFooterInfo(total, footerText, summaryText);
        } else {
            onCountUpdated(total, footerText, summaryText);
        }
        // A total of zero shows the no-data state; any other total, including -1, counts as
        // success.
        if (total == 0)
            showStatus(ControlStatus.EMPTY);
        else
            showStatus(ControlStatus.SUCCESS);
    }

//手机关键字搜索功能。
    public class ListBaseBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this action is handled: it replaces the search text and reloads from page 1.
            if (action != null && action.equals("hf.iOffice.Base.SearchTextChanged")) {
                // 执行广播要求的动作
                searchText = intent.getStringExtra("searchText");
                refreshList();
            }
        }
    }

    /**
     * Each constant carries an int code from 0 to 3, exposed by getValue.
     */
    public enum ControlStatus {
        /**
         * 正在加载
         */
        LOADING(0),

        /**
         * 加载成功
         */
        SUCCESS(1),

        /**
         * 加载失败
         */
        FAILED(2),

        /**
         * 无数据
         */
        EMPTY(3);

        private int value;

        ControlStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    public void onServerError(String method) {
        showStatus(ControlStatus.FAILED);
    }

    @Override
    public void onError(String method, String errorResult) {
        super.onError(method, errorResult);
        showStatus(ControlStatus.FAILED);
    }

    @Override
    public void onNetworkError() {
        showStatus(ControlStatus.FAILED);
    }

    @Override
    public void onSuccess2(String methodName, SoapObject resultSoapObject, int wCode) {
        // LogOff responses carry no list and are ignored.
        if (!methodName.equals("LogOff")) {
            // Expected shape: <methodName>Result contains datalist, which holds totalItem and an
            // optional data object.
            SoapObject getDataResult = (SoapObject) resultSoapObject.getProperty(methodName + "Result");
            SoapObject dataObject = (SoapObject) getDataResult.getProperty("datalist");
            // totalItem is parsed only while total is -1, so later pages keep the first page's
            // count.
            int newTotal = getTotal() != -1 ? getTotal() :  Integer.parseInt(dataObject.getProperty("totalItem").toString());
            setTotal(newTotal);
            SoapObject dataSoapObject = null;
            // data is passed on only when it is a SoapObject; otherwise null goes to
            // handleResponse, which still clears page 1 and refreshes the adapter.
            if (dataObject.hasProperty("data") && dataObject.getProperty("data").getClass() == SoapObject.class) {
                dataSoapObject = (SoapObject) dataObject.getProperty("data");
            }
            handleResponse(dataSoapObject);
            // Passing the same total keeps it unchanged, or triggers the no-data state when it is
            // 0.
            updateCountText(newTotal);
        }
    }
}
