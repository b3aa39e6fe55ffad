/*
 * Shows the top senders' ranking for the current or previous year and lets the user like an entry.
 * initYearView sets the year and creates the progress dialog before loadRankings uses them.
 * loadRankings asks for up to pageSize entries, appends them to rankings and binds a new
 * RankingAdapter that carries a PraiseListener. Picking a year in the dialog clears the list and
 * loads again. A receiver for the refresh action is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.valdavo.m2.module.torvetor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.torvetor.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;
import app.oa.model.EmployeeRanking;
import torvetor.JcbUiHelper;
import torvetor.adapter.RankingAdapter;

@Route(path = "/jcb/yearRank")
public class TorveTorRankingActivity extends BaseActivity implements View.OnClickListener{
    public RelativeLayout chooseTimeView;
    public TextView yearText;
    /**
     * Year sent with both the ranking and the like requests; it starts as the current year.
     */
    public int year;
    public Time time;

    /**
     * Sent as the top parameter of the ranking request.
     */
    public final int pageSize = 20;
    /**
     * Shared by the adapter and the like handler; adapter positions index straight into it.
     */
    public List<EmployeeRanking> rankings;
    public ListView rankingList;
    public RankingAdapter adapter = null;

    /**
     * Created in initYearView, shown in the ranking request's onStart and dismissed in each of its
     * other callbacks.
     */
    public ProgressDialog progressDialog3;

    public BroadcastReceiver receiver;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JcbUiHelper.setupToolbar(TorveTorRankingActivity.this, R.color.torveTor_titleBar_color);
        getSupportActionBar().setTitle("年度排名");

        setContentView(R.layout.activity_torvetor_ranking);
        chooseTimeView=(RelativeLayout)findViewById(R.id.choose_timeView);
        yearText=(TextView)findViewById(R.id.yearText);
        rankingList=(ListView)findViewById(R.id.RankingList);
        rankings=new ArrayList<EmployeeRanking>();

        // Must run before loadRankings, which reads year and progressDialog3.
        initYearView();
        registerRefreshReceiver();

        loadRankings();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from onCreate, and clearing the field prevents a second
        // unregister.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化年份部分
     */
    public final void initYearView() {
        time = new Time();
        time.setToNow();
        yearText.setText(time.year+"年");
        // The label and year both start from the device's current year.
        year=time.year;

        chooseTimeView.setOnClickListener(this);

        progressDialog3 = JcbUiHelper.createProgressDialog(this, true);
        progressDialog3.setMessage("正在加载...");
    }

    /**
     * Row last chosen in the year dialog: 0 for the current year, 1 for the previous one. It
     * preselects that row when the dialog opens again.
     */
    public int selectedIndex = 0;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_timeView) {
            // The options come from the current time on each open, not from the year currently
            // shown.
            final  String[]strings={time.year+"", (time.year-1) + ""};
            new AlertDialog.Builder(this)
                    .setTitle("选择年份")
                    .setSingleChoiceItems(strings, selectedIndex, (dialog, which) -> {
                        yearText.setText(strings[which] + "年");
                        selectedIndex = which;
                        dialog.dismiss();

                        year = Integer.parseInt(strings[which]);

                        // Clearing is needed because loadRankings appends to rankings; without it
                        // the new year's entries would follow the old ones.
                        rankings.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        //重新加载数据
                        loadRankings();
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Sends the like request and then marks the entry locally at once, without waiting for the
     * reply. The reply only decides whether the confirmation message appears.
     */
    public class PraiseListener implements RankingAdapter.OnLikeClickListener {
        @Override
        public void onLikeClick(int position) {
            int countId = rankings.get(position).getId();
            int toEmpId = rankings.get(position).getEmpId();

                String[] keys=new String[]{"countID", "year", "month", "toEmpId"};
                // Month is always sent as "0" for these yearly rankings.
                String[] values=new String[]{countId+"", year+"", "0", toEmpId+""};

                ApiClient.request(TorveTorRankingActivity.this, keys, values,
                        "JcbRankingAttitudeAddUp",
                        new SoapCallback() {
                            @Override
                            public void onTimeout() {

                            }

                            @Override
                            public void onResponse(SoapObject soapObject) {
                                // The result is read as a string and parsed; the message shows
                                // only for a count above 0.
                                int count = Integer.parseInt(SoapUtils.getString(soapObject,
                                        "JcbRankingAttitudeAddUpResult"));
                                if (count > 0) {
                                    showMessage("您点了赞！");
                                }
                            }

                            @Override
                            public void onError(SOAP_STATE soap_state) {

                            }

                            @Override
                            public void onStart() {

                            }
                        });

                praiseItem(countId);
        }
    }

    /**
     * Finds the first entry with this ID that is not yet marked as liked, marks it and adds 1 to
     * its yes count. Entries already marked are skipped, so repeated taps do not raise the shown
     * count again.
     */
    public final void praiseItem(int countId) {
        int count = rankings.size();
        for(int i=0; i<count; i++) {
            EmployeeRanking ranking = rankings.get(i);
            if (ranking.getId() == countId && !ranking.getAttribute()) {
                ranking.setAttribute(true);
                ranking.setYes(ranking.getYes() + 1);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public final void loadRankings() {
        ApiClient.request(this, new String[]{ "year", "top" }, new String[]{ year + "", pageSize + ""},
                "GetJcbSendYearRankings" , new SoapCallback() {
                    @Override
                    public void onTimeout() {
                        progressDialog3.dismiss();
                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {
                        progressDialog3.dismiss();

                        SoapObject object = (SoapObject)soapObject.getProperty("GetJcbSendYearRankingsResult");
                        // Each child property of the result is one ranking record, added in the
                        // order the service returns them.
                        for(int i=0; i<object.getPropertyCount(); i++) {
                            SoapObject rankingSoap = (SoapObject)object.getProperty(i);
                            EmployeeRanking ranking = new EmployeeRanking(rankingSoap);
                            rankings.add(ranking);
                        }

                        // A new adapter is built on every successful load, and the like listener
                        // is attached after it is bound.
                        adapter = new RankingAdapter(TorveTorRankingActivity.this, false, rankings);
                        rankingList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        adapter.setListener(new PraiseListener());
                    }

                    @Override
                    public void onError(SOAP_STATE soap_state) {
                        progressDialog3.dismiss();
                    }

                    @Override
                    public void onStart() {
                        progressDialog3.show();
                    }
                });
    }

    public void registerRefreshReceiver() {
        // Kept in a field so onDestroy can unregister the same instance.
        receiver = new RankingRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("hf.iOffice.torvetor.refreshIndex");
        registerReceiver(receiver, filter);
    }

    public class RankingRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String curAction = intent.getAction();
            // The result is not used; this screen does nothing on this action
            curAction.equals("hf.iOffice.torvetor.refreshIndex");
        }
    }
}
