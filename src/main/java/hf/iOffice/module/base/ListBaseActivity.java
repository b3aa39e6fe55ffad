/*
 * Shows a pull-to-refresh list of web service results loaded page by page, with subclasses
 * supplying items, adapter, parsing and click handling. A pull calls showLoading, which resets to
 * page 1 with an unknown total of -1. Each response reaches onSuccess2, which reads the total,
 * hands the page to onDataLoaded to clear, parse and refresh, and then calls updateFooter to
 * rewrite the loading footer. Stopping a scroll at the bottom advances pageIndex and calls
 * showLoadingMore, and the list's tag acts as the loading flag. The footer text and page count
 * assume 10 items per page.
 */
package hf.iOffice.module.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.helper.Utility;
import hf.iOffice.widget.PullToRefreshListView;

import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@Deprecated
public abstract class ListBaseActivity extends SoapBaseActivity implements AbsListView.OnScrollListener {

    public View footerView;
    public TextView footerLoadingText, totalItemsText;
    public ProgressBar loadingBar;

    public final int STATE_NORMAL = 0;
    public final int STATE_LOADING = 1;

    /**
     * Adapter index of the last item on screen, computed by onScroll without the header and footer
     * rows.
     */
    public int lastVisibleItem = 0;
    /**
     * 1-based number of the page last requested.
     */
    public int pageIndex = 1;

    public String keyword = "";

    public PullToRefreshListView listView;
    /**
     * -1 while unknown after showLoading; onSuccess2 sets it from the first response that reports
     * items and keeps it until the next reset.
     */
    public int totalCount = 0;

    public abstract void clearData();

    public abstract void initAdapter();

    public abstract BaseAdapter getAdapter();

    public abstract List<?> getItems();

    public abstract void onItemClicked(int position);

    public abstract void parseItems(SoapObject result);

    /**
     * Turns a row position into an item index by subtracting the header row, and calls
     * onItemClicked only when that index is below the item count; exceptions are printed.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        public ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            position = position - 1;// 跳过列表头
            try {
                List<?> items = getItems();
                if (items.size() > position) {
                    onItemClicked(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTimeout(String method) {
        super.onTimeout(method);
        // Takes the loading footer off after a timed-out request.
        listView.removeFooterView(footerView);
    }

    /**
     * Sets the tag that onScrollStateChanged checks, which blocks another page request until
     * onDataLoaded puts back Normal.
     */
    public void showLoadingMore(int page) {
        listView.setTag(Utility.ListViewStatus.LoadingMore);
    }

    /**
     * The footer is attached again if an earlier load removed it, but stays hidden until
     * updateFooter shows it.
     */
    public void resetPaging() {
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        footerView.setVisibility(View.GONE);
        listView.setTag(Utility.ListViewStatus.Normal);
        clearData();
        pageIndex = 1;
        lastVisibleItem = 0;
    }

    /**
     * totalCount -1 makes the next response's total be adopted; the list stays hidden behind the
     * progress bar until onDataLoaded.
     */
    public void showLoading() {
        totalCount = -1;
        pageIndex = 1;
        listView.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        showLoadingMore(pageIndex);
    }

    /**
     * On page 1 earlier data is cleared and an adapter is created if none exists. The footer is
     * removed when the total is 0 or every item is in. On page 1 the refresh header gets the
     * update time and the list scrolls to the top. result is null when a response has no items.
     */
    public void onDataLoaded(SoapObject result) {
        if (pageIndex == 1) {
            resetPaging();
            if (getAdapter() == null) {
                initAdapter();
            }
        }

        if (totalCount == 0) {
            listView.removeFooterView(footerView);
        }

        if (result != null) {
            parseItems(result);
        }

        // For example, a totalCount of 25 with 25 items parsed removes the footer, while 20 items
        // keeps it for another page.
        if (totalCount == 0 || getItems().size() >= totalCount) {
            listView.removeFooterView(footerView);
        }

        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }

