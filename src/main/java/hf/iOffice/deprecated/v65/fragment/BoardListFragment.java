/*
 * Shows a paged list of board notices fetched from the GetBordList SOAP method and opens a
 * notice's detail when a row is tapped. The list type comes from the "type" argument read in
 * onCreate and is sent with every page request built in setLoadingState. Each returned entry is
 * parsed and appended to items, which the adapter displays. Reload and search events delivered on
 * the main thread restart loading through reloadOnSearch.
 */
package hf.iOffice.deprecated.v65.fragment;

import android.os.Bundle;

import app.adapter2.NotificationAdapter;
import app.route.ReloadEvent;
import app.route.SearchPageArgs;
import hf.iOffice.deprecated.v65.activity.NotificationActivity;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.base.ListBaseFragment;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import notice.BoardItem;

import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

public class BoardListFragment extends ListBaseFragment {
    /**
     * Read from the "type" argument in onCreate, or 0 when there are no arguments; sent as iType
     * and decides whether reload events apply.
     */
    public int listType;
    public List<BoardItem> items;

    public BoardListFragment() {
        items = new ArrayList<>();
    }

    public static BoardListFragment newInstance(int type) {
        BoardListFragment fragment = new BoardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public List<?> getItems() {
        return items;
    }

    @Override
    public void onItemSelected(final int index) {
        if (getContext() !=null){
            // index is the tapped row position and must lie within items; the item's id selects
            // the detail screen.
            BoardItem item = items.get(index);
            Navigator.openNotificationDetail(getContext(),item.getId());
        }
    }


    @Override
    public void initViews() {
    }


    @Override
    public void createAdapter() {
        adapter = new NotificationAdapter(getActivity(), items);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        items.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getArguments() != null ? getArguments().getInt("type") : 0;
    }

    @Override
    public void appendListData(SoapObject detail) {
        for (int i = 0; i < detail.getPropertyCount(); i++) {
            SoapObject item = (SoapObject) detail.getProperty(i);
            items.add(BoardItem.fromSoapObject(item));
        }
    }

    @Override
    public void setLoadingState(int index) {
        super.setLoadingState(index);
        // Keys and values are parallel arrays paired by position; for listType 1 and page 2 the
        // values are "1", "0", "2", "10" and the current search text.
        String[] key = {"iType", "lastBordID", "iPageNum", "iPageSize", "searchText"};
        String[] val = {listType + "", "0", index+"", 10+"",searchText2};
        callWebService(key, val, "GetBordList");
    }

    @Override
    public void onDestroy() {
        items = null;
        super.onDestroy();
    }

    /**
     * Only list types 0 and 1 reload on this event; other types ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(ReloadEvent event) {
        // 刷新公告
        if (listType == 0 || listType == 1)
            reloadOnSearch();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(SearchPageArgs event) {
        // Search events from other pages are ignored; the match is on NotificationActivity's
        // simple class name.
        if (event.getPageName().equals(NotificationActivity.class.getSimpleName())){
            searchText2 = event.getSearchText();
            reloadOnSearch();
        }
    }
}
