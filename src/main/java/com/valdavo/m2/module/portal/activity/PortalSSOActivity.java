/*
 * Lets the user edit the single-sign-on entries of one portal tab and save them to the server.
 * onCreate fills a ListView adapter from a NewPortalSSO passed in the intent, and the confirm menu
 * item calls saveSso, which sends the adapter's current items as JSON along with the tab id. A
 * non-zero status returns the launching intent, extended with title, url and isGet, under
 * RESULT_UPDATED and closes the screen. Status 0, a timeout or an error shows a save-failed toast
 * and keeps the screen open.
 */
package com.valdavo.m2.module.portal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.NewPortalSSO;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import detail.PortalSSOAdapter;

import app.util3.JsonUtils;

import org.ksoap2.serialization.SoapObject;

public class PortalSSOActivity extends BaseActivity {
    public PortalSSOAdapter adapter;
    public int tabId;
    public String title;
    /**
     * Value 1 equals Activity.RESULT_FIRST_USER, so the caller can tell a save apart from
     * RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int RESULT_UPDATED = 1;

    public final void saveSso() {
        ApiClient.request(
                PortalSSOActivity.this,
                new String[]{"TabID", "jsonContent"},
                new String[]{tabId + "", JsonUtils.toJson2(adapter.getItems())},
                "SaveNewPortalSSO", new SoapCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(SoapObject rootResponse) {
                        SoapObject rootSO = (SoapObject) rootResponse.getProperty("SaveNewPortalSSOResult");
                        CustomOperationResult result=new CustomOperationResult(rootSO);
                        if(result.getStatus()==0){
                            showToastMessage("保存失败");
                        }else{
                            // Reuses the launching intent, so its original extras are returned
                            // along with the new ones.
                            Intent it=getIntent();
                            it.putExtra("title",title);
                            it.putExtra("url",result.getMessage());
                            // Status 1 sets isGet to false, and any other non-zero status, such as
                            // 2, sets it to true.
                            if(result.getStatus()==1) {
                                it.putExtra("isGet", false);
                            }else {
                                it.putExtra("isGet",true);
                            }

                            setResult(RESULT_UPDATED, it);
                            finish();
                        }
                    }

                    @Override
                    public void onTimeout() {
                        showToastMessage("保存失败");
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        showToastMessage("保存失败");
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_sso_list);
        // -1 when the caller passes no tab id.
        tabId=getIntent().getIntExtra("tabID",-1);
        title=getIntent().getStringExtra("title");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }

        // The caller must send this extra under the class name; without it sso is null and getList
        // throws.
        NewPortalSSO sso = (NewPortalSSO) getIntent().getSerializableExtra(NewPortalSSO.class.getName());
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setDividerHeight(0);
        adapter = new PortalSSOAdapter(this, sso.getList());
        lv.setAdapter(adapter);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_portal_sso, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {
            saveSso();
        }
        // After starting the save, the confirm item still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
