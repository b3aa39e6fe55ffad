/*
 * Screen for adding, editing or deleting one work-content entry of a work log, which reports the
 * outcome back to the caller as an activity result. onCreate reads the log id, the option lists
 * and an optional existing entry from the intent, then initViews binds the widgets, fills both
 * spinners and, when editing, preloads the form. Saving turns the form into JSON and sends it with
 * the log id to the WorklogdetailAddUp SOAP call. Deleting asks for confirmation first, then sends
 * the entry and log ids to WorklogdetailDel. On a positive status, either path sets RESULT_OK with
 * an AddEditDel code and finishes.
 */
package hf.iOffice.module.workLog.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import app.soap.callback.SoapCallback;
import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.helper.JsonHelper;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.workLog.model.WorkLogContentAddNeed;
import hf.iOffice.module.workLog.model.WorkLogContentItem;

import org.ksoap2.serialization.SoapObject;

public class WorkLogContentAddActivity extends BaseActivity {
    public Button saveButton;
    public Button deleteButton;

    public Spinner workTimeSpinner;
    public Spinner workStyleSpinner;
    public EditText workTimeOutEdit;
    public EditText workContentEdit;

    public ProgressBar progressBar;

    //point from last Activity
    public int workLogId = -1;
    /**
     * Supplies the choices for both spinners; setupSpinners dereferences it, so it must be read
     * from the intent before initViews runs.
     */
    public WorkLogContentAddNeed addNeed;
    /**
     * Null means add mode; non-null means the screen edits this existing entry, and its id is the
     * one sent for deletion.
     */
    public WorkLogContentItem contentItem;

    /**
     * The extra keys here must match the ones onCreate reads back. A null item still adds the key,
     * but getSerializableExtra then returns null, so the screen opens in add mode.
     */
    public static Intent newIntent(Context cx, int workLogId, WorkLogContentAddNeed need, WorkLogContentItem item) {
        Intent i = new Intent(cx, WorkLogContentAddActivity.class);
        i.putExtra("workLogId", workLogId);
        i.putExtra("WorkLogContentAddNeed", need);
        i.putExtra("WorkLogContentItem", item);
        return i;
    }

    /**
     * The widgets must be found before setupSpinners, because it attaches listeners to saveButton
     * and deleteButton.
     */
    public final void initViews() {
        this.workTimeSpinner = findViewById(R.id.sp_worklog_add_worktime);
        this.workStyleSpinner = findViewById(R.id.sp_worklog_add_workstyle);
        this.workTimeOutEdit = findViewById(R.id.sp_worklog_add_worktimeout);
        this.workContentEdit = findViewById(R.id.ed_worklog_add_workcontent);
        this.saveButton = findViewById(R.id.workLog_bettom_save);
        this.deleteButton = findViewById(R.id.workLog_bettom_del);

        this.progressBar = findViewById(R.id.pbLoading);

        setupSpinners();

        // Edit mode shows the delete button and preloads the form; in add mode the button keeps
        // whatever visibility the layout gives it.
        if (contentItem != null) {
            this.deleteButton.setVisibility(View.VISIBLE);

            // The loop walks the same list the adapter was built from, so the loop index matches
            // the spinner position; for example, a stored worktime that is the third list entry
            // selects position 2. With no match, the spinner keeps its default selection.
            int i = 0;
            for (String item : addNeed.getWorktimeList()) {
                if (contentItem.getWorktime().equals(item)) {
                    workTimeSpinner.setSelection(i, true);
                    break;
                }
                i++;
            }
            i = 0;
            for (String item : addNeed.getWorkstyleList()) {
                if (contentItem.getWorkstyle().equals(item)) {
                    workStyleSpinner.setSelection(i, true);
                    break;
                }
                i++;
            }
            workTimeOutEdit.setText(contentItem.getWorktimeout());
            workContentEdit.setText(contentItem.getWorkcontent());
        }
    }

    /**
     * Besides returning JSON, this leaves contentItem non-null: a new entry is created with id 0,
     * and an existing one is updated in place. The save response handler relies on this to tell an
     * add from an edit.
     */
    public final String buildContentJson() {
        if (contentItem == null) {
            contentItem = new WorkLogContentItem(0,
                    (String) workTimeSpinner.getSelectedItem(),
                    (String) workStyleSpinner.getSelectedItem(),
                    workTimeOutEdit.getText().toString(),
                    workContentEdit.getText().toString());
        } else {
            contentItem.setWorktime((String) workTimeSpinner.getSelectedItem());
            contentItem.setWorkstyle((String) workStyleSpinner.getSelectedItem());
            contentItem.setWorktimeout(workTimeOutEdit.getText().toString());
            contentItem.setWorkcontent(workContentEdit.getText().toString());
        }

        return JsonHelper.toJson3(contentItem);
    }

