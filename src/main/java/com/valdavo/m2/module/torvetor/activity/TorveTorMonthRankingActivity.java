/*
 * Lists the top monthly rankings for a chosen month and lets the user like an entry. loadRanking
 * sends year, month and the top count to GetJcbSendMonthRankings and appends each returned item to
 * rankingItems, so a caller must clear that list first, as onChooseTime does. A like sends
 * JcbRankingAttitudeAddUp and updates the entry locally at once, without waiting for the reply.
 * The adapter, the like handler and likeRankingItem all use the same rankingItems list, so
 * positions and ids refer to the same entries.
 */
package com.valdavo.m2.module.torvetor.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.torvetor.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import torvetor.JcbUiHelper;
import torvetor.adapter.RankingAdapter;

import app.oa.model.EmployeeRanking;

@Route(path = "/jcb/monthRank")
public class TorveTorMonthRankingActivity extends BaseActivity implements View.OnClickListener{
	public RelativeLayout timeLayout;
	public TextView timeText;
	public ListView rankingListView;
	public RankingAdapter rankingAdapter = null;
	public int year;
	public int month;
	public Time currentTime;
	/**
	 * Sent as the "top" parameter, the largest number of entries requested.
	 */
	public final int maxRankingCount = 20;
	/**
	 * Shared by the adapter and the like handler; positions reported by the adapter index into it.
	 */
	public List<EmployeeRanking> rankingItems;

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setTitle("月度排名");
		JcbUiHelper.setupToolbar(this , R.color.torveTor_titleBar_color);
		setContentView( R.layout.activity_torvetor_ranking);
		
		timeLayout = (RelativeLayout) findViewById( R.id.choose_timeView);
		timeText = (TextView) findViewById( R.id.yearText);
		rankingListView = (ListView) findViewById( R.id.RankingList);
		// Created before loadRanking, which appends to it.
		rankingItems = new ArrayList();
		initTime();
		loadRanking();
	}

	public final void loadRanking(){
		ApiClient.request(TorveTorMonthRankingActivity.this,
				new String[]{"year", "month", "top"},
				new String[]{year+"", month+"", maxRankingCount+""},
				"GetJcbSendMonthRankings", new SoapCallback() {

					@Override
					public void onStart() {
					}

					@Override
					public void onTimeout() {
					}

					@Override
					public void onResponse(SoapObject soapObject) {
						SoapObject rankingsObj = (SoapObject)soapObject.getProperty("GetJcbSendMonthRankingsResult");
						// Each child property is one ranking record; an empty result adds nothing
						// and leaves the list empty.
						for(int i=0;i<rankingsObj.getPropertyCount();i++){
							SoapObject item = (SoapObject)rankingsObj.getProperty(i);
							EmployeeRanking ranking = new EmployeeRanking(item);
							rankingItems.add(ranking);
						}

						// A new adapter is created per response over the same list, and the like
						// listener is attached to it afterwards.
						rankingAdapter = new RankingAdapter(TorveTorMonthRankingActivity.this,true, rankingItems);
						rankingListView.setAdapter(rankingAdapter);
						rankingAdapter.notifyDataSetChanged();
						rankingAdapter.setListener(new RankingLikeHandler());
					}

					@Override
					public void onError(SOAP_STATE soap_state) {

					}
				});

	}
	
	public final void initTime(){
		currentTime = new Time();
		currentTime.setToNow();
		timeText.setText(currentTime.year+"-"+(currentTime.month+1));
		
		year = currentTime.year;
		month = currentTime.month + 1;
		
		timeLayout.setOnClickListener(this);
	}

	public final void onChooseTime(){
		new DatePickerDialog(this, (view, y, m, d) -> {
			currentTime.set(d, m, y);
			year = y;
			month = m + 1;
			timeText.setText(year + "-" + month);
			// Cleared before the reload because loadRanking only appends. Notifying the old
			// adapter right away removes stale rows while the new month loads, and the null check
			// covers a pick made before the first response.
			rankingItems.clear();
			if (rankingAdapter != null) {
				rankingAdapter.notifyDataSetChanged();
			}
			loadRanking();
		}, currentTime.year, currentTime.month, currentTime.monthDay).show();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choose_timeView) {
			onChooseTime();
		}
	}

	public class RankingLikeHandler implements RankingAdapter.OnLikeClickListener {
		@Override
		public void onLikeClick(int pos) {
			// pos is the adapter position, used directly as an index into rankingItems.
			int rankingId = rankingItems.get(pos).getId();
			int emolyeerId = rankingItems.get(pos).getEmpId();
			ApiClient.request(TorveTorMonthRankingActivity.this,
					new String[]{"countID", "year", "month", "toEmpId"},
					new String[]{rankingId+"", year + "", month + "", emolyeerId + ""},
					"JcbRankingAttitudeAddUp", new SoapCallback() {
						@Override
						public void onStart() {
						}

						@Override
						public void onTimeout() {
						}

						@Override
						public void onResponse(SoapObject soapObject) {
							String str = SoapUtils.getString(soapObject, "JcbRankingAttitudeAddUpResult");
							// Integer.parseInt throws NumberFormatException if the result is not a
							// plain integer; only a value above 0 shows the confirmation.
							int liked = Integer.parseInt(str);
							if (liked > 0) {
								showMessage("您点了赞！");
							}
						}

						@Override
						public void onError(SOAP_STATE soap_state) {

						}
					});

			// Runs right after the request is sent and before any reply, so the local count rises
			// whether the call succeeds, fails or times out.
			likeRankingItem(rankingId);
		}
	}

	/**
	 * Finds the first entry with this id whose getAttribute() is false, sets it to true, adds one
	 * to its yes count and refreshes the list. If the entry is already flagged or absent, nothing
	 * changes, so repeated taps raise a count of 4 to 5 once and then leave it at 5.
	 */
	public final void likeRankingItem(int id){
		int size = rankingItems.size();
		for (int i = 0 ; i < size ; i++){
			EmployeeRanking ranking = rankingItems.get(i);
			if (ranking.getId() == id && !ranking.getAttribute()){
				ranking.setAttribute(true);
				ranking.setYes(ranking.getYes() + 1);
				rankingAdapter.notifyDataSetChanged();
				return;
			}
		}
	}
}