        if (pageIndex == 1) {
            listView.setLastUpdatedAndComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
            listView.setSelection(0);
        }

        loadingBar.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        listView.setTag(Utility.ListViewStatus.Normal);
    }

    /**
     * total replaces totalCount only while totalCount is still -1, or when total is 0. With
     * totalCount 35 and 20 items, 15 remain, so the text names page 20/10+1 = 3; with 30 items
     * only 5 remain and it says last page. The summary reads 35 items in 35/10+1 = 4 pages.
     */
    public void updateFooter(int total, List<?> items) {
        if (total > 0) {
            if (totalCount == -1) {
                totalCount = total;
            }
        } else if (total == 0) {
            totalCount = 0;
        }

        if (totalCount - items.size() <= 10) {
            footerLoadingText.setText("正在加载最后1页......");
        } else {
            int pageCount = items.size() / 10 + 1;
            footerLoadingText.setText("正在加载第" + pageCount + "页......");
        }

        int pages = totalCount % 10 == 0 ? totalCount / 10 : totalCount / 10 + 1;
        totalItemsText.setText("共" + totalCount + "项，" + pages + "页");

        footerView.setVisibility(View.VISIBLE);

        // The footer stays while items are missing and is removed once the counts are equal.
        if (totalCount > 0 && items.size() < totalCount) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        } else if (items.size() == totalCount) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The footer is inflated here, but it is attached only by resetPaging or updateFooter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_to_refresh_listview);

        listView = (PullToRefreshListView)findViewById(R.id.pullToRefreshListView);
        listView.setOnScrollListener(this);
        listView.setVisibility(View.INVISIBLE);
        listView.setDivider(getResources().getDrawable(R.color.list_item_seperator));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showLoading();
            }
        });

        loadingBar = (ProgressBar)findViewById(R.id.pbLoading);
        loadingBar.setVisibility(View.VISIBLE);

        footerView = getLayoutInflater().inflate(R.layout.moredata, null);
        footerLoadingText = (TextView)footerView.findViewById(R.id.txtLoadingNext);
        totalItemsText = (TextView)footerView.findViewById(R.id.txtTotalItems);

        footerLoadingText.setTextColor(Color.GRAY);
        totalItemsText.setTextColor(Color.GRAY);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 刷新
        menu.add(0, 0, 0, "刷新").setIcon(R.drawable.refresh);

        // 搜索
        menu.add(0, 1, 0, "搜索").setIcon(R.drawable.search);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 opens the system search, and both items still reach the base handler.
        switch (item.getItemId()) {
            case 0:
                break;
            case 1:
                onSearchRequested();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Subtracts the header and footer rows. With 10 items there are 12 rows, so at the bottom
        // first 2 + visible 10 - 2 = 10, which equals getCount().
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int state) {
        listView.onScrollStateChanged(v, state);

        // A new page is requested only when scrolling stops at the bottom, an adapter exists and
        // no page is already loading.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && getAdapter() != null && lastVisibleItem == getAdapter().getCount()
                && listView.getTag() != Utility.ListViewStatus.LoadingMore) {
            pageIndex++;
            showLoadingMore(pageIndex);
        }
    }

    @Override
    public void onSuccess2(String method, SoapObject result, int sourceType) {
        if (!"LogOff".equals(method)) {
            result = (SoapObject)result.getProperty(method + "Result");
            SoapObject datalist = ((SoapObject)result.getProperty("datalist"));
            int totalItem = Integer.parseInt(datalist.getProperty("totalItem").toString());
            if (totalItem > 0) {
                if (totalCount == -1) {
                    totalCount = totalItem;
                }
                datalist = (SoapObject)datalist.getProperty("data");
                onDataLoaded(datalist);
            }else{
                onDataLoaded(null);
            }
            // Runs after onDataLoaded, so the footer counts the newly parsed items.
            updateFooter(totalCount, getItems());
        }
    }
}
