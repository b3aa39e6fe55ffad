/*
 * Pages through exam assignments fetched from the GetExamJoinList SOAP service, ten rows per page,
 * and shows them in a list whose rows open ExamInfoActivity in take-part mode. loadData requests
 * one page, hands the response's datalist to handleResponse and its totalItem to updateCountText,
 * and handleSoapObject appends parsed rows to items, the list shared with the adapter, getDataList
 * and resetPaging. A menu entry opens ExamJoinRsListActivity. A broadcast receiver, registered in
 * onDataReady and unregistered in onDestroy, refreshes the list on the exam join refresh action.
 */
package hf.iOffice.module.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import exam.ExamJoinAdapter;
import exam.model.ExamAssignment;

import app.soap.callback.SoapCallback;

import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.DesignListBaseActivity;
import hf.iOffice.module.exam.model.ExamType;

import ui.loadmore.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ExamJoinListActivity extends DesignListBaseActivity {

    /**
     * Rows accumulated across pages; the same list object is given to the adapter and returned by
     * getDataList, and onDestroy sets it to null.
     */
    public List<ExamAssignment> items = new ArrayList<>();
    public ExamJoinAdapter adapter;

    @Override
    public void onPreInit() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.exam_Take_part));
        }
    }

    @Override
    public void onCountUpdated(int total, String noDataHint, String loadingDataHint) {
        // Precondition: getAdapter has already run, because adapter is only created there and is
        // used here without a null check.
        adapter.setFooterInfo(total, noDataHint, loadingDataHint);
    }

    @Override
    public void loadData(final int pn) {
        String[] params = {"iPageNum", "iPageSize"};
        // callWebService takes parallel arrays, so index 0 pairs iPageNum with the page number and
        // index 1 pairs iPageSize with the fixed size 10, both sent as strings.
        String[] values = {"" + pn, "" + 10};
        Utility.callWebService(this, params, values, "GetExamJoinList", new SoapCallback() {
            @Override
            public void onTimeout() {

            }

            @Override
            public void onResponse(SoapObject result) {
                // The result property must exist and be a nested SoapObject; otherwise the else
                // branch passes null to handleResponse and reports a count of 0.
                if (result.hasProperty("GetExamJoinListResult") && (result.getProperty("GetExamJoinListResult").getClass() == SoapObject.class)) {
                    SoapObject response = (SoapObject) result.getProperty("GetExamJoinListResult");
                    SoapObject soapObject = null;
                    // When datalist is not a SoapObject, soapObject stays null and handleResponse
                    // receives null, but totalItem is still read below.
                    if (response.getProperty("datalist").getClass() == SoapObject.class) {
                        soapObject = (SoapObject) response.getProperty("datalist");
                    }
                    // totalItem is read through toString and parseInt, so a value of 25 sets
                    // pendingCount to 25, which is reported after the page rows are handled; a
                    // non-numeric value makes parseInt throw NumberFormatException inside this
                    // callback.
                    pendingCount = Integer.parseInt(response.getProperty("totalItem").toString());
                    handleResponse(soapObject);
                    updateCountText(pendingCount);
                } else {
                    handleResponse(null);
                    updateCountText(0);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(SOAP_STATE error) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        // The action_licenseInfos item from menu_about is the entry point to the results list; its
        // title is replaced with a fixed string, and onOptionsItemSelected matches the same id.
        MenuItem settingsItem = menu.findItem(R.id.action_licenseInfos);
        settingsItem.setTitle("考试结果");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_licenseInfos: {
                // After starting the results list the switch ends and the value from super is
                // still returned.
                Intent intent = new Intent(this, ExamJoinRsListActivity.class);
                startActivity(intent);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the refresh action triggers refreshList; intents with any other action, or with none,
     * are ignored.
     */
    public class RefreshReceiver extends ListBaseBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("hf.iOffice.exam.join.refresh")) {
                    refreshList();
                }
            }
        }
    }


    @Override
    public void onDestroy() {

        // receiver exists only once onDataReady has run, so the check covers an activity destroyed
        // before any data arrived; clearing the field prevents a second unregister.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        // After this items is null, which is why resetPaging checks for null before clearing.
        items = null;
        super.onDestroy();
    }

    public RefreshReceiver receiver;

    @Override
    public List<?> getDataList() {
        return items;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        // Created once on the first call and reused afterwards, so the click listener is attached
        // only once.
        if (adapter == null) {
            adapter = new ExamJoinAdapter(this, items);
            adapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(ExamJoinListActivity.this, ExamInfoActivity.class);
                    // position indexes items directly; the assignment's exDaId and take-part code
                    // 0 tell ExamInfoActivity which exam to show and in which mode.
                    intent.putExtra("exDaID", items.get(position).getExDaId());
                    intent.putExtra("examType", ExamType.ExamTypeTakePart.getValue());
                    startActivity(intent);
                }
            });
        }
        return adapter;
    }

    @Override
    public void handleListData(List list) {

    }

    @Override
    public void handleSoapObject(SoapObject response) {
        // Each child property is cast to SoapObject and parsed in order, then appended after rows
        // from earlier pages; three children on page 2 add three rows after the first page's ten.
        // A child that is not a SoapObject makes the cast throw.
        for (int i = 0; i < response.getPropertyCount(); i++) {
            ExamAssignment item = ExamAssignment.fromSoap((SoapObject) response.getProperty(i));
            items.add(item);
        }
    }


    @Override
    public void onDataReady() {
        // Registering here instead of in onCreate means refresh broadcasts are handled only after
        // data has been delivered.
        receiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("hf.iOffice.exam.join.refresh");
        registerReceiver(receiver, filter);
    }

    @Override
    public void resetPaging() {
        // super runs first. The null check covers a call after onDestroy has cleared items.
        // Clearing in place keeps items the same object that was passed to the adapter.
        super.resetPaging();
        if (items == null) {
            return;
        }
        items.clear();
    }

}