    public final void setupSpinners() {
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item,
                addNeed.getWorktimeList());
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workTimeSpinner.setAdapter(adp1);

        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item,
                addNeed.getWorkstyleList());
        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workStyleSpinner.setAdapter(adp2);

        saveButton.setOnClickListener(new SaveDeleteClickListener());
        deleteButton.setOnClickListener(new SaveDeleteClickListener());
    }

    /**
     * One listener class serves both buttons and chooses the action by the clicked view's id.
     */
    public class SaveDeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.workLog_bettom_save) {
                saveContent();
            } else if (id == R.id.workLog_bettom_del) {
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(WorkLogContentAddActivity.this);
                deleteDialog.setTitle("提示");
                deleteDialog.setMessage("是否确认删除此工作内容");
                deleteDialog.setPositiveButton("确定", (di, i) -> onDeleteConfirmed(di, i));
                // A neutral button with a null listener only closes the dialog, so cancelling
                // sends no request.
                deleteDialog.setNeutralButton("取消", null);
                deleteDialog.show();
            }
        }

        private void onDeleteConfirmed(DialogInterface di, int which) {
            deleteContent();
        }
    }

    public final void saveContent() {
        String[] params = {"workLogId", "jsonContent"};
        // buildContentJson runs here, before the request is sent, so contentItem is already set
        // when onResponse reads its id. A missing log id is sent as the string "-1".
        String[] values = {workLogId + "", buildContentJson()};
        Utility.callWebService(this, params, values, "WorklogdetailAddUp",
                new SoapCallback() {
                    @Override
                    public void onStart() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(SoapObject result) {
                        progressBar.setVisibility(View.GONE);
                        if (result.hasProperty("WorklogdetailAddUpResult")) {
                            SoapObject ob = (SoapObject) result.getProperty("WorklogdetailAddUpResult");
                            CustomOperationResult cor = new CustomOperationResult(ob);

                            // The server message is shown whatever the status; only a positive
                            // status counts as success.
                            showMessage(cor.getMessage());
                            if (cor.getStatus() > 0) {
                                Intent i = getIntent();
                                // The returned entry takes the status value as its id, so a status
                                // of 57 yields an entry with id 57; its fields are re-read from
                                // the widgets.
                                i.putExtra("WorkLogContentItem", new WorkLogContentItem(cor.getStatus(),
                                        (String) workTimeSpinner.getSelectedItem(),
                                        (String) workStyleSpinner.getSelectedItem(),
                                        workTimeOutEdit.getText().toString(),
                                        workContentEdit.getText().toString()));
                                // a content id of 0 means the item was newly added
                                if (contentItem.getWorkContentId() == 0) {
                                    i.putExtra("AddEditDel", 0);
                                } else {
                                    i.putExtra("AddEditDel", 1);
                                }
                                // The result is written into the intent that launched this screen,
                                // so that intent's extras go back along with the new entry and
                                // code.
                                setResult(RESULT_OK, i);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE soap_state) {
                        // On error or timeout only the spinner is hidden; the screen stays open so
                        // the user can retry.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTimeout() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    public final void deleteContent() {
        String[] params = {"workContentId", "workLogId"};
        // This depends on contentItem being set, as in edit mode where initViews shows the delete
        // button; a null entry would throw here.
        String[] values = {contentItem.getWorkContentId() + "", workLogId + ""};
        Utility.callWebService(this, params, values, "WorklogdetailDel",
                new SoapCallback() {
                    @Override
                    public void onStart() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(SoapObject result) {
                        progressBar.setVisibility(View.GONE);
                        if (result.hasProperty("WorklogdetailDelResult")) {
                            SoapObject ob = (SoapObject) result.getProperty("WorklogdetailDelResult");
                            CustomOperationResult cor = new CustomOperationResult(ob);

                            showMessage(cor.getMessage());
                            if (cor.getStatus() > 0) {
                                Intent i = getIntent();
                                // The entry is returned as it was loaded, with AddEditDel 2 so the
                                // caller can drop it.
                                i.putExtra("WorkLogContentItem", contentItem);
                                i.putExtra("AddEditDel", 2);
                                setResult(RESULT_OK, i);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE soap_state) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTimeout() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worklog_content_add);
        setTitle("工作内容编辑");

        // These extras are read before initViews because setupSpinners and the preload step use
        // addNeed and contentItem.
        workLogId = getIntent().getIntExtra("workLogId", -1);
        addNeed = (WorkLogContentAddNeed) getIntent().getSerializableExtra("WorkLogContentAddNeed");

        if (getIntent().hasExtra("WorkLogContentItem"))
            contentItem = (WorkLogContentItem) getIntent().getSerializableExtra("WorkLogContentItem");

        initViews();
    }
}
