/*
 * Pages through the user's exam results from the GetExamJoinRsList SOAP service, ten rows per
 * page, parsing each row as an ExamScore; tapping a row opens ExamInfoActivity in result mode.
 * Paging follows the take-part list: loadData sends page number and size, the response's datalist
 * goes to handleResponse and its totalItem to updateCountText, and handleSoapObject appends rows
 * to items, which the adapter, getDataList and resetPaging share. Unlike that list, it registers
 * no refresh receiver and defines no options menu of its own.
 */
package hf.iOffice.module.exam.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import exam.ExamJoinResultAdapter;
import exam.model.ExamScore;

import com.hf.iOffice.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.soap.callback.SoapCallback;

import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.DesignListBaseActivity;
import hf.iOffice.module.exam.model.ExamType;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ExamJoinRsListActivity extends DesignListBaseActivity {

    public List<ExamScore> items = new ArrayList<>();
    public ExamJoinResultAdapter adapter;


    @Override
    public void onPreInit() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.exam_result));
        }
    }

    @Override
    public void onCountUpdated(int total, String noDataHint, String loadingDataHint) {
        // Precondition: getAdapter has run, because adapter is created there and dereferenced here
        // without a null check.
        adapter.setFooterInfo(total, noDataHint, loadingDataHint);
    }

    @Override
    public void loadData(final int pn) {
        String[] params = {"iPageNum", "iPageSize"};
        // Index 0 pairs iPageNum with the requested page and index 1 pairs iPageSize with the
        // fixed size 10, both as strings.
        String[] values = {"" + pn, "" + 10};
        Utility.callWebService(this, params, values, "GetExamJoinRsList", new SoapCallback() {
            @Override
            public void onTimeout() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(SoapObject result) {
                // An absent result, or one that is not a nested SoapObject, results in
                // handleResponse(null) and a count of 0.
                if (result.hasProperty("GetExamJoinRsListResult") && (result.getProperty("GetExamJoinRsListResult").getClass() == SoapObject.class)) {
                    SoapObject response = (SoapObject) result.getProperty("GetExamJoinRsListResult");
                    SoapObject soapObject = null;
                    if (response.getProperty("datalist").getClass() == SoapObject.class) {
                        soapObject = (SoapObject) response.getProperty("datalist");
                    }
                    // totalItem goes through toString and parseInt, so a value of 7 reports 7
                    // results; a non-numeric value throws NumberFormatException here.
                    pendingCount = Integer.parseInt(response.getProperty("totalItem").toString());
                    handleResponse(soapObject);
                    updateCountText(pendingCount);
                } else {
                    handleResponse(null);
                    updateCountText(0);
                }
            }

            @Override
            public void onError(SOAP_STATE error) {

            }
        });
    }

    @Override
    public void onDestroy() {

        // Leaves items null, which is why resetPaging guards against null.
        items = null;
        super.onDestroy();
    }

    @Override
    public List<?> getDataList() {
        return items;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        // Built once; the lambda forwards clicks to onItemClick, which reads items by the same
        // position.
        if (adapter == null) {
            adapter = new ExamJoinResultAdapter(this, items);
            adapter.setOnItemClickListener((view, position) -> {
                onItemClick(view, position);
            });
        }
        return adapter;
    }

    private void onItemClick(View view, int position) {
        Intent intent = new Intent(this, ExamInfoActivity.class);
        // The score's exDaId plus result code 1 select the exam and the mode that ExamInfoActivity
        // opens in.
        intent.putExtra("exDaID", items.get(position).getExDaId());
        intent.putExtra("examType", ExamType.ExamTypeResult.getValue());
        startActivity(intent);
    }

    @Override
    public void handleListData(List list) {

    }

    @Override
    public void handleSoapObject(SoapObject response) {
        // Each child property is cast to SoapObject, parsed and appended in response order after
        // earlier pages' rows; a non-SoapObject child makes the cast throw.
        for (int i = 0; i < response.getPropertyCount(); i++) {
            ExamScore item = ExamScore.fromSoap((SoapObject) response.getProperty(i));
            items.add(item);
        }
    }

    @Override
    public void resetPaging() {
        // Clears in place so items stays the object handed to the adapter; returns early when
        // onDestroy has already nulled it.
        super.resetPaging();
        if (items == null) {
            return;
        }
        items.clear();
    }

}
