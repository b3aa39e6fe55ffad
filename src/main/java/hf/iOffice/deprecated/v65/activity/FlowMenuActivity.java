/*
 * Shows a four-column grid of flow menu tiles: apply, approval, and an add-up tile when
 * ServiceSetting's flowAddUp flag is set. Each tile's id is a flowField value, and onItemClick
 * turns it back into the enum to choose where to go. loadTodoCount asks the server for the to-do
 * summary on create and on every resume, and puts the flow to-do count on the approval tile's
 * badge.
 */
package hf.iOffice.deprecated.v65.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.adapter2.DeskAdapter;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.db.sharepreference.ServiceSetting;

import java.util.ArrayList;
import java.util.List;

import portal.model.BadgeItem;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

public class FlowMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public List<BadgeItem> items = new ArrayList<>();
    public DeskAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.desklist);
        setTitle(R.string.flowManage);
        // The request starts before initItems builds items and adapter. The response callback
        // reads both of them.
        loadTodoCount();
        initItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first start sends the request twice.
        // Later returns to this screen refresh the badge.
        loadTodoCount();
    }

    /**
     * Each value equals its ordinal, so values()[id] turns a tile id back into its field.
     */
    public enum flowField {
        flowApply(0),
        flowApproval(1),
        flowAdd(2);


        private int m_value;

        flowField(int idx) {
            m_value = idx;
        }

        public int getValue() {
            return m_value;
        }
    }

    public final void loadTodoCount() {
        // The call takes no parameters. The start, timeout and error callbacks are empty, so a
        // failed request leaves the badge as it was.
        ApiClient.request(FlowMenuActivity.this, new String[]{}, new String[]{}
                , "GetTodoSummary", new SoapCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onTimeout() {

                    }

                    @Override
                    public void onError(SOAP_STATE state) {

                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        SoapObject sbjRst = (SoapObject) response.getProperty("GetTodoSummaryResult");
                        int flowTodoCnt = SoapUtils.getInt(sbjRst, "FlowTodoCount");

                        BadgeItem flowApprovalItem = null;
                        // Finds the approval tile by its id rather than by its position in the
                        // grid.
                        for (BadgeItem item : items) {
                            if (item.getId() == flowField.flowApproval.getValue()) {
                                flowApprovalItem = item;
                                break;
                            }
                        }

                        if (flowApprovalItem != null) {
                            // A count of 5 shows "5". A count of zero or less clears the badge
                            // text.
                            if (flowTodoCnt > 0) {
                                flowApprovalItem.setBadgeText(flowTodoCnt + "");
                            } else {
                                flowApprovalItem.setBadgeText("");
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public final void initItems() {

        items.add(new BadgeItem(this, flowField.flowApply.getValue(), R.drawable.ic_module_msg_send, R.string.flowApply));
        items.add(new BadgeItem(this, flowField.flowApproval.getValue(), R.drawable.ic_module_msg_finish, R.string.flowApproval));

        if (ServiceSetting.getInstance(this).flowAddUp) {
            items.add(new BadgeItem(this, flowField.flowAdd.getValue(), R.drawable.ic_module_msg_write, R.string.flowAddUp));
        }

        GridView dl = (GridView) findViewById(R.id.desklist);
        dl.setOnItemClickListener(this);
        dl.setNumColumns(4);
        adapter = new DeskAdapter(this, items);
        dl.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tile id doubles as an ordinal of flowField, so ids must stay 0 to 2.
        flowField fieldName = flowField.values()[this.items.get(position).getId()];
        switch (fieldName) {
            case flowApply:
                Intent intent = new Intent(this, FlowListActivity.class);
                // Apply opens FlowListActivity with type 1 (the application tabs), and approval
                // opens it with type 0 (the to-do tabs).
                intent.putExtra("iFlowDetailType", 1);
                startActivity(intent);
                break;
            case flowApproval:
                Intent approvalIntent = new Intent(this, FlowListActivity.class);
                approvalIntent.putExtra("iFlowDetailType", 0);
                startActivity(approvalIntent);
                break;
            case flowAdd:
                navigateTo(FlowAddUpListActivity.class);
                break;
        }
    }
}
