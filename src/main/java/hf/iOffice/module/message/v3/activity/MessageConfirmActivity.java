/*
 * Confirms or reconfirms a received circulated message with a typed opinion. The intent supplies
 * the message id and status; status 0 picks the first-confirmation title and web-service call, and
 * any other value picks the reconfirm ones. A single opinion section is bound to opinionModel. Its
 * action opens the reply template picker, and a template result replaces the opinion text. The
 * submit button requires a non-empty opinion, asks for confirmation, sends the SOAP request and
 * finishes with result 1 when the returned status is 1.
 */
package hf.iOffice.module.message.v3.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.message.ui.ActionItemAdapter;
import app.message.request.MessageHeaderModel;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import androidx.annotation.Nullable;

import hf.iOffice.helper.EmptyHelper;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.ksoap2.serialization.SoapObject;

public class MessageConfirmActivity extends BaseActivity {

    /**
     * Message id and status come from the intent; status 0 means a first confirmation, and
     * anything else means a reconfirmation.
     */
    public int msgId;
    public int msgStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: extras must be read before initData picks the title, and opinionModel
        // must exist before setupSections builds its adapter.
        setContentView(R.layout.activity_message_confirm);

        readIntentExtras();
        initData();
        initViews();

        setupSections();
    }

    public MessageHeaderModel opinionModel;

    /**
     * The opinion row edits opinionModel's subtitle directly; its action button opens the reply
     * template screen.
     */
    public final void setupSections() {
        SectionParameters sectionBuilder2 = SectionParameters.builder().headerResourceId(R.layout.section_padding).itemResourceId(R.layout.section_message_confirm).build();

        ActionItemAdapter itemOpinionAdapter = new ActionItemAdapter(opinionModel, sectionBuilder2);
        itemOpinionAdapter.setActionListener(this::openReplyTemplate);

        sectionAdapter.addSection(itemOpinionAdapter);
    }

    private void openReplyTemplate() {
        EmptyHelper.handleStrings(this, "ifShowMsg", "ConfirmReplyTemplate");

        ReplyTemplateActivity.Companion.start(this);
    }

    /**
     * Keys and values are parallel arrays: id, opinion text and an empty approve field. The result
     * property is read as the method name plus "Result", and only status 1 counts as success.
     */
    public final void confirmMessage() {
        String[] keys = new String[]{"iMsgID", "sConfirmMsg", "approve"};
        String[] values = new String[]{msgId + "", opinionModel.getSubtitle(), ""};
        if (msgStatus == 0) {
            ApiClient.request(this, keys, values, "MsgConfirm", new SoapCallback() {
                @Override
                public void onTimeout() {
                    // Timeouts and errors only close the loading dialog and show no message, so
                    // the screen stays open for another try.
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(SoapObject body) {
                    dismissLoadingDialog();

                    SoapObject result = (SoapObject) body.getProperty("MsgConfirmResult");
                    if (new CustomOperationResult(result).getStatus() == 1) {
                        setResult(1);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "该传阅确认不成功，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {
                    showDefaultLoadingDialog();
                }

                @Override
                public void onError(SOAP_STATE soap_state) {
                    dismissLoadingDialog();
                }
            });
        } else {

            ApiClient.request(this, keys, values, "MsgReConfirm", new SoapCallback() {
                @Override
                public void onTimeout() {
                    dismissLoadingDialog();

                }

                @Override
                public void onResponse(SoapObject body) {
                    dismissLoadingDialog();
                    SoapObject result = (SoapObject) body.getProperty("MsgReConfirmResult");
                    if (new CustomOperationResult(result).getStatus() == 1) {
                        setResult(1);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "该传阅重新确认失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {
                    showDefaultLoadingDialog();
                }

                @Override
                public void onError(SOAP_STATE soap_state) {
                    dismissLoadingDialog();
                }
            });

        }

    }

    public SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();

    public final void initViews() {

        // This id comes from a different module's resource class than the rest of the layout ids.
        final RecyclerView recyclerView = findViewById(com.valdavo.m2.db.R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(sectionAdapter);

        findViewById(R.id.action_submit).setOnClickListener(this::onSubmitClick);


    }

    /**
     * An empty opinion is rejected before the dialog. Confirming in the dialog sends the request,
     * and the negative button just closes it.
     */
    private void onSubmitClick(View view) {
        if (opinionModel.getSubtitle().equals("")) {
            showMessage("请输入已阅意见");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否确认传阅?");
        builder.setPositiveButton("确定", (dialog, which) -> {
            confirmMessage();
        });
        builder.setNegativeButton("关闭", (dialog, which) -> {

        });
        builder.show();

    }

    public final void readIntentExtras() {
        msgId = getIntent().getIntExtra("iMsgID", 0);
        msgStatus = getIntent().getIntExtra("iMsgStatus", 0);
    }

    public final void initData() {
        if (getSupportActionBar() != null) {
            if (msgStatus == 0) {
                getSupportActionBar().setTitle(R.string.lblMsgConfirm);
            } else {
                getSupportActionBar().setTitle(R.string.lblMsgReconfirm);
            }
        }
        // The subtitle holds the opinion text that submit checks and sends; it starts empty.
        opinionModel = new MessageHeaderModel("", "", "", "", "请输入意见", "已阅意见", true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 carries a chosen template, which replaces the opinion outright; the
        // list is redrawn so the row shows it.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            String replyTxt = data.getStringExtra("REPLYTEMPLATE_TEXT");

            opinionModel.setSubtitle(replyTxt);
            sectionAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        // Cancels any toast still showing while the screen is paused.
        super.onPause();
        ToastHelper.cancelToast(this);
    }

}
