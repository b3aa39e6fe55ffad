/*
 * Shows a paged list of workflow items from the GetFlowListV17 SOAP method and opens the matching
 * screen for the tapped item. Paging is offset based: setLoadingState asks requestFlowList for ten
 * items starting after those already loaded, and onSoapSuccess hands the returned items and total
 * count back to the base class. A broadcast receiver registered in initViews and unregistered in
 * onDestroy restarts loading from page one when the refresh action arrives. markRead and
 * markProcessed update the tapped item in place, so the list shows it as opened while the next
 * screen is up.
 */
package hf.iOffice.deprecated.v65.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import app.adapter2.FlowListAdapter;
import hf.iOffice.helper.DateFormatter;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.base.ListBaseFragment;
import hf.iOffice.module.bpm.BpmActivity;
import hf.iOffice.module.flow.v2.model.FlowListItem;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FlowListFragment2 extends  ListBaseFragment {
    /**
     * Flow status from the "type" argument, or 0 without arguments; sent as FlowStatus and passed
     * to item parsing and to the detail screens.
     */
    public int listType;
    public List<FlowListItem> items;

    public static FlowListFragment2 newInstance(int type) {
        FlowListFragment2 fragment = new FlowListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public FlowListFragment2() {
        items = new ArrayList<>();
    }

    @Override
    public List<?> getItems() {
        return items;
    }

    @Override
    public void resetPaging() {
        super.resetPaging();
        // Items are dropped on every paging reset, so old rows are not mixed with the newly loaded
        // first page.
        items.clear();
    }

    @Override
    public void onItemSelected(final int index) {
        FlowListItem item = items.get(index);
        // Only the two item types handled here do anything, so a tap on any other type has no
        // effect. Each branch marks the item before leaving so the list already shows its new
        // state.
        switch (item.getItemType()) {
            case FlowListItemType09:
                markRead(item.getDocId());
                Navigator.openFlowDetailForResult(getActivity(), item.getDocId(), listType, item.getModCode(), item.getActionCode(), 0);
                break;
            case FlowListItemTypeV9:
                markProcessed(item.getTaskId());
                Intent intent = new Intent(getActivity(), BpmActivity.class);
                intent.putExtra("TokenId", item.getTokenId());
                intent.putExtra("FlowStatus", listType);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSoapSuccess(String resultName, SoapObject response, int pageIndex) {
        // The result node is named after the method plus "Result", for example
        // GetFlowListV17Result.
        SoapObject result = (SoapObject) response.getProperty(resultName + "Result");
        SoapObject flowListItems = null;
        // FlowListItems is only read when its class is exactly SoapObject; otherwise flowListItems
        // stays null when passed to bindListData.
        if (result.getProperty("FlowListItems").getClass() == SoapObject.class) {
            flowListItems = (SoapObject) result.getProperty("FlowListItems");
        }

        // TotalRecord must parse as a decimal integer, or parseInt throws.
        int totalRecord = Integer.parseInt(result.getProperty("TotalRecord").toString());
        bindListData(flowListItems);
        updatePageInfo(totalRecord, items);
    }

    @Override
    public void createAdapter() {
        adapter = new FlowListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        items.clear();
    }

    @Override
    public void appendListData(SoapObject detail) {
        for (int i = 0; i < detail.getPropertyCount(); i++) {
            SoapObject item = (SoapObject) detail.getProperty(i);
            items.add(FlowListItem.parse(item, listType));
        }
    }

    public BroadcastReceiver refreshReceiver;

    /**
     * Restarts loading from page one by hiding the list, showing the loading view and resetting
     * totalItems and pageIndex; with pageIndex 1, requestFlowList sends CurrentCount 0.
     */
    public class RefreshReceiver extends ListBaseBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (intent.getAction().equals("hf.iOffice.flow.Refresh")) {
                listView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                totalItems = -1;
                pageIndex = 1;
                setLoadingState(pageIndex);
            }
        }
    }

    @Override
    public void initViews() {
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hf.iOffice.flow.Refresh");
        // Registered on the activity, so onDestroy unregisters it through the activity; the null
        // check there skips that step if initViews never ran.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getArguments() != null ? getArguments().getInt("type") : 0;
    }

    @Override
    public void onDestroy() {
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        items = null;
        super.onDestroy();
    }

    @Override
    public void setLoadingState(int index) {
        super.setLoadingState(index);
        requestFlowList(index, 10);
    }

    /**
     * Marks only the first unread 09 item with this docId as read and refreshes the adapter once;
     * if that item is already read, nothing changes and no refresh happens.
     */
    public final void markRead(int docId) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            FlowListItem item = items.get(i);
            if (item.getItemType() == FlowListItem.FlowListItemType.FlowListItemType09) {
                if (item.getDocId() == docId && !item.isReaded()) {
                    item.setReaded(true);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Stamps the current time as the open time on the first V9 item whose taskId matches, then
     * refreshes; later items with the same taskId are left untouched.
     */
    public final void markProcessed(String taskId) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            FlowListItem item = items.get(i);
            if (item.getItemType() == FlowListItem.FlowListItemType.FlowListItemTypeV9) {
                if (item.getTaskId().equals(taskId)) {
                    item.setOpenTime(DateFormatter.getNowString());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void requestFlowList(int pageIndex, int pageSize) {
        // Page one always starts at offset 0, and later pages start after everything already
        // loaded; with 20 items loaded, page 3 sends CurrentCount "20" and PageSize "10".
        int currentCount = pageIndex == 1 ? 0 : items.size();
        String[] key = {"SearchText", "FlowStatus", "PageSize", "CurrentCount"};
        String[] value = {searchText2, "" + listType, "" + pageSize, "" + currentCount};

        callWebService(key, value, "GetFlowListV17");
    }
}
