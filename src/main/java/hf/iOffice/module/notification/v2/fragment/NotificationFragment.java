/*
 * Shows a paged list of notifications on top of PagedListFragment. The base class calls loadPage
 * with a page number, and loadPage sends "GetBordListV65" with the list type, page and search
 * text. The reply is converted into BoardItems, the total count is passed to setTotalCount, and
 * the page goes to onDataLoaded. listType and searchText come from the arguments written by
 * newInstance. searchText is replaced when a matching SearchPageArgs event arrives on EventBus,
 * which then triggers refresh. Selecting an item marks it read locally and opens its detail, and
 * the pending request is cancelled when the view is destroyed.
 */
package hf.iOffice.module.notification.v2.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import notice.BoardItem;
import app.route.SearchPageArgs;
import app.paging.PagedListFragment;
import app.search.SearchQueryListener;
import app.settingscache.SettingsCache;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapTask;

import com.hf.iOffice.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.helper.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.ksoap2.serialization.SoapObject;

public class NotificationFragment extends PagedListFragment<BoardItem> {

    /**
     * Holds only the latest request; each loadPage call overwrites the earlier task.
     */
    public SoapTask loadTask;

    public String searchText = "";

    public int listType = 0;


    /**
     * onCreate reads these arguments back; a null searchText turns into "" there because getString
     * with a default also covers an explicit null.
     */
    public static NotificationFragment newInstance(int type, String searchText) {
        NotificationFragment fragment = new NotificationFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("searchText", searchText);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void loadPage(int page) {
        // Parameters and values are paired by index; the page size is fixed at 10 and lastBordID
        // is always "0".
        String[] para = {
                "iType",
                "LoginType",
                "lastBordID",
                "iPageNum",
                "iPageSize",
                "searchText",
        };
        String[] val= {
                String.valueOf(listType),
                "3",
                "0",
                page+"",
                "10",
                searchText
        };

        loadTask = ApiClient.request(getContext(), para, val, "GetBordListV65", new SoapCallback() {

            // Start, error and timeout are ignored, so a failed page leaves the list unchanged.
            @Override
            public void onStart() {
            }

            @Override
            public void onError(SOAP_STATE state) {
            }

            @Override
            public void onResponse(SoapObject response) {
                SoapObject resultSoap = (SoapObject)response.getProperty("GetBordListV65Result");

                SoapObject bordList = null;
                // The list is read only when the property's class is exactly SoapObject; for any
                // other class bordList stays null and the page is treated as empty.
                if (resultSoap.getProperty("DorraTecList").getClass() == SoapObject.class) {
                    bordList = (SoapObject)resultSoap.getProperty("DorraTecList");
                }
                // A non-numeric "TotolCount" makes parseInt throw, and nothing in this callback
                // catches it.
                int totalCount = Integer.parseInt(resultSoap.getProperty("TotolCount").toString());
                setTotalCount(totalCount);
                List<BoardItem> newList = new ArrayList<>();
                if (bordList != null) {
                    for (int i = 0; i < bordList.getPropertyCount(); i++) {
                        SoapObject item = (SoapObject)bordList.getProperty(i);
                        BoardItem board = BoardItem.fromSoapObject(item);
                        newList.add(board);
                    }
                }

                // Called even with an empty list, so the base class still receives a result for
                // this page.
                onDataLoaded(page, newList);
            }

            @Override
            public void onTimeout() {
            }
        });
    }

    /**
     * Linear scan that stops at the first item with this id. An item that is already read is left
     * alone, and the adapter is not notified in that case.
     */
    public final void markRead(int id) {
        int len = getItems().size();
        for(int i = 0; i < len; i++) {
            BoardItem item = getItems().get(i);
            if (item.getId() == id && !item.isRead()) {
                item.setRead(true);
                if (getRecyclerView().getAdapter() != null) {
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onItemSelected(BoardItem item) {
        // getContext is null once the fragment is detached; a selection then does nothing.
        if (getContext() != null) {
            markRead(item.getId());
            Navigator.openNotificationDetail(getContext(), item.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(SearchPageArgs args) {
        // The page name must equal the simple class name, which is also the name given to
        // SearchQueryListener below. Every registered NotificationFragment therefore reacts to the
        // same search.
        if (args.getPageName().equals(NotificationFragment.class.getSimpleName())) {
            searchText = args.getSearchText();
            refresh();
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.adapter_noti_list;
    }

    @Override
    public int getItemBrId() {
        return 37;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu flag and onCreateOptionsMenu use the same new-version check, so the search menu
        // exists only on the older UI.
        if (!SettingsCache.Companion.getInstance().isNewVersionEnabled(getContext())) {
            setHasOptionsMenu(true);
        }
        // Registered here and unregistered in onDestroy, so events arrive even while the view is
        // destroyed. This is why refresh can run without a view.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            listType = getArguments().getInt("type");
            searchText = getArguments().getString("searchText", "");
        }
        // Paging starts at page 1.
        setCurrentPage(1);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (!SettingsCache.Companion.getInstance().isNewVersionEnabled(getContext())) {
            inflater.inflate(R.menu.menu_notification_list, menu);
            MenuItem searchItem = menu.findItem(R.id.action_search);
            searchItem.setVisible(true);
            SearchView searchView = (SearchView)searchItem.getActionView();
            searchView.setOnQueryTextListener(new SearchQueryListener(NotificationFragment.class.getSimpleName()));
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the last request is cancelled, and only if it is not already cancelled.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().setBackgroundResource(R.color.background_v3);
    }
}
