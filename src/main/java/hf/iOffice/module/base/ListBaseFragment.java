/*
 * Shows a paged, pull-to-refresh list of SOAP results at ten items per page, with a footer that
 * reports progress and totals. Subclasses supply the adapter, the data loading and the item list.
 * onSoapSuccess reads the "datalist" payload, passes it to bindListData and then to
 * updatePageInfo. The list view's tag holds the loading state (Normal or LoadingMore), and the
 * scroll callbacks and the binding code share pageIndex, totalItems and lastVisibleIndex. A new
 * search text arrives either through EventBus or through the inner broadcast receiver, and it
 * restarts paging from page one.
 */
package hf.iOffice.module.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.route.SearchArgs;

import app.binding3.AttachmentFragment;

import hf.iOffice.helper.Utility;
import hf.iOffice.widget.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

@Deprecated
public abstract class ListBaseFragment extends AttachmentFragment implements AbsListView.OnScrollListener {
    public PullToRefreshListView listView;
    public BaseAdapter adapter;
    public ProgressBar loadingView;
    /**
     * Set by onScroll and compared with adapter.getCount() when scrolling stops, to decide whether
     * the end of the list was reached.
     */
    public int lastVisibleIndex = 0;

    public View footerView;
    public TextView loadingNextText;
    public TextView totalItemsText;
    public ProgressBar footerProgress;

    public int pageTotal;
    /**
     * One-based; on page 1, bindListData resets paging and scrolls back to the top.
     */
    public int pageIndex = 1;
    /**
     * -1 means the total is not yet known, and only then does onSoapSuccess parse totalItem from
     * the response.
     */
    public int totalItems = -1;
    public String searchText2 = "";

    /**
     * Runs on the main thread because reloadOnSearch changes view visibility; it only receives
     * events after the EventBus registration made in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(SearchArgs t) {
        searchText2 = t.getSearchText();
        reloadOnSearch();
    }

    /**
     * Only tags the list as LoadingMore, which stops onScrollStateChanged from asking for another
     * page; the page number itself is kept in pageIndex.
     */
    public void setLoadingState(int index) {
        listView.setTag(Utility.ListViewStatus.LoadingMore);
    }

    /**
     *
     *
     * 分页代码如下
     *
     */
    public abstract void createAdapter();

    public abstract void onItemSelected(int position);

    public abstract void appendListData(SoapObject soapObject);

    public int getLastVisibleIndex() {
        return lastVisibleIndex;
    }

    /**
     * Returns to the first page, clears the scroll position and calls loadData, so it starts a new
     * request as well as resetting state.
     */
    public void resetPaging() {
        pageIndex = 1;
        lastVisibleIndex = 0;
        listView.setTag(Utility.ListViewStatus.Normal);
        loadData();
    }

    /**
     * Also serves as the pull-to-refresh callback; forgetting totalItems makes the next response
     * read the total again.
     */
    public void refreshData() {
        totalItems = -1;
        pageIndex = 1;
        setLoadingState(1);
    }

    public void reloadOnSearch() {
        listView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        refreshData();
    }

    public abstract void loadData();

    /**
     * On page 1 the paging state is reset, which calls loadData, and the adapter is created on
     * first use; later pages only append. A null resultObj still finishes the load, so the spinner
     * is hidden and the list is shown.
     */
    public void bindListData(SoapObject resultObj) {
        if (pageIndex == 1) {
            resetPaging();
            if (adapter == null) {
                createAdapter();
            }
        }

        if (resultObj != null)
            appendListData(resultObj);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadingView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        listView.setTag(Utility.ListViewStatus.Normal);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        if (pageIndex == 1) {
            // Only the first page refreshes the pull-to-refresh timestamp and jumps to the top;
            // appended pages keep the current scroll position.
            listView.setLastUpdatedAndComplete(this.getString(R.string.pull_to_refresh_update) + (new Date()).toLocaleString());
            listView.setSelection(0);
        }
    }

    @Override
    public void onSoapSuccess(String actionString, SoapObject soap, int requestId) {
        // Responses to LogOff carry no list payload and are ignored.
        if (!actionString.equals("LogOff")) {
            @SuppressWarnings("TypeMayBeWeakened")
            SoapObject result = (SoapObject) ((SoapObject) soap.getProperty(actionString + "Result")).getProperty("datalist");
            // Shadows the field: it stays -1 when the total is already known, so updatePageInfo
            // leaves the stored total unchanged.
            int totalItems = -1;

            int nTotal = -1;
            if (this.totalItems == -1) {
                nTotal = Integer.parseInt(result.getProperty("totalItem").toString());
                totalItems = nTotal;
            }
            // Receives -1 on every response after the first, because nTotal is only parsed while
            // the total is unknown.
            pageTotal = nTotal;
            SoapObject dataList = null;
            if (result.hasProperty("data")) {
                // "data" is used only when it is a SoapObject; any other value leaves dataList
                // null, and nothing is appended.
                Class classType = result.getProperty("data").getClass();
                if (classType == SoapObject.class) {
                    dataList = (SoapObject) result.getProperty("data");
                }
            }

            bindListData(dataList);
            updatePageInfo(totalItems, getItems());
        }
    }

