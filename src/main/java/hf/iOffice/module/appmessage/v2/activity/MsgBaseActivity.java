/*
 * Gives notification list screens a swipe-to-refresh list, with a retry button that doubles as the
 * empty view. Paging is driven through the subclass hooks loadNotifications, createAdapter and
 * getItems. refreshData loads the next page and then updates the list footer, while reloadData
 * first clears the items and the total. A new page loads when scrolling stops on the last row
 * before the total is reached, and on resume while the list is empty. createAdapter is called
 * repeatedly and cast to LoadMoreAdapter, so it has to return one LoadMoreAdapter instance.
 */
package hf.iOffice.module.appmessage.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.NotificationInfo;
import app.data.NotificationDao;

import hf.iOffice.module.base.BaseActivity;
import hf.iOffice.widget.EmptyRecyclerView;
import com.valdavo.m2.module.torvetor.widget.cycleViewPager.CycleViewPager;
import ui.loadmore.LoadMoreAdapter;

import java.util.List;

public abstract class MsgBaseActivity extends BaseActivity {
    /**
     * Last visible adapter position, updated on every scroll.
     */
    public int scrollPosition = 0;
    public CycleViewPager cycleViewPager;
    public SwipeRefreshLayout swipeRefreshLayout;
    public EmptyRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ProgressBar progressBar;
    public TextView selectedCountText;//多选提示文字
    public TextView selectAllText;//全选按钮提示文字
    public abstract void loadNotifications();

    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter();

    /**
     * -1 means the total is unknown; reloadData resets it so the next load re-reads it.
     */
    public int totalCount = -1;
    /**
     * Read and toggled by subclasses to switch taps between opening and selecting items.
     */
    public boolean selectMode = false;

    private void onRetryClicked(View view) {
        reloadData();
    }

    /**
     * Clearing the items and the total before refreshing makes the next load start from the first
     * page and recount.
     */
    public void reloadData() {
        getItems().clear();
        totalCount = -1;
        refreshData();
    }

    public final void refreshData() {
        loadNotifications();
        requestPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_design_list_base);
        swipeRefreshLayout = findViewById(com.valdavo.m2.db.R.id.swipeRefreshLayout);
        recyclerView = findViewById(com.valdavo.m2.db.R.id.recyclerView);
        progressBar = findViewById(R.id.pbLoading);
        cycleViewPager = findViewById(R.id.cycle_view_pager);

        // The retry button, in loExecption with its word, also serves as the list's empty view,
        // and tapping it reloads from scratch.
        ImageButton emptyView = findViewById(R.id.btnExecption);
        emptyView.setOnClickListener(this::onRetryClicked);
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyView(findViewById(R.id.loExecption));

        // Loads another page only when scrolling stops, the last position is visible and the
        // loaded count differs from totalCount. With a total of 45, 40 loaded triggers a load and
        // 45 loaded does not.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        createAdapter() != null &&
                        scrollPosition == createAdapter().getItemCount() - 1 &&
                        totalCount != ((LoadMoreAdapter) createAdapter()).getDataSize()) {
                    refreshData();
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollPosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        swipeRefreshLayout = findViewById(com.valdavo.m2.db.R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar_blue));
        swipeRefreshLayout.setOnRefreshListener(this::reloadData);
        progressBar = findViewById(R.id.pbLoading);

        // Calls the subclass's createAdapter before the subclass's own onCreate body has run.
        RecyclerView.Adapter adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        selectedCountText = findViewById(R.id.btn_so_top_center);
        selectAllText = findViewById(R.id.Select_operation_bottom_all);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list, including on first open, triggers the first page load.
        if (getItems().size() == 0)
            refreshData();
    }

    @SuppressWarnings("unchecked")
    public final void requestPage() {
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        ((LoadMoreAdapter) createAdapter()).setFooterInfo(totalCount, "", "");
    }

    public abstract List<?> getItems();

    /**
     * Passes the current list and the where clause to the DAO with a page size of 20.
     */
    public List<NotificationInfo> queryNotifications(List<NotificationInfo> notifications, String whereClause) {
        return NotificationDao.loadPage(this, notifications, whereClause, 20);
    }
}
