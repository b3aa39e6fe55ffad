/*
 * Lists work assignments of one type, page by page, on top of ListBaseFragment. setLoadingState
 * sends GetWorkList for the requested page with the current search text, and onSoapSuccess reads
 * the total count and item list from the reply. appendListData converts each child of an item list
 * into a WorkItem in workItems, which is the list the adapter shows. Selecting a row calls
 * openWork, which uses workInfoCache or requests GetWorkByID and then opens
 * WorkAssignTabHostActivity with the CpWorkInfo. A search event for WorkTabHost replaces the
 * search text and reloads.
 */
package app.work;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import app.route.SearchPageArgs;
import app.soap.callback.SoapUtils;
import app.worklist.WorklistAdapter;
import fragment.WorkItem;

import hf.iOffice.module.base.ListBaseFragment;
import hf.iOffice.module.scheduleWork.activity.WorkAssignTabHostActivity;
import hf.iOffice.module.scheduleWork.activity.WorkTabHost;
import hf.iOffice.module.scheduleWork.model.CpWorkInfo;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

/**
 * 工作安排列表
 */
public class WorkListFragment extends ListBaseFragment {
    /**
     * onCreate overwrites this from the arguments, so the initial 1 holds only before onCreate.
     */
    public int workType = 1;
    /**
     * Keyed by work id as a decimal string, for example "42".
     */
    public Map<String, CpWorkInfo> workInfoCache = new HashMap<>();
    public List<WorkItem> workItems = new ArrayList<>();
    public BroadcastReceiver receiver;

    /**
     * Stores workType under "iWorkType", the key that onCreate reads.
     */
    public static WorkListFragment newInstance(int workType) {
        WorkListFragment fragment = new WorkListFragment();
        Bundle args = new Bundle();
        args.putInt("iWorkType", workType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void appendListData(SoapObject lstResult) {
        // Each child must be a SoapObject carrying id, progress, title, creator and endDate. Items
        // are appended rather than replaced, so rows from earlier pages stay in the list.
        for (int i = 0; i < lstResult.getPropertyCount(); i++) {
            SoapObject bu = (SoapObject) lstResult.getProperty(i);
            int id = SoapUtils.getInt(bu, "id");

            int progress = SoapUtils.getInt(bu,   "progress");

            String title = SoapUtils.getString(bu, "title");
            String creator = SoapUtils.getString(bu, "creator");
            String endDate = SoapUtils.getString(bu, "endDate");

            workItems.add(new WorkItem(id, title, progress, creator, endDate));
        }
    }

    @Override
    public void onSoapSuccess(String sSoapMethod, SoapObject result, int iResultCode) {
        if(sSoapMethod.equals("GetWorkList")) {
            SoapObject lstResult = (SoapObject) result.getProperty(sSoapMethod + "Result");
            // The count is read from the reply only while the inherited totalItems is still -1;
            // otherwise -1 is passed on to updatePageInfo.
            int totalItem = -1;
            if(totalItems == -1 ){
                totalItem = SoapUtils.getInt(lstResult, "totalItem");
            }

            SoapObject soapObject = null;
            // When items is missing or is not a SoapObject, null is handed to bindListData.
            if(lstResult.hasProperty("items") && lstResult.getProperty("items").getClass() == SoapObject.class){
                soapObject = (SoapObject) lstResult.getProperty("items");
            }
            bindListData(soapObject);
            updatePageInfo(totalItem, getItems());
        }
        else if(sSoapMethod.equals("GetWorkByID")){
            // The GetWorkByID reply is wrapped in a CpWorkInfo and opened at once; it is not
            // stored in workInfoCache.
            SoapObject workObj = (SoapObject) result.getProperty(sSoapMethod + "Result");
            CpWorkInfo work_info = new CpWorkInfo(workObj);
            startWorkActivity(work_info);
        }
    }

    @Override
    public void loadData() {
        // Clears the rows before a fresh load.
        workItems.clear();
    }

    @Override
    public void setLoadingState(int page) {
        super.setLoadingState(page);
        // Page size is fixed at 10 and every parameter travels as a string: workType 1 and page 2
        // give "1", "2", "10".
        callWebService(
            new String[]{"iWorkType", "iPageNum", "iPageSize", "sSearchText"},
            new String[]{workType + "", page + "", "10", searchText2},
            "GetWorkList"
        );
    }

    @Override
    public List<?> getItems() {
        return workItems;
    }

    @Override
    public void onItemSelected(int position) {
        // position indexes workItems directly, so it must match the order of the adapter over the
        // same list.
        openWork(workItems.get(position).getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(SearchPageArgs args) {
        // Only search events from the WorkTabHost page apply here; events for other pages are
        // ignored.
        if(args.getPageName().equals(WorkTabHost.class.getSimpleName())){
            this.searchText2 = args.getSearchText();
            reloadOnSearch();
        }
    }

    @Override
    public void createAdapter() {
        // The adapter is given the workItems list itself.
        adapter = new WorklistAdapter(getActivity(), workItems);
        listView.setAdapter((WorklistAdapter) adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, workType becomes 0 rather than the field's initial 1.
        this.workType = getArguments() != null ? getArguments().getInt("iWorkType") : 0;;
    }

    @Override
    public void onDestroy() {
        // Unregisters only when a receiver was set and the fragment still has an activity; the
        // field is cleared in both cases.
        if(this.receiver != null){
            if (getActivity() != null)
                getActivity().unregisterReceiver(this.receiver);
            this.receiver = null;
        }

        workItems = null;
        super.onDestroy();
    }

    public final void requestWorkById(int workId) {
        callWebService(
            new String[]{"iWorkID"},
            new String[]{workId + ""},
            "GetWorkByID"
        );
    }

    public void openWork(int workId) {

        CpWorkInfo workInfo = null;
        // The cache is used only when it is non-empty and holds this id. Any miss clears the whole
        // cache and sends the request, and the GetWorkByID branch of onSoapSuccess then opens the
        // work.
        if (!this.workInfoCache.isEmpty() && (workInfo = this.workInfoCache.get(workId + "")) != null) {
            startWorkActivity(workInfo);
        } else {
            this.workInfoCache.clear();

            requestWorkById(workId);
        }
    }

    public final void startWorkActivity(CpWorkInfo work_info) {
        Intent i = new Intent(getActivity(), WorkAssignTabHostActivity.class);
        Bundle bMessage = new Bundle();
        // The whole work info is passed as a Serializable extra under "serializableWorkInfo".
        bMessage.putSerializable("serializableWorkInfo", work_info);
        i.putExtras(bMessage);
        startActivity(i);
    }
}
