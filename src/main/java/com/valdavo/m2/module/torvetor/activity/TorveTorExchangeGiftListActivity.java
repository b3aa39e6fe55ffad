/*
 * Lists exchangeable gifts, fetched from GetJcbAward and grouped by award type, and lets the user
 * exchange one when the balance passed in canUseCoinNum covers its value. A row tap goes through
 * GiftClickListener to onGiftClicked. That shows a confirmation dialog, and confirming calls
 * exchangeGift with a quantity of one. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy handles two actions. One opens TorveTorExchangeActivity to show a
 * result. The other replays the last tapped position, stored in pendingPosition. Every load
 * rebuilds the grouping lists and installs a fresh adapter.
 */
package com.valdavo.m2.module.torvetor.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.oa.model.AwardItem;
import app.oa.model.AwardList;
import app.popup.QrCodePopup;
import app.popup.TextPopup;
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
import torvetor.adapter.ExchangeListAdapter;

@Route(path = "/jcb/giftList")
public class TorveTorExchangeGiftListActivity extends BaseActivity {

    public ListView giftListView;
    public QrCodePopup exchangeCodeDialog;
    public ExchangeListAdapter giftAdapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * groups, awards and categoryNames are replaced with new lists on every successful load, so
     * they only hold the latest response.
     */
    public List<AwardList> groups = null;
    public List<AwardItem> awards = null;
    public List<String> categoryNames = null;
    public BroadcastReceiver exchangeReceiver;
    public TextPopup tipPopup;
    public int screenWidth;
    /**
     * Adapter position of the last item row tapped; the refresh broadcast replays onGiftClicked
     * with it.
     */
    public int pendingPosition;
    public int canUseCoinNum;