    public abstract List<?> getItems();

    /**
     * Page size is fixed at 10. Example: with 25 in total and 10 loaded, 25 - 10 = 15 is over 10,
     * so the footer names page 10/10 + 1 = 2, and pages = 25/10 + 1 = 3. With 20 loaded, 5 ≤ 10
     * selects the last-page text.
     */
    public void updatePageInfo(int totalRecords, List<?> items) {
        // A negative totalRecords, passed when the total was already known, leaves this.totalItems
        // untouched; 0 forces it to 0.
        if (totalRecords > 0) {
            if (this.totalItems == -1) this.totalItems = totalRecords;
        } else if (totalRecords == 0) {
            this.totalItems = 0;
        }

        final int count = items.size();
        if (this.totalItems - count <= 10) {
            loadingNextText.setText("正在加载最后1页......");
        } else {
            loadingNextText.setText("正在加载第" + (count / 10 + 1) + "页......");
        }
        int pages = this.totalItems % 10 == 0 ? this.totalItems / 10 : this.totalItems / 10 + 1;
        totalItemsText.setText("共" + this.totalItems + "项，" + pages + "页");
        loadingNextText.setVisibility(View.VISIBLE);
        totalItemsText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.VISIBLE);
        // The footer is attached only once, and only while items remain; when every item is loaded
        // it stays attached but its contents are hidden.
        if (this.totalItems > 0 && count < this.totalItems && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        } else if ((count == this.totalItems) && listView.getFooterViewsCount() > 0) {
            loadingNextText.setVisibility(View.INVISIBLE);
            totalItemsText.setVisibility(View.INVISIBLE);
            footerProgress.setVisibility(View.INVISIBLE);
        }
    }

    public ListBaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // Paired with the unregister in onDestroy; without it, handleData receives no SearchArgs.
        EventBus.getDefault().register(this);
    }

    public abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pull_to_refresh_listview, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        listView.setVisibility(View.INVISIBLE);
        //noinspection deprecation
        listView.setDivider(getResources().getDrawable(R.color.list_item_seperator));
        listView.setDividerHeight(1);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new ItemClickListener());

        listView.setOnRefreshListener(this::refreshData);

        loadingView = (ProgressBar) view.findViewById(R.id.pbLoading);
        loadingView.setVisibility(View.VISIBLE);

        //------footer initial
        footerView = inflater.inflate(R.layout.moredata, null);
        loadingNextText = (TextView) footerView.findViewById(R.id.txtLoadingNext);
        totalItemsText = (TextView) footerView.findViewById(R.id.txtTotalItems);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pg);
        loadingNextText.setTextColor(Color.GRAY);
        totalItemsText.setTextColor(Color.GRAY);

        // Forgetting the total before resetPaging makes the first response parse totalItem. The
        // list is then tagged LoadingMore until bindListData sets it back to Normal.
        totalItems = -1;
        resetPaging();

        setLoadingState(pageIndex);

        return view;
    }

    @Override
    public void onDestroy() {
        // The scroll listener is removed before the view reference is dropped, because the scroll
        // callbacks dereference listView.
        listView.setOnScrollListener(null);
        listView = null;
        searchText2 = null;
        footerView = null;
        loadingView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Example: first visible 2 with 9 visible gives 2 + 9 - 2 = 9; with 9 items in the adapter
        // this equals getCount() and marks the end of the list.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        listView.onScrollStateChanged(view, scrollState);

        if (scrollState == SCROLL_STATE_IDLE) {
            // Advances only when scrolling is idle at the end and no load is in progress, so one
            // fling cannot advance the page twice.
            if (adapter != null && lastVisibleIndex == adapter.getCount() && listView.getTag() != Utility.ListViewStatus.LoadingMore) {
                setLoadingState(++pageIndex);
            }
        }
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions run one row ahead of the item indexes. A click whose index is not below
            // the item count, such as one on the footer, is ignored.
            int i = position - 1;
            int count;
            try {
                count = getItems().size();
                if (count > i) {
                    onItemSelected(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ListBaseBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Matches the action and extra sent by TabScrollableActivity.sendSearchBroadcast.
            if (action != null && action.equals("hf.iOffice.Base.SearchTextChanged")) {
                searchText2 = intent.getStringExtra("searchText");
                reloadOnSearch();
            }
        }
    }
}
