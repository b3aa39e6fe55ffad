/*
 * Loads the mail list over SOAP into a ListView and lets each row start a reply or a forward
 * through ARouter. The mails field is shared: loadEmailList refills it, and the row click reads
 * the mail at the clicked position from it. The options menu's add item opens the /email/addUp
 * route.
 */
package com.valdavo.m2.module.email.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.email.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.mail.model.MailSummary;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import mail.adapter.EmailListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@Route(path = "/email/menu")
public class EmailListActivity extends BaseActivity {

    public ListView listView;
    /**
     * Filled only by loadEmailList's response; the adapter is built over this same list, so list
     * positions match row positions.
     */
    public List<MailSummary> mails = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_activity_list);

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choice 0 is the first item and sends replyType reply; any other choice sends
                // forward. Both pass the mail's id as emailID.
                new AlertDialog.Builder(EmailListActivity.this).setItems(new String[]{"回复", "转发"}, (dialog, which) ->
                ARouter.getInstance().build("/email/reply").withInt("emailID", mails.get(position).getEmailId())
                        .withString("replyType", which == 0 ? "reply" : "forward").navigation(EmailListActivity.this)).show();
            }
        });
        // Loading starts once per creation; nothing else in this class calls it again.
        loadEmailList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.email_menu_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            ARouter.getInstance().build("/email/addUp").navigation(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 加载收件箱
     */
    public void loadEmailList() {
        // Every outcome after onStart dismisses the loading dialog that onStart shows.
        ApiClient.request(this, new String[]{}, new String[]{}, "GetEmailList", new SoapCallback() {
            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onError(SOAP_STATE error) {
                dismissLoadingDialog();
            }

            @Override
            public void onTimeout() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(SoapObject data) {
                dismissLoadingDialog();
                // An empty box answers a plain value, not a list: it reads as no mail.
                if (data.hasProperty("GetEmailListResult") && data.getProperty("GetEmailListResult") instanceof SoapObject) {
                    SoapObject result = (SoapObject) data.getProperty("GetEmailListResult");
                    // The old list is cleared only when a list result arrives, so a plain-value
                    // response leaves earlier mails in place.
                    mails.clear();
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        // Each child must be a SoapObject for the cast; it is handed to
                        // MailSummary.parse for one summary.
                        mails.add(MailSummary.parse((SoapObject) result.getProperty(i)));
                    }
                    if (!mails.isEmpty()) {
                        listView.setAdapter(new EmailListAdapter(EmailListActivity.this, mails, 2));
                    }
                }
            }
        });
    }
}
