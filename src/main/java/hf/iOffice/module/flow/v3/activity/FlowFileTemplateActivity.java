/*
 * Shows the file templates attached to a flow and returns the names the user picks. onCreate reads
 * the flow id and calls loadTemplates, which asks the GetFlowFileTemplateByFlowId web service and
 * fills an AttachmentAdapter2 with IoFileAtt rows. Tapping a row toggles it in the adapter's
 * checked map. The submit menu item sends the adapter's selected file names back under
 * templateResultKey with RESULT_OK. The adapter field is only set once a reply arrives, and the
 * submit handler allows for that.
 */
package hf.iOffice.module.flow.v3.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import flow.adapter.AttachmentAdapter2;

import hf.iOffice.helper.Utility;
import hf.iOffice.module.common.bean.IoFileAtt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FlowFileTemplateActivity extends BaseActivity {
    public ProgressBar progressBar;
    public ListView listView;
    public AttachmentAdapter2 adapter;

    public int flowId;
    /**
     * Extra key under which the chosen file names are returned to the caller.
     */
    public static String templateResultKey = "FlowFileTemplate";

    /**
     * Builds the launch intent; the flowId extra is read back in onCreate, where a missing value
     * becomes -1.
     */
    public static Intent createIntent(Context context, int flowId) {
        Intent intent = new Intent(context, FlowFileTemplateActivity.class);
        intent.putExtra("flowId", flowId);
        return intent;
    }

    public final void loadTemplates() {
        final String methodName = "GetFlowFileTemplateByFlowId";
        String parms[] = {"flowId"};
        // The id goes to the service as decimal text.
        String vals[] = {"" + flowId};

        Utility.callWebService(this, parms, vals,
                methodName, new SoapCallback() {

                    @Override
                    public void onTimeout() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(SoapObject result) {

                        String resultCode = methodName + "Result";
                        // The payload sits under the method name plus Result; if that property is
                        // absent, no adapter is created and the list stays empty.
                        if (result.hasProperty(resultCode)) {
                            List<IoFileAtt> attachments = new ArrayList<>();
                            // Only a nested SoapObject is walked, one IoFileAtt per child; any
                            // other value type leaves the list empty but still installs an
                            // adapter.
                            if (result.getProperty(resultCode).getClass() == SoapObject.class) {
                                SoapObject objs = (SoapObject) result
                                        .getProperty(resultCode);
                                int count = objs.getPropertyCount();
                                for (int i = 0; i < count; i++) {
                                    SoapObject obj = (SoapObject) objs
                                            .getProperty(i);
                                    IoFileAtt att = new IoFileAtt(obj);
                                    attachments.add(att);
                                }

                            }

                            adapter = new AttachmentAdapter2(FlowFileTemplateActivity.this, flowId, attachments);
                            listView.setAdapter(adapter);
                            listView
                                    .setOnItemClickListener(new TemplateItemClickListener());
                        }


                        // The spinner is hidden on every end path: response, timeout and error.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStart() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(SOAP_STATE error) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        getSupportActionBar().setTitle("按模板添加附件");

        // -1 marks a missing flowId extra and is still sent to the service as is.
        flowId = getIntent().getIntExtra("flowId", -1);

        progressBar = (ProgressBar) findViewById(R.id.pbLoading);
        listView = (ListView) findViewById(R.id.lv);
        listView.setDivider(new ColorDrawable(Color.parseColor("#dcdcdc")));
        listView.setDividerHeight(1);

        loadTemplates();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_addattr_list, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_submit) {
            // If no reply has arrived the adapter is null, and an empty list is returned instead.
            ArrayList<String> selected = adapter != null
                    ? adapter.getSelectedFileNames() : new ArrayList<String>();

            Intent intent = new Intent();
            intent.putStringArrayListExtra(templateResultKey, selected);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class TemplateItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // toggle the checked state of the clicked template
            HashMap<Integer, Boolean> hashMap = adapter.getCheckedItems();
            // The checked map holds only checked positions, so removal unchecks. For example,
            // tapping row 2 twice first adds and then removes key 2.
            if (hashMap.containsKey(position)) {
                hashMap.remove(position);
            } else {
                hashMap.put(position, true);
            }

            // Redraws the list so the adapter shows the new checked state.
            adapter.notifyDataSetChanged();
        }
    }
}
