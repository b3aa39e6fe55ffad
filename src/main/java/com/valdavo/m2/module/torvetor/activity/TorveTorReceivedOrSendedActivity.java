/*
 * Shows the signed-in employee's yearly coin totals and a list of records: received coins when the
 * intent's viewType is 1, sent coins when it is 2. initView sets the year, the title and the
 * sections for that mode. loadData then calls GetJcbSendOrReceivedByType with the mode and year,
 * and bindData fills the totals and a new ReceiveSendAdapter from the returned SendStatistics.
 * Tapping a record opens the detail screen with its ID. Picking a year or a refreshDz broadcast
 * loads again, and a failed load clears the figures and the list.
 */
package com.valdavo.m2.module.torvetor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.session.LoginSession;
import app.oa.model.SendRecord;
import app.oa.model.SendStatistics;
import torvetor.JcbUiHelper;
import torvetor.adapter.ReceiveSendAdapter;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.module.torvetor.R;
import com.valdavo.m2.module.torvetor.widget.ScrollListView;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import org.ksoap2.serialization.SoapObject;

@Route(path = "/jcb/receiveOrSend")
public class TorveTorReceivedOrSendedActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Defaults to 0 when absent; any value other than 1 or 2 sets no title, shows no extra section
     * and binds no data.
     */
    public int viewType;
    public AvatarImageView avatarImage;
    public TextView empNameText, yearText;
    public LinearLayout rankingLayout,monthlySendLayout, yearRankingLayout;
    public RelativeLayout chooseTimeView;
    public TextView torveTorNumText;
    public TextView yearRankingNumText;
    public TextView monthlySendNumText;
    public ScrollListView detailListView;
    public ReceiveSendAdapter adapter;
    public Time time;
    public int year;
    /**
     * Last loaded statistics; the item click handler reads its send list by position, matching the
     * list that bindData gave the adapter.
     */
    public SendStatistics data;

    public class DetailClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes data.getSends(), the same list the adapter was built from in
            // bindData.
            SendRecord model = data.getSends().get(position);
            Intent intent = new Intent(TorveTorReceivedOrSendedActivity.this, TorveTorDetailInfoActivity.class);
            intent.putExtra("torveTorId", model.getId());
            startActivity(intent);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JcbUiHelper.setupToolbar(TorveTorReceivedOrSendedActivity.this, R.color.torveTor_titleBar_color);
        setContentView(R.layout.activity_torvetor_recived);

        avatarImage=(AvatarImageView)findViewById(R.id.ivAvatar);
        empNameText=(TextView)findViewById(R.id.empNameText);
        rankingLayout=(LinearLayout)findViewById(R.id.paihangView);
        monthlySendLayout=(LinearLayout)findViewById(R.id.monthlySendView);
        chooseTimeView=(RelativeLayout)findViewById(R.id.choose_timeView);
        yearText=(TextView)findViewById(R.id.yearText);
        yearRankingLayout=(LinearLayout)findViewById(R.id.yearRankingView);
        torveTorNumText=(TextView)findViewById(R.id.torveTorNum);
        yearRankingNumText=(TextView)findViewById(R.id.yearRankingNum);
        monthlySendNumText=(TextView)findViewById(R.id.monthlySendNum);
        detailListView=(ScrollListView)findViewById(R.id.torvetorDetailListView);

        // Must be read before initView and loadData, which both branch on it.
        viewType=getIntent().getIntExtra("viewType", 0);

        initView();
        registerRefreshReceiver();
        loadData();
    }

    public BroadcastReceiver receiver;
    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    public final void initView() {
        time = new Time();
        time.setToNow();
        yearText.setText(time.year+"年");
        // Year starts as the device's current year and is sent with each load.
        year=time.year;

        chooseTimeView.setOnClickListener(this);

        // The header always shows the signed-in employee's name and avatar in either mode.
        LoginSession session = LoginSession.getInstance(this);
        String empPicUrl = session.getEmpPicUrl(session.getEmpId());
        ToastHelper.loadAvatar(this, avatarImage, session.getEmpName(), session.getEmpId(), empPicUrl );

        switch(viewType) {
            case 1:
                getSupportActionBar().setTitle("年节操币");
                empNameText.setText(session.getEmpName() + "共收到");

                // Received mode shows the ranking sections, and sent mode shows the monthly
                // section; nothing here hides a section again.
                rankingLayout.setVisibility(View.VISIBLE);
                yearRankingLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                getSupportActionBar().setTitle("年发出");
                empNameText.setText(session.getEmpName() + "共发出");

                monthlySendLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Row last chosen in the year dialog (0 current, 1 previous); it preselects that row when the
     * dialog reopens.
     */
    public int selectedIndex = 0;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_timeView) {
            final  String[]strings={time.year+"", (time.year-1) + ""};
            new AlertDialog.Builder(this)
                    .setTitle("选择年份")
                    .setSingleChoiceItems(strings, selectedIndex, (dialog, which) -> {
                        yearText.setText(strings[which] + "年");
                        selectedIndex = which;
                        dialog.dismiss();

                        // Nothing is cleared before reloading, because bindData replaces the texts
                        // and the adapter.
                        year = Integer.parseInt(strings[which]);

                        //重新加载数据
                        loadData();
                    })
                    .create()
                    .show();
        }
    }

    public final void loadData() {
        // Sends the mode, the year and a month of "-1". A timeout or error goes to onLoadFailed,
        // and no loading dialog is shown.
        ApiClient.request(this,
                new String[] {"showType", "year", "month"},
                new String[] {viewType + "", year + "", "-1"},
                "GetJcbSendOrReceivedByType", new SoapCallback() {
                    @Override
                    public void onTimeout() {
                        onLoadFailed();
                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {
                        SoapObject result = (SoapObject)soapObject.getProperty(
                                "GetJcbSendOrReceivedByTypeResult");
                        // The whole response object replaces data before it is bound, so the click
                        // handler and the list both use the new records.
                        data = new SendStatistics(result);

                        bindData();
                    }

                    @Override
                    public void onError(SOAP_STATE soap_state) {
                        onLoadFailed();
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * Blanks the three totals and removes the list adapter so figures from an earlier load are not
     * left on screen after a failure.
     */
    private void onLoadFailed() {
        showMessage("加载失败");
        torveTorNumText.setText("");
        yearRankingNumText.setText("");
        monthlySendNumText.setText("");
        detailListView.setAdapter(null);
    }

    /**
     * Both actions are received, but DzRefreshReceiver reloads only on refreshDz; refreshIndex
     * reaches it and is ignored.
     */
    public void registerRefreshReceiver() {
        receiver = new DzRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("hf.iOffice.torvetor.refreshDz");
        filter.addAction("hf.iOffice.torvetor.refreshIndex");
        registerReceiver(receiver, filter);
    }

    public class DzRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String curAction = intent.getAction();
            // The action is null-checked before comparing it.
            if (curAction != null && curAction.equals("hf.iOffice.torvetor.refreshDz")) {
                loadData();
            }
        }
    }

    public final void bindData() {
        // Received mode shows the yearly received count and ranking; sent mode shows the yearly
        // and monthly sent counts, e.g. a count of 12 shows as "12 币". Both modes build a new
        // adapter on the send list and set the click listener.
        switch (viewType) {
            case 1:
                torveTorNumText.setText(data.getYearReceiveCount() + " 币");
                yearRankingNumText.setText(Integer.toString(data.getYearRanking()));

                adapter = new ReceiveSendAdapter(this, viewType, data.getSends());
                detailListView.setAdapter(adapter);
                detailListView.setOnItemClickListener(new DetailClickListener());
                break;
            case 2:
                torveTorNumText.setText(data.getYearSendCount() + " 币");
                monthlySendNumText.setText(Integer.toString(data.getMonthSendCount()));

                adapter = new ReceiveSendAdapter(this, viewType, data.getSends());
                detailListView.setAdapter(adapter);
                detailListView.setOnItemClickListener(new DetailClickListener());
                break;
        }
    }
}
