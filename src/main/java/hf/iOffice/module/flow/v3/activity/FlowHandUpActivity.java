/*
 * Lets the user enter a hand-up comment for a document and sends it to the HandUpFlow web service.
 * onCreate must run readIntent, initToolbar, initRecyclerView and initSections in that order.
 * initToolbar creates the commentInput model, initSections wraps it in an ActionItemAdapter
 * section, and submitHandUp later reads the typed text from that same model. The confirm menu item
 * refuses an empty comment; otherwise the service reply sets the activity result and closes the
 * screen.
 */
package hf.iOffice.module.flow.v3.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.message.request.MessageHeaderModel;
import app.message.ui.ActionItemAdapter;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import hf.iOffice.widget.EmptyRecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.ksoap2.serialization.SoapObject;

import portal.model.ApiResult;

public class FlowHandUpActivity extends BaseActivity {
    public SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();

    public MessageHeaderModel commentInput;

    /**
     * Set from the docID extra; 0 when the extra is missing.
     */
    public int docId = 0;

    public final void initSections() {
        SectionParameters handupInputParameter = SectionParameters.builder()
                .headerResourceId(R.layout.section_padding)
                .itemResourceId(R.layout.section_content)
                .build();

        ActionItemAdapter handupInputSection = new ActionItemAdapter(commentInput, handupInputParameter);
        sectionAdapter.addSection(handupInputSection);
    }

    /**
     * Closes the screen only when a response arrives; timeout and error just dismiss the dialog
     * and leave the screen open.
     */
    public final void submitHandUp() {
        final String method = "HandUpFlow";
        String params[] = {"DocID", "YesNo", "Approved"},
                vals[] = {"" + docId, "false", commentInput.getSubtitle()};

        ApiClient.request(this, params, vals, method, new SoapCallback() {
            @Override
            public void onResponse(SoapObject result) {
                dismissLoadingDialog();
                SoapObject obj = (SoapObject) result.getProperty(method + "Result");
                ApiResult res = new ApiResult(obj);
                // Status 1 returns RESULT_FIRST_USER and anything else RESULT_CANCELED; in both
                // cases the server's message is shown and the screen closes.
                if (res.getStatus() == 1) {
                    setResult(RESULT_FIRST_USER);

                } else {
                    setResult(RESULT_CANCELED);
                }
                showMessage(res.getMessage());

                finish();
            }

            @Override
            public void onTimeout() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(SOAP_STATE error) {
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                // The loading dialog opened here is dismissed in each of the other three
                // callbacks.
                showDefaultLoadingDialog();
            }
        });
    }

    public final void initRecyclerView() {
        EmptyRecyclerView mRecyclerView = findViewById(com.valdavo.m2.db.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(sectionAdapter);
    }

    public final void readIntent() {
        // The extra key is docID, with a capital ID.
        docId = getIntent().getIntExtra("docID", 0);
    }

    public final void initToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.handUp);
        }

        commentInput = new MessageHeaderModel("", "", "", "", "请输入...", "挂起意见", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview);

        readIntent();

        initToolbar();

        initRecyclerView();

        // Must follow initToolbar, since the section is built from commentInput.
        initSections();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_confirm) {
            // Only the exact empty string is rejected; whitespace-only text passes and is
            // submitted.
            if (commentInput.getSubtitle().equals("")) {
                showMessage("请输入挂起意见");
            } else {
                submitHandUp();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        ToastHelper.cancelToast(this);
    }
}
