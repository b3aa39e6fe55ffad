/*
 * Lists the columns of one channel, passed in as the channelId extra, and opens a screen chosen by
 * column type when a row is tapped. onCreate reads the extra and the title and binds the ListView
 * and ProgressBar. onResume sends GetChannelColumnV20600 each time the screen returns to the
 * foreground, showing the progress bar until the request ends. A successful response refills
 * columns and attaches a new ChannelAdapter and click listener.
 */
package com.valdavo.m2.module.portal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.chart.ChartsActivity;
import com.valdavo.m2.module.portal.chart.FormActivity;
import com.valdavo.m2.module.portal.chart.UrlListActivity;
import com.valdavo.m2.module.portal.model.ChannelColumn;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import java.util.ArrayList;
import java.util.List;

import detail.ChannelAdapter;

import org.ksoap2.serialization.SoapObject;

@Route(path = "/portal/column/21300")
public class PortalColumnActivityV21300 extends BaseActivity {

    // 栏目数据
    public List<ChannelColumn> columns = new ArrayList<>();

    /**
     * Defaults to -1 when the extra is absent, and is then sent as -1.
     */
    public int channelId;

    public ListView listView;
    public ProgressBar progressBar;

    /**
     * Must run after setContentView, since both views are looked up in that layout; onCreate keeps
     * that order.
     */
    public final void initViews() {
        listView = (ListView) findViewById(R.id.lv_single_list);
        progressBar = (ProgressBar) findViewById(R.id.pbLoading);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_single_listchoice);
        channelId = getIntent().getIntExtra("channelId", -1);
        // The title extra is applied only when an action bar exists.
        if (getSupportActionBar() != null) {
            String title = getIntent().getStringExtra("title");
            getSupportActionBar().setTitle(title);
        }
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading here, not in onCreate, refreshes the list each time the user comes back from a
        // column screen.
        loadColumns();
    }

    /**
     * Timeouts and errors only hide the progress bar, leaving any earlier list in place.
     */
    public final void loadColumns() {
        ApiClient.request(PortalColumnActivityV21300.this,
                new String[]{"channelId"}, new String[]{"" + channelId},
                "GetChannelColumnV20600", new SoapCallback() {
                    @Override
                    public void onStart() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onTimeout() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        // The bar is hidden on response, timeout and error alike, so it does not
                        // stay visible after the request ends.
                        progressBar.setVisibility(View.GONE);
                        // columns is cleared even when the result is missing, but the list view
                        // gets a new adapter only when the result is a SoapObject.
                        columns.clear();
                        if (response.hasProperty("GetChannelColumnV20600Result") && response.getProperty("GetChannelColumnV20600Result").getClass() == SoapObject.class) {
                            SoapObject res = (SoapObject) response.getProperty("GetChannelColumnV20600Result");

                            for (int i = 0; i < res.getPropertyCount(); i++) {
                                SoapObject prop = (SoapObject) res.getProperty(i);
                                ChannelColumn column = new ChannelColumn(prop);
                                columns.add(column);
                            }

                            // The adapter is built over the same columns list that the click
                            // listener reads by position.
                            listView.setAdapter(new ChannelAdapter(PortalColumnActivityV21300.this, columns));
                            listView.setOnItemClickListener((parent, view, position, id) -> {
                                ChannelColumn column = columns.get(position);
                                // Type 9 opens charts, 10 and 11 the form screen with false and
                                // true, and 8 the URL list. Any other type opens the portal home
                                // screen in search-by-id mode with the column's id and name.
                                switch (column.getTypeId()) {
                                    case 9:
                                        Intent intent = new Intent(PortalColumnActivityV21300.this, ChartsActivity.class);
                                        intent.putExtra("columnID", column.getId());
                                        startActivity(intent);
                                        break;
                                    case 10:
                                        startActivity(FormActivity.createIntent(PortalColumnActivityV21300.this, column.getId(), false));
                                        break;
                                    case 11:
                                        startActivity(FormActivity.createIntent(PortalColumnActivityV21300.this, column.getId(), true));
                                        break;
                                    case 8:
                                        Intent urlListIntent = new Intent(PortalColumnActivityV21300.this, UrlListActivity.class);
                                        urlListIntent.putExtra("columnID", column.getId());
                                        startActivity(urlListIntent);
                                        break;
                                    default:
                                        Intent listIntent = new Intent(PortalColumnActivityV21300.this, PortalHomeActivity.class);
                                        listIntent.putExtra(PortalHomeActivity.EXTRA_TYPE, PortalHomeActivity.PortalHomeType.PortalHomeTypeSearchId.getValue());
                                        listIntent.putExtra(PortalHomeActivity.EXTRA_COLUMN_ID, column.getId());
                                        listIntent.putExtra(PortalHomeActivity.EXTRA_COLUMN_ID_NAME, column.getName());
                                        startActivity(listIntent);
                                }
                            });

                        }
                    }
                });
    }
}
