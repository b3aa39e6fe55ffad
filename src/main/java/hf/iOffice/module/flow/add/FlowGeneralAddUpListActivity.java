/*
 * Lists the flows that can be started, loaded by the "SelFlow" SOAP call with ModCode "wm".
 * Tapping a row opens the flow add screen with that row's flowId. The spinner is shown and the
 * list hidden until the response arrives.
 */
package hf.iOffice.module.flow.add;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import flow.adapter.SelFlowItemAdapter;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.flow.v2.model.addup.SelFlowItem;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class FlowGeneralAddUpListActivity extends BaseActivity {
    public ListView listView;

    public SelFlowItemAdapter adapter;

    public ProgressBar progressBar;

    /**
     * Shared with the adapter; the response adds rows here and then notifies the adapter.
     */
    public ArrayList<SelFlowItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        listView = findViewById(R.id.lv);
        listView.setOnItemClickListener(new FlowItemClickListener());
        // Stays hidden until a successful response. After an error or timeout only the spinner is
        // hidden.
        listView.setVisibility(View.INVISIBLE);
        listView.setDivider(new ColorDrawable(Color.parseColor("#dcdcdc")));
        listView.setDividerHeight(1);

        adapter = new SelFlowItemAdapter(this, items);

        listView.setAdapter(adapter);

        progressBar = findViewById(R.id.pbLoading);
        progressBar.setVisibility(View.VISIBLE);

        loadFlowList();
    }

    public final void loadFlowList() {
        ApiClient.request(this, new String[]{"ModCode"}, new String[]{"wm"}, "SelFlow", new SoapCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(SOAP_STATE state) {
                progressBar.setVisibility(View.INVISIBLE);
                showMessage("加载失败");
            }

            @Override
            public void onTimeout() {
                progressBar.setVisibility(View.INVISIBLE);
                showMessage("加载失败");
            }

            @Override
            public void onResponse(SoapObject response) {
                // Every child of the result is parsed into one SelFlowItem; an empty result still
                // shows an empty list.
                SoapObject flowList = (SoapObject) response.getProperty("SelFlowResult");

                if (flowList.getPropertyCount() > 0) {
                    for (int i = 0; i < flowList.getPropertyCount(); i++) {
                        SoapObject item = (SoapObject) flowList.getProperty(i);
                        items.add(SelFlowItem.getInstance(item));
                    }
                }
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }

    public class FlowItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The position indexes items directly because the adapter is built over the same list.
            // The chosen flowId goes into the "flowId" extra.
            Intent intent = Navigator.buildFlowGeneralAddUpIntent(FlowGeneralAddUpListActivity.this);
            Bundle bundle = new Bundle();
            bundle.putInt("flowId", items.get(position).getFlowId());

            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
