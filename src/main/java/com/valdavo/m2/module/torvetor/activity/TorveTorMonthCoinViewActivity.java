/*
 * Shows the signed-in user's received coins for a chosen month. The header shows the name and
 * avatar from LoginSession, and GetJcbSendOrReceivedByType fills the totals and a detail list.
 * onCreate must call initTimeAndHeader before loadReceivedData, because the request sends the year
 * and month fields that method sets from the current time. Picking a date or receiving the refresh
 * broadcast repeats the request; each response replaces summary and rebuilds the adapter, and
 * tapping a row opens TorveTorDetailInfoActivity with that row's id.
 */
package com.valdavo.m2.module.torvetor.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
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

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.module.torvetor.R;
import com.valdavo.m2.module.torvetor.widget.ScrollListView;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import org.ksoap2.serialization.SoapObject;

import torvetor.adapter.ReceiveSendAdapter;
import app.oa.model.SendStatistics;
import app.session.LoginSession;
import torvetor.JcbUiHelper;

@Route(path = "/jcb/monthCoin")
public class TorveTorMonthCoinViewActivity extends BaseActivity implements View.OnClickListener {
	public RelativeLayout chooseTimeLayout;
	public LinearLayout rankingLayout;
	public LinearLayout receivedLayout;
	public LinearLayout monthlyRankingLayout;
	public TextView nameText;
	public ScrollListView detailListView;

	public AvatarImageView avatarView;
	public TextView yearText;
	public TextView monthlyReceivedText;
	public TextView monthlyRankingText;
	public TextView coinNumText;
	
	/**
	 * Calendar year and 1-based month sent with every request; they are kept in step with time.
	 */
	public int year;
	public int month;
	/**
	 * Holds the last picked date, so the picker reopens on it; its month field counts from 0.
	 */
	public Time time;
	public ReceiveSendAdapter detailAdapter;

	/**
	 * Latest parsed response; it is null until the first response and is read by the row click
	 * listener.
	 */
	public SendStatistics summary;
	public BroadcastReceiver receiver;

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null)
			getSupportActionBar().setTitle("月节操币");
		JcbUiHelper.setupToolbar(this , R.color.torveTor_titleBar_color);
		setContentView( R.layout.activity_torvetor_recived);

		nameText = (TextView) findViewById( R.id.empNameText);
		rankingLayout = (LinearLayout) findViewById( R.id.paihangView);	//排行栏
		receivedLayout = (LinearLayout) findViewById( R.id.monthlyRecivedView);
		monthlyRankingLayout = (LinearLayout) findViewById(R.id.monthlyRankingView);//月度的排行
		avatarView = (AvatarImageView) findViewById( R.id.ivAvatar);
		yearText = (TextView) findViewById( R.id.yearText);
		monthlyReceivedText = (TextView) findViewById( R.id.monthlyRecivedNum);
		monthlyRankingText = (TextView) findViewById(R.id.monthlyRankingNum);
		chooseTimeLayout = (RelativeLayout) findViewById( R.id.choose_timeView);
		coinNumText = (TextView) findViewById( R.id.torveTorNum);
		detailListView = (ScrollListView) findViewById( R.id.torvetorDetailListView);
		// The order matters: year and month are set before loadReceivedData reads them, and the
		// receiver is registered before the first load.
		initTimeAndHeader();
		registerRefreshReceiver();
		loadReceivedData();
	}
	
	public final void loadReceivedData(){
		// The values are sent as strings, in the same order as the names.
		ApiClient.request(TorveTorMonthCoinViewActivity.this,
				new String[]{"showType", "year", "month"},
				new String[]{"1", "" + year, "" + month},
				"GetJcbSendOrReceivedByType", new SoapCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onTimeout() {
					}

					@Override
					public void onResponse(SoapObject soapObject) {
						SoapObject jcbData = (SoapObject)soapObject.getProperty("GetJcbSendOrReceivedByTypeResult");
						// Each response builds a new SendStatistics that replaces the old one, so
						// totals and rows always come from the same reply.
						summary = new SendStatistics(jcbData);
						bindSummaryViews();
					}

					@Override
					public void onError(SOAP_STATE soap_state) {

					}
				});
	}

	public final void initTimeAndHeader(){
		time = new Time();
		time.setToNow();
		// android.text.format.Time counts months from 0, so adding one gives the usual month
		// number: index 0 is shown and sent as 1.
		yearText.setText(time.year + "-" + (time.month+1));
		year = time.year;
		month = time.month + 1;
		
		chooseTimeLayout.setOnClickListener(this);
		
		LoginSession session = LoginSession.getInstance(TorveTorMonthCoinViewActivity.this);
		nameText.setText(session.getEmpName() + "共收到");
		rankingLayout.setVisibility(View.VISIBLE);
		receivedLayout.setVisibility(View.VISIBLE);
		monthlyRankingLayout.setVisibility(View.VISIBLE);

		String picUrl = session.getEmpPicUrl(session.getEmpId());
		ToastHelper.loadAvatar(this, avatarView,session.getEmpName(),session.getEmpId(),picUrl);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choose_timeView) {
			showTimePicker();
		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the broadcast reloads data only
	 * while the activity exists.
	 */
	public void registerRefreshReceiver(){
		receiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("hf.iOffice.torvetor.refreshDz");
		this.registerReceiver(receiver, filter);
	}

	public class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A broadcast with no action is ignored rather than compared.
			if(action==null){
				return;
			}
			if (action.equals("hf.iOffice.torvetor.refreshDz")) {
				loadReceivedData();
			}
		}
	}

	public final void showTimePicker(){
		// The picker also reports months from 0: choosing the fifth month gives m = 4, so month
		// becomes 5 and the label ends in -5. Time.set takes day, month and year in that order.
		new DatePickerDialog(this, (view, y, m, d) -> {
			time.set(d, m, y);
			year = y;
			month = m + 1;
			yearText.setText(year + "-" + month);
			loadReceivedData();
		}, time.year, time.month, time.monthDay).show();
	}
	
	public final void bindSummaryViews(){
		coinNumText.setText("" + summary.getYearReceiveCount() + " 币");
		monthlyReceivedText.setText(Integer.toString(summary.getMonthReceiveCount()));
		monthlyRankingText.setText(Integer.toString(summary.getMonthRanking()));
		// A new adapter is built per response because summary and its list of sends are replaced
		// each time.
		detailAdapter = new ReceiveSendAdapter(TorveTorMonthCoinViewActivity.this, 1, summary.getSends());
		detailListView.setAdapter(detailAdapter);
		detailListView.setOnItemClickListener(new DetailItemClickListener());
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			this.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	public class DetailItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			Intent intent = new Intent(TorveTorMonthCoinViewActivity.this, TorveTorDetailInfoActivity.class);
			// pos indexes summary.getSends(), the same list the adapter shows, so a row maps to
			// its own record only while both come from the same summary.
			intent.putExtra("torveTorId", summary.getSends().get(pos).getId());
			startActivity(intent);
		}
	}
}
