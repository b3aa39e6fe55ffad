/*
 * Screen for sending a countersign or inform note on a flow step to chosen employees. onCreate
 * reads the type, document id and step id, and initInputByType creates the MessageHeaderModel
 * shared by the receiver and content sections. Tapping the receiver section opens the employee
 * selector, and its result fills selectedEmps and the panel's names. The send item checks the
 * selection, and sendFlow posts ids and content to FlowEmpSend, finishing with result 1 on
 * success.
 */
package hf.iOffice.module.flow.v3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import portal.model.ApiResult;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.widget.EmptyRecyclerView;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import app.message.request.MessageHeaderModel;
import app.message.ui.ActionItemAdapter;
import app.message.ui.SelectableItemAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import app.settingscache.SettingsCache;
import app.soap.callback.SoapCallback;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class FlowInform extends BaseActivity {

    /**
     * Holds both the receiver names (set via setName) and the typed content (read via
     * getSubtitle); it must exist before initSections builds the sections on it.
     */
    public MessageHeaderModel inputPanel;

    public final int defaultValue = 1;
    public Type type;
    public int docId;
    public int docStepId;

    public SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();

    public ArrayList<SelEmpEntity> selectedEmps = new ArrayList<>();
    public ArrayList<String> selectedEmpIds = new ArrayList<>();

    /**
     * Order matters: onCreate picks a constant by index into values(), and each value equals its
     * ordinal. sendFlow receives value + 1, so Countersign sends 1 and Inform sends 2.
     */
    public enum Type {
        Countersign(0),
        Inform(1);

        public int value;

        Type(int value) {
            this.value = value;
        }
    }

    /******************************************************************************************************
     * 点击事件
     **/


    private void onSectionClick(View view, int position) {
        // Any tap in the receiver section opens the selector; view and position are ignored.
        openEmpSelector();
    }

    /******************************************************************************************************
     * 给SectionedRecyclerViewAdapter填充Section
     **/
    public final void initSections() {
        // Both sections use the same padding header and differ only in their item layout.
        SectionParameters sp_receiver = SectionParameters.builder().headerResourceId(R.layout.section_padding).itemResourceId(R.layout.section_receiver).build();
        SectionParameters sp_content = SectionParameters.builder().headerResourceId(R.layout.section_padding).itemResourceId(R.layout.section_content).build();

        ActionItemAdapter pointSection = new ActionItemAdapter(inputPanel, sp_content);
        SelectableItemAdapter receiverSection = new SelectableItemAdapter(inputPanel, sp_receiver);

        // Sections show in the order they are added: receivers first, then the content input.
        sectionAdapter.addSection(receiverSection);
        receiverSection.clickListener = (view, position) -> this.onSectionClick(view, position);

        sectionAdapter.addSection(pointSection);
    }

    public final void sendFlow(int type) {
        // Only an exactly empty string blocks sending, and this check runs before any network
        // call.
        if (inputPanel.getSubtitle().equals("")) {
            ToastHelper.showToast(this, R.string.lblInputContent);
            return;
        }


        // For example, ids ["12", "34"] become "12,34".
        String empIdStr = StringUtils.joinStringList(selectedEmpIds, ",");

        // keys and values pair up by position, so both arrays must keep the same order and length.
        String[] keys = new String[]{"iDocID", "iDocStepID", "sEmp", "sNote", "iSendType"};
        String[] values = new String[]{"" + docId, "" + docStepId, empIdStr, inputPanel.getSubtitle(), "" + type};

        Utility.callWebService(this, keys, values, "FlowEmpSend", new SoapCallback() {
            // Timeouts and errors only close the loading dialog and give the user no message.
            @Override
            public void onTimeout() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(SoapObject result) {
                dismissLoadingDialog();
                SoapObject rs = (SoapObject) result.getProperty("FlowEmpSendResult");
                ApiResult apiResult = new ApiResult(rs);
                // Status 1 means success, and the activity finishes with result code 1 for its
                // caller. Any other status shows the server's message and keeps the screen open.
                if (apiResult.getStatus() == 1) {
                    setResult(1);
                    finish();
                } else {
                    showMessage(apiResult.getMessage());
                }
            }

            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onError(SOAP_STATE state) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Appends each name plus a comma, then drops the last comma: ["Li", "Wang"] gives "Li,Wang".
     * With no selection the builder stays empty.
     */
    public final String buildEmpNames() {
        StringBuilder sb = new StringBuilder();
        if (selectedEmps.size() > 0) {
            for (int i = 0; i < selectedEmps.size(); i++) {
                sb.append(selectedEmps.get(i).getName());
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }

        return Utility.safeString(sb.toString());
    }

    /**
     * Rebuilt from selectedEmps on every send, so the ids match the current selection.
     */
    public final void collectEmpIds() {
        selectedEmpIds.clear();
        if (selectedEmps.size() > 0) {
            for (int i = 0; i < selectedEmps.size(); i++) {
                EmpInfo empInfo = selectedEmps.get(i);
                selectedEmpIds.add("" + empInfo.getEmpID());
            }
        }
    }

    public final void initRecyclerView() {
        EmptyRecyclerView recyclerView = (EmptyRecyclerView) findViewById(com.valdavo.m2.db.R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(sectionAdapter);
    }

    /**
     * Sets the bar title and the panel labels for the type; the three empty strings and the final
     * true are the same in both cases.
     */
    public final void initInputByType() {
        switch (type) {
            case Countersign:
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.countersign);
                }
                inputPanel = new MessageHeaderModel("", "", "", "会签人员:", "输入会签内容", "会签内容", true);
                break;
            case Inform:
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.inform);
                }
                inputPanel = new MessageHeaderModel("", "", "", "知会人员:", "输入知会内容", "知会内容", true);
                break;
            default:
                // Do nothing
                break;
        }
    }

    public final void openEmpSelector() {
        // The configured maximum number of addable employees is passed as the selector mode, and
        // request code 1 ties the result to onActivityResult.
        int selectMode = SettingsCache.Companion.getInstance().getSetting(this).getMsgMaxAddEmpNum();
        Intent intent = SelectEmpTabHostActivity.createIntentWithEntities(this, this.selectedEmps, selectMode, SelectEmpTabHostActivity.ReturnType.Entities);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // Only a positive result code counts as a selection; RESULT_OK (-1) and
                // RESULT_CANCELED (0) both leave the selection unchanged.
                if (resultCode > 0) {
                    // The whole list is replaced, and the next openEmpSelector passes it back as
                    // the preselection.
                    this.selectedEmps = SelectEmpTabHostActivity.getSelEmpEntities(data);
                    this.inputPanel.setName(buildEmpNames());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview);

        // A missing extra defaults to 1, which is Inform; any value other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        this.type = Type.values()[getIntent().getIntExtra("type", 1)];
        this.docId = getIntent().getIntExtra("docID", 0);
        this.docStepId = getIntent().getIntExtra("docStepID", 0);


        // initInputByType must run before initSections, which builds both sections on inputPanel.
        initInputByType();
        initRecyclerView();
        initSections();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the search menu layout, hiding search and showing only the send action.
        getMenuInflater().inflate(R.menu.menu_searchview, menu);
        MenuItem actionSend = menu.findItem(R.id.action_msg_send);
        MenuItem actionSearch = menu.findItem(R.id.action_search);
        actionSearch.setVisible(false);
        actionSend.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_msg_send) {
            collectEmpIds();
            // An empty selection is refused with a toast before the content check or any request.
            if (selectedEmpIds.size() == 0) {
                ToastHelper.showToast(this, "请选择人员！");
            } else {
                int subType = this.type.value + 1;
                sendFlow(subType);
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
