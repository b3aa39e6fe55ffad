/*
 * Collects one piece of text in a dialog-style screen and sends it as either a suspension of a
 * flow document or a discussion entry, chosen by the "type" extra. Type 0 calls HandUpFlow and
 * type 1 calls FlowAddDiscussion, each with the document id. For other type values the labels keep
 * their defaults and confirming does nothing. Cancel returns RESULT_CANCELED; a successful server
 * call returns result 1.
 */
package hf.iOffice.module.flow.v2.activity;

import android.os.Bundle;
import android.widget.TextView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.module.base.DialogInputActivity;

import org.ksoap2.serialization.SoapObject;

import portal.model.ApiResult;

/**
 * 流程挂起或添加讨论的输入 Activity
 */
public class FlowPostDataActivity extends DialogInputActivity {
    /**
     * Both fields are filled from the intent in onCreate; docId defaults to 0 and actionType
     * decides labels and which request onConfirm sends.
     */
    public int docId = 0;
    public int actionType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        docId = getIntent().getIntExtra("docID", 0);
        actionType = getIntent().getIntExtra("type", 0);
        // confirmButton and contentInput come from DialogInputActivity and are used here only
        // after super.onCreate has run.
        if (actionType == 0) {
            confirmButton.setText(getString(R.string.handUp));
            ((TextView) findViewById(R.id.lblTitle)).setText(R.string.handUp);
            contentInput.setHint("请输入挂起意见");
        } else if (actionType == 1) {
            confirmButton.setText(getString(R.string.reply));
            ((TextView) findViewById(R.id.lblTitle)).setText("写讨论");
            contentInput.setHint("请输入讨论内容");
        }
    }

    @Override
    public void onCancel() {
        FlowPostDataActivity.this.setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onConfirm() {
        String content = contentInput.getText().toString();
        // Only an exactly empty input is ignored; text of just spaces is still sent.
        if (content.equals("")) {
            return;
        }
        if (actionType == 0) {
            handUp();
        } else if (actionType == 1) {
            postDiscussion();
        }
    }

    public final void postDiscussion() {
        // Posts the input text as the discussion content for docId.
        ApiClient.request(this, new String[]{"DocID", "Content"}, new String[]{docId + "", contentInput.getText().toString()},
                "FlowAddDiscussion", new SoapCallback() {
                    @Override
                    public void onStart() {
                        showProgress2();
                    }

                    @Override
                    public void onTimeout() {
                        dismissProgress2();
                    }

                    @Override
                    public void onError(SOAP_STATE error) {
                        dismissProgress2();
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        dismissProgress2();
                        SoapObject result = (SoapObject) response.getProperty("FlowAddDiscussionResult");
                        ApiResult apiResult = new ApiResult(result);
                        // On success the screen closes with result 1; on failure it stays open
                        // with a fixed retry message instead of the server's text.
                        if (apiResult.getStatus() == 1) {
                            setResult(1);
                            FlowPostDataActivity.this.finish();
                        } else {
                            showMessage("提交失败，请重试！");
                        }
                    }
                });
    }

    public final void handUp() {
        // YesNo is always sent as "false" and the typed text travels under the "Approved" key.
        ApiClient.request(this, new String[]{"DocID", "YesNo", "Approved"},
                new String[]{docId + "", "false", contentInput.getText().toString()},
                "HandUpFlow",
                new SoapCallback() {
                    @Override
                    public void onStart() {
                        showProgress2();
                    }

                    @Override
                    public void onTimeout() {
                        dismissProgress2();
                    }

                    @Override
                    public void onError(SOAP_STATE error) {
                        dismissProgress2();
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        dismissProgress2();
                        SoapObject result = (SoapObject) response.getProperty("HandUpFlowResult");
                        ApiResult apiResult = new ApiResult(result);
                        // Unlike postDiscussion, this always shows the server's message and always
                        // closes, reporting 1 on success and 0 otherwise.
                        if (apiResult.getStatus() == 1) {
                            setResult(1);
                        } else {
                            setResult(0);
                        }
                        showMessage(apiResult.getMessage());
                        finish();
                    }
                });
    }
}
