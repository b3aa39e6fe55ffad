/*
 * Returns a flow document to its previous step after the user confirms. Document and step ids and
 * the previous step's name come from the intent; the name is shown on screen and in the
 * confirmation dialog. Confirming sends FlowDocUndo with an SMS flag, the typed reason and the
 * signed-in employee's name. A progress bar is visible while the request runs. On status 1 the
 * screen sets result 1 and closes, and the server's message is shown in every response case.
 */
package hf.iOffice.module.flow.v2.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.BaseActivity;

import org.ksoap2.serialization.SoapObject;

import portal.model.ApiResult;

public class FlowUndoActivity extends BaseActivity {
    public int docId;
    /**
     * Read from a string extra, unlike docId and docStepId, which come as int extras that default
     * to -1.
     */
    public int preStepId;
    public int docStepId;
    public String preStepName;

    public TextView preStepView;
    public EditText undoInfoInput;
    public CheckBox smsCheckBox;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_flow_undo);
        getSupportActionBar().setTitle(R.string.flow_undo);
        // readIntentExtras must run before initViews, because initViews puts preStepName on
        // screen.
        readIntentExtras();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int viewId = item.getItemId();
        // The confirm item only opens a confirmation dialog; the request is sent from that
        // dialog's positive button.
        if (viewId == R.id.action_confirm) {
            showUndoConfirm();
        }
        // Every menu item is reported as handled here without passing it to the superclass.
        return true;
    }

    public final void initViews() {
        preStepView = (TextView) findViewById(R.id.activity_flow_undo_pre_step);
        preStepView.setText(preStepName);
        undoInfoInput = (EditText) findViewById(R.id.activity_flow_undo_info);
        smsCheckBox = (CheckBox) findViewById(R.id.activity_flow_undo_sms);
        progressBar = (ProgressBar) findViewById(R.id.pbLoading);
    }

    public final void requestUndo() {
        // Keys and values line up by position; the SMS flag is sent as the text "true" or "false".
        String[] keys = new String[]{"docId", "preDocStepId", "docStepId",
                "isSMSS", "undoInfo", "empName"};
        String[] values = new String[]{docId + "", preStepId + "", docStepId + "", smsCheckBox.isChecked() + "",
                undoInfoInput.getText().toString(), LoginInfo.getInstance(this).getEmpName()};

        // The bar is shown before the call, because onStart is left empty, and each of the other
        // three callbacks hides it again.
        progressBar.setVisibility(View.VISIBLE);
        Utility.callWebService(this, keys, values, "FlowDocUndo", new SoapCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTimeout() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(SOAP_STATE error) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(SoapObject response) {
                progressBar.setVisibility(View.GONE);
                SoapObject result = ((SoapObject) response.getProperty("FlowDocUndoResult"));
                ApiResult apiResult = new ApiResult(result);
                // The message is shown whatever the status, but the screen closes only on status
                // 1, so a failed undo can be retried.
                showMessage(apiResult.getMessage());
                if (apiResult.getStatus() == 1) {
                    setResult(1);
                    finish();
                }
            }
        });
    }

    public final void readIntentExtras() {
        docId = getIntent().getIntExtra("docId", -1);
        // The "preStepId" extra must be a numeric string; a missing or non-numeric value makes
        // Integer.parseInt throw.
        preStepId = Integer.parseInt(getIntent().getStringExtra("preStepId"));
        docStepId = getIntent().getIntExtra("docStepId", -1);
        preStepName = getIntent().getStringExtra("preStepName");
    }

    public final void showUndoConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog names the target step so the user sees where the document will be sent back
        // to.
        builder.setMessage("确认要[退回]到[" + preStepName + "]么?");
        builder.setTitle(R.string.prompt);
        builder.setPositiveButton(R.string.lockpattern_confirm_button_text, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The request starts before the dialog is dismissed, and its progress is shown by
                // the screen's own bar.
                requestUndo();
                dialog.dismiss();

            }
        });
        builder.setNegativeButton(R.string.action_title_cancle, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
