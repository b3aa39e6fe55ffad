/*
 * Sends a chosen set of employees plus a note to the server call FlowEmpSend, either to
 * countersign or to inform, depending on the type given when the screen opens. The menu item opens
 * SelectEmpTabHostActivity with request code 1 and the current selection. onActivityResult
 * replaces the selection with the picker's list and shows its size on a badge. The floating button
 * sends the selection and the typed note. On server status 1 the activity sets result 1 and
 * closes; otherwise it shows the server's message and stays open for another try.
 */
package hf.iOffice.module.flow.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.valdavo.widgets.BadgeView;

import hf.iOffice.helper.StringUtils;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import portal.model.ApiResult;

public class FlowInform extends BaseActivity {
    public EditText messageInput;
    public final int defaultSendType = 1;
    /**
     * Set once in onCreate from the "type" extra; it decides both the menu item's title and the
     * send type passed to sendSelection.
     */
    public Type informType;
    public BadgeView selectedBadge;
    /**
     * Starts empty and is replaced as a whole by each picker result; while it is empty the
     * floating button refuses to send.
     */
    public ArrayList<String> selectedEmpIds = new ArrayList<>();

    public int docId;
    public int docStepId;

    /**
     * Each value equals the constant's ordinal, which onCreate relies on when it indexes values()
     * with the raw extra.
     */
    public enum Type {
        Countersign(0), Inform(1);
        public int value;

        Type(int value) {
            this.value = value;
        }
    }

    public final void sendSelection(int sendType) {
        // The server receives every selected employee id in one string, joined with commas.
        String sEmp = StringUtils.joinStringList(selectedEmpIds, ",");
        // Values are listed in the same order as the key names; the ids are sent as text and the
        // note is whatever is in the input when the call starts.
        ApiClient.request(this, new String[]{"iDocID", "iDocStepID", "sEmp", "sNote", "iSendType"},
                new String[]{docId + "", docStepId + "", sEmp, messageInput.getText().toString(), sendType + ""}, "FlowEmpSend",
                new SoapCallback() {
                    @Override
                    public void onStart() {
                        showDefaultLoadingDialog();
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
                    public void onResponse(SoapObject response) {
                        dismissLoadingDialog();
                        SoapObject result = (SoapObject) response.getProperty("FlowEmpSendResult");
                        ApiResult apiResult = new ApiResult(result);
                        // Only status 1 counts as success; result code 1 tells the caller the
                        // document changed.
                        if (apiResult.getStatus() == 1) {
                            setResult(1);
                            FlowInform.this.finish();
                        } else {
                            showMessage(apiResult.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the picker launch in onOptionsItemSelected, and a positive result
        // code means a selection came back.
        if (requestCode == 1 && resultCode > 0) {
            selectedEmpIds = data.getStringArrayListExtra("SelectedEmpIDs");
            final View view = findViewById(R.id.action_flow_inform);

            // The badge is created only on the first result, anchored to the menu item's view;
            // later results only change its text.
            if (selectedBadge == null) {
                selectedBadge = new BadgeView(this, view);
                selectedBadge.setBadgePosition(2);
                selectedBadge.setBadgeMargin(0, 0);
                selectedBadge.show();
            }
            // Counts above 99 are capped for display, e.g. 120 selected shows "99+" while 7 shows
            // "7".
            if (selectedEmpIds.size() > 99) {
                selectedBadge.setText("99+");
            } else {
                selectedBadge.setText("" + selectedEmpIds.size());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_inform);
        this.setTitle(R.string.lblAddNewMsg);
        // A missing extra defaults to 1, i.e. Inform; the value must be 0 or 1 because it is used
        // as an index into Type.values().
        int typeVal = getIntent().getIntExtra("type", 1);
        informType = Type.values()[typeVal];

        // Both ids default to 0 when the caller leaves them out and are sent unchanged to the
        // server.
        this.docId = getIntent().getIntExtra("docID", 0);
        this.docStepId = getIntent().getIntExtra("docStepID", 0);
        messageInput = (EditText) findViewById(R.id.txtFlowInformMessage);
        messageInput.requestFocus();
        FloatingActionButton empListButton = (FloatingActionButton) findViewById(R.id.emp_list_bt);
        empListButton.setOnClickListener(new EmpListClickListener());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flow_inform, menu);
        MenuItem actionFlowInform = menu.findItem(R.id.action_flow_inform);
        // Both enum constants have a case, so the menu item is always retitled to match the mode.
        switch (informType) {
            case Countersign: {
                actionFlowInform.setTitle(R.string.countersign);
                break;
            }
            case Inform: {
                actionFlowInform.setTitle(R.string.inform);
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int viewId = item.getItemId();
        if (viewId == R.id.action_flow_inform) {
            Intent i = new Intent();
            i.putStringArrayListExtra("SelectedEmpIDs", selectedEmpIds);
            i.setClass(this, SelectEmpTabHostActivity.class);
            // Sends the current selection under the same key that onActivityResult reads back, so
            // the picker round-trip keeps earlier choices available to it.
            startActivityForResult(i, 1);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested again each time the screen returns, e.g. after the employee picker
        // closes.
        messageInput.setFocusable(true);
        messageInput.setFocusableInTouchMode(true);
        messageInput.requestFocus();
        messageInput.findFocus();
    }

    public class EmpListClickListener implements View.OnClickListener {
        public EmpListClickListener() {
        }

        @Override
        public void onClick(View view) {
            // An empty selection shows a prompt and returns without calling the server.
            if (FlowInform.this.selectedEmpIds.size() == 0) {
                FlowInform.this.showMessage("请选择人员！");
                return;
            }
            FlowInform flowInform = FlowInform.this;
            // The send type is one more than the enum value: Countersign sends 2 and Inform sends
            // 1.
            flowInform.sendSelection(FlowInform.this.informType.value + 1);
        }
    }
}
