/*
 * Pages through documents from the GetDocTransformFlow service, lets the user tick rows, and links
 * the ticked documents to one document through GetDocTransformSelected. The paging cursor
 * lastModeId is set by appendListData from the last loaded item and cleared by setLoadingState(1)
 * or resetPaging. Adapter checkbox toggles are stored by list position until the confirm action
 * joins them into an id string. A search-text receiver is registered in initViews and removed in
 * onDestroy.
 */
package newdoc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.hf.iOffice.R;

import app.adapter.RelationListAdapter;

import docmodel.DocDetail;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.base.ListBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class DocRelationFragment extends ListBaseFragment {
    public ArrayList<DocDetail> items = new ArrayList<>();
    /**
     * Keys are list positions into items; unticked rows stay here with false.
     */
    public HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    public StringBuilder selectedIds = new StringBuilder();
    public BroadcastReceiver searchReceiver;

    public int lastModeId = 0;
    /**
     * Id of the document receiving the relations, read from the "docID" argument in onCreate.
     */
    public String docId = "";

    @Override
    public void onItemSelected(int index) {

    }

    public static DocRelationFragment newInstance(String docId) {
        DocRelationFragment fragment = new DocRelationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("docID", docId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSoapSuccess(String methodName, SoapObject soapObject, int pageIndex) {
        if ("GetDocTransformSelected".equals(methodName)) {
            // Only the exact text "true" counts as success; any other reply shows the failure
            // message.
            if ("true".equals(soapObject.getProperty(methodName + "Result").toString())) {
                showAlertText("关联公文成功");
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else
                showAlertText("关联公文不成功");
        } else
            super.onSoapSuccess(methodName, soapObject, pageIndex);
    }

    @Override
    public void loadData() {
        items.clear();
        checkedStates.clear();
    }

    @Override
    public void setLoadingState(int state) {
        super.setLoadingState(state);

        // State 1 restarts from the first page; other states continue from the last loaded mode
        // id.
        if (state == 1)
            lastModeId = 0;

        // A request for 10 items is sent for every state value, not only 1.
        callWebService(new String[]{"SearchText", "iModeID", "iPageSize"}, new String[]{searchText2, "" + lastModeId, "10"}, "GetDocTransformFlow");
    }

    @Override
    public List<?> getItems() {
        return items;
    }

    @Override
    public void resetPaging() {
        super.resetPaging();

        lastModeId = 0;
        pageIndex = 1;
    }

    @Override
    public void initViews() {
        searchReceiver = new SearchTextReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("hf.iOffice.Base.SearchTextChanged");
        getActivity().registerReceiver(searchReceiver, filter);
    }

    @Override
    public void createAdapter() {
        adapter = new RelationListAdapter(getActivity(), items);
        ((RelationListAdapter) adapter).setItemListener(new RelationListAdapter.RelationCheckListener() {
            @Override
            public void onRelationChecked(int index, boolean checked) {
                checkedStates.put(index, checked);
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void appendListData(SoapObject soapObject) {
        // An empty reply adds nothing and leaves lastModeId as it was.
        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
            // Each reply property must be a nested SoapObject, or the cast throws.
            SoapObject itemSoap = (SoapObject) soapObject.getProperty(i);
            items.add(DocDetail.fromSoap(itemSoap));

            // the next page continues from the mode id of the last loaded item
            if (i == soapObject.getPropertyCount() - 1)
                lastModeId = items.get(items.size() - 1).getModeId();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Arguments are read before super.onCreate, so a fragment not built by newInstance fails
        // here.
        docId = getArguments().getString("docID");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_new_doc_relation, menu);
    }

    @Override
    public void onDestroy() {

        // Clearing the field stops a second pass from unregistering twice, which would throw
        // IllegalArgumentException.
        if (searchReceiver != null) {
            getActivity().unregisterReceiver(searchReceiver);
            searchReceiver = null;
        }

        items = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.action_pwd_confirm:
                collectSelected();
                // With nothing ticked, the screen closes as success without calling the service.
                if (selectedIds.length() > 0)
                    submitRelation();
                else {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void collectSelected() {
        // Cleared first so repeated confirms don't pile up ids.
        selectedIds.setLength(0);
        for (Integer key : checkedStates.keySet()) {
            if (checkedStates.get(key)) {
                selectedIds.append(items.get(key).getDocId() + ",");
            }
        }
        // Drops the trailing comma, so "7,9," becomes "7,9".
        if (selectedIds.length() > 0)
            selectedIds.deleteCharAt(selectedIds.length() - 1);
    }

    public void submitRelation() {
        // The reply arrives in onSoapSuccess, which decides whether the activity finishes.
        callWebService(new String[]{"docID", "relationIDs", "EmpName"}, new String[]{docId, selectedIds.toString(), LoginInfo.getInstance(getActivity()).getEmpName()}, "GetDocTransformSelected");
    }

    public class SearchTextReceiver extends ListBaseBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
        }
    }
}