    /**
     * Compared against the adapter's getItemViewType so that only item rows, not group headers,
     * start an exchange.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    @Override
    @SuppressLint("ResourceAsColor")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.torveTor_exChangeCenter);
        }

        JcbUiHelper.setupToolbar(this, R.color.torveTor_titleBar_color);
        setContentView(R.layout.activity_torvetor_exchange_gift);
        giftListView = (ListView) findViewById(R.id.exchangeListview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        Intent intent = getIntent();
        // Balance used for the affordability check; it comes only from this intent extra and
        // defaults to 0.
        canUseCoinNum = intent.getIntExtra("canUseCoinNum", 0);

        refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.torveTor_titleBar_color));
        // Pull-to-refresh reruns the same load; every callback path of loadGifts clears the
        // spinner again.
        refreshLayout.setOnRefreshListener(() -> loadGifts());
        loadGifts();
        // The receiver lives from here until onDestroy, so broadcasts are handled only while this
        // screen exists.
        registerExchangeReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_jcb_record_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (exchangeReceiver != null) {
            // Clearing the field after unregistering keeps a later call from unregistering the
            // same receiver twice.
            unregisterReceiver(exchangeReceiver);
            exchangeReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_my_record) {
            navigateTo(TorveTorExchangeHistoryActivity.class);
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void onGiftClicked(int position) {
        // GiftClickListener forwards only TYPE_ITEM positions, which is what makes the cast to
        // AwardItem hold.
        AwardItem awardItem = (AwardItem) giftAdapter.getItem(position);
        // Awards of this one type string get an informational popup instead of an exchange.
        if (awardItem.getAwardType().equals("特权")) {
            tipPopup = new TextPopup(this, "本类特权兑换，请期待下一版本！");
            tipPopup.showAtLocation((View) findViewById(R.id.torveTorExchangeView), Gravity.CENTER, 0, 0);
        } else {
            // The check is inclusive: a balance of 100 against a value of 100 opens the dialog,
            // while 99 shows the insufficient-balance message.
            if (canUseCoinNum >= awardItem.getAwardValue()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("是否确定兑换该礼品？")
                        .setCancelable(true)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            // Only the confirm button starts the request, always for a single unit
                            // of the tapped award.
                            exchangeGift(awardItem.getId(), 1);
                        })
                        .setNeutralButton(R.string.cancel, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                showMessage("您的节操币余额不足，看看其他礼品吧！");
            }
        }
    }

    public final void loadGifts() {
        // Requests awards with awardType set to "0"; the response drives the grouping below.
        ApiClient.request(this, new String[]{"awardType"}, new String[]{"0"},
                "GetJcbAward", new SoapCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        refreshLayout.setRefreshing(false);
                        SoapObject giftRecords = (SoapObject)
                                response.getProperty("GetJcbAwardResult");
                        groups = new ArrayList<>();
                        awards = new ArrayList<>();
                        categoryNames = new ArrayList<>();
                        // Children of GetJcbAwardResult are turned into AwardItem objects in
                        // server order.
                        for (int i = 0; i < giftRecords.getPropertyCount(); i++) {
                            SoapObject item = (SoapObject) giftRecords.getProperty(i);
                            awards.add(new AwardItem(item));
                        }
                        // Collects distinct type names in first-seen order, so the server's
                        // ordering decides the group order.
                        for (int i = 0; i < awards.size(); i++) {
                            String typeName = awards.get(i).getAwardType();
                            if (!categoryNames.contains(typeName)) {
                                categoryNames.add(typeName);
                            }
                        }
                        // Builds one group per type name holding its matching awards; for types A,
                        // B, A the groups are A with the first and third items and B with the
                        // second.
                        for (int i = 0; i < categoryNames.size(); i++) {
                            AwardList awardList = new AwardList(categoryNames.get(i));
                            for (int j = 0; j < awards.size(); j++) {
                                if (awards.get(j).getAwardType().equals(categoryNames.get(i))) {
                                    awardList.addItem(awards.get(j));
                                }
                            }
                            groups.add(awardList);
                        }
                        // A new adapter is created on each load, so the listener must be set again
                        // on it each time.
                        giftAdapter = new ExchangeListAdapter(TorveTorExchangeGiftListActivity.this, groups);
                        giftListView.setAdapter(giftAdapter);
                        giftAdapter.notifyDataSetChanged();
                        giftAdapter.setListener(new TorveTorExchangeGiftListActivity.GiftClickListener());
                    }

                    @Override
                    public void onError(SOAP_STATE soapState) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onTimeout() {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }


    public class GiftClickListener implements ExchangeListAdapter.OnExchangeClickListener {
        @Override
        public void onExchangeClick(int position) {
            // Header rows are ignored; only item rows record the position and continue.
            int type = giftAdapter.getItemViewType(position);
            if (type == TYPE_ITEM) {
                pendingPosition = position;
                onGiftClicked(pendingPosition);
            }
        }
    }

    public void registerExchangeReceiver() {
        exchangeReceiver = new TorveTorExchangeGiftListActivity.ExchangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("hf.iOffice.torvetor.exchange");
        filter.addAction("hf.iOffice.torvetor.refreshExchangeCode");
        // With RECEIVER_NOT_EXPORTED, broadcasts sent by other apps are not delivered to this
        // receiver.
        registerReceiver(exchangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public class ExchangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Opens TorveTorExchangeActivity without empid, so that screen only displays the content
            // and time passed here.
            if (action.equals("hf.iOffice.torvetor.exchange")) {
                String exchangeContent = intent.getStringExtra("exchangeContent");
                String exchangeTime = intent.getStringExtra("exchangeTime");

                Intent intent_ = new Intent(TorveTorExchangeGiftListActivity.this, TorveTorExchangeActivity.class);
                intent_.putExtra("exchangeContent", exchangeContent);
                intent_.putExtra("exchangeTime", exchangeTime);
                startActivity(intent_);

            } else if (action.equals("hf.iOffice.torvetor.refreshExchangeCode")) {
                if (exchangeCodeDialog != null) {
                    exchangeCodeDialog.dismiss();
                }
                onGiftClicked(pendingPosition);
            }
        }
    }

    /**
     * Unlike TorveTorExchangeActivity.requestExchange, sends no EmpID. It reads the same result
     * codes: 1 success, -1 no permission, anything else failure.
     */
    public final void exchangeGift(int awardId, int num) {
        ApiClient.request(this, new String[]{"awardId", "num"},
                new String[]{String.valueOf(awardId), String.valueOf(num)},
                "AwardExchange", new SoapCallback() {
                    @Override
                    public void onStart() {
                        // The loading dialog opened here is dismissed on every completion path:
                        // response, error and timeout.
                        showDefaultLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        dismissLoadingDialog();
                        // Results are shown as short messages on this screen rather than by
                        // opening the result activity.
                        int re = SoapUtils.getInt(response, "AwardExchangeResult");
                        if (re == 1) {
                            showMessage("兑换礼品完成！扣除节操币成功！");
                        } else if (re == -1) {
                            showMessage("您无权限进行该操作！");
                        } else {
                            showMessage("交易失败！");
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE soapState) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onTimeout() {
                        dismissLoadingDialog();
                    }
                });
    }
}
