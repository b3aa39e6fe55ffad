/*
 * Shows a paged list of document summaries for the statistics screen. The filter values come from
 * the argument Bundle built by the parent and are copied into fields in resetPaging. Each load
 * calls GetNewDocStatistics with a cursor, which is the ModeID of the last item already parsed.
 * Row redirects and the page total are forwarded to a StatisticsListener, which must be set before
 * createAdapter runs.
 */
package newdoc;

import android.os.Bundle;

import hf.iOffice.module.base.ListBaseFragment;

import app.adapter.StatisticsListAdapter;

import docmodel.DocSummary;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class StatisticsListFragment extends ListBaseFragment {

    /**
     * Starts at 0 and is then the ModeID of the last parsed item; it is sent as ModeID so the
     * service continues after that item.
     */
    public int cursor;
    public final int pageSize = 10;
    public String title, fromTime, endTime, empName;
    public int flowId, depId, urgentId;
    public ArrayList<DocSummary> items = new ArrayList<>();
    public StatisticsListener listener;

    public static StatisticsListFragment newInstance(Bundle bundle) {
        StatisticsListFragment fragment = new StatisticsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public StatisticsListFragment() {
    }

    @Override
    public void loadData() {
        // Only empties the items; the request itself is sent from setLoadingState.
        items.clear();
    }

    @Override
    public List<?> getItems() {
        return items;
    }

    @Override
    public void resetPaging() {
        super.resetPaging();
        cursor = 0;
        // Filters are re-read from the arguments on every reset, so a new filter set needs a new
        // fragment instance.
        pageIndex = 1;
        flowId = getArguments().getInt("FlowID");
        depId = getArguments().getInt("DepID");
        urgentId = getArguments().getInt("UrgentID");
        title = getArguments().getString("Title");
        fromTime = getArguments().getString("FTime");
        endTime = getArguments().getString("ETime");
        empName = getArguments().getString("EmpName");
    }

    @Override
    public void setLoadingState(int loadingState) {
        super.setLoadingState(loadingState);
        // Loading state 1 restarts from the first record, while any other state continues from the
        // current cursor.
        if (loadingState == 1) {
            cursor = 0;
        }
        // Names and values pair by position; doctype is always "0", and iPageSize limits each
        // reply to 10 entries.
        callWebService(new String[]{"ModeID", "Title", "FlowID", "DepID", "FTime", "ETime", "DocUrgentID",
                        "EmpName", "iPageSize","doctype"},
                new String[]{cursor + "", title, flowId + "", depId + "", fromTime, endTime, urgentId + "",
                        empName, pageSize + "","0"}, "GetNewDocStatistics");
    }

    @Override
    public void createAdapter() {
        adapter = new StatisticsListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        // Reports the base class's page total to the parent, which shows it as the list count.
        listener.onCountChanged(pageTotal);
        ((StatisticsListAdapter) adapter).setItemListener(new StatisticsListAdapter.StatisticsRedirectListener() {
            @Override
            public void onRedirect(String docId, int type, String title) {
                listener.onRedirect(docId, type, title);
            }
        });
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void appendListData(SoapObject result) {
        //逐条解析数据
        for (int i = 0, size = result.getPropertyCount(); i < size; i++) {
            SoapObject object = (SoapObject) result.getProperty(i);
            items.add(DocSummary.fromSoap(object));
            //取最后一条的ID作为下次请求的ModeID
            if (i == result.getPropertyCount() - 1)
                cursor = items.get(items.size() - 1).getModeId();
        }
    }

    @Override
    public void initViews() {
    }

    /**
     * Implemented by the parent screen to receive row actions and count updates.
     */
    public interface StatisticsListener {
        void onRedirect(String docId, int type, String title);

        void onCountChanged(int count);
    }

    public void setListener(StatisticsListener listener) {
        this.listener = listener;
    }
}
