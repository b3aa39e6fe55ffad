/*
 * Sends a document back to an earlier flow step with a required comment and an optional SMS
 * notice, through the FlowDocUndo web service. onCreate runs initToolbar first, which creates the
 * commentInput model that initSections later wraps. It then runs readIntent, then initViews, which
 * finds the SMS checkbox and progress bar that submitUndo reads. Confirming checks that the
 * comment is non-empty and asks for confirmation naming the target step. Only a status-1 reply
 * closes the screen with RESULT_FIRST_USER.
 */
package hf.iOffice.module.flow.v3.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.message.request.MessageHeaderModel;
import app.message.ui.ActionItemAdapter;
import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Utility;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.ksoap2.serialization.SoapObject;

import portal.model.ApiResult;

public class FlowUndoActivity extends BaseActivity {
    public SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
    public MessageHeaderModel commentInput;
    public RecyclerView recyclerView;

    public CheckBox smsCheckBox;
    public ProgressBar progressBar;

    /**
     * docId and docStepId default to -1 when their extras are absent; preStepId has no default.
     */
    public int docId, preStepId, docStepId;
    public String preStepName;

    public final void initSections() {
        SectionParameters handupInputParameter = SectionParameters.builder()
                .headerResourceId(R.layout.section_padding)
                .itemResourceId(R.layout.section_content)
                .build();

        ActionItemAdapter handupInputSection = new ActionItemAdapter(commentInput, handupInputParameter);
        sectionAdapter.addSection(handupInputSection);
    }

    public final void submitUndo() {
        String[] parms = {"docId", "preDocStepId", "docStepId", "isSMSS", "undoInfo", "empName"},
                vals = {
                        "" + docId, "" + preStepId, "" + docStepId,
                        "" + smsCheckBox.isChecked(), commentInput.getSubtitle(), LoginInfo.getInstance(this).getEmpName()
                };

        final String methodName = "FlowDocUndo";

        // The progress bar is shown here rather than in onStart, which does nothing; every end
        // callback hides it again.
        progressBar.setVisibility(View.VISIBLE);
        Utility.callWebService(this, parms, vals, methodName, new SoapCallback() {

            @Override
            public void onTimeout() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(SoapObject result) {
                progressBar.setVisibility(View.GONE);
                SoapObject obj = (SoapObject) result.getProperty(methodName + "Result");
                ApiResult res = new ApiResult(obj);

                // Any other status hides the spinner and leaves the screen open without a message.
                if (res.getStatus() == 1) {
                    setResult(RESULT_FIRST_USER);
                    finish();
                }
            }

            @Override
            public void onStart() {
                // Nothing to do
            }

            @Override
            public void onError(SOAP_STATE error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.recyclerview);

        smsCheckBox = findViewById(R.id.activity_flow_undo_sms);
        // The SMS checkbox is made visible whatever the layout sets.
        smsCheckBox.setVisibility(View.VISIBLE);

        progressBar = findViewById(R.id.pbLoading);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(sectionAdapter);
    }

    public final void readIntent() {
        docId = getIntent().getIntExtra("docId", -1);
        // preStepId arrives as a String extra
        preStepId = Integer.parseInt(getIntent().getStringExtra("preStepId"));
        docStepId = getIntent().getIntExtra("docStepId", -1);
        preStepName = getIntent().getStringExtra("preStepName");
    }

    public final void initToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.flow_undo);
        }

        commentInput = new MessageHeaderModel("", "", "", "", "请输入...", "回退意见", true);
    }

    public final void showUndoConfirm() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // preStepName is shown as given; if the extra is absent, the message reads null in its
        // place.
        alertDialogBuilder.setMessage("确认要[退回]到[" + preStepName + "]么?");
        alertDialogBuilder.setTitle(R.string.prompt);


        alertDialogBuilder.setPositiveButton(R.string.lockpattern_confirm_button_text,
                (dialog, which) -> {
                    // The request is sent before the dialog closes; the result arrives later
                    // through the callback.
                    submitUndo();
                    dialog.dismiss();
                });

        alertDialogBuilder.setNegativeButton(R.string.action_title_cancle, (dialog, which) -> {
            dialog.dismiss();
        });

        alertDialogBuilder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_undo_new);

        // Runs before initSections so that commentInput exists when the section is built.
        initToolbar();

        readIntent();

        initViews();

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
            // Only the exact empty string is rejected; whitespace is accepted.
            if (commentInput.getSubtitle().equals("")) {
                showMessage("请输入退回意见");
            } else {
                showUndoConfirm();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
