/*
 * Lets the signed-in employee send one coin with a required message to a chosen recipient.
 * onCreate reads the preselected recipients from the launching intent and shows their names. It
 * also asks the GetJcbIndexData service for the sent and remaining counts shown in the footer. The
 * confirm menu item checks the message, the recipient, the self-sending rule and the remaining
 * count before submitCoin calls JcbSendAddup, and the screen finishes when the result is above 1.
 * The recipient button opens a selector under request code 1, and its result replaces the
 * recipient list.
 */
package com.valdavo.m2.module.torvetor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;
import app.popup.SendRulePopup;
import app.session.LoginSession;
import torvetor.JcbUiHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;
import com.valdavo.m2.module.torvetor.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * 发节操币
 *
 */
@Route(path = "/jcb/sendCoin")
public class SendTorveTorActivity extends BaseActivity{
    public Button selectEmpButton;
    public EditText leaveWordEdit;
    public SendRulePopup draftPopup;
    public TextView footerText;
    /**
     * Recipients in selection order; only element 0 is used, by both the self check and the submit
     * request.
     */
    public ArrayList<SelEmpEntity> selectedEmps=new ArrayList<SelEmpEntity>();

    /**
     * Fixed number of coins per submit, sent as the coinNum parameter.
     */
    public final int coinAmount = 1;
    /**
     * Filled by loadIndexData; both stay 0 until that response arrives, so a confirm before then
     * shows the no-coins-left message.
     */
    public int sentCount, leftCount;

    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set only when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("发节操币");
        }

        JcbUiHelper.setupToolbar(SendTorveTorActivity.this, R.color.torveTor_titleBar_color);

        setContentView(R.layout.activity_send_torvetor);
        selectEmpButton=(Button) this.findViewById(R.id.btn_selectEmp);
        leaveWordEdit=(EditText) this.findViewById(R.id.leaveWordEdit);
        footerText=(TextView) this.findViewById(R.id.footerText);

        // Replaces the initial empty list with the one the caller passed under SelEmpEntities;
        // refreshSelectedNames iterates it straight away.
        Serializable selEmpEntities = getIntent().getSerializableExtra("SelEmpEntities");
        selectedEmps = (ArrayList<SelEmpEntity>)selEmpEntities;

        refreshSelectedNames();

        // The footer stays empty until this request answers.
        loadIndexData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses a save-and-submit menu: the save item becomes a help icon that opens the rules
        // popup, and the submit item shows the confirm text with no icon.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.torvetor_menu_save_and_submit, menu);

        MenuItem menuItem = menu.findItem(R.id.action_save);
        menuItem.setIcon(R.drawable.torvetor_menu_doubt);

        menuItem = menu.findItem(R.id.action_submit);
        menuItem.setIcon(null);
        menuItem.setTitle(R.string.confirm);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemID = item.getItemId();
        if (itemID == R.id.action_save) {
            // A new popup is built on each tap and centred over the root send view.
            draftPopup = new SendRulePopup(this);
            // 显示窗口
            draftPopup.showAtLocation((View) this.findViewById(R.id.sendCoinView),
                    Gravity.CENTER, 0, 0);
            return true;
        } else if (itemID == R.id.action_submit) {
            // Checks run in this order and only the first failing one shows a message: empty
            // message, no recipient, self as recipient, no coins left. The empty-list check must
            // come before isSelfRecipient, which reads element 0.
            if ( !hasLeaveWord() ) {
                showMessage("赠言为必填项！");
            }
            else if (selectedEmps.isEmpty()) {
                showMessage("请选择接收人！");
            }
            else {
                if (isSelfRecipient()) {
                    showMessage("节操币不能发给自己！");
                } else {
                    if (leftCount > 0) {
                        submitCoin();
                    } else {
                        showMessage("您本月的节操币已发放完毕！");
                    }
                }
            }
            // Both handled items return true so the base class does not process them again.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares the first recipient's employee ID with the session's; the caller must make sure the
     * list is not empty.
     */
    public final boolean isSelfRecipient() {
        int empId = selectedEmps.get(0).getEmpID();
        LoginSession session = LoginSession.getInstance(this);
        return (empId == session.getEmpId());
    }

    /**
     * Only an exactly empty string counts as missing, so a message of spaces passes.
     */
    public final boolean hasLeaveWord() {
        return !leaveWordEdit.getText().toString().equals("");
    }

    public final void loadIndexData() {
        // Sends no parameters; the result object holds yearSendCount and leftCount, which are
        // stored and shown in the footer. A timeout or error leaves both counts unchanged.
        ApiClient.request(this, new String[]{}, new String[]{}, "GetJcbIndexData",
                new SoapCallback() {
                    @Override
                    public void onTimeout() {

                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {
                        SoapObject result = (SoapObject)soapObject.getProperty("GetJcbIndexDataResult");
                        sentCount = SoapUtils.getInt(result, "yearSendCount");
                        leftCount = SoapUtils.getInt(result, "leftCount");

                        updateFooter();
                    }

                    @Override
                    public void onError(SOAP_STATE soap_state) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    public final void submitCoin() {
        // Sends the first recipient's ID, coinAmount and the message as strings, e.g. toEmpId
        // "1024", coinNum "1". The loading dialog is shown in onStart and dismissed in each of the
        // other three callbacks.
        int empID = selectedEmps.get(0).getEmpID();
        String leaveWords = leaveWordEdit.getText().toString();
        ApiClient.request(this, new String[]{"toEmpId", "coinNum", "reason"},
                new String[] {empID + "", coinAmount + "", leaveWords},
                "JcbSendAddup", new SoapCallback() {
                    @Override
                    public void onTimeout() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {
                        dismissLoadingDialog();

                        int id = SoapUtils.getInt(soapObject, "JcbSendAddupResult");
                        // Only a result above 1 shows the success message and closes the screen;
                        // any other value leaves the screen open with no message.
                        if (id > 1) {
                            showMessage("节操币赠送成功！");
                            finish();
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE soap_state) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        showDefaultLoadingDialog();
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    public final void updateFooter() {
        // For example, sentCount 3 and leftCount 2 produce a line saying 3 sent and 2 left.
        String msg = "已发出   " + sentCount + " 张  剩余   " + leftCount + " 张";
        footerText.setText(msg);
    }

    public final void refreshSelectedNames() {
        // Joins the names with a full-width comma and cuts off the final one, e.g. [A, B] gives
        // "A，B"; an empty list gives an empty label.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedEmps.size(); i++) {
            builder.append(selectedEmps.get(i).getName());
            builder.append("，");
        }

        String name = builder.toString();
        if (!"".equals(name)) {
            name = name.substring(0, name.length() - 1);
        }
        selectEmpButton.setText(name);

        // The listener is attached only here, so onActivityResult only has to update the label.
        selectEmpButton.setOnClickListener(view -> openSelectEmp(view));
    }

    private void openSelectEmp(View view) {
        // Opens the selector in single-choice mode under request code 1, which onActivityResult
        // matches.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/widget/selectEmp")
                .withInt("ReturnType", 1)
                .withBoolean("bSingle",true)
                .withBoolean("bChangeColor", true)
                .navigation(this, 1);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 and only on a positive result code. The list is cleared and
        // refilled in place, and the label is rebuilt the same way as in refreshSelectedNames.
        if (requestCode == 1) {
            // Returns from the employee selection screen
            if (resultCode > 0) {
                ArrayList<SelEmpEntity> list = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
                selectedEmps.clear();
                selectedEmps.addAll(list);

                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectedEmps.size(); i++) {
                    builder.append(selectedEmps.get(i).getName());
                    builder.append("，");
                }

                String name = builder.toString();
                if (!"".equals(name)) {
                    name = name.substring(0, name.length() - 1);
                }
                selectEmpButton.setText(name);
            }
        }
    }
}
