/*
 * Shows the user's past award exchanges, fetched once from GetJcbAwardExchangeList with no
 * parameters when the screen opens. It reuses the gift list layout and disables pull-to-refresh,
 * so the list can't be reloaded here. Records are appended to the list created in onCreate and
 * then handed to a fresh ExchangeHistoryAdapter.
 */
package com.valdavo.m2.module.torvetor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.oa.model.AwardExchangeRecord;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.torvetor.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import torvetor.JcbUiHelper;
import torvetor.adapter.ExchangeHistoryAdapter;

@Route(path = "/jcb/exchangeHistory")
public class TorveTorExchangeHistoryActivity extends BaseActivity {

    public ListView historyListView;
    public SwipeRefreshLayout refreshLayout;
    public List<AwardExchangeRecord> records = null;
    public ExchangeHistoryAdapter historyAdapter;

    @Override
    @SuppressLint("ResourceAsColor")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the gift list, so the ListView and SwipeRefreshLayout ids match that
        // screen.
        setContentView(R.layout.activity_torvetor_exchange_gift);
        historyListView = (ListView) findViewById(R.id.exchangeListview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        getSupportActionBar().setTitle(R.string.torveTor_exChangeRecord);
        JcbUiHelper.setupToolbar(this, R.color.torveTor_titleBar_color);
        records = new ArrayList<>();
        // Swipe is disabled and no refresh listener is set, so loadHistory runs only once from
        // onCreate.
        refreshLayout.setEnabled(false);
        loadHistory();
    }

    public final void loadHistory() {
        // Empty name and value arrays send the request with no parameters.
        ApiClient.request(this, new String[]{}, new String[]{},
                "GetJcbAwardExchangeList", new SoapCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(SoapObject response) {

                        SoapObject soapList = (SoapObject) response.getProperty("GetJcbAwardExchangeListResult");
                        // Each child of the result becomes one AwardExchangeRecord, kept in server
                        // order.
                        for (int i = 0; i < soapList.getPropertyCount(); i++) {
                            SoapObject object = (SoapObject) soapList.getProperty(i);
                            records.add(new AwardExchangeRecord(object));
                        }

                        // The adapter is created only after all records are added, so the list
                        // appears fully populated at once.
                        historyAdapter = new ExchangeHistoryAdapter(TorveTorExchangeHistoryActivity.this, records);
                        historyListView.setAdapter(historyAdapter);
                        historyAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(SOAP_STATE soapState) {

                    }

                    @Override
                    public void onTimeout() {

                    }
                });
    }
}
